/*
 * Applies loader results to the activity on the handler's thread. Only result messages for request
 * type 510 are handled. On state 0 the page's games go to the adapter, the first response becomes
 * recommendData, the coming-soon tiles are built and the loading screen is hidden. Any other state
 * shows the error view and the no-more-data footer.
 */
package com.du.gamefree.ui.recommendation;

import android.os.Handler;
import android.os.Message;

import com.du.gamefree.app.GameListResponse;

class ResultHandler extends Handler {
    final RecommendationActivity activity;

    ResultHandler(RecommendationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // 20496: recommendation page result message, 510: recommendation request
        if (msg.what == 20496) {
            int state = msg.arg1;
            if (510 == msg.arg2) {
                GameListResponse recData = null;
                if (state == 0) {
                    if (msg.obj != null) {
                        recData = (GameListResponse) msg.obj;
                        // Later responses do not replace recommendData, so its total and
                        // coming-soon list come from the first response.
                        if (activity.recommendData == null) {
                            activity.recommendData = recData;
                        } else {
                            // 仅在尚无即将上线列表时补充
                            if (activity.recommendData.getComingSoonList() == null) {
                                activity.recommendData.setComingSoonList(recData.getComingSoonList());
                            }
                        }
                        activity.adapter.setItems(recData.getGameList());
                        // The footer switches to no-more-data once the adapter holds at least the
                        // total. For example, a total of 25 with 25 items stops paging, while 20
                        // items does not.
                        if (activity.adapter.getItems() !=null &&
                                activity.recommendData.getTotal() <= activity.adapter.getItems().size()) {
                            activity.showNoMoreData();
                        }
                    } else {
                        // A success with no response leaves the footer in the pull-to-load state.
                        activity.showPullToLoad();
                    }
                    if (activity.recommendData != null) {
                        activity.populateComingSoon();
                    }
                    // The loading screen is hidden on every success, even when no response was
                    // attached.
                    activity.hideLoading();
                } else {
                    // Error found
                    if (state != 0) {
                        activity.showLoadingError(true);
                        activity.showNoMoreData();
                    }
                }
            }
        }
    }
}
