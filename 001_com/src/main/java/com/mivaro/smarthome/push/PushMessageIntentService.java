/*
 * Receives a raw push payload from the push_msg extra on the IntentService worker thread and hands
 * it, with the application context, to handleMessageNew. A static map records when each push
 * content string was last received, so a repeat within nine minutes can be told apart from a fresh
 * push. The map is cleared once it grows past 200 keys. sendNotify first asks the cloud
 * checkOnline endpoint; ResponseHandler turns the reply into message 0 or -1 for
 * PushReceiverHandler, which posts a sound notification under id 0 that opens FaultActivity or
 * MsgCenterActivity depending on the static pushType.
 */
package com.mivaro.smarthome.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.bean.http.HttpBaseBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.controler.login.CheckOnLineIntentService;
import com.mivaro.smarthome.sqlite.dao.PushInfo;
import com.mivaro.smarthome.ui.cloudhome.FaultActivity;
import com.mivaro.smarthome.ui.myTab.MsgCenterActivity;
import com.mivaro.smarthome.utils.HttpUtil;

import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageIntentService extends IntentService {
    private static final String LOG_TAG = PushMessageIntentService.class.getSimpleName();

    public PushMessageIntentService() {
        // The name given to IntentService names its worker thread, so intents are handled one at a
        // time, in order, off the main thread.
        super(PushMessageIntentService.LOG_TAG);
    }

    /**
     * Static, so every instance shares it: maps a push's content string to its receive time in
     * milliseconds, written by saveReceivedTimeTable and read by checkReceivedTimeTable.
     */
    private static ConcurrentHashMap<String, Long> receivedTimeTable = new ConcurrentHashMap<String, Long>();
    /**
     * Read by PushReceiverHandler when it builds the notification: 4 opens FaultActivity, any
     * other value opens MsgCenterActivity.
     */
    private static int pushType = 0;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The system may deliver a null intent, and an absent or empty push_msg extra is skipped,
        // so handleMessageNew only ever sees non-empty text.
        if (intent != null) {
            String intenting = intent.getStringExtra(PushMessageReceiver.PUSH_MSG);
            if (!TextUtils.isEmpty(intenting)) {
                handleMessageNew(ApplicationUtils.getInstance().getApplication().getApplicationContext(), intenting);
            }
        }
    }

    private void handleMessageNew(Context context, String intenting) {
        SmartHomeConfig.getInstance();
    }

    /**
     * Records the receive time of a push under its content string; a later call with the same
     * content overwrites the earlier time.
     */
    private static void saveReceivedTimeTable(PushInfo pushInfo) {
        // Caps the table by dropping every entry once it holds more than 200 keys, after which the
        // nine-minute check treats all contents as new.
        if (receivedTimeTable != null && receivedTimeTable.size() > 200) {
            receivedTimeTable.clear();
        }
        String timeTableKey = pushInfo.getContent().toString();
        Long timeTable = pushInfo.getReceivedTime().getTime();
        // An empty content string is never stored, which matches checkReceivedTimeTable returning
        // false for it.
        if (!TextUtils.isEmpty(timeTableKey)) {
            if (receivedTimeTable != null) {
                Long temp = receivedTimeTable.get(timeTableKey);
                if (temp != null) {
                    receivedTimeTable.replace(timeTableKey, timeTable);
                } else {
                    receivedTimeTable.put(timeTableKey, timeTable);
                }
            } else {
                receivedTimeTable = new ConcurrentHashMap<String, Long>();
                receivedTimeTable.put(timeTableKey, timeTable);
            }
        }
    }

    /**
     * Returns true when the push counts as new: no time is stored for its content, or more than
     * nine minutes have passed since the stored time. Returns false for an empty content string.
     */
    private boolean checkReceivedTimeTable(PushInfo pushInfo) {
        String receivedContentKey = pushInfo.getContent().toString();
        // This local Long shadows the static field, so the map is reached below through
        // this.receivedTimeTable.
        Long receivedTimeTable = pushInfo.getReceivedTime().getTime();
        if (!TextUtils.isEmpty(receivedContentKey)) {
            if (this.receivedTimeTable != null) {
                Long temp = this.receivedTimeTable.get(receivedContentKey);
                if (temp == null) {
                    return true;
                }
                // Nine minutes is 540,000 ms. A stored 1,000,000 and a new 1,600,000 differ by
                // 600,000 and give true; a new 1,500,000 differs by 500,000 and gives false.
                return ((receivedTimeTable.longValue() - temp.longValue()) > 9 * 60 * 1000) ? true : false;
            } else {
                // A null map is recreated empty, so there is nothing to compare and the push
                // counts as new.
                this.receivedTimeTable = new ConcurrentHashMap<String, Long>();
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * 发送push消息通知
     * 
     * @param context
     * @param message
     */
    private void sendNotify(Context context, String message) {
        // With no network a short toast is shown and no notification is built, because the online
        // check below needs the server.
        if (!HttpUtil.isNetworkConnected()) {
            Toast.makeText(context, "网络断开", Toast.LENGTH_SHORT).show();
        } else {
            PushReceiverHandler pushReceiverHandler = new PushReceiverHandler(context, message);
            // Whether a notification appears depends on the reply from checkOnline under the
            // configured cloud base address; ResponseHandler forwards the outcome to
            // pushReceiverHandler.
            HttpUtil.get(SmartHomeConfig.getInstance().httpToCloudfix + "checkOnline", null, new ResponseHandler(pushReceiverHandler));
        }
    }

    /**
     * Uses the no-argument Handler constructor, so it binds to the Looper of the thread that calls
     * sendNotify, and that thread must have one.
     */
    static class PushReceiverHandler extends Handler {
        private Context context;
        private String message;

        public PushReceiverHandler(Context context, String message) {
            this.context = context;
            this.message = message;
        }

        @Override
        public void handleMessage(Message msg) {
            // Builds and posts the notification for every message it gets without reading
            // msg.what, so both the 0 and the -1 results from ResponseHandler lead here.
            NotificationManager notificationManager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
            Intent intent;
            if (pushType == 4) {
                intent = new Intent(context, FaultActivity.class);
            } else {
                intent = new Intent(context, MsgCenterActivity.class);
            }

            /* 如果程序在后台，则切回到主程序 */
            if (CheckOnLineIntentService.isApplicationBroughtToBackground(context)) {
                intent.putExtra("toMainActivity", true);
            }

            // The action and category become part of the PendingIntent match below. With request
            // code 0 and flags 0, getActivity returns any existing matching PendingIntent
            // unchanged, so it keeps the extras it was first created with.
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // 把pendingIntent包装成notification的contentIntent
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            Notification notification = new Notification();
            notification.when = System.currentTimeMillis();
            notification.defaults = Notification.DEFAULT_SOUND;
            notification.icon = android.R.drawable.ic_popup_reminder;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.contentIntent = pendingIntent;
            notification.extras.putString(Notification.EXTRA_TITLE, context.getResources().getString(R.string.push_notification_msg));
            notification.extras.putString(Notification.EXTRA_TEXT, message);
            notification.tickerText = context.getResources().getString(R.string.push_notification_msg);
            // A fixed id of 0 makes each push notification replace the previous one, and
            // PushRegisterUtils.clearNotification removes it by that same id.
            notificationManager.notify(0, notification);
        }
    }

    /**
     * Maps the checkOnline HTTP reply to a single Handler message: 0 when the body parses with ret
     * equal to "0", -1 in every other case.
     */
    static class ResponseHandler extends TextHttpResponseHandler {

        private Handler handler;

        public ResponseHandler(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            handler.sendEmptyMessage(-1);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // A passport.login.flag header set to true wins over the body and yields -1 before the
            // body is parsed.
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
                    // ret is compared as a string, so a body such as {"ret":"0"} gives 0, while a
                    // missing ret or any other value gives -1.
                    if ((null != baseBean) && (null != baseBean.getRet()) && baseBean.getRet().equals("0")) {
                        // 返回码为0，说明调用正常
                        handler.sendEmptyMessage(0);
                    } else {
                        handler.sendEmptyMessage(-1);
                    }

                } catch (Exception e) {
                    // Malformed JSON from Gson ends up here and is reported as -1 instead of being
                    // thrown.
                    handler.sendEmptyMessage(-1);
                }
            } else {
                handler.sendEmptyMessage(-1);
            }
        }

    }

    /**
     * Returns true only when the payload's userId field lists the id saved in preferences under
     * usrId; a missing field or unparsable JSON gives false.
     */
    private boolean getUserId(String strContent) {
        boolean isMatched = false;
        String userId = null;
        String myUserId = ApplicationUtils.getInstance().readPreferencesString("usrId", null);

        JSONObject obj;
        try {
            obj = new JSONObject(strContent);

            if (obj.has("userId")) {
                userId = obj.getString("userId");
                if (userId != null && !"".equals(userId)) {
                    // Wrapping both sides in commas makes the match whole-entry: for userId
                    // "12,345", the text ",12,345," contains ",345," but not ",34,".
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
     * Returns true only when the JSON has both errorCode and errorMsg and errorCode equals HS_0. A
     * missing key makes getString throw JSONException, which is caught and gives false.
     */
    private boolean isLechangeCameraMessage(String strContent) {
        boolean isRightMsg = false;
        JSONObject obj;
        try {
            obj = new JSONObject(strContent);
            String errorCode = obj.getString("errorCode");
            obj.getString("errorMsg");
            if (errorCode.equals("HS_0")) {
                isRightMsg = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isRightMsg;
    }
}
