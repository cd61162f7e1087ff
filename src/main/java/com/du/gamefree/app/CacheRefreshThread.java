/*
 * Computes AppCache's pending count off the receiver's thread and passes the number to
 * BroadcastActions.notifyPendingCount; before the cache is initialized, the count comes from
 * AppDataStore.
 */
package com.du.gamefree.app;

import android.content.Context;

import com.du.gamefree.broadcast.BroadcastActions;

class CacheRefreshThread extends Thread {

	private final Context context;
	final AppCache owner;
	

	CacheRefreshThread(AppCache owner, Context context) {
		super();
		this.owner = owner;
		this.context = context;
	}
	
	@Override
	public void run() {	
		int countPending = owner.countPending(this.context);
		BroadcastActions.getInstance(this.context).notifyPendingCount(countPending);
	}
}
