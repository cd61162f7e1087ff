/*
 * Callback interface that receives the new current page after each turn.
 */
package com.du.gamefree.view;

/**
 * Told by {@link ADsWorkspace} when its page has turned.
 */
public interface WorkspaceListener {
	void onPageChanged(int currentPage);
}
