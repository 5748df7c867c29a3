/*
 * Builds a flat JSON object from a map of string pairs, appends this device's DEV_NO entry, and
 * wraps the text in an OperReqBean carrying the shared Constant device and category ids. An
 * OperHandler bound to the given Handler then sends it, and any exception it throws is only
 * printed.
 */
package com.mivaro.router.blink.util;

import android.content.Context;
import android.os.Handler;

import com.mivaro.router.blink.constants.Constant;
import com.mivaro.smarthome.controler.oper.OperHandler;
import com.mivaro.smarthome.controler.oper.OperReqBean;
import com.mivaro.snoldlibrary.bind.RequestHeadUtils;

import java.util.Map;

/**
 * 指令转换辅助类
 *
 */
public class CommandUtils {

    /**
     * 发送指令
     *
     * @param map     cmd指令参数
     */
    public static void sendCmd(Context context, Handler handler, Map<String, String> map) {
        StringBuffer cmdSf = new StringBuffer();
        cmdSf.append("{");
        for (String key : map.keySet()) {
            String value = map.get(key);
            cmdSf.append("\"" + escape(key) + "\"");
            cmdSf.append(":");
            cmdSf.append("\"" + escape(value) + "\"");
            cmdSf.append(",");
        }
        // DEV_NO is written last with no trailing comma, so the comma after each map entry always
        // has a member after it; an empty map gives just {"DEV_NO":"..."}.
        cmdSf.append("\"DEV_NO\"").append(":").append("\"" + RequestHeadUtils.getDeviceId() + "\"");

        cmdSf.append("}");
        OperReqBean reqbean = new OperReqBean();
        reqbean.setDeviceId(Constant.deviceId);
        reqbean.setModelId(Constant.deviceCategory);
        reqbean.setCmd(cmdSf.toString());
        OperHandler operHandler = new OperHandler(context, handler);
        try {
            operHandler.startRequest(reqbean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String escape(String s) {
        if (s == null) {
            return s;
        }
        // Backslashes are doubled before quotes are escaped; the reverse order would double the
        // backslash just added before each quote.
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

}
