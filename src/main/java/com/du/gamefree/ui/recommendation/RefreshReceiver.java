/*
 * Receives the refresh-content broadcast that RecommendationActivity registers for in onCreate and
 * unregisters in onDestroy, and checks its action string.
 */
package com.du.gamefree.ui.recommendation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver {
    final RecommendationActivity activity;

    RefreshReceiver(RecommendationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.du.gamefree.manager.refresh.content")) {
            // The refresh broadcast is currently not handled here.
        }
    }
}
