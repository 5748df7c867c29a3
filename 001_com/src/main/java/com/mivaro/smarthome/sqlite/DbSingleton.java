/*
 * Holds one greenDAO session over the local "smartHome-db" SQLite database and wraps the reads and
 * writes for accounts, devices and their account links, pushes, scenes and operations, ads,
 * topics, cookbook history, device groups, comment drafts, device categories, service-number
 * messages, native resources and families. Many writes end with trigger(), which posts a
 * DB_HANDLER_TAG message to every Handler that regObserver registered for a matching TableName.
 * Device writes derive a status string from the state-set JSON: first from an O_LIST_STATUS entry,
 * otherwise from the category's stored script. The constructor opens the database at once, so
 * ApplicationUtils must already hold a Context when getSingleton() is first called.
 */
package com.mivaro.smarthome.sqlite;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.smarthome.AppConstants;
import com.mivaro.smarthome.bean.DeviceStateBean;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.bean.ServiceDataBean;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.exception.DBException;
import com.mivaro.smarthome.sqlite.dao.AccDevRelation;
import com.mivaro.smarthome.sqlite.dao.AccDevRelationDao;
import com.mivaro.smarthome.sqlite.dao.AccountInfo;
import com.mivaro.smarthome.sqlite.dao.AccountInfoDao;
import com.mivaro.smarthome.sqlite.dao.AdInfo;
import com.mivaro.smarthome.sqlite.dao.AdInfoDao;
import com.mivaro.smarthome.sqlite.dao.CommentDraft;
import com.mivaro.smarthome.sqlite.dao.CommentDraftDao;
import com.mivaro.smarthome.sqlite.dao.CookbookHistory;
import com.mivaro.smarthome.sqlite.dao.CookbookHistoryDao;
import com.mivaro.smarthome.sqlite.dao.DaoMaster;
import com.mivaro.smarthome.sqlite.dao.DaoSession;
import com.mivaro.smarthome.sqlite.dao.DeviceCategoryInfo;
import com.mivaro.smarthome.sqlite.dao.DeviceCategoryInfoDao;
import com.mivaro.smarthome.sqlite.dao.Family;
import com.mivaro.smarthome.sqlite.dao.FamilyDao;
import com.mivaro.smarthome.sqlite.dao.NativeResourceInfo;
import com.mivaro.smarthome.sqlite.dao.NativeResourceInfoDao;
import com.mivaro.smarthome.sqlite.dao.OperationInfo;
import com.mivaro.smarthome.sqlite.dao.OperationInfoDao;
import com.mivaro.smarthome.sqlite.dao.PushInfo;
import com.mivaro.smarthome.sqlite.dao.PushInfoDao;
import com.mivaro.smarthome.sqlite.dao.SceneInfo;
import com.mivaro.smarthome.sqlite.dao.SceneInfoDao;
import com.mivaro.smarthome.sqlite.dao.ServiceNum;
import com.mivaro.smarthome.sqlite.dao.ServiceNumDao;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfoDao;
import com.mivaro.smarthome.sqlite.dao.TopicInfo;
import com.mivaro.smarthome.sqlite.dao.TopicInfoDao;
import com.mivaro.smarthome.sqlite.dao.UserDeviceGruop;
import com.mivaro.smarthome.sqlite.dao.UserDeviceGruopDao;
import com.mivaro.smarthome.utils.AppUtils;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ScriptManger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holder-class singleton, so the open database, the DAOs, the observer table and the
 * updateRemoteStateSet flag are shared by every caller and thread that uses it.
 */
public class DbSingleton {
    private static final String LOG_TAG = DbSingleton.class.getSimpleName();

    /**
     * Observer registry. Keys have the form "NAME1&NAME2&+SimpleClassName" as built by
     * regObserver, and trigger() parses the part before the last "+" back into table names. A
     * ConcurrentHashMap lets threads register while trigger() iterates without a
     * ConcurrentModificationException.
     */
    private ConcurrentHashMap<String, Handler> table = new ConcurrentHashMap<>();
    /**
     * insertOrUpdateSmartDeviceInfo and updateStateSetByDeviceId set this to true whenever a
     * device ends up with a non-empty remote state set. saveAccountInfo clears it before its
     * device loop and reads it afterwards to decide whether to fire REMOTE_STATE_SET_UPDATE once.
     */
    private boolean updateRemoteStateSet = false;

    /**
     * Lets other callers see whether a remote state set was written since the last reset. Only
     * saveAccountInfo and the setter below clear the flag.
     */
    public boolean isUpdateRemoteStateSet() {
        return updateRemoteStateSet;
    }

    public void setUpdateRemoteStateSet(boolean updateRemoteStateSet) {
        this.updateRemoteStateSet = updateRemoteStateSet;
    }

    /**
     * Initialization-on-demand holder. The JVM runs the constructor once per process, the first
     * time getSingleton() touches this class, so the database is not opened until first use.
     */
    private static class SingletonClassInstance {
        private static final DbSingleton instance = new DbSingleton();
    }

    public static DbSingleton getSingleton() {
        return SingletonClassInstance.instance;
    }

    // Database objects.
    private Context appContext;
    private DaoMaster.DevOpenHelper helper;
    private SQLiteDatabase db;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private AccountInfoDao accountInfoDao;
    private SmartDeviceInfoDao smartDeviceInfoDao;
    private AccDevRelationDao accDevRelationDao;
    private PushInfoDao pushInfoDao;
    private SceneInfoDao sceneInfoDao;
    private OperationInfoDao operationInfoDao;
    private AdInfoDao adInfoDao;
    private CookbookHistoryDao cookbookHistoryDao;
    private UserDeviceGruopDao userDeviceGruopDao;
    private CommentDraftDao commentDraftDao;
    private DeviceCategoryInfoDao deviceCategoryInfoDao;
    private TopicInfoDao topicInfoDao;
    private ServiceNumDao serviceNumDao;
    private NativeResourceInfoDao nativeResourceInfoDao;
    private FamilyDao familyDao;

    /**
     * Each constant serves both as an observer subscription and as a trigger() argument, and the
     * two are matched by the constant's name text. Some constants stand for events rather than
     * tables, such as REMOTE_STATE_SET_UPDATE, DEL_DEVICE and MODIFIY_DEVICE_NAME.
     */
    public enum TableName {
        ACCOUNT_INFO, SMART_DEVICE_INFO, ACC_DEV_RELATION,
        PUSH_INFO, SCENE_INFO, OPERATION_INFO, AD_INFO, COOKBOOK_HISTORY, COMMENT_DRAFT, DEVICE_CATEGORY_INFO,
        REMOTE_STATE_SET_UPDATE, //远程状态字更新通知
        SCRIPT_UPDATE_TIME, SERVICE_NUM, DEL_DEVICE,
        MODIFIY_DEVICE_NAME
    }

    /**
     * The what value of every message trigger() sends, so a handler can tell database
     * notifications apart from its own messages. The message carries no table name, so a handler
     * subscribed to several names cannot tell which one fired.
     */
    public static final int DB_HANDLER_TAG = 987;

    /**
     * Runs once through the holder class. Every DAO is taken from the same DaoSession, so they all
     * work through one session over one writable connection.
     */
    private DbSingleton() {
        appContext = ApplicationUtils.getInstance().getContext();

        // Set up database objects and variables.
        helper = new DaoMaster.DevOpenHelper(appContext, "smartHome-db", null);
        // getWritableDatabase() opens the file, creating or upgrading it if needed, synchronously
        // on the calling thread. The first getSingleton() call therefore pays that cost.
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        accountInfoDao = daoSession.getAccountInfoDao();
        smartDeviceInfoDao = daoSession.getSmartDeviceInfoDao();
        accDevRelationDao = daoSession.getAccDevRelationDao();
        pushInfoDao = daoSession.getPushInfoDao();
        sceneInfoDao = daoSession.getSceneInfoDao();
        operationInfoDao = daoSession.getOperationInfoDao();
        adInfoDao = daoSession.getAdInfoDao();
        cookbookHistoryDao = daoSession.getCookbookHistoryDao();
        userDeviceGruopDao = daoSession.getUserDeviceGruopDao();
        commentDraftDao = daoSession.getCommentDraftDao();
        deviceCategoryInfoDao = daoSession.getDeviceCategoryInfoDao();
        topicInfoDao = daoSession.getTopicInfoDao();
        serviceNumDao = daoSession.getServiceNumDao();
        nativeResourceInfoDao = daoSession.getNativeResourceInfoDao();
        familyDao = daoSession.getFamilyDao();
    }

    /**
     * Sends one DB_HANDLER_TAG message for each pair of registered key and matching name. Example:
     * the key "SCENE_INFO&OPERATION_INFO&+SceneActivity" is cut at the last "+" and split on "&"
     * into SCENE_INFO and OPERATION_INFO, because split drops the trailing empty piece.
     * trigger(TableName.SCENE_INFO) then sends that handler one message, and a call naming both
     * tables sends it two.
     */
    private void trigger(TableName... names) {
        if (null == table || true == table.isEmpty()) {
            return;
        }

        for (Map.Entry<String, Handler> entry : table.entrySet()) {
            String key = entry.getKey();
            Handler value = entry.getValue();
            if (null == value) {
                continue;
            }
            // Keys stored by regObserver always contain "+", so lastIndexOf finds it. The class
            // name after the "+" plays no part in matching.
            key = key.substring(0, key.lastIndexOf("+"));
            String[] keys = key.split("&");


            for (TableName name : names) {
                for (String substr : keys) {
                    if (null != substr && null != name && String.valueOf(name).equals(substr)) {
                        // Each send needs a fresh Message because one Message can sit in only one
                        // queue at a time. sendMessage only enqueues it, so the handler runs later
                        // on its own Looper.
                        Message msg = new Message();
                        msg.what = DB_HANDLER_TAG;
                        value.sendMessage(msg);
                    }
                }
            }
        }
    }

    /**
     * Builds "NAME1&NAME2&" from the names in the order given and keys the entry by the observer's
     * simple class name. Two instances of the same class subscribing to the same names therefore
     * share one entry, and the later handler wins. To unsubscribe, pass the same names in the same
     * order, because the key is a plain string.
     */
    public void regObserver(Object observer, Handler handler, TableName... names) {
        if (null == observer || null == handler || null == names || 0 == names.length) {
            return;
        }
        StringBuilder tableNames = new StringBuilder();
        for (TableName name : names) {
            tableNames.append(name);
            tableNames.append("&");
        }

        String tabNamesStr = tableNames.toString(), objName = observer.getClass().getSimpleName();
        if (null != tabNamesStr && null != objName && null != handler && !"".equals(tabNamesStr) && !"".equals(objName)) {
            regObserver(tabNamesStr, objName, handler);
        }
    }

    /**
     * Stores the handler under tabNamesStr + "+" + objName, and the key always ends up mapped to
     * this handler. If putIfAbsent finds an old handler, replace swaps it for the new one.
     * Otherwise putIfAbsent has already stored the handler and put writes the same value again.
     */
    public void regObserver(String tabNamesStr, String objName, Handler handler) {
        if (null != tabNamesStr && null != objName && null != handler) {
            if ("".equals(tabNamesStr)) {
                return;
            }
        } else {
            return;
        }

        String key = tabNamesStr + "+" + objName;

        if (!TextUtils.isEmpty(key)) {
            if (null != table.putIfAbsent(key, handler)) {
                //若已存在则用新的替换掉旧的值
                table.replace(key, table.putIfAbsent(key, handler), handler);
            } else {
                table.put(key, handler);
            }
        }
    }

    /**
     * Removes only an exact key match. Both the table string and the class name must equal what
     * regObserver stored.
     */
    public void unRegObserver(String tabNamesStr, String objName) {
        if (TextUtils.isEmpty(tabNamesStr) || TextUtils.isEmpty(objName)) {
            return;
        }

        String key = tabNamesStr + "+" + objName;
        table.remove(key);
    }

    /**
     * Rebuilds the key exactly as regObserver(Object, Handler, TableName...) did. Null or empty
     * names, or a null observer, leave the registry untouched.
     */
    public void unRegObserver(Object observer, TableName... names) {
        if (null == names || 0 == names.length || null == observer) {
            return;
        }
        StringBuilder tableNames = new StringBuilder();
        for (TableName name : names) {
            tableNames.append(name);
            tableNames.append("&");
        }

        String tabNamesStr = tableNames.toString(), objName = observer.getClass().getSimpleName();
        unRegObserver(tabNamesStr, objName);
    }

    /**
     * 存储账号和设备信息
     *
     * @param accInfo
     * @param devList
     */
    public long saveAccountInfo(AccountInfo accInfo, List<SmartDeviceInfo> devList) {
        AccountInfo old = null;
        Long accId;
        // Looks the account up by name, type and user id together. Returns -1 when more than one
        // row matches, otherwise 1. With a null devList it returns 1 right after the account step,
        // before any device work or SMART_DEVICE_INFO notification.
        List<AccountInfo> list = accountInfoDao.queryBuilder().where(
                AccountInfoDao.Properties.AccountName.eq(accInfo.getAccountName()),
                AccountInfoDao.Properties.AccountType.eq(accInfo.getAccountType()),
                AccountInfoDao.Properties.UserId.eq(accInfo.getUserId())).list();
        if (null == list || true == list.isEmpty()) {
            // Only a new account is written. insertOrReplace puts the generated row id back into
            // accInfo, which is read below as accId.
            accountInfoDao.insertOrReplace(accInfo);
            trigger(TableName.ACCOUNT_INFO);

            if (null == devList) {
                return 1;
            }

            // Cleared here so that, after the loop, the flag reflects only the devices in this
            // list.
            updateRemoteStateSet = false;
            for (int i = 0; i < devList.size(); i++) {
                SmartDeviceInfo device = devList.get(i);

                // Each device is upserted by deviceId with needSave true, so the name, model,
                // script and panel fields already stored locally win over the incoming copy. The
                // saved entity replaces the list element so callers see row ids; it is null when
                // the device or its deviceId was null.
                SmartDeviceInfo info = insertOrUpdateSmartDeviceInfo(device, true);
                devList.set(i, info);
            }
            if (updateRemoteStateSet) {
                trigger(TableName.REMOTE_STATE_SET_UPDATE);
            }

            accId = accInfo.getId();

            // The account's links are rebuilt from scratch: all old relation rows are deleted,
            // then one row per non-null device is inserted in list order. Relation ids therefore
            // follow devList order, which SortById later restores when devices are read back.
            deleteAccDevRelationByAccountInfoId(accId);
            for (int i = 0; i < devList.size(); i++) {
                if (null == devList.get(i)) {
                    continue;
                }
                AccDevRelation relation = new AccDevRelation();
                relation.setAccountInfoId(accId);
                relation.setSmartDeviceInfoId(devList.get(i).getId());
                accDevRelationDao.insert(relation);
            }
            trigger(TableName.ACC_DEV_RELATION);
        } else {
            // 存在多条相同的账号记录
            if (list.size() != 1) {
                // When several identical account rows exist, the match is ambiguous, so nothing is
                // written and devList is left untouched.
                return -1;
            }
            old = list.get(0);

            if (null == devList) {
                return 1;
            }

            updateRemoteStateSet = false;
            for (int i = 0; i < devList.size(); i++) {
                SmartDeviceInfo device = devList.get(i);

                SmartDeviceInfo info = insertOrUpdateSmartDeviceInfo(device, true);
                devList.set(i, info);
            }
            if (updateRemoteStateSet) {
                trigger(TableName.REMOTE_STATE_SET_UPDATE);
            }

            // For an existing account the stored row's id, not accInfo's, owns the new relation
            // rows, and the passed accInfo is never written.
            accId = old.getId();

            deleteAccDevRelationByAccountInfoId(accId);

            for (int i = 0; i < devList.size(); i++) {
                if (null == devList.get(i)) {
                    continue;
                }
                AccDevRelation relation = new AccDevRelation();
                relation.setAccountInfoId(accId);
                relation.setSmartDeviceInfoId(devList.get(i).getId());
                accDevRelationDao.insert(relation);
            }
            trigger(TableName.ACC_DEV_RELATION);
        }

        // SMART_DEVICE_INFO is signalled last, after the relations exist, so observers that reload
        // devices through the relation table find the new links.
        trigger(TableName.SMART_DEVICE_INFO);

        return 1;
    }

