/*
 * SQLiteOpenHelper for a per-user database holding one table of calendar note fields, each stored
 * as varchar(20) text next to an autoincrement id. getInstance names the database file
 * DATABASE_NAME plus the logged-in user's id and caches that helper. releasInstans drops the
 * cached helper, so the next call reads the login again.
 */
package com.wellarix.smartpregnancy.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.wellarix.smartpregnancy.entity.UserLoginInfo;
import com.wellarix.smartpregnancy.sp.SP_LoginInfo;

public class TemporaryCalenderNotesDBHelper extends SQLiteOpenHelper {


    public final static String DATABASE_NAME = "temporarycalendarNotes";

    public final String TABLE_NAME = "temporarycalendarNotes";
    public final String TIME = "time";
    public final String MCOME = "mMCOME";
    public final String MSAMEROOM = "mSameRoom";
    public final String MWHITECOLOR = "mWhiteColor";
    public final String MWHITESTATUS = "mWhiteStatus";

    /**
     * The second argument is passed as the database file name, not a table name; the table inside
     * is always TABLE_NAME.
     */
    public TemporaryCalenderNotesDBHelper(Context context, String tableName) {
        super(context, tableName, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "create table " + TABLE_NAME + " (id integer primary key autoincrement, " +
                TIME + " varchar(20), " +
                MCOME + " varchar(20), " +
                MSAMEROOM + " varchar(20), " +
                MWHITECOLOR + " varchar(20), " +
                MWHITESTATUS + " varchar(20))";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards every stored note, because the table is dropped and then recreated
        // empty by onCreate.
        String sql = " DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(sql);
        onCreate(db);
    }

    private static TemporaryCalenderNotesDBHelper mDataBaseHelper = null;

    public static TemporaryCalenderNotesDBHelper getInstance(Context context) {
        if(mDataBaseHelper == null) {
            UserLoginInfo loginInfo = SP_LoginInfo.getLoginInfo(context);
            mDataBaseHelper = new TemporaryCalenderNotesDBHelper(context, DATABASE_NAME + loginInfo.id);
        }
        return mDataBaseHelper;
    }

    public static void releasInstans(){
        if(mDataBaseHelper != null){
            mDataBaseHelper = null;
        }
    }
}
