/*
 * Checks in the background whether a package is installed and, if it is not, starts a download for
 * it in onPostExecute. doInBackground asks the package manager for the package info.
 * downloadIfMissing keeps a boolean in the config preferences, keyed by package name, so each
 * package is enqueued only once.
 */
package com.du.gamefree.app;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Environment;

class InstallCheckTask extends AsyncTask<String, Integer, Boolean> {

	InstallCheckTask(final GameTingApplication app, String packageName,
			String url, String title) {
		this.application = app;
		this.packageName = packageName;
		this.url = url;
		this.title = title;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return this.isPackageInstalled(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		this.downloadIfMissing(result);
		return;
	}

	protected Boolean isPackageInstalled(String... params) {
		boolean exists = false;

		try {
			// getPackageInfo throws when the package is absent; the exception is caught here, so
			// the result stays false.
			PackageInfo info = this.application.getPackageManager()
					.getPackageInfo(this.packageName, 0);
			if (null != info) {
				exists = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return exists;
	}

	protected void downloadIfMissing(Boolean exists) {
		SharedPreferences sp = this.application.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		if (exists.equals(Boolean.FALSE)) {
			boolean downloaded = sp.getBoolean(this.packageName, false);
			if (!downloaded) {
				// The flag is written before the enqueue, so a failed enqueue is not tried again
				// on a later check.
				sp.edit().putBoolean(this.packageName, true).commit();
				DownloadManager dm = (DownloadManager) this.application
						.getSystemService(Context.DOWNLOAD_SERVICE);
				GameTingApplication.enqueueDownload(this.url, this.title,
						Environment.getExternalStorageDirectory()
								.getAbsolutePath(), dm);
			}
		}

		return;
	}

	final GameTingApplication application;
	private final String packageName;
	private final String url;
	private final String title;

}
