/*
 * Process-wide install coordinator. init sets the application context, a main-looper result
 * handler and a background work thread, and every later method relies on them. Status changes and
 * finished downloads are posted as tasks to the work thread. install either starts
 * SilentInstallService with a parceled packet or opens the system installer. Results of silent
 * installs come back through InstallResultHandler on the main looper to onInstallResult.
 */
package com.du.gamefree.tools.install;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.du.gamefree.R;
import com.du.gamefree.app.AppDataManager;
import com.du.gamefree.app.AppDataStore;
import com.du.gamefree.app.GameTingApplication;
import com.du.gamefree.download.DownloadConfiguration.DownloadItemOutput;
import com.du.gamefree.mode.AppEntry;

import java.io.File;

/**
 * Installs downloaded games, through the system installer or silently through
 * SilentInstallService, and records what the system reports back.
 */
public class InstallManager {

	static final String TAG = "InstallManager";

	private static InstallManager instance;

	/**
	 * Application context set by init; it is null until then, so any method that reaches it
	 * earlier throws.
	 */
	Context context;

	/** results of the silent installs, on the main looper */
	InstallResultHandler resultHandler;

	/** runs the status updates and download submits off the main thread */
	private Handler workHandler;

	private InstallManager() {
	}

	public static synchronized InstallManager getInstance() {
		if (instance == null) {
			instance = new InstallManager();
		}
		return instance;
	}

	/**
	 * Called once at application start, before any install.
	 */
	public synchronized void init() {
		context = GameTingApplication.getInstance();
		resultHandler = new InstallResultHandler(this, Looper.getMainLooper());
		HandlerThread thread = new HandlerThread(TAG);
		thread.start();
		// All posted work runs in order on this one thread, so status updates and download submits
		// never overlap one another.
		workHandler = new Handler(thread.getLooper());
	}

	/**
	 * The entry's package has been installed: records it installed and shows its notification.
	 */
	public static void markInstalled(Context context, AppEntry entry) {
		InstallPacket packet = toPacket(entry);
		packet.mode = InstallMode.INSTALLED;
		InstallManager manager = getInstance();
		// The status task is only queued here, so refreshPackage is called without waiting for it
		// to finish.
		manager.workHandler.post(new MarkInstallStatusTask(manager, packet));
		AppDataManager.refreshPackage(entry.getPackageName());
	}

	/**
	 * The entry's package has been removed: records it uninstalled and drops its notification.
	 */
	public void markUninstalled(final AppEntry entry) {
		workHandler.post(new Runnable() {
			public void run() {
				AppDataStore.getInstance(context).markInstallStatus(entry.getPackageName(),
						entry.getDownloadId(), InstallMode.UNINSTALLED, 0);
				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// The notification id is the package name's hashCode, so only a notification shown
				// under that same id is removed.
				notificationManager.cancel(entry.getPackageName().hashCode());
			}
		});
		AppDataManager.refreshPackage(entry.getPackageName());
	}

	/**
	 * A download has finished: looks up its entry and submits its install task.
	 */
	public void submitDownload(DownloadItemOutput output) {
		workHandler.post(new SubmitDownloadTask(this, output));
	}

	/**
	 * Installs a finished download silently (the install task of TaskManager).
	 */
	public void installDownload(long downloadId) {
		AppEntry entry = AppDataStore.getInstance(context).findByDownloadId(downloadId, false);
		// Nothing is installed when no entry matches the id or the entry has no APK path yet; the
		// call only logs.
		if (entry == null || entry.getApkPath() == null) {
			Log.e(TAG, "no download " + downloadId + " to install");
			return;
		}
		InstallPacket packet = toPacket(entry);
		packet.mode = InstallMode.INSTALLING;
		// Setting autoInstall to true sends install to the silent service rather than to the
		// system installer.
		packet.autoInstall = true;
		install(packet);
	}

	/**
	 * Installs a package: silently when the packet asks for it, else through the system
	 * installer.
	 */
	public void install(InstallPacket packet) {
		if (packet.autoInstall) {
			Intent intent = new Intent(context, SilentInstallService.class);
			intent.putExtra(SilentInstallService.EXTRA_PACKET, packet);
			context.startService(intent);
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// apkPath must be non-null on this path, because new File(null) throws
			// NullPointerException.
			intent.setDataAndType(Uri.fromFile(new File(packet.apkPath)),
					"application/vnd.android.package-archive");
			// context is the application, not an activity, so the new-task flag is needed to start
			// an activity from it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * Installs an APK through the system installer.
	 */
	public void installApk(String packageName, String apkPath) {
		InstallPacket packet = new InstallPacket();
		packet.packageName = packageName;
		packet.apkPath = apkPath;
		// autoInstall stays false, so this always opens the system installer; the package name
		// doubles as the install tag.
		packet.installTag = packageName;
		packet.mode = InstallMode.INSTALLING;
		install(packet);
	}

	/**
	 * The result of a silent install: 1 installed, -100 another signature, -1 failed.
	 */
	public void onInstallResult(int code) {
		// Runs on the main looper through InstallResultHandler and only logs the code.
		Log.i(TAG, "silent install result " + code);
	}

	public void showInstallNotification(Context context, int notificationId, String title,
			String text, boolean autoCancel, PendingIntent contentIntent) {
		if (text == null) {
			// A null text falls back to a fixed completion text. The ticker joins title and text
			// with no separator.
			text = "安装完成";
		}
		Notification.Builder builder = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_notifier).setTicker(title + text)
				.setContentTitle(title).setContentText(text).setAutoCancel(autoCancel)
				.setWhen(System.currentTimeMillis());
		if (contentIntent != null) {
			builder.setContentIntent(contentIntent);
		}
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(notificationId, builder.getNotification());
	}

	private static InstallPacket toPacket(AppEntry entry) {
		InstallPacket packet = new InstallPacket();
		packet.title = entry.getName();
		packet.packageName = entry.getPackageName();
		packet.downloadId = entry.getDownloadId();
		packet.apkPath = entry.getApkPath();
		packet.versionName = entry.getVersionName();
		packet.installTag = entry.getPackageName();
		// mode, autoInstall and installId keep their defaults (null, false, 0) for the caller to
		// set.
		return packet;
	}
}
