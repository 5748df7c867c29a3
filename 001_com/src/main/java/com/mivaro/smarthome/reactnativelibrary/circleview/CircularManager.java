/*
 * Registers CircleSeekView with React Native as "SNCircleSeekView", maps the view's
 * "CircleSeekViewChange" event to the JavaScript prop onValueChange, and applies the "param" prop.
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

public class CircularManager extends SimpleViewManager<CircleSeekView> {

    @Override
    public String getName() {
        return "SNCircleSeekView";
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // The event name must match the one CircleSeekView.tempChanged sends.
        return MapBuilder.<String, Object>builder()
                .put(
                        "CircleSeekViewChange",
                        MapBuilder.of("registrationName", "onValueChange"))
                .build();
    }

    @ReactProp(name = "param")
    public void setParam(CircleSeekView view, ReadableMap readableMap) {
        // Every entry is read as a string; a missing key makes Integer.valueOf throw
        // NumberFormatException, and a non-string value throws ClassCastException.
        HashMap<String, Object> map = readableMap.toHashMap();
        int min = Integer.valueOf((String) map.get("min"));
        int max = Integer.valueOf((String) map.get("max"));
        int value = Integer.valueOf((String) map.get("value"));
        int visibilityText = Integer.valueOf((String) map.get("visibilityText"));
        String indoor = (String) map.get("indoor");
        // Min and max are set before the value because setProgressValue ignores a value outside
        // the current range.
        view.setmMinTemp(min);
        view.setmMaxTemp(max);
        view.setProgressValue(value);
        view.setIndoorTemp(indoor);
        view.setSwitchVisibility(visibilityText);
    }

    @Override
    public CircleSeekView createViewInstance(ThemedReactContext reactContext) {
        CircleSeekView view = new CircleSeekView(reactContext);
        // Default range until a param prop sets another.
        view.setRange(16, 30);
        return view;
    }

}
