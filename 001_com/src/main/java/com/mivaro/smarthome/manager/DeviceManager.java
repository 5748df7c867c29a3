/*
 * Opens device-related screens and reads and renames device rows in the local device table. Every
 * database access goes through getSmartDeviceInfoDao, which builds the DAO from the context stored
 * in SnSdkManager, so SnSdkManager must hold a context before any database method runs. Renaming
 * updates every row with the given device id and then posts a ModifyDeviceNameEvent on the default
 * EventBus so subscribers can refresh.
 */
package com.mivaro.smarthome.manager;

import android.app.Activity;
import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.smarthome.commonactivity.CommonEditNameActivity;
import com.mivaro.smarthome.db.BaseDBManageUtils;
import com.mivaro.smarthome.db.SmartDeviceInfoDao;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.event.device.ModifyDeviceNameEvent;
import com.mivaro.smarthome.ui.fragment.ShareControlActivity;
import com.mivaro.smarthome.utils.LogX;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 设备跳转管理类
 * 所有跳转到设备的操作必须使用这个类实现<br>
 * <li>
 * 在这个类中添加了对设备处理的操作<br>
 * 跳转到修改设备名称<br>
 */
public class DeviceManager {
    private static final String LOG_TAG = DeviceManager.class.getSimpleName();

    public static class SingletonClassInstance {
        private static final DeviceManager instance = new DeviceManager();

        private SingletonClassInstance() {}
    }

    public static DeviceManager getSingleton() {
        return SingletonClassInstance.instance;
    }

    /**
     * 跳转到设备分享页面
     *
     * @param context
     */
    public static void shareDevice(Activity context, Bundle bundle) {
        // The bundle is forwarded as given, so the share screen receives exactly the extras the
        // caller put in it.
        Intent intent = new Intent(context, ShareControlActivity.class);

        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    /**
     * 显示设备详情
     * isPanel 不为null时作为"ispanel"参数传入
     * @param activity
     */
    public static void showDeviceDetail(Activity activity,String deviceId,Boolean isPanel) {
        // With a null isPanel the "ispanel" extra is left out entirely, so the detail screen finds
        // no key rather than false. Passing Boolean.FALSE puts "ispanel"=false.
        if(isPanel!=null){
            Intent intent = new Intent(activity, DeviceManageDetialsActivity.class);
            intent.putExtra("deviceId", deviceId);
            intent.putExtra("ispanel", isPanel);
            activity.startActivity(intent);
        }else {
            Intent intent = new Intent(activity, DeviceManageDetialsActivity.class);
            intent.putExtra("deviceId", deviceId);
            activity.startActivity(intent);
        }
    }

    /**
     * 根据设备id，从数据库取出信息
     * @param deviceId
     * @return
     */
    public SmartDeviceInfo getSmartDeviceInfoByDeviceId(String deviceId) {
        // A null or empty id returns null without touching the database.
        if(TextUtils.isEmpty(deviceId)) return null;
        SmartDeviceInfo mDeviceInfo = null;
        try {
            // unique expects at most one row per device id. Any exception from the query is logged
            // and null is returned, so null means either not found or failed.
            mDeviceInfo = getSmartDeviceInfoDao().queryBuilder().where(SmartDeviceInfoDao.Properties.DeviceId.eq(deviceId)).unique();
        } catch (Exception e) {
            LogX.e("DbSingleton", "e=" + e);
        }
        return mDeviceInfo;
    }


    /**
     * 得到smarthome数据库lib库的database
     *
     * @return
     */
    public SmartDeviceInfoDao getSmartDeviceInfoDao() {
        // The context comes from SnSdkManager, so SnSdkManager.init must already have run.
        return BaseDBManageUtils
                .getDaoSession(SnSdkManager.getInstance().getContext()).getSmartDeviceInfoDao();
    }


    /**
     * 跳转到编辑修改设备名称页面
     *
     * @param activity
     * @param requestCode
     * @param deviceName
     * @param title
     */

    public void gotoCommonEditNameActivity(Activity activity, int requestCode,
                                           String deviceName, String title, String hint) {
        Intent intent = new Intent(activity, CommonEditNameActivity.class);
        intent.putExtra("name", deviceName);
        intent.putExtra("title", title);
        intent.putExtra("hint", hint);
        // The edited name comes back in the caller's onActivityResult under the given requestCode.
        activity.startActivityForResult(intent, requestCode);

    }
    /**
     *修改数据库昵称，并发送通知，目的（就是修改新的昵称后，不调用接口，本地直接修改）
     */
    public boolean updateNickNameByMac(String mac, String nickName) {
        try {
            // Matches on the DeviceId column using the mac argument. Every matching row is
            // renamed, and with zero matches the event is still posted and true is returned.
            List<SmartDeviceInfo> SmartDeviceInfoList = DeviceManager.getSingleton().getSmartDeviceInfoDao()
                    .queryBuilder()
                    .where(SmartDeviceInfoDao.Properties.DeviceId.eq(mac)).list();
            for (SmartDeviceInfo sn : SmartDeviceInfoList) {
                sn.setNickName(nickName);
                DeviceManager.getSingleton().getSmartDeviceInfoDao().update(sn);
            }
            //发送修改设备名称的通知
            ModifyDeviceNameEvent modifyDeviceNameEvent = new ModifyDeviceNameEvent();
            modifyDeviceNameEvent.setDeviceId(mac);
            modifyDeviceNameEvent.setName(nickName);
            LogX.d("Rename", nickName);
            // The event is posted after the updates, so a subscriber that rereads the table sees
            // the new name.
            EventBus.getDefault().post(modifyDeviceNameEvent);
            return true;
        } catch (SQLException e) {
            LogX.e(LOG_TAG, "updateNickNameByMac SQLException:" + e.toString());
            return false;
        }
    }
}
