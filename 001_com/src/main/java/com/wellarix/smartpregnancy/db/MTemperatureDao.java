/*
 * Stores per-minute temperature samples and per-day basal body temperature (BBT) records in an
 * SQLite database whose file name carries the logged-in user's id. A process-wide instance is
 * created on first use and kept until releaseInstans clears it. Each public method opens its own
 * connection from the helper and closes it before returning, so calls need no particular order.
 * Writes and most reads run inside a transaction whose endTransaction sits in a finally block
 * before close. Errors are caught and printed rather than thrown, so callers get an empty list,
 * zero, null or an empty string instead.
 */
package com.wellarix.smartpregnancy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.wellarix.smartpregnancy.engine.bbt.BBT4DayInfo;
import com.wellarix.smartpregnancy.entity.db.MTempreature;
import com.wellarix.smartpregnancy.entity.net.BBT2ServerInfo;
import com.wellarix.smartpregnancy.sp.SP_LoginInfo;
import com.wellarix.smartpregnancy.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the "mtemperature" (minute samples) and "dayBBT" (one row per day) tables; the
 * schema is created by MTemperatureDBHelper.
 */
public class MTemperatureDao {
    /**
     * 本地保存至多记录为MTCOUNT，超出此限制，就清除最早的历史记录
     */
    public static final int LOCAL_MTCOUNT = 5000;

    public static final String TAG = "MTemperatureDao";
    /**
     * Opens every connection used below; each method closes the database it obtained from this
     * helper.
     */
    private MTemperatureDBHelper tDB;
    /**
     * Shared instance built from the first Context passed in; a later login keeps using the old
     * database file until releaseInstans is called.
     */
    private static MTemperatureDao mMTemperatureDao;

    private MTemperatureDao(Context context) {
        // The file name embeds the current login id, so each account's data lives in a separate
        // database file.
        String name = "MTemperature" + SP_LoginInfo.getLoginInfo(context).id + ".db";
        tDB = new MTemperatureDBHelper(name, context, 1);
        Logger.i(TAG, name);
    }

    public static MTemperatureDao getInstans(Context context) {
        if (mMTemperatureDao == null) {
            // Double-checked locking: the second null test inside the lock stops two threads that
            // both saw null from each building an instance.
            synchronized (MTemperatureDao.class) {
                if (mMTemperatureDao == null) {
                    mMTemperatureDao = new MTemperatureDao(context);
                }
            }

        }

        return mMTemperatureDao;
    }

    /**
     * Only drops the cached reference; the next getInstans call builds a new instance and reads
     * the login id again.
     */
    public static void releaseInstans() {
        if (mMTemperatureDao != null) {
            mMTemperatureDao = null;
        }
    }

