/*
 * Applies the results of a workspace scroll on its looper thread by writing straight into the
 * workspace's fields and telling its listener.
 */
package com.du.gamefree.view;

import android.os.Handler;
import android.os.Message;

/**
 * Handles the messages of an {@link ADsWorkspace} scroll on the thread whose looper it was created
 * on: 1001 / 1002 turn the page forward / backward, 1 finishes the scroll (obj -1 back, 1 forward,
 * 0 settled on the same page) on the target position and lets touches in again.
 */
class WorkspaceHandler extends Handler {
	final ADsWorkspace workspace;

	WorkspaceHandler(ADsWorkspace workspace) {
		// The no-argument Handler constructor binds to the current thread's looper, so this must
		// be created on a thread that has one.
		super();
		this.workspace = workspace;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The last step stops short of the target without scrolling; land on it.
			workspace.scrollTo(workspace.targetScroll, 0);
			workspace.scrollState = 0;
			break;
		case 1001:
			// pageCount moves together with currentPage, e.g. after two forward turns from page 0
			// both have grown by 2.
			workspace.pageCount++;
			workspace.currentPage++;
			if (workspace.listener != null) {
				workspace.listener.onPageChanged(workspace.currentPage);
			}
			break;
		case 1002:
			workspace.pageCount--;
			workspace.currentPage--;
			if (workspace.listener != null) {
				workspace.listener.onPageChanged(workspace.currentPage);
			}
			break;
		default:
			break;
		}
	}
}
