/*
 * A thread that routes one system package intent to the AppMonitorReceiver it was built with.
 * Added always goes to onPackageAdded, removed goes on only when it is not part of a replace, and
 * any other action does nothing.
 */
package com.du.gamefree.broadcast;

import android.content.Intent;

/**
 * Handles one system package broadcast off the main thread.
 */
class PackageEventTask extends Thread {

	final AppMonitorReceiver receiver;
	private final Intent intent;

	PackageEventTask(AppMonitorReceiver receiver, Intent intent) {
		super();
		this.receiver = receiver;
		this.intent = intent;
	}

	@Override
	public void run() {
		String action = intent.getAction();
		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			// An update sends REMOVED and ADDED with REPLACING set: the added one records it.
			receiver.onPackageAdded(receiver.appContext, intent);
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			if (!receiver.isReplacing(intent)) {
				receiver.onPackageRemoved(receiver.appContext, intent);
			}
		}
	}
}
