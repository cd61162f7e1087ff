/*
 * Turns a tap on a child row of the manager's expandable list into the download action popup,
 * passing the tapped entry's status, source and update flag to ManagerActivity.showDownloadPopup.
 */
package com.du.gamefree.ui.manager;

import android.view.View;
import android.widget.ExpandableListView;

import com.du.gamefree.download.DownloadConfiguration.DownloadItemOutput.DownloadStatus;
import com.du.gamefree.mode.AppEntry;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
	final ManagerActivity activity;

	ChildClickListener(ManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
		// Only group 0 rows open the popup, but the click is consumed for every group.
		if (groupPosition == 0) {
			AppEntry entry = (AppEntry) activity.adapter.getChild(groupPosition, childPosition);
			if (entry != null) {
				DownloadStatus status = entry.getDownloadStatus();
				activity.showDownloadPopup(view, groupPosition, childPosition, status, entry.getSource(), entry.isUpdate());
			} 
		} 
		return true;
	}
}
