/*
 * Handles the two buttons of the delete confirmation dialog built in
 * ManagerActivity.showDeleteDialog.
 */
package com.du.gamefree.ui.manager;

import android.view.View;

import com.du.gamefree.R;
import com.du.gamefree.mode.AppEntry;

class DialogClickListener implements View.OnClickListener {
	final ManagerActivity activity;
	DialogClickListener(ManagerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_button_left:	
			// The confirm button's tag holds the entry set by showDeleteDialog.
			AppEntry   entry = (AppEntry) v.getTag();
			activity.removeDownloadAsync(entry);
			activity.sendRefreshMessage();
			break;

		case R.id.dialog_button_right:

			break;

		default:
			break;
		}
		// Both buttons end by closing the dialog.
		activity.dismissDialog();
	}
}
