/*
 * Registers a React Native view manager named "SNWiFIDatePickerModule" for YTPwdTimeLimitView. It
 * declares one direct event mapping and a bridge method that only logs.
 */
package com.mivaro.smarthome.reactnativelibrary.ytmemberpicker;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.mivaro.smarthome.utils.LogX;

import java.util.Map;

public class YTLockPwdTimeLimitManager extends SimpleViewManager<YTPwdTimeLimitView> {
    private static final String NAME_LOCK_PWD_TIME_LIMIT = "SNWiFIDatePickerModule";


    /**
     * Only type and index are read, and only to log them; the other three arguments are ignored.
     */
    @ReactMethod
    public void chooseWiFiDatePicker(String  type, String  index,String  gatewayDeviceSN,String  accessToken,String  deviceSN) {

        LogX.e(NAME_LOCK_PWD_TIME_LIMIT, "type=" + type);
        LogX.e(NAME_LOCK_PWD_TIME_LIMIT, "index=" + index);

    }


    /**
     * Maps the native event name "NormalSeekBar_event_name_rn" to the JS prop onValueChange;
     * YTPwdTimeLimitView itself reports through the device event emitter instead.
     */
    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {

        return MapBuilder.<String, Object>builder().
                put("NormalSeekBar_event_name_rn", MapBuilder.of("registrationName", "onValueChange")).build();
    }


    @Override
    public YTPwdTimeLimitView createViewInstance(ThemedReactContext reactContext) {

        LogX.d(NAME_LOCK_PWD_TIME_LIMIT, "createViewInstance");

        return null;
    }


    /**
     * JavaScript looks the manager up by this string, which also serves as the log tag above.
     */
    @Override
    public String getName() {
        return NAME_LOCK_PWD_TIME_LIMIT;
    }

}
