/*
 * Turns messages sent to the splash screen into actions. One code reports that start-up work is
 * done; another replaces the splash screen with the home screen.
 */
package com.du.gamefree.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {
    final SplashActivity splashActivity;


    SplashHandler(final SplashActivity activity) {
        super();

        splashActivity = activity;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // initialization finished
            case 256:
                splashActivity.onInitDone();
                break;
            // jump to the home page
            case 257:
                Intent intent = new Intent(splashActivity, HomeActivity.class);
                splashActivity.startActivity(intent);
                // Finishing the splash activity after starting the home screen takes it off the
                // back stack, so Back does not return to it.
                splashActivity.finish();
                break;
            default:
                break;
        }
    }

}
