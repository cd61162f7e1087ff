/*
 * A one-shot thread whose run asks the TaskManager singleton to submit again the tasks it holds as
 * incomplete.
 */
package com.du.gamefree.broadcast;

import com.du.gamefree.work.TaskManager;

/**
 * Runs the pending work tasks again once the network is back.
 */
class NetworkRetryTask extends Thread {

	final AppMonitorReceiver receiver;

	NetworkRetryTask(AppMonitorReceiver receiver) {
		super();
		this.receiver = receiver;
	}

	@Override
	public void run() {
		TaskManager.getInstance().submitIncompletedTasks();
	}
}
