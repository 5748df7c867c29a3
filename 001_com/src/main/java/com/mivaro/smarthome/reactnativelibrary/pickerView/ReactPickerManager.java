/*
 * Registers ReactPickerView with React Native under the name "ReactPickerView". It creates one
 * view per instance and maps the native PickerViewChange event to the JavaScript onValueChange
 * prop. The currentHour and currentMinute props are passed as strings into the view's selection
 * setters.
 */
package com.mivaro.smarthome.reactnativelibrary.pickerView;

import androidx.annotation.Nullable;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class ReactPickerManager extends SimpleViewManager<ReactPickerView> {

    @Override
    public String getName() {
        return "ReactPickerView";
    }

    @Override
    public ReactPickerView createViewInstance(ThemedReactContext reactContext) {

        return new ReactPickerView(reactContext);
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // This key must match the event name passed to receiveEvent in ReactPickerView.setTime, or
        // the JavaScript handler is never called.
        return MapBuilder.<String, Object>builder()
                .put("PickerViewChange", MapBuilder.of("registrationName", "onValueChange"))
                .build();
    }

    @ReactProp(name = "currentHour")
    public void setCurrentHour(ReactPickerView view, String hour) {
        view.setmCurrentHour(hour);
    }

    @ReactProp(name = "currentMinute")
    public void setCurrentMinute(ReactPickerView view, String minute) {
        view.setmCurrentMinute(minute);
    }
}
