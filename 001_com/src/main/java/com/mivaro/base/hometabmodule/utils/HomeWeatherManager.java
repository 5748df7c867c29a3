/*
 * Builds the one-line weather banner for the home tab. dealWithWeather asks the server for outdoor
 * weather in the city chosen by getCurrentCity, parses the reply with Gson and passes it to
 * weatherFinal. weatherFinal writes the city, sky description and outdoor temperature into a
 * SpannableStringBuilder. It then scans online devices for the first indoor temperature and the
 * first indoor air-quality reading, and appends each one in bold through changeStyle. The text and
 * the raw WeatherBean reach subscribers as a RefreshWeatherEvent on the default EventBus, not as a
 * return value, and the class keeps no per-call state.
 */
package com.mivaro.base.hometabmodule.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.base.hometabmodule.bean.DeviceWeatherInfo;
import com.mivaro.base.hometabmodule.event.RefreshWeatherEvent;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.app.AppConstants;
import com.mivaro.smarthome.bean.GetWeatherResp;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.bean.WeatherBean;
import com.mivaro.smarthome.bean.devicemodel.Device;
import com.mivaro.smarthome.bean.devicemodel.WeatherDeviceInfo;
import com.mivaro.smarthome.bean.devicemodel.WeatherDeviceInfoValue;
import com.mivaro.smarthome.http.task.QueryWeatherTask;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;

