/*
 * Exposes RnColorPickerView to React Native as the native component RLHSBSlider. A JS color prop
 * scrolls the picker to that color, and a direct ColorPickerViewChange event from the view reaches
 * JS as onValueChange.
 */
package com.mivaro.smarthome.reactnativelibrary.colorpickrview;

import androidx.annotation.Nullable;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class ColorPickerManager extends SimpleViewManager<RnColorPickerView> {
    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Direct events go only to the view that emitted them, and JS receives this one through
        // the onValueChange prop.
        return MapBuilder.<String,Object>builder().put("ColorPickerViewChange",MapBuilder.of("registrationName",
                "onValueChange")).build();
    }

    //设置当前颜色
    @ReactProp(name = "color")
    public void setCurrentColor(RnColorPickerView rnColorPickerView, String color) {
        rnColorPickerView.scrollToColorPos(color);
    }

    @Override
    public RnColorPickerView createViewInstance(ThemedReactContext reactContext) {
        return new RnColorPickerView(reactContext);
    }

    @Override
    public String getName() {
        return "RLHSBSlider";
    }
}
