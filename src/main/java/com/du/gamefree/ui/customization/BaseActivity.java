/*
 * Base activity that writes a tagged log line on each lifecycle callback and calls
 * AppReleaser.release when destroyed. Logging is gated by the debuggable flag, which onCreate sets
 * from the installed application's FLAG_DEBUGGABLE bit. Because the flag starts as true, anything
 * a subclass logs before super.onCreate runs is always written. Each line uses the subclass's
 * simple class name as its tag and carries the DebugLog time string and the package name.
 */
package com.du.gamefree.ui.customization;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Log;

import com.baidu.mobstat.StatActivity;
import com.du.gamefree.app.AppReleaser;
import com.du.gamefree.tools.DebugLog;

public class BaseActivity  extends StatActivity {
	/**
	 * True until onCreate reads the manifest flag, so a release build stops logging only after
	 * super.onCreate has run.
	 */
	private boolean debuggable = true;
	
	/**
	 * 用户应用程序的信息
	 */
	public void logInfo(String msg) {
		if (debuggable) {
			Log.i(getClass().getSimpleName(), "UIThread:[" + getTimeString() + "] >> Package:["
				+ this.getPackageName() + "] >> " + msg);

		}
	}
	
	/**
	 * 在调试阶段为用户提供帮助信息
	 */
	protected void logDebug(String msg) {
		if (debuggable) {
			Log.d(getClass().getSimpleName(), "UIThread:[" + getTimeString() + "] >> Package:["
				+ this.getPackageName() + "] >> " + msg);
		}
	}

	/**
	 * The current time from DebugLog, written into each log line.
	 */
	protected String getTimeString() {

		return DebugLog.getInstance().getTimeString();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The debuggable flag is read after the framework's onCreate, so the "onCreate" log line
		// that follows already follows the real build mode.
		super.onCreate(savedInstanceState);
		
		// getApplicationInfo().flags是检测是不是debug模式
		debuggable = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
		
		logInfo("Life cycle onCreate()");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Runs each time any BaseActivity subclass instance is destroyed, so release is called
		// once per destroyed activity.
		AppReleaser.release();
		logInfo("Life cycle onDestroy()");
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
		logInfo("Life cycle onPause()");
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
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
