/*
 * Reacts to tab switches on the home screen. It maps the tab id to a position from 0 to 2 and
 * stores it as the activity's initial tab. It then counts a click for that tab and tints the
 * chosen tab's label on while tinting the other two off.
 */
package com.du.gamefree.ui;

import android.view.View;
import android.widget.TabHost;

import com.du.gamefree.statistics.ClickNumStatistics;

class TabChangeListener implements TabHost.OnTabChangeListener {
    final HomeActivity homeActivity;


    TabChangeListener(final HomeActivity activity) {
        super();

        homeActivity = activity;
    }


    @Override
    public void onTabChanged(String tabId) {
        View[] tabs = new View[3];
        tabs[0] = homeActivity.recommendationTab;
        tabs[1] = homeActivity.categoryTab;
        tabs[2] = homeActivity.managementTab;

        // any tab other than category or management counts as the first tab
        int tabPosition = 0;

        if ("tab category".equals(tabId)) {
            tabPosition = 1;
        } else if ("tab management".equals(tabId)) {
            tabPosition = 2;
        }
        homeActivity.initialTab = tabPosition;

        switch (tabPosition) {
            case 0:
                ClickNumStatistics.countRecommendTabClick(homeActivity.getApplicationContext());
                break;
            case 1:
                ClickNumStatistics.countCategoryTabClick(homeActivity.getApplicationContext());
                break;
            case 2:
                ClickNumStatistics.countManagementTabClick(homeActivity.getApplicationContext());
                break;
            default:
                break;
        }

        homeActivity.tintTabLabel(tabs[tabPosition], true);
        // tabPosition is advanced in place after it has been stored, so the other two tabs are
        // reached in turn. For "tab management", position 2 tints tabs[2], then 3 % 3 = 0 and 4 %
        // 3 = 1 tint the rest.
        homeActivity.tintTabLabel(tabs[++tabPosition % 3], false);
        homeActivity.tintTabLabel(tabs[++tabPosition % 3], false);
    }
}
