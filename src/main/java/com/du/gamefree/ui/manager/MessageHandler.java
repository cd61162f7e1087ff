/*
 * Applies the manager activity's messages on the handler's thread: a finished load refreshes the
 * list, hides loading, opens every group and enables child clicks.
 */
package com.du.gamefree.ui.manager;

import android.os.Handler;
import android.os.Message;

import com.du.gamefree.mode.AppEntry;

class MessageHandler extends Handler {
	final ManagerActivity activity;

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == ManagerActivity.MSG_UPDATE_LOADED_VIEW) {
			activity.adapter.notifyDataSetChanged();
			activity.hideLoading();
			activity.expandAllGroups();
			// Child clicks are wired only after a load completes, so earlier taps open no popup.
			activity.listView.setOnChildClickListener(activity.childClickListener);
		} else if (msg.what == ManagerActivity.MSG_REFRESH_VIEW) {
		} else if (msg.what == ManagerActivity.MSG_REMOVE_PACKAGE_ITEM) {
			AppEntry entry = (AppEntry) msg.obj;
			activity.adapter.removeItem(entry);
			activity.adapter.notifyDataSetChanged();
			activity.sendRefreshMessage();
		}
	}
	/*package*/ MessageHandler(ManagerActivity activity) {
		this.activity = activity;
	}
}
