/*
 * Closes the category detail screen when the left title button is clicked.
 */
package com.du.gamefree.ui.catelist;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final CategoryDetailActivity activity;

    BackClickListener(final CategoryDetailActivity activity) {
        super();

        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        this.activity.finish();
    }

}
