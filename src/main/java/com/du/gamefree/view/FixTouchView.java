package com.du.gamefree.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * View that swallows every touch event dispatched to it, reporting each as handled without calling
 * any listener or onTouchEvent.
 */
public class FixTouchView extends View {
	public FixTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		return true;
	}
}
