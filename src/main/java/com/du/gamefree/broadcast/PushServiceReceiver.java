/*
 * Handles two push broadcasts. A message becomes a notification that opens HomeActivity with the
 * raw message. A successful bind has its channel and user ids saved through AppSettings. Errors in
 * either path are caught and logged, so a malformed broadcast shows nothing and changes no
 * setting.
 */
package com.du.gamefree.broadcast;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.du.gamefree.app.AppSettings;
import com.du.gamefree.ui.HomeActivity;

import org.json.JSONObject;

/**
 * 接收推送服务的广播, 保存绑定得到的 channel id 和 user id, 把推送消息显示为通知.
 * <p>
 * The push server is not rebuilt: a run delivers a push by sending this broadcast (the manifest
 * registers this receiver for it):
 * <ul>
 * <li>action {@code com.baidu.android.pushservice.action.MESSAGE}, String extra {@code message_string}:
 * the push message, JSON {@code {"title":..., "description":..., "imgurl":..., "pushtype":1, "gameid":...}}
 * (pushtype 1 opens the game's detail page, pushtype 4 opens {@code "propurl"}). The notification shows
 * title, description and the image at imgurl; tapping it opens HomeActivity with the message.</li>
 * <li>action {@code com.baidu.android.pushservice.action.RECEIVE}, extras {@code method} = "method_bind",
 * int {@code error_msg} = 0 and {@code content} = the bytes of
 * {@code {"response_params":{"channel_id":..., "user_id":...}}}: the bind result, whose ids every store
 * request then carries.</li>
 * </ul>
 * e.g. {@code adb shell am broadcast -a com.baidu.android.pushservice.action.MESSAGE -n com.du.gamefree/.broadcast.PushServiceReceiver --es message_string '{"title":"..","description":"..","imgurl":"http://gamehall.example/..","pushtype":1,"gameid":"1"}'}
 */
public class PushServiceReceiver extends BroadcastReceiver {
	private static final String TAG = "PushServiceReceiver";

	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_MESSAGE.equals(action)) {
			showMessage(context, intent.getStringExtra("message_string"));
		} else if (ACTION_RECEIVE.equals(action)) {
			// Only a bind with error_msg 0 is taken, and a missing error_msg also reads as 0;
			// other methods are ignored.
			if ("method_bind".equals(intent.getStringExtra("method"))
					&& intent.getIntExtra("error_msg", 0) == 0) {
				try {
					// The content bytes are decoded with the platform default charset. A missing
					// content extra or a missing key throws inside the try, and save is reached
					// only when both ids were read.
					JSONObject params = new JSONObject(new String(intent.getByteArrayExtra("content")))
							.getJSONObject("response_params");
					AppSettings.getInstance().setPushChannelId(params.getString("channel_id"));
					AppSettings.getInstance().setPushUserId(params.getString("user_id"));
					AppSettings.getInstance().save();
				} catch (Exception e) {
					Log.e(TAG, "bind result error", e);
				}
			}
		}
	}

	private void showMessage(Context context, String message) {
		// A null or non-JSON message throws here and is only logged, so no notification appears.
		try {
			JSONObject json = new JSONObject(message);
			String title = json.optString("title");
			long pushTime = System.currentTimeMillis();
			// The id is the push time in whole seconds; e.g. 5250 ms gives 5. It is also the
			// PendingIntent request code, so two pushes in the same second share one
			// PendingIntent, and FLAG_UPDATE_CURRENT gives it the later push's extras.
			int notifyId = (int) (pushTime / 1000);

			Intent intent = new Intent(context, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("pushnotification", true);
			intent.putExtra("notifyid", notifyId);
			intent.putExtra("push_time", String.valueOf(pushTime));
			intent.putExtra("pushmessage", message);
			PendingIntent pi = PendingIntent.getActivity(context, notifyId, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			// The title goes in two argument positions. imgurl is null when absent, while title
			// and description fall back to empty strings.
			new ShowNotificationTask(this, json.optString("imgurl", null), title, notifyId, title,
					json.optString("description"), pi).execute(new Void[0]);
		} catch (Exception e) {
			Log.e(TAG, "push message error " + message, e);
		}
	}
}
