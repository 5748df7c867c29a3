/*
 * Builds JSON command strings from key/value pairs, reads single values out of a device state set,
 * and sends commands only when the network is up, otherwise showing a toast. The map-based sendCmd
 * ties these together: it builds the command, snapshots the state set as JSON, writes the new
 * values into that set, snapshots it again, and passes both snapshots on. A single shared instance
 * is reached through getInstance.
 */
package com.mivaro.sweepingrobot.huabao.controler;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.DeviceStateBean;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.utils.CmdUtils;
import com.mivaro.smarthome.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CmdManager {

    private static final String TAG = "CmdManager";

    /**
     * The nested holder is initialised only on the first getInstance call, so the instance is
     * created lazily and once by class initialisation.
     */
    public static class LazyHolder {
        private static final CmdManager INSTANCE = new CmdManager();

        private LazyHolder() {
        }
    }

    private CmdManager() {
    }

    public static final CmdManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Builds a flat JSON object of string pairs, skipping empty or null values, e.g. {A:"1", B:""}
     * gives {"A":"1"}. A null map gives "" and an empty map, or one with only empty values, gives
     * "{}".
     */
    public String getCmd(Map<String, String> params) {
        String ret = "";
        if (params != null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("{");
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (!TextUtils.isEmpty(value)) {
                    buffer.append("\"" + key + "\"");
                    buffer.append(":");
                    buffer.append("\"" + value + "\"");
                    buffer.append(",");
                }
            }
            // 去掉末尾多余的逗号
            if (buffer.length() > 1) {
                buffer.delete(buffer.length() - 1, buffer.length());
            }
            buffer.append("}");
            ret = buffer.toString();
        }
        return ret;
    }

    /**
     * 获取 cmd 指令
     *
     * @param key
     * @param value
     * @return
     */
    public String getCmd(String key, String value) {
        // Always wraps the single pair in braces; a null key or value is written as the text null
        // inside quotes.
        StringBuffer buffer = new StringBuffer();
        buffer.append("{");
        buffer.append("\"" + key + "\"");
        buffer.append(":");
        buffer.append("\"" + value + "\"");
        buffer.append("}");
        String ret = buffer.toString();
        return ret;
    }

    /**
     * Returns "" for a null or empty map, whereas getCmd returns "{}" for an empty map.
     */
    private String getCmds(Map<String, String> params) {
        StringBuffer buffer = new StringBuffer();
        if (params != null && !params.isEmpty()) {
            buffer.append("{");
            for (String key : params.keySet()) {
                String value = params.get(key);
                buffer.append("\"" + key + "\"");
                buffer.append(":");
                buffer.append("\"" + value + "\"");
            }
            buffer.append("}");
        }
        return buffer.toString();
    }

    /**
     * 根据 cmdkey 获取对应的 value
     *
     * @param PushType1ContentBean
     * @param cmdKey
     * @return
     */
    public String getCmdValueByCmdKey(PushType1ContentBean PushType1ContentBean, String cmdKey) {
        // Returns the value of the first non-null state whose name equals cmdKey, or null when the
        // bean, key or state set is missing or no name matches.
        String ret = null;
        if (PushType1ContentBean != null && !TextUtils.isEmpty(cmdKey)) {
            ArrayList<DeviceStateBean> stateSets = PushType1ContentBean.getStateSet();
            if (stateSets != null && stateSets.size() > 0) {
                for (DeviceStateBean bean : stateSets) {
                    if (bean != null) {
                        String state = bean.getState();
                        if (cmdKey.equals(state)) {
                            ret = bean.getValue();
                            break;
                        }
                    }
                }
            }
        }
        return ret;
    }

    public void sendCmd(Context context, String mMacId, String cmd, String tag, String value) {
        // Nothing is sent without a network connection; the user only sees a short toast.
        if (HttpUtil.isNetworkConnected()) {
            CmdUtils.sendCmd(context, mMacId, cmd, tag, value);
        } else {
            Toast.makeText(context, R.string.network_withoutnet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 发送指令
     *
     * @param context
     * @param mMacId   mac地址
     * @param cmd      指令,比如 {"hyyzc":"2"}
     * @param mdataStr 指令对的所有控制状态
     * @param value    比如： hyyzc对应的value： {"hyyzc":"2"}
     */
    public void sendCmdForRn(Context context, String mMacId, String cmd, String mdataStr, String value) {
        if (HttpUtil.isNetworkConnected()) {
            CmdUtils.sendCmdRn(context, mMacId, cmd, mdataStr, value);
        } else {
            Toast.makeText(context, R.string.network_withoutnet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 发送指令-旧版
     *
     * @param context
     * @param mMacId
     * @param cmd
     * @param mdataStr
     * @param value
     */
    public void sendCmdForRnOld(Context context, String mMacId, String cmd, String mdataStr, String value) {
        if (HttpUtil.isNetworkConnected()) {
            CmdUtils.sendCmdForRnOld(context, mMacId, cmd, mdataStr, value);
        } else {
            Toast.makeText(context, R.string.network_withoutnet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 发送指令-优化版
     *
     * @param context
     * @param mMacId
     * @param cmd
     * @param mdataStr
     * @param value
     */
    public void sendCmdOptimization(Context context, String mMacId, String cmd, String mdataStr, String value) {
        if (HttpUtil.isNetworkConnected()) {
            CmdUtils.sendCmdOptimization(context, mMacId, cmd, mdataStr, value);
        } else {
            Toast.makeText(context, R.string.network_withoutnet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 发送指令，更新 map
     *
     * @param context
     * @param PushType1ContentBean
     * @param mMacId
     * @param params
     */
    public void sendCmd(Context context, PushType1ContentBean PushType1ContentBean, String mMacId, Map<String, String> params) {
        // Built from params before the state set is touched, so empty values are left out of the
        // command even though they are still written into the state set below.
        String cmd = getCmd(params);//cmd字符串
        // Serialised before the loop, so this keeps the state set as it was before the change; a
        // null bean serialises to "null".
        String cmdTag = new Gson().toJson(PushType1ContentBean);
        //更新状态集中的值
        if (PushType1ContentBean != null) {
            ArrayList<DeviceStateBean> stateSets = PushType1ContentBean.getStateSet();
            for (int i = 0; i < stateSets.size(); i++) {
                DeviceStateBean bean = stateSets.get(i);
                if (params != null && params.size() > 0) {
                    for (String key : params.keySet()) {
                        String value = params.get(key);
                        // Each state takes the value of at most one matching key, and states with
                        // no matching key keep their value.
                        if (bean.getState().equals(key)) {
                            stateSets.get(i).setValue(value);
                            break;
                        }
                    }
                }
            }
        }
        // Serialised after the update, so the tag argument carries the new state and the value
        // argument carries the old state.
        String cmdTagS = new Gson().toJson(PushType1ContentBean);
        sendCmd(context, mMacId, cmd, cmdTagS, cmdTag);
    }

    /**
     * 发送指令, 单个状态指令
     *
     * @param context
     * @param PushType1ContentBean
     * @param mMacId
     * @param cmdKey
     * @param status
     */
    public void sendCmd(Context context, PushType1ContentBean PushType1ContentBean, String mMacId, String cmdKey, String status) {
        // Wraps the single key and status in a one-entry map so it follows the same
        // update-and-send path as the map version.
        Map<String, String> params = new HashMap<>();
        params.put(cmdKey, status);
        sendCmd(context, PushType1ContentBean, mMacId, params);
    }

}
