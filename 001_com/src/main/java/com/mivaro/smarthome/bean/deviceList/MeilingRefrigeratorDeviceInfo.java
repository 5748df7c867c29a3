/*
 * Builds a refrigerator view model whose mode is a comma-joined list of active mode labels. Gson
 * parses the remote state JSON, and a RefrigeratorStatusBean built from the same parsed content
 * supplies one flag per mode. Labels are appended in a fixed order: intelligent, holiday, fast
 * cool, quick freeze, preservation.
 */
package com.mivaro.smarthome.bean.deviceList;

import com.google.gson.Gson;
import com.mivaro.smarthome.bean.DeviceStateBean;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.bean.deviceList.status.RefrigeratorStatusBean;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;

import java.util.ArrayList;

public class MeilingRefrigeratorDeviceInfo extends DeviceInfoBase {

    private final static String LOG_TAG = MeilingRefrigeratorDeviceInfo.class.getSimpleName();

    private String mode;

    public MeilingRefrigeratorDeviceInfo(SmartDeviceInfo smartDeviceInfo) {
        super(DeviceType.MEILING_REFRIGERATOR, smartDeviceInfo);
        Gson gson = new Gson();
        PushType1ContentBean tempPushType1ContentBean = gson.fromJson(smartDeviceInfo.getRemoteStateSet(), PushType1ContentBean.class);
        // A null parse result or an empty stateSet ends construction with a RuntimeException.
        if (tempPushType1ContentBean == null || tempPushType1ContentBean.getStateSet() == null || tempPushType1ContentBean.getStateSet().size() == 0) {
            throw new RuntimeException();
        }
        String cmd = "";
        ArrayList<DeviceStateBean> stateSet = tempPushType1ContentBean.getStateSet();
        for (DeviceStateBean deviceStateBean : stateSet) {
            String key = deviceStateBean.getState();
            String value = deviceStateBean.getValue();
            // Keeps the value of the last "cmd" entry; that value is used only to decide the
            // empty-mode default below.
            if (key != null && "cmd".equals(key)) {
                cmd = value;
            }
        }

        StringBuffer temp = new StringBuffer();

        // With no cmd value, mode starts as ""; otherwise it stays null unless a flag is set.
        if (cmd == null || "".equals(cmd)) {
            mode = temp.append("").toString();
        }
        RefrigeratorStatusBean tempRefrigeratorStatusBean = new RefrigeratorStatusBean(tempPushType1ContentBean);
        if (tempRefrigeratorStatusBean.getIntelligentMode()) { // 智能模式
            temp.append(",智能");
        }
        if (tempRefrigeratorStatusBean.getHolidayMode()) { // 假日模式
            temp.append(",假日");
        }
        if (tempRefrigeratorStatusBean.getSpeedColdMode()) { // 速冷模式
            temp.append(",速冷");
        }
        if (tempRefrigeratorStatusBean.getQuickFreezeMode()) { // 速冻模式
            temp.append(",速冻");
        }
        if (tempRefrigeratorStatusBean.getPreservationMode()) { // 保鲜模式
            temp.append(",保鲜");

        }

        // 去掉开头的逗号
        if (temp.length() > 0) {
            mode = temp.substring(1,temp.length());
        }
    }

    public String getMode() {
        return mode;
    }
}
