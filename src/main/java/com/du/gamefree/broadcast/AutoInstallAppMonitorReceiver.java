/*
 * Receiver that passes every incoming intent to a private handleIntent hook, without looking at
 * the context or the action.
 */
package com.du.gamefree.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AutoInstallAppMonitorReceiver extends BroadcastReceiver {

	static String tag = "AutoInstallAppMonitorReceiver";
	
	private void handleIntent(Intent intent) {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		handleIntent(intent);
	}

}
