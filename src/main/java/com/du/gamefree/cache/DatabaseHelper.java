/*
 * Opens one SQLite file at version 1 through a synchronized singleton and defines its six tables.
 * The refresh methods turn a reload into broadcasts through BroadcastActions: DOWNLOAD_CHANGED
 * with false for downloads, INSTALLEDLIST_INITIALIZED for installed games and INSTALL_CHANGED for
 * merges. Table creation also starts a StartWorkTask thread.
 */
package com.du.gamefree.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.du.gamefree.broadcast.BroadcastActions;

/**
 * The app's main database: downloads (download_list), patch merges (merge_list), installed games,
 * pending updates, the white list of known games and settings.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	static DatabaseHelper instance;

	private final Context context;

	private DatabaseHelper(Context context) {
		// Nothing opens here: the file is created and onCreate runs on the first
		// getReadableDatabase or getWritableDatabase call.
		super(context, "gamefree.db", null, 1);
		this.context = context;
	}

	/**
	 * The first call also starts a thread that tells the caches to reload from the database.
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			// The application context is kept, so the singleton holds no caller's activity; later
			// calls ignore their context.
			instance = new DatabaseHelper(context.getApplicationContext());
			new Thread(new RefreshTask(instance)).start();
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS download_list (_id INTEGER PRIMARY KEY AUTOINCREMENT,pkg_name TEXT,game_id TEXT,name TEXT,name_pinyin TEXT,update_date INTEGER,version TEXT,version_int INTEGER,sign TEXT,size INTEGER,download_url TEXT,icon_url TEXT,extra TEXT,download_date INTEGER,download_id INTEGER,is_deleted INTEGER DEFAULT 0,install_status INTEGER DEFAULT 0,error_reason INTEGER DEFAULT 0,need_login INTEGER DEFAULT 0,is_diff_update INTEGER DEFAULT 0,file_md5 TEXT,apk_path TEXT )");
		// game_id is UNIQUE, so a second merge_list row for the same game violates the constraint;
		// new rows start with status 128.
		db.execSQL("CREATE TABLE IF NOT EXISTS merge_list (_id INTEGER PRIMARY KEY AUTOINCREMENT,game_id TEXT UNIQUE,download_id INTEGER,download_url TEXT,pkg_name TEXT,version TEXT,version_int INTEGER,save_dest TEXT,failed_count INTEGER DEFAULT 0,failed_reason INTEGER DEFAULT 0,status INTEGER DEFAULT 128 )");
		// installed_list, updatable_list, white_list and settings are keyed by pkg_name or key,
		// which lets DownloadStoreImpl use replace as an upsert.
		db.execSQL("CREATE TABLE IF NOT EXISTS installed_list (pkg_name TEXT PRIMARY KEY,name TEXT,version TEXT,version_int INTEGER,date INTEGER,extra TEXT,system INTEGER,name_pinyin TEXT,sign TEXT,size INTEGER,apk_path TEXT )");
		db.execSQL("CREATE TABLE IF NOT EXISTS updatable_list (pkg_name TEXT PRIMARY KEY,name TEXT,version TEXT,version_int INTEGER,date INTEGER,extra TEXT,system INTEGER,name_pinyin TEXT,sign TEXT,size INTEGER,new_version TEXT,new_version_int INTEGER,download_url TEXT,publish_date INTEGER,new_size INTEGER,ignore_update INTEGER DEFAULT 0,server_sign TEXT,game_id TEXT,icon_url TEXT,auto_install INTEGER,change_log TEXT,extra_size INTEGER )");
		db.execSQL("CREATE TABLE IF NOT EXISTS white_list (pkg_name TEXT PRIMARY KEY,name TEXT )");
		db.execSQL("CREATE TABLE IF NOT EXISTS settings (key TEXT PRIMARY KEY,value TEXT )");
		// a new database: start the queued work once it is there
		new Thread(new StartWorkTask(this)).start();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops every table and recreates it, so downloads, merges, lists and
		// settings are all lost on upgrade.
		db.execSQL("DROP TABLE IF EXISTS download_list");
		db.execSQL("DROP TABLE IF EXISTS merge_list");
		db.execSQL("DROP TABLE IF EXISTS installed_list");
		db.execSQL("DROP TABLE IF EXISTS updatable_list");
		db.execSQL("DROP TABLE IF EXISTS white_list");
		db.execSQL("DROP TABLE IF EXISTS settings");
		// Because onCreate starts StartWorkTask, an upgrade starts the queued work just as a fresh
		// database does.
		onCreate(db);
	}

	void refreshDownloads() {
		BroadcastActions.getInstance(context).updateDownloadBrief(false, new String[0]);
	}

	void refreshInstalledGames() {
		BroadcastActions.getInstance(context).sendAction(BroadcastActions.INSTALLEDLIST_INITIALIZED);
	}

	void refreshMerges() {
		BroadcastActions.getInstance(context).sendAction(BroadcastActions.INSTALL_CHANGED);
	}
}
