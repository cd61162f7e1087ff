/*
 * Adapter that turns a list of CategoryInfo objects into rows inflated from
 * view_home_tab_category. Row views are reused through a CategoryViewHolder stored as each view's
 * tag. setItems replaces the whole list and calls notifyDataSetChanged so the attached list
 * redraws. getItems hands the same list object to ListItemClickListener, which reads clicked rows
 * from it.
 */
package com.du.gamefree.ui.customization;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.du.gamefree.R;
import com.du.gamefree.app.CategoryInfo;

import java.util.List;

/**
 * 游戏分类列表适配器
 * 
 */
public class CategoryAdapter extends BaseAdapter {


	/**
	 * Raw list expected to hold CategoryInfo elements; null stands for "no data", which getCount
	 * reports as 0.
	 */
	private List items = null;
	private Context context = null;
	
	public CategoryAdapter(Context context) {
		this.context = context;
	}

	/**
	 * @return the items
	 */
	public List getItems() {
		return this.items;
	}

	/**
	 * @param dataItems the items to set
	 */
	public void setItems(List dataItems) {
		this.items = dataItems;
		notifyDataSetChanged();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return (this.items == null ? 0 : this.items.size());
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		// Positions outside the list, such as -1 or size(), return null instead of throwing.
		if (position >= 0 && position < this.items.size()) {
			return this.items.get(position);
		}
		
		return null;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers must identify rows by position, as
		// ListItemClickListener does.
		return 0;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder holder = null;
		
		View view = convertView;
		// A null convertView means no recycled row is available, so a new row and holder are made;
		// otherwise the holder saved in the tag is reused.
		if (view == null) {
			view = LayoutInflater.from(this.context).inflate(R.layout.view_home_tab_category, null);
			holder = new CategoryViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (CategoryViewHolder) view.getTag();
		}
		
		if (holder != null) {
			// Locks on the list object itself, so it only excludes other code that synchronizes on
			// that same list.
			synchronized(this.items) {
				CategoryInfo info = (CategoryInfo) this.items.get(position);
				if (info != null) {
					holder.bind(info);
				}
			}
		}
		
		return view;
	}

}
