/*
 * Applies one package event to the download list. It finds the first entry with the same package
 * name and either the same version name or the same download id, sets its status, and rebinds its
 * row if that row is on screen.
 */
package com.du.gamefree.ui.manager;

import android.view.View;

import com.du.gamefree.adapter.GameItemViewHolder;
import com.du.gamefree.mode.AppEntry;
import com.du.gamefree.mode.PackageMode;

import java.util.List;

class PackageUpdateRunnable implements Runnable {
	private final PackageMode mode;
	final PackageModeListener listener;
	PackageUpdateRunnable(PackageModeListener listener, PackageMode mode) {
		super();
		this.listener = listener;
		this.mode = mode;
	}
	@Override
	public void run() {
		synchronized (listener.activity.itemLock) {
			if (listener.activity.adapter != null) {
				List<AppEntry> downloadingItems = listener.activity.adapter.getDownloadItems();
				if (downloadingItems != null && downloadingItems.size() > 0) {
					int firstVisibleItem = listener.activity.listView.getFirstVisiblePosition();
					int lastVisibleItem = listener.activity.listView.getLastVisiblePosition();
					int index = 0;
					for (AppEntry item : downloadingItems) {
						// Incremented first, so index is the entry's list position with the group
						// header at position 0.
						index++;
						if (item.getPackageName().equals(mode.packageName) &&(item.getVersionName().equals(mode.versionName) || item.getDownloadId() == mode.downloadId)) {
							item.setStatus(mode.status);				
							// Caps the last position at the download count, e.g. 3 downloads with
							// rows 0 to 6 visible gives 3, so rows of the next group aren't
							// treated as downloads.
							lastVisibleItem = lastVisibleItem >= listener.activity.adapter.getChildrenCount(0) + 1 ? listener.activity.adapter.getChildrenCount(0) :lastVisibleItem;
							if (index >= firstVisibleItem && index <= lastVisibleItem) {
								View layout = listener.activity.listView.getChildAt(index - firstVisibleItem);
								if (layout != null) {
									GameItemViewHolder holder = (GameItemViewHolder) layout.getTag();
									if (holder != null) {
										holder.bindPackage(mode);
									}
								}
							}
							break;
						}
					}
				}
			}
		}
	}
}
