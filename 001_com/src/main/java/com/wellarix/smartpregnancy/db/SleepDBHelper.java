/*
 * Creates the "sleepInfo" table, which has an autoincrement id and text columns for sleep date,
 * times, status and a list field.
 */
package com.wellarix.smartpregnancy.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SleepDBHelper extends SQLiteOpenHelper {

	public SleepDBHelper( String  name, Context context, int version) {
		super(context, name, null, version);
	}

	/**
	 * Runs only when the database file is first created; every column is varchar(20).
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		String SLEEP_INFO_TABLE_NAME = "sleepInfo";
		db.execSQL("create table "
						+ SLEEP_INFO_TABLE_NAME
						+ " (id integer primary key autoincrement ,"
						+ "date varchar(20), "
						+ "startSleepTime varchar(20), "
						+ "stopSleepTime varchar(20), "
						+ "totalTime varchar(20), "
						+ "deepTime varchar(20), "
						+ "sleepStatus varchar(20), "
						+ "shallowTime varchar(20), "
						+ "wakeTime varchar(20), "
						+ "sleepInfoList varchar(20))");
	}

	/**
	 * Empty, so raising the version number leaves the existing schema unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}


}
