/*
 * Turns the app's package and download broadcasts into calls on the manager screen. The
 * constructor registers this receiver under four filters on the given activity, and onReceive maps
 * each action to an activity method. Added and removed packages go to onPackageChange with true or
 * false, download changes go to onDownloadChange with the download_arg flag, and install changes
 * go to initLayout. A null activity means nothing is registered and every broadcast is dropped.
 */
package com.du.gamefree.ui.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Registers itself with the activity on construction, so the owner must unregister it. Every
 * handled action reloads the whole list.
 */
public class PackageIntentReceiver extends BroadcastReceiver {
	private static final String PACKAGE_ADDED = "du.gamefree.intent.action.PACKAGE_ADDED";
	private static final String PACKAGE_REMOVED = "du.gamefree.intent.action.PACKAGE_REMOVED";
	private static final String DOWNLOAD_CHANGED = "du.gamefree.intent.action.DOWNLOAD_CHANGED";
	private static final String INSTALL_CHANGED = "du.gamefree.intent.action.INSTALL_CHANGED";
	private static final String IGNORED_STATE_CHANGED = "du.gamefree.intent.action.IGNORED_STATE_CHANGED";
	private static final String DOWNLOAD_ARG = "download_arg";

    /**
     * Null only when the constructor gets null; the receiver is then never registered and
     * onReceive does nothing.
     */
    private ManagerActivity activity =null;
	public PackageIntentReceiver(ManagerActivity activity) {
		this.activity = activity;
		if (activity != null) {
			IntentFilter   filter = new IntentFilter(PACKAGE_ADDED);
			filter.addAction(PACKAGE_REMOVED);
			// With a data scheme set, only added or removed intents carrying a package URI match
			// this filter.
			filter.addDataScheme("package");  
			activity.registerReceiver(this, filter);

			// The download and install filters have no data scheme, so they match only intents
			// that carry no data, unlike the package filter above.
			IntentFilter downloadFilter = new IntentFilter();
			downloadFilter.addAction(DOWNLOAD_CHANGED);
			activity.registerReceiver(this, downloadFilter);
			IntentFilter installFilter = new IntentFilter();
			installFilter.addAction(INSTALL_CHANGED);

			activity.registerReceiver(this, installFilter);

			// Registered so these broadcasts reach the receiver, where they are deliberately
			// consumed without a reload.
			activity.registerReceiver(this, new IntentFilter(IGNORED_STATE_CHANGED));
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (activity != null) {
			String actionStr = intent.getAction();

			if (PACKAGE_ADDED.equals(actionStr)) {
				activity.onPackageChange(true);
			}  else if (PACKAGE_REMOVED.equals(actionStr)) {
				activity.onPackageChange(false);
			} else if (DOWNLOAD_CHANGED.equals(actionStr)) {
				// A missing extra reads as false.
				boolean downloading = intent.getBooleanExtra(DOWNLOAD_ARG, false);
				activity.onDownloadChange(downloading);
			} else if (INSTALL_CHANGED.equals(actionStr)) {
				activity.initLayout(); 
			} else if (IGNORED_STATE_CHANGED.equals(actionStr)) {
				// ignored-state changes need no refresh here
			}
		}
	}
}
