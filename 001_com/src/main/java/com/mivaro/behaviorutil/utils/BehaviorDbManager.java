/*
 * Thin wrapper that opens a fresh BehaviorInfoDBManager on CommonUtils.mContext for each call. It
 * either inserts a whole record or patches the end time and next log code of the row whose start
 * time matches.
 */
package com.mivaro.behaviorutil.utils;

import android.content.ContentValues;
import android.text.TextUtils;

import com.mivaro.behaviorutil.reportdb.BehaviorInfoDBManager;
import com.mivaro.behaviorutil.upload.BehaviorData;

public class BehaviorDbManager {

    private static final String TAG = "BuryingPoint";/**
     * 埋点入库操作
     *
     */
    public static void insertData(BehaviorData dataBur) {
        BehaviorInfoDBManager behaviorInfoDBManager = new BehaviorInfoDBManager(CommonUtils.mContext);
        behaviorInfoDBManager.addBehaviorInfo(dataBur);
    }

    /**
     * 更新数据
     * @param dataBur
     */
    public static void updateData(BehaviorData dataBur){
        BehaviorInfoDBManager behaviorInfoDBManager = new BehaviorInfoDBManager(CommonUtils.mContext);
        ContentValues contentValues = new ContentValues();
        // The start time is the row key, so without it there is nothing to match and the database
        // is not touched.
        if (TextUtils.isEmpty(dataBur.getStartTime())) {
            return;
        }
        // Only non-empty values are written, so an update never blanks a column that is already
        // filled.
        if (!TextUtils.isEmpty(dataBur.getNextLogCode())) {
            contentValues.put("nextLogCode", dataBur.getNextLogCode());
        }
        if (!TextUtils.isEmpty(dataBur.getEndTime())) {
            contentValues.put("endTime", dataBur.getEndTime());
        }
        behaviorInfoDBManager.updateData(contentValues, dataBur.getStartTime());
    }
}
