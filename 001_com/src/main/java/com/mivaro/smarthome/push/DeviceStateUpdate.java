/*
 * Holds two copies of a device state: a newly received one (new bean) and one stored in the
 * database (old bean). The update methods load the stored JSON, merge the new state into it with
 * merageWith, and write it back when the merge reports a change. The send methods broadcast the
 * old bean's JSON under "pushContext". Calling an update method first makes the send broadcast the
 * merged state; otherwise the send loads the stored device state itself. The rollback variant adds
 * a "cmd_fail" flag.
 */
package com.mivaro.smarthome.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.exception.DBException;
import com.mivaro.smarthome.exception.PushContentException;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.utils.LogX;

/**
 * 处理Push中的设备状态数据
 */
public class DeviceStateUpdate {

    private static final String LOG_TAG = DeviceStateUpdate.class.getSimpleName();
    private Context mContext;
    private Gson gson;
    /**
     * The incoming state; null when the JSON given to a constructor was null.
     */
    private PushType1ContentBean newPushType1ContentBean;
    /**
     * Set by the update methods or lazily by the send methods, and always the object that gets
     * broadcast.
     */
    private PushType1ContentBean oldPushType1ContentBean;


    /**
     * Only push infos of type 1 are accepted; anything else, or any missing piece, throws.
     */
    public DeviceStateUpdate(Push push) throws PushContentException {
        if (push == null || push.getPushInfo() == null
                || push.getPushInfo().getType() == null
                || !push.getPushInfo().getType().equals(1)) {
            throw new PushContentException(LOG_TAG);
        }

        gson = new Gson();

        newPushType1ContentBean = gson.fromJson(push.getPushInfo()
                .getContent(), PushType1ContentBean.class);
        this.mContext = push.getContext();
    }

    /**
     * Unlike the Push constructor, this one and the String one below do no validation; invalid
     * JSON surfaces as an unchecked Gson exception.
     */
    public DeviceStateUpdate(Context context,
                             PushType1ContentBean pushType1ContentBean) throws PushContentException {
        gson = new Gson();

        newPushType1ContentBean = pushType1ContentBean;
        this.mContext = context;
    }

    public DeviceStateUpdate(Context context, String msg) throws PushContentException {
        gson = new Gson();

        newPushType1ContentBean = gson.fromJson(msg, PushType1ContentBean.class);
        this.mContext = context;
    }

    /**
     * 从push推送的数据更新DB中设备状态数据
     */
    public boolean updateDeviceStateFromCloudToDB() {
        // A device id (modId) is required to find the stored row.
        if (newPushType1ContentBean == null || TextUtils.isEmpty(newPushType1ContentBean.getModId())) {
            return false;
        }
        // 获取DB中的设备状态数据
        String deviceId = newPushType1ContentBean.getModId();
        try {
            String deviceState = DbSingleton
                    .getSingleton().getDeviceStateSetByDeviceId(deviceId);
            if (deviceState == null || "".equals(deviceState)) {
                return false;
            }
            oldPushType1ContentBean = gson.fromJson(deviceState, PushType1ContentBean.class);
            // A flag of -1 rejects the push, 1 means the state changed and is saved, and any other
            // value succeeds without a write.
            int flag = oldPushType1ContentBean.merageWith(newPushType1ContentBean);
            if (flag == -1) {
                return false;
            } else if (flag == 1) {// 更新新的设备状态数据到DB
                DbSingleton.getSingleton()
                        .updateStateSetByDeviceId(deviceId, gson.toJson(oldPushType1ContentBean));
            }
            return true;
        } catch (Exception e) {
            LogX.e(LOG_TAG, "" + e.getMessage());
            return false;
        }
    }

