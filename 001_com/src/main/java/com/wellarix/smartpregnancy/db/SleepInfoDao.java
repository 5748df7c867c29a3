/*
 * Stores daily sleep summaries in a per-user SQLite database, reached through one shared instance
 * of this class. Server records are mapped into SleepStateInfo objects and passed to
 * addSleepInfoList. That method replaces any row with the same date inside one transaction and
 * keeps the per-sleep detail list as a JSON string in the sleepInfoList column. The read methods
 * each open the database, copy rows out and close it again, parsing that JSON back with fastjson.
 * Exceptions are caught and printed, so a failed read returns whatever was built so far: a
 * possibly partial list, zero, null or an empty string.
 */
package com.wellarix.smartpregnancy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.wellarix.smartpregnancy.entity.SleepInfo;
import com.wellarix.smartpregnancy.entity.SleepStateInfo;
import com.wellarix.smartpregnancy.entity.UserLoginInfo;
import com.wellarix.smartpregnancy.entity.net.SleepDataBean;
import com.wellarix.smartpregnancy.sp.SP_LoginInfo;
import com.wellarix.smartpregnancy.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠
 **/
public class SleepInfoDao {
    public static final String TAG = "SleepInfoDao";
    public final static int LOCAL_MTCOUNT = 5000;
    /**
     * Cached instance. It stays bound to the file of the user logged in when it was first built,
     * so getInstans keeps returning that user's database until releaseInstans clears it.
     */
    private static SleepInfoDao mSleepInfoDao = null;
    public final static String DB_NAME = "Sleep";
    private SleepDBHelper sDB;

    private SleepInfoDao(Context context) {
        UserLoginInfo userLoginInfo = SP_LoginInfo.getLoginInfo(context);
        StringBuilder builder = new StringBuilder();
        // The file name is DB_NAME, then the login id, then ".db". For example, id 42 gives
        // Sleep42.db, so each account gets its own file.
        builder.append(DB_NAME).append(userLoginInfo.id).append(".db");
        String name = builder.toString();
        sDB = new SleepDBHelper(name, context, 1);
        Logger.i(TAG, name);
    }

    /**
     * Lazily builds the instance. The method is synchronized so two threads making the first call
     * at the same moment cannot create two helpers.
     */
    public static synchronized SleepInfoDao getInstans(Context context) {
        if (mSleepInfoDao == null) {
            mSleepInfoDao = new SleepInfoDao(context);
        }
        return mSleepInfoDao;
    }

    /**
     * Only drops the cached reference; the helper is not closed here. The next getInstans call
     * reads the current login again and opens that user's file.
     */
    public static void releaseInstans() {
        if (mSleepInfoDao != null) {
            mSleepInfoDao = null;
        }
    }

    /**
     * Null or empty input is ignored. Each server record is renamed field by field, for example
     * create_date becomes date, clear_head becomes wakeTime and sleep_time becomes totalTime. Its
     * sleep_info JSON string is parsed into SleepInfo objects, and the whole batch is then stored
     * by addSleepInfoList.
     */
    public void addServerSleepInfoList(List<SleepDataBean> resultList) {
        if (resultList  == null || resultList.size() <= 0) {
            return;
        }
        List<SleepStateInfo> sleepInfos = new ArrayList<>();
        for (SleepDataBean sleepData : resultList) {
            SleepStateInfo sleepStateInfo = new SleepStateInfo();
            sleepStateInfo.date = sleepData.create_date;
            sleepStateInfo.deepTime = sleepData.deep_sleep;
            sleepStateInfo.shallowTime = sleepData.shallow_sleep;
            sleepStateInfo.totalTime = sleepData.sleep_time;
            sleepStateInfo.wakeTime = sleepData.clear_head;
            sleepStateInfo.sleepStatus = sleepData.sleep_status;
            sleepStateInfo.startSleepTime = sleepData.start_time;
            sleepStateInfo.stopSleepTime = sleepData.end_time;
            sleepStateInfo.sleepInfoList = JSON.parseArray(sleepData.sleep_info, SleepInfo.class);
            sleepInfos.add(sleepStateInfo);
        }
        addSleepInfoList(sleepInfos);
    }

    /**
     * Upserts by date. If any insert or delete throws, setTransactionSuccessful is skipped and
     * endTransaction rolls back the whole batch, so either every entry is stored or none is.
     */
    public void addSleepInfoList(List<SleepStateInfo> sleepFullInfos) {
        if (sleepFullInfos == null || sleepFullInfos.size() == 0){
            return;
        }
        SQLiteDatabase sqLiteDatabase = null;
        try{
            sqLiteDatabase = sDB.getWritableDatabase();
            sqLiteDatabase.beginTransaction();
            for(SleepStateInfo sleepStateInfo: sleepFullInfos){
                Cursor cursor = sqLiteDatabase.rawQuery("select * from sleepInfo where date = ?", new String[]{sleepStateInfo.date});
                // Deleting an existing row before inserting keeps one row per date. If the input
                // list holds the same date twice, only the later entry survives.
                if(cursor.moveToNext()){
                    sqLiteDatabase.execSQL("delete from sleepInfo where date =?", new String[]{sleepStateInfo.date});
                }
                cursor.close();
                ContentValues cv = new ContentValues();
                cv.put("date", sleepStateInfo.date);
                cv.put("startSleepTime", sleepStateInfo.startSleepTime);
                cv.put("stopSleepTime", sleepStateInfo.stopSleepTime);
                cv.put("totalTime", sleepStateInfo.totalTime);
                cv.put("deepTime", sleepStateInfo.deepTime);
                cv.put("shallowTime", sleepStateInfo.shallowTime);
                cv.put("wakeTime", sleepStateInfo.wakeTime);
                cv.put("sleepStatus", sleepStateInfo.sleepStatus);
                // The detail list is serialized to a JSON array string; every reader turns it back
                // into SleepInfo objects with JSON.parseArray.
                cv.put("sleepInfoList", JSON.toJSONString(sleepStateInfo.sleepInfoList));
                sqLiteDatabase.insert("sleepInfo", null, cv);
            }
            sqLiteDatabase.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (sqLiteDatabase != null) {
                // inTransaction is checked because beginTransaction may have thrown, leaving no
                // transaction to end.
                if (sqLiteDatabase.inTransaction()) {
                    sqLiteDatabase.endTransaction();
                }
                sqLiteDatabase.close();
            }
        }
    }

