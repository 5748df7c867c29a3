/*
 * Creates two tables in a database whose name and version come from the caller: "mtemperature"
 * holds individual samples (date, temperature, sleep state, move count), and "dayBBT" holds
 * per-day values with type, flags, ranges and a commit marker. Every column except the
 * autoincrement id is varchar(20), so numbers and flags are stored and compared as text.
 */
package com.wellarix.smartpregnancy.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * bbt曲线的数据库和表的创建 管理数据库
 * 
 */
public class MTemperatureDBHelper extends SQLiteOpenHelper {

	public MTemperatureDBHelper(String name, Context context, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 采集表
		db.execSQL("create table " + "mtemperature"
				+ " (id integer primary key autoincrement ," + "date"
				+ " varchar(20), " + "temperature1" + " varchar(20), "
				+ "sleepState" + " varchar(20), " + "moveTimes"
				+ " varchar(20))");

		// 天的
		db.execSQL("create table " + "dayBBT"
				+ " (id integer primary key autoincrement ," + "day"
				+ " varchar(20), " + "bbt" + " varchar(20), " + "type"
				+ " varchar(20), " + "isAdorn" + " varchar(20), " + "isFever"
				+ " varchar(20), " + "tiemRange" + " varchar(20), "
				+ "bbtRange" + " varchar(20), " + "isCommitServer"
				+ " varchar(20))");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
