/*
 * Base receiver for the app's own package broadcasts; subclasses override only the empty callbacks
 * they need.
 */
package com.du.gamefree.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the app's own package broadcasts and hands each to its method on another thread.
 */
public abstract class PackageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// onReceive returns at once, so the callbacks run later on the dispatch thread, not on the
		// main thread.
		new ActionDispatchThread(this, intent).start();
	}

	public void onInitDone(Intent intent) {
	}

	public void onPackageAdded(Intent intent) {
	}

	public void onPackageRemoved(Intent intent) {
	}

	public void onPackageReplaced(Intent intent) {
	}

	public void onPackageChanged(Intent intent) {
	}

	public void onPackageUpdated(Intent intent) {
	}
}
