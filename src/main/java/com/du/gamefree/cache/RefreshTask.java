/*
 * Runnable that calls the helper's refreshDownloads, refreshInstalledGames and refreshMerges, in
 * that order, on whatever thread runs it.
 */
package com.du.gamefree.cache;

class RefreshTask
  implements Runnable
{
  final DatabaseHelper helper;
  
  RefreshTask(DatabaseHelper databaseHelper)
  {
    helper = databaseHelper;
  }
  
  public void run()
  {
    helper.refreshDownloads();
    helper.refreshInstalledGames();
    helper.refreshMerges();
  }
}
