/*
 * Replaces ViewPager's private scroller by reflection, right after the parent constructor runs.
 * The replacement is a decelerating Scroller that ignores any requested duration.
 */
package com.du.gamefree.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager whose page changes scroll slowly: its scroller takes SCROLL_DURATION ms for
 * every settle.
 */
public class SlowScrollViewpager extends ViewPager {
	private static final int SCROLL_DURATION = 1000;

	public SlowScrollViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			// If the field cannot be found or set, the stack trace is printed and the pager keeps
			// its normal scroll speed.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(this, new SlowScroller(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static class SlowScroller extends Scroller {

		SlowScroller(Context context) {
			super(context, new DecelerateInterpolator());
		}

		/**
		 * Both overloads pass SCROLL_DURATION, so a one-page swipe and a jump across many pages
		 * both take one second.
		 */
		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			super.startScroll(startX, startY, dx, dy, SCROLL_DURATION);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			super.startScroll(startX, startY, dx, dy, SCROLL_DURATION);
		}
	}
}
