/*
 * ListView subclass whose three constructors all call the same init method, so setup placed there
 * applies however the view is created; init's body is empty.
 */
package com.du.gamefree.ui.customization;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class GameInfoListView extends ListView {

	public GameInfoListView(Context context) {
		super(context);
		
		init();
	}

	public GameInfoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}

	public GameInfoListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		
	}
}
