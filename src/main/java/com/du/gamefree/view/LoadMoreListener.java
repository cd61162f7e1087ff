/*
 * Callback interface for the list's load-more event: one method, no arguments.
 */
package com.du.gamefree.view;

/**
 * Told by {@link PullUpListView} when scrolling stops at the bottom of the list.
 */
public interface LoadMoreListener {
	void onLoadMore();
}
