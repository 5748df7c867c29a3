/*
 * Stores behavior log records in the behavior_info table of the database file defined by
 * ErrorInfoDBHelper and reads them back as BehaviorInfoBean lists. Each public method opens a
 * writable database into the shared db field, does its work, then closes it, so no connection is
 * kept between calls. Inserts bind values by position, so their order must follow the column order
 * declared in the helper.
 */
package com.mivaro.smarthome.http.behaviorreport.dbreport;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivaro.smarthome.http.behaviorreport.bean.BehaviorInfoBean;

import java.util.ArrayList;
import java.util.List;

public class BehaviorInfoDBManager {
    private ErrorInfoDBHelper helper;
    /**
     * Replaced and closed by each public method; queryTheCursor reads it without opening it.
     */
    private SQLiteDatabase db;

    public BehaviorInfoDBManager(Context context) {
        helper = new ErrorInfoDBHelper(context);
    }

    /**
     * Inserts one row in its own transaction; any exception, even one from opening the database,
     * is caught and dropped, so the caller never learns of a failed insert.
     */
    public void addBehaviorInfo(BehaviorInfoBean behaviorInfoBean) {
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            try {
                // The null lets AUTOINCREMENT assign id; the six bound values then fill logTime,
                // logType, elementId, modelId, loginId and userId in that order.
                db.execSQL("INSERT INTO behavior_info VALUES(null, ?, ?, ?, ?, ?, ?)", new Object[]{
                        behaviorInfoBean.getLogTime(),
                        behaviorInfoBean.getLogType(),
                        behaviorInfoBean.getElementId(),
                        behaviorInfoBean.getModelId(),
                        behaviorInfoBean.getLoginId(),
                        behaviorInfoBean.getUserId()
                });

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            db.close();
        } catch (Exception e) {
        }
    }

    /**
     * Uses one transaction for the whole list: if any insert throws, no row is kept and the
     * exception reaches the caller; an empty list commits nothing.
     */
    public void addBehaviorInfos(List<BehaviorInfoBean> behaviorInfoBeanList) {
        db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (int i = 0, size = behaviorInfoBeanList.size(); i < size; i++) {
                BehaviorInfoBean behaviorInfoBean = behaviorInfoBeanList.get(i);
                db.execSQL("INSERT INTO behavior_info VALUES(null, ?, ?, ?, ?, ?, ?)", new Object[]{
                        behaviorInfoBean.getLogTime(),
                        behaviorInfoBean.getLogType(),
                        behaviorInfoBean.getElementId(),
                        behaviorInfoBean.getModelId(),
                        behaviorInfoBean.getLoginId(),
                        behaviorInfoBean.getUserId()
                });
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    /**
     * Empties the table but keeps it; AUTOINCREMENT still continues from the highest id used
     * before.
     */
    public void deleteAll() {
        db = helper.getWritableDatabase();
        db.execSQL("DELETE FROM behavior_info");
        db.close();
    }

    /**
     * count(*) always returns exactly one row, so moveToFirst lands on it; an empty table gives 0.
     */
    public int getCount() {
        db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select count(*) from behavior_info", null);
        cursor.moveToFirst();
        int result = cursor.getInt(0);
        cursor.close();
        db.close();
        return result;
    }

    public List<BehaviorInfoBean> queryBehaviorInfos() {
        db = helper.getWritableDatabase();
        List<BehaviorInfoBean> behaviorInfoBeans = new ArrayList<>();
        // Must come after db is assigned above, since queryTheCursor reads that field.
        Cursor cursor = queryTheCursor();
        while (cursor.moveToNext()) {
            BehaviorInfoBean behaviorInfoBean = new BehaviorInfoBean();
            behaviorInfoBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
            behaviorInfoBean.setLogTime(cursor.getString(cursor.getColumnIndex("logTime")));
            behaviorInfoBean.setLogType(cursor.getString(cursor.getColumnIndex("logType")));
            behaviorInfoBean.setElementId(cursor.getString(cursor.getColumnIndex("elementId")));
            behaviorInfoBean.setModelId(cursor.getString(cursor.getColumnIndex("modelId")));
            behaviorInfoBean.setLoginId(cursor.getString(cursor.getColumnIndex("loginId")));
            behaviorInfoBean.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
            behaviorInfoBeans.add(behaviorInfoBean);
        }
        cursor.close();
        db.close();
        return behaviorInfoBeans;
    }

    public Cursor queryTheCursor() {
        // The caller owns the returned cursor and must close it.
        return db.rawQuery("SELECT * FROM behavior_info", null);
    }
}
