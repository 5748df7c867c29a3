/*
 * Registers the ColorTempSlider native view for React Native. It creates ColorTempView instances,
 * applies the JavaScript color prop as slider progress, and routes each ColorTempSliderChange
 * event to the onValueChange JavaScript prop.
 */
package com.mivaro.smarthome.reactnativelibrary.tickseekbar;

import androidx.annotation.Nullable;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class ColorTempManager extends SimpleViewManager<ColorTempView>{

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // This key must equal the event name ColorTempView passes to receiveEvent, or
        // onValueChange never fires.
        return MapBuilder.<String, Object>builder()
                .put("ColorTempSliderChange", MapBuilder.of("registrationName", "onValueChange"))
                .build();
    }

    @Override
    public String getName() {
        return "ColorTempSlider";
    }

    @ReactProp(name = "color")
    public void setCurrentColor(ColorTempView view, String progress) {
        // The prop arrives as a string, so "50" sets progress 50; a null or non-numeric string
        // makes Integer.valueOf throw NumberFormatException.
        view.setProgress(Integer.valueOf(progress));
    }

    @Override
    public ColorTempView createViewInstance(ThemedReactContext reactContext) {
        return new ColorTempView(reactContext);
    }

}
