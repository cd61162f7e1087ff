package com.du.gamefree.mode;

public interface DownloadResultListener {
	/**
	 * errorCode is a boxed Integer, so implementations must tolerate null before unboxing.
	 */
	public void onDownloadResult(String url, boolean success, long downloadId, String saveDest, Integer errorCode);
	
	public void onResumeDownloadResult(String url, boolean success, Integer errorCode);
}
