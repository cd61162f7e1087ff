/*
 * Stores pending work in the tasks table of keyword.db through the shared KeywordDatabaseHelper.
 * addTask inserts a tag and extra pair. listTasks reads every row back as a TaskItem of id, tag
 * and extra. deleteTasks removes rows by their _id values inside one transaction.
 */
package com.du.gamefree.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;

import com.du.gamefree.work.TaskItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TaskStoreImpl implements TaskStore {
	
	Context appContext;

	public TaskStoreImpl(Context context){
		// Keeps the application context, so the store does not hold on to the caller's component.
		appContext = context.getApplicationContext();
	}
	
	@Override
	public List listTasks() {
		List items = null;
		Cursor cursor = null;
		try {
			KeywordDatabaseHelper dbHelper = KeywordDatabaseHelper.getInstance(appContext);
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			cursor = db.query("tasks", new String[]{"_id","task_tag","task_extra"}, null, null, null, null, null);
			int size = cursor.getCount();
			// An empty table, like a SQLiteException, makes this return null rather than an empty
			// list, so callers must check for null.
			if (size!=0){
				items = new ArrayList(size);
				while(cursor.moveToNext()){
					long id = cursor.getLong(0);
					// Read as an int, matching how addTask writes the tag.
					int tag = cursor.getInt(1);
					String extra = cursor.getString(2);
					TaskItem item = new TaskItem(id, tag, extra);
					items.add(item);
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
			items = null;
		}finally{
			if (cursor!=null && !cursor.isClosed()) cursor.close();
		}
		return items;
	}

	@Override
	public void addTask(int tag, String extra) {
		KeywordDatabaseHelper dbHelper = KeywordDatabaseHelper.getInstance(appContext);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("task_tag", tag);
			values.put("task_extra", extra);
			// SQLiteDatabase.insert returns -1 on a constraint failure instead of throwing, so a
			// duplicate pair is dropped without notice.
			db.insert("tasks", null, values);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expects Long row ids; null or empty input returns at once without opening the database.
	 */
	@Override
	public void deleteTasks(List items) {
		if (items==null || items.size()==0){
			return;
		}
		SQLiteDatabase db = null;
		try {
			KeywordDatabaseHelper dbHelper = KeywordDatabaseHelper.getInstance(appContext);
			db = dbHelper.getWritableDatabase();
			// From API 11 a non-exclusive transaction lets readers continue while it runs; older
			// versions fall back to an exclusive one.
			if (Build.VERSION.SDK_INT>=11){
				db.beginTransactionNonExclusive();
			}else{
				db.beginTransaction();
			}
			// For ids 5, 7 and 9 this builds "_id IN ( ?,?,?)" with the arguments "5", "7" and
			// "9".
			StringBuffer where = new StringBuffer("_id IN ( ");
			int size = items.size();
			String[] selectArgs = new String[size];
			Iterator itor = items.iterator();
			int i=0;
			while(itor.hasNext()){
				Long id = (Long)itor.next();
				if (i != (size - 1)){
					where.append("?,");
				}else{
					where.append("?)");
				}
				selectArgs[i] = String.valueOf(id);
				i++;
			}
			db.delete("tasks", where.toString(), selectArgs);
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}finally{
			// endTransaction commits only if setTransactionSuccessful was reached; otherwise the
			// delete is rolled back.
			if (db!=null && db.isOpen()) db.endTransaction();
		}
	}
	
}
