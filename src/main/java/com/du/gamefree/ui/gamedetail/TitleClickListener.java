/*
 * Forwards a tap on the action label to orangeView, so the label triggers the same action as the
 * orange area.
 */
package com.du.gamefree.ui.gamedetail;

import android.view.View;

class TitleClickListener implements View.OnClickListener {

    final GameDetailActivity activity;


    TitleClickListener(GameDetailActivity detailActivity) {
        activity = detailActivity;
    }


    @Override
    public void onClick(View view) {
        activity.orangeView.performClick();
    }

}
