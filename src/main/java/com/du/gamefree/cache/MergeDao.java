/*
 * Stores MergeItem records in the merge_list table through the shared DatabaseHelper. insertMerge
 * writes a whole item with SQLite REPLACE, and queryMerges reads rows back into MergeItem objects.
 * deleteMerge, updateFailure and updateStatus choose their target rows by game id, else download
 * URL, else a positive download id. Each method catches SQLiteException, prints it and returns 0,
 * -1 or null instead of throwing, so callers see failures only through those values.
 */
package com.du.gamefree.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.du.gamefree.mode.MergeItem;

import java.util.ArrayList;
import java.util.List;

class MergeDao
{
  /**
   * With deleteAll the whole table is cleared and the other arguments are ignored. Otherwise only
   * the first usable key is matched: a gameId of "g1" together with a downloadUrl deletes by
   * game_id alone. When gameId and downloadUrl are null and downloadId is 0 or less, nothing is
   * deleted and 0 is returned.
   */
  public static int deleteMerge(Context context, String gameId, String downloadUrl, long downloadId, boolean deleteAll)
  {
    int effectNum = 0;
    DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
    String whereClause = null;
    try
    {
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      if (deleteAll)
      {
        effectNum = db.delete("merge_list", null, null);
      }
      else
      {
        String[] whereArgs = new String[1];
        if (gameId != null)
        {
          whereClause = "game_id=?";
          whereArgs[0] = gameId;
        }
        else if (downloadUrl != null)
        {
          whereClause = "download_url=?";
          whereArgs[0] = downloadUrl;
        }
        else if (downloadId > 0L)
        {
          whereClause = "download_id=?";
          whereArgs[0] = Long.toString(downloadId);
        }
        // Without a usable key whereClause stays null, and passing null to delete would clear the
        // whole table, so the call is skipped.
        if (whereClause != null) {
          effectNum = db.delete("merge_list", whereClause, whereArgs);
        }
      }
    }
    catch (SQLiteException e)
    {
      e.printStackTrace();
    }
    return effectNum;
  }
  
  /**
   * Returns the row id that was written, or -1 when the write fails or throws.
   */
  public static long insertMerge(Context context, MergeItem item)
  {
    long effectNum = -1L;
    DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
    try
    {
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("game_id", item.gameId);
      values.put("download_id", Long.valueOf(item.downloadId));
      values.put("download_url", item.downloadUrl);
      values.put("pkg_name", item.pkgName);
      values.put("version", item.versionName);
      values.put("version_int", Integer.valueOf(item.versionCode));
      values.put("save_dest", item.saveDest);
      // failed_count and failed_reason are sent only for a positive failedCount. Otherwise the new
      // row gets the column defaults, even when the row it replaces had recorded failures.
      if (item.failedCount > 0)
      {
        values.put("failed_count", Integer.valueOf(item.failedCount));
        values.put("failed_reason", Integer.valueOf(item.failedReason));
      }
      values.put("status", Integer.valueOf(item.status));
      // REPLACE removes any existing row that conflicts on a unique constraint and inserts this
      // one in its place, so writing the same key twice leaves one row.
      effectNum = db.replace("merge_list", null, values);
      values.clear();
    }
    catch (SQLiteException e)
    {
      e.printStackTrace();
    }
    return effectNum;
  }
  
  /**
   * Same as queryMerges with no game filter, so it can also return null.
   */
  public static List queryAllMerges(Context context)
  {
    return queryMerges(context, null);
  }
  
