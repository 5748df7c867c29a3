/*
 * Handles broadcasts from the cloud push service. A RESULT broadcast logs the call outcome and
 * forwards any result text inside this package as a SHOWTOAST broadcast. A MESSAGE broadcast
 * passes the message text to the com.test.intentservice service under PUSH_MSG and also
 * rebroadcasts it inside the package. handleMessageNew reads the numeric type of a push JSON and,
 * for types 1 to 6, turns it into stored PushInfo rows, device state updates, connection
 * broadcasts or a notification; a checkOnline reply with ret "0" is required before that
 * notification is posted under id 0.
 */
package com.mivaro.smarthome.push;
import com.mivaro.smarthome.utils.ApplicationUtils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.smarthome.SmartHomeApplication;
import com.mivaro.smarthome.bean.PushBeanType1;
import com.mivaro.smarthome.bean.PushBeanType2;
import com.mivaro.smarthome.bean.PushBeanType3;
import com.mivaro.smarthome.bean.PushBeanType4;
import com.mivaro.smarthome.bean.PushBeanType5;
import com.mivaro.smarthome.bean.PushBeanType6;
import com.mivaro.smarthome.bean.http.HttpBaseBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.controler.login.CheckOnLineIntentService;
import com.mivaro.smarthome.exception.PushContentException;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.PushInfo;
import com.mivaro.smarthome.ui.myTab.MsgCenterActivity;
import com.mivaro.smarthome.update.ApkUpdate;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends BroadcastReceiver {
    /**
     * Extra key shared with PushMessageIntentService, which reads the message text under it.
     */
    public static final String PUSH_MSG = "push_msg";
    private static final String LOG_TAG = PushMessageReceiver.class.getSimpleName();
    private int count = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals("com.mivaro.cloud.push.pushservice.action.RESULT")) {
            String data = intent.getStringExtra("result_message");
            // A missing result_code defaults to 0 and is therefore logged as success.
            int errorCode = intent.getIntExtra("result_code", 0);
            if (errorCode == 0) {
                LogX.d(LOG_TAG, "----xyg----Call Success");
            } else if (errorCode == 30611) {
                LogX.d(LOG_TAG, "----xyg----Register Call has been called before");
            } else {
                LogX.d(LOG_TAG, "----xyg----Call Fail");
            }
            if (data != null) {
                LogX.d(LOG_TAG, "----xyg----data: " + data);
                // setPackage keeps the forwarded result broadcast inside this app.
                Intent newIntent = new Intent("com.mivaro.smarthome.push.sample.action.SHOWTOAST");
                newIntent.setPackage(context.getPackageName());
                newIntent.putExtra("data", data);
                context.sendBroadcast(newIntent);
            }
        } else if (action.equals("com.mivaro.cloud.push.pushservice.action.MESSAGE")) {
            String message = intent.getStringExtra("message");
            // The service is started by action with this package set, so only a component of this
            // app that declares that action can receive it; the same text is also broadcast below.
            Intent pushIntent = new Intent("com.test.intentservice");
            pushIntent.setPackage(context.getPackageName());
            pushIntent.putExtra(PUSH_MSG, message);
            context.startService(pushIntent);

            // Receivers inside the app get the message text under the key message, independently
            // of the service start above.
            Intent messageIntent = new Intent();
            messageIntent.setAction("com.mivaro.smarthome.cloud.push.pushservice.action.MESSAGE");
            messageIntent.setPackage(context.getPackageName());
            messageIntent.putExtra("message", message);
            context.sendBroadcast(messageIntent);
        }
    };

    /**
     * Same membership test as in PushMessageIntentService: for a userId field of "7,8", the text
     * ",7,8," contains ",8," but not ",78,", so only a stored id of 7 or 8 matches.
     */
    private boolean getUserId(String strContent) {
        boolean isMatched = false;
        String userId = null;
        String myUserId = ApplicationUtils.getInstance().readPreferencesString("usrId", null);

        JSONObject json;
        try {
            json = new JSONObject(strContent);

            if (json.has("userId")) {
                userId = json.getString("userId");
                if (userId != null && !"".equals(userId)) {
                    String users = "," + userId + ",";
                    if (users.contains("," + myUserId + ",")) {
                        isMatched = true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isMatched;
    }

    /**
     * 处理push消息
     * 
     * @param context
     * @param strContent
     */
    private void handleMessageNew(Context context, String strContent) {
        LogX.e(LOG_TAG, "----handleMessageNew----start: " + strContent);
        // type stays 0 when the field is absent or the text is not valid JSON; 0 falls to the
        // default branch, so nothing is stored or shown.
        int type = 0;

        String myUserId = ApplicationUtils.getInstance().readPreferencesString("usrId", null);

        JSONObject json;
        try {
            json = new JSONObject(strContent);

            if (json.has("type")) {
                type = json.getInt("type");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();

        // Types 1, 4 and 6 are dropped unless getUserId matches the stored user; types 2, 3 and 5
        // are handled for any user.
        switch (type) {
            case 1:// 设备状态
                if (!getUserId(strContent)) {
                    return;
                }
                PushBeanType1 push1;
                try {
                    // Each case parses the whole payload again into its own bean; a Gson failure
                    // is logged and ends handling.
                    push1 = gson.fromJson(strContent, PushBeanType1.class);
                } catch (Exception e) {
                    LogX.e(LOG_TAG, "" + e.toString());
                    return;
                }

                PushInfo pushInfo1 = new PushInfo();

                pushInfo1.setId(null);
                pushInfo1.setType(push1.getType());
                pushInfo1.setAppVer(push1.getAppVer());
                pushInfo1.setPriority(push1.getPriority());
                pushInfo1.setExpired(push1.getExpired());
                // The bean's content is re-serialised to JSON and stored as a string, and type 4
                // looks up earlier rows by this same string.
                pushInfo1.setContent(gson.toJson(push1.getContent()));
                // Type 1 stores the local user id, not the one carried in the payload.
                pushInfo1.setUserId(myUserId);
                pushInfo1.setPushTime(push1.getPushTime());
                pushInfo1.setIsReaded(false);
                pushInfo1.setIsDone(false);
                pushInfo1.setReceivedTime(new Date());

                Push push = new Push(context, pushInfo1);
                DeviceStateUpdate deviceStateUpdate;

                try {
                    // If DeviceStateUpdate rejects the content with PushContentException, neither
                    // the state update nor the connection broadcast below happens.
                    deviceStateUpdate = new DeviceStateUpdate(push);
                } catch (PushContentException e) {
                    e.printStackTrace();
                    return;
                }
                // Only when the cloud state was written to the database is it sent on and the
                // rollback timer for that module id cancelled; a RuntimeException from the timer
                // is only logged.
                if (deviceStateUpdate.updateDeviceStateFromCloudToDB()) {
                    deviceStateUpdate.sendDeviceStateSetToRemote();

                    // 设备状态回滚取消
                    try {
                        StateRollback.getInstance().closeTimer(push1.getContent().getModId());
                    } catch (RuntimeException e) {
                        LogX.e(LOG_TAG, e.getMessage());
                    }
                }
                // Whatever the update result, a type 1 push marks the module connected in the
                // database and announces this through the isconnected broadcast.
                String modelId = push1.getContent().getModId();
                boolean isConnected = true;
                DbSingleton.getSingleton().updateIsConnected(modelId, isConnected);
                Intent intentconnected = new Intent("com.mivaro.smarthome.isconnected");
                intentconnected.putExtra("smartDeviceId", modelId);
                intentconnected.putExtra("isConnected", isConnected);
                context.sendBroadcast(intentconnected);
                break;
            case 2:
                PushBeanType2 push2;
                try {
                    push2 = gson.fromJson(strContent, PushBeanType2.class);
                } catch (Exception e) {
                    LogX.e(LOG_TAG, "" + e.toString());
                    return;
                }

                PushInfo pushInfo2 = new PushInfo();

                pushInfo2.setId(null);
                pushInfo2.setType(push2.getType());
                pushInfo2.setAppVer(push2.getAppVer());
                pushInfo2.setPriority(push2.getPriority());
                pushInfo2.setExpired(push2.getExpired());
                pushInfo2.setContent(gson.toJson(push2.getContent()));
                pushInfo2.setUserId(push2.getUserId());
                pushInfo2.setPushTime(push2.getPushTime());
                pushInfo2.setIsReaded(false);
                pushInfo2.setIsDone(false);
                pushInfo2.setReceivedTime(new Date());

                Push push2Object = new Push(context, pushInfo2);
                // Type 2 is only stored; no notification is raised for it.
                push2Object.savePushInfoToDB();

                break;
            case 3:// APK更新
                PushBeanType3 push3;
                try {
                    push3 = gson.fromJson(strContent, PushBeanType3.class);
                } catch (Exception e) {
                    LogX.e(LOG_TAG, "" + e.toString());
                    return;
                }

                PushInfo pushInfo3 = new PushInfo();

                pushInfo3.setId(null);
                pushInfo3.setType(push3.getType());
                pushInfo3.setAppVer(push3.getAppVer());
                pushInfo3.setPriority(push3.getPriority());
                pushInfo3.setExpired(push3.getExpired());
                pushInfo3.setContent(gson.toJson(push3.getContent()));
                pushInfo3.setUserId(push3.getUserId());
                pushInfo3.setPushTime(push3.getPushTime());
                pushInfo3.setIsReaded(false);
                pushInfo3.setIsDone(false);
                pushInfo3.setReceivedTime(new Date());

                Push push3Object = new Push(context, pushInfo3);
                push3Object.savePushInfoToDB();

                // The stored Push is handed to ApkUpdate before the notification is considered.
                ApkUpdate apkUpdate = new ApkUpdate(push3Object);
                apkUpdate.apkUpdate();

                // A null title falls back to a fixed default text for the notification.
                String title3 = push3.getContent().getTitle() == null ? "苏宁云居有更新" : push3.getContent().getTitle();

                // 接收推送消息页面设置中是否开启
                boolean msgPush = ApplicationUtils.getInstance().readEnablePushSPString("msg_push", true);

                // The setting is read with a default of true, so it only blocks the notification
                // once it has been stored as false.
                if (msgPush) {// 开启状态
                    sendNotify(context, title3);
                }
                break;
            case 4:// 维修
                if (!getUserId(strContent)) {
                    return;
                }
                PushBeanType4 push4;
                try {
                    push4 = gson.fromJson(strContent, PushBeanType4.class);
                } catch (Exception e) {
                    LogX.e(LOG_TAG, "" + e.toString());
                    return;
                }

                PushInfo pushInfo4 = new PushInfo();

                pushInfo4.setId(null);
                pushInfo4.setType(push4.getType());
                pushInfo4.setAppVer(push4.getAppVer());
                pushInfo4.setPriority(push4.getPriority());
                pushInfo4.setExpired(push4.getExpired());
                pushInfo4.setContent(gson.toJson(push4.getContent()));
                pushInfo4.setUserId(push4.getUserId());
                pushInfo4.setPushTime(push4.getPushTime());
                pushInfo4.setIsReaded(false);
                pushInfo4.setIsDone(false);
                pushInfo4.setReceivedTime(new Date());

                // 通知(弹框)10分钟内只提醒一次；24小时内的消息入库
                // 取最近的数据
                PushInfo latestPush = DbSingleton.getSingleton().getPushByContentToOrderDescPushTime(pushInfo4.getContent());
                // Two lookups by the same content string: the newest row by push time and the
                // newest row by receive time. The new push is compared against both below.
                PushInfo latestReceivedPush = DbSingleton.getSingleton().getPushByContentToOrderDescReceivedTime(pushInfo4.getContent());

                // When no earlier row exists for this content, the push is saved and notified, then
                // the switch exits.
                if (latestPush == null && latestReceivedPush == null) {
                    new Push(context, pushInfo4).savePushInfoToDB();
                    String firstTitle4 = push4.getContent().getTitle() == null ? "设备维修信息" : push4.getContent().getTitle();
                    if (ApplicationUtils.getInstance().readEnablePushSPString("msg_push", true)) {
                        sendNotify(context, firstTitle4);
                    }
                    break;
                } else {
                    // Both earlier times are parsed from the rows' pushTime strings in yyyy-MM-dd
                    // HH:mm:ss, so lastReceivedTime is the push time of the most recently received
                    // row; the new receive time is the Date set above.
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date nowPushTime = null, lastPushTime = null, nowReceivedTime = null, lastReceivedTime = null;
                    try {
                        // Parsing stops at the first bad string and leaves the later dates null. A
                        // null date fails both checks below, so such a push is neither notified
                        // nor stored.
                        nowPushTime = df.parse(pushInfo4.getPushTime());
                        nowReceivedTime = pushInfo4.getReceivedTime();
                        lastPushTime = df.parse(latestPush.getPushTime());
                        lastReceivedTime = df.parse(latestReceivedPush.getPushTime());
                    } catch (ParseException e) {
                        LogX.e(LOG_TAG, e.getMessage());
                    }

                    // Notifies when both gaps are under 600,000 ms. With a stored push time of
                    // 12:00:00 and a receive gap also under ten minutes, a new 12:05:00 gives
                    // 300,000 ms and notifies, while 12:11:00 gives 660,000 ms and does not.
                    if (nowPushTime != null && lastPushTime != null
                            && nowPushTime.getTime() - lastPushTime.getTime() < 10 * 60 * 1000 && nowReceivedTime != null && lastReceivedTime != null
                            && nowReceivedTime.getTime() - lastReceivedTime.getTime() < 10 * 60 * 1000) {
                        String title4 = push4.getContent().getTitle() == null ? "设备维修信息" : push4.getContent().getTitle();

                        // 接收推送消息页面设置中是否开启
                        boolean msgPush4 = ApplicationUtils.getInstance().readEnablePushSPString("msg_push", true);

                        if (msgPush4) {// 开启状态
                            sendNotify(context, title4);
                        }
                    }
                    // Independently of the notification, the push is stored only when both gaps
                    // are under 86,400,000 ms; a repeat more than a day after the last row is
                    // neither stored nor notified.
                    if (nowPushTime != null && lastPushTime != null
                            && nowPushTime.getTime() - lastPushTime.getTime() < 24 * 60 * 60 * 1000 && nowReceivedTime != null && lastReceivedTime != null
                            && nowReceivedTime.getTime() - lastReceivedTime.getTime() < 24 * 60 * 60 * 1000) {
                        // 入库
                        Push push4Object = new Push(context, pushInfo4);
                        push4Object.savePushInfoToDB();
                    }
                }
                break;

            case 5:// 广告
                PushBeanType5 push5;
                try {
                    push5 = gson.fromJson(strContent, PushBeanType5.class);
                } catch (Exception e) {
                    LogX.e(LOG_TAG, "" + e.toString());
                    return;
                }

                PushInfo pushInfo5 = new PushInfo();

                pushInfo5.setId(null);
                pushInfo5.setType(push5.getType());
                pushInfo5.setAppVer(push5.getAppVer());
                pushInfo5.setPriority(push5.getPriority());
                pushInfo5.setExpired(push5.getExpired());
                pushInfo5.setContent(gson.toJson(push5.getContent()));
                pushInfo5.setUserId(push5.getUserId());
                pushInfo5.setPushTime(push5.getPushTime());
                pushInfo5.setIsReaded(false);
                pushInfo5.setIsDone(false);
                pushInfo5.setReceivedTime(new Date());

                Push push5Object = new Push(context, pushInfo5);
                push5Object.savePushInfoToDB();

                // A null title falls back to a fixed advertising text.
                String title5 = push5.getContent().getTitle() == null ? "苏宁云居广告" : push5.getContent().getTitle();

                // 接收推送消息页面设置中是否开启
                boolean msgPush5 = ApplicationUtils.getInstance().readEnablePushSPString("msg_push", true);

                if (msgPush5) {// 开启状态
                    sendNotify(context, title5);
                }
                break;
            case 6:// 设备状态在线通知
                if (!getUserId(strContent)) {
                    return;
                }
                PushBeanType6 push6;
                try {
                    push6 = gson.fromJson(strContent, PushBeanType6.class);
                } catch (Exception e) {
                    LogX.e(LOG_TAG, "" + e.toString());
                    return;
                }

                // Only content with exactly one stateSet entry whose state is isConnected is
                // applied; any other shape is ignored.
                if (push6 != null && push6.getContent() != null && push6.getContent().getStateSet() != null && push6.getContent().getStateSet().size() == 1
                        && "isConnected".equals(push6.getContent().getStateSet().get(0).getState())) {
                    boolean connected = false;
                    // The value "1" means connected; any other value, including null, means
                    // disconnected.
                    if ("1".equals(push6.getContent().getStateSet().get(0).getValue())) {
                        connected = true;
                    } else {
                        connected = false;
                    }
                    String deviceModelId = push6.getContent().getModId();
                    // Same database update and isconnected broadcast as type 1, but with the
                    // connection value taken from the push.
                    DbSingleton.getSingleton().updateIsConnected(deviceModelId, connected);
                    Intent connectedIntent = new Intent("com.mivaro.smarthome.isconnected");
                    connectedIntent.putExtra("smartDeviceId", deviceModelId);
                    connectedIntent.putExtra("isConnected", connected);
                    context.sendBroadcast(connectedIntent);
                }
                break;
            default:
                break;
        }
        LogX.d(LOG_TAG, "----handleMessageNew----end");
    }

    /**
     * @param context
     * @param message
     */
    private void sendNotify(Context context, String message) {
        // Offline, a toast replaces the notification; online, the checkOnline reply decides
        // through ResponseHandler.
        if (!HttpUtil.isNetworkConnected()) {
            Toast.makeText(context, "网络断开", Toast.LENGTH_SHORT).show();
        } else {
            PushReceiverHandler pushReceiverHandler = new PushReceiverHandler(context, message);
            HttpUtil.get(SmartHomeConfig.getInstance().httpToCloudfix + "checkOnline", null, new ResponseHandler(pushReceiverHandler));
        }
    }

    /**
     * The no-argument constructor binds it to the Looper of the thread that creates it.
     */
    public static class PushReceiverHandler extends Handler {
        private Context context;
        private String message;

        public PushReceiverHandler(Context context, String message) {
            this.context = context;
            this.message = message;
        }

        @Override
        public void handleMessage(Message msg) {
            // Here a -1 from ResponseHandler suppresses the notification, so only a reply with ret
            // "0" shows it.
            if (msg.what != -1) {
                NotificationManager notificationManager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
                Intent intent;
                intent = new Intent(context, MsgCenterActivity.class);

                /* 如果程序在后台，则切回到主程序 */
                if (CheckOnLineIntentService.isApplicationBroughtToBackground(context)) {
                    intent.putExtra("toMainActivity", true);
                }

                // With request code 0 and flags 0, getActivity returns any existing matching
                // PendingIntent unchanged, keeping the extras it was first created with.
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // 把pendingIntent包装成notification的contentIntent
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
                Notification notification = new Notification();
                notification.when = System.currentTimeMillis();
                notification.defaults = Notification.DEFAULT_SOUND;
                notification.icon = android.R.drawable.ic_popup_reminder;
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                // Fills the title, text and click target; the title is the fixed string Push
                // Message and the text is the title passed to sendNotify.
                notification.setLatestEventInfo(context, "Push Message", message, pendingIntent);
                notification.tickerText = "Message Coming";
                // Id 0 replaces any earlier push notification and is the id clearNotification
                // cancels.
                notificationManager.notify(0, notification);
            }
        }
    }

    /**
     * Same mapping as in PushMessageIntentService: the login flag header, an empty body, a non-"0"
     * ret or a Gson error give -1; only ret "0" gives 0.
     */
    public static class ResponseHandler extends TextHttpResponseHandler {

        private Handler handler;

        public ResponseHandler(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {

            for (Header header : headers) {
                if ("passport.login.flag".equals(header.getName()) && "true".equals(header.getValue())) {
                    // 检测到登录标志
                    handler.sendEmptyMessage(-1);
                    return;
                }
            }

            if (responseString != null && !"".equals(responseString)) {
                Gson gson = new Gson();
                try {
                    HttpBaseBean baseBean = gson.fromJson(responseString, HttpBaseBean.class);
                    if ((null != baseBean) && (null != baseBean.getRet()) && baseBean.getRet().equals("0")) {
                        // 返回码为0，说明调用正常
                        handler.sendEmptyMessage(0);
                    } else {
                        handler.sendEmptyMessage(-1);
                    }

                } catch (Exception e) {
                    handler.sendEmptyMessage(-1);
                }
            } else {
                handler.sendEmptyMessage(-1);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // A transport or HTTP error also yields -1, so no notification follows.
            handler.sendEmptyMessage(-1);
        }
    }
}
