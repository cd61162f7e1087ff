/*
 * GridView subclass that only forwards its inflation constructor and adds no behavior.
 */
package com.du.gamefree.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class FooterGridView extends GridView {

	public FooterGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
