/*
 * Handles app-wide messages on the given looper. A what value of 10 or 11 shows the file-deleted
 * or parse-error toast, 12 opens a dialog for the ActivityInfo carried in obj, and any other code
 * is ignored.
 */
package com.du.gamefree.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.du.gamefree.R;
import com.du.gamefree.ui.ToastHelper;
import com.du.gamefree.view.ViewHelper;

class MessageHandler extends Handler {

	MessageHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		Context context = GameTingApplication.getInstance();

		switch (msg.what) {
		case 10:
			ToastHelper.showToast(context,
					context.getString(R.string.file_deleted));
			break;
		case 11:
			ToastHelper.showToast(context,
					context.getString(R.string.parse_file_error));
			break;
		case 12:
			// Message 12 requires obj to be an ActivityInfo, or this cast throws.
			ActivityInfo ai = (ActivityInfo) msg.obj;
			ViewHelper.showDialog(ai.activity,
					100, ai.packageName,
					null, null);
			break;
		default:
			break;
		}
	}

}
