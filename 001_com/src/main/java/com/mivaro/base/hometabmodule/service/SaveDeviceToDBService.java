/*
 * Background worker that copies the device list held statically by HomePageDeviceFragment into the
 * local smart-device database. onHandleIntent builds one SmartDeviceInfo per non-null Device and
 * fills it from the device's own fields. It then adds fields from the first DeviceProduct whose
 * model id equals the device model, and saves the whole batch in one call. On Android 8.0 and
 * later, onCreate first moves the service to the foreground on its own notification channel.
 * Intents are handled one at a time on the IntentService worker thread.
 */
package com.mivaro.base.hometabmodule.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.mivaro.base.hometabmodule.ui.HomePageDeviceFragment;
import com.mivaro.smarthome.bean.devicemodel.Device;
import com.mivaro.smarthome.bean.devicemodel.DeviceProduct;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.utils.DevicesUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NumFormatUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SaveDeviceToDBService extends IntentService {
    /**
     * @param name Used to name the worker thread, important only for debugging.
     */
    public SaveDeviceToDBService(String name) {
        super(name);
    }
    /**
     * Used as both the id and the user-visible name of the notification channel created in
     * onCreate.
     */
    public String CHANNEL_ID_STRING = "service_SaveDeviceToDB";

    /**
     * No-argument constructor, which the platform needs to instantiate the service; it names the
     * worker thread.
     */
    public SaveDeviceToDBService() {
        super("SaveDeviceToDBService");
    }
    @Override
    public void onCreate() {
        super.onCreate();
        //Android 8.0及以上：创建通知渠道并以前台服务运行
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_STRING, CHANNEL_ID_STRING, NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID_STRING)
                    .build();
            // Posts an empty notification with id 1 so the service keeps running as a foreground
            // service while it writes to the database.
            startForeground(1, notification);
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        try {
            // The new rows are collected here and written only after the loop finishes.
            List<SmartDeviceInfo> deviceList = new ArrayList();
            // The size is read again on each pass, so the loop follows the live static list rather
            // than a copy.
            for (int i = 0; i < ListUtils.getSize(HomePageDeviceFragment.deviceList); i++) {
                Device device = HomePageDeviceFragment.deviceList.get(i);
                if (device != null) {
                    SmartDeviceInfo dbInfo = new SmartDeviceInfo();
                    // icon
                    dbInfo.setCategoryIcon(device.getCategoryIconUrl());
                    // iconId
                    dbInfo.setCategoryId(device.getCategoryId());
                    // isConnected
                    dbInfo.setIsConnected("1".equals(device.getOnline()));
                    // deviceCode
                    dbInfo.setDeviceCategory(device.getModel());
                    // deviceId
                    dbInfo.setDeviceId(device.getId());
                    // statusSetTime
                    dbInfo.setDeviceStateSetDate(new Date());
                    // remoteStatusSetTime
                    dbInfo.setRemoteStateSetDate(new Date());
                    //statusSet
                    String attrStatus = DevicesUtil.getStatus(device.getStatus(), device.getId());
                    // The same status string goes to both the local and the remote state, for the
                    // same reason.
                    dbInfo.setDeviceStateSet(attrStatus);
                    // remoteStatusSet
                    dbInfo.setRemoteStateSet(attrStatus);
                    // status
                    dbInfo.setDeviceStatus(device.getP1());
                    // familyId
                    dbInfo.setFamilyId(device.getFId());
                    // groupName
                    dbInfo.setGName(device.getgName());
                    // groupId
                    dbInfo.setGroupId(NumFormatUtils.stringToInt(device.getGId()));
                    // gwId
                    dbInfo.setGwId(device.getGwId());
                    // listStatus
                    dbInfo.setListStatus(device.getP1());
                    // nickName
                    dbInfo.setNickName(device.getName());
                    // order4Family
                    dbInfo.setOrder4Family(device.getOrder4Family());
                    // order4Group
                    dbInfo.setOrder4Group(device.getOrder4Group());
                    // push
                    dbInfo.setPush(device.getPush());
                    // remotePic
                    dbInfo.setRemotePic(device.getModelIconUrl());
                    // type
                    dbInfo.setReserve3(device.getType());

                    // Linear search over the product catalogue for this device's model. Devices
                    // with no matching product are still saved, with the product-derived fields
                    // left at their defaults.
                    for (int j = 0; j < ListUtils.getSize(HomePageDeviceFragment.deviceProductList); j++) {
                        DeviceProduct deviceProduct = HomePageDeviceFragment.deviceProductList.get(j);
                        if (deviceProduct != null && deviceProduct.getModelId().equals(device.getModel())) {
                            // urlType
                            dbInfo.setUrlType(deviceProduct.getPanelUrlType());
                            // templateId
                            dbInfo.setTemplateId(deviceProduct.getTemplateId());
                            // isSupport
                            dbInfo.setIsSupport(deviceProduct.isSupport());
                            // statusFlag
                            dbInfo.setStatusFlag(deviceProduct.getStatusFlag());
                            // reserve4
                            dbInfo.setReserve4(deviceProduct.getRnFileUrl());
                            // reserve2
                            dbInfo.setReserve2(deviceProduct.getPanelPassportFlag());
                            // remoteVersion
                            dbInfo.setRemoteVersion(deviceProduct.getVersionNum());
                            // remoteUri
                            dbInfo.setRemoteUri(deviceProduct.getPanelRedirectUrl());
                            // panelFlag
                            dbInfo.setPanelFlag(deviceProduct.getPanelFlag());
                            // modelName
                            dbInfo.setModelName(DevicesUtil.convert2ModelName(deviceProduct.getSkuCodeList()));
                            // name
                            dbInfo.setName(deviceProduct.getModelName());
                            // Stops at the first match, so if several products share a model id
                            // the earliest one in the list wins.
                            break;
                        }
                    }
                    deviceList.add(dbInfo);
                }
            }
            // Written as a single batch, even when the list is empty.
            SmartDeviceManager.getSingleton().saveSmartDeviceInfoList(deviceList);
        }catch (Exception e){
            // Any exception thrown before the save abandons the whole batch, so nothing from this
            // intent is stored; only the message is logged.
            LogX.e("SaveDeviceToDBService",e.getMessage());
        }
    }
}
