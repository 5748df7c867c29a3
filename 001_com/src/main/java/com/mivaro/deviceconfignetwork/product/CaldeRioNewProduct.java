/*
 * Runs Wi-Fi pairing through the FTC_Service SDK: init takes a multicast lock, and startConfig
 * stores the credentials, starts transmitting them and arms a timer handler. The timer alternates
 * transmit and pause phases and posts failure 1001 after about 60 seconds. When a device answers,
 * ftc_Listener parses its JSON, records it in the shared CaldeRioConstants maps, answers through
 * processData with an HTTP 200, and posts message 1008, whose Bundle holds the device fields or is
 * null. stopConfig and configTimeOut cancel the timer, stop listening and transmitting, and
 * release the lock.
 */
package com.mivaro.deviceconfignetwork.product;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mxchip.ftc_service.FTC_Listener;
import com.mxchip.ftc_service.FTC_Service;
import com.mivaro.deviceconfignetwork.util.CaldeRioConstants;
import com.mivaro.smarthome.utils.LogX;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * easyLink配网统一接口
 */

public class CaldeRioNewProduct extends BaseDeviceConfigProduct {

    /**
     * True while FTC_Service is transmitting; sendPacketData and stopPacketData flip it, and the
     * timer checks it to decide whether there is anything to stop.
     */
    private boolean isCalled = false;
    private FTC_Service ftcService;
    /**
     * The only message code the timer handler uses, so removeMessages cancels every pending tick.
     */
    private static final int MSG_NUM = 1001;
    /**
     * Counts timer ticks since startConfig; the tick number selects the phase in mTimerhandler,
     * and it returns to 0 after the final tick.
     */
    private int timerCount = 0;
    private WifiManager.MulticastLock multicastLock;
    /**
     * Key of the first device that answered; never cleared in this class, so later runs on the
     * same instance still target that key.
     */
    private String deviceKey;

    /**
     * Passed to transmitSettings as is; it stays 0 unless setIpAddr runs before startConfig.
     */
    private int mIpAddr;
    private String mSSID;
    private String mPassword;
    /**
     * Filled by onFTCfinished: ftcType holds each group's N name and ftcContent that group's
     * entries as JSON strings; a group with an empty C array leaves its ftcContent row null.
     */
    private String[] ftcType;
    private String[][] ftcContent;

    @Override
    public void init(Context context, Handler handler, String bindMode, String modelId) {
        super.init(context, handler, bindMode, modelId);
        // The lock is taken here, before startConfig, so it is held while the first transmission
        // starts.
        acquireMulticastLock();
    }

    @Override
    public void startConfig(String ssid, String password) {

        mSSID = ssid;
        mPassword = password;
        startCaldeRioConfig();
    }



    @Override
    public void stopConfig() {
        releaseCaldeRio();
        releaseMulticastLock();
    }

    @Override
    public void configTimeOut() {
        releaseCaldeRio();
        releaseMulticastLock();
    }

    public void setIpAddr(int ipAddr){
        this.mIpAddr=ipAddr;
    }

    /************************************  内部逻辑实现  ****************************/

    private void acquireMulticastLock() {

        WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null){
            multicastLock = wifiManager.createMulticastLock("multicast.test");
        }

        if (null != multicastLock && multicastLock.isHeld()){
            multicastLock.release();
        }

