/*
 * Handles pushed messages from ShPushLineManager: each JSON payload is parsed into a StatusBody
 * and routed by its numeric type to device-state updates, broadcasts, EventBus events, the
 * doorbell screen or a status-bar notification. onMessageReceive first posts the raw text as
 * AllPushDataEvent. It then relies on parseStatusBody to lift mcId and status out of customDict,
 * and most handlers read only those two fields. Every path gets its Context from
 * ShPushLineManager. When a notification is clicked, the message is stored in the shared
 * ShPushBusinessManager.pushBean before the initial activity starts, so that screen can read it.
 */
package com.mivaro.smarthome.shpushbusinessmodule.manager;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.mivaro.shlinepush.bean.PushMessageRecevierBean;
import com.mivaro.shlinepush.listener.ShPushMessageListener;
import com.mivaro.shlinepush.manage.ShPushLineManager;
import com.mivaro.smarthome.bean.DeviceStateBean;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.bean.StatusBody;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.bean.push.DeviceStateUpdate;
import com.mivaro.smarthome.bean.push.Push;
import com.mivaro.smarthome.bean.push.PushInfo;
import com.mivaro.smarthome.bean.push.StateRollback;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.db.model.MessageBean;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.event.device.AddDeviceEvent;
import com.mivaro.smarthome.event.device.AlreadyBindEvent;
import com.mivaro.smarthome.event.device.DeleteDeviceEvent;
import com.mivaro.smarthome.event.hometab.wintipsEvent;
import com.mivaro.smarthome.event.videoLock.DoorBellHasBackEvent;
import com.mivaro.smarthome.manager.RviewCameraManager;
import com.mivaro.smarthome.shpushbusinessmodule.R;
import com.mivaro.smarthome.shpushbusinessmodule.bean.AllPushDataEvent;
import com.mivaro.smarthome.shpushbusinessmodule.utils.QueryMessageUtils;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NotificationUtils;
import com.mivaro.smarthome.utils.NumFormatUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 推送监听实现类
 */