    /**
     * 本地插入分钟数据
     *
     * @param mtList
     */
    public void addMTempreaturList(List<MTempreature> mtList) {
        // Inserts every sample in one transaction, so either the whole list is committed or, on an
        // exception, none of it is.
        SQLiteDatabase db = null;
        try {
            db = tDB.getWritableDatabase();
            db.beginTransaction();
            // One ContentValues is reused for every row; this works because all four keys are
            // overwritten on each pass.
            ContentValues values = new ContentValues();
            for (MTempreature mt : mtList) {
                values.put("date", mt.date);
                values.put("temperature1", mt.temperature1);
                values.put("sleepState", mt.sleepState);
                values.put("moveTimes", mt.moveTimes);
                db.insert("mtemperature", null, values);
            }
            db.setTransactionSuccessful();
            Logger.i(TAG, "分钟数据插入完成");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i(TAG, "分钟数据插入异常");
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * 获取全部的分钟数据
     *
     * @return
     */
    public List<MTempreature> getAllMTempreaturListAsc() {
        // Both ordered variants delegate to getAllMTempreaturList, which maps every column into an
        // MTempreature.
        String sql = "select * from mtemperature order by date asc";
        return getAllMTempreaturList(sql);
    }

    public List<MTempreature> getAllMTempreaturListDesc() {
        String sql = "select * from mtemperature order by date desc";
        return getAllMTempreaturList(sql);
    }

    /**
     * Returns samples whose date is on or after the given value, unordered; it runs the same query
     * and mapping as getMTempreaturListByDay.
     */
    public List<MTempreature> sectionQuery(String date) {
        SQLiteDatabase db = null;
        List<MTempreature> mtList = new ArrayList<MTempreature>();
        try {
            db = tDB.getReadableDatabase();
            db.beginTransaction();
            String sql = "select * from mtemperature where date >= ?";
            Cursor cursor = db.rawQuery(sql, new String[]{date});
            while (cursor.moveToNext()) {
                MTempreature mt = new MTempreature();
                mt.date = cursor.getString(cursor.getColumnIndex("date"));
                mt.temperature1 = cursor.getFloat(cursor.getColumnIndex("temperature1"));
                mt.sleepState = cursor.getInt(cursor.getColumnIndex("sleepState"));
                mt.moveTimes = cursor.getInt(cursor.getColumnIndex("moveTimes"));
                mtList.add(mt);
            }
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return mtList;
    }

    /**
     * Runs caller-supplied SQL with no bind arguments; the result set must contain date,
     * temperature1, sleepState and moveTimes columns or the mapping throws and a partial list is
     * returned.
     */
    public List<MTempreature> getAllMTempreaturList(String sql) {
        SQLiteDatabase db = null;
        List<MTempreature> mtList = new ArrayList<MTempreature>();
        try {
            db = tDB.getReadableDatabase();
            db.beginTransaction();
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                MTempreature mt = new MTempreature();
                mt.date = cursor.getString(cursor.getColumnIndex("date"));
                mt.temperature1 = cursor.getFloat(cursor.getColumnIndex("temperature1"));
                mt.sleepState = cursor.getInt(cursor.getColumnIndex("sleepState"));
                mt.moveTimes = cursor.getInt(cursor.getColumnIndex("moveTimes"));
                mtList.add(mt);
            }
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return mtList;
    }

    /**
     * 获取全部分钟数据的条数
     *
     * @return
     */
    public int getAllMTempreaturCounts() {
        // Returns 0 both for an empty table and when the query fails.
        int count = 0;
        try {
            SQLiteDatabase db = tDB.getReadableDatabase();
            String sql = "select count(*) from mtemperature";
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    //获取指定日期及以后的分钟数据
    public List<MTempreature> getMTempreaturListByDay(String date) {

        // Rows are not sorted by the query, so callers needing order must sort the result
        // themselves.
        SQLiteDatabase db = null;
        List<MTempreature> mtList = new ArrayList<MTempreature>();
        try {
            db = tDB.getReadableDatabase();
            db.beginTransaction();
            String sql = "select * from mtemperature where date >= ?";
            Cursor cursor = db.rawQuery(sql, new String[]{date});
            while (cursor.moveToNext()) {
                MTempreature mt = new MTempreature();
                mt.date = cursor.getString(cursor.getColumnIndex("date"));
                mt.temperature1 = cursor.getFloat(cursor.getColumnIndex("temperature1"));
                mt.sleepState = cursor.getInt(cursor.getColumnIndex("sleepState"));
                mt.moveTimes = cursor.getInt(cursor.getColumnIndex("moveTimes"));
                mtList.add(mt);
            }
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return mtList;
    }

    /**
     * 获取本地分钟数据最后一笔数据记录的时间
     *
     * @return
     */
    public String getLastTime() {
        // Takes the newest date via descending order with limit 1; stays "" when the table is
        // empty or the query fails.
        String time = "";
        try {
            SQLiteDatabase db = tDB.getReadableDatabase();
            String sql = "select date from mtemperature order by date desc limit 0, 1";
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                time = cursor.getString(cursor.getColumnIndex("date"));
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;
    }

    /**
     * 本地数据分钟数据保存不能超过一定的数目，避免占用过多的空间。
     * 这里清楚一些本地历史分钟数据
     */
    public void deletHistoryMTempreatur() {
        // Trims the minute table down to LOCAL_MTCOUNT rows by deleting the oldest dates first.
        try {
            SQLiteDatabase db = tDB.getReadableDatabase();
            String sql = "select date from mtemperature order by date asc";
            Cursor cursor = db.rawQuery(sql, null);
            List<String> needDeletList = null;
            int count = 0;
            // getCount reads the total before any row is consumed; the cursor is still positioned
            // before the first row.
            count = cursor.getCount();
            Logger.i(TAG, "历史分钟数据条数：" + count);
            if (count > 0) {
                // Example: with 5200 rows, count becomes 200 and the 200 oldest dates are
                // collected; at 5000 or fewer nothing is deleted.
                if (count > LOCAL_MTCOUNT) {
                    needDeletList = new ArrayList<String>();
                    count = count - LOCAL_MTCOUNT;//需要清理的条数
                    Logger.i(TAG, "需要清除的历史分钟数据条数：" + count);
                    for (int i = 0; i < count; i++) {
                        // Because the cursor is ascending by date, each moveToNext yields the next
                        // oldest date.
                        if (cursor.moveToNext()) {
                            String date = cursor.getString(cursor.getColumnIndex("date"));
                            needDeletList.add(date);
                        }
                    }
                }
                cursor.close();
                //清理数据库中的分钟数据
                if (needDeletList != null && needDeletList.size() > 0) {
                    Logger.i(TAG, "实际清除的历史分钟数据条数：" + needDeletList.size());
                    try {
                        db.beginTransaction();
                        for (String date : needDeletList) {
                            // Deletion matches on date equality, so every row sharing a collected
                            // date is removed and repeated dates just repeat the delete.
                            db.execSQL("delete from mtemperature where date =?", new String[]{date});
                        }
                        db.setTransactionSuccessful();
                        Logger.i(TAG, "历史分钟数据清除完成");
                    } catch (Exception e) {
                        // A failed batch is only logged; without setTransactionSuccessful the
                        // endTransaction below rolls back every delete.
                        Logger.i(TAG, "历史分钟数据清除失败");
                    } finally {
                        db.endTransaction();
                    }
                }
                db.close();
            } else {
                cursor.close();
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //=============================BBT=========================================================

    /**
     * 按照指定日期获取该日期以后的BBT个数
     *
     * @param date
     * @return
     */
    public int getBBTCountByDate(String date) {
        // Counts days on or after the given date whose stored bbt is above zero, ignoring
        // placeholder rows with bbt 0.
        int count = 0;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = tDB.getReadableDatabase();
            String sql = "select count(*) from dayBBT where (day >= ? and bbt > 0.0)";
            cursor = db.rawQuery(sql, new String[]{date});
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }

        return count;
    }

    /**
     * Returns null when no row exists for that day or reading fails; bbt is parsed from its text
     * form and the two flags are true only for the text "true".
     */
    public BBT4DayInfo getBBTByDate(String date) {
        SQLiteDatabase db = tDB.getReadableDatabase();
        BBT4DayInfo info = null;
        try {
            String sql = "select * from dayBBT where day = ?";
            Cursor cursor = db.rawQuery(sql, new String[]{date});
            if (cursor.moveToNext()) {
                info = new BBT4DayInfo();
                info.Date = cursor.getString(cursor.getColumnIndex("day"));
                info.bbt = Float.parseFloat(cursor.getString(cursor
                        .getColumnIndex("bbt")));
                info.type = cursor.getString(cursor.getColumnIndex("type"));
                info.isAdorn = cursor.getString(cursor
                        .getColumnIndex("isAdorn")).equals("true");
                info.isFever = cursor.getString(cursor.getColumnIndex("isFever"))
                        .equals("true");
                info.tiemRange = cursor.getString(cursor.getColumnIndex("tiemRange"));
                String bbtR = cursor.getString(cursor.getColumnIndex("bbtRange"));
                // An empty or null bbtRange column maps to 0 rather than failing the parse.
                if (!TextUtils.isEmpty(bbtR)) {
                    info.bbtRange = Float.parseFloat(bbtR);
                } else {
                    info.bbtRange = 0f;
                }
                info.isCommitServer = cursor.getString(cursor
                        .getColumnIndex("isCommitServer"));

            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return info;
    }

    /**
     * 获取新的计算出BBT时间段
     *
     * @return
     */
    public String getDayBBTLastTime() {
        // Newest day in dayBBT regardless of bbt value or type; "" when the table is empty.
        String time = "";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = tDB.getReadableDatabase();
            String sql = "select day from dayBBT order by day desc limit 0, 1";
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                time = cursor.getString(cursor.getColumnIndex("day"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }

        return time;
    }

    //bbt计算相关的
    public String getDayBBTLastTimeCal() {
        // Walks days from newest to oldest and returns the first one with nonzero bbt, a day other
        // than "0" or "", and type "1"; returns "" when no row qualifies.
        String time = "";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = tDB.getReadableDatabase();
            String sql = "select * from dayBBT order by day desc";
            cursor = db.rawQuery(sql, null);
            String type = "";
            float bbt;
            boolean found = false;
            while (cursor.moveToNext()) {
                bbt = Float.parseFloat(cursor.getString(cursor.getColumnIndex("bbt")));
                if (bbt != 0f) {
                    time = cursor.getString(cursor.getColumnIndex("day"));
                    type = cursor.getString(cursor.getColumnIndex("type"));
                    // Rows with placeholder days are skipped even when bbt is set.
                    if ("0".equals(time) || "".equals(time)) {
                        continue;
                    } else {
                        if (type.equals("1")) {
                            found = true;
                            break;
                        }
                    }
                }
            }
            if (found) {
                Logger.i(TAG, "最后一天计算出基础体温时间----" + time);
            } else {
                // Without a type "1" match, time may still hold the last nonzero day scanned, so
                // it is reset here.
                time = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            // Any exception, including a bbt that does not parse as a float, ends the search with
            // an empty result.
            return "";
        }
        // The catch above closes what was opened and returns, so db and cursor are always assigned
        // when this block runs.
        try {
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 获取数据库中最早一笔BBT的时间
     *
     * @return
     */
    public String getDayBBTFirstTime() {
        // Oldest day stored in dayBBT, or "" if there are none or the query fails.
        String time = "";
        try {
            SQLiteDatabase db = tDB.getReadableDatabase();
            String sql = "select day from dayBBT order by day asc limit 0, 1";
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                time = cursor.getString(cursor.getColumnIndex("day"));
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;
    }

    /**
     * Replaces the row for info.Date: an existing row is deleted and the new one inserted in the
     * same transaction, leaving one row per day.
     */
    public void saveBBT2DB(BBT4DayInfo info) {
        SQLiteDatabase db = null;
        try {
            db = tDB.getWritableDatabase();
            db.beginTransaction();
            String sql = "select * from dayBBT where day=?";
            Cursor cursor = db.rawQuery(sql, new String[]{info.Date});
            if (cursor.moveToNext()) {
                String deletSql = "delete from dayBBT where day =?";
                db.execSQL(deletSql, new String[]{info.Date});
            }
            cursor.close();
            ContentValues values = new ContentValues();
            values.put("day", info.Date);
            values.put("bbt", info.bbt);
            values.put("type", info.type);
            // Booleans are stored as the text "true" or "false", which is what getBBTByDate and
            // getBBtList compare against.
            values.put("isAdorn", String.valueOf(info.isAdorn));
            values.put("isFever", String.valueOf(info.isFever));
            values.put("tiemRange", info.tiemRange);
            values.put("bbtRange", info.bbtRange);
            values.put("isCommitServer", info.isCommitServer);
            db.insert("dayBBT", null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Saves computed daily BBTs; an existing day is overwritten unless its stored type is "1",
     * which the inline note identifies as a manual record.
     */
    public void saveBBT2DB(ArrayList<BBT4DayInfo> info) {
        SQLiteDatabase db = null;
        if (info == null || info.size() < 1) {
            Logger.i(TAG, "此次同步分钟数据未计算出BBT");
            return;
        }
        Logger.i(TAG, "此次同步分钟数据计算出BBT的个数为：" + info.size());
        try {
            db = tDB.getWritableDatabase();
            db.beginTransaction();
            // Shared ContentValues is safe to reuse because all eight keys are set again for each
            // inserted day.
            ContentValues values = new ContentValues();
            for (BBT4DayInfo bbtInfo : info) {
                String sql = "select * from dayBBT where day=?";
                Cursor cursor = db.rawQuery(sql, new String[]{bbtInfo.Date});
                if (cursor.moveToNext()) {
                    String type = cursor.getString(cursor.getColumnIndex("type"));
                    //如果已存的bbt记录是手动记录的，则不再保存自动计算并同步的基础体温
                    if (type.equals("1")) {
                        // The cursor is closed before continue since the close after the if block
                        // is skipped on this path.
                        cursor.close();
                        continue;
                    }
                    String deletSql = "delete from dayBBT where day =?";
                    db.execSQL(deletSql, new String[]{bbtInfo.Date});
                }
                cursor.close();
                values.put("day", bbtInfo.Date);
                values.put("bbt", bbtInfo.bbt);
                values.put("type", bbtInfo.type);
                values.put("isAdorn", String.valueOf(bbtInfo.isAdorn));
                values.put("isFever", String.valueOf(bbtInfo.isFever));
                values.put("tiemRange", bbtInfo.tiemRange);
                values.put("bbtRange", bbtInfo.bbtRange);
                values.put("isCommitServer", bbtInfo.isCommitServer);
                db.insert("dayBBT", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    //同步至服务器之后保存在本地数据库
    public void saveBBT2DB(List<BBT2ServerInfo> info) {
        // Stores records from the server; days already present locally are left as they are, and
        // new rows are marked isCommitServer "1".
        SQLiteDatabase db = null;
        if (info == null || info.size() < 1) {
            return;
        }
        try {
            db = tDB.getWritableDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            for (BBT2ServerInfo bbtInfo : info) {
                String sql = "select * from dayBBT where day=?";
                Cursor cursor = db.rawQuery(sql, new String[]{bbtInfo.create_date});
                //同步下来的数据有重复的不入库
                if (cursor.moveToNext()) {
                    cursor.close();
                    continue;
                }
                cursor.close();
                values.put("day", bbtInfo.create_date);
                values.put("bbt", bbtInfo.temperature_value);
                values.put("type", bbtInfo.type);
                // These values are put exactly as the server object holds them, not converted with
                // String.valueOf as in the other overloads.
                values.put("isAdorn", bbtInfo.is_adorn);
                values.put("isFever", bbtInfo.is_fever);
                values.put("tiemRange", bbtInfo.time_range);
                values.put("bbtRange", bbtInfo.bbt_range);
                values.put("isCommitServer", "1");
                db.insert("dayBBT", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * 获取所有的bbt信息
     *
     * @return
     */
    public List<BBT4DayInfo> getBBtListDesc() {
        // Descending and ascending wrappers share getBBtList's filtering and rounding.
        String sql = "select * from dayBBT order by day desc";
        return getBBtList(sql);
    }

    public List<BBT4DayInfo> getBBtList() {
        String sql = "select * from dayBBT order by day asc";
        return getBBtList(sql);
    }

    /**
     * Reads rows from caller-supplied SQL, skipping entries with bbt 0 or a day of "0" or "";
     * returns the rows read so far if an exception occurs.
     */
    public List<BBT4DayInfo> getBBtList(String sql) {
        List<BBT4DayInfo> infoList = new ArrayList<BBT4DayInfo>();
        try {
            SQLiteDatabase db = tDB.getReadableDatabase();
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                BBT4DayInfo info = new BBT4DayInfo();
                info.bbt = Float.parseFloat(cursor.getString(cursor
                        .getColumnIndex("bbt")));
                // The skip happens before other columns are read, so these rows never reach the
                // result.
                if (info.bbt == 0f) {
                    continue;
                }
                String time = cursor.getString(cursor.getColumnIndex("day"));
                Logger.i(TAG, "从数据库中读取保存基础体温时间----" + time);
                if ("0".equals(time) || "".equals(time)) {
                    continue;
                }
                info.Date = time;
                info.type = cursor.getString(cursor.getColumnIndex("type"));
                info.isAdorn = cursor.getString(cursor.getColumnIndex("isAdorn")).equals("true");
                info.isFever = cursor.getString(cursor.getColumnIndex("isFever")).equals("true");
                info.tiemRange = cursor.getString(cursor.getColumnIndex("tiemRange"));
                String bbtR = cursor.getString(cursor.getColumnIndex("bbtRange"));
                if (!TextUtils.isEmpty(bbtR)) {
                    info.bbtRange = Float.parseFloat(bbtR);
                } else {
                    info.bbtRange = 0f;
                }
                info.isCommitServer = cursor.getString(cursor.getColumnIndex("isCommitServer"));
                // Rounds to two decimals, e.g. 36.456 × 100 = 3645.6, Math.round gives 3646, and
                // 3646 / 100 yields 36.46.
                int bbt = Math.round(info.bbt * 100);
                info.bbt = (float) bbt / 100;
                infoList.add(info);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoList;
    }
}
