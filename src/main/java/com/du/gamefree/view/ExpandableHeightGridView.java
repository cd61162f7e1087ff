/*
 * Grid that, while expandable, measures itself tall enough for all its rows and writes that height
 * into its layout params, so a parent sees the full content height.
 */
package com.du.gamefree.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ExpandableHeightGridView extends FooterGridView {
	private boolean expandable;

	public ExpandableHeightGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.expandable = true;
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (this.expandable) {
			// A very large AT_MOST height lets the grid lay out every row instead of only those
			// that fit.
			super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(
					536870911, View.MeasureSpec.AT_MOST));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
		if (getMeasuredHeight() != 0) {
			getLayoutParams().height = getMeasuredHeight();
		}
	}
}
