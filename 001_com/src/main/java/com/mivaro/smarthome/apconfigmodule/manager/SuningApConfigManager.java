/*
 * Sets up a device's network in AP mode and then binds it on the platform. startConfig joins the
 * device's hotspot, probes it over a socket, sends the encrypted target SSID and password, and
 * decrypts the reply to get PID and MAC. onSuccess then joins the phone to the target Wi-Fi.
 * Background threads post progress to a main-looper Handler, and its handleMessage starts the next
 * step: first a ping loop, then bind requests retried every 2 s for up to 60 s. stopConfig sets
 * mHandler to null, which turns every later post into a no-op.
 */
package com.mivaro.smarthome.apconfigmodule.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.mivaro.smarthome.apconfigmodule.bean.SuningApDevice;
import com.mivaro.smarthome.apconfigmodule.constants.SuningApConfigState;
import com.mivaro.smarthome.apconfigmodule.constants.SuningApLinkError;
import com.mivaro.smarthome.apconfigmodule.listener.ISuningApConfigListener;
import com.mivaro.smarthome.apconfigmodule.util.APConfigXXTea;
import com.mivaro.smarthome.utils.encrypt.Base64;
import com.mivaro.smarthome.apconfigmodule.util.SocketMessageUtil;
import com.mivaro.smarthome.apconfigmodule.util.SocketUtils;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.controler.bind.BindRespBean;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

/**
 * Handler.Callback delivers every step result on the main thread. The fields below hold one run's
 * state, and the next startConfig call overwrites them.
 */
public class SuningApConfigManager implements Handler.Callback {
    private static final String TAG = "SuningApConfigManager";

    /**
     * The same key encrypts the outgoing SSID/password message and decrypts the device's "d"
     * reply.
     */
    private static final String XX_TEA_KEY = "YOUR_XXTEA_KEY";

    /**
     * This array is static, so setPort changes the port for every instance. Only PORTS[0] goes
     * into the log string, but connectServerSocket receives the whole array.
     */
    private static int[] PORTS = {1226};

    /**
     * Message what codes 0 to 2 match the three SuningApConfigState stages, and handleMessage
     * forwards them to onStateChanged.
     */
    private static final int WIFI_SSID_PWD_CONFIGURING = 0;
    private static final int DEVICE_CONNECTING_TO_TARGET_WIFI = 1;
    private static final int FINDING_TARGET_DEVICE = 2;
    /**
     * CONFIG_FAIL carries a SuningApLinkError, CONFIG_SUCCESS starts bind polling, and the two
     * bind codes carry a BindRespBean or an error text.
     */
    private static final int CONFIG_FAIL = 100;
    private static final int CONFIG_SUCCESS = 200;
    private static final int CONFIG_BIND_SUCCESS = 1536;
    private static final int CONFIG_BIND_FAIL = 1537;

    /**
     * Delay in ms before the first bind request and between retries.
     */
    private static final int REQUEST_TIME_INTERVAL = 2000;//添加设备请求间隔
    /**
     * Time window for the ping loop and for bind retries, each measured from its own start. If
     * every request failed at once, about 60000 / 2000 = 30 bind attempts would fit.
     */
    private static final int MAX_REQUEST_TIME_OUT = 60000;//添加设备请求总时间

    private SuningWifiManager mSuningWifiManager;
    private SuningSocketManager mSocketManager;

    private Handler mHandler;
    private Context mContext;
    private SuningApDevice mSuningApDevice;
    private ISuningApConfigListener mSuningApConfigListener;

    private String mSsid;
    private String mPassword;
    private String mPid;
    private String mMac;
    /**
     * Set when CONFIG_SUCCESS is handled, before the first delayed request. Retries compare
     * against this value, not against each request's own start.
     */
    private long mRequestStartTime;//添加设备开始请求时间


    /**
     * Creates the Wi-Fi and socket helpers. The Handler is only created in startConfig, so any
     * post made before then is dropped.
     */
    public SuningApConfigManager(Context context) {
        mContext = context;
        mSuningWifiManager = new SuningWifiManager(context);
        mSocketManager = new SuningSocketManager(context);
    }

