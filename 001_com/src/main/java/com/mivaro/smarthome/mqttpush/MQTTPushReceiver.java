/*
 * Receives MQTT push broadcasts that carry a topic name and a JSON message, parses the message
 * into an MqttPushBean with Gson, and dispatches on its numeric type. Some types are re-broadcast
 * as app-internal intents. Others update the device database's state and online flag, post a
 * notification through NotifiBarShowHandler, or refresh the home-screen widget. A device state
 * push goes through setDeviceState, which stores a PushInfo via DeviceStateUpdate, then calls
 * setConnectState, then updateWidgetState when the update succeeded. The static
 * WidgetService.pushMessage is shared state that suppresses widget refreshes for a repeated
 * identical push.
 */
package com.mivaro.smarthome.mqttpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.smarthome.bean.DeviceStateBean;
import com.mivaro.smarthome.bean.MQTTpushConnectBean;
import com.mivaro.smarthome.bean.MqttPushBean;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.bean.PushType4ContentBean;
import com.mivaro.smarthome.bean.PushType7ContentBean;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.push.DeviceStateUpdate;
import com.mivaro.smarthome.push.Push;
import com.mivaro.smarthome.push.StateRollback;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.PushInfo;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.widget.SharedPreferencesUtils;
import com.mivaro.widget.SmartHomeWidgetProvider;
import com.mivaro.widget.WidgetService;
import com.mivaro.widget.bean.CmdBean;
import com.mivaro.widget.widgetdb.WidgetInfoDBManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every helper builds its own Gson, so the receiver carries nothing between broadcasts except the
 * static WidgetService.pushMessage it writes.
 */
public class MQTTPushReceiver extends BroadcastReceiver {