    /**
     * Sets isDownloaded on every device whose category equals devCategory exactly, one update per
     * row. It signals SMART_DEVICE_INFO even when no row matched. Returns false only on
     * SQLException, and rows updated before the failure stay updated.
     */
    public boolean updateDownLoad(String downLoad, String devCategory) {
        boolean result = true;

        try {
            List<SmartDeviceInfo> list = smartDeviceInfoDao.queryBuilder()
                    .where(SmartDeviceInfoDao.Properties.DeviceCategory.eq(devCategory))
                    .list();
            for (SmartDeviceInfo info : list) {
                info.setIsDownloaded(downLoad);
                smartDeviceInfoDao.update(info);
            }
            trigger(TableName.SMART_DEVICE_INFO);
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "updateDownLoad SQLException:" + e.toString());
            result = false;
        }

        return result;
    }

    /**
     * 查询账号信息
     *
     * @param uname
     * @param userId
     * @return
     */

    public AccountInfo loadAccountInfoBy(String uname, String userId) {
        // Matches rows whose name OR user id equals the arguments, unlike saveAccountInfo's
        // three-field AND lookup. unique() gives null when nothing matches and cannot return a
        // single row when several match.
        return accountInfoDao.queryBuilder().whereOr(
                AccountInfoDao.Properties.AccountName.eq(uname),
                AccountInfoDao.Properties.UserId.eq(userId))
                .orderDesc().unique();
    }

    /**
     * Upserts one device row keyed by deviceId and derives its status. A null device or deviceId
     * returns null and writes nothing. With needSave false, the incoming object is stored as given
     * except for its id and the fields set below.
     */
    public SmartDeviceInfo insertOrUpdateSmartDeviceInfo(SmartDeviceInfo smartDeviceInfo, boolean needSave) {
        if (null == smartDeviceInfo || null == smartDeviceInfo.getDeviceId()) {
            return null;
        }
        // 根据deviceId查找数据
        String deviceId = smartDeviceInfo.getDeviceId();
        List<SmartDeviceInfo> list = smartDeviceInfoDao.queryBuilder()
                .where(SmartDeviceInfoDao.Properties.DeviceId.eq(deviceId))
                .list();

        if (null != list && list.size() > 0) {

            SmartDeviceInfo oldSdInfo = list.get(0);
            // Reusing the stored primary key makes insertOrReplace below overwrite that row
            // instead of adding a second one.
            smartDeviceInfo.setId(oldSdInfo.getId());

            // needSave keeps the locally stored name, picture, model, remote version and URI, URL
            // type, panel flag, script update time, support flag and template id. The stored
            // values win over whatever the incoming object carries.
            if (needSave) {
                smartDeviceInfo.setName(oldSdInfo.getName());
                smartDeviceInfo.setRemotePic(oldSdInfo.getRemotePic());
                smartDeviceInfo.setModelName(oldSdInfo.getModelName());
                smartDeviceInfo.setModelType(oldSdInfo.getModelType());

                smartDeviceInfo.setRemoteVersion(oldSdInfo.getRemoteVersion());
                smartDeviceInfo.setRemoteUri(oldSdInfo.getRemoteUri());
                smartDeviceInfo.setUrlType(oldSdInfo.getUrlType());
                smartDeviceInfo.setPanelFlag(oldSdInfo.getPanelFlag());
                smartDeviceInfo.setScriptUpdateTime(oldSdInfo.getScriptUpdateTime());
                smartDeviceInfo.setSupport(oldSdInfo.isSupport());
                smartDeviceInfo.setTemplateId(oldSdInfo.getTemplateId());
            }

            // 删除重复数据
            for (int i = 1; i < list.size(); i++) {
                smartDeviceInfoDao.delete(list.get(i));
            }
        }

        // The incoming device state set is copied into the remote copy with the same date, so both
        // copies agree after a save.
        smartDeviceInfo.setRemoteStateSet(smartDeviceInfo.getDeviceStateSet());
        smartDeviceInfo.setRemoteStateSetDate(smartDeviceInfo.getDeviceStateSetDate());

        // An empty state set skips status derivation, keeps the incoming deviceStatus and leaves
        // updateRemoteStateSet as it was.
        if (!TextUtils.isEmpty(smartDeviceInfo.getRemoteStateSet())) {

            String devType = smartDeviceInfo.getDeviceCategory();

            if (!TextUtils.isEmpty(devType)) {
                DeviceCategoryInfo deviceCategoryInfo = queryDeviceCategoryInfo(devType);

                boolean isGeted = false;
                // The state set is parsed as PushType1ContentBean, whose stateSet list holds
                // state/value pairs. For example, an entry with state O_LIST_STATUS and value
                // "Running" sets deviceStatus to "Running" without running any script.
                PushType1ContentBean mDeviceStateSetBean = new Gson().fromJson(smartDeviceInfo.getRemoteStateSet(), PushType1ContentBean.class);
                if (mDeviceStateSetBean != null) {
                    ArrayList<DeviceStateBean> stateSet = mDeviceStateSetBean.getStateSet();
                    if (stateSet != null && stateSet.size() > 0) {
                        for (DeviceStateBean deviceStateBean : stateSet) {
                            // The loop does not stop at the first match, so when several entries
                            // carry O_LIST_STATUS, the last one with a non-empty value wins.
                            if (!TextUtils.isEmpty(deviceStateBean.getState()) && deviceStateBean.getState().equals("O_LIST_STATUS")) {
                                try {
                                    if (!TextUtils.isEmpty(deviceStateBean.getValue())) {
                                        // getBytes() encodes with the platform charset and the
                                        // bytes are decoded as UTF-8. On Android, where the
                                        // default charset is UTF-8, the text comes back unchanged.
                                        smartDeviceInfo.setDeviceStatus(new String(deviceStateBean.getValue().getBytes(), "utf-8"));
                                        isGeted = true;
                                        LogX.i("updateStateSetByDeviceId", "O_LIST_STATUS----value=" + smartDeviceInfo.getDeviceStatus());
                                    }
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                    isGeted = false;
                                }

                            }
                        }
                    }
                }

                // The category's script is the fallback. It runs only when no O_LIST_STATUS value
                // was found and a script is stored for the category, and its result becomes
                // deviceStatus. Without either source, deviceStatus keeps the incoming value.
                if (deviceCategoryInfo != null) {
                    if (!isGeted && !TextUtils.isEmpty(deviceCategoryInfo.getMcScript())) {
                        String strJs = ScriptManger.getInstance().getStatusByJs(deviceCategoryInfo.getMcScript(), smartDeviceInfo.getRemoteStateSet());
                        LogX.i("updateStateSetByDeviceId", "O_LIST_STATUS----strJs=" + strJs);
                        smartDeviceInfo.setDeviceStatus(strJs);
                    }
                }

            }
            // Set for any non-empty remote state set, even when the category is empty and no
            // status was derived.
            updateRemoteStateSet = true;
        }

        // A failed write is only logged and the entity is still returned, so the return value does
        // not show whether the row was stored.
        try {
            smartDeviceInfoDao.insertOrReplace(smartDeviceInfo);
        } catch (Exception e) {
            LogX.e(LOG_TAG, "insertOrUpdateSmartDeviceInfo insert Exception" + e.getMessage());
        }
        return smartDeviceInfo;
    }

    /**
     * Returns null for an empty id, for no match, or for any exception raised by the lookup,
     * including duplicates that unique() cannot resolve.
     */
    public SmartDeviceInfo getSmartDeviceInfoByDeviceId(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        try {

            SmartDeviceInfo localInfo = smartDeviceInfoDao.queryBuilder()
                    .where(SmartDeviceInfoDao.Properties.DeviceId.eq(deviceId)).unique();
            return localInfo;
        } catch (Exception e) {
            LogX.e("DbSingleton", "e=" + e);
        }
        return null;
    }

    /**
     * Writes the nickname to every row with this deviceId and signals MODIFIY_DEVICE_NAME, which
     * SMART_DEVICE_INFO observers do not receive. An unknown id still signals and returns true.
     */
    public boolean updateNickNameByMac(String deviceId, String nickName) {
        boolean result = true;

        try {
            List<SmartDeviceInfo> list = smartDeviceInfoDao.queryBuilder()
                    .where(SmartDeviceInfoDao.Properties.DeviceId.eq(deviceId))
                    .list();
            for (SmartDeviceInfo info : list) {
                info.setNickName(nickName);
                smartDeviceInfoDao.update(info);
            }
            trigger(TableName.MODIFIY_DEVICE_NAME);
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "updateNickNameByMac SQLException:" + e.toString());
            result = false;
        }

        return result;
    }

    /**
     * Returns "" rather than null when the device is missing or has no nickname, so callers can
     * use the result directly.
     */
    public String getNickNameByDeviceId(String deviceId) {

        SmartDeviceInfo localInfo = smartDeviceInfoDao.queryBuilder()
                .where(SmartDeviceInfoDao.Properties.DeviceId.eq(deviceId)).unique();
        if (null != localInfo && localInfo.getNickName() != null) {
            return localInfo.getNickName();
        }

        return "";
    }

    /**
     * 获取某用户名下所有的设备
     *
     * @param userId
     * @return
     */
    public List<SmartDeviceInfo> getSmartDeviceInfoByUserId(String userId) {
        List<SmartDeviceInfo> sdList = null;

        List<AccountInfo> list = null;
        // An empty userId falls back to all accounts. Either way the method continues only when
        // exactly one account row is found, so with two stored accounts and no userId it returns
        // null.
        if (TextUtils.isEmpty(userId)) {
            list = accountInfoDao.queryBuilder().list();
        } else {
            list = accountInfoDao.queryBuilder().where(
                    AccountInfoDao.Properties.UserId.eq(userId)).list();
        }
        // 检查数据库中是否有用户的账户信息
        if (null == list || list.size() != 1) {
            return sdList;
        }

        AccountInfo accInfo = list.get(0);

        Long id = accInfo.getId();

        // 获取该账户的所有设备
        sdList = null;
        // Relations are read in id order, which is the order saveAccountInfo inserted them; the
        // final sort restores that order.
        List<AccDevRelation> rList = accDevRelationDao.queryBuilder()
                .where(AccDevRelationDao.Properties.AccountInfoId.eq(id))
                .orderAsc(AccDevRelationDao.Properties.Id)
                .list();
        if (null == rList || 0 == rList.size()) {
            return sdList;
        }

        // 获取该账户的所有设备
        List<Long> devIds = new ArrayList<Long>();
        for (AccDevRelation r : rList) {
            if (null == r) {
                continue;
            }
            try {
                Long sid = r.getSmartDeviceInfoId();
                if (!devIds.contains(sid)) {
                    devIds.add(sid);
                }
            } catch (Exception e) {
            }
        }

        // The IN query returns rows by ascending primary key. Example: relations listing devices
        // 7, 3, 5 come back as 3, 5, 7, and SortById reorders them to 7, 3, 5.
        sdList = smartDeviceInfoDao.queryBuilder().where(
                SmartDeviceInfoDao.Properties.Id.in(devIds))
                .orderAsc(SmartDeviceInfoDao.Properties.Id)
                .list();
        // Returns null when the account has no links, and an empty list when links exist but none
        // of their device rows do.
        if (null == sdList || sdList.isEmpty()) {
            return sdList;
        }

        Collections.sort(sdList, new SortById(rList));

        return sdList;
    }

    /**
     * Follows the same account and relation walk as getSmartDeviceInfoByUserId, narrowed to
     * devices whose FamilyId equals familyId.
     */
    public List<SmartDeviceInfo> getSmartDeviceInfoByUserIdAndFamilyId(String userId, String familyId) {
        List<SmartDeviceInfo> sdList = null;

        List<AccountInfo> list = null;
        if (TextUtils.isEmpty(userId)) {
            list = accountInfoDao.queryBuilder().list();
        } else {
            list = accountInfoDao.queryBuilder().where(
                    AccountInfoDao.Properties.UserId.eq(userId)).list();
        }
        // 检查数据库中是否有用户的账户信息
        if (null == list || list.size() != 1) {
            return sdList;
        }

        AccountInfo accInfo = list.get(0);

        Long id = accInfo.getId();

        // 获取该账户的所有设备
        sdList = null;
        List<AccDevRelation> rList = accDevRelationDao.queryBuilder()
                .where(AccDevRelationDao.Properties.AccountInfoId.eq(id))
                .orderAsc(AccDevRelationDao.Properties.Id)
                .list();
        if (null == rList || 0 == rList.size()) {
            return sdList;
        }

        // 获取该账户的所有设备
        for (AccDevRelation r : rList) {
            if (null == r) {
                continue;
            }
            try {
                // Ids are collected in the static AppConstants.inList rather than a local list. It
                // is cleared only after the query, so whatever it held on entry also takes part in
                // the IN filter.
                Long sid = r.getSmartDeviceInfoId();
                if (!AppConstants.inList.contains(sid)) {
                    AppConstants.inList.add(sid);
                }
            } catch (Exception e) {
            }
        }

        sdList = smartDeviceInfoDao.queryBuilder().where(
                SmartDeviceInfoDao.Properties.Id.in(AppConstants.inList), SmartDeviceInfoDao.Properties.FamilyId.eq(familyId))
                .orderAsc(SmartDeviceInfoDao.Properties.Id)
                .list();

        // greenDAO's list() returns an empty list rather than null when nothing matches, so the
        // sort runs on an empty list in that case.
        Collections.sort(sdList, new SortById(rList));

        if (!ListUtils.isEmpty(AppConstants.inList)) {
            AppConstants.inList.clear();
        }
        return sdList;
    }


    /**
     * 获取某用户名下某一类型的所有设备
     *
     * @param userId
     * @param deviceCategory
     * @return
     */
    public List<SmartDeviceInfo> getSmartDeviceInfoByUserIdAndDeviceCategory(String userId, String deviceCategory) {
        // A null or empty category returns null before any query.
        List<SmartDeviceInfo> sdList = null;
        if (TextUtils.isEmpty(deviceCategory)) {
            return sdList;
        }

        List<AccountInfo> list = null;
        if (TextUtils.isEmpty(userId)) {
            list = accountInfoDao.queryBuilder().list();
        } else {
            list = accountInfoDao.queryBuilder().where(
                    AccountInfoDao.Properties.UserId.eq(userId)).list();
        }
        // 检查数据库中是否有用户的账户信息
        if (null == list || list.size() != 1) {
            return sdList;
        }

        AccountInfo accInfo = list.get(0);

        Long id = accInfo.getId();

        // 获取该账户的所有设备
        sdList = null;
        List<AccDevRelation> rList = accDevRelationDao.queryBuilder()
                .where(AccDevRelationDao.Properties.AccountInfoId.eq(id))
                .orderAsc(AccDevRelationDao.Properties.Id).list();
        if (null == rList || 0 == rList.size()) {
            return sdList;
        }

        // 获取该账户的所有设备
        List<Long> devIds = new ArrayList<Long>();
        for (AccDevRelation r : rList) {
            if (null == r) {
                continue;
            }
            try {
                Long sid = r.getSmartDeviceInfoId();
                if (!devIds.contains(sid)) {
                    devIds.add(sid);
                }
            } catch (Exception e) {
            }
        }

        // In a SQL LIKE pattern each "_" matches exactly one character. This pattern selects
        // categories of exactly 4 + length + 8 characters whose text from the fifth character on
        // starts with deviceCategory. Example: "AB12" gives "____AB12________", which matches a
        // 16-character value such as "xxxxAB12yyyyyyyy" but not "AB12" alone.
        String deviceCategoryByLike = "____" + deviceCategory + "________";
        sdList = smartDeviceInfoDao.queryBuilder().where(
                SmartDeviceInfoDao.Properties.Id.in(devIds),
                SmartDeviceInfoDao.Properties.DeviceCategory.like(deviceCategoryByLike))
                .orderAsc(SmartDeviceInfoDao.Properties.Id).list();

        if (null == sdList || sdList.isEmpty()) {
            return sdList;
        }

        Collections.sort(sdList, new SortById(rList));

        return sdList;
    }

    /**
     * 通过设备类型查询设备
     *
     * @param deviceCategory
     * @return list
     */
    public List<SmartDeviceInfo> getSmartDeviceInfoByDeviceCategory(String deviceCategory) {
        // Unlike the per-user lookup, this matches the whole category string exactly and spans
        // every account's devices.
        if (TextUtils.isEmpty(deviceCategory)) {
            return null;
        }

        try {
            return smartDeviceInfoDao.queryBuilder().where(
                    SmartDeviceInfoDao.Properties.DeviceCategory.eq(deviceCategory))
                    .list();
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "getSmartDeviceInfoByDeviceCategory SQLException:" + e.toString());
        }

        return null;
    }

    /**
     * 获取设备的手机状态字
     *
     * @param deviceId
     * @return
     */
    public String getDeviceStateSetByDeviceId(String deviceId) throws DBException {

        // Returns the local state set as stored, or "" when the device is missing or has none.
        // Several rows with this deviceId are more than unique() can return.
        String stateSet = "";

        SmartDeviceInfo localInfo = smartDeviceInfoDao.queryBuilder()
                .where(SmartDeviceInfoDao.Properties.DeviceId.eq(deviceId))
                .unique();

        if (null == localInfo || TextUtils.isEmpty(localInfo.getDeviceStateSet())) {
            return stateSet;
        }

        stateSet = localInfo.getDeviceStateSet();

        return stateSet;
    }

    /**
     * Same contract as getDeviceStateSetByDeviceId, but reads the remote copy.
     */
    public String getRemoteStateSetByDeviceId(String deviceId) throws DBException {
        String stateSet = "";
        SmartDeviceInfo localInfo = smartDeviceInfoDao.queryBuilder()
                .where(SmartDeviceInfoDao.Properties.DeviceId.eq(deviceId))
                .unique();

        if (null == localInfo || TextUtils.isEmpty(localInfo.getRemoteStateSet())) {
            return stateSet;
        }
        stateSet = localInfo.getRemoteStateSet();
        return stateSet;
    }

    /**
     * Stores a new remote state set for one device, stamps it with the current time, rederives
     * deviceStatus and signals SMART_DEVICE_INFO. The local state set is left unchanged.
     */
    public boolean updateRemoteStateSetByDeviceId(String deviceId, String remoteStateSet) throws DBException {
        boolean isSuccess = false;
        List<SmartDeviceInfo> list = smartDeviceInfoDao.queryBuilder()
                .where(SmartDeviceInfoDao.Properties.DeviceId.eq(deviceId))
                .list();
        if (null == list) {
            return isSuccess;
        }

        int size = list.size();
        // Any count other than one, zero included, throws DBException. Callers must therefore
        // handle an unknown deviceId as an exception rather than a false return.
        if (size != 1) {
            throw new DBException("updateRemoteStateSetByDeviceId: found more device");
        }

        try {
            SmartDeviceInfo smartDeviceInfo = list.get(0);
            smartDeviceInfo.setRemoteStateSet(remoteStateSet);
            smartDeviceInfo.setRemoteStateSetDate(new Date());

            if (!TextUtils.isEmpty(smartDeviceInfo.getRemoteStateSet())) {
                String devType = smartDeviceInfo.getDeviceCategory();

                if (!TextUtils.isEmpty(devType)) {
                    DeviceCategoryInfo deviceCategoryInfo = queryDeviceCategoryInfo(devType);

                    boolean isGeted = false;
                    PushType1ContentBean mDeviceStateSetBean = new Gson().fromJson(smartDeviceInfo.getRemoteStateSet(), PushType1ContentBean.class);
                    if (mDeviceStateSetBean != null) {
                        ArrayList<DeviceStateBean> stateSet = mDeviceStateSetBean.getStateSet();
                        if (stateSet != null && stateSet.size() > 0) {
                            for (DeviceStateBean deviceStateBean : stateSet) {
                                if (!TextUtils.isEmpty(deviceStateBean.getState()) && deviceStateBean.getState().equals("O_LIST_STATUS")) {
                                    try {
                                        if (!TextUtils.isEmpty(deviceStateBean.getValue())) {
                                            smartDeviceInfo.setDeviceStatus(new String(deviceStateBean.getValue().getBytes(), "utf-8"));
                                            isGeted = true;
                                            LogX.i("updateStateSetByDeviceId", "O_LIST_STATUS----value=" + smartDeviceInfo.getDeviceStatus());
                                        }
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                        isGeted = false;
                                    }

                                }
                            }
                        }
                    }

                    // If neither source yields a status, the previous deviceStatus stays, whereas
                    // updateStateSetByDeviceId clears it to "". This path also never sets
                    // updateRemoteStateSet.
                    if (deviceCategoryInfo != null) {
                        if (!isGeted && !TextUtils.isEmpty(deviceCategoryInfo.getMcScript())) {
                            String strJs = ScriptManger.getInstance().getStatusByJs(deviceCategoryInfo.getMcScript(), smartDeviceInfo.getRemoteStateSet());
                            LogX.i("updateStateSetByDeviceId", "O_LIST_STATUS----strJs=" + strJs);
                            smartDeviceInfo.setDeviceStatus(strJs);
                        }
                    }
                }
            }
            smartDeviceInfoDao.update(smartDeviceInfo);
            trigger(TableName.SMART_DEVICE_INFO);
            isSuccess = true;
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "updateRemoteStateSetByDeviceId SQLException:" + e.toString());
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * 更新设备状态字，并触发表刷新操作
     *
     * @param deviceId
     * @param deviceStateSet
     * @return
     */
    public boolean updateStateSetByDeviceId(String deviceId, String deviceStateSet) {
        // Returns false and writes nothing unless exactly one row has this deviceId.
        List<SmartDeviceInfo> list = smartDeviceInfoDao.queryBuilder()
                .where(SmartDeviceInfoDao.Properties.DeviceId.eq(deviceId))
                .list();
        if (null == list) {
            return false;
        }

        int size = list.size();
        if (1 != size) {
            return false;
        }

        boolean isSuccess = false;

        try {
            SmartDeviceInfo smartDeviceInfo = list.get(0);
            // The new state set goes into both the local and remote copies with one shared
            // timestamp, so the two getters agree afterwards.
            smartDeviceInfo.setDeviceStateSet(deviceStateSet);

            smartDeviceInfo.setRemoteStateSet(deviceStateSet);

            smartDeviceInfo.setDeviceStateSetDate(new Date());

            smartDeviceInfo.setRemoteStateSetDate(smartDeviceInfo.getDeviceStateSetDate());

            if (!TextUtils.isEmpty(smartDeviceInfo.getRemoteStateSet())) {
                String devType = smartDeviceInfo.getDeviceCategory();

                if (!TextUtils.isEmpty(devType)) {
                    DeviceCategoryInfo deviceCategoryInfo = queryDeviceCategoryInfo(devType);

                    boolean isGeted = false;
                    PushType1ContentBean mDeviceStateSetBean = new Gson().fromJson(smartDeviceInfo.getRemoteStateSet(), PushType1ContentBean.class);
                    if (mDeviceStateSetBean != null) {
                        ArrayList<DeviceStateBean> stateSet = mDeviceStateSetBean.getStateSet();
                        if (stateSet != null && stateSet.size() > 0) {
                            for (DeviceStateBean deviceStateBean : stateSet) {
                                if (!TextUtils.isEmpty(deviceStateBean.getState()) && deviceStateBean.getState().equals("O_LIST_STATUS")) {
                                    try {
                                        if (!TextUtils.isEmpty(deviceStateBean.getValue())) {
                                            smartDeviceInfo.setDeviceStatus(new String(deviceStateBean.getValue().getBytes(), "utf-8"));
                                            isGeted = true;
                                            LogX.i("updateStateSetByDeviceId", "O_LIST_STATUS----value=" + smartDeviceInfo.getDeviceStatus());
                                        }
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                        isGeted = false;
                                    }

                                }
                            }
                        }
                    }

                    if (deviceCategoryInfo != null) {
                        if (!isGeted && !TextUtils.isEmpty(deviceCategoryInfo.getMcScript())) {
                            String strJs = ScriptManger.getInstance().getStatusByJs(deviceCategoryInfo.getMcScript(), smartDeviceInfo.getRemoteStateSet());
                            LogX.i("updateStateSetByDeviceId", "O_LIST_STATUS----strJs=" + strJs);
                            smartDeviceInfo.setDeviceStatus(strJs);
                            isGeted = true;
                        }
                    }
                    // Here a status that no source produced is cleared to "" instead of keeping
                    // the old one. This only happens when the category is non-empty.
                    if (!isGeted) {
                        smartDeviceInfo.setDeviceStatus("");
                    }
                }
                // Sets the shared flag for later readers. This method fires only
                // SMART_DEVICE_INFO, not REMOTE_STATE_SET_UPDATE.
                updateRemoteStateSet = true;
            }
            smartDeviceInfoDao.update(smartDeviceInfo);
            trigger(TableName.SMART_DEVICE_INFO);
            isSuccess = true;
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "updateStateSetByDeviceId SQLException:" + e.toString());
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * 将当前状态同步到远程隔离栈中
     */
    public String synchronousStateSet(String deviceId) {
        // Copies the local state set over the remote copy, stamps the current time and returns the
        // local state set. Returns null when the device is missing or duplicated, or the update
        // throws SQLException. deviceStatus is not rederived.
        List<SmartDeviceInfo> list = smartDeviceInfoDao.queryBuilder()
                .where(SmartDeviceInfoDao.Properties.DeviceId.eq(deviceId)).list();
        if (null == list) {
            return null;
        }

        int size = list.size();
        if (1 != size) {
            return null;
        }

        try {
            SmartDeviceInfo smartDeviceInfo = list.get(0);
            smartDeviceInfo.setRemoteStateSet(smartDeviceInfo.getDeviceStateSet());

            smartDeviceInfo.setRemoteStateSetDate(new Date());

            smartDeviceInfoDao.update(smartDeviceInfo);
            trigger(TableName.SMART_DEVICE_INFO);

            // list.get(0) is the object just updated, so this returns the value now held in both
            // copies.
            return list.get(0).getDeviceStateSet();
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "synchronousStateSet SQLException:" + e.toString());
            return null;
        }
    }

    /**
     * Overwrites only the reserve fields passed as non-null and returns all four current values.
     * Example: updateReserves(id, "a", null, null, null) sets reserve1 to "a" and returns reserve2
     * to reserve4 as stored. A missing device or SQLException yields an empty map, and no observer
     * is notified.
     */
    public HashMap<String, String> updateReserves(String deviceId, String reserve1, String reserve2, String reserve3, String reserve4) {
        LogX.d(LOG_TAG, "updateReserves start");
        LogX.d(LOG_TAG, "updateReserves deviceId:" + deviceId);
        LogX.d(LOG_TAG, "updateReserves reserve1:" + reserve1);
        LogX.d(LOG_TAG, "updateReserves reserve2:" + reserve2);
        LogX.d(LOG_TAG, "updateReserves reserve3:" + reserve3);
        LogX.d(LOG_TAG, "updateReserves reserve4:" + reserve4);

        HashMap<String, String> reserves = new HashMap<String, String>();

        try {
            SmartDeviceInfo smartDeviceInfo = smartDeviceInfoDao.queryBuilder()
                    .where(SmartDeviceInfoDao.Properties.DeviceId.eq(deviceId)).unique();
            if (null == smartDeviceInfo) {
                LogX.d(LOG_TAG, "updateReserves end return:" + (null == reserves ? "null" : reserves));
                return reserves;
            }

            if (null != reserve1) {
                smartDeviceInfo.setReserve1(reserve1);
            }
            if (null != reserve2) {
                smartDeviceInfo.setReserve2(reserve2);
            }
            if (null != reserve3) {
                smartDeviceInfo.setReserve3(reserve3);
            }
            if (null != reserve4) {
                smartDeviceInfo.setReserve4(reserve4);
            }

            smartDeviceInfoDao.update(smartDeviceInfo);

            reserves.put(URL_PARAM_KEY_RESERVE1, smartDeviceInfo.getReserve1());
            reserves.put(URL_PARAM_KEY_RESERVE2, smartDeviceInfo.getReserve2());
            reserves.put(URL_PARAM_KEY_RESERVE3, smartDeviceInfo.getReserve3());
            reserves.put(URL_PARAM_KEY_RESERVE4, smartDeviceInfo.getReserve4());
            LogX.d(LOG_TAG, "updateReserves end return:" + (null == reserves ? "null" : reserves));
            return reserves;
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "updateReserves:" + e.toString());
            return reserves;
        }
    }

    /**
     * Keys of the map returned by updateReserves.
     */
    public static final String URL_PARAM_KEY_RESERVE1 = "reserve1";
    public static final String URL_PARAM_KEY_RESERVE2 = "reserve2";
    public static final String URL_PARAM_KEY_RESERVE3 = "reserve3";
    public static final String URL_PARAM_KEY_RESERVE4 = "reserve4";

    /**
     * 更新mIsConnected字段
     *
     * @param deviceId
     * @param isConnected
     * @return
     */
    public boolean updateIsConnected(String deviceId, boolean isConnected) {

        // Returns false when no row has this deviceId or SQLException is raised. Otherwise the
        // flag is stored and SMART_DEVICE_INFO is signalled.
        boolean result = true;

        try {
            SmartDeviceInfo smartDeviceInfo = smartDeviceInfoDao.queryBuilder()
                    .where(SmartDeviceInfoDao.Properties.DeviceId.eq(deviceId)).unique();
            if (null == smartDeviceInfo) {
                return false;
            }

            smartDeviceInfo.setIsConnected(isConnected);

            smartDeviceInfoDao.update(smartDeviceInfo);

            trigger(TableName.SMART_DEVICE_INFO);
        } catch (SQLException e) {

            LogX.d(LOG_TAG, "updateIsConnected:" + e.toString());
            result = false;
        }

        return result;
    }


    /**
     * Inserts the link only when no row pairs this account and device. It then returns the passed
     * relation, now carrying its id, and signals ACC_DEV_RELATION. If one matching row exists,
     * that row is returned and the argument is not stored; more than one returns null.
     */
    public AccDevRelation insertOrUpdateAccDevRelation(AccDevRelation relation) {
        List<AccDevRelation> list = accDevRelationDao.queryBuilder().where(
                AccDevRelationDao.Properties.AccountInfoId.eq(relation.getAccountInfoId()),
                AccDevRelationDao.Properties.SmartDeviceInfoId.eq(relation.getSmartDeviceInfoId())).list();
        if (null == list || true == list.isEmpty()) {
            accDevRelationDao.insert(relation);

            trigger(TableName.ACC_DEV_RELATION);
        } else {
            if (list.size() > 1) {
                return null;
            } else if (list.size() == 1) {
                return list.get(0);
            } else {
                return null;
            }
        }
        return relation;
    }

    /**
     * Deletes every link of the account one row at a time. Returns true even when there was
     * nothing to delete, and signals ACC_DEV_RELATION only when at least one row was removed.
     */
    public boolean deleteAccDevRelationByAccountInfoId(Long accountInfoId) {
        try {
            List<AccDevRelation> list = accDevRelationDao.queryBuilder().where(
                    AccDevRelationDao.Properties.AccountInfoId.eq(accountInfoId)).list();
            if (null == list) {
                return false;
            }
            for (AccDevRelation o : list) {
                accDevRelationDao.delete(o);
            }
            if (null != list && list.size() > 0) {
                trigger(TableName.ACC_DEV_RELATION);
            }
            return true;
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "deleteAccDevRelationByAccountId SQLException:" + e.toString());
        }
        return false;
    }

    /**
     * Unlinks one device from one account; the device row itself stays. It needs exactly one
     * device with this deviceId, one account with this userId and one link between them, otherwise
     * it returns false and changes nothing.
     */
    public boolean deleteAccDevRelationByUserIdAndDeviceId(Long userId, String deviceId) {
        try {
            List<SmartDeviceInfo> list = smartDeviceInfoDao.queryBuilder().where(
                    SmartDeviceInfoDao.Properties.DeviceId.eq(deviceId)).list();
            if (null == list || list.size() != 1) {
                return false;
            }
            List<AccountInfo> sList = accountInfoDao.queryBuilder().where(
                    AccountInfoDao.Properties.UserId.eq(userId)).list();
            if (null == sList || sList.size() != 1) {
                return false;
            }
            SmartDeviceInfo info = list.get(0);
            AccountInfo smInfo = sList.get(0);

            List<AccDevRelation> rList = accDevRelationDao.queryBuilder().where(
                    AccDevRelationDao.Properties.SmartDeviceInfoId.eq(info.getId()),
                    AccDevRelationDao.Properties.AccountInfoId.eq(smInfo.getId())).list();
            if (null == rList || rList.size() != 1) {
                return false;
            }

            // The notification is sent before the delete. sendMessage only queues it, so a handler
            // on the calling thread's Looper still runs after the delete.
            trigger(TableName.ACC_DEV_RELATION);
            accDevRelationDao.delete(rList.get(0));

            // The group named by the device's groupId loses one from its device count. Only the
            // first matching group changes, and a count of zero is left as is.
            List<UserDeviceGruop> gruopList = userDeviceGruopDao.queryBuilder().where(
                    UserDeviceGruopDao.Properties.UserId.eq(userId),
                    UserDeviceGruopDao.Properties.GroupId.eq(info.getGroupId())).list();
            if (gruopList != null && !gruopList.isEmpty()) {
                UserDeviceGruop gruop = gruopList.get(0);
                if (null != gruop && gruop.getGroupMcCount() > 0) {
                    gruop.setGroupMcCount(gruop.getGroupMcCount() - 1);
                    userDeviceGruopDao.update(gruop);
                }
            }


            // DEL_DEVICE is signalled on top of ACC_DEV_RELATION, so observers of device removal
            // hear about it separately.
            trigger(TableName.DEL_DEVICE);

            return true;
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "deleteAccDevRelationByAccountId SQLException:" + e.toString());
        }
        return false;
    }

    // 按账户设备关系表中的顺序排序设备
    static class SortById implements Comparator {

        /**
         * Relation rows in the order the device list should take. A device's position is the index
         * of its relation in this list.
         */
        private List<AccDevRelation> AccDevRelationList;

        public SortById(List<AccDevRelation> accDevRelationList) {
            AccDevRelationList = accDevRelationList;
        }

        /**
         * Each call scans the whole relation list, so sorting n devices over m relations costs
         * about n log n times m id checks. A device whose id is in no relation gets index 0 and
         * ties with the first linked device. A device in several relations takes the index of its
         * last one.
         */
        @Override
        public int compare(Object lSd, Object rSd) {
            SmartDeviceInfo lsd = (SmartDeviceInfo) lSd;
            SmartDeviceInfo rsd = (SmartDeviceInfo) rSd;

            int leftIndex = 0;
            int rightIndex = 0;

            int count = AccDevRelationList.size();
            for (int i = 0; i < count; ++i) {
                AccDevRelation r = AccDevRelationList.get(i);

                if (null != r.getSmartDeviceInfoId() && r.getSmartDeviceInfoId().equals(lsd.getId())) {
                    leftIndex = i;
                } else if (null != r.getSmartDeviceInfoId() && r.getSmartDeviceInfoId().equals(rsd.getId())) {
                    rightIndex = i;
                }
            }

            if (leftIndex > rightIndex) {
                return 1;
            } else if (leftIndex < rightIndex) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    /******************************************************************************************************
     ****** 推送消息——开始
     ******************************************************************************************************/

    //根据推送的内容查找重复的推送
    public List<PushInfo> getPushByContent(String content) {
        // Exact, whole-string match on content. Returns an empty list, not null, when nothing
        // matches.
        return pushInfoDao.queryBuilder().where(PushInfoDao.Properties.Content.eq(content)).list();
    }


    /**
     * Newest row by push time among those with this content, or null when there is none. limit(1)
     * keeps unique() from seeing duplicates.
     */
    public PushInfo getPushByContentToOrderDescPushTime(String content) {
        return pushInfoDao.queryBuilder().where(PushInfoDao.Properties.Content.eq(content)).orderDesc(PushInfoDao.Properties.PushTime).limit(1).unique();
    }

    /**
     * Same as the previous lookup, but orders by the time the row was received.
     */
    public PushInfo getPushByContentToOrderDescReceivedTime(String content) {
        return pushInfoDao.queryBuilder().where(PushInfoDao.Properties.Content.eq(content)).orderDesc(PushInfoDao.Properties.ReceivedTime).limit(1).unique();
    }

    public Long addPushInfo(PushInfo info) {
        // The notification is queued after the insert, so every handler sees the new row.
        Long rowId = pushInfoDao.insert(info);
        trigger(TableName.PUSH_INFO);
        return rowId;
    }

    /**
     * update matches by the entity's primary key, so info must carry the id of a stored row.
     */
    public Boolean updatePushInfo(PushInfo info) {
        try {
            pushInfoDao.update(info);
            trigger(TableName.PUSH_INFO);
            return true;
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "updatePushInfo SQLException:" + e.toString());
        }
        return false;
    }

    public List<PushInfo> getAllPushInfo() {
        return pushInfoDao.loadAll();
    }

    /**
     * Both branches run the same query, so userId does not change the result: all type 5 pushes,
     * newest received first.
     */
    public List<PushInfo> getPushInfoForPushCenter(String userId) {
        List<Integer> typeList = new ArrayList<>();
        List<PushInfo> pushInfos;
        if (TextUtils.isEmpty(userId)) {
            typeList.add(5);
            pushInfos = pushInfoDao.queryBuilder().where(PushInfoDao.Properties.Type.in(typeList)).orderDesc(PushInfoDao.Properties.ReceivedTime).list();
            return pushInfos;
        } else {
            typeList.add(5);
            pushInfos = pushInfoDao.queryBuilder().where(PushInfoDao.Properties.Type.in(typeList)).orderDesc(PushInfoDao.Properties.ReceivedTime).list();
            return pushInfos;
        }
    }

    /**
     * Returns unread type 4 and type 7 pushes, newest received first, or null for an empty userId.
     * Type 4 rows stay only when their userId text contains the given userId; type 7 rows stay for
     * everyone. Example: with userId "12", a type 4 row for "3,12" stays and one for "34" is
     * removed.
     */
    public List<PushInfo> getUnReadPushInfoForDeviceMaintain(String userId) {
        List<Integer> typeList = new ArrayList<>();
        List<PushInfo> pushInfos;
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        typeList.add(4);
        typeList.add(7);
        pushInfos = pushInfoDao.queryBuilder()
                .where(PushInfoDao.Properties.Type.in(typeList), PushInfoDao.Properties.IsReaded.eq(Boolean.valueOf(false)))
                .orderDesc(PushInfoDao.Properties.ReceivedTime).list();
        // The user filter runs in memory after loading, because it is a substring test on the
        // stored userId.
        for (Iterator<PushInfo> iterator = pushInfos.iterator(); iterator.hasNext(); ) {
            PushInfo info = iterator.next();
            if (!info.getUserId().contains(userId) && info.getType().equals(4)) {
                iterator.remove();
            }
        }
        return pushInfos;
    }

    /**
     * Applies the same filter as getUnReadPushInfoForDeviceMaintain without the unread condition.
     * deletePushInfoMaintain deletes exactly this set.
     */
    public List<PushInfo> getAllPushInfoForDeviceMaintain(String userId) {
        List<Integer> typeList = new ArrayList<>();
        List<PushInfo> pushInfos;
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        typeList.add(4);
        typeList.add(7);
        pushInfos = pushInfoDao.queryBuilder().where(PushInfoDao.Properties.Type.in(typeList)).orderDesc(PushInfoDao.Properties.ReceivedTime).list();
        for (Iterator<PushInfo> iterator = pushInfos.iterator(); iterator.hasNext(); ) {
            PushInfo info = iterator.next();
            if (!info.getUserId().contains(userId) && info.getType().equals(4)) {
                iterator.remove();
            }
        }
        return pushInfos;
    }

    /**
     * Finds pushes whose JSON content contains the exact text "modId":"<deviceId>" with no spaces
     * around the colon. A % or _ inside deviceId acts as a LIKE wildcard.
     */
    public List<PushInfo> getPushInfoByDeviceId(String deviceId) {
        return pushInfoDao.queryBuilder().where(PushInfoDao.Properties.Content.like("%\"modId\":\"" + deviceId + "\"%")).orderDesc(PushInfoDao.Properties.ReceivedTime).list();
    }

    /**
     * Deletes by primary key without notifying PUSH_INFO observers.
     */
    public boolean deletePushById(Long id) {
        if (null == id) {
            return false;
        }
        try {
            pushInfoDao.deleteByKey(id);
            return true;
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "setIsReaded SQLException:" + e.toString());
        }
        return false;
    }

    /**
     * Loads the row by id, marks it read and signals PUSH_INFO. Returns false for a null id or on
     * SQLException.
     */
    public boolean setIsReaded(Long id) {
        if (null == id) {
            return false;
        }
        try {
            PushInfo pushInfo = pushInfoDao.queryBuilder().where(PushInfoDao.Properties.Id.eq(id)).unique();
            pushInfo.setIsReaded(true);
            pushInfoDao.update(pushInfo);
            trigger(TableName.PUSH_INFO);
            return true;
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "setIsReaded SQLException:" + e.toString());
        }
        return false;
    }

    /**
     * Both branches run the same query: unread type 5 pushes, whatever the userId.
     */
    public List<PushInfo> getUnRead(String userId) {
        List<PushInfo> pushInfos;
        if (TextUtils.isEmpty(userId)) {
            pushInfos = pushInfoDao.queryBuilder().where(PushInfoDao.Properties.Type.in(5)).where(PushInfoDao.Properties.IsReaded.eq(Boolean.valueOf(false))).list();
            return pushInfos;
        }
        pushInfos = pushInfoDao.queryBuilder().where(PushInfoDao.Properties.Type.in(5)).where(PushInfoDao.Properties.IsReaded.eq(Boolean.valueOf(false))).list();
        return pushInfos;
    }

    /**
     * A null argument deletes every push row rather than nothing. Either way PUSH_INFO is
     * signalled.
     */
    public Boolean deletePushInfo(PushInfo info) {
        try {
            if (info != null) {
                pushInfoDao.delete(info);
            } else {
                pushInfoDao.deleteAll();
            }
            trigger(TableName.PUSH_INFO);
            return true;
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "updatePushInfo SQLException:" + e.toString());
        }
        return false;
    }

    /**
     * Deletes the rows from getAllPushInfoForDeviceMaintain in one transaction, with no
     * notification. An empty userId makes that list null, so nothing is deleted and true is
     * returned.
     */
    public Boolean deletePushInfoMaintain(String userId) {
        try {
            List<PushInfo> pushInfos = getAllPushInfoForDeviceMaintain(userId);
            if (null != pushInfos && !pushInfos.isEmpty()) {
                pushInfoDao.deleteInTx(pushInfos);
            }
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "deletePushInfoMaintain SQLException:" + e.toString());
            return false;
        }
        return true;
    }

    /**
     * A null id deletes all pushes. Otherwise the row is loaded by id and then deleted.
     */
    public Boolean deletePushInfo(Long id) {
        try {
            if (id != null) {
                PushInfo info = pushInfoDao.queryBuilder().where(PushInfoDao.Properties.Id.eq(id)).unique();
                pushInfoDao.delete(info);
            } else {
                pushInfoDao.deleteAll();
            }
            trigger(TableName.PUSH_INFO);
            return true;
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "updatePushInfo SQLException:" + e.toString());
        }
        return false;
    }

    /******************************************************************************************************
     ****** 推送消息——结束
     ******************************************************************************************************/

    /******************************************************************************************************
     ****** 自由组合场景——开始
     ******************************************************************************************************/

    public void addSceneInfo(SceneInfo sceneInfo) {
        sceneInfoDao.insert(sceneInfo);
        trigger(TableName.SCENE_INFO);
    }

    /**
     * Deletes the given scenes' operations before the scenes themselves, each batch in its own
     * transaction with its own notification. No operation is left pointing at a removed scene row.
     */
    public void deleteSceneInfo(List<SceneInfo> SceneInfos) {
        List<Long> list2 = new ArrayList<>();
        for (SceneInfo sceneInfo : SceneInfos) {
            list2.add(sceneInfo.getId());
        }

        List<OperationInfo> operationInfos = operationInfoDao.queryBuilder().where(OperationInfoDao.Properties.SceneInfoId.in(list2)).list();
        operationInfoDao.deleteInTx(operationInfos);
        trigger(TableName.OPERATION_INFO);

        sceneInfoDao.deleteInTx(SceneInfos);
        trigger(TableName.SCENE_INFO);
    }

    /**
     * Syncs an account's scenes with the given list. Scenes are matched by sceneId within the
     * account and updated in place or inserted, and any stored scene of the account whose sceneId
     * is absent from the list is deleted with its operations. Returns the account's scenes
     * afterwards, or an empty list when userId matches no account.
     */
    public List<SceneInfo> merageSceneInfo(ArrayList<SceneInfo> sceneInfos, String userId) {
        AccountInfo accountInfo = accountInfoDao.queryBuilder().where(AccountInfoDao.Properties.UserId.eq(userId)).unique();
        if (null == accountInfo) {
            return new ArrayList<>();
        }
        Long id = accountInfo.getId();
        List<Long> list2 = new ArrayList<>();
        for (SceneInfo sceneInfo : sceneInfos) {
            // The incoming objects are modified: each one gets the account id before it is stored.
            sceneInfo.setAccountInfoId(id);
            list2.add(sceneInfo.getSceneId());
            SceneInfo sceneInfo1 = sceneInfoDao.queryBuilder().where(SceneInfoDao.Properties.SceneId.eq(sceneInfo.getSceneId()),
                    SceneInfoDao.Properties.AccountInfoId.eq(id)).unique();
            if (null == sceneInfo1) {
                sceneInfoDao.insert(sceneInfo);
            } else {
                // Only these fields are copied onto the stored row; its id, create time and any
                // field not listed keep their stored values.
                sceneInfo1.setSceneIcon(sceneInfo.getSceneIcon());
                sceneInfo1.setSceneIconId(sceneInfo.getSceneIconId());
                sceneInfo1.setSceneName(sceneInfo.getSceneName());
                sceneInfo1.setSceneTimer(sceneInfo.getSceneTimer());
                sceneInfo1.setOperationCount(sceneInfo.getOperationCount());
                sceneInfo1.setLastModifiedTime(sceneInfo.getLastModifiedTime());
                sceneInfo1.setSceneType(sceneInfo.getSceneType());
                sceneInfo1.setContent(sceneInfo.getContent());
                sceneInfoDao.update(sceneInfo1);
            }
        }
        List<SceneInfo> sceneInfos1 = sceneInfoDao.queryBuilder().where(SceneInfoDao.Properties.AccountInfoId.eq(id)
                , SceneInfoDao.Properties.SceneId.notIn(list2)).list();
        if (null != sceneInfos1 && sceneInfos1.size() > 0) {
            // Removes stale scenes together with their operations and signals both tables.
            deleteSceneInfo(sceneInfos1);
            sceneInfoDao.deleteInTx(sceneInfos1);
        }
        trigger(TableName.SCENE_INFO);
        return sceneInfoDao.queryBuilder().where(SceneInfoDao.Properties.AccountInfoId.eq(id)).list();
    }

    /**
     * Rejects objects without a positive stored id, because update finds the row by its primary
     * key.
     */
    public boolean updateSceneInfo(SceneInfo sceneInfo) {
        if (null == sceneInfo) {
            return false;
        }
        if (null == sceneInfo.getId() || sceneInfo.getId() <= 0) {
            return false;
        }
        sceneInfoDao.update(sceneInfo);
        trigger(TableName.SCENE_INFO);
        return true;
    }

    /**
     * Writes the stored row back unchanged, so the visible effect is the SCENE_INFO notification.
     * Returns false when no scene has this sceneId.
     */
    public boolean updateSceneInfoBySceneId(String sceneId) {
        SceneInfo sceneInfo1 = sceneInfoDao.queryBuilder().where(
                SceneInfoDao.Properties.SceneId.eq(sceneId)).unique();
        if (null == sceneInfo1) {
            return false;
        }
        sceneInfoDao.update(sceneInfo1);
        trigger(TableName.SCENE_INFO);
        return true;
    }

    /**
     * Scenes of the account with this userId, oldest created first, or null when no account
     * matches.
     */
    public List<SceneInfo> getSceneInfosByUserId(String userId) {
        AccountInfo accountInfo = accountInfoDao.queryBuilder().where(
                AccountInfoDao.Properties.UserId.eq(userId)).unique();
        if (null == accountInfo) {
            return null;
        }
        Long id = accountInfo.getId();
        List<SceneInfo> infos = sceneInfoDao.queryBuilder().where(
                SceneInfoDao.Properties.AccountInfoId.eq(id)).
                orderAsc(SceneInfoDao.Properties.CreateTime).list();
        return infos;
    }

    /**
     * insertOrReplace overwrites a row with the same id. saveOperationInfo's plain insert instead
     * hits a constraint error on an existing id, which is caught and returned as false.
     */
    public boolean saveOrUpdateOperationInfo(OperationInfo operationInfo) {
        boolean result = true;
        try {
            operationInfoDao.insertOrReplace(operationInfo);
            trigger(TableName.OPERATION_INFO);
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "saveOrUpdateOperationInfo SQLException:" + e.toString());
            result = false;
        }
        return result;
    }

    public boolean saveOperationInfo(OperationInfo operationInfo) {
        boolean result = true;
        try {
            operationInfoDao.insert(operationInfo);
            trigger(TableName.OPERATION_INFO);
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "saveOrUpdateOperationInfo SQLException:" + e.toString());
            result = false;
        }
        return result;
    }

    /**
     * Operations of one scene row id, most recently modified first.
     */
    public List<OperationInfo> getOperationInfoBySceneId(long sceneInfoId) {
        List<OperationInfo> infos = operationInfoDao.queryBuilder().where(OperationInfoDao.Properties.SceneInfoId.eq(sceneInfoId))
                .orderDesc(OperationInfoDao.Properties.LastModifiedTime).list();
        return infos;
    }

    /**
     * Syncs a scene's operations the way merageSceneInfo syncs scenes, keyed by mcId within the
     * scene row id. Matching rows take the new time, icon, command, name and delay, new mcIds are
     * inserted, and stored mcIds missing from the list are deleted. No observer is notified, and
     * sceneInfo must already have its row id.
     */
    public List<OperationInfo> merageOperationInfos(SceneInfo sceneInfo, ArrayList<OperationInfo> operationInfos) {
        List<String> list2 = new ArrayList<>();
        for (OperationInfo operationInfo : operationInfos) {
            operationInfo.setSceneInfoId(sceneInfo.getId());
            OperationInfo operationInfo1 = operationInfoDao.queryBuilder().where(OperationInfoDao.Properties.SceneInfoId.eq(sceneInfo.getId()),
                    OperationInfoDao.Properties.McId.eq(operationInfo.getMcId())).unique();
            if (null == operationInfo1) {
                operationInfoDao.insert(operationInfo);
            } else {
                operationInfo1.setLastModifiedTime(operationInfo.getLastModifiedTime());
                operationInfo1.setMcIcon(operationInfo.getMcIcon());
                operationInfo1.setOperationCmd(operationInfo.getOperationCmd());
                operationInfo1.setOperationName(operationInfo.getOperationName());
                operationInfo1.setDelay(operationInfo.getDelay());
                operationInfoDao.update(operationInfo1);
            }
            list2.add(operationInfo.getMcId());
        }
        List<OperationInfo> operationInfos1 = operationInfoDao.queryBuilder().where(OperationInfoDao.Properties.SceneInfoId.eq(sceneInfo.getId()),
                OperationInfoDao.Properties.McId.notIn(list2)).list();
        operationInfoDao.deleteInTx(operationInfos1);
        return operationInfoDao.queryBuilder().where(OperationInfoDao.Properties.SceneInfoId.eq(sceneInfo.getId())).list();
    }

    /**
     * Batch delete in one transaction, without a notification.
     */
    public void deleteOperationInfos(ArrayList<OperationInfo> operationInfos1) {
        operationInfoDao.deleteInTx(operationInfos1);
    }
