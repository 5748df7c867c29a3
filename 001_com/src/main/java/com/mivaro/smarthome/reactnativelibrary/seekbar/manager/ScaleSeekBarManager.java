/*
 * Exposes ScaleSeekBarDecorationView to React Native as "SNSlider". Each JS prop is passed
 * straight to the view, with no dp conversion, no logging and no stored context. Range, current
 * value and step arrive as ints and the step list arrives as a ReadableArray. The view reports
 * changes through a single event mapped to the JS callback onValueChange.
 */
package com.mivaro.smarthome.reactnativelibrary.seekbar.manager;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.mivaro.smarthome.reactnativelibrary.seekbar.decoration.ScaleSeekBarDecorationView;

import java.util.Map;

/**
 * 档位条状进度条
 */
public class ScaleSeekBarManager extends SimpleViewManager<ScaleSeekBarDecorationView> {

    private static final String SCALE_SEEK_BAR = "SNSlider";

    private static final String TAG = "ScaleSeekBarManager";

    @Override
    public String getName() {
        return SCALE_SEEK_BAR;
    }

    @Override
    public ScaleSeekBarDecorationView createViewInstance(ThemedReactContext reactContext) {
        // No context is kept because no setter here converts units or loads resources.
        return new ScaleSeekBarDecorationView(reactContext);
    }

    /**
     * Still registered so that JS may pass imageName, but the value has no effect and is
     * discarded.
     */
    @ReactProp(name = "imageName")
    @Deprecated
    public void setImageName(ScaleSeekBarDecorationView seekBarView, String value) {
        // deprecated
    }

    @ReactProp(name = "maxValue")
    public void setMaxScale(ScaleSeekBarDecorationView seekBarView, int maxValue) {
        // Int props that are unset or removed in JS arrive as 0, so max and min can both become 0.
        seekBarView.setMaxScale(maxValue);
    }

    @ReactProp(name = "minValue")
    public void setMinScale(ScaleSeekBarDecorationView seekBarView, int minValue) {
        seekBarView.setMinScale(minValue);
    }

    @ReactProp(name = "enable")
    public void setSlideEnable(ScaleSeekBarDecorationView seekBarView, boolean slideEnable) {
        seekBarView.setSlideEnable(slideEnable);

    }

    @ReactProp(name = "currentValue")
    public void setCurrentScale(ScaleSeekBarDecorationView seekBarView, int currentValue) {
        seekBarView.setCurrentScale(currentValue);
    }

    @ReactProp(name = "unit")
    public void setDefaultUnit(ScaleSeekBarDecorationView seekBarView, String unit) {
        seekBarView.setDefaultUnit(unit);
    }

    @ReactProp(name = "stepValue")
    public void setStepSize(ScaleSeekBarDecorationView seekBarView, int stepSize) {
        seekBarView.setStepSize(stepSize);
    }

    @ReactProp(name = "themeColor")
    public void setThemeColor(ScaleSeekBarDecorationView seekBarView, String themeColor) {
        seekBarView.setThemeColor(themeColor);
    }

    @ReactProp(name = "stepsArray")
    public void setPointValues(ScaleSeekBarDecorationView seekBarView, ReadableArray stepsArray) {
        // The JS array is handed to the view as is, and a removed prop arrives as null.
        seekBarView.setPointValues(stepsArray);
    }

    @ReactProp(name = "refresh")
    public void refresh(ScaleSeekBarDecorationView seekBarView, boolean refresh) {
        // Forwards the boolean to the view whenever the refresh prop is applied.
        seekBarView.refresh(refresh);
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // The view must dispatch under event_name_rn for onValueChange to fire in JS.
        return MapBuilder.<String, Object>builder()
                .put("event_name_rn", MapBuilder.of("registrationName", "onValueChange"))
                .build();
    }
}
