/*
 * Implements DownloadStore as SQL on the tables DatabaseHelper defines, fetching a readable or
 * writable database from its singleton on each call. Download reads run through queryDownloads. It
 * hides soft-deleted rows unless asked, orders the newest download first, and lets the single-row
 * finders take the first match. Most writes catch SQLiteException, print it and carry on, so a
 * failure shows up as -1, 0, null or an empty list rather than an exception. Merge calls go to
 * MergeDao, pending updates are written inside transactions, and clearAll empties the tables.
 */
package com.du.gamefree.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.du.gamefree.mode.AppEntry;
import com.du.gamefree.mode.BaseAppInfo;
import com.du.gamefree.mode.InstalledAppInfo;
import com.du.gamefree.mode.MergeItem;
import com.du.gamefree.mode.UpdatableAppInfo;
import com.du.gamefree.mode.UpdatableItem;
import com.du.gamefree.tools.install.InstallMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The DownloadStore over the main database (DatabaseHelper): downloads in download_list (a removed
 * download keeps its row with is_deleted = 1 until it is deleted), merges in merge_list through
 * MergeDao, installed games, pending updates, the white list and settings.
 */
public class DownloadStoreImpl implements DownloadStore {

	Context appContext;

	public DownloadStoreImpl(Context context) {
		// The application context lets the store outlive the caller's activity.
		appContext = context.getApplicationContext();
	}

	private SQLiteDatabase readable() {
		// Asks the singleton each time; after the first call SQLiteOpenHelper hands back its
		// already open database.
		return DatabaseHelper.getInstance(appContext).getReadableDatabase();
	}

	private SQLiteDatabase writable() {
		return DatabaseHelper.getInstance(appContext).getWritableDatabase();
	}

	/* ---------------- downloads ---------------- */

