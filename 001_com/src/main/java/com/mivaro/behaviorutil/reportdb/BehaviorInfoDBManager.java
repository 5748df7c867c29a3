package com.mivaro.behaviorutil.reportdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivaro.behaviorutil.upload.BehaviorData;

import java.util.ArrayList;
import java.util.List;

/** The behaviour records waiting to be reported, in the table behavior_data. */
public class BehaviorInfoDBManager {
    private static final String TABLE = "behavior_data";
    private final Helper helper;

    public BehaviorInfoDBManager(Context context) {
        helper = new Helper(context);
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "behavior_report.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + "(id INTEGER PRIMARY KEY AUTOINCREMENT, logTime VARCHAR, "
                    + "logType VARCHAR, logCode VARCHAR, elementType VARCHAR, nextLogCode VARCHAR, startTime VARCHAR, "
                    + "endTime VARCHAR, elementKey VARCHAR)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }

    private static Object[] values(BehaviorData d) {
        return new Object[]{d.getLogTime(), d.getLogType(), d.getLogCode(), d.getElementType(),
                d.getNextLogCode(), d.getStartTime(), d.getEndTime(), d.getElementKey()};
    }

    private static final String INSERT = "INSERT INTO " + TABLE
            + "(logTime, logType, logCode, elementType, nextLogCode, startTime, endTime, elementKey) VALUES(?, ?, ?, ?, ?, ?, ?, ?)";

    public void addBehaviorInfo(BehaviorData data) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL(INSERT, values(data));
        db.close();
    }

    public void addBehaviorInfos(List<BehaviorData> list) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (BehaviorData d : list) {
                db.execSQL(INSERT, values(d));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    /** Sets the given columns on the record that started at startTime. */
    public void updateData(ContentValues values, String startTime) {
        if (values.size() == 0) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        db.update(TABLE, values, "startTime = ?", new String[]{startTime});
        db.close();
    }

    public void deleteAll() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE);
        db.close();
    }

    public List<BehaviorData> queryBehaviorInfos() {
        SQLiteDatabase db = helper.getWritableDatabase();
        List<BehaviorData> list = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT * FROM " + TABLE, null);
        while (c.moveToNext()) {
            BehaviorData d = new BehaviorData();
            d.setLogTime(c.getString(c.getColumnIndexOrThrow("logTime")));
            d.setLogType(c.getString(c.getColumnIndexOrThrow("logType")));
            d.setLogCode(c.getString(c.getColumnIndexOrThrow("logCode")));
            d.setElementType(c.getString(c.getColumnIndexOrThrow("elementType")));
            d.setNextLogCode(c.getString(c.getColumnIndexOrThrow("nextLogCode")));
            d.setStartTime(c.getString(c.getColumnIndexOrThrow("startTime")));
            d.setEndTime(c.getString(c.getColumnIndexOrThrow("endTime")));
            d.setElementKey(c.getString(c.getColumnIndexOrThrow("elementKey")));
            list.add(d);
        }
        c.close();
        db.close();
        return list;
    }
}
