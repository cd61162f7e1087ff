/*
 * Lazily builds one DownloadStoreImpl and one TaskStoreImpl, each on first request while holding a
 * lock on this factory. Later calls return the cached instance and ignore the context they are
 * given.
 */
package com.du.gamefree.cache;

import android.content.Context;

public class ComponentFactory {

	private DownloadStore downloadStore;
	private TaskStore taskStore;
	
	ComponentFactory(){
	
	}
	
	public DownloadStore getDownloadStore(Context context){
		synchronized (this) {
			if (downloadStore==null){
				downloadStore = new DownloadStoreImpl(context);
			}
		}
		return downloadStore;
	}
	
	public TaskStore getTaskStore(Context context){
		synchronized (this) {
			if (taskStore==null){
				taskStore = new TaskStoreImpl(context);
			}
		}
		return taskStore;
	}
	
}
