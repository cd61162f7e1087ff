/*
 * Finds the adapter item that a package change belongs to and stores the new package state on it.
 * If that item's row is on screen, it rebinds and redraws the row.
 */
package com.du.gamefree.ui.catelist;

import android.view.View;

import com.du.gamefree.adapter.ItemViewHolder;
import com.du.gamefree.app.GameInfo;
import com.du.gamefree.mode.PackageMode;

/**
 * 由游戏包内容更新时所执行的类
 */
class PackageUpdateRunnable implements Runnable {
    final PackageUpdateListener listener;
    private final PackageMode mode;

    PackageUpdateRunnable(final PackageUpdateListener listener, final PackageMode mode) {
        super();

        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public void run() {

        int packagePosition = 0;
        GameInfo packageInfo = null;
        /**
         * 获取当前可视列表中第一个元素的项
         */
        int firstVisibleItem = this.listener.activity.listView.getFirstVisiblePosition();
        /**
         * 获取当前可视列表中最后一个元素的项
         */
        int lastVisibleItem = this.listener.activity.listView.getLastVisiblePosition();
        if (null != this.listener.activity.adapter.getItems()) {
            for (GameInfo item : this.listener.activity.adapter.getItems()) {
                if (null != item) {
                    // An item matches on the game id plus either the download URL or the download
                    // id.
                    if ((item.gameId.equals(this.mode.gameId) &&
                        (item.downloadUrl.equals(this.mode.downloadUrl) || this.mode.downloadId == item.packageMode.downloadId))) {
                        packageInfo = item;
                        item.packageMode = this.mode;
                        break;
                    }
                }

                // The break skips this step for the matched item, so the counter ends as that
                // item's index.
                packagePosition++;
            }
        }

        // Rows off screen are not redrawn; the new state stays stored on the item.
        if (null != packageInfo && packagePosition >= firstVisibleItem &&
                packagePosition <= lastVisibleItem) {
            // List children are numbered from the first visible row: with rows 4 to 9 shown, a
            // match at 6 is child 2.
            View convertView = this.listener.activity.listView.getChildAt(packagePosition - firstVisibleItem);
            if (null != convertView) {
                ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
                if (null != holder) {
                    convertView.requestFocus();
                    holder.bind(packageInfo);
                    convertView.invalidate();
                }
            }
        }
    }

}
