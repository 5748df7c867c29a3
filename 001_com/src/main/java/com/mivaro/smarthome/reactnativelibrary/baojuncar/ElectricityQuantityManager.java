/*
 * Registers ElectricityQuantityView as the React Native component NativeElectricityQuantity and
 * routes its props to the view. The batSoc and remainMileage strings go straight to the matching
 * setters, and the quantityParameter map sets both at once.
 */
package com.mivaro.smarthome.reactnativelibrary.baojuncar;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class ElectricityQuantityManager extends SimpleViewManager<ElectricityQuantityView> {

    @ReactProp(name = "batSoc")
    public void setBatSoc(ElectricityQuantityView view, String batSoc) {
        view.setBatSoc(batSoc);
    }

    @ReactProp(name = "quantityParameter")
    public void setQuantityParameter(ElectricityQuantityView view, ReadableMap quantityParameter) {
        // A null map or a missing key yields an empty string for that field. remainMileage is
        // applied before batSoc, which starts the gauge animation.
        String batSoc = (quantityParameter != null && quantityParameter.hasKey("batSoc")) ? quantityParameter.getString("batSoc") : "";
        String remainMileage = (quantityParameter != null && quantityParameter.hasKey("remainMileage")) ? quantityParameter.getString("remainMileage") : "";
        view.setRemainMileage(remainMileage);
        view.setBatSoc(batSoc);
    }

    @ReactProp(name = "remainMileage")
    public void setRemainMileage(ElectricityQuantityView view, String remainMileage) {
        view.setRemainMileage(remainMileage);
    }

    @Override
    public ElectricityQuantityView createViewInstance(ThemedReactContext reactContext) {
        return new ElectricityQuantityView(reactContext);
    }

    @Override
    public String getName() {
        return "NativeElectricityQuantity";
    }
}
