/*
 * ImageView subclass that only forwards its inflation constructor and adds no behavior.
 */
package com.du.gamefree.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewForList extends ImageView {

	public ImageViewForList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
