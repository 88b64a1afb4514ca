/*
 * Opens the database holding the postcontent table of saved posts. onUpgrade reruns the IF NOT
 * EXISTS create, so an existing table and its rows are kept unchanged on upgrade.
 */
package com.briteza.android.bbs.views;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PostContentOpenHelper extends SQLiteOpenHelper {
	
	public String createTableSql = "CREATE TABLE IF NOT EXISTS postcontent(id INTEGER PRIMARY KEY,"
			+ "title VARCHAR,content VARCHAR,postfid VARCHAR,posttypeid VARCHAR,location VARCHAR,"
			+ "piclist VARCHAR,creattime VARCHAR,uid VARCHAR,iskupai VARCHAR)";

	public PostContentOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createTableSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

}
