/*
 * Links one PackageMode to the id the download engine assigned: when AppDataManager reports a
 * started download through onDownloadResult, the id is written onto that mode.
 */
package com.du.gamefree.adapter;

import com.du.gamefree.mode.DownloadResultListener;
import com.du.gamefree.mode.PackageMode;

/**
 * Copies the download id onto the PackageMode whether or not the download succeeded. Resume
 * results are ignored.
 */
class SaveDownloadIdCallback implements DownloadResultListener {
    final DownloadListAdapter adapter;
    
    private final PackageMode mode;

     SaveDownloadIdCallback(DownloadListAdapter adapter, PackageMode mode) {
        this.adapter = adapter;
        this.mode = mode;
    }

    @Override // com.du.gamefree.mode.DownloadResultListener
    public void onDownloadResult(String url, boolean succeed, long id, String savePath, Integer errorCode) {
        // When called from AppDataManager.downloadApp, this runs on the DownloadAppThread, not the
        // main thread.
        this.mode.downloadId = id;
    }

    @Override // com.du.gamefree.mode.DownloadResultListener
    public void onResumeDownloadResult(String url, boolean succeed, Integer errorCode) {
    }
}