/******************************************************************************************************
 ****** 自由组合场景——结束
 ******************************************************************************************************/

    /******************************************************************************************************
     ****** 天气信息广告——开始
     ******************************************************************************************************/

    public void deleteAllAdInfo() {
        // Clears the table without notifying any observer.
        adInfoDao.deleteAll();
    }

    public List<AdInfo> getAllAdInfo() {
        return adInfoDao.queryBuilder().list();
    }


    public void addAdInfo(List<AdInfo> list) {
        // Adds the whole list in one transaction. Existing rows stay, so replacing the set needs
        // deleteAllAdInfo first.
        adInfoDao.insertInTx(list);
    }
    // The community tab's cached topic pages (TOPIC_INFO rows, one TopicList answer each), shown when offline.
    public void addToTopicList(String topicListJson) {
        // Each call stores one raw JSON page as its own row; clearTopicList removes them all.
        topicInfoDao.insert(new TopicInfo(null, null, topicListJson));
    }

    public void clearTopicList() {
        topicInfoDao.deleteAll();
    }

    /**
     * Parses each stored page as TopicList and collects its information list. Pages that map to
     * null or have no list are skipped. The query sets no order.
     */
    public List<List<com.mivaro.smarthome.bean.community.Topic>> getTopicList() {
        List<List<com.mivaro.smarthome.bean.community.Topic>> pages = new ArrayList<>();
        for (TopicInfo info : topicInfoDao.queryBuilder().list()) {
            com.mivaro.smarthome.bean.community.TopicList page = new Gson().fromJson(info.getContent(),
                    com.mivaro.smarthome.bean.community.TopicList.class);
            if (page != null && page.getInformationList() != null) {
                pages.add(page.getInformationList());
            }
        }
        return pages;
    }
    /******************************************************************************************************
     ****** 天气信息广告——结束
     ******************************************************************************************************/

    /******************************************************************************************************
     ****** 菜谱搜索——开始
     ******************************************************************************************************/

    public boolean deleteAllCookbookHistory() {
        // Empties the history and signals COOKBOOK_HISTORY. Returns false only on SQLException.
        boolean result = true;
        try {
            cookbookHistoryDao.deleteAll();
            trigger(TableName.COOKBOOK_HISTORY);
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "deleteAllCookbookHistory SQLException:" + e.toString());
            result = false;
        }
        return result;
    }

    /**
     * 保存菜谱搜索搜索记录后，如果是已经存在的搜索记录，替换并提升顺序
     *
     * @param cookbookHistory
     * @return
     */
    public boolean insertOrUpdateCookbookHistory(CookbookHistory cookbookHistory) {
        if (null == cookbookHistory || null == cookbookHistory.getKeyword()
                || "".equals(cookbookHistory.getKeyword())) {
            return false;
        }

        //当未传值的时候设置系统当前时间
        if (null == cookbookHistory.getCreateTime() || 0 == cookbookHistory.getCreateTime()) {
            // A missing or zero createTime becomes the current time in milliseconds.
            cookbookHistory.setCreateTime(new Date().getTime());
        }

        boolean result = true;
        try {
            CookbookHistory oldRecord
                    = cookbookHistoryDao.queryBuilder()
                    .where(CookbookHistoryDao.Properties.Keyword.eq(cookbookHistory.getKeyword())).unique();
            // A keyword that is already stored keeps its row, and only its createTime is refreshed
            // to now, moving it to the top of queryCookbookHistory. The passed object's other
            // fields are ignored in that case.
            if (null == oldRecord) {
                cookbookHistoryDao.insert(cookbookHistory);
            } else {
                oldRecord.setCreateTime(new Date().getTime());
                cookbookHistoryDao.update(oldRecord);
            }
            trigger(TableName.COOKBOOK_HISTORY);
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "insertOrUpdateCookbookHistory SQLException:" + e.toString());
            result = false;
        }
        return result;
    }

    public List<CookbookHistory> queryCookbookHistory() {
        // At most the ten most recent keywords are returned; older rows stay in the table.
        List<CookbookHistory> history = cookbookHistoryDao.queryBuilder().orderDesc(CookbookHistoryDao.Properties.CreateTime).limit(10).list();
        return history;
    }

    /**
     * Returns false and sends no notification when the keyword is not stored.
     */
    public boolean deleteCookbookHistoryByKeyword(String keyword) {
        boolean result = true;
        try {
            CookbookHistory oldRecord
                    = cookbookHistoryDao.queryBuilder()
                    .where(CookbookHistoryDao.Properties.Keyword.eq(keyword)).unique();
            if (null == oldRecord) {
                return false;
            } else {
                cookbookHistoryDao.delete(oldRecord);
            }
            trigger(TableName.COOKBOOK_HISTORY);
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "deleteCookbookHistoryByKeyword SQLException:" + e.toString());
            result = false;
        }
        return result;
    }
