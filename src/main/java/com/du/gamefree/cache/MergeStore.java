package com.du.gamefree.cache;

import java.util.List;

/**
 * Declares how merge items are listed and saved and how a merge error is recorded.
 */
public abstract interface MergeStore
{
  public abstract List listMergeItems();
  
  public abstract void setMergeError(int paramInt, String paramString);
  
  public abstract void saveMergeItems(List paramList);
}
