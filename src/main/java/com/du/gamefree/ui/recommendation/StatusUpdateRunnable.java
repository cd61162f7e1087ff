/*
 * Runs on the activity's handler thread to apply one package status change to the list. It finds
 * the adapter item for the game, stores the new PackageMode on it, and rebinds that item's row if
 * the row is currently on screen.
 */
package com.du.gamefree.ui.recommendation;

import android.text.TextUtils;
import android.view.View;

import com.du.gamefree.adapter.ItemViewHolder;
import com.du.gamefree.app.GameInfo;
import com.du.gamefree.mode.PackageMode;

import java.util.Iterator;

class StatusUpdateRunnable implements Runnable {
    final PackageStatusListener listener;
    private final PackageMode mode;

    StatusUpdateRunnable(PackageStatusListener listener, PackageMode mode) {
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public void run() {
        GameInfo game = null;
        // Visible positions include header views, so they are compared with the adapter index plus
        // the header count.
        int first = listener.activity.listView.getFirstVisiblePosition();
        int last = listener.activity.listView.getLastVisiblePosition();
        int pos = 0;
        int headers = listener.activity.listView.getHeaderViewsCount();

        listener.activity.logInfo(
                "onPackageStatusChanged >> status: " + mode.status);
        if (listener.activity.adapter.getItems() != null) {
            for (Iterator<GameInfo> i = listener.activity.adapter.getItems()
                    .iterator(); i
                    .hasNext();) {
                GameInfo info = i.next();
                // An item matches on the same gameId plus either the same download URL or the same
                // package name, and only the first match is updated.
                if (info != null
                        && info.gameId.equals(mode.gameId)
                        && (info.downloadUrl.equals(mode.downloadUrl) || TextUtils.equals(mode.packageName, info.packageMode.packageName))) {
                    info.packageMode  = mode;
                    game = info;
                    break;
                }
                // On a match the loop breaks before this line, so pos ends as the adapter index of
                // the match.
                pos++;
            }
        }

        if (game != null) {
            // For example, with one header and a match at item 3, the index is 4. If the first
            // visible position is 2, the row is child 2 of the list view.
            int index = pos + headers;
            if (index >= first && index <= last) {
                View view = listener.activity.listView.getChildAt(index - first);
                if (view != null) {
                    // Rows without an ItemViewHolder tag are not rebound.
                    ItemViewHolder holder = (ItemViewHolder) view.getTag();
                    if (holder != null) {
                        view.requestFocus();
                        holder.bind(game);
                        // 重绘以更新Progress进度
                        view.invalidate();
                    }
                }
            }
        }
    }
}
