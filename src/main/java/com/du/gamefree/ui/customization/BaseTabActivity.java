/*
 * Tab-host base activity that repeats BaseActivity's lifecycle logging but extends TabActivity, so
 * it needs its own debuggable check, and it adds an error-level logError. onResume and onPause
 * also pass the activity to com.baidu.mobstat.b.a and b.b, each after the super call. Unlike
 * BaseActivity, its onDestroy only logs and does not call AppReleaser.
 */
package com.du.gamefree.ui.customization;

import android.app.TabActivity;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Log;

import com.du.gamefree.tools.DebugLog;

public class BaseTabActivity extends TabActivity {
	/**
	 * True until onCreate reads FLAG_DEBUGGABLE, so calls made before super.onCreate are logged in
	 * any build.
	 */
	private boolean debuggable = true;
	

	/**
	 * The current time from DebugLog, written into each log line.
	 */
	protected String getTimeString() {

		return DebugLog.getInstance().getTimeString();
	}
	
	/**
	 * 用户应用程序的信息
	 */
	protected void logInfo(String msg) {
		if (debuggable) {
			Log.i(getClass().getSimpleName(), "UIThread:[" + getTimeString() + "] >> Package:["
				+ this.getPackageName() + "] >> " + msg);

		}
	}

	/**
	 * Error-level output, but it goes through the same debuggable gate as logInfo, so release
	 * builds print nothing here either.
	 */
	protected void logError(String msg) {
		if (debuggable) {
			Log.e(getClass().getSimpleName(), "UIThread:[" + getTimeString() + "] >> Package:["
				+ this.getPackageName() + "] >> " + msg);
		}
	}
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The flag is set after super.onCreate, so the first lifecycle log line already follows
		// the build mode.
		super.onCreate(savedInstanceState);
		
		// getApplicationInfo().flags是检测是不是debug模式
		debuggable = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
		
		logInfo("Life cycle onCreate()");
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		logInfo("Life cycle onDestroy()");
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Paired with the b.a call in onResume; both run after the framework callback.
		com.baidu.mobstat.b.b(this);
		logInfo("Life cycle onPause()");
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		com.baidu.mobstat.b.a(this);
		logInfo("Life cycle onResume()");
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
		logInfo("Life cycle onStart()");
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
		logInfo("Life cycle onStop()");
	}
}