	private List queryDownloads(String selection, String[] args, boolean withDeleted) {
		// Returns a raw List of AppEntry, newest download_date first; an error leaves it empty or
		// only partly filled.
		List result = new ArrayList();
		Cursor cursor = null;
		try {
			if (!withDeleted) {
				// The parentheses keep an OR in the caller's selection from binding looser than
				// the added AND; e.g. "a=? OR b=?" becomes "(a=? OR b=?) AND is_deleted = 0".
				selection = selection == null ? "is_deleted = 0" : "(" + selection + ") AND is_deleted = 0";
			}
			cursor = readable().query("download_list", null, selection, args, null, null, "download_date DESC");
			// apk_path is set on each entry after DownloadDao.readRecord has built it from the
			// same row.
			int apkPathIdx = cursor.getColumnIndex("apk_path");
			while (cursor.moveToNext()) {
				AppEntry entry = DownloadDao.readRecord(cursor);
				entry.setApkPath(cursor.getString(apkPathIdx));
				result.add(entry);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the cursor even when reading throws.
			if (cursor != null && !cursor.isClosed()) cursor.close();
		}
		return result;
	}

	private AppEntry queryDownload(String selection, String[] args, boolean withDeleted) {
		List list = queryDownloads(selection, args, withDeleted);
		// Takes the first row of the newest-first list, so when several match, the most recent
		// download wins.
		return list.size() == 0 ? null : (AppEntry) list.get(0);
	}

	private void updateDownloads(ContentValues values, String where, String[] args) {
		try {
			writable().update("download_list", values, where, args);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}

	private void deleteDownloads(String where, String[] args) {
		try {
			writable().delete("download_list", where, args);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the placeholder list for IN; e.g. ("download_id", 3) gives "download_id IN (?,?,?)".
	 * Callers return early on empty input, so the list is never empty.
	 */
	private static String inClause(String column, int size) {
		StringBuffer where = new StringBuffer(column).append(" IN (");
		for (int i = 0; i < size; i++) {
			where.append(i == 0 ? "?" : ",?");
		}
		return where.append(")").toString();
	}

	@Override
	public long insertDownload(AppEntry entry) {
		ContentValues values = new ContentValues();
		values.put("pkg_name", entry.getPackageName());
		values.put("game_id", entry.getGameId());
		values.put("name", entry.getName());
		values.put("name_pinyin", entry.getPinyinName());
		values.put("update_date", entry.getDate());
		values.put("version", entry.getVersion());
		values.put("version_int", entry.getVersionInt());
		values.put("sign", entry.getSign());
		values.put("size", entry.getSize());
		values.put("download_url", entry.getDownloadUrl());
		values.put("icon_url", entry.getIconUrl());
		values.put("extra", entry.getExtra());
		values.put("download_date", entry.getDownloadDate());
		values.put("download_id", entry.getDownloadId());
		values.put("is_deleted", entry.isDeleted() ? 1 : 0);
		values.put("install_status", entry.getInstallStatus().getValue());
		values.put("error_reason", entry.getErrorReason());
		values.put("need_login", entry.isNeedLogin() ? 1 : 0);
		values.put("is_diff_update", entry.isDiffUpdate() ? 1 : 0);
		values.put("file_md5", entry.getFileMd5());
		values.put("apk_path", entry.getApkPath());
		try {
			return writable().insert("download_list", null, values);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return -1L;
	}

	@Override
	public AppEntry findDownloadById(Long downloadId, boolean withDeleted) {
		// A null downloadId becomes the text "null", which never equals an integer download_id, so
		// nothing is found.
		return queryDownload("download_id=?", new String[] { String.valueOf(downloadId) }, withDeleted);
	}

	/**
	 * Matches package name, version name and download URL.
	 */
	@Override
	public AppEntry findDownloadByKey(String packageName, String versionName, String downloadUrl, boolean withDeleted) {
		// All three columns must match exactly; with several matches the newest download is
		// returned.
		return queryDownload("pkg_name=? AND version=? AND download_url=?", new String[] { packageName, versionName, downloadUrl }, withDeleted);
	}

	/**
	 * Matches the package name, and the version name unless it is null.
	 */
	@Override
	public AppEntry findDownloadByName(String packageName, String versionName, boolean withDeleted) {
		// A null version widens the match to every version of the package.
		if (versionName == null) {
			return queryDownload("pkg_name=?", new String[] { packageName }, withDeleted);
		}
		return queryDownload("pkg_name=? AND version=?", new String[] { packageName, versionName }, withDeleted);
	}

	@Override
	public AppEntry findDownloadByUrl(String downloadUrl, boolean withDeleted) {
		return queryDownload("download_url=?", new String[] { downloadUrl }, withDeleted);
	}

	@Override
	public AppEntry findDownloadByPath(String apkPath, boolean withDeleted) {
		return queryDownload("apk_path=?", new String[] { apkPath }, withDeleted);
	}

	@Override
	public void updateDownloadPaths(Long downloadId, String downloadUrl, String apkPath) {
		ContentValues values = new ContentValues();
		values.put("download_url", downloadUrl);
		values.put("apk_path", apkPath);
		updateDownloads(values, "download_id=?", new String[] { String.valueOf(downloadId) });
	}

	@Override
	public void updateDownloadInfo(Long downloadId, String packageName, String name, String version, int versionCode, String sign, String fileMd5) {
		ContentValues values = new ContentValues();
		values.put("pkg_name", packageName);
		values.put("name", name);
		values.put("version", version);
		values.put("version_int", versionCode);
		values.put("sign", sign);
		values.put("file_md5", fileMd5);
		updateDownloads(values, "download_id=?", new String[] { String.valueOf(downloadId) });
	}

	/**
	 * Matches the download id when it is given (above 0), else the package name. The first of
	 * errorReason, if any, is stored too.
	 */
	@Override
	public void updateInstallStatus(String packageName, Long downloadId, InstallMode mode, int... errorReason) {
		// A null, zero or negative downloadId falls back to the package name. That updates every
		// row of the package, including soft-deleted ones; e.g. (pkg, 0L, mode) changes all rows
		// with pkg_name = pkg.
		ContentValues values = new ContentValues();
		values.put("install_status", mode.getValue());
		// errorReason is varargs, so leaving it out keeps the stored error_reason unchanged.
		if (errorReason != null && errorReason.length > 0) {
			values.put("error_reason", errorReason[0]);
		}
		if (downloadId != null && downloadId.longValue() > 0) {
			updateDownloads(values, "download_id=?", new String[] { String.valueOf(downloadId) });
		} else {
			updateDownloads(values, "pkg_name=?", new String[] { packageName });
		}
	}

	@Override
	public void setDeleted(boolean deleted, long downloadId) {
		setDeletedForIds(deleted, downloadId);
	}

	@Override
	public void setDeletedByKey(String packageName, boolean deleted) {
		setDeletedForKeys(deleted, packageName);
	}

	@Override
	public void setDeletedForIds(boolean deleted, long... downloadIds) {
		if (downloadIds == null || downloadIds.length == 0) {
			return;
		}
		// Ids become string bind arguments for a single update; e.g. ids 3 and 7 bind "3" and "7"
		// to download_id IN (?,?).
		String[] args = new String[downloadIds.length];
		for (int i = 0; i < downloadIds.length; i++) {
			args[i] = String.valueOf(downloadIds[i]);
		}
		ContentValues values = new ContentValues();
		values.put("is_deleted", deleted ? 1 : 0);
		updateDownloads(values, inClause("download_id", args.length), args);
	}

	@Override
	public void setDeletedForKeys(boolean deleted, String... packageNames) {
		if (packageNames == null || packageNames.length == 0) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("is_deleted", deleted ? 1 : 0);
		// Package names bind directly, so every row of each package changes, whatever its version
		// or URL.
		updateDownloads(values, inClause("pkg_name", packageNames.length), packageNames);
	}

	@Override
	public List listDownloads() {
		// Only non-deleted downloads, newest first.
		return queryDownloads(null, null, false);
	}

	/**
	 * The downloads whose package got installed.
	 */
	@Override
	public List listFinished() {
		// install_status holds InstallMode values as their getValue int, the same form
		// insertDownload and updateInstallStatus store.
		return queryDownloads("install_status=?", new String[] { String.valueOf(InstallMode.INSTALLED.getValue()) }, false);
	}

	private static long[] idsOf(List entries) {
		// A null list gives an empty array, which makes both callers do nothing; every element
		// must be an AppEntry or the cast throws.
		long[] ids = new long[entries == null ? 0 : entries.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = ((AppEntry) entries.get(i)).getDownloadId();
		}
		return ids;
	}

	@Override
	public void removeDownloads(List entries) {
		setDeletedForIds(true, idsOf(entries));
	}

	@Override
	public void deleteDownloads(List entries) {
		// A hard delete, unlike removeDownloads: the rows are gone even from withDeleted queries.
		long[] ids = idsOf(entries);
		if (ids.length == 0) {
			return;
		}
		String[] args = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			args[i] = String.valueOf(ids[i]);
		}
		deleteDownloads(inClause("download_id", args.length), args);
	}

	@Override
	public void removeByKey(String packageName) {
		setDeletedForKeys(true, packageName);
	}

	@Override
	public void deleteByKey(String packageName) {
		// Deletes every row of the package, soft-deleted ones included.
		deleteDownloads("pkg_name=?", new String[] { packageName });
	}

	@Override
	public int countDownloads() {
		Cursor cursor = null;
		try {
			// Counts only non-deleted rows, the same set listDownloads returns; on error the
			// result is 0.
			cursor = readable().rawQuery("SELECT COUNT(*) FROM download_list WHERE is_deleted = ?", new String[] { "0" });
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) cursor.close();
		}
		return 0;
	}

	/* ---------------- installed games ---------------- */

	private List queryGames(String selection, String[] args) {
		List result = new ArrayList();
		Cursor cursor = null;
		try {
			// No ORDER BY, so installed games come back in whatever order SQLite yields.
			cursor = readable().query("installed_list", null, selection, args, null, null, null);
			while (cursor.moveToNext()) {
				// The last three constructor arguments are fixed at true, null and -1 for every
				// row read here.
				result.add(new InstalledAppInfo(cursor.getString(cursor.getColumnIndex("pkg_name")),
						cursor.getString(cursor.getColumnIndex("name")),
						cursor.getString(cursor.getColumnIndex("version")),
						cursor.getInt(cursor.getColumnIndex("version_int")),
						cursor.getLong(cursor.getColumnIndex("date")),
						cursor.getString(cursor.getColumnIndex("extra")),
						cursor.getInt(cursor.getColumnIndex("system")) == 1,
						cursor.getString(cursor.getColumnIndex("name_pinyin")),
						cursor.getString(cursor.getColumnIndex("sign")),
						cursor.getLong(cursor.getColumnIndex("size")),
						cursor.getString(cursor.getColumnIndex("apk_path")), true, null, -1));
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) cursor.close();
		}
		return result;
	}

	@Override
	public InstalledAppInfo findGame(String packageName) {
		List list = queryGames("pkg_name=?", new String[] { packageName });
		// pkg_name is the primary key of installed_list, so there is at most one match.
		return list.size() == 0 ? null : (InstalledAppInfo) list.get(0);
	}

	@Override
	public InstalledAppInfo getGame(String packageName) {
		return findGame(packageName);
	}

	/**
	 * With whiteListOnly, only the games the store knows (white list).
	 */
	@Override
	public List listGames(boolean whiteListOnly) {
		if (whiteListOnly) {
			return queryGames("pkg_name IN (SELECT pkg_name FROM white_list)", null);
		}
		return queryGames(null, null);
	}

	@Override
	public void saveGame(InstalledAppInfo info) {
		ContentValues values = new ContentValues();
		values.put("pkg_name", info.getPackageName());
		values.put("name", info.getName());
		values.put("version", info.getVersion());
		values.put("version_int", info.getVersionInt());
		values.put("date", info.getDate());
		values.put("extra", info.getExtra());
		values.put("system", info.isSystem() ? 1 : 0);
		values.put("name_pinyin", info.getPinyinName());
		values.put("sign", info.getSign());
		values.put("size", info.getSize());
		values.put("apk_path", info.getApkPath());
		try {
			// replace removes any row with the same pkg_name and inserts this one, so saving twice
			// leaves one row holding the latest values.
			writable().replace("installed_list", null, values);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void removeGame(InstalledAppInfo info) {
		try {
			writable().delete("installed_list", "pkg_name=?", new String[] { info.getPackageName() });
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}

	/* ---------------- merges ---------------- */

	@Override
	public long addMerge(MergeItem item) {
		return MergeDao.insertMerge(appContext, item);
	}

	@Override
	public int removeMerge(MergeItem item) {
		// Passes the item's game id, URL and download id to MergeDao with false; clearAll instead
		// passes null keys and true.
		return MergeDao.deleteMerge(appContext, item.gameId, item.downloadUrl, item.downloadId, false);
	}

	@Override
	public int updateMerge(MergeItem item) {
		return MergeDao.updateStatus(appContext, item);
	}

	/**
	 * The merge of the game id, or null.
	 */
	@Override
	public MergeItem getMerge(String gameId) {
		List list = MergeDao.queryMerges(appContext, gameId);
		return list == null ? null : (MergeItem) list.get(0);
	}

	@Override
	public List listMerges() {
		return MergeDao.queryAllMerges(appContext);
	}

	@Override
	public void saveMerges(List items) {
		if (items == null) {
			return;
		}
		// Each item is inserted by its own MergeDao call with no shared transaction, so items
		// inserted before a failure stay.
		for (Iterator it = items.iterator(); it.hasNext();) {
			MergeDao.insertMerge(appContext, (MergeItem) it.next());
		}
	}

	/**
	 * The row id of the merge with this game id, download URL or download id, or -1.
	 */
	@Override
	public int findMergeId(String gameId, String downloadUrl, long downloadId) {
		Cursor cursor = null;
		try {
			// Any one of the three keys is enough, and with no ORDER BY the first row SQLite
			// yields is returned. String.valueOf turns a null game id or URL into the text "null",
			// which matches only rows holding that literal text.
			cursor = readable().rawQuery("SELECT _id FROM merge_list WHERE game_id=? OR download_url=? OR download_id=?",
					new String[] { String.valueOf(gameId), String.valueOf(downloadUrl), String.valueOf(downloadId) });
			return cursor.moveToFirst() ? cursor.getInt(0) : -1;
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) cursor.close();
		}
		return -1;
	}

	/* ---------------- pending updates ---------------- */

	private List queryUpdates(String selection, String[] args) {
		List result = new ArrayList();
		Cursor cursor = null;
		try {
			cursor = readable().query("updatable_list", null, selection, args, null, null, null);
			while (cursor.moveToNext()) {
				// ignore_update and auto_install come back as booleans by comparing with 1, the
				// way saveUpdate stores them.
				result.add(new UpdatableAppInfo(cursor.getString(cursor.getColumnIndex("pkg_name")),
						cursor.getString(cursor.getColumnIndex("name")),
						cursor.getString(cursor.getColumnIndex("version")),
						cursor.getInt(cursor.getColumnIndex("version_int")),
						cursor.getLong(cursor.getColumnIndex("date")),
						cursor.getString(cursor.getColumnIndex("extra")),
						cursor.getInt(cursor.getColumnIndex("system")) == 1,
						cursor.getString(cursor.getColumnIndex("name_pinyin")),
						cursor.getString(cursor.getColumnIndex("sign")),
						cursor.getLong(cursor.getColumnIndex("size")),
						cursor.getString(cursor.getColumnIndex("new_version")),
						cursor.getInt(cursor.getColumnIndex("new_version_int")),
						cursor.getString(cursor.getColumnIndex("download_url")),
						cursor.getLong(cursor.getColumnIndex("publish_date")),
						cursor.getLong(cursor.getColumnIndex("new_size")),
						cursor.getInt(cursor.getColumnIndex("ignore_update")) == 1,
						cursor.getString(cursor.getColumnIndex("server_sign")),
						cursor.getString(cursor.getColumnIndex("game_id")),
						cursor.getString(cursor.getColumnIndex("icon_url")),
						cursor.getInt(cursor.getColumnIndex("auto_install")) == 1,
						cursor.getString(cursor.getColumnIndex("change_log")),
						cursor.getLong(cursor.getColumnIndex("extra_size"))));
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) cursor.close();
		}
		return result;
	}

	@Override
	public UpdatableAppInfo findUpdate(String packageName) {
		// pkg_name is the primary key of updatable_list, so there is at most one match.
		List list = queryUpdates("pkg_name=?", new String[] { packageName });
		return list.size() == 0 ? null : (UpdatableAppInfo) list.get(0);
	}

	@Override
	public List listPending() {
		// Returns all rows, including those with ignore_update set.
		return queryUpdates(null, null);
	}

	private void saveUpdate(SQLiteDatabase db, UpdatableAppInfo info) {
		// getUpdatableItem must not return null here. The new-version fields come from the item,
		// while ignore_update and the installed fields come from info.
		UpdatableItem item = info.getUpdatableItem();
		ContentValues values = new ContentValues();
		values.put("pkg_name", info.getPackageName());
		values.put("name", info.getName());
		values.put("version", info.getVersion());
		values.put("version_int", info.getVersionInt());
		values.put("date", info.getDate());
		values.put("extra", info.getExtra());
		values.put("system", info.isSystem() ? 1 : 0);
		values.put("name_pinyin", info.getPinyinName());
		values.put("sign", info.getSign());
		values.put("size", info.getSize());
		values.put("new_version", item.getNewVersion());
		values.put("new_version_int", item.getNewVersionInt());
		values.put("download_url", item.getDownloadUrl());
		values.put("publish_date", item.getPublishDate());
		values.put("new_size", item.getNewSize());
		values.put("ignore_update", info.isIgnoreUpdate() ? 1 : 0);
		values.put("server_sign", item.getServerSign());
		values.put("game_id", item.getGameId());
		values.put("icon_url", item.getIconUrl());
		values.put("auto_install", item.isAutoInstall() ? 1 : 0);
		values.put("change_log", item.getChangeLog());
		values.put("extra_size", item.getExtraSize());
		// Runs on the caller's database object, so it takes part in the caller's open transaction;
		// the pkg_name key makes it an upsert.
		db.replace("updatable_list", null, values);
	}

	/**
	 * Replaces all pending updates with the list.
	 */
	@Override
	public void replaceList(List updates) {
		SQLiteDatabase db = writable();
		// The delete and the re-inserts share one transaction. If anything throws before
		// setTransactionSuccessful, endTransaction rolls back and the old list stays. A null list
		// commits an empty table.
		db.beginTransaction();
		try {
			db.delete("updatable_list", null, null);
			if (updates != null) {
				for (Iterator it = updates.iterator(); it.hasNext();) {
					saveUpdate(db, (UpdatableAppInfo) it.next());
				}
			}
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Adds or replaces the pending updates in the list, by package name.
	 */
	@Override
	public void updateList(List updates) {
		// Unlike replaceList, a null list changes nothing, and rows not named in the list stay.
		if (updates == null) {
			return;
		}
		SQLiteDatabase db = writable();
		// One transaction for the batch, so an exception partway rolls back every row written
		// before it.
		db.beginTransaction();
		try {
			for (Iterator it = updates.iterator(); it.hasNext();) {
				saveUpdate(db, (UpdatableAppInfo) it.next());
			}
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Sets the auto-install flag of the package's pending update.
	 */
	@Override
	public void setAutoUpdate(boolean autoInstall, String packageName) {
		ContentValues values = new ContentValues();
		values.put("auto_install", autoInstall ? 1 : 0);
		try {
			// Only an existing pending-update row changes; a package without one is left as it is.
			writable().update("updatable_list", values, "pkg_name=?", new String[] { packageName });
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}

	/* ---------------- white list, settings ---------------- */

	/**
	 * Adds the packages (BaseAppInfo) to the white list of games the store knows.
	 */
	@Override
	public void saveWhiteList(List infos) {
		if (infos == null) {
			return;
		}
		try {
			SQLiteDatabase db = writable();
			// Each info upserts by package name with no transaction: a known package gets its name
			// replaced, and nothing is ever removed here.
			for (Iterator it = infos.iterator(); it.hasNext();) {
				BaseAppInfo info = (BaseAppInfo) it.next();
				ContentValues values = new ContentValues();
				values.put("pkg_name", info.getPackageName());
				values.put("name", info.getName());
				db.replace("white_list", null, values);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void saveSettings(Map settings) {
		if (settings == null) {
			return;
		}
		try {
			SQLiteDatabase db = writable();
			for (Iterator it = settings.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				ContentValues values = new ContentValues();
				// Keys and values are stored as strings through String.valueOf; a null value
				// stores SQL NULL, and a null key becomes the text "null".
				values.put("key", String.valueOf(e.getKey()));
				values.put("value", e.getValue() == null ? null : String.valueOf(e.getValue()));
				db.replace("settings", null, values);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void clearAll() {
		try {
			// The tables are emptied one by one without a transaction. A failure stops at that
			// table and leaves the later ones, but the MergeDao call below still runs because it
			// sits outside the try.
			SQLiteDatabase db = writable();
			db.delete("download_list", null, null);
			db.delete("installed_list", null, null);
			db.delete("updatable_list", null, null);
			db.delete("white_list", null, null);
			db.delete("settings", null, null);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		MergeDao.deleteMerge(appContext, null, null, 0L, true);
	}
}
