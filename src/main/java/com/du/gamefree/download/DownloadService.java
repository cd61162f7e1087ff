/*
 * Android service that cannot be bound; each start command restarts downloads left pending or
 * running.
 */
package com.du.gamefree.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the download engine running in the background and takes up the downloads left
 * unfinished when the process last ended.
 */
public class DownloadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		DownloadUtil.resumeUnfinished(this);
		// START_STICKY has the system recreate the service after it is killed, which runs the
		// resume again.
		return START_STICKY;
	}
}
