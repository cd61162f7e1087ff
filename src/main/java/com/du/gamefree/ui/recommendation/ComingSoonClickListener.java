/*
 * Opens the game detail screen for a tapped coming-soon tile and counts the click.
 * populateComingSoon tags each tile with its position in the coming-soon list, and onClick reads
 * that tag back to find the entry.
 */
package com.du.gamefree.ui.recommendation;

import android.view.View;

import com.du.gamefree.app.GameBrief;
import com.du.gamefree.statistics.ClickNumStatistics;
import com.du.gamefree.ui.gamedetail.GameDetailManager;

import java.util.List;

class ComingSoonClickListener implements View.OnClickListener {
    final RecommendationActivity activity;

    ComingSoonClickListener(RecommendationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A view without an Integer tag is ignored.
        Integer index = (Integer) v.getTag();
        if (null != index) {
            List list = activity.recommendData.getComingSoonList();

            int idx = index;
            // Indexes outside the current coming-soon list are skipped rather than thrown on.
            if (idx >= 0 && idx < list.size()) {
                GameBrief briefInfo = (GameBrief) list.get(idx);
                GameDetailManager.getInstance().launch(activity,
                        briefInfo.gameId,
                        "", briefInfo.gameName);
                ClickNumStatistics.countComingSoonClick(activity.getApplicationContext(), briefInfo.gameName);
            }
        }
    }
}
