package com.du.gamefree.cache;

import com.du.gamefree.mode.AppEntry;
import com.du.gamefree.mode.InstalledAppInfo;
import com.du.gamefree.mode.MergeItem;
import com.du.gamefree.mode.UpdatableAppInfo;
import com.du.gamefree.tools.install.InstallMode;

import java.util.List;
import java.util.Map;

/**
 * Declares the storage operations over download entries (AppEntry), installed games
 * (InstalledAppInfo), merge items (MergeItem) and pending tasks (UpdatableAppInfo). Only
 * signatures are given here, so return values and null handling depend on the implementing class.
 */
public abstract interface DownloadStore
{
  public abstract int countDownloads();
  
  public abstract int removeMerge(MergeItem paramMergeItem);
  
  public abstract int findMergeId(String paramString1, String paramString2, long paramLong);
  
  public abstract long insertDownload(AppEntry paramAppEntry);
  
  public abstract AppEntry findDownloadById(Long paramLong, boolean paramBoolean);
  
  public abstract AppEntry findDownloadByKey(String paramString1, String paramString2, String paramString3, boolean paramBoolean);
  
  public abstract AppEntry findDownloadByName(String paramString1, String paramString2, boolean paramBoolean);
  
  public abstract AppEntry findDownloadByUrl(String paramString, boolean paramBoolean);
  
  public abstract InstalledAppInfo findGame(String paramString);
  
  public abstract List listGames(boolean paramBoolean);
  
  public abstract void saveGame(InstalledAppInfo paramInstalledAppInfo);
  
  public abstract void updateDownloadPaths(Long paramLong, String paramString1, String paramString2);
  
  public abstract void updateDownloadInfo(Long paramLong, String paramString1, String paramString2, String paramString3, int paramInt, String paramString4, String paramString5);
  
  /**
   * The trailing int varargs may be omitted entirely, in which case the implementation receives an
   * empty array rather than null.
   */
  public abstract void updateInstallStatus(String paramString, Long paramLong, InstallMode paramInstallMode, int... paramVarArgs);
  
  public abstract void saveDownloads(List paramList);
  
  public abstract void saveSettings(Map paramMap);
  
  public abstract void setDeleted(boolean paramBoolean, long paramLong);
  
  public abstract void setAutoUpdate(boolean paramBoolean, String paramString);
  
  /**
   * Called with no ids, this passes an empty long array, so implementations should treat that as a
   * request that touches no rows.
   */
  public abstract void setFlagsForIds(boolean paramBoolean, long... paramVarArgs);
  
  /**
   * Same varargs rule as setFlagsForIds: a call with no keys passes an empty String array.
   */
  public abstract void setFlagsForKeys(boolean paramBoolean, String... paramVarArgs);
  
  public abstract long addMerge(MergeItem paramMergeItem);
  
  public abstract AppEntry findDownloadByPath(String paramString, boolean paramBoolean);
  
  public abstract UpdatableAppInfo findTask(String paramString);
  
  public abstract List listPending();
  
  public abstract void removeGame(InstalledAppInfo paramInstalledAppInfo);
  
  public abstract void removeDownloads(List paramList);
  
  public abstract int updateMerge(MergeItem paramMergeItem);
  
  public abstract List listDownloads();
  
  public abstract void removeByKey(String paramString);
  
  public abstract void setDeletedByKey(String paramString, boolean paramBoolean);
  
  public abstract void saveMerges(List paramList);
  
  public abstract List listFinished();
  
  public abstract void deleteByKey(String paramString);
  
  public abstract void deleteDownloads(List paramList);
  
  public abstract InstalledAppInfo getGame(String paramString);
  
  public abstract void clearAll();
  
  public abstract void replaceList(List paramList);
  
  public abstract MergeItem getMerge(String paramString);
  
  public abstract List listMerges();
  
  public abstract void updateList(List paramList);
}
