/*
 * Applies category page results to the detail screen. On success it passes the page's game list to
 * the adapter and keeps the first response for its total count. It switches the footer to
 * no-more-data once all games are loaded, and on failure it shows the error view.
 */
package com.du.gamefree.ui.catelist;

import android.os.Handler;
import android.os.Message;

import com.du.gamefree.app.GamePageResponse;

class DetailHandler extends Handler {
    final CategoryDetailActivity activity;

    DetailHandler(final CategoryDetailActivity activity) {
        super();

        this.activity = activity;
    }

    /**
     * 请求数据的返回结果处理
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 21008) {
            int state = msg.arg1;
            switch (msg.arg2) {
                case 521:
                    if (0 == state) {
                        if (null != msg.obj) {
                            GamePageResponse data = (GamePageResponse) msg.obj;
                            // Only the first response is kept, and its total is what the footer
                            // and scroll checks compare against.
                            if (null == this.activity.categoryInfo) {
                                this.activity.categoryInfo = data;
                            }

                            this.activity.adapter.setItems(data.getGameList());
                        } else {
                            this.activity.showPullToLoad();
                        }

                        // With a total of 40 and 40 items in the adapter, nothing more is loaded
                        // and the footer says so.
                        if (null != this.activity.adapter.getItems() &&
                                this.activity.categoryInfo.getTotal() <= this.activity.adapter.getItems().size()) {
                            this.activity.showNoMoreData();
                        }

                        this.activity.hideLoading();
                    } else {
                        this.activity.showLoadingError(true);
                        this.activity.showNoMoreData();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
