/*
 * Sends the startup broadcast on its own thread once started.
 */
package com.du.gamefree.app;

import com.du.gamefree.broadcast.BroadcastHelper;

class StartupBroadcastThread extends Thread {

	@Override
	public void run() {
		BroadcastHelper.sendStartupBroadcast();
	}
}
