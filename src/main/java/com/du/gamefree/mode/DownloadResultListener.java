package com.du.gamefree.mode;

public interface DownloadResultListener {
	/**
	 * platform is a boxed Integer, so implementations must tolerate null before unboxing.
	 */
	public void onDownloadResult(String gameId, boolean success, long downloadId, String saveDest, Integer platform);
	
	public void onResumeDownloadResult(String gameId, boolean success, Integer platform);
}
