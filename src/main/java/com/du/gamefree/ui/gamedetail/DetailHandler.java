/*
 * Handles detail-request results on the thread that created the activity. It acts only on messages
 * whose what is 24576 and whose arg2 request type is 600: an arg1 state of 0 binds the response,
 * and any other state shows the loading error.
 */
package com.du.gamefree.ui.gamedetail;

import android.os.Handler;
import android.os.Message;

import com.du.gamefree.app.GameDetailResponse;

class DetailHandler extends Handler {
    final GameDetailActivity activity;

    DetailHandler(GameDetailActivity detailActivity) {
        activity = detailActivity;
    }

    @Override
    public void handleMessage(Message message) {
        if (24576 == message.what) {
            int state = message.arg1;
            int requestType = message.arg2;
            if (600 != requestType) {
                return;
            }

            if (state == 0) {
                activity.gameInfo = (GameDetailResponse) message.obj;

                // A state-0 message can still carry a null response; loading is then hidden with
                // nothing bound.
                if (activity.gameInfo != null) {
                    activity.bindGameInfo();
                }

                activity.hideLoading();
            }

            else {
                activity.showLoadingError(true);
            }
        }

    }

}
