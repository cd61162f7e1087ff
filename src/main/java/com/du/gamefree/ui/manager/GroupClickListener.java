/*
 * Consumes every group header click by returning true, so tapping a header never collapses or
 * expands its group.
 */
package com.du.gamefree.ui.manager;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
	final ManagerDataListView listView;
	GroupClickListener(ManagerDataListView listView) {
		this.listView = listView;
	}
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}
}
