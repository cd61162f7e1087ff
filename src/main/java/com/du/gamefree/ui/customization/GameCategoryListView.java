/*
 * ListView for game categories that owns its CategoryAdapter and its item click handler. Each
 * constructor creates the adapter, but it is attached only when refreshAdapter is called, because
 * the overridden setAdapter ignores any adapter passed in. setItems feeds data straight to that
 * internal adapter.
 */
package com.du.gamefree.ui.customization;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 游戏分类列表
 * 
 */
public class GameCategoryListView extends ListView {

	/**
	 * Package-private so ListItemClickListener can read the current items from it.
	 */
	CategoryAdapter adapter = null;
	private AdapterView.OnItemClickListener itemClickListener = new ListItemClickListener(this);
	
	public GameCategoryListView(Context context) {
		super(context);
		initAdapter();
	}

	public GameCategoryListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAdapter();
	}

	public GameCategoryListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initAdapter();
	}

	/**
	 * 初始化list适配器
	 */
	private void initAdapter() {
		// The null check keeps one adapter and one listener registration per view.
		if (adapter == null) {
			adapter = new CategoryAdapter(getContext());
			setOnItemClickListener(itemClickListener);
		}
	}
	
	/**
	 * 刷新列表视图
	 * 
	 */
	public void refreshAdapter() {
		// Goes through super because this class's own setAdapter discards its argument.
		super.setAdapter(adapter);
	}
	
	@SuppressWarnings("rawtypes")
	public void setItems(List items) {
		adapter.setItems(items);
	}
	
	/**
	 * Empty body: any adapter passed here is ignored, so the internal CategoryAdapter stays the
	 * only one; use refreshAdapter to attach it.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		
	}
}
