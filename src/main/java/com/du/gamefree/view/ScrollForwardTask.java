/*
 * Holds a workspace and a notify flag so that a posted step can call stepRight with them later.
 */
package com.du.gamefree.view;

/**
 * The next 5 ms step of an {@link ADsWorkspace} scroll to the right.
 */
class ScrollForwardTask implements Runnable {
	final ADsWorkspace workspace;
	final boolean notify;

	ScrollForwardTask(ADsWorkspace workspace, boolean notify) {
		this.workspace = workspace;
		this.notify = notify;
	}

	@Override
	public void run() {
		workspace.stepRight(notify);
	}
}
