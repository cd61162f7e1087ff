/*
 * Static helper that starts DownloadDialogActivity for a result and picks the dialog type by
 * whether a package name is given.
 */
package com.du.gamefree.view;

import android.app.Activity;
import android.content.Intent;

import com.du.gamefree.ui.DownloadDialogActivity;

/**
 * Opens the app's dialog activity.
 */
public class ViewHelper {

	/**
	 * Opens DownloadDialogActivity for a result under requestCode: the "uninstall the old
	 * version" dialog (alert type 3) for packageName, or the no-network dialog (alert type 1)
	 * when no package is named. arg2 and arg3 travel as the "arg2" and "arg3" extras.
	 */
	public static void showDialog(Activity activity, int requestCode, String packageName, String arg2,
			String arg3) {
		Intent intent = new Intent(activity, DownloadDialogActivity.class);
		// For example, packageName "com.a" gives alert type 3 with arg1 "com.a", and null gives
		// type 1 with a null arg1 extra.
		intent.putExtra("alert_type", packageName != null ? 3 : 1);
		intent.putExtra("arg1", packageName);
		intent.putExtra("arg2", arg2);
		intent.putExtra("arg3", arg3);
		activity.startActivityForResult(intent, requestCode);
	}
}
