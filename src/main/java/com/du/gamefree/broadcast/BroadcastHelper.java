/*
 * Reaches the BroadcastActions singleton through the application instance, so callers need no
 * context; init only forces the singleton into being early.
 */
package com.du.gamefree.broadcast;

import com.du.gamefree.app.GameTingApplication;

/**
 * Static senders over BroadcastActions, bound to the application context.
 */
public class BroadcastHelper {

	private static BroadcastActions actions() {
		return BroadcastActions.getInstance(GameTingApplication.getInstance());
	}

	public static void init() {
		actions();
	}

	public static void sendDownloadChanged() {
		actions().updateDownloadBrief(true, new String[0]);
	}

	public static void sendStartupBroadcast() {
		actions().sendAction(BroadcastActions.INIT_DONE_ACTION);
	}
}
