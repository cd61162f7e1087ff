/*
 * Requests the next category page when the scroll state changes while the footer row is on screen
 * and fewer games are loaded than the total.
 */
package com.du.gamefree.ui.catelist;

import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {
    final CategoryDetailActivity activity;

    ScrollListener(final CategoryDetailActivity activity) {
        super();

        this.activity = activity;
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        /**
         * show more games loading view
         */
        if (null != this.activity.loadingView && this.activity.loadingView.isShown()) {
            // A null item list also triggers a load. Repeated triggers while a request is pending
            // send nothing new, because the loader checks its request id.
            if (null == this.activity.adapter.getItems() ||
                    this.activity.categoryInfo.getTotal() > this.activity.adapter.getItems().size()) {
                this.activity.showLoadingMore();
                this.activity.loadNextPage();
            }
        }
    }

}
