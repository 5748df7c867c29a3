/*
 * Fetches a push token and socket node from the push server with an HTTP form POST, retrying
 * failed attempts with growing waits, and then either starts PushService or schedules a wake-up
 * alarm and stops it. run() calls requestToken(), which loops over requestTokenByHttp() while
 * mIsNeedRetry is set; the HTTP step writes its results into PushSettings and TokenRequestManager
 * and sets or clears mIsNeedRetry. When requestToken() returns, on success or failure, run() sets
 * the done flag on the TokenRequestManager singleton and wakes every thread waiting on it. The
 * retry fields are plain instance fields with no locking.
 */
package com.mivaro.cloud.push.pushservice.method;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.mivaro.cloud.push.common.net.NetworkConnManager;
import com.mivaro.cloud.push.common.net.PushHttpClient;
import com.mivaro.cloud.push.pushservice.PushConfig;
import com.mivaro.cloud.push.pushservice.PushConnManager;
import com.mivaro.cloud.push.pushservice.PushManager;
import com.mivaro.cloud.push.pushservice.PushService;
import com.mivaro.cloud.push.pushservice.PushSettings;
import com.mivaro.cloud.push.pushservice.TokenRequestManager;
import com.mivaro.cloud.push.pushservice.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class TokenRequester implements Runnable {

    private static String TAG = TokenRequester.class.getSimpleName();
    /** 重试的最大次数 */
    private int mMaximumRetryTimes = 5;
    /** 当前重试的次数, 每次成功重置为0 */
    private int mRetryCount = 0;
    /**
     * Set to true by a non-200 reply or an IOException, cleared by any 200 reply, by other
     * exceptions, by an interrupted wait or once takeBreak() runs out of retries; it alone keeps
     * the loop in requestToken() going.
     */
    private boolean mIsNeedRetry = false;

    private Context mContext;

    public TokenRequester(Context context) {
        // Keeps the application context, which is used later on the worker thread for startService
        // and getSystemService.
        mContext = context.getApplicationContext();
    }

    @Override
    public void run() {
        requestToken();
        // The flag is set and notifyAll is called inside the same monitor, so a waiter that checks
        // the flag while holding that lock cannot miss the wake-up.
        synchronized (TokenRequestManager.getInstance()) {
            TokenRequestManager.getInstance().setDoneFlag(true);
            TokenRequestManager.getInstance().notifyAll();
        }
    }

    protected void requestToken() {
        boolean result;
        // At least one attempt is made. With the default of 5: attempts 1 to 4 fail and wait 5,
        // 10, 20 and 40 s, attempt 5 fails and takeBreak() stops the loop, so 5 attempts and 75 s
        // of waiting in all.
        do {
            result = requestTokenByHttp();
            if (mIsNeedRetry) {
                takeBreak();
            }
        } while (this.mMaximumRetryTimes > 0 && this.mIsNeedRetry);
        LogUtil.i(TAG, "获取到request toekn 的请求结果:" + result);
        // False covers both a failed request and a 200 reply in which the server asked for a sleep
        // period.
        if (!result) {
            setSleepTokenRequest();
            return;
        }
        // On success any pending wake-up alarm is cancelled, so it does not send another START
        // later.
        cancelTokenDetectAlarm();
        if (PushConnManager.getInstance() != null) {
            LogUtil.i(TAG, "token 获取成功,开始启动服务器连接...");
            // Clearing the failed node means the next token request sends no excludeNodes
            // parameter.
            PushSettings.clearErrorSocketServer();
            Intent intent = new Intent("com.mivaro.cloud.push.pushservice.action.START");
            intent.setClass(this.mContext, PushService.class);
            this.mContext.startService(intent);
        }
    }

    /**
     * 获取token的交互间隔设置为X分钟.设定下次获取token的时间点为X分钟后,当得到返回的对应时间后,进行alarm的设置 该alarm的作用,就是请求token的起始点 并不需要每1分钟(X)进行一次
     */
    private void setSleepTokenRequest() {
        // A value of zero or less schedules no alarm and leaves the service running.
        long sleep = PushSettings.getSleepTimeout();
        if (sleep <= 0) {
            return;
        }
        PendingIntent operation = getTokenDetectPendingIntent();
        AlarmManager alarm =
                     (AlarmManager) this.mContext.getSystemService(Context.ALARM_SERVICE);
        // Cancelling first replaces any alarm already pending for the same PendingIntent.
        alarm.cancel(operation);

        LogUtil.d(TAG, "下次启动时间是：" + new Date(System.currentTimeMillis() + sleep));
        // Based on elapsed time since boot with one extra second; a sleep of 60000 ms fires about
        // 61 s from now.
        long triggerTime = SystemClock.elapsedRealtime() + sleep + 1000;
        // From Android 4.4 set() may be deferred and batched by the system, so setExact() keeps
        // the wake-up on time there.
        if (PushConfig.isKitKatOrLater()) {
            alarm.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, operation);
        } else {
            alarm.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, operation);
        }

        LogUtil.d(TAG, "请求获取token的时间已设置 " + sleep + "毫秒后开始");

        // The service is stopped only after the alarm that restarts it has been scheduled.
        Intent intent = new Intent("com.mivaro.cloud.push.pushservice.action.STOP");
        intent.setClass(this.mContext, PushService.class);
        this.mContext.startService(intent);
    }

    private PendingIntent getTokenDetectPendingIntent() {
        Intent intent = new Intent();
        intent.setAction("com.mivaro.cloud.push.pushservice.action.START");
        intent.setClass(this.mContext, PushService.class);
        // The fixed request code 10 and the same intent make each call yield a matching
        // PendingIntent, so cancel() finds the alarm that was set.
        return PendingIntent.getService(this.mContext, 10, intent,
                     PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void cancelTokenDetectAlarm() {
        LogUtil.d("cancelTokenDetectAlarm");
        AlarmManager am = (AlarmManager) this.mContext.getSystemService(Context.ALARM_SERVICE);
        PendingIntent operation = getTokenDetectPendingIntent();
        am.cancel(operation);
    }

    /**
     * 设置重试的最大次数
     * 
     * @param maximumRetryTimes
     *            最大次数
     */
    public void setMaximumRetryTimes(int maximumRetryTimes) {
        mMaximumRetryTimes = maximumRetryTimes;
    }

    private boolean requestTokenByHttp() {
        StringBuilder requestUrl = new StringBuilder(String.valueOf(PushConfig.getServer()));
        requestUrl.append("/selectNode.htm");
        LogUtil.d(TAG, "开始进行request token的http 请求:" + requestUrl.toString());
        HttpPost request;
        HttpResponse response;
        // A new client is made per attempt and closed in the finally block.
        PushHttpClient httpClient = new PushHttpClient(mContext);
        try {
            request = new HttpPost(requestUrl.toString());
            request.addHeader("Content-Type", "application/x-www-form-urlencoded");
            List<BasicNameValuePair> nameValuePairs = assembleParamList();
            UrlEncodedFormEntity param = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
            request.setEntity(param);
            response = httpClient.execute(request);
            StatusLine status = response.getStatusLine();
            int code = status.getStatusCode();
            LogUtil.d("request token statusCode : " + code);
            if (code == 200) {
                String readLine = EntityUtils.toString(response.getEntity());
                // 回应中含有token, 只记录长度
                LogUtil.i(TAG, "获取到request token 的回应, 长度:" + readLine.length());
                // A missing nodeIp, nodePort or token makes getString throw, which lands in the
                // general catch and ends retrying.
                JSONObject object = new JSONObject(readLine);
                String nodeIp = object.getString("nodeIp");
                String nodePort = object.getString("nodePort");
                String token = object.getString("token");
                // Defaults to 0 when absent, which counts as "connect now".
                long sleepTimeMillis = object.optLong("sleepTimeMillis");
                int wifiTimeMillis = object.optInt("wifiTimeMillis", 240000);
                int cellularTimeMillis = object.optInt("cellularTimeMillis", 540000);
                // Heartbeats arrive in milliseconds and are stored in seconds: the defaults 240000
                // and 540000 become 240 and 540.
                wifiTimeMillis /= 1000;
                cellularTimeMillis /= 1000;
                PushSettings.setAlarmTimeoutInWifi(wifiTimeMillis);
                PushSettings.setAlarmTimeoutInCellular(cellularTimeMillis);
                PushSettings.setAlarmTimeout(
                             (NetworkConnManager.isWifiNetMode(mContext)) ? wifiTimeMillis : cellularTimeMillis);
                LogUtil.i(TAG, "获取到push 服务器的节点ip：" + nodeIp + ", 端口：" + nodePort);
                LogUtil.i(TAG, "获取到push 服务器告知SDK sleep请求token时间（毫秒）：" + sleepTimeMillis);
                LogUtil.i(TAG, "获取到push 服务器告知SDK wifi网络心跳时间（秒）：" + wifiTimeMillis + ", cellular网络心跳时间（秒）："
                             + cellularTimeMillis);
                PushSettings.setChannelEnv(PushConfig.getDevMode());
                PushSettings.setSleepTimeout(sleepTimeMillis);
                PushSettings.setNextTimeOfRequestToken(System.currentTimeMillis() + sleepTimeMillis);
                boolean success;
                // A positive sleep means the server defers the connection: node, port and token
                // are not stored and false leads to the alarm path.
                if (sleepTimeMillis > 0) {
                    success = false;
                } else {
                    PushSettings.setSocketServer(nodeIp);
                    // A non-numeric port throws after the server address was already stored and is
                    // not retried.
                    PushSettings.setSocketPort(Integer.parseInt(nodePort));
                    TokenRequestManager.getInstance().setChannelToken(token);
                    success = true;
                }
                // Any 200 reply resets the retry state, even when the result is false.
                this.mRetryCount = 0;
                this.mIsNeedRetry = false;
                return success;
            }
            LogUtil.i(TAG, "request token 服务器请求失败 :" + String.valueOf(response.getStatusLine()));
            LogUtil.i(TAG, "request token 服务器请求失败 :" + EntityUtils.toString(response.getEntity()));
            // Non-200 replies are retried; IOExceptions below also retry, every other exception
            // stops.
            mIsNeedRetry = true;
            return false;
        } catch (IOException e) {
            LogUtil.e(TAG, e.toString());
            LogUtil.i(TAG, "io exception happend, retry");
            mIsNeedRetry = true;
            return false;
        } catch (Exception e) {
            LogUtil.e(TAG, "other exception:" + e.toString());
            mIsNeedRetry = false;
            return false;
        } finally {
            httpClient.close();
        }
    }

    private List<BasicNameValuePair> assembleParamList() {
        List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("deviceId", PushManager.getDeviceID(mContext)));

        String errorNode = PushSettings.getErrorSocketServer();
        // Asks the server to skip the node that failed before.
        if (!TextUtils.isEmpty(errorNode)) {
            // exclude the unavailable network node
            nameValuePairs.add(new BasicNameValuePair("excludeNodes", errorNode));
        }
        LogUtil.d(TAG, "获取request token 的相关参数:" + nameValuePairs.toString());
        return nameValuePairs;
    }

    /** 重试等待 */
    private void takeBreak() {
        mRetryCount++;
        if (mRetryCount < mMaximumRetryTimes) {
            // Waits 5 s × 2^(count−1): 5, 10, 20, 40 s for counts 1 to 4.
            int timeToSleep = 5 * 1000 * (1 << (mRetryCount - 1));
            LogUtil.i(TAG, "请求失败,开始进行 " + mRetryCount + "/" + mMaximumRetryTimes + "重新请求...");
            long sleep = timeToSleep;
            try {
                Thread.sleep(sleep);
            } catch (InterruptedException e) {
                LogUtil.e(TAG, e.toString());
                // Restores the interrupt status and ends the retry loop instead of trying again.
                Thread.currentThread().interrupt();
                mIsNeedRetry = false;
            }
        } else {
            LogUtil.i(TAG, "已经超过请求次数的最大限制,正在停止...");
            mIsNeedRetry = false;
        }
    }

}
