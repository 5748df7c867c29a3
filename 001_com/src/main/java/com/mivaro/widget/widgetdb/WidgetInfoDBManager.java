/*
 * Stores, per user, a list of device ids and a list of scene ids in two tables of the widget
 * database, with add, query, delete-one and delete-all operations for each. Every method opens the
 * database into the shared db field and closes it before returning, so calls on one instance must
 * not overlap. Both cursor helpers use that field and work only while it is open, as it is inside
 * the query methods.
 */
package com.mivaro.widget.widgetdb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

public class WidgetInfoDBManager {

    private static final String TAG = "WidgetInfoDBManager";
    private SQLiteDatabase db;
    private WidgetDBHelper helper;

    public WidgetInfoDBManager(Context context) {
        helper = new WidgetDBHelper(context);
    }

    /**
     * 根据userId查询设备id
     */
    public List<String> queryDeviceIds(String userId) {
        // Read errors are logged and whatever was collected is returned, so an empty list can mean
        // either no rows or a failure.
        db = helper.getWritableDatabase();
        List<String> ids = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = queryTheCursor(userId);
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(cursor.getColumnIndex("deviceId")));
            }
        } catch (Exception e) {
            LogX.e(TAG, e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return ids;
    }

    public Cursor queryTheCursor(String userId) {
        Cursor cursor = db.rawQuery("SELECT * FROM widget_device_info where userId=?", new String[]{userId});
        return cursor;
    }

    /**
     * 插入设备
     */
    public void addDeviceId(List<String> deviceIds, String userId) {
        db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            int size = deviceIds.size();
            for (int i = 0; i < size; i++) {
                String s = deviceIds.get(i);
                // The column order is auto id, deviceId, userId. There is no unique key, so an id
                // already stored is added again as another row, and queryDeviceIds then returns it
                // twice.
                db.execSQL("INSERT INTO widget_device_info VALUES(null, ? ,?)", new Object[]{s, userId});
            }
            // Marked only after every row is inserted. A failing insert leaves the transaction
            // unmarked, so endTransaction discards this whole batch and the exception propagates.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * 删除某个设备
     */
    public void deleteDeviceIdById(String devid, String userId) {
        db = helper.getWritableDatabase();
        try {
            // Deletes every row matching both ids, so duplicates are removed together. A missing
            // row deletes nothing, and errors are only logged.
            db.delete("widget_device_info", "deviceId=? and userId=?", new String[]{devid, userId});
        } catch (Exception e) {
            LogX.e(TAG, e.toString());
        } finally {
            db.close();
        }
    }

    /**
     * 根据userId查询场景id
     */
    public List<Long> querySceneInfos(String userId) {
        db = helper.getWritableDatabase();
        List<Long> ids = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = queryTheSceneCursor(userId);
            while (cursor.moveToNext()) {
                // scenceId is an INTEGER column, read back as a long to match the Long ids written
                // by addSceneIds.
                ids.add(cursor.getLong(cursor.getColumnIndex("scenceId")));
            }
        } catch (Exception e) {
            LogX.e(TAG, e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return ids;
    }

    public Cursor queryTheSceneCursor(String userId) {
        Cursor cursor = db.rawQuery("SELECT * FROM widget_scence_info where userId=?", new String[]{userId});

        return cursor;
    }

    /**
     * 插入场景
     */
    public void addSceneIds(List<Long> sceneIds, String userId) {
        db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            int size = sceneIds.size();
            for (int i = 0; i < size; i++) {
                Long s = sceneIds.get(i);
                // The Long is bound into the INTEGER column; an empty list commits an empty
                // transaction and changes nothing.
                db.execSQL("INSERT INTO widget_scence_info VALUES(null, ? ,?)", new Object[]{s, userId});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * 删除某个场景
     */
    public void deleteSceneById(Long sceneid, String userId) {
        db = helper.getWritableDatabase();
        try {
            // The id is bound as text, and SQLite's numeric affinity on the INTEGER column lets
            // "42" match a stored 42. A null id becomes the text "null" and matches no row.
            db.delete("widget_scence_info", "scenceId=? and userId=?", new String[]{String.valueOf(sceneid), userId});
        } catch (Exception e) {
            LogX.e(TAG, e.toString());
        } finally {
            db.close();
        }
    }

    /**
     * 删除当前用户下设备表中的所有数据
     */
    public void deleteDeviceAll(String userId) {
        db = helper.getWritableDatabase();
        try {
            // Clears only this user's device rows; rows of other users stay.
            db.execSQL("DELETE FROM widget_device_info where userId=?", new String[]{userId});
        } catch (Exception e) {
            LogX.e(TAG, e.toString());
        } finally {
            db.close();
        }
    }

    /**
     * 删除当前用户下场景表中的所有数据
     */
    public void deleteSceneAll(String userId) {
        db = helper.getWritableDatabase();
        try {
            // Same as deleteDeviceAll but for the scene table; failures are logged and the
            // database is still closed.
            db.execSQL("DELETE FROM widget_scence_info where userId=?", new String[]{userId});
        } catch (Exception e) {
            LogX.e(TAG, e.toString());
        } finally {
            db.close();
        }
    }
}
