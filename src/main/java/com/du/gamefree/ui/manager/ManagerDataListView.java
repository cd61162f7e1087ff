/*
 * An expandable list that consumes header clicks through GroupClickListener and reports every
 * group as expanded, so together with ManagerActivity.expandAllGroups the groups stay open.
 */
package com.du.gamefree.ui.manager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class ManagerDataListView extends ExpandableListView {

	public ManagerDataListView(Context context) {
		super(context);
		initListeners(context);
	}

	public ManagerDataListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListeners(context);
	}

	public ManagerDataListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initListeners(context);
	}
	private void initListeners(Context context) {
		setOnGroupClickListener(new GroupClickListener(this));
	}

	@Override
	public boolean isGroupExpanded(int groupPosition) {
		// Answers true for any position, whatever the real state.
		return true;
	}
}
