/*
 * Click handler for a group header's option view; it makes the adapter refresh the update
 * downloads.
 */
package com.du.gamefree.adapter;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final DownloadListAdapter adapter;
    
     RefreshClickListener(DownloadListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.refreshDownloadStatus();
    }
}
