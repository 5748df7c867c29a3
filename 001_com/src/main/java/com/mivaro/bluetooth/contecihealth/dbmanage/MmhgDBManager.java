/*
 * Stores and reads blood pressure readings in the SQLite table created by MmhgDBOpenHelper,
 * limited to the single device MAC given at construction: inserts write it, and queries and
 * deletes filter on it. Each method opens the database through the helper and closes it before
 * returning, so no connection is held between calls. Readings go in and come out as
 * ContecBloodPressureEntity. On read, the stored time string is parsed back into milliseconds by
 * getTimeStamp. mmHgLevel and measuredMillis are not written, so mmHgLevel reads back as 0.
 */
package com.mivaro.bluetooth.contecihealth.dbmanage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mivaro.bluetooth.contecihealth.bean.ContecBloodPressureEntity;
import com.mivaro.smarthome.utils.LogX;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MmhgDBManager {
    private static final String TAG = "MmhgDBManager";
    private MmhgDBOpenHelper dbOpenHelper;

    /**
     * MAC used for every row this manager writes, and the filter for every read and delete.
     */
    private String mDeviceMac;

    public MmhgDBManager(Context context, String deviceMac) {
        dbOpenHelper = new MmhgDBOpenHelper(context);
        mDeviceMac = deviceMac;
    }

    /**
     * save all blood datas into database table.
     */
    public boolean saveAllBloodDatas(List<ContecBloodPressureEntity> bloodPressureEntities) {
        boolean isSucess;
        // Holds the row id from the most recent insert. It stays -1 when the list is null or
        // empty, and SQLiteDatabase.insert also returns -1 when an insert fails.
        long index = -1;
        if (bloodPressureEntities != null && bloodPressureEntities.size() > 0) {
            SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
            for (int i = 0; i < bloodPressureEntities.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("device_mac", mDeviceMac);
                values.put("mmhg_high", bloodPressureEntities.get(i).getMmHgHighValue());
                values.put("mmhg_low", bloodPressureEntities.get(i).getMmHgLowValue());
                values.put("bpm", bloodPressureEntities.get(i).getBpmValue());
                values.put("mmhg_average", bloodPressureEntities.get(i).getMmHgAverageValue());
                values.put("measured_time", bloodPressureEntities.get(i).getMeasuredTime());
                index = db.insert(MmhgDBOpenHelper.BLOOD_PRESSURE_TABLE_NAME, null, values);
            }
            // Closed inside the branch because the database is opened only when there is something
            // to insert.
            db.close();
            Log.d(TAG, "-------index = " + index);
        }
        // Based only on the last insert: true when it returned a row id, false for a null or empty
        // list or when that insert returned -1.
        isSucess = (index == -1) ? false : true;
        return isSucess;
    }

    /**
     * select all blood datas from database(Descending time order.)
     */
    public List<ContecBloodPressureEntity> selectAllBloodDatasDesc() {
        List<ContecBloodPressureEntity> bloodEntities = new ArrayList<ContecBloodPressureEntity>();
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // Newest first by _id, which is the autoincrement insert order, not the parsed measured
        // time.
        Cursor cursor = db.rawQuery("select * from " + MmhgDBOpenHelper.BLOOD_PRESSURE_TABLE_NAME
                + " where device_mac=? order by _id desc", new String[]{mDeviceMac});
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                ContecBloodPressureEntity bloodPressureEntity = new ContecBloodPressureEntity();
                bloodPressureEntity.setMmHgHighValue(cursor.getString(cursor.getColumnIndex("mmhg_high")));
                bloodPressureEntity.setMmHgLowValue(cursor.getString(cursor.getColumnIndex("mmhg_low")));
                bloodPressureEntity.setBpmValue(cursor.getString(cursor.getColumnIndex("bpm")));
                bloodPressureEntity.setMmHgAverageValue(cursor.getString(cursor.getColumnIndex("mmhg_average")));
                String measuredTime = cursor.getString(cursor.getColumnIndex("measured_time"));
                bloodPressureEntity.setMeasuredTime(measuredTime);
                // A measured_time that does not match the yyyy/MM/dd HH:mm:ss pattern becomes -1
                // here instead of throwing.
                bloodPressureEntity.setMeasuredMillis(getTimeStamp(measuredTime));
                bloodEntities.add(bloodPressureEntity);
            }
        }
        cursor.close();
        db.close();
        return bloodEntities;
    }

    /**
     * select all blood datas from database(ASC time order.)
     */
    public List<ContecBloodPressureEntity> selectAllBloodDatasAsc() {
        List<ContecBloodPressureEntity> bloodEntities = new ArrayList<ContecBloodPressureEntity>();
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // Same row mapping as the descending query, but with no ORDER BY clause.
        Cursor cursor = db.rawQuery("select * from " + MmhgDBOpenHelper.BLOOD_PRESSURE_TABLE_NAME
                + " where device_mac=?", new String[]{mDeviceMac});
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                ContecBloodPressureEntity bloodPressureEntity = new ContecBloodPressureEntity();
                bloodPressureEntity.setMmHgHighValue(cursor.getString(cursor.getColumnIndex("mmhg_high")));
                bloodPressureEntity.setMmHgLowValue(cursor.getString(cursor.getColumnIndex("mmhg_low")));
                bloodPressureEntity.setBpmValue(cursor.getString(cursor.getColumnIndex("bpm")));
                bloodPressureEntity.setMmHgAverageValue(cursor.getString(cursor.getColumnIndex("mmhg_average")));
                String measuredTime = cursor.getString(cursor.getColumnIndex("measured_time"));
                bloodPressureEntity.setMeasuredTime(measuredTime);
                bloodPressureEntity.setMeasuredMillis(getTimeStamp(measuredTime));
                bloodEntities.add(bloodPressureEntity);
            }
        }
        cursor.close();
        db.close();
        return bloodEntities;
    }

    /**
     * select all blood datas from database is empty.
     */
    public boolean isEmptyBloodPressureTable() {
        boolean isEmpty = true;
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        try {
            // If the query throws, the exception is printed and isEmpty keeps its initial true, so
            // a failed query reports an empty table.
            Cursor cursor = db.rawQuery("SELECT * FROM " + MmhgDBOpenHelper.BLOOD_PRESSURE_TABLE_NAME
                    + " where device_mac=?", new String[]{mDeviceMac});
            if (cursor.getCount() > 0) {
                isEmpty = false;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
        return isEmpty;
    }


    /**
     * delete one blood data from database according to current blood date time.
     */
    public void deleteOneBloodData(ContecBloodPressureEntity bloodPressureEntity) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // Matches on the measured_time string, so every row of this device with that same time is
        // removed, not just one.
        db.execSQL("delete from " + MmhgDBOpenHelper.BLOOD_PRESSURE_TABLE_NAME
                        + " where measured_time=? and device_mac=?",
                new String[]{bloodPressureEntity.getMeasuredTime(), mDeviceMac});
        db.close();
    }

    /**
     * delete all blood datas from database.
     */
    public boolean deleteBloodDatas() {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        try {
            // Any SQL error is logged and returns false; the finally block closes the database on
            // both paths.
            db.execSQL("delete from " + MmhgDBOpenHelper.BLOOD_PRESSURE_TABLE_NAME + " where device_mac=?", new String[]{mDeviceMac});
        } catch (Exception e) {
            LogX.e(TAG, "----e.toString()=" + e.toString());
            return false;
        } finally {
            db.close();
        }
        // Returns false when the delete throws.
        return true;
    }

    /**
     * Parses a yyyy/MM/dd HH:mm:ss string in the default time zone into epoch milliseconds. A new
     * formatter is made per call, so none is shared between threads. An unparsable string is
     * logged and gives -1.
     */
    private long getTimeStamp(String measuredTimes) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(measuredTimes);
        } catch (ParseException e) {
            e.printStackTrace();
            LogX.d(TAG, "----e.toString()=" + e.toString());
        }

        if (date == null) {
            return -1;
        }

        return date.getTime();
    }
}
