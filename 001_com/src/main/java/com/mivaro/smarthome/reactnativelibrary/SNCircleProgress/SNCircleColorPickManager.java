/*
 * React Native view manager that registers the picker under the JavaScript name "SNColorSelect".
 * Each instance is an SNCircleProgressView, and each prop is passed to that view's setter, which
 * hands it to the inner picker. The native event "onColorChange" is exported with the registration
 * name "onComplete", so JavaScript receives it through an onComplete prop.
 */
package com.mivaro.smarthome.reactnativelibrary.SNCircleProgress;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class SNCircleColorPickManager extends SimpleViewManager<SNCircleProgressView> {
    @Override
    @NonNull
    public String getName() {
        return "SNColorSelect";
    }

    @Override
    @NonNull
    public SNCircleProgressView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new SNCircleProgressView(reactContext);
    }

    @ReactProp(name="selectedColor")
    public void setSelectedColor(SNCircleProgressView view, ReadableArray selectedColor) {
        view.setSelectedColor(selectedColor);
    }

    @ReactProp(name = "type")
    public void setType(SNCircleProgressView view, Integer type) {
        view.setType(type);
    }

    @ReactProp(name = "rate")
    public void setRate(SNCircleProgressView view, double rate) {
        view.setRate(rate);
    }

    @ReactProp(name = "slider")
    public void setSlider(SNCircleProgressView view, Integer slider) {
        view.setSlider(slider);
    }

    @ReactProp(name = "pxSpace")
    public void setPxSpace(SNCircleProgressView view, Integer pxSpace) {
        view.setPxSpace(pxSpace);
    }

    @ReactProp(name = "radius")
    public void setRadius(SNCircleProgressView view, Integer radius) {
        view.setRadius(radius);
    }

    /**
     * The key must match the event name given to receiveEvent in
     * SNCircleProgressView.colorChanged.
     */
    @Override

    public Map getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.builder()
                .put("onColorChange", MapBuilder.of("registrationName", "onComplete"))
                .build();
    }
}
