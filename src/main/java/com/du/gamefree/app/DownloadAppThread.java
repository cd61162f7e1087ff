/*
 * Carries one download request off the calling thread: the constructor stores the detail,
 * listener, count and fullApk flag, and run passes them unchanged to AppDataManager.downloadApp.
 */
package com.du.gamefree.app;

import android.os.HandlerThread;

import com.du.gamefree.mode.AppDetail;
import com.du.gamefree.mode.DownloadResultListener;

class DownloadAppThread extends HandlerThread {

	private final int count;
	private final boolean fullApk;
	private final AppDetail appDetail;
	private final DownloadResultListener listener;
	DownloadAppThread(String name, AppDetail appDetail, DownloadResultListener listener, int count, boolean fullApk) {
		// The name goes to HandlerThread as the thread's name; the callers shown pass "download".
		super(name);
		this.appDetail = appDetail;
		this.listener = listener;
		this.count = count;
		this.fullApk = fullApk;
	}
	
	/**
	 * Overrides run without calling super, so no Looper is prepared. The thread makes one
	 * downloadApp call and ends.
	 */
	@Override
	public void run() {
		AppDataManager.downloadApp(appDetail,listener,count,fullApk);
	}
}
