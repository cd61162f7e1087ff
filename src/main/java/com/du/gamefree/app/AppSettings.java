/*
 * Holds the settings in a lazily created singleton whose setters change only in-memory fields;
 * nothing reaches disk until save. init reads each key with the current field as its default, so a
 * value set before init survives only when nothing is stored for that key. Calling save before any
 * init finds no context and writes nothing.
 */
package com.du.gamefree.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: the push ids from the push service bind, the time of the last silent
 * update check, whether a newer store version exists, the app version last checked and whether
 * the network check runs. Values live in memory; save() writes them to the preferences.
 */
public class AppSettings {

	private static final String PREFS = "app_settings";

	private static AppSettings instance;

	private Context context;
	private String pushChannelId;
	private String pushUserId;
	private long lastCheckUpdateTime;
	private boolean hasNewVersion;
	private String appVersion;
	/**
	 * Starts true; init can keep it or turn it off, but never turns it back on.
	 */
	private boolean networkCheckEnabled = true;

	public static synchronized AppSettings getInstance() {
		if (instance == null) {
			instance = new AppSettings();
			// Without an application instance, the object is returned unloaded and later
			// getInstance calls do not retry, so an explicit init is then needed.
			if (GameTingApplication.getInstance() != null) {
				instance.init(GameTingApplication.getInstance());
			}
		}
		return instance;
	}

	/**
	 * Loads the stored values. The network-check flag is kept when it was turned off before init.
	 */
	public synchronized void init(Context context) {
		this.context = context.getApplicationContext();
		SharedPreferences prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		pushChannelId = prefs.getString("push_channelid", pushChannelId);
		pushUserId = prefs.getString("push_userid", pushUserId);
		lastCheckUpdateTime = prefs.getLong("last_check_update_time", lastCheckUpdateTime);
		hasNewVersion = prefs.getBoolean("has_new_version", hasNewVersion);
		appVersion = prefs.getString("app_version", appVersion);
		// Example: if false was set before init, the result stays false even when true is stored;
		// a stored false also gives false.
		networkCheckEnabled = networkCheckEnabled && prefs.getBoolean("network_check", true);
	}

	public synchronized void save() {
		if (context == null) {
			return;
		}
		// All six values are written in one edit; apply commits them asynchronously.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString("push_channelid", pushChannelId)
				.putString("push_userid", pushUserId)
				.putLong("last_check_update_time", lastCheckUpdateTime)
				.putBoolean("has_new_version", hasNewVersion)
				.putString("app_version", appVersion)
				.putBoolean("network_check", networkCheckEnabled)
				.apply();
	}

	public String getPushChannelId() {
		return pushChannelId;
	}

	public String getPushUserId() {
		return pushUserId;
	}

	public void setPushChannelId(String pushChannelId) {
		this.pushChannelId = pushChannelId;
	}

	public void setPushUserId(String pushUserId) {
		this.pushUserId = pushUserId;
	}

	public long getLastCheckUpdateTime() {
		return lastCheckUpdateTime;
	}

	public void setLastCheckUpdateTime(long lastCheckUpdateTime) {
		this.lastCheckUpdateTime = lastCheckUpdateTime;
	}

	public void setHasNewVersion(boolean hasNewVersion) {
		this.hasNewVersion = hasNewVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setNetworkCheckEnabled(boolean networkCheckEnabled) {
		this.networkCheckEnabled = networkCheckEnabled;
	}
}
