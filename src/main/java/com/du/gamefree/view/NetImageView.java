/*
 * Loads an image from a URL into the view through AppReleaser.displayImage, passing
 * universal-image-loader DisplayImageOptions that all three constructors leave null.
 */
package com.du.gamefree.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.du.gamefree.app.AppReleaser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 网络图片View。
 *
 */
public class NetImageView extends ImageView {
	private DisplayImageOptions options;
	private String url;

	public NetImageView(Context context) {
		super(context);
		this.options = null;
	}

	public NetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.options = null;
	}

	public NetImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.options = null;
	}

	public void setImageUrl(String url) {
		// Setting the URL already shown again does nothing; a different non-null URL is stored
		// before its load starts.
		if (url != null && !url.equals(this.url)) {
			this.url = url;
			AppReleaser.displayImage(url, this, this.options);
		} else if (url == null) {
			// A null URL shows the options' loading image, or nothing when there are no options.
			this.url = null;
			Drawable placeholder = null;
			if (this.options != null) {
				placeholder = this.options.getImageOnLoading(getResources());
			}
			setImageDrawable(placeholder);
		}
	}
}
