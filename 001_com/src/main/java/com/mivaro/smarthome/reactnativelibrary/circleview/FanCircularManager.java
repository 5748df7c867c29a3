/*
 * Exposes FanCircleSeekView to React Native under the name "FanCircleSeekView". Each view is
 * created with a 0–100 range. The native "FanCircleSeekViewChange" event is mapped to the JS prop
 * onValueChange. The "param" prop sets min, max, value and text visibility in one call.
 */
package com.mivaro.smarthome.reactnativelibrary.circleview;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.HashMap;
import java.util.Map;

/**
 * The fan's round seek bar (FanCircleSeekView) for React Native; its changes go out as
 * "FanCircleSeekViewChange" (CustomViewConstant.FanCircleSeekViewManager).
 */
public class FanCircularManager extends SimpleViewManager<FanCircleSeekView> {
    @Override
    public String getName() {
        return "FanCircleSeekView";
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // registrationName ties the event name sent from native code to the JS callback prop.
        return MapBuilder.<String, Object>builder()
                .put("FanCircleSeekViewChange", MapBuilder.of("registrationName", "onValueChange"))
                .build();
    }

    @ReactProp(name = "param")
    public void setParam(FanCircleSeekView view, ReadableMap readableMap) {
        // min, max and value must arrive as strings of integers, and visibilityText as a number. A
        // missing or non-numeric min or max makes the parse throw. A missing value falls back to
        // min, so {min:"1", max:"3"} shows 1.
        HashMap<String, Object> hashmap = readableMap.toHashMap();
        int min = Integer.valueOf((String) hashmap.get("min"));
        int max = Integer.valueOf((String) hashmap.get("max"));
        int value = hashmap.get("value") == null ? min : Integer.valueOf((String) hashmap.get("value"));
        int visibilityText = (int) ((Double) hashmap.get("visibilityText")).doubleValue();
        view.setmMin(min);
        view.setmMax(max);
        view.setProgressValue(value);
        view.setSwitchVisibility(visibilityText);
    }

    @Override
    public FanCircleSeekView createViewInstance(ThemedReactContext reactContext) {
        FanCircleSeekView view = new FanCircleSeekView(reactContext);
        // The range used until a "param" prop sets min and max.
        view.setRange(0, 100);
        return view;
    }
}
