package com.du.gamefree.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.b.a.b.d_2;
import com.du.gamefree.app.AppReleaser;

/**
 * 网络图片View。
 *
 */
public class NetImageView extends ImageView {
	private d_2 placeholder;
	private String url;

	public NetImageView(Context context) {
		super(context);
		this.placeholder = null;
	}

	public NetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.placeholder = null;
	}

	public NetImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.placeholder = null;
	}

	public void setImageUrl(String url) {
		// The same non-null URL is not reloaded.
		if (url != null && !url.equals(this.url)) {
			this.url = url;
			AppReleaser.displayImage(url, this, this.placeholder);
		} else if (url == null) {
			// A null URL shows the placeholder resource, or resource 0 when there is no
			// placeholder.
			this.url = null;
			int resId = 0;
			if (this.placeholder != null) {
				resId = this.placeholder.u();
			}
			setImageResource(resId);
		}
	}
}
