/*
 * ProgressBar whose indeterminate drawable, when it is an AnimationDrawable, is started after
 * inflation and then started or stopped as visibility changes. Each visibility change is logged at
 * debug level.
 */
package com.du.gamefree.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.du.gamefree.tools.Logger;

public class AnimationDrawableView extends ProgressBar {
	public AnimationDrawableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onFinishInflate() {
		// Starting here covers a view that is inflated already visible and so may get no
		// visibility change; drawables of any other type are left to ProgressBar.
		Drawable drawable = getIndeterminateDrawable();
		if (drawable != null && (drawable instanceof AnimationDrawable)) {
			((AnimationDrawable) drawable).start();
		}
		super.onFinishInflate();
	}

	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		Logger.getLogger("").debug("AnimationDrawableView --> onVisibilityChanged: " + visibility);
		Drawable drawable;
		// Any value other than VISIBLE stops the animation so frames are not advanced while
		// hidden; changedView may be an ancestor.
		if (visibility == View.VISIBLE) {
			drawable = getIndeterminateDrawable();
			if (drawable != null && (drawable instanceof AnimationDrawable)) {
				((AnimationDrawable) drawable).start();
			}
		} else {
			drawable = getIndeterminateDrawable();
			if (drawable != null && (drawable instanceof AnimationDrawable)) {
				((AnimationDrawable) drawable).stop();
			}
		}
	}
}
