/*
 * Camera configuration whose start, stop and timeout hooks are empty. It stores a serial number
 * given by callers, and init passes its arguments to the base class. Two helpers post a message
 * code, with or without a string, to the Handler when one is set.
 */
package com.mivaro.deviceconfignetwork.product;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class YSCameraLinkProduct extends BaseDeviceConfigProduct {
    private static final String TAG = "YSCameraLinkProduct";
    private String mSerialNo;

    private boolean isWifiConnected;
    private boolean isPlatConnected;

    @Override
    public void startConfig(String ssid, String pwd) {

    }

    @Override
    public void stopConfig() {

    }

    @Override
    public void configTimeOut() {

    }

    @Override
    public void init(Context mContext, Handler handler, String serialNo, String token) {
        super.init( mContext, handler, serialNo, token);

    }


    public void setSerialNo(String serialNo) {
        this.mSerialNo = serialNo;
    }

    /**
     * Message.obtain() takes a message from the shared pool; nothing is sent while the Handler is
     * null.
     */
    private void sendMessage(int type) {
        if (null != handler) {
            Message msg = Message.obtain();
            msg.what = type;
            handler.sendMessage(msg);
        }
    }

    /**
     * Same as the code-only helper, but also carries the string as obj.
     */
    private void sendMessage(int type, String info) {
        if (null != handler) {
            Message msg = Message.obtain();
            msg.what = type;
            msg.obj = info;
            handler.sendMessage(msg);
        }
    }


    public void queryDeviceStatusInfo(String mCallbackUrl, String mLoginKey) {
    }


    private void handleQueryCameraFail(int errorCode) {
    }
}
