package com.du.gamefree.cache;

import com.du.gamefree.work.TaskManager;

/**
 * Runnable that starts TaskManager work; the constructor does not keep the helper it is given.
 */
class StartWorkTask
  implements Runnable
{
  StartWorkTask(DatabaseHelper databaseHelper) {}
  
  public void run()
  {
    TaskManager.getInstance().startWork();
  }
}
