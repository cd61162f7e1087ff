/*
 * Handles the cancel, delete and detail buttons of the download popup. It reads the row positions
 * back from the popup root's tag, looks up the entry, acts on it, then closes the popup and
 * reloads the list.
 */
package com.du.gamefree.ui.manager;

import android.view.View;

import com.du.gamefree.R;
import com.du.gamefree.mode.AppEntry;
import com.du.gamefree.ui.gamedetail.GameDetailManager;

class PopupClickListener implements View.OnClickListener {
	final ManagerActivity activity;
	PopupClickListener(ManagerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			// Expects the tag on the button's parent, the popup root tagged in showDownloadPopup.
			View popupView = (View) v.getParent();
			String tag = popupView.getTag().toString();
			if (tag != null && tag.length() != 0) {
				String[] positions = tag.split("and");
				if (positions.length == 2) {
					int groupPosition = Integer.valueOf(positions[0]);
					int childPosition = Integer.valueOf(positions[1]);
					AppEntry item = (AppEntry) activity.adapter.getChild(groupPosition, childPosition);
					// Only group 0 entries are acted on; for others the popup stays open and no
					// reload happens.
					if (groupPosition == 0) {
						switch (v.getId()) {
						case R.id.manager_download_popupwindow_cancle:
							activity.removeDownloadAsync(item);
							break;
						case R.id.manager_download_popupwindow_delete:
							activity.showDeleteDialog(item);
							break;
						case R.id.manager_download_popupwindow_detail:
							GameDetailManager.getInstance().launch(activity, item.getAppId(), item.getPackageName(), item.getAppName());
							break;
						default:
							break;
						}
						if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
							activity.popupWindow.getContentView().invalidate();
							activity.popupWindow.dismiss();
						}			
						activity.popupWindow = null;
						activity.loadData(activity.handler, ManagerActivity.MSG_UPDATE_LOADED_VIEW);
					}
				}
			}
		} catch (Exception e) {
			// Any failure, such as a tag that isn't two numbers, is printed and the click ignored.
			e.printStackTrace();
		}
	}


}