    private final static String LOG_TAG = MQTTPushReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null && intent != null) {
            // Any other action is ignored, so the same receiver can be registered for several
            // actions without side effects.
            if ("com.mivaro.smarthome.mqtt.push.receiver".equals(intent.getAction())) {
                final String topicName = intent.getStringExtra("mqtt_topicname");
                final String mqtt_push_msg = intent.getStringExtra("mqtt_push_msg");
                LogX.i(LOG_TAG, "BroadcastReceiver topicName:" + topicName);
                LogX.i(LOG_TAG, "BroadcastReceiver pushMsg:" + mqtt_push_msg);
                Gson parsePushJson = new Gson();

                MqttPushBean parseResult = null;
                try {
                    // A malformed message is logged and dropped here; a missing extra gives a null
                    // string, which Gson turns into a null bean, caught by the check below.
                    parseResult = parsePushJson.fromJson(mqtt_push_msg, MqttPushBean.class);
                } catch (Exception e) {
                    LogX.e(LOG_TAG, "" + e.toString());
                    return;
                }

                if (parseResult == null) {
                    return;
                }

                String pushType = parseResult.getType();
                if (TextUtils.isEmpty(pushType)) {
                    return;
                }

                // The type is matched against integer cases, so a value that maps to none of them
                // falls through to the default branch and the push is dropped.
                int type = CommonUtils.parseIntByString(pushType);

                String content = parseResult.getContent();
                // Content is required even for types that never read it; type 17, for example,
                // forwards statusMes, yet an empty content still discards it.
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                String userId = "";
                UserBean userBean = ApplicationUtils.getInstance().getUserBean();
                if (userBean != null) {
                    userId = userBean.userId;
                }
                // Falls back to "-1" when no user is logged in or the id is empty, so stored and
                // forwarded pushes always carry a non-empty user id.
                if (TextUtils.isEmpty(userId)) {
                    userId = "-1";
                }
                // The cases that parse JSON or touch the database wrap their work in try/catch, so
                // a bad payload is only logged and the other branches are unaffected.
                switch (type) {
                    case 1:
                        // 设备状态推送反馈，过滤设备状态
                        try {
                            setDeviceState(context, userId, parseResult);
                        } catch (Exception e) {
                            LogX.e(LOG_TAG, "" + e.toString());
                        }

                        break;
                    case 4:
                        try {
                            // The same content is read into two beans, and the mcId from the
                            // connect bean is copied into the type-4 bean's modId.
                            PushType4ContentBean parseResult2 = parsePushJson.fromJson(content, PushType4ContentBean.class);
                            MQTTpushConnectBean parseResult3 = parsePushJson.fromJson(content, MQTTpushConnectBean.class);
                            parseResult2.setModId(parseResult3.getMcId());
                            // The result is wrapped in a PushType7ContentBean together with the
                            // original push time, type string and user id, then sent as JSON under
                            // the "message" extra.
                            PushType7ContentBean pushType2 = new PushType7ContentBean();
                            pushType2.setContent(parseResult2);
                            pushType2.setPushTime(parseResult.getPushTime());
                            pushType2.setType(parseResult.getType());
                            pushType2.setUserId(userId);
                            Intent mIntent = new Intent();
                            mIntent.setAction("com.mivaro.cloud.push.pushservice.action.MESSAGE");
                            mIntent.putExtra("message", parsePushJson.toJson(pushType2));
                            context.sendBroadcast(mIntent);
                        } catch (Exception e) {
                            LogX.e(LOG_TAG, "" + e.toString());
                        }
                        break;
                    case 6:
                        // 插座断电断网推送反馈
                        try {
                            setConnectState(context, parseResult);
                        } catch (Exception e) {
                            LogX.e(LOG_TAG, "" + e.toString());
                        }

                        break;
                    case 9:
                        // 设备定时反馈
                        Intent deviceTimerIntent = new Intent();
                        // Timer feedback is forwarded with the raw content string and no parsing.
                        deviceTimerIntent.setAction("com.mivaro.smarthome.timing");
                        deviceTimerIntent.putExtra("content", content);
                        context.sendBroadcast(deviceTimerIntent);
                        break;
                    case 13:
                        // 服务号消息反馈
                        try {
                            setServiceNum(context, parseResult);
                        } catch (Exception e) {
                            LogX.e(LOG_TAG, "" + e.toString());
                        }

                        break;
                    case 15:
                        // 设备解绑推送反馈
                        setDeviceUnbind(context, content);
                        break;
                    case 17:
                        // 路由器外网信息推送
                        Intent deviceBindIntent = new Intent();
                        deviceBindIntent.setAction("com.mivaro.smarthome.router.device.bind");
                        // Unlike types 9 and 18, this forwards the parsed statusMes re-serialised
                        // by GsonUtils rather than the content string.
                        deviceBindIntent.putExtra("content", GsonUtils.toJson(parseResult.getStatusMes()));
                        context.sendBroadcast(deviceBindIntent);
                        break;
                    case 18:
                        // 路由器在线设备状态推送
                        Intent deviceStateIntent = new Intent();
                        deviceStateIntent.setAction("com.mivaro.smarthome.router.device.state");
                        deviceStateIntent.putExtra("content", content);
                        context.sendBroadcast(deviceStateIntent);
                        break;
                    // Circle message types; the whole raw push JSON is passed on, not just its
                    // content, because PushMessage4Circle is read from the full message.
                    case 501:
                    case 502:
                    case 503:
                    case 504:
                    case 505:
                    case 506:
                    case 507:
                        try {
                            setCircleMessage(context, parseResult, mqtt_push_msg);
                        } catch (Exception e) {
                            LogX.e(LOG_TAG, "" + e.toString());
                        }
                        break;

                    // Types not listed are dropped silently.
                    default:

                        break;
                }
            }
        }
    }

    /**
     * Forwards the unbind content verbatim; listeners of the unbind action do their own parsing.
     */
    private void setDeviceUnbind(Context context, String content) {
        Intent mIntent = new Intent();
        mIntent.putExtra("content", content);
        mIntent.setAction("com.mivaro.smarthome.device.unbind");
        context.sendBroadcast(mIntent);
    }

    /**
     * Stops early when statusMes or its status is absent, so a push without a state payload
     * changes nothing, not even the online flag.
     */
    private void setDeviceState(Context context, String userId, MqttPushBean parseResult) throws Exception {
        Gson parsePushJson = new Gson();

        MQTTpushConnectBean parseResult3 = parseResult.getStatusMes();
        if (parseResult3 == null || parseResult3.getStatus() == null || TextUtils.isEmpty(parsePushJson.toJson(parseResult3.getStatus()))) {
            return;
        }
        String mcId = parseResult3.getMcId();
        //更新状态数据进数据库
        SmartDeviceInfo smartDeviceInfoByDeviceId = DbSingleton.getSingleton().getSmartDeviceInfoByDeviceId(mcId);
        // Copies the stored state set and connection flag into a separate object before the update
        // runs, so the pre-push values are still there for the widget comparison later.
        final SmartDeviceInfo smartDeviceInfo = new SmartDeviceInfo();
        smartDeviceInfo.setDeviceStateSet(smartDeviceInfoByDeviceId.getDeviceStateSet());
        smartDeviceInfo.setIsConnected(smartDeviceInfoByDeviceId.getIsConnected());
        // The id is left null, and the read and done flags start false; the received time is the
        // device clock, while the push time comes from the message.
        PushInfo info = new PushInfo();
        info.setId(null);
        info.setType(CommonUtils.parseIntByString(parseResult.getType()));
        // The content is stored in normalised form from getStatus, which is an empty string when
        // the status cannot be converted.
        info.setContent(getStatus(parseResult.getContent()));
        info.setUserId(userId);
        info.setPushTime(DateUtil.formatDate2(parseResult.getPushTime()));
        info.setIsReaded(false);
        info.setIsDone(false);
        info.setReceivedTime(new Date());
        Push push = new Push(context, info);
        DeviceStateUpdate deviceStateUpdate = new DeviceStateUpdate(push);
        boolean updateDeviceStateFromCloudToDB = deviceStateUpdate.updateDeviceStateFromCloudToDB();
        // Sending the state set and closing the StateRollback timer happen only when the update
        // reports success.
        if (updateDeviceStateFromCloudToDB) {
            deviceStateUpdate.sendDeviceStateSetToRemote();
            // A RuntimeException from closing the timer is caught here so it cannot skip
            // setConnectState and the widget refresh below.
            try {
                StateRollback.getInstance().closeTimer(parseResult3.getMcId());
            } catch (RuntimeException e) {
                LogX.e(LOG_TAG, "" + e.toString());
            }
        }
        // Runs whatever the update result was, so the online flag is still applied when the state
        // update returns false.
        setConnectState(context, parseResult);
        // 桌面小部件更新
        if (updateDeviceStateFromCloudToDB) {
            // The widget is refreshed only when this content differs from the last content
            // recorded in WidgetService.pushMessage, which is overwritten before the refresh.
            if (WidgetService.pushMessage.equals("") || !WidgetService.pushMessage.equals(parseResult.getContent())) {
                WidgetService.pushMessage = parseResult.getContent();
                // Passes the normalised stateSet JSON from the PushInfo, not the raw content,
                // because updateWidgetState reads state/value pairs from it.
                updateWidgetState(context, parseResult3.getMcId(), push.getPushInfo().getContent(), smartDeviceInfo);
            }
        }
    }

    /**
     * Reads onlineStatus from the status object; "1" means connected and any other non-empty value
     * means disconnected.
     */
    private void setConnectState(Context context, MqttPushBean parseResult) throws Exception {
        Gson parsePushJson = new Gson();
        MQTTpushConnectBean parseResult3 = parseResult.getStatusMes();//返回的statusMes，
        if (parseResult3 == null || TextUtils.isEmpty(parsePushJson.toJson(parseResult3.getStatus()))) {
            return;
        }
        // The status is serialised back to JSON so JsonUtil can read it as a key map whatever bean
        // type Gson produced.
        Map<String, DefaultJSONParser.JSONDataHolder> json = JsonUtil.buildJSONMap(parsePushJson.toJson(parseResult3.getStatus()));
        if (json != null) {
            String isOnline = JsonUtil.getJSONValue(json, "onlineStatus");
            // A missing or empty onlineStatus leaves the database untouched and sends no
            // broadcast.
            if (!TextUtils.isEmpty(isOnline)) {
                boolean isConnected = "1".equals(isOnline);
                String mcId = parseResult3.getMcId();//设备id
                // Example: {"onlineStatus":"0"} stores false for this mcId and broadcasts
                // smartDeviceId=mcId with isConnected=false.
                DbSingleton.getSingleton().updateIsConnected(mcId, isConnected);
                Intent intent_isconnected = new Intent("com.mivaro.smarthome.isconnected");
                intent_isconnected.putExtra("smartDeviceId", mcId);
                intent_isconnected.putExtra("isConnected", isConnected);
                context.sendBroadcast(intent_isconnected);
            }
        }

    }

    /**
     * Parses the full push JSON as a circle message and hands it to a new handler with what=1. The
     * notification is then built when that handler processes the message, while the circle
     * broadcast below, which has no extras, goes out straight away.
     */
    private void setCircleMessage(Context context, MqttPushBean parseResult, String content) throws JSONException {
        if (parseResult == null) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Gson parsePushJson = new Gson();
        // 智能圈消息反馈
        PushMessage4Circle model = parsePushJson.fromJson(content, PushMessage4Circle.class);
        new NotifiBarShowHandler(context, model).sendEmptyMessage(1);
        Intent deviceCircleIntent = new Intent();
        deviceCircleIntent.setAction("com.mivaro.smarthome.circle.message");
        context.sendBroadcast(deviceCircleIntent);
    }

    /**
     * Reads the service message fields with optString, so a missing key gives an empty string
     * rather than an exception; only an unparseable content throws.
     */
    private void setServiceNum(Context context, MqttPushBean parseResult) throws Exception {
        if (parseResult == null) {
            return;
        }
        String content = parseResult.getContent();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        long pushTime = parseResult.getPushTime();
        JSONObject jobj = new JSONObject(content);
        String serviceId = jobj.optString("serviceId");
        String title = jobj.optString("title");
        String dashGouflag = jobj.optString("dashGouflag");
        String modelId = jobj.optString("modelId");
        // The notification depends on the user's switch, which defaults to on; the broadcast or
        // database insert below happens whatever the switch says.
        if (ServiceMsgSwitchUtil.getInstance().isReceiveServiceMsg()) {
            new NotifiBarShowHandler(context, serviceId, title, dashGouflag, pushTime).sendEmptyMessage(0);
        }
        // A real service id only triggers a refresh broadcast; an empty id or "-1" means a device
        // status message, which is stored locally with its push time, title and model id.
        if (!TextUtils.isEmpty(serviceId) && !"-1".equals(serviceId)) {
            Intent mIntent = new Intent();
            mIntent.setAction("com.mivaro.smarthome.content.service");
            context.sendBroadcast(mIntent);
        } else {
            DbSingleton.getSingleton().insertDeviceStatusServiceNum(pushTime, title, modelId);
        }
    }

    /**
     * Rebuilds the content's status object as a PushType1ContentBean: modId is the mcId, and there
     * is one DeviceStateBean per status key. Example: {"power":"1","onlineStatus":"1"} gives two
     * entries, (power,1) and (onlineStatus,1), in key iteration order.
     */
    private String getStatus(String content) {
        Gson gsonUtil = new Gson();
        MQTTpushConnectBean parseResult = gsonUtil.fromJson(content,
                MQTTpushConnectBean.class);
        if (parseResult != null
                && !TextUtils.isEmpty(gsonUtil.toJson(parseResult.getStatus()))) {
            try {
                ArrayList<DeviceStateBean> deviceStateList = new ArrayList<DeviceStateBean>();
                // statusJObj 状态内容
                JSONObject statusJObj = new JSONObject(
                        gsonUtil.toJson(parseResult.getStatus()));
                Iterator<?> keys = statusJObj.keys();
                while (keys != null && keys.hasNext()) {
                    // 临时存储对象
                    DeviceStateBean deviceStateBean = new DeviceStateBean();
                    String jsonKey = String.valueOf(keys.next());
                    deviceStateBean.setState(jsonKey);
                    // getString returns non-string values such as numbers in their string form, so
                    // every state value is stored as text.
                    deviceStateBean.setValue(statusJObj.getString(jsonKey));
                    deviceStateList.add(deviceStateBean);
                }

                PushType1ContentBean pushType1ContentBean = new PushType1ContentBean();
                pushType1ContentBean.setModId(parseResult.getMcId());
                pushType1ContentBean.setStateSet(deviceStateList);
                return gsonUtil.toJson(pushType1ContentBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returned both when the status is absent or empty and when the JSON conversion fails.
        return "";
    }

    /**
     * 更新桌面小部件显示状态
     */
    private void updateWidgetState(Context context, String mac, String pushMessage, SmartDeviceInfo smartDeviceInfo) {
        // 获取桌面小部件是否显示
        boolean widgetEnable;
        // Nothing happens unless widgets are enabled (the default is off), a user with a non-empty
        // id is logged in, and the widget database lists this device for that user.
        widgetEnable = (boolean) SharedPreferencesUtils
                .getParam(context, "widget_enable", false);
        if (widgetEnable) {
            // 获取UserId
            String faceId = "";
            if (ApplicationUtils.getInstance().getUserBean() != null) {
                faceId = ApplicationUtils.getInstance().getUserBean().userId;
            }
            if (!TextUtils.isEmpty(faceId)) {
                // 获取数据库列表
                List<String> widgetList = new WidgetInfoDBManager(
                        context).queryDeviceIds(faceId);
                // 判断DataBase存在此设备Id
                if (widgetList.contains(mac)) {
                    if (smartDeviceInfo != null) {
                        // With exactly one command the before and after values are compared; with
                        // several the widget is always refreshed; a null or empty list does
                        // nothing.
                        List<CmdBean> cbList = SmartHomeWidgetProvider.getCmdBean(
                                context, mac);
                        if (cbList != null) {
                            if (cbList.size() == 1) {
                                CmdBean cmdBean = cbList.get(0);
                                // 设备的上一个电源值
                                String beforePowerState = null;
                                // 设备的最新电源值
                                String filterPowerState = null;
                                // 设备的上一个连接状态
                                boolean beforeOnlineState = smartDeviceInfo.getIsConnected();
                                // 推送获取的连接状态
                                boolean filterOnlineState = false;
                                // The previous power value comes from the stored state set's
                                // "stateSet" array; if several entries match, the last one wins,
                                // and on a parse error it stays null.
                                try {
                                    JSONObject beforeJObject = new JSONObject(smartDeviceInfo.getDeviceStateSet());
                                    JSONArray beforeJarr = beforeJObject.getJSONArray("stateSet");
                                    for (int i = 0; i < beforeJarr.length(); i++) {
                                        JSONObject temp_obj = beforeJarr.getJSONObject(i);
                                        String power_name = cmdBean.getPowerKey();
                                        if (temp_obj.getString("state").equals(power_name)) {
                                            beforePowerState = temp_obj.getString("value");
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The new power value and online flag come from the normalised
                                // push content; a push without onlineStatus leaves
                                // filterOnlineState false.
                                PushType1ContentBean jsonObject = new Gson().fromJson(pushMessage, PushType1ContentBean.class);
                                List<DeviceStateBean> stateArr = jsonObject
                                        .getStateSet();
                                if (stateArr != null && stateArr.size() != 0) {
                                    for (DeviceStateBean stateBean : stateArr) {
                                        if (stateBean.getState().equals(cmdBean.getPowerKey())) {
                                            filterPowerState = stateBean.getValue();
                                        }
                                        if (stateBean.getState().equals("onlineStatus")) {
                                            filterOnlineState = "1".equals(stateBean.getValue());
                                        }
                                    }
                                }
                                // 电源值都存在时，电源值或连接状态变化则刷新
                                if (!TextUtils.isEmpty(beforePowerState) && !TextUtils.isEmpty(filterPowerState)) {
                                    if (!beforePowerState.equals(filterPowerState) || beforeOnlineState != filterOnlineState) {
                                        LogX.i("zhsq", "---------->update power state");
                                        Intent tData = new Intent(context, WidgetService.class);
                                        tData.putExtra("tag", "refreshDevice");
                                        tData.putExtra("mac", mac);
                                        context.startService(tData);
                                    }
                                } else if (beforeOnlineState != filterOnlineState) {
                                    LogX.i("zhsq", "---------->update power state");
                                    Intent tData = new Intent(context, WidgetService.class);
                                    tData.putExtra("tag", "refreshDevice");
                                    tData.putExtra("mac", mac);
                                    context.startService(tData);
                                }
                            } else if (cbList.size() > 1) {
                                // 拉取设备状态并更新小部件
                                LogX.i("zhsq", "---------->getPush and update Widget");
                                // Devices with several commands skip the comparison, and
                                // WidgetService fetches their state itself.
                                Intent tData = new Intent(context, WidgetService.class);
                                tData.putExtra("tag", "refreshDevice");
                                tData.putExtra("mac", mac);
                                context.startService(tData);
                            }
                        }
                    }
                }
            }
        }
    }
}
