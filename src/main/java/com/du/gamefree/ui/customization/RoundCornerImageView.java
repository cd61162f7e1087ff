/*
 * NetImageView subclass that stores a corner radius and four per-corner flags set by callers;
 * onDraw hands drawing to NetImageView.
 */
package com.du.gamefree.ui.customization;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.du.gamefree.view.NetImageView;

public class RoundCornerImageView extends NetImageView {
	/**
	 * 15 until setRadius is called; CategoryViewHolder passes a value already converted to pixels.
	 */
	private float radius = 15.0f;
	@SuppressWarnings("unused")
	private boolean[] cornerFlags = {false, false, false, false};
	
	public RoundCornerImageView(Context context) {
		super(context);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}
	
	/**
	 * Copies at most four flags and clears the rest: {true} gives {true,false,false,false}, {}
	 * gives all false, and entries past the fourth are ignored.
	 */
	public void setCornerFlags(boolean[] flags) {
		int i = 0;
		for (; i < 4 && i < flags.length; i++) {
			cornerFlags[i] = flags[i];
		}
		for (; i < 4; i++) {
			cornerFlags[i] = false;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		
	}
}
