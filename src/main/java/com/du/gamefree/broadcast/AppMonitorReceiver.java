/*
 * Reacts to media, connectivity and package broadcasts so the stored download and install records
 * stay in line with the device. onReceive first saves the context in appContext, then picks a
 * branch by action. An unmount shows a toast. A connectivity change with a usable network starts a
 * NetworkRetryTask. Package add, remove and replace events start a PackageEventTask and are also
 * passed to BroadcastActions. onPackageAdded and onPackageRemoved match packages against
 * AppDataStore entries, update InstallManager, and then refresh AppCache.
 */
package com.du.gamefree.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Log;

import com.du.gamefree.R;
import com.du.gamefree.app.AppCache;
import com.du.gamefree.app.AppDataStore;
import com.du.gamefree.app.GameTingApplication;
import com.du.gamefree.cache.DownloadStore;
import com.du.gamefree.cache.DownloadTaskManager;
import com.du.gamefree.mode.AppEntry;
import com.du.gamefree.mode.BaseAppInfo;
import com.du.gamefree.mode.InstalledAppInfo;
import com.du.gamefree.statistics.DownloadStatistics;
import com.du.gamefree.tools.ByteUtils;
import com.du.gamefree.tools.NetworkUtil;
import com.du.gamefree.tools.install.InstallManager;
import com.du.gamefree.ui.ToastHelper;
import com.du.gamefree.work.TaskManager;

import java.util.ArrayList;
import java.util.List;

public class AppMonitorReceiver extends BroadcastReceiver {

	/**
	 * Tag used when onPackageAdded logs a caught error.
	 */
	static String installerTag = "AppInstaller";

	/**
	 * Set on every onReceive call; handleInstalledPackage reads it, so that method depends on a
	 * receive having happened first.
	 */
	Context appContext;

	/**
	 * Called only from the connectivity branch of onReceive, and only once NetworkUtil reports a
	 * usable network.
	 */
	private void scheduleNetworkRetry() {
		NetworkRetryTask task = new NetworkRetryTask(this);
		task.start();
	}

	final void handleIntent(Context context, Intent intent) {
	}

	/**
	 * Passes the intent to a PackageEventTask and starts it, instead of handling the package
	 * change inline in onReceive.
	 */
	private void handlePackageEvent(Intent intent) {
		PackageEventTask task = new PackageEventTask(this, intent);
		task.start();
	}
	
	/**
	 * Fallback used by onPackageAdded when findEntry finds nothing: it acts only when exactly one
	 * stored entry has this package name, so zero or two matches change nothing. On a unique match
	 * the entry is marked installed and recorded in the statistics, the package is added to the
	 * download white list, BroadcastActions is refreshed, the entry is removed, and a clean task
	 * is queued for its APK.
	 */
	private void handleInstalledPackage(String packageName){
		AppDataStore dataStore = AppDataStore.getInstance(appContext);
		List<AppEntry> entries = dataStore.listEntries();
		if (entries != null) {
			// Counts matches rather than stopping at the first one, so a package listed twice is
			// left untouched.
			int matchN = 0;
			AppEntry matchEntry = null;
			for (AppEntry entry : entries) {
				if (packageName.equals(entry.getPackageName())) {
					matchN++;
					matchEntry = entry;
				}
			}
			if (matchN == 1 && matchEntry != null) {
				InstallManager.markInstalled(GameTingApplication.getInstance(),matchEntry);
				DownloadStatistics.recordInstall(GameTingApplication.getInstance(), matchEntry.getName());
				DownloadStore store = DownloadTaskManager.getStore();
				// saveWhiteList takes a list, so the single package is wrapped in a one-element
				// list with an empty second field.
				BaseAppInfo info = new BaseAppInfo(packageName, "");
				List<BaseAppInfo> infos = new ArrayList<BaseAppInfo>();
				infos.add(info);
				store.saveWhiteList(infos );
				BroadcastActions.getInstance(GameTingApplication.getInstance()).refresh();
				// matchEntry is still held in memory, so its APK path stays readable after the
				// stored entry is removed.
				dataStore.removeEntry(packageName);
				TaskManager manager = TaskManager.getInstance();
				manager.addCleanTask(appContext, matchEntry.getApkPath());
			}
		}
	}

