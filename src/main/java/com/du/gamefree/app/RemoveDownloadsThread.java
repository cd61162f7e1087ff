/*
 * Removes one download on a worker thread. It reads the download's info, marks it deleted in
 * DownloadTaskManager and removes it from the download store. When deleteFiles is set, it also
 * notifies PackageModeRegistry and clears the stored record. Any exception is logged, and the
 * download-brief broadcast is sent afterwards in every case.
 */
package com.du.gamefree.app;

import android.util.Log;

import com.du.gamefree.broadcast.BroadcastActions;
import com.du.gamefree.cache.DownloadTaskManager;
import com.du.gamefree.download.DownloadConfiguration.DownloadItemOutput;
import com.du.gamefree.download.DownloadUtil;

class RemoveDownloadsThread extends Thread {

	RemoveDownloadsThread(final long id, final boolean deleteFiles) {
		this.downloadId = id;
		this.deleteFiles = deleteFiles;
	}

	@Override
	public void run() {
		final GameTingApplication application = GameTingApplication
				.getInstance();
		try {
			// The info is read first so that its app data and URL are at hand for the registry
			// calls after the removal.
			DownloadItemOutput info = DownloadUtil.getDownloadInfo(application,
					this.downloadId);
			DownloadTaskManager.getInstance().markDeleted(
					true, new long[] { this.downloadId });
			// Non-positive ids skip removeDownload but still go through markDeleted.
			if (this.downloadId > 0) {
				DownloadUtil.removeDownload(application, true, this.downloadId);
			}
			if (info != null && deleteFiles) {
				PackageModeRegistry
						.onDownloadRemoved(PackageModeRegistry
								.parseAppData(info.getAppData()).gameId,
								info.getUrl(), this.downloadId);
			}
			if (info != null && deleteFiles) {
				PackageModeRegistry.clearDownloadRecord(info);
			}
		} catch (Exception e) {
			Log.e(PackageModeRegistry.logTag, "removeDownloadGames Error!", e);
		}
		BroadcastActions.getInstance(application).updateDownloadBrief(false, new String[0]);
	}

	private final long downloadId;
	private final boolean deleteFiles;
}
