/*
 * Keeps the local device table in step with device state and tells listeners about changes through
 * the default EventBus. Every method gets a fresh DAO through getSmartDeviceInfoDao and looks rows
 * up by the DeviceId column, or by FamilyId in one case. It changes the row in memory and writes
 * it back with update. Events are posted only after that write, so subscribers that reread the
 * table see the new values. Each device keeps two state strings, a local set and a remote set,
 * each with its own date; doWithDeviceStatus parses the remote set to fill DeviceStatus. The
 * methods differ in how they treat zero or several matching rows, as noted on each.
 */
package com.mivaro.smarthome.db.manager;

import android.database.SQLException;
import android.text.TextUtils;

import com.mivaro.smarthome.bean.DeviceStateBean;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.db.BaseDBManageUtils;
import com.mivaro.smarthome.db.SmartDeviceInfoDao;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.event.device.DeleteDeviceEvent;
import com.mivaro.smarthome.event.device.ModifyDeviceNameEvent;
import com.mivaro.smarthome.event.deviceState.DeviceOnlineEvent;
import com.mivaro.smarthome.event.deviceState.DeviceStateEvent;
import com.mivaro.smarthome.event.deviceState.HomeDeviceChangeEvent;
import com.mivaro.smarthome.exception.DBException;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The single shared instance is reached through getSingleton; the private constructor blocks any
 * other instance.
 */
public class SmartDeviceManager {

    private static final String LOG_TAG = "SmartDeviceManager";

    public static final int DB_HANDLER_TAG = 987;

    private SmartDeviceManager(){
    }

    /**
     * The instance is built when SingletonClassInstance is first loaded, which the JVM does once,
     * on the first call here.
     */
    public static SmartDeviceManager getSingleton() {
        return SingletonClassInstance.instance;
    }

    public static class SingletonClassInstance {
        private static final SmartDeviceManager instance = new SmartDeviceManager();

        private SingletonClassInstance() {
        }
    }

    /**
     * Asks BaseDBManageUtils for the DAO session on every call using the SDK context, so
     * SnSdkManager must already hold a context before any method of this class runs.
     */
    public SmartDeviceInfoDao getSmartDeviceInfoDao() {
        return BaseDBManageUtils.getDaoSession(SnSdkManager.getInstance().getContext()).getSmartDeviceInfoDao();
    }

    /**
     * Removes every device row; a failure is only logged, so callers cannot tell it apart from
     * success.
     */
    public void clearAllDevices() {
        try {
            getSmartDeviceInfoDao().deleteAll();
        } catch (Exception e) {
            LogX.e(LOG_TAG, "deleteAllsmartDeviceInfo SQLException:" + e.toString());
        }
    }


    /**
     * Deletes only when exactly one row has this id; zero or several matches leave the table
     * untouched and return false. DeleteDeviceEvent is posted after the delete, so a subscriber
     * that rereads the table no longer finds the device.
     */
    public boolean deleteDeviceById(String id) {
        try {
            List<SmartDeviceInfo> infos = getSmartDeviceInfoDao().queryBuilder().where(
                    SmartDeviceInfoDao.Properties.DeviceId.eq(id)).list();
            if (infos != null && infos.size() == 1) {
                getSmartDeviceInfoDao().deleteInTx(infos.get(0));
                DeleteDeviceEvent deleteDeviceEvent = new DeleteDeviceEvent();
                deleteDeviceEvent.setDeviceid(id);
                EventBus.getDefault().post(deleteDeviceEvent);
                return true;
            }
        } catch (Exception e) {
            LogX.e(LOG_TAG, "deleteAccDevRelationByAccountId SQLException:" + e.toString());
        }
        return false;
    }



