/*
 * Stores the engine's downloads as rows of a SQLite table and runs each started one as a
 * DownloadHelper on a pool of three threads. The running map, keyed by download id, holds the live
 * workers and is also the lock. start, pause, resume, remove and the workers' own status writes
 * all synchronize on it, so a stopped worker's final status never replaces a pause. Callers read
 * status and byte counts back with getDownloadInfo or getAllDownloads.
 */
package com.du.gamefree.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.du.gamefree.download.DownloadConfiguration.DownloadItemOutput;
import com.du.gamefree.download.DownloadConfiguration.DownloadItemOutput.DownloadStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The client side of the download engine. Every download is kept in its own table, so that one
 * left unfinished is taken up again after a restart; the files go into the app's external files
 * directory.
 */
public class DownloadUtil {

	private static final String TABLE = "downloads";

	private static DownloadDatabase database;
	private static Context databaseContext;
	private static DownloadHelper.DownloadProgressCallback progressCallback;
	/**
	 * At most three downloads transfer at once; others wait in the executor queue while already
	 * counted as running.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * ConcurrentHashMap lets single gets and removes run without the lock; check-then-put steps
	 * still synchronize on the map.
	 */
	static final Map<Long, DownloadHelper> running = new ConcurrentHashMap<Long, DownloadHelper>();

	private static class DownloadDatabase extends SQLiteOpenHelper {

