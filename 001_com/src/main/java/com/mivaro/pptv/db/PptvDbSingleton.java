/*
 * Holds one process-wide greenDAO session over the pptv_db SQLite database and offers query,
 * insert, update and delete helpers for the drama list and play history tables, plus a small
 * observer registry. The private constructor opens a writable database and takes both DAOs from
 * one session, and getSingleton creates the instance on first use. Observers register a Handler
 * under a key built from table names and a class name. trigger walks that map and posts a message,
 * with what set to PPTV_DB_HANDLER_TAG, to each handler whose key lists a changed table. In the
 * shown code only updateMyHistroyInfo calls trigger.
 */
package com.mivaro.pptv.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.pptv.db.dao.DaoMaster;
import com.mivaro.pptv.db.dao.DaoSession;
import com.mivaro.pptv.db.dao.MyDramaDao;
import com.mivaro.pptv.db.dao.MyDramaInfo;
import com.mivaro.pptv.db.dao.MyHistroyDao;
import com.mivaro.pptv.db.dao.MyHistroyInfo;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Function：PPTV数据库单例
 */
public class PptvDbSingleton {

    /**
     * Value trigger puts in Message.what, so a handler can tell database-change messages apart
     * from its other messages.
     */
    public static final int PPTV_DB_HANDLER_TAG = 55555;
    /**
     * 数据库名称
     */
    private static final String DB_NAME = "pptv_db";
    /**
     * Constant names become key parts through String.valueOf, so renaming a constant changes both
     * registration keys and the matching in trigger.
     */
    public enum TableName {
        MY_DRAMA,
        MY_HISTROY,
    }

    /**
     * Function：观察者模式 观察者列表
     */
    private ConcurrentHashMap<String, Handler> table = new ConcurrentHashMap<String, Handler>();
    /*** the helper to manage the database */
    private DaoMaster.DevOpenHelper helper;
    /*** manager the database contacts */
    private DaoMaster daoMaster;
    /*** manager the Entity`s Daos */
    private DaoSession daoSession;


    /*** the MyDramaInfo Dao */
    private MyDramaDao myDramaDao;
    /*** the MyHistroyInfo Dao */
    private MyHistroyDao myHistroyDao;

    private SQLiteDatabase db;
    private Context appContext;

    /**
     * Function：私有构造，打开数据库并获取各Dao
     */
    private PptvDbSingleton() {
        // Needs ApplicationUtils to already hold the application; the application context is kept,
        // which lives as long as the process.
        appContext = ApplicationUtils.getInstance().getApplication().getApplicationContext();
        helper = new DaoMaster.DevOpenHelper(appContext, DB_NAME, null);
        // Opens or creates the database synchronously on whatever thread first calls getSingleton.
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        myDramaDao = daoSession.getMyDramaDao();
        myHistroyDao = daoSession.getMyHistroyDao();
    }

    /**
     * Function：单例实例
     */
    private static class SingletonClassInstance {
        /**
         * Built when the holder class is first loaded, which happens on the first getSingleton
         * call; JVM class initialization runs this creation once even with concurrent callers.
         */
        private static final PptvDbSingleton instance = new PptvDbSingleton();
    }

    /**
     * Function：获取singleton实例
     */
    public static PptvDbSingleton getSingleton() {
        return SingletonClassInstance.instance;
    }

    /**
     * Function：触发观察者的回调
     */
    private void trigger(TableName... names) {
        if (table == null || table.isEmpty()) {
            return;
        }
        for (Map.Entry<String, Handler> items : table.entrySet()) {
            String key = items.getKey();
            Handler value = items.getValue();
            if (value != null) {
                // Keys look like "MY_DRAMA&MY_HISTROY&+Foo": cutting at the last "+" leaves
                // "MY_DRAMA&MY_HISTROY&", and split drops the trailing empty piece, giving
                // ["MY_DRAMA", "MY_HISTROY"]. A key with no "+" would make substring throw; keys
                // built by regObserver always have one.
                String[] currentKeys = key.substring(0, key.lastIndexOf("+")).split("&");
                // One message goes out per matching pair of changed name and key part, so a call
                // passing the same name twice, or a key listing a table twice, gives that handler
                // more than one message.
                for (TableName object : names) {
                    for (String currentKey : currentKeys) {
                        if (currentKey != null && object != null
                                && String.valueOf(object).equals(currentKey)) {
                            // A fresh Message is needed for each send because a Message can be
                            // queued only once.
                            Message message = new Message();
                            message.what = PPTV_DB_HANDLER_TAG;
                            value.sendMessage(message);
                        }
                    }
                }
            }
        }
    }

