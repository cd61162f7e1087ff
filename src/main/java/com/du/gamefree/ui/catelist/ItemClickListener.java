/*
 * Opens the detail page of the tapped game, passing its id, package name and name.
 */
package com.du.gamefree.ui.catelist;

import android.view.View;
import android.widget.AdapterView;

import com.du.gamefree.app.GameInfo;
import com.du.gamefree.ui.gamedetail.GameDetailManager;

import java.util.List;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final CategoryDetailActivity activity;

    ItemClickListener(final CategoryDetailActivity activity) {
        super();

        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        List<GameInfo> items = this.activity.adapter.getItems();

        if (null != items) {
            GameInfo item = null;
            // Positions outside the item list, such as one for the footer row that follows the
            // items, select nothing, so no page is opened.
            if (position < 0 || position >= items.size()) {
                item = null;
            } else {
                item = items.get(position);
            }
            if (null != item) {
                GameDetailManager.getInstance().launch(this.activity, item.gameId, item.packageName, item.gameName);
            }
        }
    }

}