    /**
     * 设置发送信息端口
     *
     * @param port
     */
    public void setPort(int port) {
        // Takes effect for any run that reaches the socket connect after this call.
        PORTS = new int[]{port};
    }


    /**
     * 连接配网热点及交互到连上路由器
     *
     * @param device 配网设备
     * @param ssid   WIFI SSID
     * @param pwd    WIFI PWD
     */
    public void startConfig(final SuningApDevice device, String ssid, String pwd, final ISuningApConfigListener listener) {
        // Each run gets a fresh main-looper Handler, even when device is null. This re-enables
        // posting after an earlier stopConfig.
        mHandler = new Handler(Looper.getMainLooper(), this);
        String logStr = "port:" + PORTS[0];

        // A null device returns without calling the listener at all.
        if (null == device) {
            return;
        }

        mSsid = ssid;
        mPassword = pwd;
        mSuningApConfigListener = listener;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // 连接配网热点
                if (!mSuningWifiManager.connectingApWiFi(device.getSsid(), 1 * 60 * 1000)) {
                    // The hotspot join failed within 60 s (1 * 60 * 1000 ms). No socket was
                    // opened, so nothing needs closing.
                    onFail(device, SuningApLinkError.WIFI_CONFIG_AP_CONNECT_FAIL);
                } else {
                    try {
                        // Connects to the address from getIPAddress taken after joining the
                        // hotspot, trying the configured ports with a 20 s limit.
                        if (!mSocketManager.connectServerSocket(com.mivaro.deviceconfignetwork.util.LanHost.of(mSuningWifiManager.getIPAddress()), PORTS, 20 * 1000L)) {
                            onFail(device, SuningApLinkError.WIFI_CONFIG_AP_CONNECT_SOCKET_FAIL);
                            return;
                        }

                        // Test Socket connected
                        String sendData = "{\"T\":\"Q\"}";
                        // A query goes out first to check that the device answers with response
                        // code "0" before any credentials are sent.
                        SocketUtils.send(mSocketManager.getSocket(), sendData.getBytes());

                        String data;
                        // Returns null on a 10 s timeout or on any read error.
                        data = readDataFromSocket(mSocketManager.getSocket(), 10 * 1000);
                        if (!StringUtil.equals(SocketMessageUtil.parseJsonRespCode(data), "0")) {
                            onFail(device, SuningApLinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                            return;
                        }

                        // stopConfig may have run during the probe, so stop here without sending
                        // credentials.
                        if (null == mHandler) {
                            return;
                        }

                        onConfigStateChange(WIFI_SSID_PWD_CONFIGURING, SuningApConfigState.WIFI_SSID_PWD_CONFIGURING);
                        sendData = SocketMessageUtil.createSsidPwdSocketMessage(mSsid, mPassword, XX_TEA_KEY);
                        String sendLogStr = "SendSsidPwdMessage:" + sendData;
                        SocketUtils.send(mSocketManager.getSocket(), sendData.getBytes());

                        // The device acknowledges the credentials with its own response code and a
                        // "d" field.
                        data = readDataFromSocket(mSocketManager.getSocket(), 10 * 1000);

                        if (!StringUtil.equals(SocketMessageUtil.parseJsonRespCode(data), "0")) {
                            onFail(device, SuningApLinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                            return;
                        }

                        // The "d" field is Base64 text of an encrypted payload. Decoding and
                        // decrypting it gives bytes, and blank characters are removed from them
                        // before PID and MAC are read.
                        String content = SocketMessageUtil.parseJsonByKey(data, "d");
                        if (StringUtil.isNotBlank(content)) {
                            byte[] plain = APConfigXXTea.decrypt(Base64.decode(content), XX_TEA_KEY);
                            content = SocketMessageUtil.deleteBlankChar(plain);
                            String contentLogStr = "data:" + content;
                            // PID becomes modelId in the bind request, and MAC becomes both mac
                            // and deviceId.
                            mPid = SocketMessageUtil.parseJsonByKey(content, "PID");
                            mMac = SocketMessageUtil.parseJsonByKey(content, "MAC");
                            // onSuccess starts the next stage on its own thread. The finally block
                            // then closes the device socket, which is not used again.
                            onSuccess(device);
                        }else {
                            onFail(device, SuningApLinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // Any exception in the exchange, including a Base64 or decrypt failure, is
                        // reported as a socket exception.
                        onFail(device, SuningApLinkError.WIFI_CONFIG_AP_SOCKET_EXCEPTION);
                    } finally {
                        // Runs on every path once the hotspot join has succeeded, including the
                        // early returns. Errors while closing are only printed.
                        if (null != mSocketManager.getSocket()) {
                            try {
                                mSocketManager.getSocket().close();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Removes pending messages and delayed bind requests, then nulls the Handler. Running threads
     * and network tasks are not interrupted, but the null checks drop their later results.
     */
    public void stopConfig(){
        if (mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }


    //配网成功
    public void onSuccess(SuningApDevice device) {
        // Uses mSsid and mPassword set by startConfig. Returns when there is no Handler, which
        // includes after stopConfig.
        if (null == mHandler) {
            return;
        }

        // Stored because the final success callback reports this device.
        mSuningApDevice = device;
        String deviceLogStr = "config wifi success, currDeviceId = " + device.getDeviceId();
        onConfigStateChange(DEVICE_CONNECTING_TO_TARGET_WIFI, SuningApConfigState.DEVICE_CONNECTING_TO_TARGET_WIFI);

        new Thread(new Runnable() {
            @Override
            public void run() {
                //手机连接到目标WIFI
                if (!mSuningWifiManager.connectingWiFi(mSsid, mPassword, 1 * 60 * 1000)) {
                    // The phone could not join the target Wi-Fi within 60 s.
                    onFail(mSuningApDevice, SuningApLinkError.WIFI_CONNECT_AP_FAIL);
                } else {
                    // When handleMessage receives this stage, it starts verifyNetWork.
                    onConfigStateChange(FINDING_TARGET_DEVICE, SuningApConfigState.FINDING_TARGET_DEVICE);
                }
            }
        }).start();
    }


    /**
     * The Handler is read once into a local, so a concurrent stopConfig cannot null it between the
     * check and its use.
     */
    private void onConfigStateChange(int what, SuningApConfigState state) {
        final Handler handler = mHandler;
        if (null != handler) {
            // 获取消息对象
            Message msg = handler.obtainMessage(what);
            msg.obj = state;
            msg.sendToTarget();
        }
    }

    /**
     * handleMessage ignores the device in this message and uses mSuningApDevice instead.
     */
    private void onConfigSuccess(int what, SuningApDevice device) {
        final Handler handler = mHandler;
        if (null != handler) {
            // 获取消息对象
            Message msg = handler.obtainMessage(what);
            msg.obj = device;
            handler.sendMessage(msg);
        }
    }

    /**
     * Carries the BindRespBean that handleMessage passes to the listener together with the stored
     * device.
     */
    private void onBindDeviceSuccess(int what, BindRespBean bindResp) {
        final Handler handler = mHandler;
        if (null != handler) {
            // 获取消息对象
            Message msg = handler.obtainMessage(what);
            msg.obj = bindResp;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Only the error travels in the message. The listener receives it with an empty message
     * string.
     */
    private void onFail(SuningApDevice device, SuningApLinkError error) {
        final Handler handler = mHandler;
        if (null != handler) {
            // 获取消息对象
            Message msg = handler.obtainMessage(CONFIG_FAIL);
            msg.obj = error;
            msg.sendToTarget();
        }
    }

    /**
     * Runs on the main thread. It always returns false, so Handler's own handleMessage also runs.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Without a listener every message is ignored, including CONFIG_SUCCESS, so binding never
        // starts.
        if (null == mSuningApConfigListener) {
            return false;
        }
        //收到设备返回信息，继续访问全网ping,超过一分钟，网络不稳定
        switch (msg.what) {
            case WIFI_SSID_PWD_CONFIGURING:
            case DEVICE_CONNECTING_TO_TARGET_WIFI:
                mSuningApConfigListener.onStateChanged((SuningApConfigState) msg.obj);
                break;
            // Notifies the listener first, then starts the ping loop on a new thread.
            case FINDING_TARGET_DEVICE:
                mSuningApConfigListener.onStateChanged((SuningApConfigState) msg.obj);

                //连接到用户选择的WIFI，校验当前网络是否通
                verifyNetWork();
                break;
            // Starts the 60 s bind window now and sends the first request 2 s later.
            case CONFIG_SUCCESS:
                //向平台注册
                mRequestStartTime = System.currentTimeMillis();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendAddDeviceRequest();
                    }
                }, REQUEST_TIME_INTERVAL);

                break;
            case CONFIG_BIND_SUCCESS:
                BindRespBean bindResp = (BindRespBean) msg.obj;
                mSuningApConfigListener.onSuccess(mSuningApDevice, bindResp);
                break;
            case CONFIG_FAIL:
                mSuningApConfigListener.onFail((SuningApLinkError) msg.obj,"");
                break;
            // Carries the server's description or a local error text.
            case CONFIG_BIND_FAIL:
                mSuningApConfigListener.onFail(SuningApLinkError.DEVICE_PLATFORM_REGISTED_FAIL,(String)msg.obj);
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * Makes a single read of at most 256 bytes, so a longer reply is cut off. Returns null on
     * timeout, on error, or at end of stream.
     */
    private String readDataFromSocket(Socket socket, int timeout) {
        byte[] data = new byte[256];
        String ret = null;
        try {
            // With this timeout, read throws after the given milliseconds instead of blocking
            // forever. The exception is logged and null is returned.
            socket.setSoTimeout(timeout);
            InputStream inputStream = socket.getInputStream();
            int size = inputStream.read(data, 0, data.length);
            if (size > 0) {
                // Decoded with the platform default charset.
                ret = new String(data, 0, size);
                String logStr = "readData:" + ret;
            }
        } catch (Exception e) {
            Log.e(TAG, "readData Exception:" + e.getMessage());
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 向平台绑定设备
     */
    private void sendAddDeviceRequest() {
        // Builds the bind body. The device's MAC serves as both mac and deviceId and its PID as
        // modelId, while the remaining fields are empty strings.
        Map<String, String> addDeviceMap = new HashMap<String, String>();
        addDeviceMap.put("mac", mMac);
        addDeviceMap.put("deviceId", mMac);
        addDeviceMap.put("modelId", mPid);//Pid由设备返回
        addDeviceMap.put("skuCode", "");
        addDeviceMap.put("modelUrl", "");
        addDeviceMap.put("deviceName", "");
        addDeviceMap.put("extraInfo", "");
        addDeviceMap.put("uuid", "");
        addDeviceMap.put("familyId", "");

        String jsonParams = GsonUtils.toJson(addDeviceMap);


        // Each attempt uses a new task. Both callbacks decide whether to retry by comparing the
        // elapsed time with mRequestStartTime.
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.bind,
                10, jsonParams, true, new DoNetInterFace() {

            @Override
            public void getSuccess(String data) {
                String logStr = "success:" + data;
                parseResp(data);
            }

            @Override
            public void getFail(int errorCode, String desc) {
                String logStr = "desc:" + desc;
                //平台添加设备出错，轮询60秒，失败结束
                if (System.currentTimeMillis() - mRequestStartTime < MAX_REQUEST_TIME_OUT) {
                    // For example, a failure at 59 s retries at about 61 s. If that attempt also
                    // fails, 61 s is not below 60 s, so desc is reported.
                    retryAddDeviceRequest();
                } else {
                    handleErrorResponse(errorCode, desc);
                }
            }
        });
        task.execute();
    }

    /**
     * After stopConfig the Handler is null, so the retry chain ends silently.
     */
    private void retryAddDeviceRequest() {
        // 此命令在主线程中执行
        if (null != mHandler) {
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    sendAddDeviceRequest();
                }
            }, REQUEST_TIME_INTERVAL);
        }
    }

    /**
     * errorCode is not forwarded. Only desc reaches the listener, through CONFIG_BIND_FAIL.
     */
    private void handleErrorResponse(int errorCode, String desc) {
        if(mHandler != null) {
            final Message msg = mHandler.obtainMessage();
            msg.what = CONFIG_BIND_FAIL;
            msg.obj = desc;
            mHandler.sendMessage(msg);
        }
    }

    //解析返回的数据
    private void parseResp(String response) {
        // A response that arrives after stopConfig is dropped.
        if (null == mHandler) {
            return;
        }
        HttpItapigBaseBean itapigBaseBean = null;
        try {
            // A parse failure ends the run at once, without using the rest of the retry window.
            itapigBaseBean = GsonUtils.fromJsonObject(response, BindRespBean.class);
        } catch (Exception e) {
            //返回的数据解析异常，系统错误
            LogX.e("SuningApConfigManager：绑定结果解析错误：", e.toString());
            handleErrorResponse(-1, "绑定结果数据解析错误");
            return;
        }

        // Response code "0" means the device is bound, and "0" is recorded as the fail code on
        // DeviceBindBaseManager.
        if (itapigBaseBean != null && "0".equals(itapigBaseBean.getResponseCode())) {
            DeviceBindBaseManager.getInstance().setBindFailCode(itapigBaseBean.getResponseCode());
            onBindDeviceSuccess(CONFIG_BIND_SUCCESS, (BindRespBean) itapigBaseBean.getResponseData());
        } else {
            // Any other code, or a null parse result, is retried while time remains.
            if ((System.currentTimeMillis() - mRequestStartTime) < MAX_REQUEST_TIME_OUT) {
                retryAddDeviceRequest();
            } else {
                // Out of time: records the last code (empty when there was no bean) and reports
                // the server message, or a fixed text when there is none.
                DeviceBindBaseManager.getInstance().setBindFailCode(StringUtil.getNotNullStr(itapigBaseBean == null ? "" : itapigBaseBean.getResponseCode()));
                handleErrorResponse(-1, itapigBaseBean == null ? "绑定失败" : itapigBaseBean.getResponseMsg());
            }
        }
    }
/*************************校验当前网络是否通************************************************/

    /**
     * 连接到用户选择的WIFI，校验当前网络是否通，通为成功
     */
    private void verifyNetWork() {
        // Runs on its own thread because each ping call blocks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //连接到用户选择的WIFI，校验当前网络是否通，通为成功
                long startTime = System.currentTimeMillis();
                // Polls about once a second. A single ping can itself take up to 60 s, so the loop
                // may end after one slow try.
                while ((System.currentTimeMillis() - startTime) < MAX_REQUEST_TIME_OUT) {
                    boolean networkAvailable = isNetworkAvailable(mContext);
                    if (networkAvailable) {
                        // The first successful ping posts CONFIG_SUCCESS and ends the thread. If
                        // the window runs out first, NETWORK_NOT_AVAILABLE is posted.
                        onConfigSuccess(CONFIG_SUCCESS, mSuningApDevice);
                        return;
                    }
                    try {
                        Thread.sleep(1 * 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                //60秒内网络一直不可用
                onFail(mSuningApDevice, SuningApLinkError.NETWORK_NOT_AVAILABLE);
            }
        }).start();
    }

    /**
     * Runs the system ping once and treats exit status 0 as reachable. Any exception counts as
     * unreachable.
     */
    private boolean isNetworkAvailable(Context context) {
        Process process = null;
        try {
            Runtime runtime = Runtime.getRuntime();
            // Builds ping -c 1 -w 60 plus the host: one packet with a deadline of 60000 / 1000 =
            // 60 s.
            process = runtime.exec("ping -c 1 -w " + MAX_REQUEST_TIME_OUT / 1000 + " " + com.mivaro.deviceconfignetwork.util.LanHost.of("www.baidu.com"));
            InputStream input = process.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));

            StringBuffer stringBuffer = new StringBuffer();
            String content = "";
            // The output is read fully before waitFor, so the process cannot stall on a full
            // output pipe.
            while ((content = in.readLine()) != null) {
                stringBuffer.append(content);
            }
            String logStr = "ping return: " + stringBuffer.toString();
            int status = process.waitFor();
            if (status == 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, so the process is ended even if waitFor was interrupted.
            if (process != null) {
                process.destroy();
            }
        }
        return false;
    }
}
