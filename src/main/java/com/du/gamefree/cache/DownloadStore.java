/*
 * Declares the storage operations for downloads, installed games, updatable apps, merge items, the
 * white list and settings, built around the AppEntry, InstalledAppInfo, UpdatableAppInfo and
 * MergeItem models. A download record can be looked up by download id, by package and version with
 * or without a URL, by URL, or by APK path. Each of these lookups takes a flag saying whether
 * deleted records count. Collection parameters and results use raw List and Map types, so the
 * compiler does not check their element types.
 */
package com.du.gamefree.cache;

import com.du.gamefree.mode.AppEntry;
import com.du.gamefree.mode.InstalledAppInfo;
import com.du.gamefree.mode.MergeItem;
import com.du.gamefree.mode.UpdatableAppInfo;
import com.du.gamefree.tools.install.InstallMode;

import java.util.List;
import java.util.Map;

public abstract interface DownloadStore
{
  public abstract int countDownloads();
  
  public abstract int removeMerge(MergeItem item);
  
  public abstract int findMergeId(String gameId, String downloadUrl, long downloadId);
  
  public abstract long insertDownload(AppEntry entry);
  
  /**
   * downloadId is a boxed Long, so callers can pass null; what a null id matches is left to the
   * implementation.
   */
  public abstract AppEntry findDownloadById(Long downloadId, boolean withDeleted);
  
  public abstract AppEntry findDownloadByKey(String packageName, String versionName, String downloadUrl, boolean withDeleted);
  
  public abstract AppEntry findDownloadByName(String packageName, String versionName, boolean withDeleted);
  
  public abstract AppEntry findDownloadByUrl(String downloadUrl, boolean withDeleted);
  
  public abstract InstalledAppInfo findGame(String packageName);
  
  public abstract List listGames(boolean whiteListOnly);
  
  public abstract void saveGame(InstalledAppInfo info);
  
  public abstract void updateDownloadPaths(Long downloadId, String downloadUrl, String apkPath);
  
  public abstract void updateDownloadInfo(Long downloadId, String packageName, String name, String version, int versionCode, String sign, String fileMd5);
  
  /**
   * errorReason is varargs, so a call that gives no reason passes an empty int array.
   */
  public abstract void updateInstallStatus(String packageName, Long downloadId, InstallMode mode, int... errorReason);
  
  public abstract void saveWhiteList(List infos);
  
  public abstract void saveSettings(Map settings);
  
  public abstract void setDeleted(boolean deleted, long downloadId);
  
  public abstract void setAutoUpdate(boolean autoInstall, String packageName);
  
  /**
   * A call with no ids passes an empty long array rather than null.
   */
  public abstract void setDeletedForIds(boolean deleted, long... downloadIds);
  
  /**
   * Same varargs rule as setDeletedForIds: a call with no keys passes an empty String array.
   */
  public abstract void setDeletedForKeys(boolean deleted, String... packageNames);
  
  public abstract long addMerge(MergeItem item);
  
  public abstract AppEntry findDownloadByPath(String apkPath, boolean withDeleted);
  
  public abstract UpdatableAppInfo findUpdate(String packageName);
  
  public abstract List listPending();
  
  public abstract void removeGame(InstalledAppInfo info);
  
  public abstract void removeDownloads(List entries);
  
  public abstract int updateMerge(MergeItem item);
  
  public abstract List listDownloads();
  
  public abstract void removeByKey(String packageName);
  
  public abstract void setDeletedByKey(String packageName, boolean deleted);
  
  public abstract void saveMerges(List items);
  
  public abstract List listFinished();
  
  public abstract void deleteByKey(String packageName);
  
  public abstract void deleteDownloads(List entries);
  
  public abstract InstalledAppInfo getGame(String packageName);
  
  public abstract void clearAll();
  
  public abstract void replaceList(List updates);
  
  public abstract MergeItem getMerge(String gameId);
  
  public abstract List listMerges();
  
  public abstract void updateList(List updates);
}
