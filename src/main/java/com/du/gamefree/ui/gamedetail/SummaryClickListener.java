/*
 * Passes a tap on the summary text to the activity's initLayout; bindViews attaches this listener
 * to the summary view.
 */
package com.du.gamefree.ui.gamedetail;

import android.view.View;

class SummaryClickListener implements View.OnClickListener {

    final GameDetailActivity activity;


    SummaryClickListener(GameDetailActivity detailActivity) {
        activity = detailActivity;
    }


    @Override
    public void onClick(View view) {

        activity.initLayout();
    }

}