        if (null != multicastLock){
            multicastLock.acquire();
        }
    }

    private void startCaldeRioConfig() {

        // Resets the phase counter and arms the first 10-second tick before transmitting, so a
        // restart always begins again at phase 1.
        timerCount = 0;
        initTimer();
        try {
            if (ftcService == null) {
                ftcService = new FTC_Service();
            }
            sendPacketData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates this
     * object, so the ticks run on that thread.
     */
    private Handler mTimerhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Trace from startConfig: at 10 s tick 1 stops transmitting and arms another 10 s; at
            // 20 s tick 2 transmits again; at 30 s tick 3 stops and arms 30 s; at 60 s tick 4
            // posts failure.
            timerCount++;
            switch (timerCount) {
                case 1:                                               //first timeout
                    initTimer();
                    if (isCalled) {
                        stopPacketData();
                        if (multicastLock != null && multicastLock.isHeld()){
                            multicastLock.release();
                        }
                    }
                    break;
                case 2:                                               //second timeout
                    initTimer();
                    try {
                        // isCalled was cleared on tick 1, so sendPacketData starts a new
                        // transmission rather than stopping one.
                        sendPacketData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:                                               //third timeout
                    initTimer2();
                    if (isCalled) {
                        stopPacketData();
                        releaseMulticastLock();
                    }
                    break;
                case 4:                                               //time out
                    // onFTCfinished does not cancel the timer. Only releaseCaldeRio removes
                    // pending ticks.
                    handler.obtainMessage(1001).sendToTarget();
                    if (isCalled) {
                        stopPacketData();
                        releaseMulticastLock();
                    }
                    if (ftcService != null) {
                        ftcService.stopListening();
                    }
                    // No new tick is armed, so the timer stays idle until startConfig runs again.
                    timerCount = 0;
                    break;
                default:
                    break;
            }
        }
    };

    private void initTimer() {
        mTimerhandler.removeMessages(MSG_NUM);
        // Removing before sending keeps one pending tick at a time, even when startConfig is
        // called repeatedly.
        mTimerhandler.sendEmptyMessageDelayed(MSG_NUM, 10000);
    }

    private void initTimer2() {
        mTimerhandler.removeMessages(MSG_NUM);
        mTimerhandler.sendEmptyMessageDelayed(MSG_NUM, 30000);
    }

    private void sendPacketData() {

        // Releasing first means the lock is held once when acquire runs below; when already
        // transmitting, the lock stays released and only the transmission stops.
        if (null != multicastLock && multicastLock.isHeld()){
            multicastLock.release();
        }

        // Acts as a toggle: a second call while transmitting stops instead of starting again.
        if (!isCalled) {
            isCalled = true;
            if (null != multicastLock) multicastLock.acquire();
            int sendInterval;

            // Samsung devices other than models SM-G5500 and SM-N9008 get a send interval of 50
            // and every other device gets 200; the value goes straight to transmitSettings.
            if ((Build.BRAND.contains("samsung") || Build.MANUFACTURER.contains("samsung"))
                    && !(android.os.Build.MODEL.equalsIgnoreCase("SM-G5500")
                    || android.os.Build.MODEL.equalsIgnoreCase("SM-N9008"))) {
                sendInterval = 50 ;
            }else {
                sendInterval = 200;
            }

            ftcService.transmitSettings(mSSID, mPassword, mIpAddr, ftc_Listener, sendInterval);
        } else {
            stopPacketData();
        }
    }

    private void stopPacketData() {
        if (isCalled) {
            try {
                // The flag is cleared before stopTransmitting, so an exception there still leaves
                // the object marked as not transmitting.
                isCalled = false;
                ftcService.stopTransmitting();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels pending ticks first, so no later tick restarts transmission or posts 1001 after a
     * stop.
     */
    private void releaseCaldeRio() {
        if (this.mTimerhandler != null) {
            this.mTimerhandler.removeMessages(MSG_NUM);
        }
        if (ftcService != null) {
            ftcService.stopListening();
        }
        if (isCalled) {
            stopPacketData();
        }
    }

    private void releaseMulticastLock() {
        if (null != multicastLock && multicastLock.isHeld()){
            multicastLock.release();
        }
    }

    private FTC_Listener ftc_Listener = new FTC_Listener() {
        @Override
        public void onFTCfinished(Socket socket, String result) {
            LogX.e("====", "onFTCfinished()" + result);

            JSONArray C_Array = null;
            if (result != null && !"".equals(result)) {
                try {
                    JSONObject parentO = new JSONObject(result);
                    String NKey = parentO.getString("N");
                    // Responses go into the shared CaldeRioConstants maps by key. deviceKey keeps
                    // the first key seen, so processData answers only that socket.
                    CaldeRioConstants.findedDevicesList.put(NKey, result);
                    CaldeRioConstants.findedDevicesSocketList.put(NKey, socket);
                    if (TextUtils.isEmpty(deviceKey)) {
                        deviceKey = NKey;
                    }
                    // A parse failure at any point keeps what was read so far; for example, if the
                    // MICO SYSTEM group was read before the error, its entries are still used
                    // below.
                    JSONArray C_ArrayParent = parentO.getJSONArray("C");
                    int C_ArrayParentLenght = C_ArrayParent.length();
                    if (C_ArrayParentLenght > 0) {
                        ftcType = new String[C_ArrayParentLenght];
                        ftcContent = new String[C_ArrayParentLenght][];
                        for (int i = 0; i < C_ArrayParentLenght; i++) {
                            String typeStr = C_ArrayParent.getJSONObject(i).getString("N");
                            boolean flag = false;
                            // The group named MICO SYSTEM supplies the device fields below; if
                            // several groups share that name, the last one with entries wins.
                            if (typeStr.equals("MICO SYSTEM")) {
                                flag = true;
                            }
                            ftcType[i] = typeStr;
                            JSONArray C_Array2 = C_ArrayParent.getJSONObject(i).getJSONArray("C");
                            int Content_lenght = C_Array2.length();
                            if (Content_lenght > 0) {
                                String[] dataStr = new String[Content_lenght];
                                if (flag) {
                                    C_Array = C_Array2;
                                }
                                for (int j = 0; j < Content_lenght; j++) {
                                    dataStr[j] = C_Array2.getJSONObject(j).toString();
                                }
                                ftcContent[i] = dataStr;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            String uuid = null;
            String ProductID = null;
            String DeviceIp = null;
            String DeviceMac = null;
            String DeviceVerion = null;
            if (C_Array != null) {
                int C_ArrayLenght = C_Array.length();
                if (C_ArrayLenght > 0) {
                    try {
                        for (int i = 0; i < C_ArrayLenght; i++) {
                            JSONObject C_object = C_Array.getJSONObject(i);
                            String N = C_object.getString("N");
                            String C = C_object.getString("C");
                            if (N != null && C != null) {
                                // Entry names match case-insensitively, so uuid, UUID and Uuid all
                                // fill uuid; unknown names are skipped.
                                if (N.equalsIgnoreCase("uuid")) {
                                    uuid = C;
                                } else if (N.equalsIgnoreCase("ProductID")) {
                                    ProductID = C;
                                } else if (N.equalsIgnoreCase("DeviceIp")) {
                                    DeviceIp = C;
                                } else if (N.equalsIgnoreCase("DeviceMac")) {
                                    DeviceMac = C;
                                } else if (N.equalsIgnoreCase("DeviceVersion")) {
                                    DeviceVerion = C;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Runs even when parsing failed, answering the socket stored under deviceKey if one is
            // still there.
            processData();     //接收到设备信息后，回连设备
            Bundle data = null;
            // ProductID, DeviceIp and DeviceMac are all required; if any is missing, message 1008
            // carries a null obj. A missing DeviceVersion falls back to a fixed default.
            if (ProductID != null && DeviceMac != null && DeviceIp != null) {
                data = new Bundle();
                if (!TextUtils.isEmpty(uuid)) {
                    data.putString("UUID", uuid);
                }
                data.putString("ProductID", ProductID);
                data.putString("DeviceIp", DeviceIp);
                data.putString("DeviceMac", DeviceMac);
                if (DeviceVerion == null) {
                    DeviceVerion = "suning_3162_0001@000@SIT";
                }
                data.putString("DeviceVersion", DeviceVerion);
            }
            Message message = new Message();
            message.what = 1008;
            message.obj = data;
            handler.sendMessage(message);
        }
    };

    private void processData() {
        try {
            // Once this key's entries have been removed, later calls find no socket and do
            // nothing.
            Socket socket = CaldeRioConstants.findedDevicesSocketList.get(deviceKey);
            if (socket != null) {
                OutputStream outputStream = socket.getOutputStream();
                // The reply is a minimal HTTP 200 with a three-character JSON body; Content-Length
                // uses body.length(), which equals the byte count only because the body is ASCII.
                String body = "{ }";
                int length = body.length();
                String ext = "";
                String message = "HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + length + "\r\nConnection: keep-alive\r\n\r\n" + body + ext;
                outputStream.write(message.getBytes());
                // Entries are removed after the write. An IOException removes them from both maps
                // in the catch and closes the socket.
                CaldeRioConstants.findedDevicesSocketList.remove(deviceKey);
                CaldeRioConstants.findedDevicesList.remove(deviceKey);
                outputStream.close();
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Socket failed = CaldeRioConstants.findedDevicesSocketList.remove(deviceKey);
            CaldeRioConstants.findedDevicesList.remove(deviceKey);
            if (failed != null) {
                try {
                    failed.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
