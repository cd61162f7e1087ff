package com.du.gamefree.tools.install;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs installs on the given looper, one message at a time.
 */
class InstallHandler2 extends Handler {
	final SilentInstallService service;

	InstallHandler2(SilentInstallService silentinstallservice, Looper looper) {
		super(looper);
		service = silentinstallservice;
	}

	@Override
	public void handleMessage(Message message) {
		try {
			// If obj is non-null and of another type, the cast throws, the message is dropped and
			// stopHandler is not signalled.
			InstallPacket installpacket = (InstallPacket) message.obj;
			service.install(installpacket);
			// Sends one message per install so the service can count it off.
			service.stopHandler.obtainMessage().sendToTarget();
		} catch (ClassCastException e) {
			return;
		}
	}
}
