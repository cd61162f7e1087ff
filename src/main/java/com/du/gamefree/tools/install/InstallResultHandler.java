/*
 * Receiver for silent install results. SilentInstallService sends each result code as the
 * message's what, and this handler shows a toast for a signature clash before passing every code
 * on to InstallManager.onInstallResult.
 */
package com.du.gamefree.tools.install;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.du.gamefree.ui.ToastHelper;

/**
 * Bound to the looper passed in, so the toast and the owner callback run on that looper's thread.
 */
class InstallResultHandler extends Handler {
	
	final InstallManager owner;

	InstallResultHandler(InstallManager aInstallMgr, Looper aMainLooper) {
		super(aMainLooper);
		owner = aInstallMgr;
	}

	@Override
	public void handleMessage(Message aMsg) {
		// -100: the installed package has a different signature
		if (aMsg.what == SilentInstallService.RESULT_SIGNATURE) {
			ToastHelper.showToast(owner.context, "签名不同，无法自动安装!");
		}
		
		// Every result code, including -100, reaches the owner after any toast.
		owner.onInstallResult(aMsg.what);
	}
}
