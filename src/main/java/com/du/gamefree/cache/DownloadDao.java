/*
 * Reads rows of the download_list table into AppEntry objects. findByMd5 queries by file_md5,
 * optionally leaving out rows flagged is_deleted, and hands the newest matching row to readRecord.
 * readRecord maps column values onto an AppEntry by column name, so it works on any cursor
 * positioned on a row with these columns. The four install codes are the InstallMode integers held
 * in install_status.
 */
package com.du.gamefree.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.du.gamefree.mode.AppEntry;
import com.du.gamefree.tools.install.InstallMode;

class DownloadDao
{
  /**
   * Integer forms of InstallMode states as held in install_status; readRecord turns that column
   * back into a mode with InstallMode.fromValue.
   */
  static final int UNINSTALLED_CODE = InstallMode.UNINSTALLED.getValue();
  static final int INSTALLED_CODE = InstallMode.INSTALLED.getValue();
  static final int INSTALLING_CODE = InstallMode.INSTALLING.getValue();
  static final int INSTALL_ERROR_CODE = InstallMode.INSTALL_ERROR.getValue();
  
  /**
   * Returns the newest download_list row whose file_md5 equals fileMd5, or null when nothing
   * matches or the query throws SQLiteException. With isDeleted true, rows with any is_deleted
   * value are searched; with false, only rows whose is_deleted is 0.
   */
  public static AppEntry findByMd5(Context context, String fileMd5, boolean isDeleted)
  {
    SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
    Cursor cursor = null;
    try
    {
      // Every column readRecord looks up must be listed here: a missing one gives index -1, and
      // only is_diff_update and file_md5 tolerate that.
      String[] projection =   {
        "pkg_name",  "game_id",  "name",  "name_pinyin",  "update_date",   
        "version",  "version_int",  "sign",  "size",  "download_url",   
        "icon_url",  "extra",  "download_date",  "download_id",  "is_deleted",   
        "install_status",  "error_reason",  "need_login",  "is_diff_update",  "file_md5" };
      String selection = null;
      String[] argSelection = null;
      if (isDeleted)
      {
        selection = "file_md5=? ";
        argSelection = new String[] { 
          fileMd5 };
      }
      else
      {
        selection = "file_md5=?  AND is_deleted = 0 ";
        
        argSelection = new String[] { 
          fileMd5 };
      }
      cursor = db.query("download_list", projection, selection, argSelection, null, null, "download_date DESC");
      if (cursor.getCount() == 0) {
        return null;
      }
      // with several matches the most recent download is taken
      cursor.moveToFirst();
      return readRecord(cursor);
    }
    catch (SQLiteException e)
    {
      e.printStackTrace();
    }
    finally
    {
      // Runs on both return paths and after an exception, so the cursor is always closed before
      // the AppEntry reaches the caller.
      if ((cursor != null) && (!cursor.isClosed())) {
        cursor.close();
      }
    }
    // Reached only when the query threw SQLiteException.
    return null;
  }
  
  /**
   * Converts the row the cursor currently points at and never moves the cursor, so the caller must
   * position it first. Columns are found by name, so their order in the projection does not
   * matter.
   */
  static AppEntry readRecord(Cursor cursor)
  {
    int pkgNameIdx = cursor.getColumnIndex("pkg_name");
    int nameIdx = cursor.getColumnIndex("name");
    int namePinyinIdx = cursor.getColumnIndex("name_pinyin");
    int updateDateIdx = cursor.getColumnIndex("update_date");
    int versionIdx = cursor.getColumnIndex("version");
    int versionCodeIdx = cursor.getColumnIndex("version_int");
    int signIdx = cursor.getColumnIndex("sign");
    int sizeIdx = cursor.getColumnIndex("size");
    int iconUrlIdx = cursor.getColumnIndex("icon_url");
    int extraIdx = cursor.getColumnIndex("extra");
    int downloadDateIdx = cursor.getColumnIndex("download_date");
    int downloadIdIdx = cursor.getColumnIndex("download_id");
    int downloadUrlIdx = cursor.getColumnIndex("download_url");
    int gameIdIdx = cursor.getColumnIndex("game_id");
    int deletedIdx = cursor.getColumnIndex("is_deleted");
    int installStatusIdx = cursor.getColumnIndex("install_status");
    int errorReasonIdx = cursor.getColumnIndex("error_reason");
    int needLoginIdx = cursor.getColumnIndex("need_login");
    int diffUpdateIdx = cursor.getColumnIndex("is_diff_update");
    int fileMD5Idx = cursor.getColumnIndex("file_md5");
    String pkgName = cursor.getString(pkgNameIdx);
    String appName = cursor.getString(nameIdx);
    String namePinyin = cursor.getString(namePinyinIdx);
    long updateDate = cursor.getLong(updateDateIdx);
    String version = cursor.getString(versionIdx);
    int versionCode = cursor.getInt(versionCodeIdx);
    String extra = cursor.getString(extraIdx);
    String sign = cursor.getString(signIdx);
    String iconUrl = cursor.getString(iconUrlIdx);
    long appSize = cursor.getLong(sizeIdx);
    long downloadDate = cursor.getLong(downloadDateIdx);
    long downloadId = cursor.getLong(downloadIdIdx);
    String downloadUrl = cursor.getString(downloadUrlIdx);
    String gameId = cursor.getString(gameIdIdx);
    int deleted = cursor.getInt(deletedIdx);
    int installStatus = cursor.getInt(installStatusIdx);
    int errorReason = cursor.getInt(errorReasonIdx);
    // Flags count as true only for the exact value 1: need_login 1 gives true, while 0 or 2 give
    // false. is_deleted below follows the same rule.
    boolean needLogin = cursor.getInt(needLoginIdx) == 1;
    boolean diffUpdate = false;
    // A cursor without is_diff_update or file_md5 leaves diffUpdate false and md5 null instead of
    // failing.
    if (diffUpdateIdx != -1) {
      diffUpdate = cursor.getInt(diffUpdateIdx) == 1;
    }
    String md5 = null;
    if (fileMD5Idx != -1) {
      md5 = cursor.getString(fileMD5Idx);
    }
    AppEntry entry = new AppEntry(pkgName, appName, version, versionCode, updateDate, extra, needLogin, namePinyin, sign, appSize, downloadId, downloadUrl, iconUrl, downloadDate, gameId, diffUpdate, md5);
    entry.setDeleted(deleted == 1);
    
    entry.setInstallStatus(InstallMode.fromValue(installStatus));
    entry.setErrorReason(errorReason);
    return entry;
  }
}
