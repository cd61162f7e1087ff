/*
 * Runnable that records a packet's install status in AppDataStore, then shows an install
 * notification whose id is the hash of the packet's install tag. On any exception it cancels that
 * notification instead and logs the error.
 */
package com.du.gamefree.tools.install;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import com.du.gamefree.app.AppDataStore;
import com.du.gamefree.app.GameTingApplication;

class MarkInstallStatusTask implements Runnable {
	
	final InstallManager owner;
	private final InstallPacket packet;
	
	MarkInstallStatusTask(InstallManager aInstallMgr, InstallPacket aPacket) {
		owner = aInstallMgr;
		packet = aPacket;
	}

	public void run() {
		
		InstallMode mode = packet.getMode();
		long downloadId = packet.downloadId;
		String packageName = packet.packageName;
		String installTag = packet.installTag;
		String title = packet.title;
		int installId = packet.installId;

		try {

			AppDataStore dataStore = AppDataStore
					.getInstance(owner.context);

			// A null installTag throws here before anything is stored, so control goes to the
			// catch, where the null check skips the cancel.
			int hashCode = installTag.hashCode();
			dataStore.markInstallStatus(packageName, downloadId, mode, installId);
			owner.showInstallNotification(GameTingApplication.getInstance(),
					hashCode, title, null, true, null);
		} catch (Exception e) {
			if (installTag != null) {
				NotificationManager notificationManager = (NotificationManager) owner.context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancel(installTag.hashCode());
			}
			Log.e("BackAppListener", "markInstallStatus Error.", e);
		}

	}

}
