/*
 * Routes the app's own broadcast actions to AppCache. Seven of the handled actions start a
 * background refresh of the pending count, while UPDATABLELIST_INITIALIZED and INSTALL_CHANGED
 * return without work. Each refresh runs on a fresh CacheRefreshThread, so onReceive returns at
 * once, and repeated broadcasts start repeated threads.
 */
package com.du.gamefree.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CacheReceiver extends BroadcastReceiver {

	/**
	 * The cache that registered this receiver; each refresh is sent back to it.
	 */
	final AppCache owner;
	
	CacheReceiver(AppCache owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
        if ("du.gamefree.intent.action.PACKAGE_ADDED".equals(action))
        	this.owner.refreshInBackground(context);
        else if ("du.gamefree.intent.action.PACKAGE_REMOVED".equals(action))
        	this.owner.refreshInBackground(context);
        else if ("du.gamefree.intent.action.INSTALLEDLIST_INITIALIZED".equals(action))
        	this.owner.refreshInBackground(context);
        else if ("du.gamefree.intent.action.WHITELIST_INITIALIZED".equals(action))
        	this.owner.refreshInBackground(context);
        else if ("du.gamefree.intent.action.UPDATABLELIST_INITIALIZED".equals(action))
        	return;
        else if ("du.gamefree.intent.action.DOWNLOAD_CHANGED".equals(action))
        	this.owner.refreshInBackground(context);
        else if ("du.gamefree.intent.action.INSTALL_CHANGED".equals(action))
        	return;
        else if ("du.gamefree.intent.action.IGNORED_STATE_CHANGED".equals(action))
        	this.owner.refreshInBackground(context);
        else if(action.equals("du.gamefree.intent.action.PRE_PACKAGE_EVENT")){
        	this.owner.refreshInBackground(context);
        }
	}
}
