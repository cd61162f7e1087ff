/*
 * Holds the app's broadcast action names and a process-wide singleton that sends them. Every
 * intent is restricted to this app's package, so only its own receivers get them. handleIntent
 * turns the system's package added and removed broadcasts into the app's own actions, keeping the
 * package URI and the replacing flag. pendingCount is a volatile value that notifyPendingCount
 * writes and getPendingCount reads from any thread.
 */
package com.du.gamefree.broadcast;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.du.gamefree.app.GameTingApplication;

/**
 * The app's own broadcast actions and the senders that the caches (AppCache), the manager tab
 * (PackageIntentReceiver) and the package receivers listen for.
 */
public class BroadcastActions {

	public static final String PACKAGE_ADDED = "du.gamefree.intent.action.PACKAGE_ADDED";
	public static final String PACKAGE_REMOVED = "du.gamefree.intent.action.PACKAGE_REMOVED";
	public static final String DOWNLOAD_CHANGED = "du.gamefree.intent.action.DOWNLOAD_CHANGED";
	public static final String INSTALL_CHANGED = "du.gamefree.intent.action.INSTALL_CHANGED";
	public static final String IGNORED_STATE_CHANGED = "du.gamefree.intent.action.IGNORED_STATE_CHANGED";
	public static final String INSTALLEDLIST_INITIALIZED = "du.gamefree.intent.action.INSTALLEDLIST_INITIALIZED";
	public static final String WHITELIST_INITIALIZED = "du.gamefree.intent.action.WHITELIST_INITIALIZED";
	public static final String PRE_PACKAGE_EVENT = "du.gamefree.intent.action.PRE_PACKAGE_EVENT";

	/** boolean extra of DOWNLOAD_CHANGED */
	public static final String DOWNLOAD_ARG = "download_arg";

	/**
	 * PACKAGE_ADDED_ACTION and PACKAGE_REMOVED_ACTION are the same strings as PACKAGE_ADDED and
	 * PACKAGE_REMOVED, so a receiver matching either name gets both.
	 */
	public static final String INIT_DONE_ACTION = GameTingApplication.INIT_DONE_ACTION;
	public static final String PACKAGE_ADDED_ACTION = PACKAGE_ADDED;
	public static final String PACKAGE_REMOVED_ACTION = PACKAGE_REMOVED;
	public static final String PACKAGE_REPLACED_ACTION = "du.gamefree.intent.action.PACKAGE_REPLACED";
	public static final String PACKAGE_CHANGED_ACTION = "du.gamefree.intent.action.PACKAGE_CHANGED";
	public static final String PACKAGE_UPDATED_ACTION = "du.gamefree.intent.action.PACKAGE_UPDATED";

	private static final String TAG = "BroadcastActions";

	static BroadcastActions instance;

	private final Context context;

	/** the last pending count (updates plus downloads) that was published */
	private volatile int pendingCount = -1;

	private BroadcastActions(Context context) {
		// Keeps the application context when there is one, so the singleton doesn't hold on to
		// whatever context the first caller passed.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * Synchronized so two first callers can't build two instances; later calls ignore their
	 * context.
	 */
	public static synchronized BroadcastActions getInstance(Context context) {
		if (instance == null) {
			instance = new BroadcastActions(context);
		}
		return instance;
	}

	private void send(Intent intent) {
		// Setting the package makes the broadcast explicit to this app, so receivers in other apps
		// don't get it.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/**
	 * Keeps the number of pending games (updates plus downloads).
	 */
	public void notifyPendingCount(int count) {
		// Only stores and logs; nothing is broadcast. The initial -1 means no count has been
		// stored yet.
		pendingCount = count;
		Log.d(TAG, "pending count " + count);
	}

	public int getPendingCount() {
		return pendingCount;
	}

	/**
	 * Tells the caches and the manager tab that the download list changed.
	 */
	public void updateDownloadBrief(boolean downloading, String[] packageNames) {
		// Receivers read only the boolean under DOWNLOAD_ARG. BroadcastHelper sends true, and
		// DatabaseHelper's refreshDownloads sends false.
		Intent intent = new Intent(DOWNLOAD_CHANGED);
		intent.putExtra(DOWNLOAD_ARG, downloading);
		send(intent);
	}

	/**
	 * Tells the caches that the list of known games changed.
	 */
	public void refresh() {
		send(new Intent(WHITELIST_INITIALIZED));
	}

	public void sendAction(String action) {
		send(new Intent(action));
	}

	/**
	 * Passes a system package event on as the app's own PACKAGE_ADDED / PACKAGE_REMOVED, with the
	 * same package: data.
	 */
	public void handleIntent(Intent intent) {
		String action = intent.getAction();
		Uri data = intent.getData();
		// Without data there is no package name to forward, so the event is dropped.
		if (data == null) {
			return;
		}
		String appAction = null;
		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			appAction = PACKAGE_ADDED;
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			appAction = PACKAGE_REMOVED;
		}
		// Actions other than added and removed, such as replaced or changed, are not forwarded.
		if (appAction != null) {
			// Rebuilds a package: URI from the scheme-specific part; e.g. package:com.example.game
			// gives com.example.game. A missing EXTRA_REPLACING is sent on as false.
			Intent appIntent = new Intent(appAction, Uri.fromParts("package", data.getSchemeSpecificPart(), null));
			appIntent.putExtra(Intent.EXTRA_REPLACING, intent.getBooleanExtra(Intent.EXTRA_REPLACING, false));
			send(appIntent);
		}
	}
}