    /**
     * Function：注册观察者
     *             动态注册
     */
    public void regObserver(Object object, Handler handler, TableName... names) {
        if (object == null || handler == null || names == null || names.length == 0) {
            return;
        }
        // Built in argument order with a trailing "&": (MY_HISTROY, MY_DRAMA) gives
        // "MY_HISTROY&MY_DRAMA&". unRegObserver must pass the names in the same order to build the
        // same key.
        StringBuilder keyBuilder = new StringBuilder();
        for (TableName name : names) {
            keyBuilder.append(name).append("&");
        }
        String tableKey = keyBuilder.toString();
        // Only the simple class name is used, so two instances of one class share a key and the
        // later registration replaces the earlier handler.
        String className = object.getClass().getSimpleName();
        if (tableKey != null && className != null && handler != null && !"".equals(tableKey)
                && !"".equals(className)) {

            regObserver(tableKey, className, handler);
        }
    }

    /**
     * Function：按表名列表和类名注册观察者
     */
    public void regObserver(String tableKeyList, String className, Handler handler) {
        if (tableKeyList == null || className == null || handler == null
                || "".equals(tableKeyList)) {
            return;
        }
        String key = tableKeyList + "+" + className;
        if (!TextUtils.isEmpty(key)) {
            // Whichever branch runs, the key ends up mapped to the handler passed in, so
            // registering again replaces the previous handler rather than adding a second one.
            if (table.putIfAbsent(key, handler) != null) {
                table.replace(key, table.putIfAbsent(key, handler), handler);
            } else {
                table.put(key, handler);
            }
        }
    }

    /**
     * Function：手动反注册
     */
    public void unRegObserver(String tableKeyList, String className) {
        if (!TextUtils.isEmpty(tableKeyList) && !TextUtils.isEmpty(className)) {
            // Must equal the key regObserver built, including the trailing "&" of the table list.
            String key = tableKeyList + "+" + className;
            table.remove(key);
        }
    }

    /**
     * Function：自动反注册
     */
    public void unRegObserver(Object object, TableName... names) {
        if (names == null || names.length == 0 || object == null) {
            return;
        }
        StringBuilder keyBuilder = new StringBuilder();
        for (TableName name : names) {
            keyBuilder.append(name).append("&");
        }
        String key = keyBuilder.toString();
        String className = object.getClass().getSimpleName();
        unRegObserver(key, className);
    }

    /**
     * Function：查询我的剧集
     */
    public List<MyDramaInfo> queryMyDramaList() {
        // Highest id first; unlike the other helpers, an SQLException here reaches the caller.
        return myDramaDao.queryBuilder().orderDesc(MyDramaDao.Properties.Id).list();
    }

    /**
     * Function：根据dramaId查询我的剧集
     */
    public MyDramaInfo queryMyDramaByDramaId(String dramaId) {
        MyDramaInfo myDramInfo = null;
        try {
            // unique yields null when no row has this dramaId; a caught SQLException is logged and
            // also leaves null.
            myDramInfo =
                    myDramaDao.queryBuilder().where(MyDramaDao.Properties.DramaId.eq(dramaId))
                            .unique();
        } catch (SQLException e) {
            LogX.e("queryMyDramaByDramaId", e.toString());
        }
        return myDramInfo;
    }

    /**
     * Function：根据dramaId判断是否存在
     */
    public boolean isHaveMyDramaByDramaId(String dramaId) {
        boolean flag = false;
        try {
            flag =
                    myDramaDao.queryBuilder().where(MyDramaDao.Properties.DramaId.eq(dramaId))
                            .unique() != null;
        } catch (SQLException e) {
            LogX.e("isHaveMyDramaByDramaId", e.toString());
        }
        return flag;
    }

    /**
     * Function：删除剧集
     */
    public boolean delMyDramaByDramaId(String dramaId) {
        boolean flag = false;
        try {
            // Looks up the row, then deletes that entity; returns false both when no row exists
            // and when the lookup or delete fails.
            MyDramaInfo dramaInfo = queryMyDramaByDramaId(dramaId);
            if (dramaInfo != null) {
                myDramaDao.delete(dramaInfo);
                flag = true;
            }
        } catch (SQLException e) {
            LogX.e("delMyDramaByDramaId", e.toString());
        }
        return flag;
    }

    /**
     * Function：删除多条我的剧集
     */
    public boolean deleteMyDramaInfoList(ArrayList<String> dramaID) {
        boolean isSuecss = false;
        try {
            // Loads every row whose dramaId is in the list, then deletes them in one transaction;
            // returns true even when nothing matched.
            List<MyDramaInfo> infoList =
                    myDramaDao.queryBuilder().where(MyDramaDao.Properties.DramaId.in(dramaID))
                            .list();
            myDramaDao.deleteInTx(infoList);
            isSuecss = true;
        } catch (SQLException e) {
            LogX.e("deleteMyDramaInfoList", e.toString());
        }
        return isSuecss;
    }

