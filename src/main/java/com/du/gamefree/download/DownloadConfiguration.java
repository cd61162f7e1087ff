/*
 * Gives a read-only view of one download. DownloadItemOutput has a package-private constructor, so
 * only classes in this package build it. It carries a DownloadStatus whose numbers are the ones
 * kept in the engine's status column. Outside code reads the values through getters and cannot
 * change them.
 */
package com.du.gamefree.download;

/**
 * What the download engine reports about its downloads.
 */
public class DownloadConfiguration {

	/**
	 * A snapshot of one download: its id, source URL, title, the app-data string stored with it,
	 * where it is saved, its byte counts and its status.
	 */
	public static class DownloadItemOutput {

		public enum DownloadStatus {
			/**
			 * Each value is a distinct bit (4, 8, 16, 32, 64), stored as one integer and mapped
			 * back by fromValue.
			 */
			STATUS_PENDING(4), STATUS_RUNNING(8), STATUS_PAUSED(16), STATUS_FAILED(32), STATUS_SUCCESSFUL(64);

			private final int value;

			DownloadStatus(int value) {
				this.value = value;
			}

			/**
			 * The matching PackageMode status.
			 */
			public int getValue() {
				return value;
			}

			public static DownloadStatus fromValue(int value) {
				for (DownloadStatus s : values()) {
					if (s.value == value) {
						return s;
					}
				}
				// An unknown number, such as 0 or 128, is read as failed rather than throwing. A
				// download with an unrecognised status therefore looks failed, and resumeDownload
				// will start it again.
				return STATUS_FAILED;
			}
		}

		private final long downloadId;
		private final String url;
		private final String title;
		private final String appData;
		private final String savePath;
		/**
		 * totalBytes is -1 until a server response gives a length, and stays -1 if the server
		 * never sends one.
		 */
		private final long currentBytes;
		private final long totalBytes;
		private final DownloadStatus status;
		/**
		 * reason is the HTTP code of an unexpected response, 803 after a pause, or 0.
		 */
		private final int reason;

		DownloadItemOutput(long downloadId, String url, String title, String appData, String savePath,
				long currentBytes, long totalBytes, DownloadStatus status, int reason) {
			this.downloadId = downloadId;
			this.url = url;
			this.title = title;
			this.appData = appData;
			this.savePath = savePath;
			this.currentBytes = currentBytes;
			this.totalBytes = totalBytes;
			this.status = status;
			this.reason = reason;
		}

		public long getDownloadId() {
			return downloadId;
		}

		public String getUrl() {
			return url;
		}

		public String getTitle() {
			return title;
		}

		public String getAppData() {
			return appData;
		}

		public String getSavePath() {
			return savePath;
		}

		public long getCurrentBytes() {
			return currentBytes;
		}

		public long getTotalBytes() {
			return totalBytes;
		}

		public DownloadStatus getStatus() {
			return status;
		}

		public int getReason() {
			return reason;
		}
	}
}
