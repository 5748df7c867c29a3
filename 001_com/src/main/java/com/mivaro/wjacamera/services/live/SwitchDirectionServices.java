/*
 * Sends pan and tilt commands for a camera. Each public static method picks a direction code and a
 * command form, and switchDirection builds the /v3/devices URL, wraps it with
 * WjaServerRequestHelper and sends it through WjaServerModel. A short press sends a single start.
 * A long move starts with the ...Long method and is ended by the ...LongStop method for the same
 * direction. Replies are only logged, so the caller gets no result.
 */
package com.mivaro.wjacamera.services.live;

import android.os.Message;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.wjacamera.services.WjaServerModel;
import com.mivaro.wjacamera.services.WjaServerRequestHelper;
import com.mivaro.wjacamera.services.base.BaseWjaServices;

import java.util.HashMap;
import java.util.Map;

public class SwitchDirectionServices extends BaseWjaServices {

    /**
     * Direction codes placed in the URL path segment after the mac id.
     */
    private static final String CMD_TOP = "1";
    private static final String CMD_BOTTOM = "2";
    private static final String CMD_LEFT = "3";
    private static final String CMD_RIGHT = "4";

    public static void top(String macId) {
        switchDirection(macId, CMD_TOP, false, null);
    }

    public static void topLong(String macId) {
        switchDirection(macId, CMD_TOP, true, null);
    }

    public static void topLongStop(String macId) {
        switchDirection(macId, CMD_TOP, true, "stop?ctrl_type=1");
    }

    public static void bottom(String macId) {
        switchDirection(macId, CMD_BOTTOM, false, null);
    }

    public static void bottomLong(String macId) {
        switchDirection(macId, CMD_BOTTOM, true, null);
    }

    public static void bottomLongStop(String macId) {
        switchDirection(macId, CMD_BOTTOM, true, "stop?ctrl_type=1");
    }

    public static void left(String macId) {
        switchDirection(macId, CMD_LEFT, false, null);
    }

    public static void leftLong(String macId) {
        switchDirection(macId, CMD_LEFT, true, null);
    }

    public static void leftLongStop(String macId) {
        switchDirection(macId, CMD_LEFT, true, "stop?ctrl_type=1");
    }

    public static void right(String macId) {
        switchDirection(macId, CMD_RIGHT, false, null);
    }

    public static void rightLong(String macId) {
        switchDirection(macId, CMD_RIGHT, true, null);
    }

    public static void rightLongStop(String macId) {
        switchDirection(macId, CMD_RIGHT, true, "stop?ctrl_type=1");
    }


    private static void switchDirection(String macId, String direction, boolean isLong, String cmd) {
        if (cmd == null) {
            // A null cmd selects a start command. An explicit cmd, passed only by the Stop
            // methods, is kept as given, so those methods pass isLong true but are not affected by
            // it.
            cmd = isLong ? "start?ctrl_type=1" : "start";
        }
        WjaServerRequestHelper helper = new WjaServerRequestHelper();
        Map<String, String> params = new HashMap<>();
        params.put("mac_id", macId);
        // For macId "abc", leftLong gives /v3/devices/abc/3/start?ctrl_type=1 and rightLongStop
        // gives /v3/devices/abc/4/stop?ctrl_type=1.
        String url = "/v3/devices/" + macId + "/" + direction + "/" + cmd;
        String requestJson = helper.getRequestJson(macId, url, "GET", params);

        WjaServerModel wjaServerModel = new WjaServerModel();
        wjaServerModel.sendMessage(requestJson, new IBaseModel.CallBack() {
            @Override
            public void success(Object result) {
                LogX.e("wjaServerModel", "url:  /v3/devices  success:  " + result.toString());
            }

            @Override
            public void fail(Object result) {
                LogX.e("wjaServerModel", "url:  /v3/devices  fail: " + result.toString());
            }
        });
    }

    /**
     * Nothing in this class posts messages, and the static methods never create an instance.
     */
    @Override
    public void handleMessage(Message msg) {

    }
}
