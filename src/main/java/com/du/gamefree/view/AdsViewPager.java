/*
 * SlowScrollViewpager subclass whose only addition is a WeakHashMap field created with each
 * instance.
 */
package com.du.gamefree.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.WeakHashMap;

public class AdsViewPager extends SlowScrollViewpager {
	private  WeakHashMap weakCache = new WeakHashMap();

	public AdsViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
