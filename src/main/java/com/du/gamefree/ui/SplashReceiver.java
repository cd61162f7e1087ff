/*
 * Listens for the broadcast that start-up work is done and passes it to the splash activity,
 * making the same call the splash handler makes for message 256.
 */
package com.du.gamefree.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.du.gamefree.app.GameTingApplication;

class SplashReceiver extends BroadcastReceiver {
    final SplashActivity splashActivity;


    SplashReceiver(final SplashActivity activity) {
        super();

        splashActivity = activity;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts with any other action are ignored.
        if (GameTingApplication.INIT_DONE_ACTION.equals(action)) {
            splashActivity.onInitDone();
        }
    }
}
