/*
 * Keeps one shared greenDAO session over the "recipe-db" SQLite database and offers read, insert,
 * merge and delete operations for three recipe tables (top, new and self), each ordered by its
 * Index column. Callers register an Android Handler with the tables they watch. Most write methods
 * then call trigger, which posts a message whose what is DB_HANDLER_TAG to each handler whose key
 * names the changed table. Keys are strings built from the table names and the caller's simple
 * class name, so register and unregister calls must pass the same tables in the same order. The
 * database is opened by the instance field initializers, which run on the first getSingleton call.
 */
package com.mivaro.smarthome.sqlite;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.smarthome.sqlite.recipedao.DaoMaster;
import com.mivaro.smarthome.sqlite.recipedao.DaoSession;
import com.mivaro.smarthome.sqlite.recipedao.NewRecipeInfo;
import com.mivaro.smarthome.sqlite.recipedao.NewRecipeInfoDao;
import com.mivaro.smarthome.sqlite.recipedao.SelfRecipeInfo;
import com.mivaro.smarthome.sqlite.recipedao.SelfRecipeInfoDao;
import com.mivaro.smarthome.sqlite.recipedao.TopRecipeInfo;
import com.mivaro.smarthome.sqlite.recipedao.TopRecipeInfoDao;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DbRecipeSingleton {
    private static final String LOG_TAG = DbRecipeSingleton.class.getSimpleName();

    /**
     * The what value of each change notice that trigger posts; a handler compares msg.what with it
     * to tell these notices apart from its other messages.
     */
    public static final int DB_HANDLER_TAG = 988;

    /**
     * String.valueOf of each constant is the token stored in observer keys, so renaming a constant
     * changes the keys it matches.
     */
    public enum TableName {
        TOP_RECIPE_INFO,
        NEW_RECIPE_INFO,
        SELF_RECIPE_INFO
    }

    /**
     * Maps an observer key such as "TOP_RECIPE_INFO&+SomeActivity" to its Handler, and holds one
     * handler per key. ConcurrentHashMap lets registration and trigger run on different threads
     * without extra locking, and its iterator does not throw ConcurrentModificationException.
     */
    private ConcurrentHashMap<String, Handler> table = new ConcurrentHashMap<>();

    /**
     * Holder idiom: the instance is built when getSingleton first touches this class, and the
     * JVM's class initialization makes that creation happen once.
     */
    private static class SingletonClassInstance {
        private static final DbRecipeSingleton instance = new DbRecipeSingleton();
    }

    private DbRecipeSingleton() {

    }

    public static DbRecipeSingleton getSingleton() {
        return SingletonClassInstance.instance;
    }

    /**
     * Instance field initializers run in declaration order during construction, so each of these
     * lines depends on the one above it; reordering them would pass null forward.
     * getWritableDatabase may create or upgrade the schema on whichever thread first calls
     * getSingleton.
     */
    private Context appContext = ApplicationUtils.getInstance().getContext();
    private DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(appContext, "recipe-db", null);
    private SQLiteDatabase db = helper.getWritableDatabase();
    private DaoMaster daoMaster = new DaoMaster(db);
    private DaoSession daoSession = daoMaster.newSession();

    /**
     * These three DAOs come from the same session and are shared by every query and write below.
     */
    private TopRecipeInfoDao topRecipeInfoDao = daoSession.getTopRecipeInfoDao();
    private NewRecipeInfoDao newRecipeInfoDao = daoSession.getNewRecipeInfoDao();
    private SelfRecipeInfoDao selfRecipeInfoDao = daoSession.getSelfRecipeInfoDao();


    // Observer keys look like "TABLE_A&TABLE_B&+ClassName"; notify every handler registered for one of the given tables
    private void trigger(TableName... tabName) {
        if (table == null || table.isEmpty()) {
            return;
        }
        for (Map.Entry<String, Handler> entry : table.entrySet()) {
            String code = entry.getKey();
            Handler obj = entry.getValue();
            if (obj == null) {
                continue;
            }
            // Takes the part before the last "+" and splits it on "&". For example,
            // "TOP_RECIPE_INFO&NEW_RECIPE_INFO&+RecipeFragment" gives
            // "TOP_RECIPE_INFO&NEW_RECIPE_INFO&", which splits into two tokens because split drops
            // the trailing empty string. Keys made by regObserver always contain "+".
            String[] dbTmp = code.substring(0, code.lastIndexOf("+")).split("&");
            // Each matching pair of changed table and key token sends its own message, so a
            // handler watching two tables and triggered with both of them receives two messages.
            for (TableName t : tabName) {
                for (String tmpStr : dbTmp) {
                    if (tmpStr == null) {
                        continue;
                    }
                    if (t == null) {
                        continue;
                    }
                    if (String.valueOf(t).equals(tmpStr)) {
                        // A new Message is created for every send because one Message instance
                        // cannot be queued twice; delivery happens later on the handler's own
                        // looper thread.
                        Message message = new Message();
                        message.what = DB_HANDLER_TAG;
                        obj.sendMessage(message);
                    }
                }
            }

        }
    }

    /**
     * Builds "A&B&" with a trailing "&" for every table, then registers under that string plus the
     * caller's simple class name. Two instances of the same class watching the same tables produce
     * one key, so the later handler replaces the earlier one.
     */
    public void regObserver(Object ob, Handler handler, TableName... tabNames) {
        if (ob == null || handler == null || tabNames == null || tabNames.length == 0) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (TableName t : tabNames) {
            stringBuilder.append(t);
            stringBuilder.append("&");
        }
        String dbName = stringBuilder.toString();
        String className = ob.getClass().getSimpleName();
        if (dbName != null && className != null && handler != null && !"".equals(dbName) && !"".equals(className)) {
            regObserver(dbName, className, handler);
        }
    }

    /**
     * dbName must already have the "NAME&" form that trigger splits, or no table will match;
     * unlike the other overload, an empty className is accepted here.
     */
    public void regObserver(String dbName, String className, Handler handler) {
        if (dbName == null || className == null || handler == null || "".equals(dbName)) {
            return;
        }
        String code = dbName + "+" + className;
        if (!TextUtils.isEmpty(code)) {
            // If the key is new, putIfAbsent stores the handler and the else branch puts it again.
            // If the key exists, the second putIfAbsent returns the current handler and replace
            // swaps it for the new one. In both cases the key ends up mapped to the latest
            // handler.
            if (table.putIfAbsent(code, handler) != null) {
                table.replace(code, table.putIfAbsent(code, handler), handler);
            } else {
                table.put(code, handler);
            }
        }
    }

    /**
     * Removes only the exact key, so dbName must match the registered string, including its
     * trailing "&".
     */
    public void unRegObserver(String dbName, String ClassName) {
        if (TextUtils.isEmpty(dbName) || TextUtils.isEmpty(ClassName)) {
            return;
        }
        String code = dbName + "+" + ClassName;
        table.remove(code);
    }

    /**
     * Rebuilds the key the same way regObserver does. Registering with (TOP, NEW) and
     * unregistering with (NEW, TOP) gives different keys and leaves the first registration in
     * place.
     */
    public void unRegObserver(Object object, TableName... tabName) {
        if (tabName == null || tabName.length == 0 || object == null) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (TableName t : tabName) {
            stringBuilder.append(t);
            stringBuilder.append("&");
        }
        String tabs = stringBuilder.toString();
        unRegObserver(tabs, object.getClass().getSimpleName());
    }

    //获取排行榜的菜谱
    public List<TopRecipeInfo> getTopRecipeInfoes() {
        // Returns null if an SQLException is caught and an empty list if the table is empty, so
        // callers must handle both.
        List<TopRecipeInfo> topRecipeInfoes = null;
        try {

            topRecipeInfoes = topRecipeInfoDao.queryBuilder().orderAsc(TopRecipeInfoDao.Properties.Index).list();//按索引升序排列
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "deleteAllTopRecipeInfos SQLException:" + e.toString());
        }
        return topRecipeInfoes;
    }

    //获取全部新的推荐菜谱
    public List<NewRecipeInfo> getNewRecipeInfoes() {
        List<NewRecipeInfo> newRecipeInfoes = null;
        try {
            newRecipeInfoes = newRecipeInfoDao.queryBuilder().orderAsc(NewRecipeInfoDao.Properties.Index).list();
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "deleteAllTopRecipeInfos SQLException:" + e.toString());
        }
        return newRecipeInfoes;
    }

    public List<SelfRecipeInfo> getMyRecipeInfoes(String userId) {
        List<SelfRecipeInfo> selfRecipeInfos = null;
        try {
            // Only rows whose UserId equals userId are returned, ordered by Index.
            selfRecipeInfos = selfRecipeInfoDao.queryBuilder().where(SelfRecipeInfoDao.Properties.UserId.eq(userId)).orderAsc(SelfRecipeInfoDao.Properties.Index).list();
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "deleteAllTopRecipeInfos SQLException:" + e.toString());
        }
        return selfRecipeInfos;
    }

    /**
     * A null or empty list clears the whole table instead of deleting nothing; observers are
     * notified in both cases.
     */
    public boolean deleteTopRecipeInfos(List<TopRecipeInfo> infoList) {
        boolean result = false;
        try {
            if (infoList == null || infoList.size() == 0) {

                topRecipeInfoDao.deleteAll();
            } else {
                topRecipeInfoDao.deleteInTx(infoList);
            }
            trigger(TableName.TOP_RECIPE_INFO);
            result = true;
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "deleteAllTopRecipeInfos SQLException:" + e.toString());
        }
        return result;
    }

    public boolean addTopRecipeInfos(List<TopRecipeInfo> infoList) {
        boolean result = false;
        // Overwrites each element's index with its list position, so [a, b, c] is stored with
        // indexes 0, 1 and 2 and comes back in that order from getTopRecipeInfoes. The caller's
        // objects are changed. Rows already in the table are not removed. A null or empty list
        // returns false with no write and no notice.
        if (infoList != null && infoList.size() != 0) {
            for (int i = 0; i < infoList.size(); i++) {
                if (infoList.get(i) != null) {
                    infoList.get(i).setIndex(i);
                }
            }
            try {
                topRecipeInfoDao.insertInTx(infoList);
                trigger(TableName.TOP_RECIPE_INFO);
                result = true;
            } catch (SQLException e) {
                LogX.e(LOG_TAG, "addTopRecipeInfos SQLException:" + e.toString());
            }
        }
        return result;
    }

    //新的推荐
    public List<NewRecipeInfo> queryNewRecipeInfoList(int fromIndex, int endIndex) {
        List<NewRecipeInfo> newRecipeInfoList = null;
        try {
            // between maps to SQL BETWEEN, which includes both ends: (0, 9) matches indexes 0
            // through 9, which is up to ten rows when each index is used once.
            newRecipeInfoList = newRecipeInfoDao.queryBuilder().where(NewRecipeInfoDao.Properties.Index.between(fromIndex, endIndex)).orderAsc(NewRecipeInfoDao.Properties.Index).list();

        } catch (SQLException e) {
            LogX.e(LOG_TAG, "getNewRecipeInfoList SQLException:" + e.toString());
        }
        return newRecipeInfoList;
    }

    public List<NewRecipeInfo> queryNewRecipeInfoList() {
        List<NewRecipeInfo> newRecipeInfoList = null;
        try {
            newRecipeInfoList = newRecipeInfoDao.queryBuilder().orderAsc(NewRecipeInfoDao.Properties.Index).list();
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "getNewRecipeInfoList SQLException:" + e.toString());
        }
        return newRecipeInfoList;
    }

    public boolean insertNewRecipeInfoList(List<NewRecipeInfo> newRecipeInfoList) {
        boolean result = false;
        try {
            // A null or empty list returns false and sends no notice.
            if (newRecipeInfoList != null && newRecipeInfoList.size() != 0) {
                newRecipeInfoDao.insertInTx(newRecipeInfoList);
                trigger(TableName.NEW_RECIPE_INFO);
                result = true;
            }
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "insertNewRecipeInfoList SQLException:" + e.toString());
        }
        return result;
    }

    /**
     * Reconciles incoming rows with stored ones by recipe id and by index slot, and sends no
     * observer notice. Each write is a separate statement with no surrounding transaction, so an
     * SQLException part way through leaves earlier items written and returns false.
     */
    public boolean merageNewRecipeInfoes(List<NewRecipeInfo> newRecipeInfos) {
        boolean result = false;
        try {
            // newRecipeInfos must not be null, because iterating it is outside any null check; an
            // empty list returns true with no changes.
            for (NewRecipeInfo newRecipeInfo : newRecipeInfos) {
                NewRecipeInfo newRecipeInfoTemp;
                // unique() expects at most one stored row per recipe id.
                newRecipeInfoTemp = newRecipeInfoDao.queryBuilder().where(NewRecipeInfoDao.Properties.RecipeId.eq(newRecipeInfo.getRecipeId())).unique();
                if (newRecipeInfoTemp != null) {
                    // The same recipe stored at a different index is deleted and reinserted, which
                    // moves it to the incoming index.
                    if (!newRecipeInfo.getIndex().equals(newRecipeInfoTemp.getIndex())) {
                        newRecipeInfoDao.delete(newRecipeInfoTemp);
                        newRecipeInfoDao.insert(newRecipeInfo);
                    } else {
                        // The same recipe at the same index keeps its stored row and key; only the
                        // copied content fields are updated.
                        newRecipeInfoTemp.setOperations(newRecipeInfo.getOperations());
                        newRecipeInfoTemp.setRecipeDescription(newRecipeInfo.getRecipeDescription());
                        newRecipeInfoTemp.setRecipeMaterial(newRecipeInfo.getRecipeMaterial());
                        newRecipeInfoTemp.setRecipeName(newRecipeInfo.getRecipeName());
                        newRecipeInfoTemp.setRecipePhotoId(newRecipeInfo.getRecipePhotoId());
                        newRecipeInfoTemp.setRecipeState(newRecipeInfo.getRecipeState());
                        newRecipeInfoTemp.setUserId(newRecipeInfo.getUserId());
                        newRecipeInfoTemp.setMaterials(newRecipeInfo.getMaterials());
                        newRecipeInfoDao.update(newRecipeInfoTemp);
                    }
                } else {
                    // With no row for this recipe id, the incoming index slot decides the outcome:
                    // an empty slot gets an insert.
                    newRecipeInfoTemp = newRecipeInfoDao.queryBuilder().where(NewRecipeInfoDao.Properties.Index.eq(newRecipeInfo.getIndex())).unique();
                    if (newRecipeInfoTemp == null) {
                        newRecipeInfoDao.insert(newRecipeInfo);
                    } else {
                        if (newRecipeInfo.getRecipeId().equals(newRecipeInfoTemp.getRecipeId())) {
                            newRecipeInfoTemp.setOperations(newRecipeInfo.getOperations());
                            newRecipeInfoTemp.setRecipeDescription(newRecipeInfo.getRecipeDescription());
                            newRecipeInfoTemp.setRecipeMaterial(newRecipeInfo.getRecipeMaterial());
                            newRecipeInfoTemp.setRecipeName(newRecipeInfo.getRecipeName());
                            newRecipeInfoTemp.setRecipePhotoId(newRecipeInfo.getRecipePhotoId());
                            newRecipeInfoTemp.setRecipeState(newRecipeInfo.getRecipeState());
                            newRecipeInfoTemp.setUserId(newRecipeInfo.getUserId());
                            newRecipeInfoTemp.setMaterials(newRecipeInfo.getMaterials());
                            newRecipeInfoDao.update(newRecipeInfoTemp);
                        } else {
                            // The slot holds a different recipe, which is replaced. For example,
                            // incoming recipe A at index 3 with recipe B stored at 3 deletes B and
                            // inserts A.
                            newRecipeInfoDao.delete(newRecipeInfoTemp);
                            newRecipeInfoDao.insert(newRecipeInfo);
                        }
                    }
                }
            }
            result = true;
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "merageNewRecipeInfoes SQLException:" + e.toString());
        }
        return result;
    }

    public boolean deleteNewRecipeInfoes(int fromIndex, int endIndex) {
        boolean result = false;
        try {
            // Deletes every row whose Index is in [fromIndex, endIndex], both ends included, in
            // one transaction; observers are notified even when nothing matched.
            List<NewRecipeInfo> newRecipeInfoList = newRecipeInfoDao.queryBuilder().where(NewRecipeInfoDao.Properties.Index.between(fromIndex, endIndex)).list();
            newRecipeInfoDao.deleteInTx(newRecipeInfoList);
            trigger(TableName.NEW_RECIPE_INFO);
            result = true;
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "deleteNewRecipeInfoes SQLException:" + e.toString());
        }
        return result;
    }

    public boolean deleteNewRecipeInfoList(List<NewRecipeInfo> newRecipeInfoList) {
        boolean result = false;

        try {

            // A null or empty list clears the entire new-recipe table.
            if (newRecipeInfoList == null || newRecipeInfoList.size() == 0) {
                newRecipeInfoDao.deleteAll();
            } else {
                newRecipeInfoDao.deleteInTx(newRecipeInfoList);
            }
            trigger(TableName.NEW_RECIPE_INFO);
            result = true;
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "addTopRecipeInfos SQLException:" + e.toString());
        }
        return result;
    }

    public List<SelfRecipeInfo> querySelfRecipeInfoList(int fromIndex, int endIndex) {
        List<SelfRecipeInfo> selfRecipeInfoList = null;
        try {
            // Filters by index range only, not by user, unlike getMyRecipeInfoes.
            selfRecipeInfoList = selfRecipeInfoDao.queryBuilder().where(SelfRecipeInfoDao.Properties.Index.between(fromIndex, endIndex)).orderAsc(SelfRecipeInfoDao.Properties.Index).list();
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "querySelfRecipeInfo SQLException:" + e.toString());
        }
        return selfRecipeInfoList;
    }

    public boolean insertMyRecipeInfoList(List<SelfRecipeInfo> selfRecipeInfoList) {
        boolean result = false;
        try {
            // A null or empty list returns false and sends no notice.
            if (selfRecipeInfoList != null && selfRecipeInfoList.size() != 0) {
                selfRecipeInfoDao.insertInTx(selfRecipeInfoList);
                trigger(TableName.SELF_RECIPE_INFO);
                result = true;
            }
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "insertNewRecipeInfoList SQLException:" + e.toString());
        }
        return result;
    }

    /**
     * Applies the same recipe-id and index-slot rules as merageNewRecipeInfoes to the self-recipe
     * table. The update branches copy operations, description, material, name, photo id, state and
     * user id, and no observer notice is sent.
     */
    public boolean merageSelfRecipeInfoList(List<SelfRecipeInfo> selfRecipeInfos) {
        boolean result = false;
        try {
            for (SelfRecipeInfo selfRecipeInfo : selfRecipeInfos) {
                SelfRecipeInfo selfRecipeInfoTemp;
                // unique() expects at most one stored row per recipe id; selfRecipeInfos must not
                // be null.
                selfRecipeInfoTemp = selfRecipeInfoDao.queryBuilder().where(SelfRecipeInfoDao.Properties.RecipeId.eq(selfRecipeInfo.getRecipeId())).unique();
                if (selfRecipeInfoTemp != null) {
                    if (!selfRecipeInfo.getIndex().equals(selfRecipeInfoTemp.getIndex())) {
                        selfRecipeInfoDao.delete(selfRecipeInfoTemp);
                        selfRecipeInfoDao.insert(selfRecipeInfo);
                    } else {
                        selfRecipeInfoTemp.setOperations(selfRecipeInfo.getOperations());
                        selfRecipeInfoTemp.setRecipeDescription(selfRecipeInfo.getRecipeDescription());
                        selfRecipeInfoTemp.setRecipeMaterial(selfRecipeInfo.getRecipeMaterial());
                        selfRecipeInfoTemp.setRecipeName(selfRecipeInfo.getRecipeName());
                        selfRecipeInfoTemp.setRecipePhotoId(selfRecipeInfo.getRecipePhotoId());
                        selfRecipeInfoTemp.setRecipeState(selfRecipeInfo.getRecipeState());
                        selfRecipeInfoTemp.setUserId(selfRecipeInfo.getUserId());
                        selfRecipeInfoDao.update(selfRecipeInfoTemp);
                    }
                } else {
                    selfRecipeInfoTemp = selfRecipeInfoDao.queryBuilder().where(SelfRecipeInfoDao.Properties.Index.eq(selfRecipeInfo.getIndex())).unique();
                    if (selfRecipeInfoTemp == null) {
                        selfRecipeInfoDao.insert(selfRecipeInfo);
                    } else {
                        if (selfRecipeInfo.getRecipeId().equals(selfRecipeInfoTemp.getRecipeId())) {
                            selfRecipeInfoTemp.setOperations(selfRecipeInfo.getOperations());
                            selfRecipeInfoTemp.setRecipeDescription(selfRecipeInfo.getRecipeDescription());
                            selfRecipeInfoTemp.setRecipeMaterial(selfRecipeInfo.getRecipeMaterial());
                            selfRecipeInfoTemp.setRecipeName(selfRecipeInfo.getRecipeName());
                            selfRecipeInfoTemp.setRecipePhotoId(selfRecipeInfo.getRecipePhotoId());
                            selfRecipeInfoTemp.setRecipeState(selfRecipeInfo.getRecipeState());
                            selfRecipeInfoTemp.setUserId(selfRecipeInfo.getUserId());

                            selfRecipeInfoDao.update(selfRecipeInfoTemp);
                        } else {
                            // A different recipe occupying the incoming index is deleted so that
                            // the incoming row takes that slot.
                            selfRecipeInfoDao.delete(selfRecipeInfoTemp);
                            selfRecipeInfoDao.insert(selfRecipeInfo);
                        }
                    }
                }
            }
            result = true;
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "merageNewRecipeInfoes SQLException:" + e.toString());
        }
        return result;
    }

    public boolean deleteSelfRecipeInfo(int fromIndex, int endIndex) {
        boolean result = false;
        try {
            // Both range ends are included; the matching rows are deleted in one transaction and
            // observers are notified even if none matched.
            List<SelfRecipeInfo> selfRecipeInfoList = selfRecipeInfoDao.queryBuilder().where(SelfRecipeInfoDao.Properties.Index.between(fromIndex, endIndex)).list();
            selfRecipeInfoDao.deleteInTx(selfRecipeInfoList);
            trigger(TableName.SELF_RECIPE_INFO);
            result = true;
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "deleteSelfRecipeInfo SQLException:" + e.toString());
        }
        return result;
    }

    public boolean deleteSelfRecipeInfo(List<SelfRecipeInfo> selfRecipeInfoList) {
        boolean result = false;

        try {

            // A null or empty list deletes every self-recipe row, for all users.
            if (selfRecipeInfoList == null || selfRecipeInfoList.size() == 0) {
                selfRecipeInfoDao.deleteAll();
            } else {
                selfRecipeInfoDao.deleteInTx(selfRecipeInfoList);
            }
            trigger(TableName.SELF_RECIPE_INFO);
            result = true;
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "deleteSelfRecipeInfo SQLException:" + e.toString());
        }
        return result;
    }


}