/******************************************************************************************************
 ****** 菜谱搜索——结束
 ******************************************************************************************************/

    public boolean insertOrReplaceUserDeviceGruop(UserDeviceGruop userDeviceGruop) {
        // The group's id, user, name, count, order and flag must all be present, otherwise nothing
        // is written.
        if (null == userDeviceGruop
                || userDeviceGruop.getGroupId() == null
                || TextUtils.isEmpty(userDeviceGruop.getUserId())
                || TextUtils.isEmpty(userDeviceGruop.getGroupName())
                || userDeviceGruop.getGroupMcCount() == null
                || userDeviceGruop.getGroupOrder() == null
                || userDeviceGruop.getGroupFlag() == null) {
            return false;
        }

        boolean result = true;
        try {
            // None of the group writes and deletes in this section sends an observer notification.
            userDeviceGruopDao.insertOrReplace(userDeviceGruop);
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "insertOrReplaceUserDeviceGruop SQLException:" + e.toString());
            result = false;
        }
        return result;
    }

    /**
     * Validates the whole batch first, so one invalid group rejects all of them before anything is
     * written. A valid batch is then written in one transaction.
     */
    public boolean insertOrReplaceUserDeviceGruops(ArrayList<UserDeviceGruop> userDeviceGruops) {
        if (null == userDeviceGruops || userDeviceGruops.isEmpty()) {
            return false;
        }
        for (UserDeviceGruop userDeviceGruop : userDeviceGruops) {
            if (userDeviceGruop == null
                    || userDeviceGruop.getGroupId() == null
                    || TextUtils.isEmpty(userDeviceGruop.getUserId())
                    || TextUtils.isEmpty(userDeviceGruop.getGroupName())
                    || userDeviceGruop.getGroupMcCount() == null
                    || userDeviceGruop.getGroupOrder() == null
                    || userDeviceGruop.getGroupFlag() == null) {
                return false;
            }
        }

        boolean result = true;
        try {
            userDeviceGruopDao.insertOrReplaceInTx(userDeviceGruops);
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "insertOrReplaceUserDeviceGruops SQLException:" + e.toString());
            result = false;
        }
        return result;
    }

    /**
     * 根据用户编号删除记录
     *
     * @param userId 用户编号
     * @return
     */
    public boolean deleteUserDeviceGruops(String userId) {
        // Removes all of the user's groups, across every family, in one transaction.
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        boolean result = true;
        try {
            List<UserDeviceGruop> ls = userDeviceGruopDao.queryBuilder()
                    .where(UserDeviceGruopDao.Properties.UserId.eq(userId)).list();
            if (ls != null && !ls.isEmpty()) {
                userDeviceGruopDao.deleteInTx(ls);
            }
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "UserDeviceGruops SQLException:" + e.toString());
            result = false;
        }
        return result;
    }


    /**
     * Deletes the user's groups in one family in one transaction. An empty userId returns false.
     */
    public boolean deleteUserDeviceGruopsByFamilyId(String userId, String familyId) {
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        boolean result = true;
        try {
            List<UserDeviceGruop> ls = userDeviceGruopDao.queryBuilder()
                    .where(UserDeviceGruopDao.Properties.UserId.eq(userId),
                            UserDeviceGruopDao.Properties.FamilyId.eq(familyId)).list();
            if (ls != null && !ls.isEmpty()) {
                userDeviceGruopDao.deleteInTx(ls);
            }
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "UserDeviceGruops SQLException:" + e.toString());
            result = false;
        }
        return result;
    }
    /**
     * 删除两个分组列表中的记录
     *
     * @param updateUserDeviceGruops 第一个删除列表，为空时返回false
     * @param deleteUserDeviceGruops 第二个删除列表
     * @return
     */
    public boolean updateDeviceGruops(ArrayList<UserDeviceGruop> updateUserDeviceGruops, ArrayList<UserDeviceGruop> deleteUserDeviceGruops) {
        if (null == updateUserDeviceGruops || updateUserDeviceGruops.isEmpty()) {
            return false;
        }

        boolean result = true;
        try {
            // If the first delete fails, the second list is not touched and false is returned.
            userDeviceGruopDao.deleteInTx(updateUserDeviceGruops);
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "updateDeviceGruops SQLException:" + e.toString());
            result = false;
            return result;
        }

        // A null or empty second list counts as success once the first list is gone.
        if (deleteUserDeviceGruops == null || deleteUserDeviceGruops.isEmpty()) {
            return true;
        }
        try {
            userDeviceGruopDao.deleteInTx(deleteUserDeviceGruops);
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "updateDeviceGruops SQLException:" + e.toString());
            result = false;
        }
        return result;
    }

    /**
     * Ordered by GroupOrder ascending. Returns null for an empty userId or on SQLException.
     */
    public List<UserDeviceGruop> getDeviceGruopsByUserId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        try {
            List<UserDeviceGruop> list = userDeviceGruopDao.queryBuilder()
                    .where(UserDeviceGruopDao.Properties.UserId.eq(userId))
                    .orderAsc(UserDeviceGruopDao.Properties.GroupOrder).list();
            return list;
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "getDeviceGruopsByUserId SQLException:" + e.toString());
        }
        return null;
    }


    /**
     * Both ids must be non-empty. Unlike getDeviceGruopsByUserId, the result has no explicit
     * order.
     */
    public List<UserDeviceGruop> getDeviceGruopsByUserIdAndFamilyId(String userId, String familyId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        if (TextUtils.isEmpty(familyId)) {
            return null;
        }
        try {
            List<UserDeviceGruop> list = userDeviceGruopDao.queryBuilder()
                    .where(UserDeviceGruopDao.Properties.UserId.eq(userId), UserDeviceGruopDao.Properties.FamilyId.eq(familyId)).list();
            return list;
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "getDeviceGruopsByUserId SQLException:" + e.toString());
        } catch (Exception e) {
            LogX.e(LOG_TAG, "getDeviceGruopsByUserId SQLException:" + e.toString());
        }
        return null;
    }

    /******************************************************************************************************
     ****** 观点评论草稿 ——开始
     ******************************************************************************************************/
    public CommentDraft getCommentDraftByDraftId(String draftId) {
        // One draft per draftId is expected, and unique() gives null when none exists.
        if (TextUtils.isEmpty(draftId)) {
            return null;
        }
        try {
            CommentDraft commentDraft = commentDraftDao.queryBuilder().where(CommentDraftDao.Properties.DraftId.eq(draftId)).unique();
            return commentDraft;
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "getCommentDraftByDraftId SQLException:" + e.toString());
            return null;
        }
    }

    /**
     * Returns true only when a draft existed and was deleted.
     */
    public boolean deleteCommentDraftByDraftId(String draftId) {
        if (TextUtils.isEmpty(draftId)) {
            return false;
        }
        try {
            CommentDraft commentDraft = getCommentDraftByDraftId(draftId);
            if (null != commentDraft) {
                commentDraftDao.delete(commentDraft);
                return true;
            } else {
                return false;
            }
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "deleteCommentDraftByDraftId SQLException:" + e.toString());
            return false;
        }
    }

    /**
     * Upserts a draft by draftId. An existing row's id is copied onto the argument so that update
     * and delete hit that row. Saving empty content over an existing draft deletes it, while a new
     * draft is inserted even when its content is empty.
     */
    public boolean insertAndUpdateCommentDraftByDraftId(CommentDraft commentDraft) {
        if (null == commentDraft || TextUtils.isEmpty(commentDraft.getDraftId())) {
            return false;
        }
        try {
            CommentDraft has = commentDraftDao.queryBuilder().where(CommentDraftDao.Properties.DraftId.eq(commentDraft.getDraftId())).unique();
            if (null != has) {
                commentDraft.setId(has.getId());
                if (TextUtils.isEmpty(commentDraft.getDraftContent())) {
                    commentDraftDao.delete(commentDraft);
                } else {
                    commentDraftDao.update(commentDraft);
                }
            } else {
                commentDraftDao.insert(commentDraft);
            }
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "insertAndUpdateCommentDraftByDraftId SQLException:" + e.toString());
            return false;
        }
        return true;
    }
