/*
 * Runnable that looks up the AppEntry for a download id in AppDataStore and, if one is found,
 * passes its app id, package name and download id to TaskManager. If no entry is found, it only
 * logs the miss.
 */
package com.du.gamefree.tools.install;

import android.util.Log;

import com.du.gamefree.app.AppDataStore;
import com.du.gamefree.app.GameTingApplication;
import com.du.gamefree.download.DownloadConfiguration.DownloadItemOutput;
import com.du.gamefree.mode.AppEntry;
import com.du.gamefree.work.TaskManager;

class SubmitDownloadTask implements Runnable {

	final InstallManager owner;
	private final DownloadItemOutput output;

	SubmitDownloadTask(InstallManager aInstallMgr, DownloadItemOutput aOutput) {
		owner = aInstallMgr;
		output = aOutput;
	}

	public void run() {

		try {
			AppDataStore dataStore = AppDataStore
					.getInstance(GameTingApplication.getInstance());
			AppEntry entry = dataStore.findByDownloadId(output.getDownloadId(),
					false);
			// A null entry means no stored app matches this download id, so nothing is submitted.
			if (entry == null) {
				Log.e("BackAppListener",
						"[submit]错误Error for " + output.getAppData() + " "
								+ output.getTitle());
			} else {
				Log.i("BackAppListener",
						"[submit]没有错误 for " + output.getAppData() + " "
								+ output.getTitle());
				TaskManager.getInstance().submit(entry.getAppId(), entry.getPackageName(),
						entry.getDownloadId());
			}
		} catch (Exception e) {
			// Any lookup or submit failure is printed and swallowed, so run never throws to
			// whatever executes it.
			e.printStackTrace();
		}

	}

}
