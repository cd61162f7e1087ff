/*
 * Keeps one shared manager whose methods read and change merge jobs and download deletion flags
 * through the download store. The static getters ask the shared ComponentFactory for a store on
 * every call, passing the application instance. findItem scans the whole merge list in store order
 * and returns the first item whose package name matches.
 */
package com.du.gamefree.cache;

import com.du.gamefree.app.GameTingApplication;
import com.du.gamefree.mode.MergeItem;

import java.util.List;

/**
 * Entry point to the stores: the download store (downloads, installed games, merges, updates) and
 * the work-task store.
 */
public class DownloadTaskManager {

	static DownloadTaskManager instance;

	private static final ComponentFactory factory = new ComponentFactory();

	private DownloadTaskManager() {
	}

	/**
	 * Creates the single instance lazily; synchronized so two threads calling at once cannot each
	 * create one.
	 */
	public static synchronized DownloadTaskManager getInstance() {
		if (instance == null) {
			instance = new DownloadTaskManager();
		}
		return instance;
	}

	public static DownloadStore getStore() {
		return factory.getDownloadStore(GameTingApplication.getInstance());
	}

	public static TaskStore getTaskStore() {
		return factory.getTaskStore(GameTingApplication.getInstance());
	}

	/**
	 * The merge item of the package, or null.
	 */
	public MergeItem findItem(String packageName) {
		List merges = getStore().listMerges();
		if (merges != null) {
			for (Object o : merges) {
				MergeItem item = (MergeItem) o;
				// A null package name never matches, so findItem(null) returns null; every list
				// element is cast to MergeItem, so any other element type throws
				// ClassCastException.
				if (packageName != null && packageName.equals(item.pkgName)) {
					return item;
				}
			}
		}
		return null;
	}

	public long addItem(MergeItem item) {
		return getStore().addMerge(item);
	}

	/**
	 * Marks the downloads with these engine ids as removed (deleted true) or restores them.
	 */
	public void markDeleted(boolean deleted, long... downloadIds) {
		getStore().setDeletedForIds(deleted, downloadIds);
	}
}