    /**
     * 从push推送的数据更新DB中远程设备状态数据
     */
    public boolean updateRemoteStateSetFromRemoteToDB() {
        // Unlike updateDeviceStateFromCloudToDB, this method does not check for an empty modId
        // before the lookup.
        if (newPushType1ContentBean == null) {
            return false;
        }
        // 获取DB中的设备状态数据
        String deviceId = newPushType1ContentBean.getModId();
        try {
            String deviceState = DbSingleton
                    .getSingleton().getRemoteStateSetByDeviceId(deviceId);
            if (deviceState == null || "".equals(deviceState)) {
                return false;
            }
            // The old bean stays set even when the merge is rejected, so a following send
            // broadcasts the unmerged stored state.
            oldPushType1ContentBean = gson.fromJson(deviceState, PushType1ContentBean.class);
            int flag = oldPushType1ContentBean.merageWith(newPushType1ContentBean);
            if (flag == -1) {
                return false;
            } else if (flag == 1) {// 更新新的设备状态数据到DB
                DbSingleton.getSingleton()
                        .updateRemoteStateSetByDeviceId(deviceId, gson.toJson(oldPushType1ContentBean));
            }
            return true;
        } catch (Exception e) {
            LogX.e(LOG_TAG, "" + e.getMessage());
            return false;
        }
    }

    /**
     * 广播发送设备状态数据
     */
    public void sendDeviceStateSetToRemote() {
        // With no update done beforehand, the stored device state, not the remote state, is loaded
        // and broadcast as is.
        if (oldPushType1ContentBean == null) {
            if (newPushType1ContentBean == null) {
                return;
            }

            // 获取DB中的设备状态数据
            String deviceId = newPushType1ContentBean.getModId();
            try {
                String deviceState = DbSingleton
                        .getSingleton().getDeviceStateSetByDeviceId(deviceId);
                if (deviceState == null || "".equals(deviceState)) {
                    return;
                }
                oldPushType1ContentBean = gson.fromJson(deviceState, PushType1ContentBean.class);
                // A stored state with an empty stateSet is not broadcast.
                if (oldPushType1ContentBean.getStateSet() == null || oldPushType1ContentBean.getStateSet().size() == 0) {
                    return;
                }

            } catch (DBException e) {
                e.printStackTrace();
                return;
            }
        }


        String msg = gson.toJson(oldPushType1ContentBean);
        // Nothing is sent unless the state names a device.
        if (msg != null && oldPushType1ContentBean != null && oldPushType1ContentBean.getModId() != null && !"".equals(oldPushType1ContentBean.getModId())) {
            Intent broadIntent = new Intent(
                    "com.mivaro.smarthome.host");
            broadIntent.putExtra("pushContext", msg.toString());
            LogX.e("sendDeviceStateSetToRemote", "BROADCAST_HOST_TO_CLIENT msg:" + msg.toString());
            mContext.sendBroadcast(broadIntent);
            LogX.d("DeviceStateUpdate", "---xyg----msg====" + msg.toLowerCase());

        }
    }
    /**
     * 广播发送设备状态数据 for 命令失败
     */
    public void sendDeviceStateSetToRemoteForStateRollack()
    {
        if (oldPushType1ContentBean == null) {
            if (newPushType1ContentBean == null) {
                return;
            }

            // 获取DB中的设备状态数据
            String deviceId = newPushType1ContentBean.getModId();
            try {
                String deviceState = DbSingleton
                        .getSingleton().getDeviceStateSetByDeviceId(deviceId);
                if (deviceState == null || "".equals(deviceState)) {
                    return;
                }
                oldPushType1ContentBean = gson.fromJson(deviceState, PushType1ContentBean.class);
                if (oldPushType1ContentBean.getStateSet() == null || oldPushType1ContentBean.getStateSet().size() == 0) {
                    return;
                }

            } catch (DBException e) {
                e.printStackTrace();
                return;
            }
        }

        String msg = gson.toJson(oldPushType1ContentBean);
        if (msg != null && oldPushType1ContentBean != null && oldPushType1ContentBean.getModId() != null && !"".equals(oldPushType1ContentBean.getModId())) {
            Intent broadIntent = new Intent(
                    "com.mivaro.smarthome.host");
            broadIntent.putExtra("pushContext", msg.toString());
            broadIntent.putExtra("cmd_fail", true);

            mContext.sendBroadcast(broadIntent);
            LogX.d("DeviceStateUpdate", "---xyg----msg====" + msg.toLowerCase());

        }
    }
}
