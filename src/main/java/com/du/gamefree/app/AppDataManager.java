/*
 * Drives each game download along a fixed path. startDownload spawns a DownloadAppThread, whose
 * downloadApp records a PackageMark for the URL, reuses or adds the download in DownloadUtil,
 * stores an AppEntry, resumes it and publishes the resulting PackageMode. The engine later calls
 * onDownloadFinished, which either hands a patch to a merge thread or submits the APK for install
 * and rechecks status on another thread. All state is static and shared across these threads:
 * marks and resultListeners keyed by download URL, the registry's modes, and the callback list,
 * hence the concurrent collections. updatePackageMode is the single place where a mode is stored
 * and published.
 */
package com.du.gamefree.app;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;

import com.du.gamefree.broadcast.BroadcastHelper;
import com.du.gamefree.cache.DownloadTaskManager;
import com.du.gamefree.download.DownloadConfiguration.DownloadItemOutput;
import com.du.gamefree.download.DownloadConfiguration.DownloadItemOutput.DownloadStatus;
import com.du.gamefree.download.DownloadUtil;
import com.du.gamefree.mode.AppDetail;
import com.du.gamefree.mode.AppEntry;
import com.du.gamefree.mode.DownloadResultListener;
import com.du.gamefree.mode.MergeItem;
import com.du.gamefree.mode.PackageKey;
import com.du.gamefree.mode.PackageMark;
import com.du.gamefree.mode.PackageMode;
import com.du.gamefree.mode.UpdatableAppInfo;
import com.du.gamefree.tools.FreeGameManager;
import com.du.gamefree.tools.install.InstallManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts, pauses, resumes and removes game downloads through the worker threads of this package,
 * keeps each game's PackageMode and tells the registered PackageCallbacks of every change.
 */
public class AppDataManager {

	public static boolean DEBUG = false;
	public static String TAG = "AppDataManager";

	/**
	 * Patch updates waiting for their merge.
	 */
	public static Collection<PackageMode> pendingMerges = Collections.synchronizedList(new ArrayList<PackageMode>());

	private static MessageHandler messageHandler;

	/**
	 * Copy-on-write, so publish can iterate while other threads add or remove callbacks;
	 * addPackageCallback keeps each callback at most once and ignores null.
	 */
	private static final List<PackageCallback> callbacks = new CopyOnWriteArrayList<PackageCallback>();

	/**
	 * What each download URL fetches.
	 */
	static final Map<String, PackageMark> marks = new ConcurrentHashMap<String, PackageMark>();

	/**
	 * Who asked for each download URL, told when it ends.
	 */
	private static final Map<String, DownloadResultListener> resultListeners = new ConcurrentHashMap<String, DownloadResultListener>();

	public static void initialize() {
		// Each call registers a fresh DownloadProgressListener with DownloadUtil.
		DownloadUtil.init(GameTingApplication.getInstance(), new DownloadProgressListener());
	}

