/*
 * Forwards the device-info response to the caller's Handler as what 1006 with the Gson-parsed
 * DeviceInfo, or as what 1007 on network failure or a parse error.
 */
package com.mivaro.smarthome.controler.community;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.smarthome.bean.community.DeviceInfo;

import org.apache.http.Header;

public class DeviceInfoHandler extends TextHttpResponseHandler {
    private Handler mHandler;

    public DeviceInfoHandler(Handler handler) {
        this.mHandler = handler;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Message message = new Message();
        message.what = 1007;
        // The failure message carries the raw response text as obj.
        message.obj=responseString;
        mHandler.sendMessage(message);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Message message = new Message();
        try {
            Gson gson = new Gson();
            // Any JSON that Gson accepts counts as success, because no status field is checked
            // here.
            DeviceInfo bean = gson.fromJson(responseString, DeviceInfo.class);
            message.what = 1006;
            message.obj = bean;

        } catch (Exception e) {

            // The exception is dropped without logging, so the receiver sees only 1007 with no
            // obj.
            message.what = 1007;
        }
        this.mHandler.sendMessage(message);
    }

}
