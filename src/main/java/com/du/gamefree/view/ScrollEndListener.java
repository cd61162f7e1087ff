/*
 * Callback interface with a single no-argument method for the end-of-scroll event.
 */
package com.du.gamefree.view;

/**
 * Told by {@link ScrollEventScrollerView} when the scroll reaches the end of its content.
 */
public interface ScrollEndListener {
	void onScrollEnd();
}
