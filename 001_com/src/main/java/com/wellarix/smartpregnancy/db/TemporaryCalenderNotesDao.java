/*
 * Reads and writes calendar note rows through the shared per-user helper, using the time column as
 * the key for a day's record. insertData asks isExistData whether the time is already stored; a
 * known time goes to updateData, which deletes rows with that time and then inserts, so each time
 * keeps at most one row. deleteData and clearTable query first so they can report whether anything
 * was removed. Every method opens the database, does its work and closes it. The query and update
 * methods swallow exceptions and return false or the list built so far, while deleteData and
 * clearTable let exceptions propagate.
 */
package com.wellarix.smartpregnancy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wellarix.smartpregnancy.entity.db.CalendarNotesBean;

import java.util.ArrayList;
import java.util.List;

public class TemporaryCalenderNotesDao {

    /**
     * Comes from getInstance, so every DAO created under the same login works on the same database
     * file.
     */
    private TemporaryCalenderNotesDBHelper mDB;

    public TemporaryCalenderNotesDao(Context context) {
        mDB = TemporaryCalenderNotesDBHelper.getInstance(context);
    }

    /**
     * Works as an upsert keyed on mTime: an existing time goes through updateData, otherwise a new
     * row is inserted. Exceptions are caught and their stack trace is printed.
     */
    public void insertData(CalendarNotesBean notesBean) {
        try {
            if (isExistData(notesBean.mTime)) {
                updateData(notesBean);
            } else {
                SQLiteDatabase db = mDB.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put(mDB.TIME, notesBean.mTime);
                contentValues.put(mDB.MCOME, notesBean.mMCome);
                contentValues.put(mDB.MSAMEROOM, notesBean.mSameRoom);
                contentValues.put(mDB.MWHITECOLOR, notesBean.mWhiteColor);
                contentValues.put(mDB.MWHITESTATUS, notesBean.mWhiteStatus);
                db.insert(mDB.TABLE_NAME, null, contentValues);
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every row as a CalendarNotesBean. The read runs inside a transaction, and the
     * finally block ends that transaction and closes the database whether the read succeeds or
     * fails. On failure the list holds the rows read before the exception.
     */
    public List<CalendarNotesBean> selectAllData() {
        List<CalendarNotesBean> result = new ArrayList<CalendarNotesBean>();
        SQLiteDatabase db = null;
        try {
            db = mDB.getReadableDatabase();
            db.beginTransaction();
            String sql = "select * from "
                    + mDB.TABLE_NAME;
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                CalendarNotesBean bean = new CalendarNotesBean();
                bean.mTime = cursor.getString(cursor.getColumnIndex(mDB.TIME));
                bean.mMCome = cursor.getString(cursor.getColumnIndex(mDB.MCOME));
                bean.mSameRoom = cursor.getString(cursor.getColumnIndex(mDB.MSAMEROOM));
                bean.mWhiteColor = cursor.getString(cursor.getColumnIndex(mDB.MWHITECOLOR));
                bean.mWhiteStatus = cursor.getString(cursor
                        .getColumnIndex(mDB.MWHITESTATUS));
                result.add(bean);
            }
            cursor.close();
            db.setTransactionSuccessful();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return result;
    }

    /**
     * Reports whether any row has this time. An exception, including a failure to open the
     * database, is swallowed and reported as false, which sends insertData down its insert path.
     */
    public boolean isExistData(String time) {
        boolean isExist = false;
        try {
            SQLiteDatabase db = mDB.getWritableDatabase();
            Cursor cursor = db.rawQuery("select * from " + mDB.TABLE_NAME
                    + " where " + mDB.TIME + "=? ", new String[]{time});
            if (cursor.getCount() > 0) {
                isExist = true;
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
        }
        return isExist;
    }

    /**
     * Replaces the row for notesBean.mTime by deleting all rows with that time and inserting a
     * fresh one, so a time with no row is simply created. Returns false only when an exception is
     * thrown.
     */
    public boolean updateData(CalendarNotesBean notesBean) {
        try {
            SQLiteDatabase db = mDB.getWritableDatabase();
            db.execSQL("delete from " + mDB.TABLE_NAME + " where " + mDB.TIME + " =?", new String[]{notesBean.mTime});
            ContentValues cv = new ContentValues();
            cv.put(mDB.TIME, notesBean.mTime);
            cv.put(mDB.MCOME, notesBean.mMCome);
            cv.put(mDB.MSAMEROOM, notesBean.mSameRoom);
            cv.put(mDB.MWHITECOLOR, notesBean.mWhiteColor);
            cv.put(mDB.MWHITESTATUS, notesBean.mWhiteStatus);
            db.insert(mDB.TABLE_NAME, null, cv);

            db.close();
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns true only when a row with this time existed and the delete was issued; an unknown
     * time returns false and deletes nothing.
     */
    public boolean deleteData(String mTime) {
        SQLiteDatabase db = mDB.getWritableDatabase();
        Cursor cursor = null;
        cursor = db.rawQuery("select * from " + mDB.TABLE_NAME
                + " where " + mDB.TIME + "=? ", new String[]{mTime});
        if (cursor.getCount() > 0 && cursor.moveToNext()) {
            cursor.close();
            String whereValue = String.valueOf(mDB.TIME);
            db.delete(mDB.TABLE_NAME, whereValue + "=?", new String[]{mTime});


            db.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    /**
     * Deletes every row and returns true only when the table held at least one row; an empty table
     * returns false without running the delete.
     */
    public boolean clearTable() {
        SQLiteDatabase db = mDB.getWritableDatabase();
        Cursor cursor = null;
        cursor = db.rawQuery("select * from "
                + mDB.TABLE_NAME, null);
        if (cursor.getCount() > 0) {
            db.delete(mDB.TABLE_NAME, null, null);
            cursor.close();
            db.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }
}
