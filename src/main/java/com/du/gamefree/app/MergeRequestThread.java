/*
 * Starts a merge update for one PackageMode off the calling thread.
 */
package com.du.gamefree.app;

import android.util.Log;

import com.du.gamefree.cache.DownloadTaskManager;
import com.du.gamefree.mode.DiffInfo;
import com.du.gamefree.mode.MergeItem;
import com.du.gamefree.mode.PackageMode;
import com.du.gamefree.update.UpdateManager;

class MergeRequestThread  extends Thread {
	
	private final PackageMode mode;
	MergeRequestThread(PackageMode mode) {
		this.mode = mode;
	}
	
	@Override
	public void run() {
		if(AppDataManager.DEBUG) {
			Log.d(AppDataManager.TAG, "sendMergeRequest " + this.mode);
		}
		// A MergeItem is added and the mode queued in pendingMerges only when DownloadTaskManager
		// has no item for the package, so a repeat request doesn't duplicate them. The status
		// update and UpdateManager.update run either way.
		if (DownloadTaskManager.getInstance().findItem(this.mode.packageName) == null) {
			MergeItem item = new MergeItem(this.mode.downloadId, this.mode.downloadUrl,this.mode.savePath,this.mode.versionCode,this.mode.versionName, this.mode.gameId, this.mode.packageName, 0, -1, 128);
			DownloadTaskManager.getInstance().addItem(item);
			AppDataManager.pendingMerges.add(this.mode);
		}
		// Status 128 matches the value given to a newly added MergeItem.
		this.mode.status = 128;
		AppDataManager.updatePackageMode(this.mode);
		UpdateManager instance = UpdateManager.getInstance();
		DiffInfo diffInfo = new DiffInfo(this.mode);
		instance.update(GameTingApplication.getInstance(), diffInfo);
	}
}