    /**
     * The query has no ORDER BY, so rows come back in whatever order SQLite returns them. An
     * exception partway through still returns the rows copied before it.
     */
    public List<SleepStateInfo> getAllSleepInfoList() {
        List<SleepStateInfo> allSleepFullInfoList = new ArrayList<>();
        try{
            SQLiteDatabase sqLiteDatabase = sDB.getReadableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery("select * from sleepInfo", null);
            while(cursor.moveToNext()){
                SleepStateInfo sleepStateInfo = new SleepStateInfo();
                sleepStateInfo.date = cursor.getString(cursor.getColumnIndex("date"));
                sleepStateInfo.startSleepTime = cursor.getString(cursor.getColumnIndex("startSleepTime"));
                sleepStateInfo.stopSleepTime = cursor.getString(cursor.getColumnIndex("stopSleepTime"));
                sleepStateInfo.totalTime = cursor.getInt(cursor.getColumnIndex("totalTime"));
                sleepStateInfo.deepTime = cursor.getInt(cursor.getColumnIndex("deepTime"));
                sleepStateInfo.shallowTime = cursor.getInt(cursor.getColumnIndex("shallowTime"));
                sleepStateInfo.wakeTime = cursor.getInt(cursor.getColumnIndex("wakeTime"));
                sleepStateInfo.sleepStatus = cursor.getString(cursor.getColumnIndex("sleepStatus"));
                String sleepInfoList = cursor.getString(cursor.getColumnIndex("sleepInfoList"));
                sleepStateInfo.sleepInfoList = JSON.parseArray(sleepInfoList, SleepInfo.class);
                allSleepFullInfoList.add(sleepStateInfo);
            }
            cursor.close();
            sqLiteDatabase.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return allSleepFullInfoList;
    }

    /**
     * Counts rows by running a full select and taking the cursor's getCount; this returns 0 if the
     * query fails.
     */
    public int getAllSleepStateInfoCounts(){
        int counts = 0;
        try{
            SQLiteDatabase sqLiteDatabase = sDB.getReadableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery("select * from sleepInfo", null);
            counts = cursor != null?cursor.getCount():0;
            cursor.close();
            sqLiteDatabase.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return counts;
    }

    /**
     * Returns a fully populated object for the first row matching the date. It returns null when
     * no row matches or when the read throws.
     */
    public SleepStateInfo getSleepStateInfoByDay(String date) {
        SleepStateInfo sleepStateInfo = null;
        try{
            SQLiteDatabase sqLiteDatabase = sDB.getReadableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery("select * from sleepInfo where date = ?", new String[]{date});
            if(cursor.moveToNext()){
                sleepStateInfo = new SleepStateInfo();
                sleepStateInfo.date = cursor.getString(cursor.getColumnIndex("date"));
                sleepStateInfo.startSleepTime = cursor.getString(cursor.getColumnIndex("startSleepTime"));
                sleepStateInfo.stopSleepTime = cursor.getString(cursor.getColumnIndex("stopSleepTime"));
                sleepStateInfo.totalTime = cursor.getInt(cursor.getColumnIndex("totalTime"));
                sleepStateInfo.deepTime = cursor.getInt(cursor.getColumnIndex("deepTime"));
                sleepStateInfo.shallowTime = cursor.getInt(cursor.getColumnIndex("shallowTime"));
                sleepStateInfo.wakeTime = cursor.getInt(cursor.getColumnIndex("wakeTime"));
                sleepStateInfo.sleepStatus = cursor.getString(cursor.getColumnIndex("sleepStatus"));
                String investigateInfo = cursor.getString(cursor.getColumnIndex("sleepInfoList"));
                sleepStateInfo.sleepInfoList = JSON.parseArray(investigateInfo, SleepInfo.class);
            }
            cursor.close();
            sqLiteDatabase.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return sleepStateInfo;
    }

    /**
     * Takes the date of the first row under "order by date desc". It returns an empty string when
     * the table is empty or the query fails.
     */
    public String getLastSleep(){
        String lastSleepDate = "";
        try{
            SQLiteDatabase sqLiteDatabase = sDB.getReadableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery("select * from sleepInfo order by date desc", null);
            if(cursor.moveToNext()){
                lastSleepDate = cursor.getString(cursor.getColumnIndex("date"));
            }
            cursor.close();
            sqLiteDatabase.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return lastSleepDate;
    }
}
