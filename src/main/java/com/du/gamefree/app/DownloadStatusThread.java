/*
 * Runs AppDataManager.checkDownloadStatus for one package off the calling thread, passing the
 * listener through, and sends the download-changed broadcast only after the check returns.
 */
package com.du.gamefree.app;

import com.du.gamefree.broadcast.BroadcastHelper;
import com.du.gamefree.mode.DownloadResultListener;

class DownloadStatusThread extends Thread  {
	
	private final String packageName;
	private final DownloadResultListener downloadMode;
	DownloadStatusThread(String packageName, DownloadResultListener downloadMode) {
		this.packageName = packageName;
		this.downloadMode = downloadMode;
	}
	
	@Override
	public void run() {
		
		AppDataManager.checkDownloadStatus(this.packageName,this.downloadMode);
		
		BroadcastHelper.sendDownloadChanged();
	}
}
