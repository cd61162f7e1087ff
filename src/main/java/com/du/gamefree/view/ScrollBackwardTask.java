/*
 * Holds a workspace and a notify flag so that a posted step can call stepLeft with them later.
 */
package com.du.gamefree.view;

/**
 * The next 5 ms step of an {@link ADsWorkspace} scroll to the left.
 */
class ScrollBackwardTask implements Runnable {
	final ADsWorkspace workspace;
	final boolean notify;

	ScrollBackwardTask(ADsWorkspace workspace, boolean notify) {
		this.workspace = workspace;
		this.notify = notify;
	}

	@Override
	public void run() {
		workspace.stepLeft(notify);
	}
}
