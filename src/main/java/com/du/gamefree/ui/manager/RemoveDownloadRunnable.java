/*
 * Removes one entry's download off the main thread, then asks the manager activity, through its
 * handler, to drop that entry from the screen.
 */
package com.du.gamefree.ui.manager;

import android.os.Message;

import com.du.gamefree.app.AppDataManager;
import com.du.gamefree.mode.AppEntry;

/**
 * Runs on a TaskExecutor thread and reports back through the activity's handler.
 */
class RemoveDownloadRunnable implements Runnable {
	private final AppEntry item;
	final ManagerActivity activity;

	RemoveDownloadRunnable(ManagerActivity activity, AppEntry item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void run() {
		// Entries with a zero or negative download id are left untouched and produce no message.
		if (item.getDownloadId() > 0) {
			// The message is posted only after removeDownload has returned, so the row leaves the
			// screen after the removal call, never before it.
			AppDataManager.removeDownload(item.getDownloadId());
			Message msg = new Message();
			// The main thread then applies the removal to the adapter and redraws.
			msg.what = ManagerActivity.MSG_REMOVE_PACKAGE_ITEM;
			msg.obj = item;
			activity.handler.sendMessage(msg);
		}
	}
}
