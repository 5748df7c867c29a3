/*
 * Creates and versions the SQLite file that holds blood pressure readings, with a single table
 * whose columns are all text except the autoincrement _id.
 */
package com.mivaro.bluetooth.contecihealth.dbmanage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MmhgDBOpenHelper extends SQLiteOpenHelper {
    private static final String TAG = "MmhgDBOpenHelper";
    public static final String DATABASE_NAME = "contec_blood_pressure.db"; // database name.
    private static final int DATABASE_VERSION = 1;  // database version.
    public static final String BLOOD_PRESSURE_TABLE_NAME = "blood_pressure";    // mmhg table name.


    public MmhgDBOpenHelper(Context context) {// database name, cursorFactory, version
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + BLOOD_PRESSURE_TABLE_NAME
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, device_mac text, mmhg_high text, mmhg_low text, bpm text, mmhg_average text, measured_time text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        Log.d(TAG, "-----onUpgrade");
        // Any version change drops the table and recreates it, so stored readings are discarded
        // rather than migrated.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "blood_pressure");
        onCreate(sqLiteDatabase);
    }
}