    /**
     * 把本地状态集同步为上报状态集，返回该状态集
     */
    public String synchronousStateSet(final String deviceSn) {
        // The query runs outside the try, so its exceptions reach the caller. Only the single-row
        // case goes on; any other count returns null.
        List<SmartDeviceInfo> l = getSmartDeviceInfoDao().queryBuilder().where(
                SmartDeviceInfoDao.Properties.DeviceId.eq(deviceSn)).list();
        if (null != l && l.size() == 1) {
            try {
                SmartDeviceInfo smartDeviceInfo = l.get(0);
                // Copies the local set over the remote set and stamps the remote date. Afterwards
                // both sets read the same, and getRemoteStateSetByDeviceId returns the local
                // value.
                smartDeviceInfo.setRemoteStateSet(smartDeviceInfo.getDeviceStateSet());
                smartDeviceInfo.setRemoteStateSetDate(new Date());
                getSmartDeviceInfoDao().update(smartDeviceInfo);
                // Both events follow the update so listeners see the stored values. The returned
                // string is the local set that was just copied.
                EventBus.getDefault().post(new DeviceStateEvent(deviceSn));
                EventBus.getDefault().post(new HomeDeviceChangeEvent(deviceSn,1));
                return l.get(0).getDeviceStateSet();
            } catch (SQLException e) {
                LogX.e(LOG_TAG, "synchronousStateSet SQLException:" + e.toString());
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 同时更新本地状态集与上报状态集，并发送状态变化事件
     */
    public boolean updateStateSetByDeviceId(final String deviceSn, final String stateSet) {
        // Exactly one matching row is required; zero or several return false without writing
        // anything.
        List<SmartDeviceInfo> l = getSmartDeviceInfoDao().queryBuilder().where(
                SmartDeviceInfoDao.Properties.DeviceId.eq(deviceSn)).list();
        if (null != l && l.size() == 1) {
            try {
                SmartDeviceInfo smartDeviceInfo = l.get(0);
                // The row is serialized before any change so that needRefresh receives the old
                // state as JSON next to the new object.
                String strOldSmartDeviceInfo = GsonUtils.toJson(smartDeviceInfo);
                LogX.e(LOG_TAG, "updateStateSetByDeviceId:strStateSet---->"+stateSet);
                smartDeviceInfo.setDeviceStateSet(stateSet);
                smartDeviceInfo.setRemoteStateSet(stateSet);
                smartDeviceInfo.setDeviceStateSetDate(new Date());
                // Reading the local date back gives both dates the same instant instead of making
                // a second Date.
                smartDeviceInfo.setRemoteStateSetDate(smartDeviceInfo.getDeviceStateSetDate());

                // DeviceStatus is derived from the remote set, so this call must come after
                // setRemoteStateSet above.
                SmartDeviceInfo newSmartDevice = doWithDeviceStatus(smartDeviceInfo);



                getSmartDeviceInfoDao().update( newSmartDevice);

                // needRefresh returns true for any input as written, so the home change event is
                // posted on every successful update.
                if (needRefresh(strOldSmartDeviceInfo, newSmartDevice)) {
                    LogX.e(LOG_TAG, "updateStateSetByDeviceId : 发送设备状态变化事件");
                    EventBus.getDefault().post(new HomeDeviceChangeEvent(deviceSn,1));
                }else {
                    LogX.e(LOG_TAG, "updateStateSetByDeviceId : 状态没变，不发送通知");
                }

                // DeviceStateEvent is posted on every successful update whatever needRefresh says.
                // Any exception, including a malformed state JSON from doWithDeviceStatus, is
                // logged and ends in false.
                EventBus.getDefault().post(new DeviceStateEvent(deviceSn));
                return true;
            } catch (Exception e) {
                LogX.e(LOG_TAG, "updateStateSetByDeviceId Exception:" + e.toString());
                return false;
            }
        } else {
            return false;
        }
    }

    private boolean needRefresh(String strOldSmartDeviceInfo, SmartDeviceInfo newSmartDevice) {
        //目前总是发送事件，不比较新旧数据
        return true;
    }


    /**
     * Returns an empty string, never null, when no row matches or the remote set is null or empty,
     * so callers can test with isEmpty alone; unique() yields null when no row matches.
     */
    public String getRemoteStateSetByDeviceId(final String deviceSn) throws DBException {
        SmartDeviceInfo smartDeviceInfo = getSmartDeviceInfoDao().queryBuilder().where
                (SmartDeviceInfoDao.Properties.DeviceId.eq(deviceSn)).unique();
        if (smartDeviceInfo != null && !TextUtils.isEmpty(smartDeviceInfo.getRemoteStateSet())) {
            return smartDeviceInfo.getRemoteStateSet();
        } else {
            return "";
        }
    }

    /**
     * Same contract as getRemoteStateSetByDeviceId, but reads the local state set.
     */
    public String getDeviceStateSetByDeviceId(final String deviceSn) throws DBException {
        SmartDeviceInfo smartDeviceInfo = getSmartDeviceInfoDao().queryBuilder().where
                (SmartDeviceInfoDao.Properties.DeviceId.eq(deviceSn)).unique();
        if (smartDeviceInfo != null && !TextUtils.isEmpty(smartDeviceInfo.getDeviceStateSet())) {
            return smartDeviceInfo.getDeviceStateSet();
        } else {
            return "";
        }
    }

    @Deprecated
    public SmartDeviceInfo getSmartDeviceInfoByDeviceId(final String deviceSn) {
        // Null or empty ids return null without a query. Lookup errors are logged and also return
        // null, so null covers no row, a bad id and a failure alike.
        if (TextUtils.isEmpty(deviceSn)) {
            return null;
        }
        try {
            SmartDeviceInfo smartDeviceInfo = getSmartDeviceInfoDao().queryBuilder().where
                    (SmartDeviceInfoDao.Properties.DeviceId.eq(deviceSn)).unique();
            return smartDeviceInfo;
        } catch (Exception e) {
            LogX.e("DbSingleton", "e="+e);
            return null;
        }
    }

    public List<SmartDeviceInfo> getSmartDeviceInfoByFamilyId(String deviceId) {
        if(deviceId == null ){
            return null;
        }
        // Matches the argument against the FamilyId column, not DeviceId, and sorts by Id
        // ascending. A null argument returns null rather than an empty list.
        List<SmartDeviceInfo> l = getSmartDeviceInfoDao().queryBuilder().where(
                SmartDeviceInfoDao.Properties.FamilyId.eq(deviceId)).orderAsc(SmartDeviceInfoDao.Properties.Id).list();
        return l;
    }

    @Deprecated
    public boolean updateNickNameByMac(final String deviceSn, final String nickName) {
        try {
            List<SmartDeviceInfo> l = getSmartDeviceInfoDao().queryBuilder().where(
                    SmartDeviceInfoDao.Properties.DeviceId.eq(deviceSn)).list();
            // Every row with this DeviceId is renamed, with one update each. With no match nothing
            // is written, yet the event is still posted and true returned.
            for (SmartDeviceInfo smartDeviceInfo : l) {
                smartDeviceInfo.setNickName(nickName);
                getSmartDeviceInfoDao().update(smartDeviceInfo);
            }
            ModifyDeviceNameEvent event = new ModifyDeviceNameEvent();
            event.setDeviceId(deviceSn);
            event.setName(nickName);
            EventBus.getDefault().post(event);
            return true;
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "updateNickNameByMac SQLException:" + e.toString());
        }
        return false;
    }

    public List<SmartDeviceInfo> getSmartDeviceInfoByUserId(String loginId) {
        // No filter is applied: every stored device is returned, ordered by Id ascending.
        List<SmartDeviceInfo> list = getSmartDeviceInfoDao().queryBuilder().orderAsc(SmartDeviceInfoDao.Properties.Id).list();
        return list;
    }

    public void saveSmartDeviceInfoList(List<SmartDeviceInfo> list) {
        // Writes the whole list in one transaction; a row whose key already exists is replaced
        // rather than duplicated.
        getSmartDeviceInfoDao().insertOrReplaceInTx(list);
    }

    public boolean updateRemoteStateSetByDeviceId(String deviceId, String remoteStateSet) throws DBException {
        List<SmartDeviceInfo> l = getSmartDeviceInfoDao().queryBuilder().where(
                SmartDeviceInfoDao.Properties.DeviceId.eq(deviceId)).list();
        if (null == l) {
            return false;
        } else {
            // A result count other than one, zero included, throws DBException, while the other
            // updaters return false in that case.
            if (l.size() == 1) {
                try {
                    SmartDeviceInfo smartDeviceInfo = l.get(0);
                    smartDeviceInfo.setRemoteStateSet(remoteStateSet);
                    smartDeviceInfo.setRemoteStateSetDate(new Date());


                    // A malformed remote set makes the Gson parse throw. Only SQLException is
                    // caught here, so that error reaches the caller.
                    SmartDeviceInfo newSmartDevice = doWithDeviceStatus(smartDeviceInfo);


                    getSmartDeviceInfoDao().update(newSmartDevice);
                    EventBus.getDefault().post(new DeviceStateEvent(deviceId));
                    EventBus.getDefault().post(new HomeDeviceChangeEvent(deviceId,1));
                    return true;
                } catch (SQLException e) {
                    LogX.e(LOG_TAG, "updateRemoteStateSetByDeviceId SQLException:" + e.toString());
                    return false;
                }
            } else {
                throw new DBException("updateRemoteStateSetByDeviceId: found more device");
            }
        }
    }

    /**
     * Returns the same object after setting DeviceStatus from the first O_LIST_STATUS entry with a
     * non-empty value. Nothing changes when the remote set or the category is empty, or when the
     * parsed list is null or empty. If the list has entries but none qualifies, DeviceStatus
     * becomes an empty string. Example: entries [O_LIST_STATUS with an empty value, O_LIST_STATUS
     * "on"] give "on"; [A "1"] alone gives "".
     */
    private SmartDeviceInfo doWithDeviceStatus(SmartDeviceInfo smartDeviceInfo) {
        // 设备列表显示的状态取自上报状态集中 O_LIST_STATUS 的值，设置到 SmartDeviceInfo 的 DeviceStatus 中

        if (!TextUtils.isEmpty(smartDeviceInfo.getRemoteStateSet()) && !TextUtils.isEmpty(smartDeviceInfo.getDeviceCategory())) {
            PushType1ContentBean pushType1ContentBean = GsonUtils.getGson().fromJson(smartDeviceInfo.getRemoteStateSet(),PushType1ContentBean.class);
            if (pushType1ContentBean != null) {
                ArrayList<DeviceStateBean> stateSets = pushType1ContentBean.getStateSet();
                if (stateSets != null && stateSets.size() > 0) {
                    boolean hasValue = false;
                    // The break keeps the first qualifying entry; an O_LIST_STATUS entry with an
                    // empty value is skipped and the search goes on.
                    for (DeviceStateBean stateBean : stateSets) {
                        //查询o_list_status的值
                        if (!TextUtils.isEmpty(stateBean.getState()) && stateBean.getState().equals("O_LIST_STATUS") ) {
                            try {
                                if (!TextUtils.isEmpty(stateBean.getValue())) {
                                    smartDeviceInfo.setDeviceStatus(new String(stateBean.getValue().getBytes(), "utf-8"));
                                    LogX.i("updateStateSetByDeviceId",
                                            "O_LIST_STATUS----value=" + smartDeviceInfo.getDeviceStatus());
                                    hasValue = true;
                                    break;
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    if (!hasValue) {
                        smartDeviceInfo.setDeviceStatus("");
                    }
                }

            }
        }
        return smartDeviceInfo;
    }


    /**
     * 仅更新本地状态，不发往服务器
     */
    public boolean updateIsConnected(final String mac, boolean isNew) {

        try {
            // unique() gives null when no row has this id, and the method then returns false.
            SmartDeviceInfo smartDeviceInfo = getSmartDeviceInfoDao().queryBuilder().where
                    (SmartDeviceInfoDao.Properties.DeviceId.eq(mac)).unique();

            if (smartDeviceInfo == null) {
                return false;
            }

            boolean oldConnected = smartDeviceInfo.getIsConnected();
            // The row is written even when the flag is unchanged; only the event depends on a
            // change.
            smartDeviceInfo.setIsConnected(isNew);
            getSmartDeviceInfoDao().update(smartDeviceInfo);


            // Example: stored true and isNew false posts DeviceOnlineEvent; stored true and isNew
            // true posts nothing but still returns true.
            if (oldConnected != smartDeviceInfo.getIsConnected()) {
                LogX.e(LOG_TAG, "updateIsConnected : 发送设备在线变化事件");
                EventBus.getDefault().post(new DeviceOnlineEvent(mac));
            }else {
                LogX.e(LOG_TAG, "updateIsConnected : 在线状态没变，不发送通知");
            }

            return true;
        } catch (SQLException e) {
            LogX.d(LOG_TAG, "updateIsConnected:" + e.toString());
        }
        return false;
    }
}
