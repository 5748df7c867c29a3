/*
 * Opens a per-user SQLite database of calendar notes. getInstance builds one shared helper whose
 * file name is "calendarNotes" followed by the logged-in user's id, and it returns that same
 * helper until releasInstans clears it. The table stores a time string with four text fields per
 * row. An upgrade drops the table and recreates it, so stored notes are lost.
 */
package com.wellarix.smartpregnancy.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.wellarix.smartpregnancy.entity.UserLoginInfo;
import com.wellarix.smartpregnancy.sp.SP_LoginInfo;

public class CalendarNotesDBHelper extends SQLiteOpenHelper {
	/**
	 * Shared helper. It stays bound to the user id read on first creation until releasInstans
	 * resets it.
	 */
	private static CalendarNotesDBHelper mDataBaseHelper = null;

	public static final String DATABASE_NAME = "calendarNotes";
	/**
	 * The table name equals the database base name, but the file on disk also carries the user id.
	 */
	public final String TABLE_NAME = DATABASE_NAME;
	public final String TIME = "time";
	public final String MCOME = "mMCOME";
	public final String MSAMEROOM = "mSameRoom";
	public final String MWHITECOLOR = "mWhiteColor";
	public final String MWHITESTATUS = "mWhiteStatus";

	public CalendarNotesDBHelper(Context context, String name) {
		super(context, name, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table " + TABLE_NAME + " (" + "id"
				+ " integer primary key autoincrement, " + TIME
				+ " varchar(20), " + MCOME + " varchar(20), " + MSAMEROOM
				+ " varchar(20), " + MWHITECOLOR + " varchar(20), "
				+ MWHITESTATUS + " varchar(20))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = " DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL(sql);
		onCreate(db);
	}

	public static CalendarNotesDBHelper getInstance(Context context) {
		if (mDataBaseHelper == null) {
			UserLoginInfo ui = SP_LoginInfo.getLoginInfo(context);
			// The user id is appended to the file name, so an id of 42 opens "calendarNotes42".
			mDataBaseHelper = new CalendarNotesDBHelper(context, DATABASE_NAME
					+ ui.id);
		}
		return mDataBaseHelper;
	}

	/**
	 * Only the static reference is dropped, so the next getInstance reads the login info again and
	 * opens the file for whichever user is current then.
	 */
	public static void releasInstans() {
		if (mDataBaseHelper != null) {
			mDataBaseHelper = null;
		}
	}
}
