/*
 * Pairs a weather value string with a WeatherDeviceInfo and hands both out as strings passed
 * through StringUtil.getNotNullStr.
 */
package com.mivaro.base.hometabmodule.bean;

import com.mivaro.smarthome.bean.devicemodel.WeatherDeviceInfo;
import com.mivaro.smarthome.utils.StringUtil;

public class DeviceWeatherInfo {
    private String value;//天气值
    private WeatherDeviceInfo mWeatherDeviceInfo;

    /**
     * Checks for a missing WeatherDeviceInfo itself and returns an empty string then, since the
     * info object, not just its name, may be absent.
     */
    public String getName() {
        if (mWeatherDeviceInfo == null) {
            return "";
        }
        return StringUtil.getNotNullStr(mWeatherDeviceInfo.getName());
    }

    public String getValue() {
        return StringUtil.getNotNullStr(value);
    }

    public WeatherDeviceInfo getmWeatherDeviceInfo() {
        return mWeatherDeviceInfo;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setmWeatherDeviceInfo(WeatherDeviceInfo mWeatherDeviceInfo) {
        this.mWeatherDeviceInfo = mWeatherDeviceInfo;
    }
}
