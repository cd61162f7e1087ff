/*
 * ScrollView that calls ScrollEndListener.onScrollEnd once each time the content's bottom is
 * reached, and arms itself again after scrolling back up.
 */
package com.du.gamefree.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollEventScrollerView extends ScrollView {
	private boolean scrollEndNotified;
	private ScrollEndListener scrollEndListener;
	public ScrollEventScrollerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Bottom test: the visible height plus the scroll offset reaches the scroll range, so a
		// height of 800 and a range of 2000 reach it at t = 1200.
		if (getHeight() + t >= computeVerticalScrollRange()) {
			if (this.scrollEndListener != null && !this.scrollEndNotified) {
				this.scrollEndNotified = true;
				this.scrollEndListener.onScrollEnd();
			}
		} else if (this.scrollEndNotified) {
			this.scrollEndNotified = false;
		}
	}
}
