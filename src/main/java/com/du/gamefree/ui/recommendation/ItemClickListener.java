/*
 * Opens the game detail screen for a tapped row of the main game list, turning the list view
 * position back into an adapter index.
 */
package com.du.gamefree.ui.recommendation;

import android.view.View;
import android.widget.AdapterView;

import com.du.gamefree.app.GameInfo;
import com.du.gamefree.ui.gamedetail.GameDetailManager;

import java.util.List;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final RecommendationActivity activity;

    ItemClickListener(RecommendationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        List list = activity.adapter.getItems();
        if (list != null) {
            GameInfo game = null;
            // List view positions count header views, so subtracting them gives the adapter index.
            // For example, with the coming-soon header present, position 1 becomes item 0 and the
            // header itself becomes -1. Both -1 and footer positions past the list size are then
            // skipped.
            position -= activity.listView.getHeaderViewsCount();
            if (position >= 0 && position < list.size()) {
                game = (GameInfo) list.get(position);
            }

            if (null != game) {
                GameDetailManager.getInstance().launch(activity,
                        game.gameId,
                        game.packageName, game.gameName);
            }
        }
    }
}
