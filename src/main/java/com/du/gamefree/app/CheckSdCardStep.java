/*
 * Runs step 3 of app startup. It reads the free SD-card bytes, then posts a SdCardSpaceCheck to
 * the given handler. The low-space warning and the completion report then run on that handler's
 * looper.
 */
package com.du.gamefree.app;

import android.os.Handler;

import com.du.gamefree.tools.DebugLog;
import com.du.gamefree.tools.NetworkUtil;

class CheckSdCardStep implements Runnable {

	CheckSdCardStep(GameTingApplication app, Handler handler) {
		this.application = app;
		this.handler = handler;
	}

	@Override
	public void run() {
		DebugLog.getInstance()
				.debug("AppInit",
						"STEP 3(CheckSDCard) of app init starts running...");

		// check available space of sdcard
		long availableBytes = NetworkUtil
				.getSdCardAvailableBytes();
		SdCardSpaceCheck check = new SdCardSpaceCheck(this, availableBytes);
		this.handler.post(check);
	}

	final GameTingApplication application;
	private final Handler handler;

}
