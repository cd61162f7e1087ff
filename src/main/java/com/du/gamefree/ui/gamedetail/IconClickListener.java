/*
 * Forwards a tap on the action icon to orangeView, so it behaves like tapping the orange download
 * area.
 */
package com.du.gamefree.ui.gamedetail;

import android.view.View;

class IconClickListener implements View.OnClickListener {
    final GameDetailActivity activity;


    IconClickListener(GameDetailActivity detailActivity) {
        activity = detailActivity;
    }


    @Override
    public void onClick(View view) {
        activity.orangeView.performClick();
    }

}
