/*
 * Runs step 4 of app startup: logs its start, asks the TaskManager singleton to submit incomplete
 * tasks, logs completion, then calls onTaskFinished on the application singleton rather than on
 * the stored field.
 */
package com.du.gamefree.app;

import com.du.gamefree.tools.DebugLog;
import com.du.gamefree.work.TaskManager;

class AppInitSubmitTasks implements Runnable {

	AppInitSubmitTasks(GameTingApplication app) {
		this.application = app;
	}

	@Override
	public void run() {
		DebugLog.getInstance()
				.debug("AppInit",
						"STEP 4(SubmitIncompletedTasks) of app init starts running...");

		// submit incompleted tasks
		TaskManager tm = TaskManager.getInstance();
		tm.submitIncompletedTasks();

		DebugLog.getInstance().debug("AppInit",
				"STEP 4(SubmitIncompletedTasks) of app init is DONE!!!");

		GameTingApplication.getInstance().onTaskFinished();
	}

	final GameTingApplication application;

}
