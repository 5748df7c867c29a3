/*
 * Turns calls from a WebView page's JavaScript into messages on the supplied Handler, so the
 * Bluetooth work runs on that Handler's thread rather than on the WebView's JavaScript bridge
 * thread. Each exposed method posts one message whose what is one of the MSG_ constants and whose
 * obj is a String. Methods that take two values join them with a newline into a single payload.
 */
package com.mivaro.bluetooth.bleopen.jsinterface;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.mivaro.smarthome.utils.LogX;

/**
 * H5使用蓝牙JS接口
 */
public class BtJavaScriptInterface {

    /**
     *  设置SNBleGatt
     */
    public static final int MSG_JSON_SET_BLE_GATT = 4;

    /**
     * 蓝牙Enabled状态监听
     */
    public static final int MSG_MONITOR_BT_ENABLED_STATE = 3;

    /**
     * H5页面 启用手机蓝牙
     */
    public static final int MSG_ENABLE_PHONE_BT = 2;

    /**
     * 接收体检数据
     */
    public static final int MSG_ON_MEASURE_DATA = 5; 

    /**
     * 设置writeValue
     */
    public static final int MSG_WRITE_CHARACTERISTIC_SET_VALUE = 6;

    /**
     * 监听蓝牙连接状态
     */
    public static final int MSG_MONITOR_BLE_GATT_STATE = 7;

    /**
     * READ CHARACTERISTIC
     */
    public static final int MSG_READ_CHARACTERISTIC = 8;

    /**
     * 订阅设备发送的蓝牙数据
     */
    public static final int MSG_NOTTFY_CHARACTERISTIC = 9;

    private Context context;

    private Handler handler;

    /**
     * Every exposed method posts to this handler, so it must be non-null before the page calls
     * into this object.
     */
    public BtJavaScriptInterface(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }


    /**
     * 订阅蓝牙设备发送数据
     * @param notifyUuid
     * @param status
     */
    @JavascriptInterface
    public void notify(String notifyUuid, String status) {
        LogX.i("BtJavaScriptInterface", "notifyUuid==>>" + notifyUuid);
        LogX.i("BtJavaScriptInterface","status==>>" + status);
        // Payload is uuid, newline, status; for example notify("u1", "1") posts "u1\n1" with what
        // 9.
        handler.obtainMessage(MSG_NOTTFY_CHARACTERISTIC,notifyUuid + "\n" + status).sendToTarget();
    }

    /**
     * 读取指定UUID的特征值
     * @param readCharacteristicsUuid
     */
    @JavascriptInterface
    public void readValueWithUUID(String readCharacteristicsUuid){
        LogX.i("BtJavaScriptInterface", "readCharacteristicsUuid==>>" + readCharacteristicsUuid);
        // The UUID string is posted unchanged as the message object.
        handler.obtainMessage(MSG_READ_CHARACTERISTIC, readCharacteristicsUuid).sendToTarget();
    }


    @JavascriptInterface
    public void setSNBleGatt(String uuidString) {
        handler.obtainMessage(MSG_JSON_SET_BLE_GATT,uuidString).sendToTarget();
    }

    @JavascriptInterface
    public void writeValue(String uuid, String value){
        LogX.i("BtJavaScriptInterface","writeValue==>>" + value);
        // Same newline-joined format as notify: writeValue("u2", "ab") posts "u2\nab" with what 6.
        handler.obtainMessage(MSG_WRITE_CHARACTERISTIC_SET_VALUE,uuid + "\n" + value).sendToTarget();
    }

    @JavascriptInterface
    public void enable(String enabled) {
        // The page's argument is passed through as a raw String; this method does not interpret
        // it.
        handler.obtainMessage(MSG_ENABLE_PHONE_BT,enabled).sendToTarget();
    }



}
