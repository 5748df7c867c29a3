/*
 * Defines the schema for lock cycle records, which is one table with an autoincrement id plus uid,
 * stage, menses date, cycle, day, float day, create date and commit-flag columns. Apart from the
 * base file name, the table and column names are instance fields, and LockCycleDao reads them
 * through its helper object, so its queries and this table definition use the same names.
 */
package com.wellarix.smartpregnancy.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**管理数据库
 */
public class LockCycleDBHelper extends SQLiteOpenHelper {

	/**
	 * Base file name only. LockCycleDao appends the login id and ".db" to it, which gives each
	 * user a separate database file.
	 */
	public static final String LOCKCYCLE_NAME = "lockcycledb";
	public final String TABLE_LOCK_CYCLE_NAME = "lockcycletitel";
	public final String CYCLE_UID = "uid";
	public final String STAGE = "stage";
	public final String MENSES_DATE = "mensesDate";
	public final String MENSES_CYCLE = "mensesCycle";
	public final String MENSES_DAY = "mensesDay";
	public final String FLOAT_DAY = "floatDay";
	public final String CREATE_DATE = "createDate";
	public final String IS_COMMIT = "isCommit";

	/**
	 * The caller chooses the file name, and the null cursor factory means the default cursors are
	 * used.
	 */
	public LockCycleDBHelper(Context context, String name, int version) {
		super(context, name, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Stage and menses date are stored as varchar text, while the DAO writes them from longs
		// through String.valueOf, so equality lookups on these columns compare strings.
		db.execSQL("create table " + TABLE_LOCK_CYCLE_NAME
				+ " (id integer primary key autoincrement, " + CYCLE_UID
				+ " varchar(30), " + STAGE + " varchar(20), " + MENSES_DATE
				+ " varchar(20), " + MENSES_CYCLE + " integer, " + MENSES_DAY
				+ " integer, " + FLOAT_DAY + " integer, " + CREATE_DATE
				+ " varchar(20), " + IS_COMMIT + " integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
