/*
 * ListView that tracks whether its last item is in view and calls LoadMoreListener.onLoadMore when
 * scrolling comes to rest there. While expandable, which starts false, it measures itself for all
 * rows and stores that height in its layout params.
 */
package com.du.gamefree.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullUpListView extends ListView implements AbsListView.OnScrollListener {
	private boolean expandable;
	private boolean atBottom;
	private LoadMoreListener loadMoreListener;

	public PullUpListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The list listens to its own scrolls; a later setOnScrollListener call would replace it
		// and stop load-more detection.
		setOnScrollListener(this);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (this.expandable) {
			super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(
					536870911, View.MeasureSpec.AT_MOST));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
		if (getMeasuredHeight() != 0) {
			getLayoutParams().height = getMeasuredHeight();
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// atBottom is updated only while a listener is set. With 10 first, 5 visible and 15 total,
		// 15 >= 15 is true; the count check keeps an empty list, where 0 + 0 >= 0, from counting
		// as the bottom.
		if (this.loadMoreListener != null) {
			this.atBottom = totalItemCount > 0
					&& firstVisibleItem + visibleItemCount >= totalItemCount;
		}
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loading starts only once scrolling stops at the bottom. Each
		// such stop fires again.
		if (this.loadMoreListener != null && this.atBottom && scrollState == SCROLL_STATE_IDLE) {
			loadMoreListener.onLoadMore();
		}
	}
}
