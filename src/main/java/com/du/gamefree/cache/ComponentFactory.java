package com.du.gamefree.cache;

import android.content.Context;

public class ComponentFactory {

	private DownloadStore keywordStore;
	private MergeStore taskStore;
	
	ComponentFactory(){
	
	}
	
	public DownloadStore getKeywordStore(Context context){
		synchronized (this) {
			if (keywordStore==null){
				keywordStore = new KeywordStoreImpl(context);
			}
		}
		return keywordStore;
	}
	
	public MergeStore getTaskStore(Context context){
		synchronized (this) {
			if (taskStore==null){
				taskStore = new TaskStoreImpl(context);
			}
		}
		return taskStore;
	}
	
}
