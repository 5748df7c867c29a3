/*
 * Creates the widget database at version 1 with three tables, each keyed by an auto-increment id:
 * device ids per user, scene ids per user, and per-user power commands per device. The managers
 * insert values by position, so they depend on the column order written here.
 */
package com.mivaro.widget.widgetdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WidgetDBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "widgetinfo.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * 建立数据库
     */
    public WidgetDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建设备表
        db.execSQL("CREATE TABLE IF NOT EXISTS widget_device_info(id INTEGER PRIMARY KEY AUTOINCREMENT, deviceId VARCHAR, userId VARCHAR)");
        // 创建场景表
        db.execSQL("CREATE TABLE IF NOT EXISTS widget_scence_info(id INTEGER PRIMARY KEY AUTOINCREMENT, scenceId INTEGER, userId VARCHAR)");
        // 创建设备指令表
        db.execSQL("CREATE TABLE IF NOT EXISTS widget_device_cmd_info(id INTEGER PRIMARY KEY AUTOINCREMENT, deviceId VARCHAR, userId VARCHAR, powerKey VARCHAR, snPowerKey VARCHAR, openCmd VARCHAR, closeCmd VARCHAR)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
