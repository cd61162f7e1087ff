/*
 * Keeps process-wide in-memory lists of downloads, updatable apps and ignored apps, loaded from
 * AppDataStore. AppCacheInitTask sets the initialized flag and then runs the three refresh
 * methods. Until then every refresh does nothing, and countPending falls back to AppDataStore's
 * stored count. CacheReceiver is registered once from the constructor. It answers app broadcasts
 * by starting a CacheRefreshThread, which recounts pending items and broadcasts the number without
 * reloading the lists.
 */
package com.du.gamefree.app;

import android.content.Context;
import android.content.IntentFilter;

import com.du.gamefree.mode.AppEntry;
import com.du.gamefree.mode.UpdatableAppInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <p>
 * 缓存一些全局的通用信息，例如已下载，可更新及已忽略的游戏列表。
 * 
 */
public class AppCache {

	static AppCache instance;
	
	/**
	 * Holds AppEntry items, the type scanDownloads casts to. Copy-on-write lets countPending
	 * iterate while refresh threads replace the contents.
	 */
	private CopyOnWriteArrayList downloadList;

	/**
	 * Holds UpdatableAppInfo items, which countPending casts and filters by isIgnoreUpdate.
	 */
	private CopyOnWriteArrayList updatableList;

	private CacheReceiver receiver;
	
	/**
	 * Gates the refresh methods and countPending; volatile so that a value set by the init task on
	 * a pool thread is seen by other threads.
	 */
	volatile boolean initialized = false;
	
	private CopyOnWriteArrayList ignoredList;
	
	/**
	 * indicates whether the cache is ready
	 */
	volatile boolean ready = false;
	
	
	/**
	 * Replaces the whole contents, as the other two setters do; a null list leaves the cache empty
	 * instead of failing.
	 */
	private void setIgnoredList(final List list) {
		ignoredList.clear();
		if (list != null) {
			ignoredList.addAll(list);
		}
	}
	

	private void setDownloadList(final List list) {
		downloadList.clear();
		if(list != null) {
			downloadList.addAll(list);	
		}
	}
	

	private void setUpdatableList(final List list) {
		updatableList.clear();
		if (list != null) {
			updatableList.addAll(list);
		}
	}

	/**
	 * The receiver == null check keeps the receivers from being registered twice; one
	 * CacheReceiver takes all six filters.
	 */
	private void registerReceivers(final Context context) {
		if(receiver == null) {
			receiver = new CacheReceiver(this);
		
			// Filters with the package data scheme match only intents that carry a package: data
			// URI, so these actions need one; actions in the scheme-less filters below must come
			// without data.
			IntentFilter filter = new IntentFilter("du.gamefree.intent.action.PACKAGE_ADDED");
			filter.addAction("du.gamefree.intent.action.PACKAGE_REMOVED");
			filter.addDataScheme("package");
			context.registerReceiver(receiver, filter);

			filter = new IntentFilter();
			filter.addAction("du.gamefree.intent.action.DOWNLOAD_CHANGED");
			context.registerReceiver(receiver, filter);
			
			filter = new IntentFilter();
			filter.addAction("du.gamefree.intent.action.INSTALL_CHANGED");
			context.registerReceiver(receiver, filter);
			
			filter = new IntentFilter();
			filter.addAction("du.gamefree.intent.action.IGNORED_STATE_CHANGED");
			context.registerReceiver(receiver, filter);
			
			filter = new IntentFilter();
			filter.addAction("du.gamefree.intent.action.INSTALLEDLIST_INITIALIZED");
			filter.addAction("du.gamefree.intent.action.WHITELIST_INITIALIZED");
			context.registerReceiver(receiver, filter);

			filter = new IntentFilter();
			filter.addAction("du.gamefree.intent.action.PRE_PACKAGE_EVENT");
			filter.addDataScheme("package");
			context.registerReceiver(receiver, filter);
		}
	
	}
	/**
	 * Created lazily; the first call must follow GameTingApplication.onCreate, because the
	 * constructor registers receivers on the instance that onCreate stores.
	 */
	public static AppCache getInstance() {
		if(instance == null){
			instance = new AppCache();
		}	
		return instance;
	}

	private AppCache() {
		downloadList = new CopyOnWriteArrayList();
		updatableList = new CopyOnWriteArrayList();
		ignoredList = new CopyOnWriteArrayList();
		registerReceivers(GameTingApplication.getInstance());
	}
	
	private void scanDownloads() {
		int size = downloadList.size();
		for(int i = 0; i < size; i++) {
			AppEntry item = (AppEntry) downloadList.get(i);
		}
	}
	
	/**
	 * Once initialized, counts updatable apps not set to ignore updates plus every download: 3
	 * updatable with 1 ignored and 2 downloads gives 2 + 2 = 4. Before that it returns
	 * AppDataStore's stored count.
	 */
	public int countPending(final Context context) {
		if(initialized) {
			int num = 0;
			Iterator iterator = updatableList.iterator();
			while(iterator.hasNext()) {
				UpdatableAppInfo info = (UpdatableAppInfo) iterator.next();
				if (!info.isIgnoreUpdate())
					++num;
			}
			num += downloadList.size();
			return num;
		}
		return AppDataStore.getInstance(context).getPendingCount();
	}

	/**
	 * Returns a copy, so callers may change it without touching the cache; the other two getters
	 * do the same.
	 */
	public List getDownloadList() {
		return new ArrayList(downloadList);
	}	
	
	public List getIgnoredList() {
		return new ArrayList(ignoredList);
	}	
	
	public List getUpdatableList() {
		return new ArrayList(updatableList);
	}
	
	/**
	 * Empties all three lists at once, before the returned task runs, so the getters return empty
	 * lists until that task reloads them; initialized is left as it is.
	 */
	public Runnable createRefreshTask() {
		downloadList.clear();
		updatableList.clear();
		ignoredList.clear();
	
		return new AppCacheInitTask(this);
	}
	
	/**
	 * ready counts only once initialized is set; AppCacheInitTask sets ready after all three lists
	 * have loaded.
	 */
	public boolean isReady() {
		return initialized ? ready : false;
	}
	
	/**
	 * Starts a new thread on each call; that thread only recounts and broadcasts the pending total
	 * and does not reload the lists.
	 */
	final void refreshInBackground(final Context context) {
		new CacheRefreshThread(this, context).start();
	}

	/**
	 * Reloads from AppDataStore only after initialization and does nothing before it, like
	 * refreshIgnored and refreshUpdatable.
	 */
	public void refreshDownloads(final Context context) {
		if(initialized) {
			List list = AppDataStore.getInstance(context).getDownloadList(false);
			setDownloadList(list);
			scanDownloads();
		}
	}	
	
	public void refreshIgnored(final Context context) {
		if(initialized) {
			List list = AppDataStore.getInstance(context).getIgnoredList();
			setIgnoredList(list);
		}
	}
	
	public void refreshUpdatable(final Context context) {
		
		if(initialized) {
			List list = AppDataStore.getInstance(context).getUpdatableList(false);
			setUpdatableList(list);
		}
	}
}
