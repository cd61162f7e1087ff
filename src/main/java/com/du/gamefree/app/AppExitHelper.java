/*
 * Finishes the registered home activity, then clears the reference, so a repeated exit call does
 * nothing.
 */
package com.du.gamefree.app;

/**
 * Leaves the app on the second Back: closes the home screen that registered itself with the
 * application and forgets it.
 */
public class AppExitHelper {

	public static void exit() {
		GameTingApplication app = GameTingApplication.getInstance();
		if (app.homeActivity != null) {
			app.homeActivity.finish();
			app.homeActivity = null;
		}
	}
}
