/*
 * Stores error reports in the error_info table and returns them per user as ErrorBean lists. As in
 * the behavior manager, each public method opens a writable database into the shared db field and
 * closes it before returning. queryTheCursor reads that field, so it only works inside
 * queryErrorInfos or after another open.
 */
package com.mivaro.smarthome.http.behaviorreport.dbreport;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.mivaro.smarthome.http.behaviorreport.bean.ErrorBean;

import java.util.ArrayList;
import java.util.List;

public class ErrorInfoDBManager {
    private ErrorInfoDBHelper helper;
    /**
     * Connection of the current call; replaced and closed by each public method.
     */
    private SQLiteDatabase db;

    public ErrorInfoDBManager(Context context) {
        helper = new ErrorInfoDBHelper(context);
    }

    /**
     * Inserts one row in its own transaction; unlike the behavior manager's single insert, an
     * exception here reaches the caller once the transaction has been ended.
     */
    public void addErrorInfo(ErrorBean errorBean) {
        db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            // The null lets AUTOINCREMENT pick the id; the sixteen bound values must stay in the
            // table's column order, from logTime through setNetwork, since the statement names no
            // columns.
            db.execSQL("INSERT INTO error_info VALUES(null, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{
                    errorBean.getLogTime(),
                    errorBean.getOperType(),
                    errorBean.getModelType(),
                    errorBean.getErrCode(),
                    errorBean.getErrDesc(),
                    errorBean.getLoginId(),
                    errorBean.getUserId(),
                    errorBean.getProtocol(),
                    errorBean.getWifiSsid(),
                    errorBean.getWifiSignal(),
                    errorBean.getInvokeTime(),
                    errorBean.getBindTime(),
                    errorBean.getLogInfo(),
                    errorBean.getModelId(),
                    errorBean.getDeviceId(),
                    errorBean.getSetNetwork()
            });

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    /**
     * Clears every user's records at once, not only those of one user.
     */
    public void deleteAll() {
        db = helper.getWritableDatabase();
        db.execSQL("DELETE FROM error_info");
        db.close();
    }

    /**
     * Returns only the rows whose userId matches, one bean per row; a null or empty userId reads
     * the rows stored under "0", and no match gives an empty list.
     */
    public List<ErrorBean> queryErrorInfos(String userId) {
        db = helper.getWritableDatabase();
        List<ErrorBean> errorBeans = new ArrayList<>();
        // Called after db is assigned above, because queryTheCursor reads the field.
        Cursor cursor = queryTheCursor(userId);
        while (cursor.moveToNext()) {
            ErrorBean errorBean = new ErrorBean();
            errorBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
            errorBean.setLogTime(cursor.getString(cursor.getColumnIndex("logTime")));
            errorBean.setOperType(cursor.getString(cursor.getColumnIndex("operType")));
            errorBean.setModelType(cursor.getString(cursor.getColumnIndex("modelType")));
            errorBean.setErrCode(cursor.getString(cursor.getColumnIndex("errCode")));
            errorBean.setErrDesc(cursor.getString(cursor.getColumnIndex("errDesc")));
            errorBean.setLoginId(cursor.getString(cursor.getColumnIndex("loginId")));
            errorBean.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
            errorBean.setProtocol(cursor.getString(cursor.getColumnIndex("protocol")));
            errorBean.setWifiSsid(cursor.getString(cursor.getColumnIndex("wifiSsid")));
            errorBean.setWifiSignal(cursor.getString(cursor.getColumnIndex("wifiSignal")));
            errorBean.setInvokeTime(cursor.getString(cursor.getColumnIndex("invokeTime")));
            errorBean.setBindTime(cursor.getString(cursor.getColumnIndex("bindTime")));
            errorBean.setLogInfo(cursor.getString(cursor.getColumnIndex("logInfo")));
            errorBean.setModelId(cursor.getString(cursor.getColumnIndex("modelId")));
            errorBean.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
            errorBean.setSetNetwork(cursor.getString(cursor.getColumnIndex("setNetwork")));
            errorBeans.add(errorBean);
        }
        cursor.close();
        db.close();
        return errorBeans;
    }

    /**
     * Queries the error records of a user; an empty user id falls back to "0".
     *
     * @return Cursor
     */
    public Cursor queryTheCursor(String userId) {
        if (TextUtils.isEmpty(userId))
            userId = "0";
        // Binding the id as an argument means no quoting is needed; the comparison is an exact
        // string match.
        return db.rawQuery("SELECT * FROM error_info where userId=?", new String[]{userId});
    }
}
