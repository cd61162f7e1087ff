/*
 * Requests the next page when the scroll state changes while the loading footer is on screen.
 */
package com.du.gamefree.ui.recommendation;

import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {
    final RecommendationActivity activity;

    ScrollListener(RecommendationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Empty
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // More is loaded only while the footer is showing and the adapter has no items or fewer
        // than the total. For example, a total of 30 with 20 items loads more, while 30 items does
        // not. Repeated triggers are absorbed by requestPage.
        if (activity.loadingView != null
                && activity.loadingView.isShown()
                && (activity.adapter.getItems() ==null ||
                        activity.recommendData.getTotal() > activity.adapter.getItems().size())) {
            activity.showLoadingMore();
            activity.loadNextPage();
        }
    }
}
