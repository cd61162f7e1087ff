package com.du.gamefree.app;

import android.widget.ImageView;

import com.b.a.b.d_2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The image loader's life cycle: init when the application starts, display for the network image
 * views, release when a screen is destroyed.
 */
public class AppReleaser {

	public static void init() {
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(GameTingApplication.getInstance()));
	}

	/**
	 * Loads url into the view, cached in memory and on disk. With a placeholder, its resource is
	 * shown while loading and on failure.
	 */
	public static void displayImage(String url, ImageView view, d_2 placeholder) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
		if (placeholder != null) {
			builder.showImageOnLoading(placeholder.u()).showImageOnFail(placeholder.u());
		}
		ImageLoader.getInstance().displayImage(url, view, builder.build());
	}

	/**
	 * Frees the images held in memory; the loader stays ready for the screens still open.
	 */
	public static void release() {
		ImageLoader.getInstance().clearMemoryCache();
	}
}
