/*
 * Static wrappers over Universal Image Loader's singleton: init it once with the default
 * configuration, display images through it, and trim its memory on screen teardown.
 */
package com.du.gamefree.app;

import android.widget.ImageView;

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
	 * Loads url into the view with the given options, or, without options, cached in memory and on
	 * disk.
	 */
	public static void displayImage(String url, ImageView view, DisplayImageOptions options) {
		if (options == null) {
			// Without options, a new set is built on every call, caching the image in memory and
			// on disk.
			options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		}
		ImageLoader.getInstance().displayImage(url, view, options);
	}

	/**
	 * Frees the images held in memory; the loader stays ready for the screens still open.
	 */
	public static void release() {
		// Only the memory cache is cleared; disk-cached images stay, so a later display of the
		// same URL can load from disk.
		ImageLoader.getInstance().clearMemoryCache();
	}
}
