/*
 * Horizontal LinearLayout that keeps the constructing Context in a field and adds no other
 * behavior.
 */
package com.du.gamefree.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AdsPoints extends LinearLayout {
	private Context context;

	public AdsPoints(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		this.context = context;
	}
}
