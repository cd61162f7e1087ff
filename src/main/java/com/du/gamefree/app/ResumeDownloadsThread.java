/*
 * Resumes a set of downloads, then syncs each one's state. For every requested id, it finds the
 * matching record in DownloadUtil's full list. It either reports a package-status result to the
 * callback or marks the stored PackageMode with status 4 and no reason. A download-changed
 * broadcast is sent at the end in every case, even when the ids are null.
 */
package com.du.gamefree.app;

import android.util.Log;

import com.du.gamefree.download.DownloadConfiguration.DownloadItemOutput;
import com.du.gamefree.download.DownloadUtil;
import com.du.gamefree.broadcast.BroadcastHelper;
import com.du.gamefree.mode.DownloadResultListener;
import com.du.gamefree.mode.PackageMode;

import java.util.Iterator;
import java.util.List;

class ResumeDownloadsThread extends Thread {

	private final long[] downloadIds;
	private final DownloadResultListener callback;
	
	ResumeDownloadsThread(long[] downloadIds, DownloadResultListener callback) {
		super();
		
		this.downloadIds = downloadIds;
		this.callback = callback;
	}

	@Override
	public void run() {
		GameTingApplication gameTingApplication = GameTingApplication.getInstance();
		if (downloadIds != null) {
			DownloadUtil.resumeDownload(gameTingApplication, downloadIds);
		}
		List items = DownloadUtil.getAllDownloads(gameTingApplication);
		// Each id is matched by scanning the whole list; an id with no record is skipped silently.
		if (items != null && downloadIds != null) {
			int length = downloadIds.length;
			for (int i = 0; i < length; i++) {
				long downloadId = downloadIds[i];
				for (Iterator item = items.iterator(); item.hasNext();) {
					DownloadItemOutput output = (DownloadItemOutput) item.next();
					if (output != null && downloadId == output.getDownloadId()) {
						try {
							int checkPackageStatus = AppDataManager.checkPackageStatus(output.getTotalBytes());
							// Any value other than -1 is passed to the callback with the URL and
							// false, and the stored mode is left alone; only -1 leads to the
							// status 4 update.
							if (checkPackageStatus != -1) {
								if(callback != null) {
									callback.onResumeDownloadResult(output.getUrl(),false, checkPackageStatus);	
								}
							}else {
								 PackageMode downloadMode = AppDataManager.toPackageMode(output);
								if (downloadMode != null) {
									downloadMode.status = 4;
									downloadMode.reason = null;
									AppDataManager.updatePackageMode(downloadMode);
								}
							}
						} catch (Exception exception) {
							 // A failure on one record is logged, and the loop goes on to the
							 // rest.
							 Log.e(AppDataManager.TAG, "pauseDownloadGames error", exception);
						}
					}
				}
			}
		}
		BroadcastHelper.sendDownloadChanged();
	}
}
