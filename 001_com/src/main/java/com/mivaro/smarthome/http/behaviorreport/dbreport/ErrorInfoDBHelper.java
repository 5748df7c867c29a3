/*
 * Defines the SQLite file shared by both record managers, creating an error_info table and a
 * behavior_info table on first open. A version increase drops both tables and rebuilds them empty,
 * so stored records do not survive an upgrade.
 */
package com.mivaro.smarthome.http.behaviorreport.dbreport;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivaro.smarthome.utils.LogX;

public class ErrorInfoDBHelper extends SQLiteOpenHelper {

    private static final String TAG = ErrorInfoDBHelper.class.getSimpleName();

    private static final String DATABASE_NAME = "errorinfo.db";
    /**
     * Raising this number makes the next open call onUpgrade, which wipes both tables.
     */
    private static final int DATABASE_VERSION = 2;

    public ErrorInfoDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here fixes the positional order that the insert in ErrorInfoDBManager must
        // bind.
        db.execSQL("CREATE TABLE IF NOT EXISTS error_info(id INTEGER PRIMARY KEY AUTOINCREMENT, logTime VARCHAR, operType VARCHAR, modelType VARCHAR, errCode VARCHAR, errDesc VARCHAR, loginId VARCHAR, userId VARCHAR, protocol VARCHAR, wifiSsid VARCHAR, wifiSignal VARCHAR, invokeTime VARCHAR, bindTime VARCHAR, logInfo VARCHAR, modelId VARCHAR, deviceId VARCHAR, setNetwork VARCHAR)");
        db.execSQL("CREATE TABLE IF NOT EXISTS behavior_info(id INTEGER PRIMARY KEY AUTOINCREMENT, logTime VARCHAR, logType VARCHAR, elementId VARCHAR, modelId VARCHAR, loginId VARCHAR, userId VARCHAR)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogX.e(TAG, "newVersion" + newVersion);
        LogX.e(TAG, "oldVersion" + oldVersion);
        if (newVersion > oldVersion) {
            db.execSQL("DROP TABLE IF EXISTS error_info");
            db.execSQL("DROP TABLE IF EXISTS behavior_info");
            // Reuses onCreate so the rebuilt tables match a fresh install column for column.
            onCreate(db);
        }
    }
}
