/*
 * At class load, reflection looks up PopupWindow's private scroll-listener field. Each instance
 * then swaps its own listener in that field for one shared ScrollChangeListener and keeps the
 * original. When shown as a dropdown or updated with an anchor, the original is added to the
 * anchor's ViewTreeObserver, and the observer field records where it is registered. Dismissal and
 * showAtLocation take it off again. If the field is missing or cannot be read or written, attach
 * and detach do nothing.
 */
package com.du.gamefree.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import java.lang.reflect.Field;

/**
 * Replaces PopupWindow's internal scroll listener through reflection and
 * registers the original one on the anchor's {@link ViewTreeObserver} itself.
 */
public class PopupWindowCompat extends PopupWindow {
	/**
	 * Null when PopupWindow has no such field; every instance then keeps the superclass behavior.
	 */
	private static final Field scrollListenerField;
	/**
	 * One listener instance, shared by all popups, installed in place of each popup's own.
	 */
	private static final ViewTreeObserver.OnScrollChangedListener scrollListener;
	/**
	 * Read before the swap; when null, attach and detach do nothing.
	 */
	private ViewTreeObserver.OnScrollChangedListener originalScrollListener;
	/**
	 * Observer the original listener is registered on, or null, so a new anchor can remove it from
	 * the old tree before adding it to the new one.
	 */
	private ViewTreeObserver observer;
	static {
		Field field = null;
		try {
			field = PopupWindow.class.getDeclaredField("mOnScrollChangedListener");
			field.setAccessible(true);
		} catch (NoSuchFieldException e) {
		}
		scrollListenerField = field;
		scrollListener = new ScrollChangeListener();
	}

	public PopupWindowCompat() {
		hookScrollListener();
	}

	public PopupWindowCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
		hookScrollListener();
	}

	public PopupWindowCompat(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		hookScrollListener();
	}

	public PopupWindowCompat(View contentView, int width, int height) {
		super(contentView, width, height);
		hookScrollListener();
	}

	/**
	 * Runs after the superclass constructor, so the field already holds the listener PopupWindow
	 * created.
	 */
	private void hookScrollListener() {
		Field field = scrollListenerField;
		if (field != null) {
			try {
				originalScrollListener = (ViewTreeObserver.OnScrollChangedListener) field.get(this);
				field.set(this, scrollListener);
			} catch (Exception e) {
				// If the read or write fails the original is forgotten, so it is never registered
				// a second time.
				originalScrollListener = null;
			}
		}
	}

	private void attachScrollListener(View anchor) {
		if (originalScrollListener != null) {
			// An anchor with no window token is not attached, so no observer is used and any
			// earlier registration is removed.
			ViewTreeObserver newObserver = anchor.getWindowToken() != null ? anchor.getViewTreeObserver() : null;
			// The same observer means the listener is already registered there; skipping avoids
			// adding it twice.
			if (newObserver != observer) {
				// A ViewTreeObserver that is no longer alive throws when used, so the removal is
				// only tried on a live one.
				if (observer != null && observer.isAlive()) {
					observer.removeOnScrollChangedListener(originalScrollListener);
				}
				observer = newObserver;
				if (newObserver != null) {
					newObserver.addOnScrollChangedListener(originalScrollListener);
				}
			}
		}
	}

	private void detachScrollListener() {
		if (originalScrollListener != null && observer != null) {
			if (observer.isAlive()) {
				observer.removeOnScrollChangedListener(originalScrollListener);
			}
			observer = null;
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		try {
			// An exception from clearing focusability is printed and ignored, so the listener is
			// still detached.
			setFocusable(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		detachScrollListener();
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
		attachScrollListener(anchor);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		// A popup placed at a location has no anchor, so any anchor registration is dropped.
		detachScrollListener();
	}

	@Override
	public void update(View anchor, int xoff, int yoff) {
		super.update(anchor, xoff, yoff);
		attachScrollListener(anchor);
	}

	@Override
	public void update(View anchor, int xoff, int yoff, int width, int height) {
		super.update(anchor, xoff, yoff, width, height);
		attachScrollListener(anchor);
	}
}
