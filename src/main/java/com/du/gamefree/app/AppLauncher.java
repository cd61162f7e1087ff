/*
 * Starts another app's activity for a package, either through a given intent action or through the
 * package's launch intent from ByteUtils.getLaunchIntent, and records statistics along the way.
 * Every successful start calls onLaunched, which records the game start and broadcasts
 * WHITELIST_INITIALIZED. CacheReceiver reacts to that action by refreshing AppCache's pending
 * count.
 */
package com.du.gamefree.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.du.gamefree.statistics.GeneralStatistics;
import com.du.gamefree.tools.ByteUtils;
import com.du.gamefree.tools.FreeGameManager;

public final class AppLauncher {
	
	private PackageManager packageManager;
	private Context context;
	private String action;
	private String packageName;
	private String statKey;

	public AppLauncher(Context context,String packageName,String action,String statKey,boolean draing) {
		this.packageName = packageName;
		this.context = context;
		this.action = action;
		this.statKey = statKey;
		this.packageManager = context.getPackageManager();
	}
	
	/**
	 * Tries an implicit intent for the action in the default category first. It falls back to the
	 * package's launch intent only when no activity handles the action, that is when startIntent
	 * returns false. Any other exception is printed and dropped.
	 */
	private void startAction(String action,boolean foreground) {
		try {
			Intent intent = new Intent();
			intent.setAction(action);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			boolean startIntent = this.startIntent(foreground, intent);
			if (!startIntent) {
				startIntent(foreground, ByteUtils.getLaunchIntent(packageManager, this.packageName));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns false only on ActivityNotFoundException. A null intent starts nothing but still
	 * returns true. Foreground starts use request code 1024.
	 */
	private boolean startIntent(boolean foreground,Intent intent) {
		boolean flag = false;
		try {
			// The cast runs before any start, so the context must be an Activity even for
			// background starts.
			Activity activity = (Activity) this.context;
			if (foreground && intent != null) {
				activity.startActivityForResult(intent, 1024);
				onLaunched();
			}else if (intent != null) {
				this.context.startActivity(intent);
				onLaunched();
			}
			flag = true;
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	 private void onLaunched() {
		GameStatistics.recordGameStart(this.context,this.packageName);
		Intent intent = new Intent("du.gamefree.intent.action.WHITELIST_INITIALIZED");
		this.context.sendBroadcast(intent);
	 }
	
	public void launch() {
		this.launch(false);
	}
	
	public void launch(boolean foreground) {
		try {
			// A failure here is printed and the launch still goes ahead.
			GeneralStatistics.recordLaunch(GameTingApplication.getInstance().getApplicationContext(), this.packageName);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		// With no action, only the launch intent is tried, and statKey is not recorded.
		if (this.action == null || this.action.equals("")) {
			startIntent(foreground, ByteUtils.getLaunchIntent(packageManager, this.packageName));
			return;
		}
		
		this.startAction(this.action,foreground);
		FreeGameManager.getInstance().recordStat(this.statKey, null);
	}
}
