/*
 * Routes a row button click to the adapter by the type of the button's tag: update entries go to
 * handleUpdateItemAction and download entries to handleDownloadItemAction, while a null or other
 * tag does nothing.
 */
package com.du.gamefree.adapter;

import android.view.View;

import com.du.gamefree.mode.AppEntry;
import com.du.gamefree.mode.UpdatableAppInfo;

class ItemClickListener implements View.OnClickListener {
    final DownloadListAdapter adapter;
    
     ItemClickListener(DownloadListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag != null) {
            if (tag instanceof UpdatableAppInfo) {
                adapter.handleUpdateItemAction((UpdatableAppInfo) tag);
                return;
            }

            if (tag instanceof AppEntry) {
                adapter.handleDownloadItemAction((AppEntry) tag);
            }
        }
    }
}
