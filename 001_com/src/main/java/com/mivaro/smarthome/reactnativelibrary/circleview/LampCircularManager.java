/*
 * Registers LampCircleSeekView with React Native as AtmosphereCircleView. Each instance is created
 * with range 0–100 and configured through a single param map prop.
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

public class LampCircularManager extends SimpleViewManager<LampCircleSeekView> {
    @Override
    public String getName() {
        return "AtmosphereCircleView";
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Maps the view's native event name to the onValueChange JS prop.
        return MapBuilder.<String, Object>builder()
                .put("AtmosphereCircleViewChange", MapBuilder.of("registrationName", "onValueChange"))
                .build();
    }


    @ReactProp(name = "param")
    public void setParam(LampCircleSeekView view, ReadableMap readableMap) {
        HashMap<String, Object> hashmap = readableMap.toHashMap();
        // min and max must arrive as numeric strings; a missing value falls back to min.
        int min = Integer.valueOf((String) hashmap.get("min"));
        int max = Integer.valueOf((String) hashmap.get("max"));
        int value = hashmap.get("value") == null ? Integer.valueOf((String) hashmap.get("min")).intValue() : Integer.valueOf((String) hashmap.get("value")).intValue();
        // Unlike the other fields, visibilityText is read as a JS number, which toHashMap yields
        // as a Double, then truncated.
        int visibilityText = (int) ((Double) hashmap.get("visibilityText")).doubleValue();

        // Bounds are set before the value because setProgressValue ignores values outside the
        // current range.
        view.setmMinTemp(min);
        view.setmMaxTemp(max);
        view.setProgressValue(value);
        view.setSwitchVisibility(visibilityText);
    }

    @Override
    public LampCircleSeekView createViewInstance(ThemedReactContext reactContext) {
        LampCircleSeekView circularSeekBar = new LampCircleSeekView(reactContext);
        circularSeekBar.setRange(0 , 100);
        return circularSeekBar;

    }
}
