/*
 * Runs as one of the application's counted init tasks: it loads the AppCache lists, marks the
 * cache ready and then reports to onTaskFinished.
 */
package com.du.gamefree.app;

import com.du.gamefree.tools.DebugLog;

class AppCacheInitTask implements Runnable {
	final AppCache owner;
	
	AppCacheInitTask(AppCache owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		DebugLog.getInstance().debug("AppInit", "STEP 2(AppCache) of app init starts running...");
		GameTingApplication application = GameTingApplication.getInstance();	
		// the refreshes load only once the cache is initialized
		this.owner.initialized = true;
		this.owner.refreshIgnored(application);
		
		this.owner.refreshDownloads(application);
		this.owner.refreshUpdatable(application);
		// Set only after all three loads return; if one throws, ready stays false and
		// onTaskFinished is never reached.
		this.owner.ready = true;
		DebugLog.getInstance().debug("AppInit","STEP 2(AppCache) of app init is DONE!!!");
		GameTingApplication.getInstance().onTaskFinished();
	}
}
