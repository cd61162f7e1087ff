/*
 * Worker-thread side of SilentInstallService: each message carries one InstallPacket, which is
 * installed and then reported to the service's stopHandler.
 */
package com.du.gamefree.tools.install;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs installs on the given looper, one message at a time.
 */
class SilentInstallHandler extends Handler {
	final SilentInstallService service;

	SilentInstallHandler(SilentInstallService service, Looper looper) {
		super(looper);
		this.service = service;
	}

	@Override
	public void handleMessage(Message message) {
		try {
			// If obj is non-null and of another type, the cast throws, the message is dropped and
			// stopHandler is not signalled.
			InstallPacket packet = (InstallPacket) message.obj;
			// A null obj casts without error; install returns early for it, but stopHandler is
			// still signalled, which keeps the count in step.
			service.install(packet);
			// Sends one message per install so the service can count it off.
			service.stopHandler.obtainMessage().sendToTarget();
		} catch (ClassCastException e) {
			return;
		}
	}
}
