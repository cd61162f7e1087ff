/*
 * Pauses one download through DownloadUtil, then reads its record back. It stores a PackageMode
 * with status 16 and reason 803 through AppDataManager, followed by a download-changed broadcast.
 */
package com.du.gamefree.app;

import android.util.Log;

import com.du.gamefree.broadcast.BroadcastHelper;
import com.du.gamefree.download.DownloadConfiguration.DownloadItemOutput;
import com.du.gamefree.download.DownloadUtil;
import com.du.gamefree.mode.PackageMode;

class PauseDownloadThread extends Thread {
	
	private final long downloadId;

	PauseDownloadThread(long downloadId) {
		this.downloadId = downloadId;
	}
	
	@Override
	public void run() {
		GameTingApplication gameTingApplication = GameTingApplication.getInstance();
		DownloadUtil.pauseDownload(gameTingApplication, this.downloadId);
		DownloadItemOutput downloadInfo = DownloadUtil.getDownloadInfo(gameTingApplication, this.downloadId);
		// If no record comes back, nothing is updated or broadcast. An exception during conversion
		// or update is logged, and the broadcast is skipped when the exception comes before it.
		if(downloadInfo != null) {
			
			try {
				 PackageMode downloadMode = AppDataManager.toPackageMode(downloadInfo);
				if (downloadMode != null) {
					downloadMode.status = 16;
					downloadMode.reason = 803;
					AppDataManager.updatePackageMode(downloadMode);
					BroadcastHelper.sendDownloadChanged();
					if(AppDataManager.DEBUG) {
					 Log.d(AppDataManager.TAG, String.format("[pauseDownloadGames] current size:%s,total size:%s for %s", downloadMode.currentSize, downloadMode.totalSize, downloadMode.name));
					}
				}
			} catch (Exception exception) {
				 Log.e(AppDataManager.TAG, "pauseDownloadGames error", exception);
			}	
		}
		 
	}
}
