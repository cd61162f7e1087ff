/*
 * Closes the game detail page when the title bar's left button is tapped; onCreate attaches this
 * listener.
 */
package com.du.gamefree.ui.gamedetail;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final GameDetailActivity activity;


    FinishClickListener(GameDetailActivity detailActivity) {
        activity = detailActivity;
    }


    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
