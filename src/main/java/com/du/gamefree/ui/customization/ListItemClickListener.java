/*
 * Handles a tap on a GameCategoryListView row. It reads the category list directly from the view's
 * adapter and picks the item at the tapped position. It then opens that category through
 * CategoryDetailLoader and records the click under the category name with ClickNumStatistics.
 */
package com.du.gamefree.ui.customization;

import android.view.View;
import android.widget.AdapterView;

import com.du.gamefree.app.CategoryInfo;
import com.du.gamefree.statistics.ClickNumStatistics;
import com.du.gamefree.ui.catelist.CategoryDetailLoader;

import java.util.List;

class ListItemClickListener implements AdapterView.OnItemClickListener {
	final GameCategoryListView listView;
	
	ListItemClickListener(GameCategoryListView listView) {
		this.listView = listView;
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		@SuppressWarnings("unchecked")
		List<CategoryInfo> items = this.listView.adapter.getItems();
		// No list has been set yet, so there is nothing to open.
		if (items == null) {
			return;
		}
		
		CategoryInfo item = null;
		// Positions outside the list, such as -1 or size(), leave item null and the click is
		// ignored.
		if (position >= 0 && position < items.size()) {
			item = items.get(position);
		}
		
		if (item != null) {
			// The position is used to find the item, because CategoryAdapter reports id 0 for
			// every row.
			CategoryDetailLoader.getInstance().openCategory(this.listView.getContext(), item.categoryId, item.categoryName);
			
			ClickNumStatistics.recordClick(this.listView.getContext(), item.categoryName);
		} 
	}
}
