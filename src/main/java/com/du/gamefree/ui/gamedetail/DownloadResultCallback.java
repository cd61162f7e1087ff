/*
 * Receives download start and resume results for one PackageMode. Only the start result is used,
 * copying the returned download id into that PackageMode; resume results are ignored.
 */
package com.du.gamefree.ui.gamedetail;

import com.du.gamefree.mode.DownloadResultListener;
import com.du.gamefree.mode.PackageMode;

class DownloadResultCallback implements DownloadResultListener {
    final DownloadClickListener clickListener;
    private final PackageMode mode;

    DownloadResultCallback(
            DownloadClickListener downloadClickListener,
            PackageMode packageMode) {
        clickListener = downloadClickListener;
        mode = packageMode;
    }

    @Override
    public void onDownloadResult(String url, boolean success,
            long downloadId, String message, Integer code) {
        // Stored whether or not success is true.
        mode.downloadId = downloadId;
    }

    @Override
    public void onResumeDownloadResult(String url,
            boolean success, Integer code) {
    }
}