	public static void addPackageCallback(PackageCallback callback) {
		if (callback != null && !callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public static void removePackageCallback(PackageCallback callback) {
		callbacks.remove(callback);
	}

	public static Map<PackageKey, PackageMode> queryPackages(PackageKey... keys) {
		return PackageModeRegistry.queryPackageModes(keys);
	}

	public static void startDownload(AppDetail appDetail, DownloadResultListener listener) {
		startDownload(appDetail, listener, null);
	}

	/**
	 * A game with a bound game also fetches that one, through the system download manager.
	 */
	public static void startDownload(AppDetail appDetail, DownloadResultListener listener, String bindGameId) {
		// The download runs on its own thread with count 0 and fullApk false, so an update that
		// has a patch fetches the patch first. The bound game is requested in parallel, and its
		// answer goes to ResultCallback.
		new DownloadAppThread("download", appDetail, listener, 0, false).start();
		// An empty bindGameId is treated like null.
		if (bindGameId != null && bindGameId.length() > 0) {
			FreeGameManager.getInstance().requestGameInfo(bindGameId, "", new ResultCallback());
		}
	}

	public static void addDownloadTasks(List<AppDetail> appDetails, DownloadResultListener listener) {
		// Each detail gets its own DownloadAppThread, so with several details the downloads are
		// added in no fixed order.
		for (AppDetail appDetail : appDetails) {
			startDownload(appDetail, listener);
		}
	}

	static void downloadApp(AppDetail appDetail, DownloadResultListener listener, int count, boolean fullApk) {
		Context context = GameTingApplication.getInstance();
		String url = appDetail.getDownloadUrl();
		String title = appDetail.getName();
		String packageName = appDetail.getPackageName();
		String gameId = appDetail.getGameId();
		String iconUrl = appDetail.getIconUrl();
		String versionName = appDetail.getVersionName();
		int versionCode = appDetail.getVersionInt();
		// An update with a patch fetches only the patch (fullApk: the full APK, after a failed merge).
		UpdatableAppInfo update = DownloadTaskManager.getStore().findUpdate(packageName);
		// Example: when the update's full URL equals this detail's URL and fullApk is false, url
		// becomes update.getChangeLog(). That URL is then the key for marks, resultListeners and
		// the stored entry, and onDownloadFinished recognises a patch by the same equality.
		if (!fullApk && update != null && update.isUpdatable() && url.equals(update.getDownloadUrl())) {
			url = update.getChangeLog();
		}

		PackageMark mark = new PackageMark();
		mark.packageName = packageName;
		mark.name = title;
		mark.versionName = versionName;
		mark.versionCode = versionCode;
		// The mark is stored before the download exists, so getPackageMark can name the game of a
		// progress event without reading the engine's app data.
		marks.put(url, mark);

		DownloadItemOutput output = DownloadUtil.getDownloadInfo(context, url);
		// A download reported as finished whose file has been deleted is removed, with true as its
		// second argument, and then added again instead of being reused.
		if (output != null && output.getStatus() == DownloadStatus.STATUS_SUCCESSFUL
				&& !new File(output.getSavePath()).exists()) {
			DownloadUtil.removeDownload(context, true, output.getDownloadId());
			output = null;
		}
		long downloadId;
		// An existing download keeps its id and gets no new AppEntry. Only a newly added download
		// is stored as an entry, stamped with the current time.
		if (output != null) {
			downloadId = output.getDownloadId();
		} else {
			downloadId = DownloadUtil.addDownload(context, url, title, PackageModeRegistry.toAppData(gameId,
					packageName, title, versionName, versionCode, iconUrl, appDetail.getSize()));
			long now = System.currentTimeMillis();
			DownloadTaskManager.getStore().insertDownload(new AppEntry(packageName, title, versionName, versionCode,
					now, null, false, null, null, appDetail.getSize(), downloadId, url, iconUrl, now, gameId, false, null));
		}
		// started once its entry is stored, which the end of the download looks up
		DownloadUtil.resumeDownload(context, downloadId);
		// Re-read by id after resuming so the save path reflects the resumed download. The
		// listener is told success at start, before the download has ended.
		output = DownloadUtil.getDownloadInfo(context, downloadId);
		if (listener != null) {
			// Kept under the URL actually downloaded, which may be the patch URL, so
			// onDownloadFinished can hand the final result to the same listener.
			resultListeners.put(url, listener);
			listener.onDownloadResult(url, true, downloadId, output.getSavePath(), null);
		}
		updatePackageMode(toPackageMode(output));
		BroadcastHelper.sendDownloadChanged();
	}

	public static void pauseDownload(long downloadId) {
		new PauseDownloadThread(downloadId).start();
	}

	public static void pauseDownloadByUrl(String url) {
		DownloadItemOutput output = DownloadUtil.getDownloadInfo(GameTingApplication.getInstance(), url);
		if (output != null) {
			pauseDownload(output.getDownloadId());
		}
	}

	public static void resumeDownload(String url, DownloadResultListener listener) {
		DownloadItemOutput output = DownloadUtil.getDownloadInfo(GameTingApplication.getInstance(), url);
		if (output != null) {
			resumeDownload(listener, output.getDownloadId());
		}
	}

	public static void resumeDownload(DownloadResultListener listener, long... downloadIds) {
		new ResumeDownloadsThread(downloadIds, listener).start();
	}

	public static void continueDownload(String url, DownloadResultListener listener) {
		// Same path as restartDownload: both resume whatever download the engine holds for url,
		// and do nothing if it holds none.
		resumeDownload(url, listener);
	}

	/**
	 * A failed download starts again where its file ends.
	 */
	public static void restartDownload(String url, DownloadResultListener listener) {
		resumeDownload(url, listener);
	}

	public static void removeDownload(long downloadId) {
		new RemoveDownloadsThread(downloadId, true).start();
	}

	/**
	 * Publishes the latest state of the package's download and tells the listener how it ended.
	 */
	static void checkDownloadStatus(String packageName, DownloadResultListener listener) {
		Context context = GameTingApplication.getInstance();
		// Stops at the first download whose app data names the package, so if one package has two
		// downloads, only the one listed first is reported.
		for (DownloadItemOutput output : DownloadUtil.getAllDownloads(context)) {
			PackageMode mode = toPackageMode(output);
			if (packageName != null && packageName.equals(mode.packageName)) {
				updatePackageMode(mode);
				if (listener != null) {
					// Only status value 64 counts as success; any other status reaches the
					// listener as a failure, with the engine's reason.
					listener.onDownloadResult(output.getUrl(), mode.status == 64, output.getDownloadId(),
							output.getSavePath(), output.getReason());
				}
				return;
			}
		}
	}

	/**
	 * Called by the download engine when a download has ended, successfully or not.
	 */
	public static void onDownloadFinished(DownloadItemOutput output) {
		if (output == null) {
			return;
		}
		if (output.getStatus() == DownloadStatus.STATUS_SUCCESSFUL) {
			PackageMode patched = toPackageMode(output);
			UpdatableAppInfo update = DownloadTaskManager.getStore().findUpdate(patched.packageName);
			// A download is a patch only when its URL equals the update's changelog URL. Its
			// listener is dropped because the merge result travels through updatePackage, which
			// tells no listener.
			if (update != null && output.getUrl().equals(update.getChangeLog())) {
				// a patch: merged with the installed APK into the new one
				resultListeners.remove(output.getUrl());
				new MergeRequestThread(patched).start();
				return;
			}
			// A successful full APK is submitted for install and then falls through to the status
			// check, which a failed download reaches directly.
			InstallManager.getInstance().submitDownload(output);
		}
		PackageMode mode = toPackageMode(output);
		// The listener is removed here, so each download's listener hears of its end at most once
		// on this path; null is passed when none was registered.
		new DownloadStatusThread(mode.packageName, resultListeners.remove(output.getUrl())).start();
	}

	/**
	 * -1 when the files dir has room for the download, else the error code.
	 */
	static int checkPackageStatus(long totalBytes) {
		File dir = GameTingApplication.getInstance().getExternalFilesDir(null);
		// Example: totalBytes of 50,000,000 with 40,000,000 usable gives 1006, and a missing
		// external files dir also gives 1006.
		if (dir == null || dir.getUsableSpace() < totalBytes) {
			return 1006;
		}
		return -1;
	}

	/**
	 * What is known of the game a download URL fetches; never null.
	 */
	static PackageMark getPackageMark(String url) {
		// When marks has no entry for url, as in a new process, the mark is rebuilt from the app
		// data stored with the download. If the engine has no such download, an empty mark is
		// returned but not cached, so a later call tries again.
		PackageMark mark = marks.get(url);
		if (mark == null) {
			mark = new PackageMark();
			DownloadItemOutput output = DownloadUtil.getDownloadInfo(GameTingApplication.getInstance(), url);
			if (output != null) {
				PackageMode mode = PackageModeRegistry.parseAppData(output.getAppData());
				mark.packageName = mode.packageName;
				mark.name = mode.name;
				mark.versionName = mode.versionName;
				mark.versionCode = mode.versionCode;
				marks.put(url, mark);
			}
		}
		return mark;
	}

	static PackageMode toPackageMode(DownloadItemOutput output) {
		if (output == null) {
			return null;
		}
		// The app data supplies the game's identity, every download field comes from the engine's
		// output, and the title only fills a missing name; savePath and apkPath both start as the
		// download's file.
		PackageMode mode = PackageModeRegistry.parseAppData(output.getAppData());
		if (mode.name == null) {
			mode.name = output.getTitle();
		}
		mode.downloadId = output.getDownloadId();
		mode.downloadUrl = output.getUrl();
		mode.currentSize = output.getCurrentBytes();
		mode.totalSize = output.getTotalBytes();
		mode.savePath = output.getSavePath();
		mode.apkPath = output.getSavePath();
		mode.status = output.getStatus().getValue();
		mode.reason = output.getReason();
		return mode;
	}

	/**
	 * Keeps the mode as its game's latest and tells the listeners. A mode that carries only its
	 * download id gets the game's identity from the download.
	 */
	static void updatePackageMode(PackageMode mode) {
		// Modes with no download id, or that already carry both a game id and a URL, skip the
		// lookup. Package name and version name only fill gaps, while game id, URL, icon and size
		// are overwritten by what the engine stored.
		if (mode.downloadId > 0 && (mode.gameId == null || mode.downloadUrl == null)) {
			PackageMode known = toPackageMode(DownloadUtil.getDownloadInfo(GameTingApplication.getInstance(), mode.downloadId));
			if (known != null) {
				mode.gameId = known.gameId;
				mode.downloadUrl = known.downloadUrl;
				if (mode.packageName == null) {
					mode.packageName = known.packageName;
				}
				if (mode.versionName == null) {
					mode.versionName = known.versionName;
				}
				mode.iconUrl = known.iconUrl;
				mode.size = known.size;
			}
		}
		// A mode without a URL is still published but is not kept in the registry's modes map.
		if (mode.downloadUrl != null) {
			PackageModeRegistry.modes.put(mode.downloadUrl, mode);
		}
		publish(mode);
	}

	static void publish(PackageMode mode) {
		for (PackageCallback callback : callbacks) {
			try {
				callback.onPackage(mode);
			} catch (RuntimeException e) {
				// a failing listener must not end the download or the others' updates
				Log.e(TAG, "package callback failed", e);
			}
		}
	}

	/**
	 * The package was installed or removed: publishes its downloads' new state.
	 */
	public static void refreshPackage(String packageName) {
		new PackageTaskThread(packageName).start();
	}

	/**
	 * Publishes again the state of every known download of the package.
	 */
	static void processPackage(String packageName) {
		// One package can have several downloads, such as a full APK and a patch, and each
		// matching URL is republished.
		for (PackageMode live : PackageModeRegistry.modes.values()) {
			if (packageName != null && packageName.equals(live.packageName)) {
				processKey(live.downloadUrl);
			}
		}
	}

	/**
	 * Publishes again the state of the game a download URL fetches.
	 */
	static void processKey(String key) {
		PackageMode live = PackageModeRegistry.modes.get(key);
		if (live != null) {
			// The key is built from the stored mode, and the registry's answer for that key
			// replaces the stored mode through updatePackageMode.
			PackageKey packageKey = new PackageKey(live.packageName, live.versionName, live.versionCode, key, live.gameId);
			updatePackageMode(queryPackages(packageKey).get(packageKey));
		}
	}

	public static void install(Activity activity, String gameId, String packageName, String apkPath) {
		installApp(activity, packageName, gameId, apkPath);
	}

	/**
	 * Installs a downloaded APK through the system installer, unless its file is gone (10), it
	 * does not parse (11) or the installed package has another signature (12: offers to uninstall
	 * it).
	 */
	public static void installApp(Activity activity, String packageName, String gameId, String apkPath) {
		// Created on first use on the main looper, so error messages 10 to 12 are delivered on the
		// main thread whichever thread called installApp.
		if (messageHandler == null) {
			messageHandler = new MessageHandler(Looper.getMainLooper());
		}
		// A null path and a deleted file both give 10.
		if (apkPath == null || !new File(apkPath).exists()) {
			messageHandler.sendEmptyMessage(10);
			return;
		}
		PackageManager pm = activity.getPackageManager();
		if (pm.getPackageArchiveInfo(apkPath, 0) == null) {
			messageHandler.sendEmptyMessage(11);
			return;
		}
		try {
			// getPackageInfo throws NameNotFoundException for a package not yet installed, which
			// skips the signature check, so a first install goes straight to InstallManager.
			PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			// The signature arrays are compared element by element, in order. For example, an APK
			// signed with a different key gives 12, carrying the activity and package name for the
			// uninstall offer.
			if (archive == null || !Arrays.equals(installed.signatures, archive.signatures)) {
				ActivityInfo ai = new ActivityInfo();
				ai.activity = activity;
				ai.packageName = packageName;
				messageHandler.obtainMessage(12, ai).sendToTarget();
				return;
			}
		} catch (PackageManager.NameNotFoundException e) {
			// not installed yet
		}
		InstallManager.getInstance().installApk(packageName, apkPath);
	}

	/**
	 * The result of a patch merge.
	 */
	public static void updatePackage(PackageMode mode, boolean success, int versionCode) {
		// The mode leaves pendingMerges whatever the outcome.
		pendingMerges.remove(mode);
		MergeItem item = DownloadTaskManager.getInstance().findItem(mode.packageName);
		if (item != null) {
			item.status = success ? 512 : 256;
			item.failedCount += success ? 0 : 1;
			DownloadTaskManager.getStore().updateMerge(item);
		}
		// the merged APK (mode.apkPath) is offered for install on the update's row
		mode.status = success ? 524288 : 256;
		UpdatableAppInfo update = DownloadTaskManager.getStore().findUpdate(mode.packageName);
		if (update != null) {
			// Switching from the patch URL to the full URL changes the mode's registry key, so the
			// next updatePackageMode stores it under the full URL.
			mode.downloadUrl = update.getDownloadUrl();
		}
		updatePackageMode(mode);
		BroadcastHelper.sendDownloadChanged();
		if (!success && update != null) {
			// the merge failed: download the full APK
			AppDetail appDetail = new AppDetail();
			appDetail.setPackageName(mode.packageName);
			appDetail.setDownloadUrl(update.getDownloadUrl());
			appDetail.setName(update.getName());
			appDetail.setGameId(update.getGameId());
			appDetail.setIconUrl(update.getIconUrl());
			appDetail.setVersionName(update.getNewVersion());
			appDetail.setVersionInt(update.getNewVersionInt());
			appDetail.setSize(update.getNewSize());
			// fullApk true makes downloadApp keep the full URL instead of switching to the patch
			// again, so a failed merge does not loop; no listener is attached.
			new DownloadAppThread("download", appDetail, null, 0, true).start();
		}
	}
}
