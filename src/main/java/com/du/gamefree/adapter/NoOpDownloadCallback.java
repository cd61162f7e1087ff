/*
 * Download callback that ignores both its start and resume results. The adapter passes it when
 * continuing a download, so nothing in the list changes when the download completes.
 */
package com.du.gamefree.adapter;

import com.du.gamefree.mode.DownloadResultListener;

class NoOpDownloadCallback implements DownloadResultListener {
     final DownloadListAdapter adapter;
     NoOpDownloadCallback(DownloadListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override // com.du.gamefree.mode.DownloadResultListener
    public void onDownloadResult(String url, boolean succeed, long id, String savePath, Integer errorCode) {
    }

    @Override // com.du.gamefree.mode.DownloadResultListener
    public void onResumeDownloadResult(String url, boolean succeed, Integer errorCode) {
    }
}
