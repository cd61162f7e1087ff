/*
 * Broadcast receiver that, whenever it receives an intent, asks the CheckGameUpdateService it was
 * built with to run its update check.
 */
package com.du.gamefree.updateservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UpdateReceiver extends BroadcastReceiver {
    final CheckGameUpdateService service;

    UpdateReceiver(CheckGameUpdateService service) {
        this.service = service;
    }

    public void onReceive(Context context, Intent intent) {
        this.service.checkUpdate();
    }
}
