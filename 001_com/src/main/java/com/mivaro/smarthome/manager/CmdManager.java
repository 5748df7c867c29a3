/*
 * Builds flat JSON command strings from state keys and values and forwards device commands to
 * CmdUtils. sendCmd with a bean serializes the bean before and after writing the new values into
 * its state set, so the cloud call receives the command, the modified snapshot and the old
 * snapshot. Each sending variant shows a no-network toast instead of sending when HttpUtil reports
 * no connection. getCmdValueByCmdKey reads a value back from the same state set.
 */
package com.mivaro.smarthome.manager;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.smarthome.bean.DeviceStateBean;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.commonlib.R;
import com.mivaro.smarthome.utils.CmdUtils;
import com.mivaro.smarthome.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CmdManager {
    private CmdManager() {
    }

    public static class LazyHolder {
        private static final CmdManager INSTANCE = new CmdManager();

        private LazyHolder() {}
    }

    public static final CmdManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    private static final String TAG = "CmdManager";

    /**
     * 拼接发送的数据
     *
     * @param map key:status,value:指令
     * @return
     */
    public String getCmd(Map<String, String> map) {
        // A null map gives an empty string rather than "{}". An empty map gives "{}" because the
        // trailing-comma check then sees '{'.
        if (null == map) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("{");
        Set<String> keys = map.keySet();
        for (String key :
                keys) {
            String value = map.get(key);
            // Entries with a null or empty value are dropped, so {power=1, mode=""} becomes
            // {"power":"1"}. Entry order follows the iteration order of the map passed in.
            if (!TextUtils.isEmpty(value)) {
                buffer.append("\"" + key + "\"");
                buffer.append(":");
                buffer.append("\"" + value + "\"");
                buffer.append(",");
            }
        }
        //去掉最后一个","
        if (buffer.charAt(buffer.length() - 1) == ',') {
            buffer.delete(buffer.length() - 1, buffer.length());
        }
        buffer.append("}");
        return buffer.toString();
    }

    /**
     * 拼接发送的数据formal
     *
     * @param status
     * @param cmd
     * @return
     */
    public String getCmd(String status, String cmd) {
        // Unlike the map form, empty values are kept and a null is written as the text null. For
        // example, ("power", "") gives {"power":""} and ("power", null) gives {"power":"null"}.
        StringBuffer buffer = new StringBuffer();
        buffer.append("{");
        buffer.append("\"" + status + "\"");
        buffer.append(":");
        buffer.append("\"" + cmd + "\"");
        buffer.append("}");
        return buffer.toString();
    }

    /**
     * 发送数据
     *
     * @param context
     * @param bean      标准动态格式
     * @param ssid
     * @param valueMaps 遍历修改当前动态的值
     */
    public void sendCmd(Context context, PushType1ContentBean bean, String ssid, Map<String, String> valueMaps) {

        // The command string comes from valueMaps alone and is built before the bean is touched.
        String content = getCmd(valueMaps);
        // The old snapshot must be taken before the loop below changes the bean in place; taken
        // afterwards, the old and modified data would be identical.
        String oldData = new Gson().toJson(bean);//原始数据
        //修改数据
        if (null != bean) {
            ArrayList<DeviceStateBean> stateSetBeanArrayList = bean.getStateSet();
            for (DeviceStateBean deviceStateBean : stateSetBeanArrayList) {
                if (null != valueMaps && valueMaps.size() > 0) {
                    for (String key : valueMaps.keySet()) {
                        String value = valueMaps.get(key);
                        // A state takes the value of the key equal to its state name, and states
                        // with no matching key keep their current value.
                        if (deviceStateBean.getState().equals(key)) {
                            deviceStateBean.setValue(value);
                            break;
                        }
                    }
                }
            }
        }

        // The caller's bean now holds the new values, because it was changed in place rather than
        // copied.
        sendCmd(context, ssid, content, new Gson().toJson(bean), oldData);
    }


    /**
     * 向云端发送消息（新）
     *
     * @param mContext     上下文
     * @param mRviewCode   设备
     * @param mCommand     预期值，下发值
     * @param mModifyDatas 修改后上报上去的值
     * @param mOldDatas    当前值
     */
    public void sendCmd(Context mContext, String mRviewCode, String mCommand, String mModifyDatas, String mOldDatas) {
        // The guard is checked on every call, so an offline tap only shows the toast and nothing
        // is queued.
        if (!HttpUtil.isNetworkConnected()) {
            Toast.makeText(mContext, R.string.network_withoutnet, Toast.LENGTH_SHORT).show();
        } else {
            CmdUtils.sendCmd(mContext, mRviewCode, mCommand, mModifyDatas, mOldDatas);
        }
    }


    /**
     * 向云端发送消息（新,rnService）
     *
     * @param mContext     上下文
     * @param mRviewCode   设备
     * @param mCommand     预期值，下发值
     * @param mModifyDatas 修改后上报上去的值
     * @param mOldDatas    当前值
     */
    public void sendCmdForRn(Context mContext, String mRviewCode, String mCommand, String mModifyDatas, String mOldDatas) {
        // Same offline guard as sendCmd, but the command goes through the CmdUtils entry point for
        // RN.
        if (!HttpUtil.isNetworkConnected()) {
            Toast.makeText(mContext, R.string.network_withoutnet, Toast.LENGTH_SHORT).show();
        } else {
            CmdUtils.sendCmdRn(mContext, mRviewCode, mCommand, mModifyDatas, mOldDatas);
        }
    }

    /**
     * 老rn向云端发送消息（新,rnService）
     *
     * @param mContext     上下文
     * @param mRviewCode   设备
     * @param mCommand     预期值，下发值
     * @param mModifyDatas 修改后上报上去的值
     * @param mOldDatas    当前值
     */
    public void sendCmdForRnOld(Context mContext, String mRviewCode, String mCommand, String mModifyDatas, String mOldDatas) {
        // Same offline guard, routed to the CmdUtils entry point for the old RN path.
        if (!HttpUtil.isNetworkConnected()) {
            Toast.makeText(mContext, R.string.network_withoutnet, Toast.LENGTH_SHORT).show();
        } else {
            CmdUtils.sendCmdForRnOld(mContext, mRviewCode, mCommand, mModifyDatas, mOldDatas);
        }
    }

    /**
     * 发送数据
     *
     * @param context
     * @param bean      标准动态格式
     * @param ssid
     * @param key       指令key
     * @param value     指令值
     */
    public void sendCmd(Context context, PushType1ContentBean bean, String ssid, String key, String value) {
        
        // A single pair is wrapped in a map so that it goes through the same mutation and snapshot
        // path. With an empty value the command becomes "{}", yet the matching state is still set
        // to empty.
        Map<String, String> valueMaps = new HashMap<>();
        valueMaps.put(key, value);
        sendCmd(context, bean, ssid, valueMaps);
    }

    /**
     * 向云端发送消息,对外暴露，需要过滤网咯
     *
     * @param mContext     上下文
     * @param mRviewCode   设备
     * @param mCommand     预期值，下发值
     * @param mModifyDatas 修改后上报上去的值
     * @param mOldDatas    当前值
     */
    public void sendCmdOptimization(Context mContext, String mRviewCode, String mCommand, String mModifyDatas, String mOldDatas) {
        // Same offline guard, routed to CmdUtils.sendCmdOptimization.
        if (!HttpUtil.isNetworkConnected()) {
            Toast.makeText(mContext, R.string.network_withoutnet, Toast.LENGTH_SHORT).show();
        } else {
            CmdUtils.sendCmdOptimization(mContext, mRviewCode, mCommand, mModifyDatas, mOldDatas);
        }
    }

    /**
     * 获取指令值
     *
     * @param
     * @param cmdKey 获取key
     * @return
     */
    public String getCmdValueByCmdKey(PushType1ContentBean pushType1ContentBean, String cmdKey) {
        // Returns null when the bean, the key or the state set is missing, or when no state
        // matches. If several states share the name, the first one wins because of the break.
        String value = null;

        if (null != pushType1ContentBean && !TextUtils.isEmpty(cmdKey)) {
            ArrayList<DeviceStateBean> stateSetBeanArrayList = pushType1ContentBean.getStateSet();

            if (null != stateSetBeanArrayList && stateSetBeanArrayList.size() > 0) {
                for (DeviceStateBean deviceStateBean : stateSetBeanArrayList) {
                    if (null != deviceStateBean) {
                        if (cmdKey.equals(deviceStateBean.getState())) {
                            value = deviceStateBean.getValue();
                            break;
                        }
                    }
                }
            }
        }
        return value;
    }

}
