/*
 * Finishes step 3 of app startup on the handler's thread: it shows a low-space toast when fewer
 * than 20 MiB are free, then logs and reports completion.
 */
package com.du.gamefree.app;

import com.du.gamefree.R;
import com.du.gamefree.tools.DebugLog;
import com.du.gamefree.ui.ToastHelper;

class SdCardSpaceCheck implements Runnable {

	SdCardSpaceCheck(CheckSdCardStep step, long availableBytes) {
		this.parent = step;
		this.availableBytes = availableBytes;
	}

	@Override
	public void run() {
		// The threshold is 20 * 1024 * 1024 = 20,971,520 bytes, and the completion call below runs
		// whether or not the toast is shown.
		if (this.availableBytes < 20 * 1024 * 1024) {

			ToastHelper.showToast(
					this.parent.application,
					this.parent.application.getString(R.string.sdcard_lack_space));
		}

		DebugLog.getInstance().debug("AppInit",
				"STEP 3(CheckSDCard) of app init is DONE!!!");

		GameTingApplication.getInstance().onTaskFinished();
	}

	final CheckSdCardStep parent;
	private final long availableBytes;
}
