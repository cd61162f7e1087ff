/*
 * Task rows can be listed, added from a tag and extra text, and removed in bulk by passing a list
 * of ids.
 */
package com.du.gamefree.cache;

import java.util.List;

/**
 * Declares how the rows of the tasks table (TaskItem) are listed, added and deleted by id.
 */
public abstract interface TaskStore
{
  public abstract List listTasks();
  
  public abstract void addTask(int tag, String extra);
  
  public abstract void deleteTasks(List ids);
}
