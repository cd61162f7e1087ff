/*
 * Vertical scroller with a sticky section. After each scroll it checks stickyView's screen
 * position: once the view's top reaches the area's top, it shows placeholderView and makes
 * stickyView invisible, keeping its space, and reverses this when the view moves back down. Touch
 * interception follows the movement summed since the down, so mostly horizontal drags are left to
 * the children.
 */
package com.du.gamefree.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.du.gamefree.tools.ViewUtils;

/**
 * Use for vertical scrolling, it can only scroll vertically.
 *
 */
public final class SectionScrollView extends ScrollEventScrollerView {
	private Context context;
	private int offset;
	private int statusBarHeight;
	private View placeholderView;
	private View stickyView;
	private float totalDy;
	private float totalDx;
	private float lastTouchX;
	private float lastTouchY;

	public SectionScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Returns the view's screen position with y lowered by the status bar height and offset, so 0
	 * is the top of the area below the status bar. A view at screen y 100 with a 50 px bar gives
	 * 50. The context must be an Activity, and the bar height is looked up again while it is still
	 * 0.
	 */
	private int[] getAdjustedLocation(View view) {
		int[] location = new int[2];
		if (view != null) {
			view.getLocationOnScreen(location);
		}
		if (this.statusBarHeight == 0) {
			this.statusBarHeight = ViewUtils.getStatusBarHeight((Activity) this.context);
		}
		location[1] -= this.statusBarHeight + this.offset;
		return location;
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE :
			float x = ev.getX();
			float y = ev.getY();
			// Absolute steps are summed, so the move (5, 3) followed by (4, 2) totals 9 horizontal
			// against 5 vertical.
			this.totalDx += Math.abs(x - this.lastTouchX);
			this.totalDy += Math.abs(y - this.lastTouchY);
			this.lastTouchX = x;
			this.lastTouchY = y;
			// Returning false leaves a mostly horizontal drag to the children; otherwise
			// ScrollView decides as usual.
			if (this.totalDx > this.totalDy) {
				return false;
			}
			break;
		case MotionEvent.ACTION_DOWN :
			this.totalDy = 0.0f;
			this.totalDx = 0.0f;
			this.lastTouchX = ev.getX();
			this.lastTouchY = ev.getY();
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (this.stickyView != null) {
			int viewY = getAdjustedLocation(this.stickyView)[1];
			// placeholderView must be set whenever stickyView is. isShown is true only if its
			// ancestors are visible too.
			boolean placeholderShown = this.placeholderView.isShown();
			// Each branch also checks the current state, so visibilities change only when the view
			// crosses the line, not on every scroll.
			if (viewY <= 0 && !placeholderShown) {
				this.placeholderView.setVisibility(View.VISIBLE);
				this.stickyView.setVisibility(View.INVISIBLE);
			} else if (viewY > 0 && placeholderShown) {
				this.placeholderView.setVisibility(View.GONE);
				this.stickyView.setVisibility(View.VISIBLE);
			}
		}
	}
}
