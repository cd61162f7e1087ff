/*
 * Wraps DownloadTaskManager's DownloadStore for the UI and the receivers. Entry reads pass through
 * withState, which overlays the live download engine state and the package registry's status onto
 * each stored AppEntry, so lists show current progress. The update lists come straight from the
 * store and are only filtered. Changes to install status or entries are broadcast after the write.
 */
package com.du.gamefree.app;

import android.content.Context;

import com.du.gamefree.broadcast.BroadcastActions;
import com.du.gamefree.cache.DownloadStore;
import com.du.gamefree.cache.DownloadTaskManager;
import com.du.gamefree.download.DownloadConfiguration.DownloadItemOutput;
import com.du.gamefree.download.DownloadUtil;
import com.du.gamefree.mode.AppEntry;
import com.du.gamefree.mode.InstalledAppInfo;
import com.du.gamefree.mode.PackageKey;
import com.du.gamefree.mode.PackageMode;
import com.du.gamefree.mode.UpdatableAppInfo;
import com.du.gamefree.tools.install.InstallMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's records as the UI and the receivers ask for them: download entries, installed games,
 * pending and ignored updates. Changes are broadcast so that the caches and the manager tab reload.
 */
public class AppDataStore {

	static AppDataStore instance;

	private final Context context;

	private AppDataStore(Context context) {
		// Holding the application context stops the singleton from retaining an activity; the
		// passed context is kept only when it has no application context.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized AppDataStore getInstance(Context context) {
		// Created once; contexts passed to later calls are ignored.
		if (instance == null) {
			instance = new AppDataStore(context);
		}
		return instance;
	}

	private DownloadStore store() {
		return DownloadTaskManager.getStore();
	}

	/**
	 * Sets what the download engine and the package registry know on the entry: its download
	 * status, byte counts, APK path and package status.
	 */
	private AppEntry withState(AppEntry entry) {
		if (entry == null) {
			return null;
		}
		DownloadItemOutput output = DownloadUtil.getDownloadInfo(context, entry.getDownloadId());
		if (output != null) {
			entry.setDownloadStatus(output.getStatus());
			entry.setCurrentBytes(output.getCurrentBytes());
			entry.setTotalBytes(output.getTotalBytes());
			// An APK path already stored on the entry is not replaced by the download's save path.
			if (entry.getApkPath() == null) {
				entry.setApkPath(output.getSavePath());
			}
		}
		PackageKey key = new PackageKey(entry.getPackageName(), entry.getVersionName(), entry.getVersionCode(), entry.getDownloadUrl(), entry.getGameId());
		PackageMode mode = PackageModeRegistry.queryPackageModes(key).get(key);
		if (mode != null) {
			// The registry's status overrides the stored one, and entries with no registered mode
			// keep theirs.
			entry.setStatus(mode.status);
		}
		return entry;
	}

	private List withState(List entries) {
		// Modifies the entries in place and returns the same list.
		for (Iterator it = entries.iterator(); it.hasNext();) {
			withState((AppEntry) it.next());
		}
		return entries;
	}

	/**
	 * Pending updates that are not ignored, plus downloads not installed yet.
	 */
	public int getPendingCount() {
		// Example: 3 pending updates with 1 ignored, and 4 downloads with 2 installed, give 2 + 2
		// = 4.
		return getUpdatableList(true).size() + getDownloadList(false).size();
	}

	/**
	 * The download entries, newest first; with installedToo also those whose package got installed.
	 */
	public List getDownloadList(boolean installedToo) {
		List list = withState(store().listDownloads());
		if (installedToo) {
			return list;
		}
		List result = new ArrayList();
		for (Iterator it = list.iterator(); it.hasNext();) {
			AppEntry entry = (AppEntry) it.next();
			// Any InstallMode other than INSTALLED counts as not yet installed.
			if (entry.getInstallStatus() != InstallMode.INSTALLED) {
				result.add(entry);
			}
		}
		return result;
	}

	/**
	 * The pending updates; with skipIgnored, without the ignored ones.
	 */
	public List getUpdatableList(boolean skipIgnored) {
		List list = store().listPending();
		if (!skipIgnored) {
			return list;
		}
		List result = new ArrayList();
		for (Iterator it = list.iterator(); it.hasNext();) {
			UpdatableAppInfo info = (UpdatableAppInfo) it.next();
			if (!info.isIgnoreUpdate()) {
				result.add(info);
			}
		}
		return result;
	}

	public List getIgnoredList() {
		List result = new ArrayList();
		for (Iterator it = store().listPending().iterator(); it.hasNext();) {
			UpdatableAppInfo info = (UpdatableAppInfo) it.next();
			if (info.isIgnoreUpdate()) {
				result.add(info);
			}
		}
		return result;
	}

	public AppEntry queryApp(String packageName, boolean withDeleted) {
		return withState(store().findDownloadByName(packageName, null, withDeleted));
	}

	public AppEntry findByDownloadId(long downloadId, boolean withDeleted) {
		return withState(store().findDownloadById(Long.valueOf(downloadId), withDeleted));
	}

	public void markInstallStatus(String packageName, long downloadId, InstallMode mode, int errorReason) {
		store().updateInstallStatus(packageName, Long.valueOf(downloadId), mode, errorReason);
		// Broadcast after the write, so receivers that reload from the store see the new status.
		BroadcastActions.getInstance(context).sendAction(BroadcastActions.INSTALL_CHANGED);
	}

	public List<AppEntry> listEntries() {
		return withState(store().listDownloads());
	}

	public void removeEntry(String packageName) {
		store().removeByKey(packageName);
		BroadcastActions.getInstance(context).updateDownloadBrief(false, new String[] { packageName });
	}

	/**
	 * The download entry of this installed package and version, or null.
	 */
	public AppEntry findEntry(InstalledAppInfo info) {
		// Unlike queryApp, which passes null as the version and lets the caller choose deleted
		// entries, this passes the installed version and excludes deleted entries.
		return withState(store().findDownloadByName(info.getPackageName(), info.getVersion(), false));
	}

	/**
	 * Records that the download with this id got installed.
	 */
	public void markInstalled(String packageName, Long downloadId) {
		store().updateInstallStatus(packageName, downloadId, InstallMode.INSTALLED);
		BroadcastActions.getInstance(context).sendAction(BroadcastActions.INSTALL_CHANGED);
	}

	public InstalledAppInfo findInstalled(String packageName) {
		return store().findGame(packageName);
	}

	/**
	 * Drops the pending update of a package that is gone.
	 */
	public void removePendingUpdate(String packageName) {
		List pending = store().listPending();
		List kept = new ArrayList();
		for (Iterator it = pending.iterator(); it.hasNext();) {
			UpdatableAppInfo info = (UpdatableAppInfo) it.next();
			if (!packageName.equals(info.getPackageName())) {
				kept.add(info);
			}
		}
		// The store is rewritten only when something was dropped; for example, 5 pending updates
		// with 1 for this package are replaced by the other 4.
		if (kept.size() != pending.size()) {
			store().replaceList(kept);
		}
	}

	public void removeInstalled(InstalledAppInfo info) {
		store().removeGame(info);
	}
}
