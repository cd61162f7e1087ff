/*
 * Performs one download on an executor thread. run reads the row and marks it running, then opens
 * the URL, with a Range header when part of the file exists. It streams the body into the save
 * path, writes byte counts to the table and sends progress reports, then records the final status.
 * stop only raises a flag that the copy loop and every status or report write check, so a stopped
 * worker ends quietly and leaves the row as pause or removal left it.
 */
package com.du.gamefree.download;

import android.content.Context;
import android.util.Log;

import com.du.gamefree.app.AppDataManager;
import com.du.gamefree.download.DownloadConfiguration.DownloadItemOutput;
import com.du.gamefree.download.DownloadConfiguration.DownloadItemOutput.DownloadStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs one download over HTTP. A file already partly there is continued with a Range request.
 */
public class DownloadHelper implements Runnable {

	/**
	 * Told of each step of a running download.
	 */
	public interface DownloadProgressCallback {
		void onDownloading(long downloadId, String totalSize, String description, String savedFilePath,
				String url, long currentBytes, long totalBytes);
	}

	private static final String TAG = "DownloadHelper";

	private final Context context;
	private final long downloadId;
	/**
	 * volatile because stop is called from another thread while run polls it in the copy loop.
	 */
	private volatile boolean stopped;

	DownloadHelper(Context context, long downloadId) {
		this.context = context;
		this.downloadId = downloadId;
	}

	long getDownloadId() {
		return downloadId;
	}

	void stop() {
		stopped = true;
	}

	boolean isStopped() {
		return stopped;
	}

	@Override
	public void run() {
		DownloadItemOutput item = DownloadUtil.getDownloadInfo(context, downloadId);
		// A missing row, or a stop before the start, ends the worker at once. finished still
		// clears it from the running map so a later resume can start it.
		if (item == null || !DownloadUtil.setStatus(this, context, DownloadStatus.STATUS_RUNNING, 0)) {
			DownloadUtil.finished(this);
			return;
		}
		File file = new File(item.getSavePath());
		// The existing file length is the resume point; a 40000-byte partial file asks for
		// bytes=40000-.
		long current = file.exists() ? file.length() : 0;
		long total = item.getTotalBytes();
		HttpURLConnection connection = null;
		DownloadStatus result = DownloadStatus.STATUS_FAILED;
		int reason = 0;
		try {
			connection = (HttpURLConnection) new URL(item.getUrl()).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			if (current > 0) {
				connection.setRequestProperty("Range", "bytes=" + current + "-");
			}
			int code = connection.getResponseCode();
			boolean append = false;
			// A 206 response means the range was honoured, so the worker appends. The total is the
			// part on disk plus the remaining length, for example 40000 + 60000 = 100000.
			if (code == HttpURLConnection.HTTP_PARTIAL) {
				append = true;
				total = current + connection.getContentLength();
			} else if (code == HttpURLConnection.HTTP_OK) {
				current = 0;
				total = connection.getContentLength();
			} else if (code == 416 && current > 0 && current == total) {
				result = DownloadStatus.STATUS_SUCCESSFUL;
			} else {
				reason = code;
			}
			if (code == HttpURLConnection.HTTP_PARTIAL || code == HttpURLConnection.HTTP_OK) {
				DownloadUtil.setBytes(context, downloadId, current, total);
				InputStream in = connection.getInputStream();
				FileOutputStream out = new FileOutputStream(file, append);
				try {
					byte[] buffer = new byte[8192];
					long lastReport = 0;
					int n;
					while (!stopped && (n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						current += n;
						long now = System.currentTimeMillis();
						// Table writes and reports happen at most once per 500 ms; lastReport
						// starts at 0, so the first chunk read is reported.
						if (now - lastReport >= 500) {
							lastReport = now;
							DownloadUtil.setBytes(context, downloadId, current, total);
							report(item, current, total);
						}
					}
				} finally {
					// Both streams close even when a read or write throws; the IOException then
					// reaches the catch with the bytes written so far on disk.
					out.close();
					in.close();
				}
				DownloadUtil.setBytes(context, downloadId, current, total);
				// A stopped worker sends no report and keeps the failed result, which the stopped
				// check in setStatus then drops.
				if (!stopped) {
					report(item, current, total);
					// a connection that ends before the announced length leaves the rest to a resume
					result = total < 0 || current >= total ? DownloadStatus.STATUS_SUCCESSFUL : DownloadStatus.STATUS_FAILED;
				}
			}
		} catch (IOException e) {
			Log.e(TAG, "download " + downloadId + " failed", e);
			// Saves the count reached; result stays failed, and a resume continues from the file's
			// length.
			DownloadUtil.setBytes(context, downloadId, current, total);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		// Leaving the running map before the final status lets a resume arriving after that status
		// find the id free.
		DownloadUtil.finished(this);
		// onDownloadFinished gets a fresh read of the row, including the status just written, and
		// only when the worker was not stopped.
		if (DownloadUtil.setStatus(this, context, result, reason)) {
			AppDataManager.onDownloadFinished(DownloadUtil.getDownloadInfo(context, downloadId));
		}
	}

	/**
	 * Under the engine's lock, so that no report follows a pause or removal.
	 */
	private void report(DownloadItemOutput item, long current, long total) {
		DownloadProgressCallback callback = DownloadUtil.getProgressCallback();
		synchronized (DownloadUtil.running) {
			if (callback != null && !stopped) {
				callback.onDownloading(downloadId, String.valueOf(total), item.getTitle(), item.getSavePath(),
						item.getUrl(), current, total);
			}
		}
	}
}