	/**
	 * The package name is the scheme-specific part of the data URI; for example,
	 * "package:com.example.game" gives "com.example.game". Any exception is logged and swallowed,
	 * so a failure never escapes the receiver.
	 */
	final void onPackageAdded(Context context, Intent intent) {
		try {
			Uri uri = intent.getData();
			String installedPackageName = uri.getSchemeSpecificPart();
			Boolean systemPackage = ByteUtils.isSystemApp(
					context.getPackageManager(), installedPackageName);
			// A null result counts the same as a system app, which also avoids unboxing a null
			// Boolean.
			if (systemPackage == null || systemPackage) {
				return;
			}
			AppDataStore dataStore = AppDataStore.getInstance(context);
			InstalledAppInfo appInfo = ByteUtils.getInstalledAppInfo(
					context.getPackageManager(), installedPackageName);
			// This app's own package, or a package with no readable install info, only loses its
			// stored entry.
			if (installedPackageName.equals("com.du.gamefree")
					|| appInfo == null) {
				dataStore.removeEntry(installedPackageName);
				return;
			}
			AppEntry entry = dataStore.findEntry(appInfo);
			TaskManager taskManager = TaskManager.getInstance();
			if (entry == null) {
				taskManager.addCheckTask(context, installedPackageName);
				handleInstalledPackage(installedPackageName);
			} else {
				// A matched entry is marked installed under its id, and a clean task is queued for
				// its downloaded APK.
				dataStore.markInstalled(installedPackageName, entry.getId());
				InstallManager.markInstalled(GameTingApplication.getInstance(),
						entry);
				taskManager.addCleanTask(context, entry.getApkPath());
				DownloadStatistics.recordInstall(GameTingApplication.getInstance(), entry.getName());
			}
			// Runs after either branch, so the download, ignored and updatable lists all show the
			// new install.
			AppCache cache = AppCache.getInstance();
			cache.refreshDownloads(context);
			cache.refreshIgnored(context);
			cache.refreshUpdatable(context);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(installerTag, "onPackageAdded Error", e);
		}
	}

	/**
	 * Reads the standard replacing extra, which is true when a remove or add is part of an update.
	 * The default is false when the extra is absent.
	 */
	final boolean isReplacing(Intent intent) {
		return intent.getBooleanExtra("android.intent.extra.REPLACING", false);
	}

	/**
	 * Drops the pending update and the installed record for the package. If exactly one stored
	 * entry matches, InstallManager marks it uninstalled. The inner try lets the cache refresh run
	 * even when that matching step throws.
	 */
	final void onPackageRemoved(Context context, Intent intent) {
		try {
			Uri uri = intent.getData();
			String packageName = uri.getSchemeSpecificPart();
			AppDataStore dataStore = AppDataStore.getInstance(context);
			InstalledAppInfo appInfo = dataStore.findInstalled(packageName);
			dataStore.removePendingUpdate(packageName);
			if (appInfo != null) {
				dataStore.removeInstalled(appInfo);
			}
			try {
				List<AppEntry> entries = dataStore.listEntries();
				if (entries != null) {
					int matchN = 0;
					AppEntry matchEntry = null;
					for (AppEntry entry : entries) {
						if (packageName.equals(entry.getPackageName())) {
							matchN++;
							matchEntry = entry;
						}
					}
					if (matchN == 1 && matchEntry != null) {
						InstallManager.getInstance().markUninstalled(matchEntry);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			AppCache cache = AppCache.getInstance();
			cache.refreshDownloads(context);
			cache.refreshIgnored(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// Stored before dispatch so the helper methods see the current context.
			appContext = context;
			String action = intent.getAction();
			// An intent with no action throws here, and the outer catch absorbs it.
			if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
			} else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
				String warn = context.getString(R.string.sdcard_unmounted);
				ToastHelper.showToast(context, warn);
			} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				if (NetworkUtil.isNetworkAvailable(context)) {
					scheduleNetworkRetry();
				}
			} else if (action.equals(Intent.ACTION_PACKAGE_ADDED)
					|| action.equals(Intent.ACTION_PACKAGE_REMOVED)
					|| action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
				// The same intent goes to the background task and to BroadcastActions.
				handlePackageEvent(intent);
				BroadcastActions.getInstance(context).handleIntent(intent);
			} else if(action.equals(BroadcastActions.DOWNLOAD_CHANGED) ||
					action.equals(BroadcastActions.INSTALL_CHANGED) ||
					action.equals(BroadcastActions.IGNORED_STATE_CHANGED) ||
					action.equals(BroadcastActions.INSTALLEDLIST_INITIALIZED) ||
					action.equals(BroadcastActions.WHITELIST_INITIALIZED)){
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
