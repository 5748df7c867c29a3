/*
 * Registers SNCircleSeekView with React Native under that name. Instances are created with range
 * 16–32 and configured through a param map prop whose fields all arrive as strings.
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

public class SNCircularManager extends SimpleViewManager<SNCircleSeekView> {
    @Override
    public String getName() {
        return "SNCircleSeekView";
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Maps the view's native event name to the onValueChange JS prop.
        return MapBuilder.<String, Object>builder()
                .put("SNCircleSeekViewChange", MapBuilder.of("registrationName", "onValueChange"))
                .build();
    }


    @ReactProp(name = "param")
    public void setParam(SNCircleSeekView view, ReadableMap readableMap) {
        HashMap<String, Object> hashmap = readableMap.toHashMap();
        // Every field is parsed from a string, visibilityText included, so a missing or
        // non-numeric entry fails here before the view is touched.
        float step = Float.valueOf((String) hashmap.get("step"));
        int min = Integer.valueOf((String) hashmap.get("min"));
        int max = Integer.valueOf((String) hashmap.get("max"));
        int value = Integer.valueOf((String) hashmap.get("value"));
        int visibilityText = Integer.valueOf((String) hashmap.get("visibilityText"));
        String indoor = (String) hashmap.get("indoor");

        // Clamping keeps setProgressValue, which ignores out-of-range values, from dropping the
        // initial value: 40 with range 16–32 becomes 32.
        if (value < min) value = min;
        if (value > max) value = max;

        view.setStep(step);
        // Bounds are set before the value so the view checks it against the new range.
        view.setmMinTemp(min);
        view.setmMaxTemp(max);
        view.setProgressValue(value);

        view.setIndoorTemp(indoor);
        view.setSwitchVisibility(visibilityText);
    }

    @Override
    public SNCircleSeekView createViewInstance(ThemedReactContext reactContext) {
        SNCircleSeekView circularSeekBar = new SNCircleSeekView(reactContext);
        circularSeekBar.setRange(16,32);
        return circularSeekBar;

    }
}
