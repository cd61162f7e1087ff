/*
 * Application subclass that stores itself as the static instance in onCreate and starts the init
 * tasks on a cached thread pool. startInitTasks counts each task it submits, and the tasks report
 * back through onTaskFinished. When the count reaches zero, INIT_DONE_ACTION is sent, and
 * isInitDone reads the same count. The class also holds download helpers: URL-to-file-name
 * mapping, DownloadManager enqueueing and an install check, plus a static image memory cache.
 */
package com.du.gamefree.app;

import android.app.Application;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import com.du.gamefree.R;
import com.du.gamefree.app.AppReleaser;
import com.du.gamefree.tools.DebugLog;
import com.du.gamefree.tools.FreeGameManager;
import com.du.gamefree.tools.NetworkUtil;
import com.du.gamefree.tools.install.InstallManager;
import com.du.gamefree.ui.HomeActivity;
import com.du.gamefree.ui.ToastHelper;
import com.du.gamefree.work.InitWork;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GameTingApplication extends Application {
	
	/**
	 * Set in onCreate; getInstance returns null before that.
	 */
	private static GameTingApplication instance = null;
	
	/**
	 * application level cache instance
	 */
	private static final LruMemoryCache cache = new LruMemoryCache(512 * 1024);
	
	/**
	 * Number of init tasks still running. startInitTasks resets it and onTaskFinished decrements
	 * it, both under the application's lock, so no task reports before all are counted.
	 */
	private volatile static int pendingTasks = 0;
	
	public static String INIT_DONE_ACTION = "com.du.gamefree.app.init.done";

	public HomeActivity homeActivity = null;
	
	
	public static GameTingApplication getInstance() {
		return instance;
	}
	
	/**
	 * Returns null when there is no network, so this step is neither run nor counted.
	 */
	private Runnable createInitTask() {
		Runnable appInit = null;
		
		if (NetworkUtil.isNetworkAvailable(this)) {
			appInit = new AppInitSubmitTasks(this);
		}
		return appInit;
	}
	
	/**
	 * With external storage unmounted, shows a toast and returns null, so the step is skipped. new
	 * Handler() binds to the calling thread's Looper, so this needs a Looper thread, such as the
	 * main thread in onCreate.
	 */
	private Runnable createSdcardTask() {
		
		Runnable sdcardStep = null;
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			ToastHelper.showToast(this, getString(R.string.sdcard_unmounted));
		}else {
			sdcardStep = new CheckSdCardStep(this, new Handler());
		}
		return sdcardStep;
	}
	
	
	/**
	 * Each call builds a new pool and resets the count. With network and mounted storage, four
	 * tasks are counted; with neither, two.
	 */
	public synchronized void startInitTasks(){

		pendingTasks = 0;
		ExecutorService executorService = Executors.newCachedThreadPool();
		
		Runnable initWork = new InitWork(this);
		if(initWork != null) {
			pendingTasks++;
			executorService.execute(initWork);		
		}
		
		Runnable background = AppCache.getInstance().createRefreshTask();
		if(initWork != null) {
			pendingTasks++;
			executorService.execute(background);	
		}
			
		// These run synchronously on the calling thread while the submitted tasks may already be
		// running.
		AppDataManager.initialize();
		AppReleaser.init();
		FreeGameManager.getInstance();
		InstallManager.getInstance().init();
		
		Runnable sdcard = createSdcardTask();
		if(sdcard != null) {
			pendingTasks++;
			executorService.execute(sdcard);		
		}
		
		Runnable appInit = createInitTask();
		if(appInit != null) {
			pendingTasks++;
			executorService.execute(appInit);		
		}	
	}
	
	public static String getFileNameFromUrl(String downloadUrl) {
		int queryIndex = downloadUrl.lastIndexOf('?');
		String nameString = null;
		if (queryIndex > 1) {
			nameString = downloadUrl.substring(
					downloadUrl.lastIndexOf('/', queryIndex) + 1,
					queryIndex);
		} else
			nameString = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);

		if(nameString == null || "".equals(nameString.trim())) {
			nameString = UUID.randomUUID()+ ".apk";
		}
		return nameString;
	} 
	
	public void startAsyncTask(String downloadUrl, String packageName, String title) {
		// A null or empty URL or package name returns without starting anything.
		if(downloadUrl == null || downloadUrl.length()== 0)return;
		if(packageName == null || packageName.length()== 0)return;
		new InstallCheckTask(this, packageName, downloadUrl, title).execute();
	}
	
	/**
	 * Saves into the public Download directory on external storage, named after the URL (since
	 * Android 10 the system download manager takes only the standard directories, not "temp"). Any
	 * failure is printed and swallowed.
	 */
	public static void enqueueDownload(String url,String title,String savePath,DownloadManager service) {
		// Returns silently when there is no service or no URL.
		if( service == null|| url == null)return;
		try {
			String nameString = getFileNameFromUrl(url);
				  Request request = new Request(Uri.parse(url));
			File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			if(!file.exists()) {
				file.mkdirs();
			}
			if(nameString != null) {
				request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, nameString);	
			}
			
			if(title != null) {
				request.setTitle(title);
			}
			if(nameString != null) {
				request.setDescription(nameString);
			}
			request.setAllowedNetworkTypes(Request.NETWORK_MOBILE | Request.NETWORK_WIFI);
			if (android.os.Build.VERSION.SDK_INT >= 11)
			{
			    request.setNotificationVisibility(Request.VISIBILITY_VISIBLE);
			    // This second call replaces the first, so the notification shows during the
			    // download and after it completes; the SDK 11 check guards a method added at that
			    // API level.
			    request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED); 
			}
			request.setMimeType("application/vnd.android.package-archive");
			service.enqueue(request);
		}catch(Exception e) {
			e.printStackTrace();
		}
	
	}
	
	/**
	 * True once every counted init task has reported, so a screen that listens for INIT_DONE_ACTION
	 * too late still learns of it.
	 */
	public static boolean isInitDone() {
		return pendingTasks <= 0;
	}
	
	/**
	 * Logs the count before decrementing it. INIT_DONE_ACTION goes out only when the count lands
	 * exactly on zero: with four tasks, the fourth call sends it, and any later call takes the
	 * count below zero without sending again.
	 */
	public synchronized void onTaskFinished() {
		DebugLog.getInstance().debug("AppInit", ""+pendingTasks + " init tasks left...");
		--pendingTasks;
		
		if(pendingTasks <= 0) {
			if (pendingTasks == 0) {
				DebugLog.getInstance().debug("AppInit", "All tasks DONE!!!");
				sendBroadcast(new Intent(INIT_DONE_ACTION));
			}
		}
	}
	
	/**
	 * get the application level cache instance
	 */
	public LruMemoryCache getDownloadCache() {
		// Static, so every caller shares one cache, sized 512 * 1024 through the LruMemoryCache
		// constructor.
		return cache;
	}

	@Override
	public void onCreate() {
		// The instance must be stored first, because AppCache's constructor, reached from
		// startInitTasks, reads it.
		instance = this;
		startInitTasks();
	}
}