		DownloadDatabase(Context context) {
			super(context, "downloads.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// current_bytes starts at 0 and total_bytes at -1 for an unknown length; status has no
			// default, so every insert sets it.
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, title TEXT, app_data TEXT,"
					+ " save_path TEXT, current_bytes INTEGER DEFAULT 0, total_bytes INTEGER DEFAULT -1, status INTEGER, reason INTEGER DEFAULT 0)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	/**
	 * The engine keeps its table in the app that started it (see init).
	 */
	static synchronized SQLiteDatabase getDatabase(Context context) {
		// The helper is built once from the application context, so a short-lived context passed
		// here is not retained; later calls reuse it whatever context they pass.
		if (database == null) {
			databaseContext = context.getApplicationContext();
			database = new DownloadDatabase(databaseContext);
		}
		return database.getWritableDatabase();
	}

	/**
	 * Registers the receiver of progress reports and takes up the downloads left unfinished.
	 */
	public static void init(Context context, DownloadHelper.DownloadProgressCallback callback) {
		synchronized (DownloadUtil.class) {
			// A different application context replaces the helper, so later reads and writes use
			// downloads.db under that context.
			if (databaseContext != context.getApplicationContext()) {
				databaseContext = context.getApplicationContext();
				database = new DownloadDatabase(databaseContext);
			}
		}
		progressCallback = callback;
		resumeUnfinished(context);
	}

	static DownloadHelper.DownloadProgressCallback getProgressCallback() {
		return progressCallback;
	}

	/**
	 * Adds a download, pending until resumeDownload starts it; returns its id.
	 */
	public static long addDownload(Context context, String url, String title, String appData) {
		// Falls back to internal storage when getExternalFilesDir returns null, meaning external
		// storage is unavailable.
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		dir.mkdirs();
		SQLiteDatabase db = getDatabase(context);
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("title", title);
		values.put("app_data", appData);
		values.put("status", DownloadStatus.STATUS_PENDING.getValue());
		// The row is inserted first because the file name needs the generated id.
		long id = db.insert(TABLE, null, values);
		// The file name is the last URL segment without its query, prefixed by the id so two
		// downloads of one URL get separate files. For example, id 7 and a URL ending in
		// /game.apk?x=1 give 7_game.apk.
		String name = url.substring(url.lastIndexOf('/') + 1);
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		values.clear();
		values.put("save_path", new File(dir, id + "_" + name).getAbsolutePath());
		db.update(TABLE, values, "_id=?", new String[] { String.valueOf(id) });
		return id;
	}

	private static void start(Context context, long id) {
		// Checking and inserting under the lock keeps a second call for the same id from starting
		// a second worker.
		synchronized (running) {
			if (running.containsKey(id)) {
				return;
			}
			DownloadHelper helper = new DownloadHelper(context.getApplicationContext(), id);
			running.put(id, helper);
			executor.execute(helper);
		}
	}

	static void finished(DownloadHelper helper) {
		synchronized (running) {
			// Called by the worker as it ends, so the id can be started again.
			running.remove(helper.getDownloadId());
		}
	}

	private static void stop(long id) {
		// Called only with running held. The flag ends the worker's loop at its next read and
		// makes its later status writes drop.
		DownloadHelper helper = running.remove(id);
		if (helper != null) {
			helper.stop();
		}
	}

	public static void pauseDownload(Context context, long id) {
		synchronized (running) {
			stop(id);
			// 803 is the reason stored with a pause. Writing it under the same lock the worker's
			// setStatus uses, after the flag is raised, means the worker's final write can no
			// longer replace it.
			setStatus(context, id, DownloadStatus.STATUS_PAUSED, 803);
		}
	}

	/**
	 * Takes up paused, pending or failed downloads again where their files end.
	 */
	public static void resumeDownload(Context context, long... ids) {
		for (long id : ids) {
			DownloadItemOutput item = getDownloadInfo(context, id);
			// Missing and successful downloads are skipped. Resetting to pending with reason 0
			// clears a failed download's old reason before the worker starts.
			if (item != null && item.getStatus() != DownloadStatus.STATUS_SUCCESSFUL) {
				synchronized (running) {
					if (!running.containsKey(id)) {
						setStatus(context, id, DownloadStatus.STATUS_PENDING, 0);
						start(context, id);
					}
				}
			}
		}
	}

	/**
	 * Starts again every download that was pending or running when the process ended.
	 */
	public static void resumeUnfinished(Context context) {
		for (DownloadItemOutput item : getAllDownloads(context)) {
			// Paused and failed downloads stay as they are. Only rows still pending or running
			// restart, such as those cut off when the process died. start skips ids already
			// running, so the repeated calls from init and the service do not start a download
			// twice.
			if (item.getStatus() == DownloadStatus.STATUS_PENDING || item.getStatus() == DownloadStatus.STATUS_RUNNING) {
				start(context, item.getDownloadId());
			}
		}
	}

	public static void removeDownload(Context context, boolean deleteFile, long... ids) {
		for (long id : ids) {
			// Read before deletion so the save path is still known for deleting the file.
			DownloadItemOutput item = getDownloadInfo(context, id);
			synchronized (running) {
				stop(id);
				// Stopping and deleting under one lock drops the worker's later status writes; its
				// byte-count updates then match no row.
				getDatabase(context).delete(TABLE, "_id=?", new String[] { String.valueOf(id) });
			}
			if (deleteFile && item != null && item.getSavePath() != null) {
				new File(item.getSavePath()).delete();
			}
		}
	}

	/**
	 * A status the worker reports; dropped once the download was paused or removed.
	 */
	static boolean setStatus(DownloadHelper helper, Context context, DownloadStatus status, int reason) {
		synchronized (running) {
			// The return value tells run whether to go on or, at the end, whether to announce the
			// finish.
			if (helper.isStopped()) {
				return false;
			}
			setStatus(context, helper.getDownloadId(), status, reason);
			return true;
		}
	}

	static void setStatus(Context context, long id, DownloadStatus status, int reason) {
		ContentValues values = new ContentValues();
		values.put("status", status.getValue());
		values.put("reason", reason);
		getDatabase(context).update(TABLE, values, "_id=?", new String[] { String.valueOf(id) });
	}

	static void setBytes(Context context, long id, long currentBytes, long totalBytes) {
		ContentValues values = new ContentValues();
		values.put("current_bytes", currentBytes);
		values.put("total_bytes", totalBytes);
		getDatabase(context).update(TABLE, values, "_id=?", new String[] { String.valueOf(id) });
	}

	public static DownloadItemOutput getDownloadInfo(Context context, long id) {
		List<DownloadItemOutput> items = query(context, "_id=?", String.valueOf(id));
		return items.isEmpty() ? null : items.get(0);
	}

	/**
	 * The latest download of the URL, or null.
	 */
	public static DownloadItemOutput getDownloadInfo(Context context, String url) {
		List<DownloadItemOutput> items = query(context, "url=?", url);
		// Rows come newest first (_id DESC), so when a URL has several downloads the one with the
		// highest id is returned.
		return items.isEmpty() ? null : items.get(0);
	}

	public static List<DownloadItemOutput> getAllDownloads(Context context) {
		return query(context, null);
	}

	private static List<DownloadItemOutput> query(Context context, String selection, String... args) {
		List<DownloadItemOutput> items = new ArrayList<DownloadItemOutput>();
		// getAllDownloads passes no selection and therefore no arguments, and gets every row.
		Cursor c = getDatabase(context).query(TABLE, null, selection, selection == null ? null : args, null, null, "_id DESC");
		try {
			while (c.moveToNext()) {
				// Columns are looked up by name, so their order in CREATE does not matter; an
				// unknown status number reads as failed through fromValue.
				items.add(new DownloadItemOutput(c.getLong(c.getColumnIndex("_id")), c.getString(c.getColumnIndex("url")),
						c.getString(c.getColumnIndex("title")), c.getString(c.getColumnIndex("app_data")),
						c.getString(c.getColumnIndex("save_path")), c.getLong(c.getColumnIndex("current_bytes")),
						c.getLong(c.getColumnIndex("total_bytes")), DownloadStatus.fromValue(c.getInt(c.getColumnIndex("status"))),
						c.getInt(c.getColumnIndex("reason"))));
			}
		} finally {
			c.close();
		}
		return items;
	}
}
