/*
 * SQLite helper for keyword.db, holding a keywords table with unique keywords and a tasks table
 * with unique (task_tag, task_extra) pairs. getInstance keeps one shared helper in a static field.
 */
package com.du.gamefree.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class KeywordDatabaseHelper extends SQLiteOpenHelper {

	static KeywordDatabaseHelper instance;
	
	public KeywordDatabaseHelper(Context context){
		// Schema version 1; raising it triggers onUpgrade.
		super(context,"keyword.db",null,1);
	}
	
	public static KeywordDatabaseHelper getInstance(Context context){
		if (instance==null){
			instance = new KeywordDatabaseHelper(context);
		}
		return instance;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS keywords (_id INTEGER PRIMARY KEY AUTOINCREMENT,keyword TEXT UNIQUE )");
		// Because of the UNIQUE pair, inserting the same tag and extra twice fails on the second
		// insert.
		db.execSQL("CREATE TABLE IF NOT EXISTS tasks (_id INTEGER PRIMARY KEY AUTOINCREMENT,task_tag TEXT,task_extra TEXT ,UNIQUE (task_tag,task_extra) )");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any upgrade drops both tables and recreates them empty, so stored keywords and tasks are
		// lost.
		db.execSQL("DROP TABLE IF EXISTS keywords");
		db.execSQL("DROP TABLE IF EXISTS tasks");
		onCreate(db);
	}

}
