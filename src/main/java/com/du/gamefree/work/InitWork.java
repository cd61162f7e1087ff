/*
 * Runnable for the first app init step; it only logs its start and end, then reports completion.
 */
package com.du.gamefree.work;

import com.du.gamefree.app.GameTingApplication;
import com.du.gamefree.tools.DebugLog;

/**
 * Step 1 of app init. Reports this step as done to the application, as the other init steps do.
 */
public class InitWork implements Runnable {

	public InitWork(GameTingApplication app) {
		this.application = app;
	}

	@Override
	public void run() {
		DebugLog.getInstance().debug("AppInit", "STEP 1(InitWork) of app init starts running...");

		DebugLog.getInstance().debug("AppInit", "STEP 1(InitWork) of app init is DONE!!!");
		// Completion is reported through GameTingApplication.getInstance(), after both log lines.
		GameTingApplication.getInstance().onTaskFinished();
	}

	final GameTingApplication application;
}
