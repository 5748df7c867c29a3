/*
 * Polls a server over HTTP until it returns a device for the configured random code and SN, the
 * timeout fires, or stop() is called. run() blocks the calling thread. It sets searching, queues
 * message 1 on the main-looper handler, then loops: it builds a signed JSON body, posts it with
 * OkHttp and reads the first applianceList entry. A found device or a non-200 reply clears
 * searching, removes message 1 and reports through finishWithDevice or finishWithError. An empty
 * reply sleeps 3 seconds and tries again. onMessage turns message 1 into a timeout error if the
 * search is still running, and callbacks run on the main thread.
 */
package com.branoro.iot.sdk.config.discovery;

import android.content.Context;
import android.os.Message;

import com.branoro.iot.sdk.MideaDataCallback;
import com.branoro.iot.sdk.MideaSDK;
import com.branoro.iot.sdk.common.ApiConstants;
import com.branoro.iot.sdk.common.SdkErrorCodes;
import com.branoro.iot.sdk.common.crypto.CryptoUtils;
import com.branoro.iot.sdk.common.utils.LogUtils2;
import com.branoro.iot.sdk.entity.MideaDevice;
import com.branoro.iot.sdk.entity.MideaErrorMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通过 WAN 搜索设备.<br>
 * 使用方式:<br>
 *     1.创建对象<br>
 *     2.设置callback {@link MideaDataCallback}<br>
 *     3.调用 {@link #setDeviceSn(String)}<br>
 *     4.需要调用{@link #setTimeout(int)}<br>
 *     5.需要调用{@link #setRandomCode(String)}<br>
 *     6.执行run开始扫描设备<br>
 *     7.结束扫描 调用stop, stop 不会将callback置为null。<br>
 *
 */
public class WanDeviceScanner extends MainThreadRunnable {

    private Context context;

    private WanListener listener;

    /**
     * run() upper-cases this on every pass, so it must be set before run().
     */
    private String randomCode;

    /**
     * Loop condition and guard, so each run reports only one of a device, a server error or a
     * timeout. stop() and onMessage change it from threads other than the loop's.
     */
    private volatile boolean searching;

    /**
     * 设置超时的时间
     */
    private int timeout;

    /**
     * sn信息
     */
    private String deviceSn = "";

    /**
     * stop() leaves this in place, so a report already posted to the handler can still arrive
     * after stop().
     */
    private volatile MideaDataCallback<MideaDevice> callback;

    public WanDeviceScanner() {
    }

    public interface WanListener {
    }

    public WanDeviceScanner setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public WanDeviceScanner setContext(Context context) {
        this.context = context;
        return this;
    }

    public WanDeviceScanner setCallback(MideaDataCallback<MideaDevice> callback) {
        this.callback = callback;
        return this;
    }

    public WanDeviceScanner setListener(WanListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 设置设备的sn
     */
    public WanDeviceScanner setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
        return this;
    }

    /**
     * Clears searching itself, so the polling loop ends after its current pass even when this is
     * called from outside run().
     */
    public void finishWithDevice(final MideaDevice device) {
        // 设置运行状态
        searching = false;
        // 获取回调函数
        final MideaDataCallback<MideaDevice> tmpCallback = callback;
        // 判断不为空
        if (null != tmpCallback) {
            if (isMainThread()) {
                tmpCallback.onComplete(device);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        tmpCallback.onComplete(device);
                    }
                });
            }
        }
    }

    /**
     * Unlike finishWithDevice this leaves searching alone; the callers in this class clear it
     * first.
     */
    public final void finishWithError(final MideaErrorMessage errorMessage) {
        final MideaDataCallback<MideaDevice> tmpCallback = callback;
        if (null != tmpCallback) {
            if (isMainThread()) {
                tmpCallback.onError(errorMessage);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        tmpCallback.onError(errorMessage);
                    }
                });
            }
        }
    }

    /**
     * 停止查询设备
     */
    public boolean stop(){
        // Only clears the flag. A request in flight still completes, but its result is dropped by
        // the searching checks, and the pending message 1 is ignored by onMessage.
        searching = false;
        return true;
    }

    /**
     * 设置随机码
     */
    public WanDeviceScanner setRandomCode(String randomCode) {
        this.randomCode = randomCode;
        return this;
    }

    @Override
    public void run() {
        searching = true;
        // Queued before the first request, so the timeout covers it. timeout is 0 unless
        // setTimeout was called, and with 0 the timeout error comes almost at once.
        handler.sendEmptyMessageDelayed(1, timeout);
        LogUtils2.info("Start find wan device by randomCode = " + randomCode
        +" device sn:"+deviceSn);
        while (searching) {
            try {
                String accessToken = MideaSDK.getInstance().getUserId();
                String clientId = MideaSDK.getInstance().getAppId();
                String clientSecret = MideaSDK.getInstance().getAppKey();
                String requestId = UUID.randomUUID().toString();
                String stamp = new SimpleDateFormat("").format(new Date());
                String deviceSn = this.deviceSn;
                // An SN that is null or made only of zeros, e.g. "0000", is replaced by an empty
                // one before encryption.
                if(deviceSn == null||deviceSn.replaceAll("0","").equals("")){
                    deviceSn = "";
                }
                // The SN is encrypted with the first 16 characters of a key derived from clientId.
                String sn = CryptoUtils.encrypt(deviceSn, CryptoUtils.deriveKey(clientId).substring(0, 16));
                String randCode = randomCode.toUpperCase();
                String params = "clientId=" + clientId +
                        "&randomCode=" + randCode +
                        "&reqId=" + requestId +
                        "" + sn +
                        "&stamp=" + stamp;
                // The signature is a digest over ApiConstants.PREFIX, the parameter string in the
                // order built above and the client secret. The body below carries the same
                // requestId, stamp, sn and randCode values.
                String sign = CryptoUtils.digest(ApiConstants.PREFIX + params + clientSecret);
                JSONObject body = new JSONObject();
                body.put("reqId", requestId);
                body.put("clientId", clientId);
                body.put("stamp", stamp);
                body.put("", sn);
                body.put("randomCode", randCode);
                body.put("sign", sign);
                final String url = MideaSDK.getInstance().getSecret() + ApiConstants.PREFIX;
                LogUtils2.debug("The request url:" + url);
                LogUtils2.debug("The request body:" + body.toString());
                // A new client on each pass uses OkHttp's default timeouts, so a slow reply can
                // outlast message 1; the searching checks below then drop its result.
                OkHttpClient client = new OkHttpClient.Builder().build();
                MediaType mediatype = MediaType.parse("application/json");
                RequestBody requestBody = RequestBody.create(mediatype, body.toString());
                Request request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .addHeader("Authorization", "Bearer " + accessToken)
                        .build();
                Response execute = client.newCall(request).execute();
                // string() reads the whole body and closes it.
                String res = execute.body().string();
                int code = execute.code();
                LogUtils2.debug("The reaponse code:" + code);
                LogUtils2.debug("The reaponse body:" + res);
                MideaDevice device = null;
                // Only the first applianceList entry is used. A 200 reply with no list, an empty
                // list or a bad entry leaves device null, and the loop tries again after the
                // sleep.
                if (code == 200) {
                    JSONObject jsonObject =new JSONObject(res);
                    if (jsonObject.has("applianceList")){
                        try {
                            JSONArray jsonArray = jsonObject.getJSONArray("applianceList");
                            if (jsonArray.length()>0){
                                String deviceID = jsonArray.getJSONObject(0).optString("applianceCode");
                                String verificationCode = jsonArray.getJSONObject(0).optString("verificationCode");
                                MideaDevice foundDevice = new MideaDevice();
                                foundDevice.setDeviceID(deviceID);
                                foundDevice.setVerificationCode(verificationCode);
                                device = foundDevice;
                            }
                        } catch (Exception e) {
                            LogUtils2.error(e.getMessage());
                        }
                    }
                } else if (searching) {
                    // sdk服务错误
                    searching = false;
                    // 删除超时消息
                    handler.removeMessages(1);
                    // 返回错误
                    int sdkErrorCode = SdkErrorCodes.resolve(SdkErrorCodes.ErrorDomain.CONFIG, SdkErrorCodes.ErrorSubcode.DEVICE_SEARCH, code);
                    // Any non-200 status ends the search without a retry. The HTTP code is mapped
                    // into the SDK's config/device-search error space, and the raw code and body
                    // go along with it.
                    finishWithError(new MideaErrorMessage(sdkErrorCode, code, res, null));
                }
                if (device == null) {
                    try {
                        // This sleep also runs once after a non-200 error, before the loop sees
                        // searching is false and exits.
                        TimeUnit.MILLISECONDS.sleep(3000);
                        LogUtils2.info("Not found device in server,will continue found!");
                    } catch (InterruptedException e) {
                        LogUtils2.error(e.toString());
                    }
                } else if (searching) {
                    // 设置搜索状态
                    searching = false;
                    // 删除超时信息
                    handler.removeMessages(1);
                    // 返回结果
                    LogUtils2.info("Found device in server：" + device.toString());
                    finishWithDevice(device);
                }
            } catch (Exception ex) {
                // Network and parsing exceptions are logged, and the loop retries at once, without
                // the 3-second pause, until searching is cleared.
                LogUtils2.error(ex.getMessage());
            }
        }
    }

    @Override
    public boolean onMessage(Message msg) {
        // 处理超时
        if (msg.what == 1 && searching) {
            // Runs only while searching, so an earlier device, server error or stop() suppresses
            // the timeout error. Every message is consumed.
            searching = false;
            int sdkErrorCode = SdkErrorCodes.resolve(SdkErrorCodes.ErrorDomain.CONFIG,
                    SdkErrorCodes.ErrorSubcode.DEVICE_SEARCH, SdkErrorCodes.ErrorCode.WAN_SEARCH_TIMEOUT);
            finishWithError(new MideaErrorMessage(sdkErrorCode, "Find wan device timeout!" , null));
        }
        return true;
    }
}
