/*
 * Builds JSON command strings by hand and dispatches them. The builders put each key and value in
 * quotes as given, so every value is sent as a JSON string. sendCmd then either calls CmdUtils
 * over the network or broadcasts the payload on the "com.mivaro.smarthome.host" action, depending
 * on the panel style and the network state.
 */
package com.mivaro.smarthome.panel.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.mivaro.smarthome.panel.activity.PanelActivity;
import com.mivaro.smarthome.panel.manager.RefreshPanelManager;
import com.mivaro.smarthome.utils.CmdUtils;
import com.mivaro.smarthome.utils.HttpUtil;

import java.util.Iterator;
import java.util.Map;

/**
 * @描述: 发送指令
 */
public class PanelCmdUtils {
    private static final String TAG = "PanelActivity";

    /**
     * Example: getCmd("power", "1") gives {"power":"1"}; the key and value are inserted exactly as
     * passed.
     */
    public static String getCmd(String key, String value) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("{");
        buffer.append("\"" + key + "\"");
        buffer.append(":");
        buffer.append("\"" + value + "\"");
        buffer.append("}");

        return buffer.toString();
    }

    public static String getCmds(Map<String, String> params) {
        StringBuffer buffer = new StringBuffer();
        // A null or empty map yields "" rather than "{}".
        if (params == null || params.isEmpty()) {
            return buffer.toString();
        }

        buffer.append("{");

        // first suppresses the comma before the first pair; the pairs follow the map's key
        // iteration order.
        boolean first = true;
        Iterator<String> it = params.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            String value = params.get(key);
            if (!first) {
                buffer.append(",");
            }
            first = false;
            buffer.append("\"" + key + "\"");
            buffer.append(":");
            buffer.append("\"" + value + "\"");
        }

        buffer.append("}");

        return buffer.toString();
    }

    /**
     * 发送指令
     */
    public static void sendCmd(Context context, int panelStyle, String mac_id, String mc_name, String value, String cmd) {
        // Any other Context skips the loading indicator.
        if (context instanceof PanelActivity) {
            ((PanelActivity) context).showLoadingNeed(true);
        }

        if (panelStyle == RefreshPanelManager.NORMAL_STYLE) {
            if (!HttpUtil.isNetworkConnected()) {
                Toast toast = Toast.makeText(context, "网络连接不可用，请检查您的手机网络！", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                // Offline, the normal style falls back to broadcasting cmd, while the other-style
                // branch below broadcasts value instead.
                Intent intent = new Intent("com.mivaro.smarthome.host");
                intent.putExtra("pushContext", cmd);
                context.sendBroadcast(intent);
            } else {
                CmdUtils.sendCmd(context, mac_id, mc_name, value, cmd);
            }
        } else {
            Intent intent = new Intent("com.mivaro.smarthome.host");
            intent.putExtra("pushContext", value);
            context.sendBroadcast(intent);
        }
    }

    /**
     * 根据params获取指令
     */
    public static String getCmd(Map<String, String> params) {
        // A null map gives "", while a map whose values are all empty gives "{}".
        if (params == null) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("{");

        Iterator<String> it = params.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            String value = params.get(key);
            // Entries with a null or empty value are dropped; for example, {a=1, b=} becomes
            // {"a":"1"}.
            if(!TextUtils.isEmpty(value)){
                buffer.append("\"" + key + "\"");
                buffer.append(":");
                buffer.append("\"" + value + "\"");
                buffer.append(",");
            }
        }

        // drop the trailing comma, if any
        if (buffer.charAt(buffer.length() - 1) == ',') {
            buffer.delete(buffer.length() - 1, buffer.length());
        }

        buffer.append("}");

        return buffer.toString();
    }
}
