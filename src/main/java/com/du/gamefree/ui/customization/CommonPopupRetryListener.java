/*
 * Click listener that keeps a reference to a CommonPopupActivity and forwards any click to its
 * onRetry; it is attached to the loading panel's error area.
 */
package com.du.gamefree.ui.customization;

import android.view.View;

class CommonPopupRetryListener implements View.OnClickListener {
	final CommonPopupActivity activity;
	
	CommonPopupRetryListener(CommonPopupActivity activity) {
		this.activity  = activity;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		this.activity.onRetry();
	}
}
