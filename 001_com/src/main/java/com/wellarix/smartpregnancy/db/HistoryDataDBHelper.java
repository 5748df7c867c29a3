/*
 * Creates the shared "smartpregnancy.db" file at version 1. It holds two temperature tables with
 * identical time and value columns, plus a sleep table with time, sleepState and moveTimes
 * columns. Every column except id stores text. An upgrade drops all three tables and rebuilds
 * them, so stored history is lost.
 */
package com.wellarix.smartpregnancy.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HistoryDataDBHelper extends SQLiteOpenHelper {

	public HistoryDataDBHelper(Context context) {
		// A fixed file name, so unlike the calendar notes, this history is not separated per user.
		super(context, "smartpregnancy.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists temperature1 "
				+ "(id integer primary key autoincrement ,"
				+ "time varchar(20), value varchar(20))");
		db.execSQL("create table if not exists temperature2 "
				+ "(id integer primary key autoincrement ,"
				+ "time varchar(20), value varchar(20))");
		db.execSQL("create table if not exists sleep "
				+ "(id integer primary key autoincrement ,"
				+ "time varchar(20), sleepState varchar(20), moveTimes varchar(20))");		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS "+ "temperature1");
		db.execSQL("DROP TABLE IF EXISTS "+ "temperature2");
		db.execSQL("DROP TABLE IF EXISTS "+ "sleep");
		onCreate(db);
	}

}
