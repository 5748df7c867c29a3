/*
 * Builds MQTT topic names for this Android device, the logged-in user and the user's devices, and
 * hands the unsubscribe lists to MqttDeviceUtils. getDeviceTopicNames supplies the per-device
 * topics used by both getTopicNames and actionUnAllSubTopic. Every list passes last through
 * getNewTopic, which appends "/ENC" to each name in place. Prefixes come from SmartHomeConfig and
 * the user from ApplicationUtils, so results follow the current login. With no user, getTopicNames
 * returns only the device-content topic and actionUnAllSubTopic unsubscribes nothing.
 */
package com.mivaro.iot.mqttclientlib.utils;

import android.content.Context;

import com.mivaro.iot.mqttclientlib.MqttDeviceUtils;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DeviceBaseUtils;
import com.mivaro.smarthome.utils.DeviceUtil;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

public class SmarthomePushUtils {

    /**
     * The returned order is the device-content topic, then one topic per user device, then the
     * user share topic and the user relation topic. For example, a user with two devices yields
     * five entries, each ending in "/ENC".
     */
    public static String[] getTopicNames(Context context){

        List<String> topicNameList = new ArrayList<>();

        // 0.订阅Android推送topic
        String deviceId = DeviceUtil.getAndroidID(context);
        // The Android ID forms the last path segment, so this topic differs per device.
        String androidtopic = SmartHomeConfig.getInstance().mMqttTopicServiceNumBase2H + "CONTENT/" + deviceId;
        topicNameList.add(androidtopic);

        // 1.订阅云端连接设备status/urn topic
        ArrayList<String> devListTopic = getDeviceTopicNames();
        topicNameList.addAll(devListTopic);

        // 2.订阅登陆用户 推送+分享topic
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        if (null != userBean) {
            String userSharetopic = SmartHomeConfig.getInstance().mMqttTopicServiceNumBase2U + "QZ/" + userBean.userId;
            topicNameList.add(userSharetopic);

            // 3.订阅登陆用户 关联设备列表推送
            String userRelopic = SmartHomeConfig.getInstance().mMqttTopicBase2H + userBean.userId;
            topicNameList.add(userRelopic);
        }

        String[] topicNames = topicNameList.toArray(new String[topicNameList.size()]);

        //加密
        topicNames = getNewTopic(topicNames);

        return topicNames;
    }

    //取消单个设备的订阅
    public static void actionUnSubTopic(Context context,String deviceId){
        // Looks up the device's category in the local database to pick the same topic form that
        // getDeviceTopicNames uses. An unknown device gets an empty category and therefore the
        // plain form.
        String topic;
        ArrayList<String> topicNameList = new ArrayList<>();
        // 推送给智能终端设备的topic
        SmartDeviceInfo smartDeviceInfo = DbSingleton.getSingleton().getSmartDeviceInfoByDeviceId(deviceId);
        String deviceCategory = smartDeviceInfo != null ? smartDeviceInfo.getDeviceCategory() : "";
        // A device whose category equals this fixed code gets an extra "BLINK/" segment before its
        // id. Any other device has its id directly after the base prefix.
        if ("0042004600010000".equals(deviceCategory)) {
            topic = SmartHomeConfig.getInstance().mMqttTopicBase2H + "BLINK/" + deviceId;
            topicNameList.add(topic);
        } else {
            topic = SmartHomeConfig.getInstance().mMqttTopicBase2H + deviceId;
            topicNameList.add(topic);

        }
        ArrayList<String> names = getNewTopic(topicNameList);
        MqttDeviceUtils.actionUnSubTopic(context, names);
    }
    //退出时取消所有的订阅
    public static void actionUnAllSubTopic(Context context){
        //需要解除对于设备的订阅
        ArrayList<String> topicNameList = getDeviceTopicNames();

        // Adds the same two user topics as getTopicNames, but the Android device-content topic is
        // not in this unsubscribe list.
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        if (null != userBean) {
            String userSharetopic = SmartHomeConfig.getInstance().mMqttTopicServiceNumBase2U + "QZ/" + userBean.userId;
            topicNameList.add(userSharetopic);
            // 3.订阅登陆用户 关联设备列表推送
            String userRelopic = SmartHomeConfig.getInstance().mMqttTopicBase2H + userBean.userId;
            topicNameList.add(userRelopic);
        }
        ArrayList<String> names = getNewTopic(topicNameList);
        MqttDeviceUtils.actionUnSubTopic(context, names);
    }
    /**
     * Rewrites the array in place and returns the same reference; null or empty input comes back
     * unchanged. For example, "P/abc" becomes "P/abc/ENC". Each result is logged at error level.
     */
    private static String[] getNewTopic(String[] topicNames){
        if(topicNames!=null && topicNames.length>0){
            for(int i=0;i<topicNames.length;i++){
                topicNames[i] = topicNames[i] + "/ENC";
                LogX.e("SmarthomePushUtils",topicNames[i]);
            }
        }
        return topicNames;
    }

    /**
     * The list overload works the same way, using set so that the caller's own list ends up
     * holding the suffixed names.
     */
    private static ArrayList<String> getNewTopic(ArrayList<String> topicNames){
        if(topicNames!=null && topicNames.size()>0){
            for(int i=0;i<topicNames.size();i++){
                topicNames.set(i, topicNames.get(i) + "/ENC");
                LogX.e("SmarthomePushUtils",topicNames.get(i));
            }
        }
        return topicNames;
    }

    /**
     * 获取登录用户关联设备的topic
     */
    private static ArrayList<String> getDeviceTopicNames() {
        // Returns an empty list, never null, when no user is logged in or the user has no devices,
        // so callers can addAll the result directly.
        ArrayList<String> topicNameList = new ArrayList<>();
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        if (null != userBean) {
            List<com.mivaro.smarthome.db.model.SmartDeviceInfo> deviceList = DeviceBaseUtils.getDeviceList(userBean.userId);
            if (deviceList != null && !deviceList.isEmpty()) {
               int deveicesize = deviceList.size();
               for(int i=0;i<deveicesize;i++){
                   String deviceId="";
                   String deviceCategory = "";
                   com.mivaro.smarthome.db.model.SmartDeviceInfo companyInfo = deviceList.get(i);
                   // A null entry still adds a topic: its id and category stay empty, so it yields
                   // the bare prefix.
                   if(companyInfo!=null){
                       deviceId  = companyInfo.getDeviceId();
                       deviceCategory = companyInfo.getDeviceCategory();
                   }
                   if ("0042004600010000".equals(deviceCategory)) {
                       String deviceTopic = SmartHomeConfig.getInstance().mMqttTopicBase2H + "BLINK/" + deviceId;
                       topicNameList.add(deviceTopic);
                   } else {
                       String deviceTopic = SmartHomeConfig.getInstance().mMqttTopicBase2H + deviceId;
                       topicNameList.add(deviceTopic);

                   }
               }
            }
        }

        return topicNameList;
    }

}
