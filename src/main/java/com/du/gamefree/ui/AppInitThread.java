/*
 * Runs AppSettings setup off the calling thread, turning network checking off before init with the
 * activity's application context.
 */
package com.du.gamefree.ui;

import com.du.gamefree.app.AppSettings;

class AppInitThread extends Thread {
	final DownloadDialogActivity activity;

	AppInitThread(DownloadDialogActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		AppSettings settings = AppSettings.getInstance();
		settings.setNetworkCheckEnabled(false);
		settings.init(this.activity.getApplicationContext());
	}
}
