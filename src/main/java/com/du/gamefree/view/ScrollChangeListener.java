/*
 * A scroll listener with an empty body, so scroll changes in the watched view tree have no effect
 * through it.
 */
package com.du.gamefree.view;

import android.view.ViewTreeObserver;

/**
 * Put by {@link PopupWindowCompat} in place of PopupWindow's own scroll listener, which
 * PopupWindowCompat registers itself; this one does nothing.
 */
class ScrollChangeListener implements ViewTreeObserver.OnScrollChangedListener {

	@Override
	public void onScrollChanged() {
	}
}
