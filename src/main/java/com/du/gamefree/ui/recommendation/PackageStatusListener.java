/*
 * Reacts to package status changes by posting a StatusUpdateRunnable to the activity's handler, so
 * the row update runs on that handler's thread.
 */
package com.du.gamefree.ui.recommendation;

import com.du.gamefree.app.PackageCallback;
import com.du.gamefree.mode.PackageMode;

class PackageStatusListener implements PackageCallback {
    final RecommendationActivity activity;

    PackageStatusListener(RecommendationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPackage(PackageMode packageMode) {
        // Changes are dropped while the adapter is missing or empty, since no row could show them.
        if (activity.adapter != null && activity.adapter.getCount() != 0) {
            if (packageMode != null) {
                activity.handler.post(new StatusUpdateRunnable(this, packageMode));
            }
        }
    }
}