public class ShPushMessageListenerImpl implements ShPushMessageListener {
    private static final String LOG_TAG = ShPushMessageListenerImpl.class.getSimpleName();
    /*
     * 收到透传通知消息
     * @param pushMessage 透传推送报文
     */
    @Override
    public void onMessageReceive(String pushMessage) {
        //获取设备上下文
        Context mContext = ShPushLineManager.getInstance().getmContext();
        // Without a context no broadcast, activity or notification can be sent, so the message is
        // dropped; a null payload stops here too and is not posted to EventBus.
        if (mContext == null || pushMessage == null) {
            return;
        }
        // The raw text is posted as AllPushDataEvent before any parsing, so subscribers get every
        // non-null payload, including ones whose JSON is invalid or lacks a type.
        LogX.i(LOG_TAG, "ShNewPushReceiver pushMsg:" + pushMessage);
        // 分发全部报文数据
        EventBus.getDefault().post(new AllPushDataEvent(pushMessage));
        //解析透传报文
        StatusBody pushBean = parseStatusBody(pushMessage);
        LogX.i(LOG_TAG, "ShNewPushReceiver pushBean:" + pushBean);
        // parseStatusBody returns a new StatusBody even when the JSON cannot be parsed; in that
        // case none of its fields were set, so such a payload is filtered by the type check below.
        if(pushBean==null){
            LogX.e(LOG_TAG,"pushBean is null");
            return;
        }
        String type = pushBean.getType();
        // Without a type the message cannot be routed, so it is dropped here.
        if (TextUtils.isEmpty(type))
            return;
        //消息报文json
        String status = "";
        // status is the customDict "status" object. Its JSON text is the "content" carried by the
        // type 2 and 3 broadcasts and by the unbind event; when it is absent those get an empty
        // string.
        if (pushBean.getStatus() != null) {
            LogX.e(LOG_TAG, "pushBean.getStatus():" + pushBean.getStatus());
            status = pushBean.getStatus().toString();
        }
        LogX.e(LOG_TAG, "status:" + status);

        UserBean queryUserBean = ApplicationUtils.getInstance().getUserBean();

        // A missing user or an empty id falls back to "-1". userId is used only when recording
        // type-1 device-state reports.
        String userId = "";
        if (queryUserBean != null) {
            userId = queryUserBean.userId;
        }
        if (TextUtils.isEmpty(userId)) {
            userId = "-1";
        }
        //消息类型均为String，String转int类型
        int typeNum = CommonUtils.parseIntByString(type);
        LogX.i(LOG_TAG, "type:" + typeNum);
        // Types 1001 to 1004 and 9999 share the notification path. Types 1 and 6 both reach
        // setConnectState, because setDeviceState calls it. Numbers not listed fall to default and
        // are ignored.
        switch (typeNum) {
            case 1: // 设备状态上报
                // Failures in the state update are caught and logged here, so one malformed report
                // does not propagate to the push line's caller.
                try {
                    setDeviceState(mContext, userId, pushBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogX.e(LOG_TAG, "" + e.toString());
                }
                break;
            // Types 2 and 3 pass the raw status text and the device id as "content" and "MAC_ID"
            // extras; receivers parse the JSON themselves.
            case 2:
                // 定时状态
                Intent intenttiming = new Intent();
                intenttiming.setAction("com.mivaro.smarthome.timing");
                intenttiming.putExtra("content", status);
                intenttiming.putExtra("MAC_ID", pushBean.getMcId());
                mContext.sendBroadcast(intenttiming);
                break;
            // Type 3 both broadcasts and posts AddDeviceEvent, so listeners using either mechanism
            // learn that the device was added.
            case 3:
                Intent intent = new Intent();
                intent.setAction("com.mivaro.smarthome.router.device.state");
                intent.putExtra("content", status);
                intent.putExtra("MAC_ID", pushBean.getMcId());
                mContext.sendBroadcast(intent);

                // 添加设备成功
                EventBus.getDefault().post(new AddDeviceEvent(
                        pushBean.getMcId(), pushBean.getStatus()));
                break;
            // Unbinding clears the device's caches first, then posts DeleteDeviceEvent.
            case 4: // 解绑设备
                setDeviceUnbind(mContext, status, pushBean);
                break;
            // AlreadyBindEvent carries the device id and the parsed status object, not its text.
            case 20: //开始绑定
                EventBus.getDefault().post(new AlreadyBindEvent(
                        pushBean.getMcId(), pushBean.getStatus()));
                break;
            case 1001:
            case 1002:
            case 1003:
            case 1004:
                showNotificationAndRequestNewData(mContext, pushBean.getContent(), pushBean);
                break;
            // setConnectState declares Exception, so it is wrapped here; errors are logged and the
            // message is otherwise ignored.
            case 6:
                // 设备在线状态变更
                try {
                    setConnectState(mContext, pushBean);
                } catch (Exception e) {
                    LogX.e(LOG_TAG, "" + e.toString());
                }
                break;
            case 9:
                // 看家状态通知
                broadcastWatchHome(mContext, pushBean);
                break;
            case 15:
                // 透传报文刷新设备列表
                broadcastCommonRefresh(mContext, pushBean);
                break;
            case 12:
                // 透传OTA升级结果通知
                broadcastOtaUpdateResult(mContext, pushBean);
                break;
            case 10:
                // 门铃透传信息
                vedioLockCall(mContext, pushBean);
                break;
            case 13:

                vedioLockCallHasJoin(mContext, pushBean);
                break;
            case 14:

                vedioLockCallOpenSuccess(mContext, pushBean);
                break;
            // The "userlevel" preference is set before the tips event is posted, so a subscriber
            // that reads the flag on the event already sees true.
            case 16:
                // 会员等级变更
                ApplicationUtils.getInstance().savePreferencesBoolean("userlevel", true);
                //刷新首页会员tips
                EventBus.getDefault().post(new wintipsEvent(true));
                break;
            case 9999:
                // 通知栏消息
                showNotificationAndRequestNewData(mContext, pushBean.getContent(), pushBean);
                break;

            default:
                break;
        }

    }
    /*
         * 通知栏点击跳转activity方法
         * @param pushBean 通知栏推送消息对象
         */
    @Override
    public void onNotificationClicked(PushMessageRecevierBean pushBean) {
                // jumpActivity does the null check and catches failures, so a click never throws
                // back into the push line.
                jumpActivity(pushBean);

    }

    /**
     * 跳转到指定activity
     * @param pushBean
     */
    private void jumpActivity(PushMessageRecevierBean pushBean) {
        if (pushBean == null) {
            return;
        }

        try {
            // If no context is available, startActivity below throws and the catch logs it.
            Context context = ShPushLineManager.getInstance().getmContext();
            ComponentName cp = new ComponentName("com.mivaro.smarthome", "com.mivaro.smarthome.ui.initial.InitialActivity");
            Intent intent = new Intent();
            // Only msgId, actionType, action and customDict are copied into the MessageBean;
            // customDict becomes its text form, or stays null when absent.
            MessageBean messageBean = new MessageBean();
            messageBean.setMsgId(pushBean.getMsgId());
            messageBean.setActionType(pushBean.getActionType());
            messageBean.setAction(pushBean.getAction());
            // A non-String customDict is stored as its text form; a null one stays null.
            Object customDict = pushBean.getCustomDict();
            messageBean.setCustomDict(customDict == null ? null : String.valueOf(customDict));
            // The message is handed over through the shared ShPushBusinessManager.pushBean field,
            // not as an intent extra, so InitialActivity must read that field; a later click
            // overwrites it.
            ShPushBusinessManager.getInstance().pushBean = messageBean;
            intent.setComponent(cp);
            // FLAG_ACTIVITY_NEW_TASK is needed because this context is not known to be an
            // Activity, and starting an activity from a non-Activity context without it throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogX.e(LOG_TAG, "jumpActivity failed: " + e.toString());
        }

    }



    /**
     * 解析透传报文
     *
     * @param pushMeg 报文json
     * @return 解析结果
     */
    public static StatusBody parseStatusBody(String pushMeg) {
        // Fields are read with the opt methods, which return "" for a missing string, false for a
        // missing boolean and null when customDict is missing or not an object. For example,
        // {"type":"1","customDict":{"mcId":"A1","status":{"onlineStatus":"1"}}} yields type "1",
        // mcId "A1", that status object and "" for the other strings. If the text is not valid
        // JSON, the constructor throws before any setter runs, and the empty StatusBody is
        // returned.
        StatusBody pushBean = new StatusBody();
        JSONObject customDict;
        try {
            JSONObject jsonObject = new JSONObject(pushMeg);
            String actionType = jsonObject.optString("actionType");//通知动作类型
            String action = jsonObject.optString("action");//通知动作
            String msgType = jsonObject.optString("type");//推送类型
            String pushTime = jsonObject.optString("pushTime");//推送时间
            boolean needOfflinePush = jsonObject.optBoolean("needOfflinePush", false);//是否需要离线推送
            String msgId = jsonObject.optString("msgId");//消息id
            String content = jsonObject.optString("content");//推送内容
            customDict = jsonObject.optJSONObject("customDict");//扩展参数
            // mcId and status are set only when customDict is an object; otherwise they keep
            // whatever defaults StatusBody has.
            if (customDict != null) {
                String mcId = customDict.optString("mcId");
                JSONObject jsonStatus = customDict.optJSONObject("status");
                pushBean.setMcId(mcId);
                pushBean.setStatus(jsonStatus);
            }
            // customDict is stored even when null. broadcastWatchHome and
            // showNotificationAndRequestNewData test it with instanceof JSONObject before using
            // it.
            pushBean.setCustomDict(customDict);
            pushBean.setActionType(actionType);
            pushBean.setAction(action);
            pushBean.setType(msgType);
            pushBean.setPushTime(pushTime);
            pushBean.setNeedOfflinePush(needOfflinePush);
            pushBean.setMsgId(msgId);
            pushBean.setContent(content);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return pushBean;
    }


    //设置设备状态
    private void setDeviceState(Context context, String userId,
                                StatusBody pushBean) throws Exception {
        Gson gson = new Gson();
        JSONObject statusJson = pushBean.getStatus();
        // Reports without a status object are ignored. The Gson text below is only tested for
        // emptiness; the content stored in PushInfo comes from getStatus.
        if (statusJson == null) {
            return;
        }
        String state = gson.toJson(statusJson);
        if (!TextUtils.isEmpty(state)) {
            PushInfo pushInfo = new PushInfo();
            pushInfo.setId(null);
            // The record's type, user and times come from the push itself; pushTime is parsed to a
            // long and formatted by DateUtil.formatDate2.
            pushInfo.setType(CommonUtils.parseIntByString(pushBean.getType()));
            pushInfo.setContent(getStatus(pushBean));
            pushInfo.setUserId(userId);
            pushInfo.setPushTime(DateUtil
                    .formatDate2(NumFormatUtils.stringToLong(pushBean
                            .getPushTime())));

            pushInfo.setIsReaded(false);
            pushInfo.setIsDone(false);
            pushInfo.setReceivedTime(new Date());
            // Connection state is applied before the database update, so an onlineStatus in the
            // same report takes effect even when updateDeviceStateFromCloudToDB returns false.
            setConnectState(context, pushBean);
            Push push = new Push(context, pushInfo);
            DeviceStateUpdate deviceStateUpdate = new DeviceStateUpdate(push);
            boolean updateResult = deviceStateUpdate
                    .updateDeviceStateFromCloudToDB();

            // Only a successful database update sends the state on to the remote side and closes
            // this device's StateRollback timer. A RuntimeException from closeTimer is logged so
            // it cannot escape into the outer handler.
            if (updateResult) {
                deviceStateUpdate.sendDeviceStateSetToRemote(true);
                try {
                    StateRollback.getInstance().closeTimer(pushBean.getMcId());
                } catch (RuntimeException e) {
                    LogX.e(LOG_TAG, "" + e.toString());
                }
            }
        }
    }

    /**
     * 设置连接状态
     */
    private void setConnectState(Context context, StatusBody pushBean) throws Exception {
        // onlineStatus "1" means connected and any other non-empty value means disconnected; a
        // missing or empty value leaves the database untouched. For example, {"onlineStatus":"0"}
        // for mcId "A1" calls updateIsConnected("A1", false) and broadcasts isConnected=false.
        if (pushBean == null)
            return;
        if (pushBean.getStatus() == null)
            return;
        JSONObject jsonObj = pushBean.getStatus();
        if (jsonObj == null)
            return;
        String onlineStatus = jsonObj.optString("onlineStatus");
        if (TextUtils.isEmpty(onlineStatus))
            return;
        boolean isConnected = false;
        if ("1".equals(onlineStatus)) {
            isConnected = true;
        } else {
            isConnected = false;
        }

        String macID = pushBean.getMcId();
        // The database is written before the broadcast, so receivers that query SmartDeviceManager
        // on the broadcast see the new value.
        SmartDeviceManager.getSingleton().updateIsConnected(macID, isConnected);
        Intent intent = new Intent(
                "com.mivaro.smarthome.isconnected");
        intent.putExtra("smartDeviceId", macID);
        intent.putExtra("isConnected", isConnected);
        context.sendBroadcast(intent);

    }


    private void setServiceNum(Context context, StatusBody pushBean) throws Exception {

    }

    /**
     * 将推送中的设备状态转换为json内容
     *
     */
    private String getStatus(StatusBody pushBean) {
        // Each key of the status object becomes a DeviceStateBean whose value is that key's value
        // as text. The list is wrapped with modId set to mcId and serialized with GsonUtils. For
        // example, status {"power":"1"} with mcId "A1" gives one bean, state "power" with value
        // "1". Any exception, including a null status, returns "".
        String statu = "";
        try {
            ArrayList<DeviceStateBean> status = new ArrayList<DeviceStateBean>();
            JSONObject stateSet = pushBean.getStatus();
            Iterator<String> iterator = stateSet.keys();
            while (iterator != null && iterator.hasNext()) {
                DeviceStateBean statateBean = new DeviceStateBean();
                String key = String.valueOf(iterator.next());
                statateBean.setState(key);
                statateBean.setValue(stateSet.getString(key));
                status.add(statateBean);
            }
            PushType1ContentBean pushType1ContentBean = new PushType1ContentBean();
            pushType1ContentBean.setModId(pushBean.getMcId());
            pushType1ContentBean.setStateSet(status);
            statu = GsonUtils.toJson(pushType1ContentBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statu;

    }

    /**
     * 删除设备的通知
     *
     */
    private void setDeviceUnbind(Context context, String state, StatusBody pushBean) {
        // Nothing happens without a logged-in user. The caches are cleared before
        // DeleteDeviceEvent is posted, so subscribers see the device already cleaned up; any
        // exception is caught and the event is not posted.
        try {
            if (ApplicationUtils.getInstance().getUserBean() == null) {
                return;
            }
            unBindDevice(context, pushBean);
            DeleteDeviceEvent deleteDevice = new DeleteDeviceEvent();
            deleteDevice.setContent(state);
            deleteDevice.setDeviceid(pushBean.getMcId());
            EventBus.getDefault().post(deleteDevice);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 解绑设备时清理抓拍及node缓存
     *
     */
    private void unBindDevice(Context context, StatusBody pushBean) {
        // Captures are cleared for the id before it is checked for emptiness. Node memory is
        // cleared only when the device is still known locally, has a non-empty name, and
        // unBindFlag in the status is "1".
        RviewCameraManager.getInstance().clearCaptures(pushBean.getMcId());
        if (!TextUtils.isEmpty(pushBean.getMcId())) {
            SmartDeviceInfo info = SmartDeviceManager.getSingleton().getSmartDeviceInfoByDeviceId(pushBean.getMcId());
            if (info != null) {
                String nickName = info.getName();
                String nodeType = info.getDeviceCategory();
                String unBindFlag = pushBean.getStatus().optString("unBindFlag");//0或1,如果是1就删除设备的node文件
                if (!TextUtils.isEmpty(nickName) && "1".equals(unBindFlag)) {
                    // The user id comes from the logged-in user, which setDeviceUnbind has already
                    // checked for null.
                    RviewCameraManager.getInstance().clearNodeMemory(nodeType, pushBean.getMcId(), ApplicationUtils.getInstance().getUserBean().userId);
                }
            }
        }
    }

    /**
     * 透传通知发广播刷新界面
     *
     */
    private void broadcastCommonRefresh(Context context, StatusBody pushBean) {
        // RefreshType is added only when non-empty, so receivers must handle its absence.
        // smartDeviceId is always added, possibly as an empty string.
        try {
            String refreshType = "";
            JSONObject status = pushBean.getStatus();
            if (status != null) {
                refreshType = status.optString("RefreshType");
            }
            Intent intent = new Intent();
            intent.setAction("com.mivaro.smarthome.common.refresh");
            if (!TextUtils.isEmpty(refreshType)) {
                intent.putExtra("RefreshType", refreshType);
            }
            intent.putExtra("smartDeviceId", pushBean.getMcId());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 透传OTA升级结果，发广播给升级界面
     */
    private void broadcastOtaUpdateResult(Context context, StatusBody pushBean) {
        // OTAStatus and OTAType follow the same rule: each extra is added only when non-empty,
        // while smartDeviceId is always sent.
        try {
            String otaStatus = "";
            String otaType = "";
            JSONObject status = pushBean.getStatus();
            if (status != null) {
                otaStatus = status.optString("OTAStatus");
                otaType = status.optString("OTAType");
            }
            Intent intent = new Intent();
            intent.setAction("com.mivaro.smarthome.ota.update.result");
            if (!TextUtils.isEmpty(otaStatus)) {
                intent.putExtra("OTAStatus", otaStatus);
            }
            if (!TextUtils.isEmpty(otaType)) {
                intent.putExtra("OTAType", otaType);
            }
            intent.putExtra("smartDeviceId", pushBean.getMcId());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 透传看家状态，发广播通知
     */
    @SuppressLint("WrongConstant")
    private void broadcastWatchHome(Context context, StatusBody pushBean) {
        // Unlike the other handlers, this one reads macId, statusCode and status directly from
        // customDict rather than from the nested status object, and the key is "macId", not the
        // "mcId" used by parseStatusBody. Nothing is broadcast when customDict is not an object.
        // Empty values are left out of the intent.
        try {
            if (pushBean.getCustomDict() instanceof JSONObject) {
                JSONObject jsonobject = (JSONObject) pushBean.getCustomDict();
                String macid = jsonobject.optString("macId");
                String statusCode = jsonobject.optString("statusCode");
                String statusb = jsonobject.optString("status");
                Intent intent = new Intent();

                intent.setAction("com.mivaro.smarthome.watchhome");
                intent.addFlags(0x01000000);
                if(!TextUtils.isEmpty(macid))
                    intent.putExtra("macId", macid);
                if(!TextUtils.isEmpty(statusCode))
                    intent.putExtra("statusCode", statusCode);
                if(!TextUtils.isEmpty(statusb))
                    intent.putExtra("status", statusb);
                Log.e("WatchHome", "RV:macId " + macid);
                Log.e("WatchHome", "RV:statusCode " + statusCode);
                Log.e("WatchHome", "RV:statusb " + statusb);
                context.sendBroadcast(intent);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 透传门铃刷新历史
     */
    private void vedioLockCallRecord(Context context, StatusBody pushBean) {
        try {
            LogX.e("push lock call back", "vedioLockCallRecord===" + pushBean.toString());
            LogX.e("push lock call back", "macid===" + pushBean.getMcId());
            String refreshType = "";
            JSONObject status = pushBean.getStatus();
            if (status != null) {
                refreshType = status.optString("RefreshType");
            }
            LogX.e("push lock call back", "RefreshType===" + refreshType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 透传门铃已与其他用户接通
     */
    private void vedioLockCallHasJoin(Context context, StatusBody pushBean) {
        // The doorbell's device id is posted as DoorBellHasBackEvent; an empty mcId is posted as
        // is.
        try {
            LogX.e("push lock call back", "vedioLockCallHasJoin===" + pushBean.toString());
            String macId = pushBean.getMcId();
            EventBus.getDefault().post(new DoorBellHasBackEvent(macId));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 透传门铃开锁成功
     */
    private void vedioLockCallOpenSuccess(Context context, StatusBody pushBean) {
    }

    /**
     * 透传门铃拨打/呼叫界面
     */
    private void vedioLockCall(Context context, StatusBody pushBean) {
        // Time, ValidTime, modelId and p2pKey come from the status object and become "" when it or
        // the key is missing. The doorbell route is then opened through ARouter, with macId passed
        // as both umid and deviceId, a fixed user "admin", and p2pKey under the password extra.
        try {
            String macId = pushBean.getMcId();
            LogX.e("push lock call back", "vedioLockCall===" + pushBean.toString());
            LogX.e("push lock call back", "macid===" + macId);
            String Time = "";
            String ValidTime = "";
            String modelId = "";
            String p2pKey = "";
            JSONObject status = pushBean.getStatus();
            if (status != null) {
                Time = status.optString("Time");
                ValidTime = status.optString("ValidTime");
                modelId = status.optString("modelId");
                p2pKey = status.optString("p2pKey");
            }
            LogX.e("push lock call back", "Time===" + Time);
            LogX.e("push lock call back", "ValidTime===" + ValidTime);
            LogX.e("push lock call back", "modelId===" + modelId);
            // The key itself is never logged; the mask only shows whether one arrived.
            LogX.e("push lock call back", "p2pKey===" + (TextUtils.isEmpty(p2pKey) ? "" : "******"));
            ARouter.getInstance().build("/huashi/activity/DoorbellActivity").withString("umid",macId).withString("deviceId",macId).withString("dev_user","admin")
                    .withString("modelId",modelId).withString("dev_passaword",p2pKey).withString("Time",Time).withString("ValidTime",ValidTime).navigation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //在状态栏显示通知并刷新通知栏列表
    private void showNotificationAndRequestNewData(Context context, String content, StatusBody pushBean) {
        // A notification is shown only when customDict is an object whose globalDisplay is "1".
        // Its title is the app name, and a tap opens SmartHomeTabActivity with the MessageBean as
        // the "pushBean" extra. Whether or not a notification is shown, and even if building it
        // throws, queryMessageList runs afterwards to refresh the message list.
        try {
            if (pushBean.getCustomDict() instanceof JSONObject) {
                JSONObject customDict = (JSONObject) pushBean.getCustomDict();
                String globalDisplay = customDict.optString("globalDisplay");
                //globalDisplay为1的时候进行通知栏push
                if (TextUtils.equals(globalDisplay, "1")) {
                    NotificationUtils notificationUtils = new NotificationUtils(context);
                    String title = context.getResources().getString(R.string.app_name);
                    LogX.e(LOG_TAG, "showNotificationAndRequestNewData content==>>" + content);
                    ComponentName cp = new ComponentName("com.mivaro.smarthome", "com.mivaro.smarthome.ui.SmartHomeTabActivity");
                    Intent intentR = new Intent();
                    intentR.setComponent(cp);
                    MessageBean messageBean = new MessageBean();
                    messageBean.setMsgId(pushBean.getMsgId());
                    messageBean.setActionType(pushBean.getActionType());
                    messageBean.setAction(pushBean.getAction());
                    // customDict is known to be a non-null JSONObject here, so String.valueOf
                    // gives its JSON text.
                    messageBean.setCustomDict(String.valueOf(pushBean.getCustomDict()));
                    intentR.putExtra("pushBean", messageBean);
                    intentR.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Each notification gets its own request code, so each PendingIntent keeps
                    // its own pushBean extra and a tap opens that notification's message.
                    PendingIntent resultIntent = PendingIntent.getActivity(context,
                            (int) System.currentTimeMillis(), intentR,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationUtils.sendNotification(resultIntent, context, title, content,
                            R.drawable.icon);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //在收到报文后,通知栏列表刷新数据
        QueryMessageUtils.queryMessageList(context);
    }


}