/******************************************************************************************************
 ****** 观点评论草稿 ——结束
 ******************************************************************************************************/

    public boolean DeleteDeviceCategoryInfo(ArrayList<DeviceCategoryInfo> list) {
        // A null or empty list clears the whole category table rather than deleting nothing.
        if (null == list || list.isEmpty()) {
            try {
                deviceCategoryInfoDao.deleteAll();
                return true;
            } catch (SQLException e) {
                LogX.e(LOG_TAG, "DeleteDeviceCategoryInfo SQLException:" + e.toString());
                return false;
            }
        }

        try {
            deviceCategoryInfoDao.deleteInTx(list);
            return true;
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "DeleteDeviceCategoryInfo SQLException:" + e.toString());
            return false;
        }
    }

    /**
     * Exact lookup by category string. The state-set methods above call it to find the status
     * script. Returns null when there is no match or on SQLException.
     */
    public DeviceCategoryInfo queryDeviceCategoryInfo(String deviceCategory) {
        if (null == deviceCategory) {
            return null;
        }
        try {
            DeviceCategoryInfo deviceCategoryInfo = deviceCategoryInfoDao.queryBuilder().where(DeviceCategoryInfoDao.Properties.DeviceCategory.eq(deviceCategory)).unique();
            return deviceCategoryInfo;
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "queryDeviceCategoryInfo SQLException:" + e.toString());
            return null;
        }
    }

    public List<DeviceCategoryInfo> queryAllDeviceCategoryInfo() {
        try {
            List<DeviceCategoryInfo> list = deviceCategoryInfoDao.queryBuilder().list();
            return list;
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "queryAllDeviceCategoryInfo SQLException:" + e.toString());
            return null;
        }
    }

    /**
     * Requires a category and a script update time. An existing row for the category is
     * overwritten in place by taking over its id, so the row id stays stable.
     */
    public boolean insertOrReplaceDeviceCategoryInfo(DeviceCategoryInfo deviceCategoryInfo) {
        if (null == deviceCategoryInfo
                || TextUtils.isEmpty(deviceCategoryInfo.getDeviceCategory())
                || null == deviceCategoryInfo.getScriptUpdateTime()) {
            return false;
        }
        try {
            DeviceCategoryInfo deviceCategoryInfoOld = deviceCategoryInfoDao.queryBuilder().where(DeviceCategoryInfoDao.Properties.DeviceCategory.eq(deviceCategoryInfo.getDeviceCategory())).unique();
            if (deviceCategoryInfoOld == null) {
                deviceCategoryInfoDao.insert(deviceCategoryInfo);
            } else {
                deviceCategoryInfo.setId(deviceCategoryInfoOld.getId());
                deviceCategoryInfoDao.update(deviceCategoryInfo);
            }
            return true;
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "insertOrReplaceDeviceCategoryInfo SQLException:" + e.toString());
            return false;
        }
    }

    /**
     * 根据用户获取设备列表
     *
     * @return
     */
    public static List<SmartDeviceInfo> getDeviceList(String userId) {
        // Static shortcut to the singleton. Unlike getSmartDeviceInfoByUserId, it returns null for
        // an empty userId instead of falling back to the only stored account.
        List<SmartDeviceInfo> devList = null;

        if (TextUtils.isEmpty(userId)) {
            return devList;
        }

        devList = DbSingleton.getSingleton().getSmartDeviceInfoByUserId(userId);

        return devList;
    }

    /**
     * Stores one device-status message as a service-number row with serviceType and serviceId -1,
     * unread and not deleted, then signals SERVICE_NUM. messageId is also passed to
     * DateUtil.format to produce updateTime.
     */
    public void insertDeviceStatusServiceNum(long messageId, String messageTitle, String modelId) {
        String userId = "";
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        if (null != userBean) {
            userId = userBean.userId;
        }

        // Without a logged-in user the row is filed under "-1". The service-number queries below
        // use the same fallback, so rows stored without a user are read back while no user is
        // logged in.
        if (TextUtils.isEmpty(userId)) {
            userId = "-1";
        }

        // An empty title stores nothing and sends no notification.
        if (TextUtils.isEmpty(messageTitle)) {
            return;
        }
        int serviceId = -1;
        int serviceType = serviceId;
        String messageIdStr = String.valueOf(messageId);
        String content = messageTitle;
        String updateTime = DateUtil.format(messageId, "yyyy-MM-dd HH:mm:ss");
        String receivedTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
        int del = 0;
        Boolean isRead = false;

        ServiceNum serviceNum = new ServiceNum();
        serviceNum.setServiceType(serviceType);
        serviceNum.setUserId(userId);
        serviceNum.setServiceId(String.valueOf(serviceId));
        serviceNum.setMessageId(messageIdStr);
        serviceNum.setContent(content);
        serviceNum.setUpdateTime(updateTime);
        serviceNum.setReceivedTime(receivedTime);
        serviceNum.setDel(del);
        serviceNum.setIsReaded(isRead);
        serviceNum.setModelId(modelId);
        serviceNumDao.insertInTx(serviceNum);
        trigger(TableName.SERVICE_NUM);
    }

    /**
     * 插入服务号消息
     *
     * @param respose
     */
    public void insertContentServiceNum(String respose) {
        // Parses a server reply with a "code" and a "data" array and stores each message that
        // passes the audience filters as a serviceType -2 row holding the message's full JSON.
        // Invalid JSON, a code other than "0" or a missing data array stores nothing and sends no
        // notification.
        LogX.d(LOG_TAG, "insertContentServiceNum:msg=" + respose);
        String userId = "";
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        if (null != userBean) {
            userId = userBean.userId;
        }
        if (TextUtils.isEmpty(userId)) {
            userId = "-1";
        }
        LogX.d(LOG_TAG, "insertContentServiceNum:userId=" + userId);
        if (TextUtils.isEmpty(respose)) {
            return;
        }
        JSONObject respJson = null;
        try {
            respJson = new JSONObject(respose);
        } catch (JSONException e1) {
            LogX.e(LOG_TAG, "插入服务号结果解析异常：" + e1);
        }
        if (respJson == null) {
            return;
        }
        // optString returns "" when code is absent, which also fails this check.
        String retCode = respJson.optString("code");
        if (!"0".equals(retCode)) {
            return;
        }
        JSONArray msgArray = respJson.optJSONArray("data");
        if (null == msgArray) {
            return;
        }
        int len = msgArray.length();

        List<ServiceNum> list = new ArrayList<ServiceNum>();

        Context context = appContext;
        // These are the local values the filters compare against: the app version name, the
        // APP_CHANNEL meta-data as text, the current city name and the user's logonId.
        String verId = AppUtils.getVerName(context);
        String channelId = String.valueOf(CommonUtils.getIntMetaData(context, "APP_CHANNEL"));

        String cityId = ApplicationUtils.getInstance().mCityName;

        String accountId = "";
        if (null != userBean) {
            accountId = userBean.logonId;
        }
        Gson gson = new Gson();

        // The user's devices feed the model filter. The result is null when the account or its
        // links are missing.
        List<SmartDeviceInfo> deviceList = DbSingleton.getDeviceList(userId);
        if (null != deviceList && deviceList.size() > 0) {
            for (SmartDeviceInfo smartDeviceInfo : deviceList) {
                LogX.e(LOG_TAG, "insertContentServiceNum:smartDeviceInfo.getDeviceId()=" + smartDeviceInfo.getDeviceId());
            }
        }


        for (int i = 0; i < len; i++) {
            ServiceNum serviceNum = new ServiceNum();

            JSONObject msgJson = msgArray.optJSONObject(i);
            String content = msgJson.toString();
            ServiceDataBean serviceDataBean = gson.fromJson(content, ServiceDataBean.class);
            String serviceId = serviceDataBean.getServiceId();
            String messageId = serviceDataBean.getMessageId();
            String modelId = serviceDataBean.getCategoryId();
            String versionId = serviceDataBean.getVersionId();
            String clientChannelId = serviceDataBean.getChannelId();
            String clientCityId = serviceDataBean.getCityId();
            String clientTypeId = serviceDataBean.getClientTypeId();
            String clientAccountId = serviceDataBean.getAccountId();
            String updateTime = serviceDataBean.getUpdateTime();
            int pushFlag = serviceDataBean.getPushFlag();

            String receivedTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");

            int del = 0;
            Boolean isRead = false;
            // pushFlag 3 rewrites the content of every stored row with this messageId, and
            // pushFlag 2 hides those rows with del 2. Neither adds a new row, and both apply to
            // rows of all users.
            if (pushFlag == 3) {//如果等于3，更改消息原来存储的内容
                updateServiceNumMessage(messageId, content);
                continue;
            } else if (pushFlag == 2) {//属性值为2，删除本地的消息
                delServiceNumMessage(messageId);
                continue;
            }

            // Every filter below follows one rule: an empty server field accepts everyone,
            // otherwise the local value must occur as a substring of the server's text. Example:
            // versionId "2.1.0,2.2.0" with local version "2.2.0" passes. An empty local value
            // fails.
            boolean isModelMatch = false;//类型匹配标识
            if (!TextUtils.isEmpty(modelId)) {//服务号推送指定字段
                if (null != deviceList) {//指定设备广播
                    for (SmartDeviceInfo smartDeviceInfo : deviceList) {
                        String categoryType = smartDeviceInfo.getDeviceCategory();
                        if (!TextUtils.isEmpty(categoryType)) {
                            int length = categoryType.length();
                            if (length >= 8) {
                                // The model filter takes characters 4 to 7 of each device's
                                // category and passes when any device's slice occurs in modelId.
                                // Example: category "0000AB12xxxxxxxx" gives "AB12", which matches
                                // modelId "AB12,CD34". Categories shorter than 8 characters never
                                // match, and a user with no devices never receives model-targeted
                                // messages.
                                if (modelId.contains(categoryType.substring(4, 8))) {
                                    isModelMatch = true;
                                    break;
                                } else {
                                    continue;
                                }
                            } else {
                                continue;
                            }
                        } else {
                            continue;
                        }
                    }
                } else {//用户绑定设备列表为空，不插入消息

                }
            } else {//服务号未推送指定字段
                isModelMatch = true;
            }

            if (!isModelMatch) {//类型不匹配，不插入消息
                continue;
            }

            boolean isVerMatch = false;//版本匹配标识
            if (!TextUtils.isEmpty(versionId)) {//服务号推送指定字段
                if (versionId.contains(verId) && !TextUtils.isEmpty(verId)) {//版本号匹配，允许存储消息
                    isVerMatch = true;
                } else {//版本不匹配，不插入消息
                    continue;
                }
            } else {//服务号未推送指定字段,直接插入消息
                isVerMatch = true;
            }
            if (!isVerMatch) {//版本不匹配，不插入消息
                continue;
            }

            boolean isChannelMatch = false;//渠道匹配标识
            if (!TextUtils.isEmpty(clientChannelId)) {//服务号推送指定字段
                if (clientChannelId.contains(channelId) && !TextUtils.isEmpty(channelId)) {//渠道号匹配，允许存储消息
                    isChannelMatch = true;
                } else {//渠道不匹配，不插入消息
                    continue;
                }
            } else {//服务号未推送指定字段,直接插入消息
                isChannelMatch = true;
            }
            if (!isChannelMatch) {//渠道不匹配，不插入消息
                continue;
            }

            boolean isCityMatch = false;//城市匹配标识
            if (!TextUtils.isEmpty(clientCityId)) {//服务号推送指定字段
                if (!TextUtils.isEmpty(cityId)) {
                    // The suffix "市" is stripped from the local city name before the substring
                    // test. cityId is reassigned across iterations, but stripping again leaves the
                    // same text.
                    cityId = cityId.replace("市", "");
                }
                if (!TextUtils.isEmpty(cityId) && clientCityId.contains(cityId)) {//城市匹配，允许存储消息
                    isCityMatch = true;
                } else {//城市不匹配，不插入消息
                    continue;
                }
            } else {//服务号未推送指定字段,直接插入消息
                isCityMatch = true;
            }
            if (!isCityMatch) {//城市不匹配，不插入消息
                continue;
            }

            boolean isClientTypeMatch = false;//终端型号匹配标识
            if (!TextUtils.isEmpty(clientTypeId)) {//服务号推送指定字段
                // The local client type is the fixed value "1", and the server's list must contain
                // it.
                String clientType = "1";
                if (clientTypeId.contains(clientType) && !TextUtils.isEmpty(clientType)) {//终端型号匹配，允许存储消息
                    isClientTypeMatch = true;
                } else {//终端型号不匹配，不插入消息
                    continue;
                }
            } else {//服务号未推送指定字段,直接插入消息
                isClientTypeMatch = true;
            }
            if (!isClientTypeMatch) {//终端型号不匹配，不插入消息
                continue;
            }

            boolean isAccountMatch = false;//用户类型匹配标识
            if (!TextUtils.isEmpty(clientAccountId)) {//服务号推送指定字段,判断用户是否是推送的用户类型
                // The account filter compares the logonId, not the userId the rows are stored
                // under.
                if (clientAccountId.contains(accountId) && !TextUtils.isEmpty(accountId)) {//用户类型匹配，允许插入消息
                    isAccountMatch = true;
                } else {
                    //用户类型不匹配，不允许插入消息
                    continue;
                }
            } else {//服务号未推送指定字段,直接插入消息
                isAccountMatch = true;
            }
            if (!isAccountMatch) {//用户类型不匹配，不插入消息
                continue;
            }

            ServiceNum serviceNum_local = null;
            // A stored row for the same user and messageId is replaced. If its content is
            // unchanged, its del and read state carry over; if the content changed, del resets to
            // 0 and the message comes back unread. In both cases the old row is deleted now and
            // the new one joins the batch below.
            if (!TextUtils.isEmpty(messageId)) {//当messageId不为空时，查询本地数据库是否有相应的字段
                serviceNum_local = serviceNumDao.queryBuilder().where(ServiceNumDao.Properties.UserId.eq(userId)
                        , ServiceNumDao.Properties.MessageId.eq(messageId)).unique();
                if (null != serviceNum_local) {
                    if (TextUtils.isEmpty(content)) {
                        content = "";
                    }
                    if (content.equals(serviceNum_local.getContent())) {//数据没有改变，保留删除和已读状态
                        del = serviceNum_local.getDel();
                        isRead = serviceNum_local.getIsReaded();
                    } else {//数据有更新
                        del = 0;
                    }
                    serviceNumDao.delete(serviceNum_local);
                } else {//直接插入
                    del = 0;
                }
            } else {//直接插入
                del = 0;
            }

            // Server messages are typed -2 and device-status rows -1, and the query methods split
            // on this value.
            serviceNum.setServiceType(-2);
            serviceNum.setUserId(userId);
            serviceNum.setServiceId(serviceId);
            serviceNum.setMessageId(messageId);
            serviceNum.setContent(content);
            serviceNum.setUpdateTime(updateTime);
            serviceNum.setReceivedTime(receivedTime);
            serviceNum.setDel(del);
            serviceNum.setIsReaded(isRead);
            list.add(serviceNum);
        }
        // Observers are notified whether or not any row is new.
        if (null == list || list.size() == 0) {
            trigger(TableName.SERVICE_NUM);
            return;
        }
        // All new rows are inserted in one transaction.
        serviceNumDao.insertInTx(list);
        trigger(TableName.SERVICE_NUM);
        if (null != list) {
            for (ServiceNum serviceNum1 : list) {
                LogX.d(LOG_TAG, "insertContentServiceNum:serviceNum1.toString()=" + serviceNum1.toString());

            }
        }


    }

    /**
     * Builds the message list for the current user, or "-1": device-status rows first, then server
     * messages, each group newest first by UpdateTime text. del 0 returns only rows with del 0,
     * del 1 returns every row except del 2, and any other value returns an empty list.
     */
    public List<ServiceDataBean> queryServiceNum(int del) {
        List<ServiceDataBean> result = new ArrayList<ServiceDataBean>();
        String userId = "";
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        if (null != userBean) {
            userId = userBean.userId;
        }

        if (TextUtils.isEmpty(userId)) {
            userId = "-1";
        }
        LogX.d(LOG_TAG, "queryServiceNum:userId=" + userId);

        List<ServiceNum> deviceStatusLocals = new ArrayList<ServiceNum>();
        List<ServiceDataBean> deviceStatusLocalNew = new ArrayList<ServiceDataBean>();
        if (del == 0) {
            // UpdateTime is compared as text. The "yyyy-MM-dd HH:mm:ss" form used for
            // device-status rows sorts in time order that way.
            deviceStatusLocals = serviceNumDao.queryBuilder().where(ServiceNumDao.Properties.UserId.eq(userId)
                    , ServiceNumDao.Properties.ServiceType.eq(-1)
                    , ServiceNumDao.Properties.Del.eq(del))
                    .orderDesc(ServiceNumDao.Properties.UpdateTime).list();
        } else if (del == 1) {
            deviceStatusLocals = serviceNumDao.queryBuilder().where(ServiceNumDao.Properties.UserId.eq(userId)
                    , ServiceNumDao.Properties.ServiceType.eq(-1)
                    , ServiceNumDao.Properties.Del.notEq(2))
                    .orderDesc(ServiceNumDao.Properties.UpdateTime).list();
        }
        if (null != deviceStatusLocals && deviceStatusLocals.size() > 0) {
            for (ServiceNum deviceStatusLocal : deviceStatusLocals) {
                // Device-status rows become beans field by field, with the fixed service name
                // "设备状态". Server rows below are rebuilt from their stored JSON instead.
                ServiceDataBean serviceDataBean = new ServiceDataBean();
                serviceDataBean.setId(deviceStatusLocal.getId());
                serviceDataBean.setServiceId(deviceStatusLocal.getServiceId());
                serviceDataBean.setServiceName("设备状态");
                serviceDataBean.setMessageId(deviceStatusLocal.getMessageId());
                serviceDataBean.setMessageTitle(deviceStatusLocal.getContent());
                serviceDataBean.setUpdateTime(deviceStatusLocal.getUpdateTime());
                serviceDataBean.setModelId(deviceStatusLocal.getModelId());
                deviceStatusLocalNew.add(serviceDataBean);
                LogX.d(LOG_TAG, "queryServiceNum:deviceStatusLocal.toString()=" + deviceStatusLocal.toString());
            }
        }

        List<ServiceNum> serviceNumsLocal = new ArrayList<ServiceNum>();
        if (del == 0) {
            serviceNumsLocal = serviceNumDao.queryBuilder().where(ServiceNumDao.Properties.UserId.eq(userId)
                    , ServiceNumDao.Properties.ServiceType.eq(-2)
                    , ServiceNumDao.Properties.Del.eq(del))
                    .orderDesc(ServiceNumDao.Properties.UpdateTime).list();
        } else if (del == 1) {
            serviceNumsLocal = serviceNumDao.queryBuilder().where(ServiceNumDao.Properties.UserId.eq(userId)
                    , ServiceNumDao.Properties.ServiceType.eq(-2)
                    , ServiceNumDao.Properties.Del.notEq(2))
                    .orderDesc(ServiceNumDao.Properties.UpdateTime).list();
        }
        if (null != serviceNumsLocal && serviceNumsLocal.size() > 0) {
            Gson gson = new Gson();
            for (ServiceNum serviceNum : serviceNumsLocal) {
                // Parsing the stored JSON restores every server field. Only the row id is set
                // afresh, so later read and delete calls can address the row.
                ServiceDataBean serviceDataBean = gson.fromJson(serviceNum.getContent(), ServiceDataBean.class);
                serviceDataBean.setId(serviceNum.getId());
                deviceStatusLocalNew.add(serviceDataBean);
                LogX.d(LOG_TAG, "queryServiceNum:serviceNumsLocal.toString()=" + serviceNum.toString());

            }
        }
        List<ServiceDataBean> serviceDataBeans = new ArrayList<ServiceDataBean>();
        if (null != deviceStatusLocalNew && deviceStatusLocalNew.size() > 0) {
            for (int i = 0; i < deviceStatusLocalNew.size(); i++) {
                serviceDataBeans.add(deviceStatusLocalNew.get(i));
            }
        }
        if (null != serviceDataBeans && serviceDataBeans.size() > 0) {
            for (ServiceDataBean serviceDataBean : serviceDataBeans) {
                // A bean's unreadCount is the number of the user's unread rows with the same
                // serviceId, excluding del 2, not just its own state. One count query runs per
                // bean. Example: three unread device-status rows each get unreadCount 3.
                serviceDataBean.setUnreadCount(serviceNumDao.queryBuilder().where(ServiceNumDao.Properties.UserId.eq(userId)
                        , ServiceNumDao.Properties.ServiceId.eq(serviceDataBean.getServiceId())
                        , ServiceNumDao.Properties.Del.notEq(2)
                        , ServiceNumDao.Properties.IsReaded.eq(false)).count());
            }
        }
        result.addAll(serviceDataBeans);
        if (null != result) {
            for (ServiceDataBean serviceDataBean : result) {
                LogX.d(LOG_TAG, "queryServiceNum:serviceDataBean.toString()=" + serviceDataBean.toString());
            }
        }
        return result;
    }


    /**
     * Returns device-status and server rows of the current user in one list, newest UpdateTime
     * first, excluding del 2 rows. Each bean gets the same per-service unread count as in
     * queryServiceNum.
     */
    public List<ServiceDataBean> queryServiceNumOrderByTime(int offset, int limit) {
        List<ServiceDataBean> result = new ArrayList<ServiceDataBean>();
        String userId = "";
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        if (null != userBean) {
            userId = userBean.userId;
        }

        if (TextUtils.isEmpty(userId)) {
            userId = "-1";
        }
        LogX.d(LOG_TAG, "queryServiceNum:userId=" + userId);
        List<ServiceDataBean> deviceStatusLocalNew = new ArrayList<ServiceDataBean>();
        List<ServiceNum> serviceNumsLocal = new ArrayList<ServiceNum>();

        serviceNumsLocal = serviceNumDao.queryBuilder().where(ServiceNumDao.Properties.UserId.eq(userId)
                , ServiceNumDao.Properties.Del.notEq(2))
                .orderDesc(ServiceNumDao.Properties.UpdateTime).list();


        if (null != serviceNumsLocal && serviceNumsLocal.size() > 0) {
            Gson gson = new Gson();
            for (ServiceNum serviceNum : serviceNumsLocal) {
                ServiceDataBean serviceDataBean;
                // serviceType decides the conversion: -1 builds the bean by hand, and any other
                // value parses the stored JSON.
                if (serviceNum.getServiceType() == -1) {//设备状态
                    serviceDataBean = new ServiceDataBean();
                    serviceDataBean.setId(serviceNum.getId());
                    serviceDataBean.setServiceId(serviceNum.getServiceId());
                    serviceDataBean.setServiceName("设备状态");
                    serviceDataBean.setMessageId(serviceNum.getMessageId());
                    serviceDataBean.setMessageTitle(serviceNum.getContent());
                    serviceDataBean.setUpdateTime(serviceNum.getUpdateTime());
                    serviceDataBean.setModelId(serviceNum.getModelId());
                    deviceStatusLocalNew.add(serviceDataBean);
                } else {//服务号
                    serviceDataBean = gson.fromJson(serviceNum.getContent(), ServiceDataBean.class);
                    serviceDataBean.setId(serviceNum.getId());
                    deviceStatusLocalNew.add(serviceDataBean);
                    LogX.d(LOG_TAG, "queryServiceNum:serviceNumsLocal.toString()=" + serviceNum.toString());
                }

                LogX.d(LOG_TAG, "queryServiceNum:deviceStatusLocal.toString()=" + serviceNum.toString());
            }
        }

        if (null != deviceStatusLocalNew && deviceStatusLocalNew.size() > 0) {
            for (ServiceDataBean serviceDataBean : deviceStatusLocalNew) {
                serviceDataBean.setUnreadCount(serviceNumDao.queryBuilder().where(ServiceNumDao.Properties.UserId.eq(userId)
                        , ServiceNumDao.Properties.ServiceId.eq(serviceDataBean.getServiceId())
                        , ServiceNumDao.Properties.Del.notEq(2)
                        , ServiceNumDao.Properties.IsReaded.eq(false)).count());
            }
        }
        result.addAll(deviceStatusLocalNew);

        return result;
    }

    /**
     * Messages of one serviceId for the current user, newest first, excluding del 2 rows. An empty
     * serviceId returns an empty list. Here the branch is chosen by the serviceId "-1", not by
     * serviceType.
     */
    public List<ServiceDataBean> queryServiceNumByServiceId(String serviceId) {
        List<ServiceDataBean> result = new ArrayList<ServiceDataBean>();
        if (TextUtils.isEmpty(serviceId)) {
            return result;
        }
        String userId = "";
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        if (null != userBean) {
            userId = userBean.userId;
        }

        if (TextUtils.isEmpty(userId)) {
            userId = "-1";
        }
        List<ServiceDataBean> deviceStatusLocalNew = new ArrayList<ServiceDataBean>();
        List<ServiceNum> serviceNumsLocal = serviceNumDao.queryBuilder().where(ServiceNumDao.Properties.UserId.eq(userId)
                , ServiceNumDao.Properties.ServiceId.eq(serviceId)
                , ServiceNumDao.Properties.Del.notEq(2))
                .orderDesc(ServiceNumDao.Properties.UpdateTime).list();

        if (null != serviceNumsLocal && serviceNumsLocal.size() > 0) {
            Gson gson = new Gson();
            for (ServiceNum serviceNum : serviceNumsLocal) {
                String sid = serviceNum.getServiceId();
                switch (sid) {
                    case "-1":
                        ServiceDataBean serviceDataBean = new ServiceDataBean();
                        serviceDataBean.setId(serviceNum.getId());
                        serviceDataBean.setServiceId(serviceNum.getServiceId());
                        serviceDataBean.setServiceName("设备状态");
                        serviceDataBean.setMessageId(serviceNum.getMessageId());
                        serviceDataBean.setMessageTitle(serviceNum.getContent());
                        serviceDataBean.setUpdateTime(serviceNum.getUpdateTime());
                        serviceDataBean.setModelId(serviceNum.getModelId());
                        deviceStatusLocalNew.add(serviceDataBean);
                        break;
                    default:
                        serviceDataBean = gson.fromJson(serviceNum.getContent(), ServiceDataBean.class);
                        serviceDataBean.setId(serviceNum.getId());
                        deviceStatusLocalNew.add(serviceDataBean);
                        break;
                }

                LogX.d(LOG_TAG, "queryServiceNumByServiceId:serviceNumsLocal.toString()=" + serviceNum.toString());
            }
        }
        result.addAll(deviceStatusLocalNew);
        if (null != result) {
            for (ServiceDataBean serviceDataBean : result) {
                LogX.d(LOG_TAG, "queryServiceNumByServiceId:serviceDataBean.toString()=" + serviceDataBean.toString());
            }
        }
        return result;
    }

    /**
     * Marks every device-status row (serviceId "-1") of the current user that is not del 2 as
     * read, in one transaction. SERVICE_NUM is signalled even when no row changed.
     */
    public void setAllDeviceServiceNumHasRead() {
        String userId = "";
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        if (null != userBean) {
            userId = userBean.userId;
        }

        if (TextUtils.isEmpty(userId)) {
            userId = "-1";
        }
        List<ServiceNum> serviceNums = serviceNumDao.queryBuilder().where(ServiceNumDao.Properties.UserId.eq(userId)
                , ServiceNumDao.Properties.ServiceId.eq("-1")
                , ServiceNumDao.Properties.Del.notEq(2)).list();
        if (null != serviceNums && serviceNums.size() > 0) {
            for (ServiceNum serviceNum : serviceNums) {
                serviceNum.setIsReaded(true);
            }
            serviceNumDao.updateInTx(serviceNums);
        }
        trigger(TableName.SERVICE_NUM);
    }

    /**
     * Same as setAllDeviceServiceNumHasRead, for any serviceId. An empty id returns without
     * notifying.
     */
    public void setServiceNumHasRead(String serviceId) {
        if (TextUtils.isEmpty(serviceId)) {
            return;
        }
        String userId = "";
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        if (null != userBean) {
            userId = userBean.userId;
        }

        if (TextUtils.isEmpty(userId)) {
            userId = "-1";
        }
        List<ServiceNum> serviceNums = serviceNumDao.queryBuilder().where(ServiceNumDao.Properties.UserId.eq(userId)
                , ServiceNumDao.Properties.ServiceId.eq(serviceId)
                , ServiceNumDao.Properties.Del.notEq(2)).list();
        if (null != serviceNums && serviceNums.size() > 0) {
            for (ServiceNum serviceNum : serviceNums) {
                serviceNum.setIsReaded(true);
            }
            serviceNumDao.updateInTx(serviceNums);
        }
        trigger(TableName.SERVICE_NUM);
    }

    //设置未读消息为已读
    public void setServiceNumDetailRead(long id) {
        // Marks one row read by primary key, whoever owns it.
        ServiceNum serviceNum = serviceNumDao.queryBuilder().where(ServiceNumDao.Properties.Id.eq(id)).unique();
        if (null != serviceNum) {
            serviceNum.setIsReaded(true);
            serviceNumDao.updateInTx(serviceNum);
        }
        trigger(TableName.SERVICE_NUM);
    }

    /**
     * del 1 hides the service's messages from queryServiceNum(0) but keeps them in
     * queryServiceNum(1) and the other lists, which exclude only del 2.
     */
    public void delServiceNumInHome(String serviceId) {
        if (TextUtils.isEmpty(serviceId)) {
            return;
        }
        String userId = "";
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        if (null != userBean) {
            userId = userBean.userId;
        }

        if (TextUtils.isEmpty(userId)) {
            userId = "-1";
        }
        List<ServiceNum> serviceNums = serviceNumDao.queryBuilder().where(ServiceNumDao.Properties.UserId.eq(userId)
                , ServiceNumDao.Properties.ServiceId.eq(serviceId)
                , ServiceNumDao.Properties.Del.notEq(2)).list();
        if (null != serviceNums && serviceNums.size() > 0) {
            for (ServiceNum serviceNum : serviceNums) {
                serviceNum.setDel(1);
            }
            serviceNumDao.updateInTx(serviceNums);
        }
        trigger(TableName.SERVICE_NUM);
    }

    /**
     * del 2 removes the rows from every list and every unread count without deleting them from the
     * table.
     */
    public void delServiceNumInServiceList(String serviceId) {
        if (TextUtils.isEmpty(serviceId)) {
            return;
        }
        String userId = "";
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        if (null != userBean) {
            userId = userBean.userId;
        }

        if (TextUtils.isEmpty(userId)) {
            userId = "-1";
        }
        List<ServiceNum> serviceNums = serviceNumDao.queryBuilder().where(ServiceNumDao.Properties.UserId.eq(userId)
                , ServiceNumDao.Properties.ServiceId.eq(serviceId)
                , ServiceNumDao.Properties.Del.notEq(2)).list();
        if (null != serviceNums && serviceNums.size() > 0) {
            for (ServiceNum serviceNum : serviceNums) {
                serviceNum.setDel(2);
            }
            serviceNumDao.updateInTx(serviceNums);
        }
        trigger(TableName.SERVICE_NUM);
    }

    //删除消息
    public void delServiceNumMessage(long id) {
        String userId = "";
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        if (null != userBean) {
            userId = userBean.userId;
        }

        if (TextUtils.isEmpty(userId)) {
        }
        // Marks one row del 2 by primary key, whoever owns it.
        ServiceNum serviceNum = serviceNumDao.queryBuilder().where(ServiceNumDao.Properties.Id.eq(id)).unique();
        if (null != serviceNum) {
            serviceNum.setDel(2);
            serviceNumDao.updateInTx(serviceNum);
        }
        trigger(TableName.SERVICE_NUM);
    }

    //删除消息
    public void delServiceNumMessage(String messageId) {
        // Marks every row with this messageId del 2, for all users, with each update in its own
        // transaction.
        List<ServiceNum> listServiceNum = serviceNumDao.queryBuilder().where(ServiceNumDao.Properties.MessageId.eq(messageId)).list();
        if (null != listServiceNum && null != listServiceNum && listServiceNum.size() > 0) {
            for (int i = 0; i < listServiceNum.size(); i++) {
                ServiceNum serviceNum = listServiceNum.get(i);
                if (null != serviceNum) {
                    serviceNum.setDel(2);
                    serviceNumDao.updateInTx(serviceNum);
                }
            }
        }
        trigger(TableName.SERVICE_NUM);
    }


    //更新数据
    public void updateServiceNumMessage(String messageId, String content) {
        // Replaces the content of every row with this messageId and stamps a new receivedTime. del
        // and read state are kept, unlike the row replacement in insertContentServiceNum.
        List<ServiceNum> listServiceNum = serviceNumDao.queryBuilder().where(ServiceNumDao.Properties.MessageId.eq(messageId)).list();
        if (null != listServiceNum && null != listServiceNum && listServiceNum.size() > 0) {
            for (int i = 0; i < listServiceNum.size(); i++) {
                ServiceNum serviceNum = listServiceNum.get(i);
                if (null != serviceNum) {
                    serviceNum.setContent(content);
                    String receivedTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
                    serviceNum.setReceivedTime(receivedTime);
                    serviceNumDao.updateInTx(serviceNum);
                }
            }
        }
        trigger(TableName.SERVICE_NUM);
    }

    /**
     * Counts the current user's unread rows that are not del 2, across both service types.
     */
    public long getUnreadServiceNum() {
        long result = 0;
        String userId = "";
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        if (null != userBean) {
            userId = userBean.userId;
        }

        if (TextUtils.isEmpty(userId)) {
            userId = "-1";
        }
        result = serviceNumDao.queryBuilder().where(ServiceNumDao.Properties.UserId.eq(userId)
                , ServiceNumDao.Properties.IsReaded.eq(false)
                , ServiceNumDao.Properties.Del.notEq(2)).count();

        return result;
    }

    /**
     * Returns the first unread row of this serviceType that is not del 2, ordered by MessageId
     * descending, or null. MessageId is a String, so the order compares text: "9" sorts above
     * "10".
     */
    public ServiceNum getLatestService(int serviceType) {
        ServiceNum serviceNum = null;
        String userId = "";
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        if (null != userBean) {
            userId = userBean.userId;
        }

        if (TextUtils.isEmpty(userId)) {
            userId = "-1";
        }
        List<ServiceNum> list = serviceNumDao.queryBuilder().where(ServiceNumDao.Properties.UserId.eq(userId)
                , ServiceNumDao.Properties.IsReaded.eq(false)
                , ServiceNumDao.Properties.ServiceType.eq(serviceType)
                , ServiceNumDao.Properties.Del.notEq(2)).orderDesc(ServiceNumDao.Properties.MessageId).list();
        if (list != null && list.size() > 0) {
            serviceNum = list.get(0);
        }
        return serviceNum;
    }

    /**
     * 查询所有本地资源
     *
     * @return List<NativeResource>
     */
    public List<NativeResourceInfo> queryAllNativeRes() {
        // Returns the whole table, or null only when SQLException is raised.
        List<NativeResourceInfo> list = null;
        try {
            list = nativeResourceInfoDao.queryBuilder().list();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * One resource per sourceId is expected. Returns null when there is no match or on
     * SQLException.
     */
    public NativeResourceInfo getNativeResource(int sourceId) {
        NativeResourceInfo dbResource = null;
        try {
            dbResource = nativeResourceInfoDao.queryBuilder().where(NativeResourceInfoDao.Properties.SourceId.eq(sourceId)).unique();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return dbResource;
    }

    /**
     * Matches url as a substring of the stored Urls text. When several rows match, the first
     * returned wins.
     */
    public NativeResourceInfo getNativeResByUrl(String url) {
        NativeResourceInfo dbResource = null;
        try {
            List<NativeResourceInfo> list = nativeResourceInfoDao.queryBuilder().where(NativeResourceInfoDao.Properties.Urls.like("%" + url + "%")).list();
            if (null != list && list.size() > 0) {
                dbResource = list.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return dbResource;
    }


    /**
     * Failures in these resource writes are printed to the stack trace and are not reported to the
     * caller.
     */
    public void addNativeResource(NativeResourceInfo nativeResourceInfo) {
        try {
            nativeResourceInfoDao.insert(nativeResourceInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateNativeResource(NativeResourceInfo nativeResourceInfo) {
        try {
            nativeResourceInfoDao.update(nativeResourceInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteByResId(int sourceId) {
        try {
            NativeResourceInfo dbResource = nativeResourceInfoDao.queryBuilder().where(NativeResourceInfoDao.Properties.SourceId.eq(sourceId)).unique();
            nativeResourceInfoDao.delete(dbResource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts or overwrites the given families in one transaction. Rows not in the list are kept,
     * so dropping them takes deleteFamily.
     */
    public void saveFamily(List<Family> familyList) {
        if (null == familyList || familyList.size() == 0) {
            return;
        }
        familyDao.insertOrReplaceInTx(familyList);
    }


    /**
     * Returns true even when the user had no families, and false for an empty userId or on
     * SQLException.
     */
    public boolean deleteFamily(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        try {
            List<Family> familyList = familyDao.queryBuilder().where(FamilyDao.Properties.UserId.eq(userId)).list();
            if (familyList != null && !familyList.isEmpty()) {
                familyDao.deleteInTx(familyList);
            }
            return true;
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "ex:" + e.toString());
        }
        return false;
    }

    /**
     * Returns null for an empty userId or on SQLException, otherwise the user's families, possibly
     * an empty list.
     */
    public List<Family> getFamilyByUserId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        try {
            List<Family> familyList = familyDao.queryBuilder().where(FamilyDao.Properties.UserId.eq(userId)).list();
            return familyList;
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "ex:" + e.toString());
        }
        return null;
    }


}
