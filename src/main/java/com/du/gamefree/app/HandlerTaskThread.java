/*
 * Runs AppDataManager.processKey once on its own named thread, then ends without preparing a
 * Looper.
 */
package com.du.gamefree.app;

import android.os.HandlerThread;

class HandlerTaskThread extends HandlerThread {
	
	private final String key;
	HandlerTaskThread(String name,String key) {
		super(name);
		this.key = key;
	}
	
	@Override
	public void run() {
		AppDataManager.processKey(this.key);
	}
}