import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HomeWeatherManager {
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static HomeWeatherManager mInstance;
    public  String                    TAG               = HomeWeatherManager.class.getSimpleName();

    public  String                    blankSmall        = " ";
    public  String                    blankBig          = "  ";
    /**
     * Attribute keys matched against WeatherDeviceInfo.getKey(); the same strings are then used as
     * keys into each device's status map.
     */
    public  String                    SN_AIR_QUALITY    = "SN_AIR_QUALITY";
    public  String                    SN_INDOORTEMP     = "SN_INDOORTEMP";

    private HomeWeatherManager() {

    }

    /**
     * The second null check inside the class lock ensures only one instance is built even if two
     * threads pass the outer check together.
     */
    public static HomeWeatherManager getInstance() {
        if (mInstance == null) {
            synchronized (HomeWeatherManager.class) {
                if (mInstance == null) {
                    mInstance = new HomeWeatherManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * @param deviceList            当前家里所有的设备
     * @param weatherDeviceInfoList 以当前设备类型判断所有的天气属性列表
     */
    public void dealWithWeather(List<Device> deviceList, List<WeatherDeviceInfo> weatherDeviceInfoList) {
        // The lists are captured by the listener and only read when the reply arrives, so callers
        // should not change them in the meantime.
        QueryWeatherTask queryWeatherTask = new QueryWeatherTask(getCurrentCity());
        queryWeatherTask.setHeadersTypeAndParamBody(2, "");
        queryWeatherTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A null or unsuccessful result ends here, so no RefreshWeatherEvent is posted for
                // this request.
                if (result == null) {
                    return;
                }
                if (result.isSuccess()) {
                    GetWeatherResp getWeatherResp = null;
                    try {
                        // getData() is cast to String; a parse error is logged and leaves
                        // getWeatherResp null, which the next check turns into an early return.
                        getWeatherResp = new Gson().fromJson((String) result.getData(), GetWeatherResp.class);
                    } catch (Exception e) {
                        LogX.e(TAG, "getWeatherInfoFromServer():" + "e=" + e);
                    }
                    if (getWeatherResp == null) {
                        return;
                    }
                    WeatherBean weatherBean = getWeatherResp.getData();
                    if (weatherBean == null) {
                        return;
                    }
                    // Without devices or weather attributes the banner still shows outdoor
                    // weather; weatherFinal gets nulls so it stops after the outdoor part.
                    if (ListUtils.isEmpty(deviceList) || ListUtils.isEmpty(weatherDeviceInfoList)) {
                        weatherFinal(null,null,weatherBean);
                        return;
                    }
                    LogX.e(TAG, "getWeatherInfoFromServer():" + weatherBean.toString());
                    weatherFinal(deviceList, weatherDeviceInfoList, weatherBean);
                }
            }
        });
        // The request runs asynchronously; onResult is the only path to weatherFinal.
        queryWeatherTask.execute();
    }

    /**
     * With no user bean it reads the saved location preference (default 北京); with a user it
     * URL-decodes the cached mCityName, or uses 北京 when that is null. It then cuts a province
     * prefix up to 省 and a trailing 市, so "广东省深圳市" becomes "深圳".
     */
    private String getCurrentCity() {
        String cityName = ApplicationUtils.getInstance().mCityName;
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        if (userBean == null) {
            cityName = ApplicationUtils.getInstance().readPreferencesString(AppConstants.LOACTION_INFO, "北京");
        } else if (cityName != null) {
            cityName = URLDecoder.decode(cityName);
        } else {
            cityName = "北京";
        }
        // Only the text after the first 省 is kept, so a name that is only a province becomes an
        // empty string.
        if (cityName != null && cityName.contains("省")) {
            cityName = cityName.substring(cityName.indexOf("省") + 1);
        }
        if (cityName != null && cityName.endsWith("市")) {
            cityName = cityName.substring(0, cityName.length() - 1);
        }
        return cityName;
    }

    /**
     * Segments are appended in display order: the outdoor part always comes first, then indoor
     * temperature, then indoor air quality, each only if found.
     */
    private void weatherFinal(List<Device> deviceList, List<WeatherDeviceInfo> weatherDeviceInfoList, WeatherBean weatherBean) {
        DeviceWeatherInfo indoorTempDeviceWeatherInfo = null;
        DeviceWeatherInfo indoorAirDeviceWeatherInfo = null;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(weatherBean.getCityName());
        spannableStringBuilder.append(blankSmall);
        spannableStringBuilder.append(weatherBean.getSkyconDesc());
        spannableStringBuilder.append(blankSmall);
        // The temperature is followed by the Celsius sign, so 25 gives "25℃", then a double blank
        // separates the indoor part.
        spannableStringBuilder.append(weatherBean.getTemperature()).append("℃");
        spannableStringBuilder.append(blankBig);
        // This is the exit for dealWithWeather's empty-list branch; the event then carries only
        // the outdoor segment.
        if (ListUtils.isEmpty(deviceList)||ListUtils.isEmpty(weatherDeviceInfoList) ) {
            EventBus.getDefault().post(new RefreshWeatherEvent(spannableStringBuilder, weatherBean));
            return;
        }
        //室内温湿度
        for (int i = 0; i < ListUtils.getSize(deviceList); i ++) {
            // Keeps the first online device, in list order, that yields a non-empty indoor
            // temperature; offline devices are never read.
            Device device = deviceList.get(i);
            if (!device.isOnline()) {
                continue;
            }
            indoorTempDeviceWeatherInfo = getIndoorTemp(device, weatherDeviceInfoList);
            if (indoorTempDeviceWeatherInfo != null) {
                break;
            }
        }
        //室内空气质量
        for (int i = 0; i < ListUtils.getSize(deviceList); i ++) {
            // Searched separately from temperature, so the two indoor readings may come from
            // different devices.
            Device device = deviceList.get(i);
            if (!device.isOnline()) {
                continue;
            }
            indoorAirDeviceWeatherInfo = getIndoorAirQua(device, weatherDeviceInfoList);
            if (indoorAirDeviceWeatherInfo != null) {
                break;
            }
        }
        // The value must be the last thing appended before changeStyle, because changeStyle bolds
        // the trailing characters of the builder.
        if (indoorTempDeviceWeatherInfo != null) {
            spannableStringBuilder.append("温度");
            spannableStringBuilder.append(blankSmall);
            spannableStringBuilder.append(StringUtil.getNotNullStr(indoorTempDeviceWeatherInfo.getValue()));
            changeStyle(spannableStringBuilder, indoorTempDeviceWeatherInfo.getValue());
            spannableStringBuilder.append(blankBig);
        }
        // No trailing blank is added after air quality because it is the final segment.
        if (indoorAirDeviceWeatherInfo != null) {
            spannableStringBuilder.append("空气");
            spannableStringBuilder.append(blankSmall);
            spannableStringBuilder.append(StringUtil.getNotNullStr(indoorAirDeviceWeatherInfo.getValue()));
            changeStyle(spannableStringBuilder, indoorAirDeviceWeatherInfo.getValue());
        }
        EventBus.getDefault().post(new RefreshWeatherEvent(spannableStringBuilder, weatherBean));
    }


    /**
     * Bolds the last changStr.length() characters of spanString, on the assumption that changStr
     * was just appended. For example, a builder of length 20 ending in "23℃" (3 chars) gets a bold
     * span from 17 to 20. A null or empty changStr adds no span.
     */
    private void changeStyle(SpannableStringBuilder spanString, String changStr) {
        if (TextUtils.isEmpty(changStr)) return;
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);//粗体
        //位置
        int start = spanString.length() - changStr.length();
        int end = spanString.length();
        // INCLUSIVE_EXCLUSIVE makes text appended later at the span's end stay unbolded, so the
        // blank and the "空气" label that follow are plain.
        spanString.setSpan(styleSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * 得到设备的温湿度
     */
    private DeviceWeatherInfo getIndoorTemp(Device device, List<WeatherDeviceInfo> weatherDeviceInfoList) {
        //查找温湿度属性
        for (int j = 0; j < ListUtils.getSize(weatherDeviceInfoList); j ++) {
            // Finds the SN_INDOORTEMP attribute and reads that key straight from the device
            // status, with no value mapping. An empty reading moves on to later entries; null
            // comes back if nothing matches.
            WeatherDeviceInfo deviceWeatherInfo = weatherDeviceInfoList.get(j);
            if (deviceWeatherInfo == null) {
                continue;
            }
            String key = deviceWeatherInfo.getKey();
            if (SN_INDOORTEMP.equals(key)) {
                String value = getWeatherValue(device, deviceWeatherInfo.getKey());
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                DeviceWeatherInfo deviceWeatherInfo1 = new DeviceWeatherInfo();
                deviceWeatherInfo1.setmWeatherDeviceInfo(deviceWeatherInfo);
                // The attribute's unit is appended, so a status "23" with unit "℃" gives "23℃".
                deviceWeatherInfo1.setValue(value + deviceWeatherInfo.getUnit());
                return deviceWeatherInfo1;
            }
        }
        return null;
    }

    /**
     * 得到设备的空气质量
     */
    private DeviceWeatherInfo getIndoorAirQua(Device device, List<WeatherDeviceInfo> weatherDeviceInfoList) {
        //查找空气质量属性
        for (int j = 0; j < ListUtils.getSize(weatherDeviceInfoList); j ++) {
            // Unlike the temperature lookup, the air-quality attribute carries a JSON list of
            // value/name pairs in getValues(). The list is parsed on each call, and the raw status
            // code is translated to its display name.
            WeatherDeviceInfo deviceWeatherInfo = weatherDeviceInfoList.get(j);
            if (deviceWeatherInfo == null) {
                continue;
            }
            String key = deviceWeatherInfo.getKey();
            // Attributes with a blank values string are skipped, since there would be nothing to
            // translate the code with.
            if (SN_AIR_QUALITY.equals(key) && !StringUtil.isBlank(deviceWeatherInfo.getValues())) {
                List<WeatherDeviceInfoValue> weatherDeviceInfoValues = (List<WeatherDeviceInfoValue>) GsonUtils.fromJsonFast(deviceWeatherInfo.getValues(), new TypeToken<List<WeatherDeviceInfoValue>>() {
                }.getType());
                String value = getWeatherValue(device, deviceWeatherInfo.getKey(), weatherDeviceInfoValues);
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                DeviceWeatherInfo deviceWeatherInfo1 = new DeviceWeatherInfo();
                deviceWeatherInfo1.setmWeatherDeviceInfo(deviceWeatherInfo);
                // The unit is appended to the translated name, not to the raw status code.
                deviceWeatherInfo1.setValue(value + deviceWeatherInfo.getUnit());
                return deviceWeatherInfo1;
            }
        }
        return null;
    }

    /**
     * 设备的属性获取具体值
     */
    private String getWeatherValue(Device device, String weatherKey) {
        // Returns the raw status string for weatherKey, or null when the device, the key or the
        // status map is missing.
        LogX.e(TAG, "getWeatherValue : " + weatherKey + " device : " + device);
        if (device == null || StringUtil.isBlank(weatherKey)) {
            return null;
        }
        Map<String, String> statusMap = device.getStatus();
        if (statusMap == null) {
            return null;
        }
        return statusMap.get(weatherKey);
    }

    /**
     * Translates the raw status through the value/name pairs: the first entry whose getV() equals
     * the status supplies getN(). For example, status "2" with pairs
     * [{v:"1",n:"Good"},{v:"2",n:"Fair"}] returns "Fair". Every miss returns "", which the caller
     * treats like null through TextUtils.isEmpty.
     */
    private String getWeatherValue(Device device, String weatherKey, List<WeatherDeviceInfoValue> weatherDeviceInfoValues) {
        LogX.e(TAG, "getWeatherValue : " + weatherKey + " device : " + device);
        String result = "";
        if (device == null || StringUtil.isBlank(weatherKey)) {
            return result;
        }
        if (ListUtils.isEmpty(weatherDeviceInfoValues)) {
            return result;
        }
        Map<String, String> statusMap = device.getStatus();
        if (statusMap == null || StringUtil.isBlank(statusMap.get(weatherKey))) {
            return result;
        }
        String value = statusMap.get(weatherKey);
        for (int i = 0; i < ListUtils.getSize(weatherDeviceInfoValues); i ++) {
            if (weatherDeviceInfoValues.get(i) == null) {
                continue;
            }
            // Null entries are skipped; the comparison is exact, so "2" does not match "02".
            if (value.equals(weatherDeviceInfoValues.get(i).getV())) {
                return weatherDeviceInfoValues.get(i).getN();
            }
        }
        return result;
    }
}
