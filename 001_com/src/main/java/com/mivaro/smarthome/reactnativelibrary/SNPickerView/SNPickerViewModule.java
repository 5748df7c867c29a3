package com.mivaro.smarthome.reactnativelibrary.SNPickerView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The "SNPickerView" native module that the app registers for its panels' picker.
 */
public class SNPickerViewModule extends ReactContextBaseJavaModule {

    public SNPickerViewModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "SNPickerView";
    }
}
