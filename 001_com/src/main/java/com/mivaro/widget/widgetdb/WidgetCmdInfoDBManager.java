/*
 * Reads, adds and clears rows of the widget command table, one row per device command set, scoped
 * by user id. Each public method opens the helper's database into the shared db field and closes
 * it before returning, so calls on one instance must not overlap. queryTheCursor uses that field
 * and works only while it is open, as it is inside queryCmdInfoByDeviceId.
 */
package com.mivaro.widget.widgetdb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivaro.smarthome.utils.LogX;
import com.mivaro.widget.bean.CmdBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于小部件设备开关指令的数据库操作
 */
public class WidgetCmdInfoDBManager {

    private static final String TAG = "WidgetCmdInfoDBManager";

    private SQLiteDatabase db;

    private WidgetDBHelper helper;

    public WidgetCmdInfoDBManager(Context context) {
        helper = new WidgetDBHelper(context);
    }

    /**
     * 根据deviceId查
     */
    public List<CmdBean> queryCmdInfoByDeviceId(String deviceId, String userId) {
        // The database is opened writable even for this read, and it is closed in finally after
        // the cursor.
        db = helper.getWritableDatabase();
        List<CmdBean> cmdInfo = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Any failure, such as a missing column making getColumnIndex return -1, is logged,
            // and the rows read so far are returned. Callers therefore get an empty or partial
            // list instead of an exception.
            cursor = queryTheCursor(deviceId, userId);
            while (cursor.moveToNext()) {
                CmdBean cmdBean = new CmdBean();
                //依次获取
                cmdBean.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
                cmdBean.setPowerKey(cursor.getString(cursor.getColumnIndex("powerKey")));
                cmdBean.setSnPowerKey(cursor.getString(cursor.getColumnIndex("snPowerKey")));
                cmdBean.setOpenCmd(cursor.getString(cursor.getColumnIndex("openCmd")));
                cmdBean.setCloseCmd(cursor.getString(cursor.getColumnIndex("closeCmd")));
                cmdInfo.add(cmdBean);
            }
        } catch (Exception e) {
            LogX.e(TAG, e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return cmdInfo;
    }

    public Cursor queryTheCursor(String deviceId, String userId) {
        Cursor cursor = db.rawQuery("SELECT * FROM widget_device_cmd_info where deviceId=? and userId=?", new String[]{deviceId, userId});
        return cursor;
    }

    /**
     * 插入
     */
    public void addCmds(List<CmdBean> cmdBeans, String userId) {
        db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (CmdBean cmdBean : cmdBeans) {
                // The values follow the table's column order: auto id (null), deviceId, userId,
                // powerKey, snPowerKey, openCmd, closeCmd. There is no unique key, so adding the
                // same device twice stores two rows.
                db.execSQL("INSERT INTO widget_device_cmd_info VALUES(null, ? ,? ,? ,? ,? ,?)",
                        new Object[]{cmdBean.getDeviceId(), userId, cmdBean.getPowerKey(), cmdBean.getSnPowerKey(), cmdBean.getOpenCmd(), cmdBean.getCloseCmd()});
            }
            // Reached only when every insert succeeded. Otherwise endTransaction discards all rows
            // of this call, and the exception reaches the caller after the database is closed.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * 删除当前用户下设备指令表中的所有数据
     */
    public void deleteCmdAll(String userId) {
        db = helper.getWritableDatabase();
        try {
            // Removes every command row of this user only; errors are logged, not thrown.
            db.execSQL("DELETE FROM widget_device_cmd_info where userId=?", new String[]{userId});
        } catch (Exception e) {
            LogX.e(TAG, e.toString());
        } finally {
            db.close();
        }
    }
}
