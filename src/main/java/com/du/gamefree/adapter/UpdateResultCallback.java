/*
 * Receives results of the downloads that the adapter starts or resumes for its update items, and
 * matches each result to an item by download URL in the adapter's updateItems list. A successful
 * start stores the new download id and save path on the matched item. Failures and URLs with no
 * match change nothing.
 */
package com.du.gamefree.adapter;

import com.du.gamefree.mode.DownloadResultListener;
import com.du.gamefree.mode.UpdatableAppInfo;

import java.util.List;

public class UpdateResultCallback implements DownloadResultListener {
     final DownloadListAdapter adapter;

    UpdateResultCallback(DownloadListAdapter adapter) {
        this.adapter = adapter;
    }

    // returns the last update item whose download url matches
    private UpdatableAppInfo findUpdateItem(String downloadUrl) {
        UpdatableAppInfo found = null;
        if (adapter.updateItems != null) {
            List list = adapter.updateItems;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                UpdatableAppInfo appInfo = (UpdatableAppInfo) list.get(i);
                // Calls equals on the incoming URL, so an item whose URL is null never matches.
                if (downloadUrl.equals(appInfo.getDownloadUrl())) {
                    found = appInfo;
                }
            }
        }
        return found;
    }

    @Override
    public void onDownloadResult(String downloadUrl, boolean succeed, long id, String savePath, Integer errorCode) {
        UpdatableAppInfo info = findUpdateItem(downloadUrl);
        // A failed result keeps the item's earlier id and save path.
        if (info != null && succeed) {
            info.setDownloadId(id);
            info.setSaveDest(savePath);
        }
    }

    @Override
    public void onResumeDownloadResult(String downloadUrl, boolean succeed, Integer errorCode) {
        UpdatableAppInfo app = findUpdateItem(downloadUrl);
        if (app == null) {
        }
    }
}
