/*
 * Cancels a notification when the cancel action arrives, using the notification_id extra. An
 * absent id defaults to -1, which is passed to NotificationManager.cancel unchanged.
 */
package com.du.gamefree.broadcast;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificaionReceiver extends BroadcastReceiver{
	
	static String tag = "NotificaionReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Calling equals on the constant means an intent with no action is simply skipped.
		if("du.gamefree.intent.action.CANCLE_NOTIFICATION".equals(action)){
			NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(intent.getIntExtra("notification_id", -1));
		}
	}

}