    /**
     * Function：插入我的剧集
     */
    public boolean insertMyDrama(MyDramaInfo info) {
        boolean isSuccess = false;
        try {
            // Returns false only if the insert throws SQLException; no observer is notified.
            myDramaDao.insert(info);
            isSuccess = true;
        } catch (SQLException e) {
            LogX.e("insertMyDrama", e.toString());
        }
        return isSuccess;
    }

    /**
     * Function：更新我的剧集
     */
    public boolean updateMyDrama(MyDramaInfo info) {
        boolean isUpdate = false;
        try {
            // update finds the row by the entity's id, so info must carry the id of a stored row.
            myDramaDao.update(info);
            LogX.e("updateMyDrama", "updateMyDrama success");
            isUpdate = true;
        } catch (SQLException e) {
            LogX.e("updateMyDrama", e.toString());
        }
        return isUpdate;
    }

    /**
     * Function：查询播放记录
     */
    public List<MyHistroyInfo> queryMyHistroyList() {
        return myHistroyDao.queryBuilder().orderDesc(MyHistroyDao.Properties.Id).list();
    }

    /**
     * Function：获得播放记录
     */
    public MyHistroyInfo queryMyHistroyDramaId(String dramaId) {
        MyHistroyInfo info = null;
        try {
            info =
                    myHistroyDao.queryBuilder()
                            .where(MyHistroyDao.Properties.DramaId.eq(dramaId)).unique();
        } catch (SQLException e) {
            LogX.e("queryMyHistroyDramaId", e.toString());
        }
        return info;
    }

    /**
     * Function：判断是否存在播放记录
     */
    public boolean isHaveMyHistroyByDramaId(String dramaId) {
        boolean isHave = false;
        try {
            isHave =
                    myHistroyDao.queryBuilder().where(MyHistroyDao.Properties.DramaId.eq(dramaId))
                            .unique() != null;
        } catch (SQLException e) {
            LogX.e("isHaveMyHistroyByDramaId", e.toString());
        }
        return isHave;
    }

    /**
     * Function：删除播放记录，无记录时也视为成功
     */
    public boolean delMyHistroyByDramaId(String dramaId) {
        // Contrast delMyDramaByDramaId, which returns false when nothing is found.
        boolean flag = true;
        try {
            MyHistroyInfo dramaInfo = queryMyHistroyDramaId(dramaId);
            if (dramaInfo != null) {
                myHistroyDao.delete(dramaInfo);
            }
        } catch (SQLException e) {
            LogX.e("delMyHistroyByDramaId", e.toString());
            flag = false;
        }
        return flag;
    }

    /**
     * Function：删除多条我的播放记录
     */
    public boolean deleteMyHistroyInfoList(ArrayList<String> dramaID) {
        boolean isSuecss = false;
        try {
            List<MyHistroyInfo> infoList =
                    myHistroyDao.queryBuilder()
                            .where(MyHistroyDao.Properties.DramaId.in(dramaID)).list();
            // Same in-query then transactional delete as deleteMyDramaInfoList, and likewise true
            // when nothing matched.
            myHistroyDao.deleteInTx(infoList);
            isSuecss = true;
        } catch (SQLException e) {
            LogX.e("deleteMyHistroyInfoList", e.toString());
        }
        return isSuecss;
    }
    /**
     * Function：插入播放记录
     */
    public void insertMyHistroy(MyHistroyInfo info) {
        try {
            // Failures are only logged; the caller gets no result.
            myHistroyDao.insert(info);
        } catch (SQLException e) {
            LogX.e("insertMyHistroy", e.toString());
        }
    }

    /**
     * Function：更新播放记录的观看时间
     */
    public void updateMyHistroyInfo(String dramaId, String totalTime, String watchTime) {
        try {
            MyHistroyInfo myHistroyInfo = queryMyHistroyDramaId(dramaId);
            // No row means nothing to update and no observer message.
            if (myHistroyInfo == null) {
                return;
            }
            myHistroyInfo.setTotalTime(totalTime);
            myHistroyInfo.setWatchTime(watchTime);
            myHistroyDao.update(myHistroyInfo);
            // Runs after the update, so handlers that requery on the message see the new times.
            trigger(TableName.MY_HISTROY);
        } catch (SQLException e) {
            LogX.e("updateMyHistroyInfo", e.toString());
        }
    }

}