  /**
   * A null gameId reads every row. Returns null rather than an empty list when no row matches or
   * the query throws, so callers must check for null before iterating.
   */
  public static List queryMerges(Context context, String gameId)
  {
    SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
    Cursor cursor = null;
    try
    {
      String[] projection = { "game_id", "pkg_name", "version", 
        "version_int", "download_id", "download_url", "save_dest", 
        "failed_count", "failed_reason", "status" };
      String selection = null;
      String[] args = null;
      if (gameId != null)
      {
        selection = "game_id=?";
        args = new String[] { gameId };
      }
      cursor = db.query("merge_list", projection, selection, args, null, null, null);
      
      // Indices are looked up once, before the loop. Every projected column is present in the
      // cursor, so none of them is -1.
      int gameIdIdx = cursor.getColumnIndex("game_id");
      int downloadIdIdx = cursor.getColumnIndex("download_id");
      int downloadUrlIdx = cursor.getColumnIndex("download_url");
      int pkgNameIdx = cursor.getColumnIndex("pkg_name");
      int versionIdx = cursor.getColumnIndex("version");
      int versionCodeIdx = cursor.getColumnIndex("version_int");
      int saveDestIdx = cursor.getColumnIndex("save_dest");
      int failedCountIdx = cursor.getColumnIndex("failed_count");
      int failedReasonIdx = cursor.getColumnIndex("failed_reason");
      int statusIdx = cursor.getColumnIndex("status");
      if (cursor.getCount() == 0) {
        return null;
      }
      List result = new ArrayList(cursor.getCount());
      // A fresh cursor sits before the first row, so moveToNext visits each row exactly once.
      while (cursor.moveToNext())
      {
        String gId = cursor.getString(gameIdIdx);
        long downloadId = cursor.getLong(downloadIdIdx);
        String downloadUrl = cursor.getString(downloadUrlIdx);
        String pkgName = cursor.getString(pkgNameIdx);
        String versionName = cursor.getString(versionIdx);
        int versionCode = cursor.getInt(versionCodeIdx);
        String toPath = cursor.getString(saveDestIdx);
        int failedCount = cursor.getInt(failedCountIdx);
        int failedReason = cursor.getInt(failedReasonIdx);
        int status = cursor.getInt(statusIdx);
        
        MergeItem mergeItem = 
          new MergeItem(downloadId, downloadUrl, toPath, versionCode, versionName, gId, pkgName, failedCount, failedReason, status);
        
        result.add(mergeItem);
      }
      return result;
    }
    catch (SQLiteException e)
    {
      e.printStackTrace();
      return null;
    }
    finally
    {
      // Runs after the return value has been computed, closing the cursor on every path.
      if ((cursor != null) && (!cursor.isClosed())) {
        cursor.close();
      }
    }
  }
  
  /**
   * The match key is chosen with the same priority as deleteMerge: gameId, then downloadUrl, then
   * a downloadId above 0. Returns the number of rows updated, or 0 when no key applies, there is
   * nothing to write or the update fails.
   */
  public static int updateFailure(Context context, MergeItem item)
  {
    DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
    String whereClause = null;
    try
    {
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      ContentValues values = new ContentValues();
      if (item.failedCount > 0)
      {
        // The status written is always 256, whatever item.status holds. With failedCount 0 nothing
        // is put, so the update is skipped and 0 is returned even when a key matches.
        values.put("status", Integer.valueOf(256));
        values.put("failed_count", Integer.valueOf(item.failedCount));
        values.put("failed_reason", Integer.valueOf(item.failedReason));
      }
      String[] whereArgs = new String[1];
      if (item.gameId != null)
      {
        whereClause = "game_id=?";
        whereArgs[0] = item.gameId;
      }
      else if (item.downloadUrl != null)
      {
        whereClause = "download_url=?";
        whereArgs[0] = item.downloadUrl;
      }
      else if (item.downloadId > 0L)
      {
        whereClause = "download_id=?";
        whereArgs[0] = Long.toString(item.downloadId);
      }
      if (whereClause != null && values.size() > 0)
      {
        int effectNum = db.update("merge_list", values, whereClause, whereArgs);
        
        values.clear();
        return effectNum;
      }
    }
    catch (SQLiteException e)
    {
      e.printStackTrace();
    }
    return 0;
  }
  
  /**
   * Only the status values 256, 512 and 128 are written; any other status writes nothing and
   * returns 0. Status 256 also writes failedCount and failedReason. Rows are matched with the same
   * key priority as updateFailure.
   */
  public static int updateStatus(Context context, MergeItem item)
  {
    DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
    
    String whereClause = null;
    try
    {
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      ContentValues values = new ContentValues();
      // Unlike updateFailure, status 256 writes failed_count and failed_reason even when
      // failedCount is 0; in that case 0 is stored in the matched rows.
      if (item.status == 256)
      {
        values.put("status", Integer.valueOf(256));
        values.put("failed_count", Integer.valueOf(item.failedCount));
        values.put("failed_reason", Integer.valueOf(item.failedReason));
      }
      else if (item.status == 512)
      {
        values.put("status", Integer.valueOf(512));
      }
      else if (item.status == 128)
      {
        values.put("status", Integer.valueOf(128));
      }
      String[] whereArgs = new String[1];
      if (item.gameId != null)
      {
        whereClause = "game_id=?";
        whereArgs[0] = item.gameId;
      }
      else if (item.downloadUrl != null)
      {
        whereClause = "download_url=?";
        whereArgs[0] = item.downloadUrl;
      }
      else if (item.downloadId > 0L)
      {
        whereClause = "download_id=?";
        whereArgs[0] = Long.toString(item.downloadId);
      }
      if (whereClause != null && values.size() > 0)
      {
        int effectNum = db.update("merge_list", values, whereClause, whereArgs);
        
        values.clear();
        return effectNum;
      }
    }
    catch (SQLiteException e)
    {
      e.printStackTrace();
    }
    return 0;
  }
}
