package com.du.gamefree.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AdsPoints extends LinearLayout {
	private Context context;

	public AdsPoints(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 0 is LinearLayout.HORIZONTAL.
		setOrientation(0);
		this.context = context;
	}
}
