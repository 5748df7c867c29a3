/*
 * Hosts the picker inside an inflated layout and turns its three callbacks into React Native
 * events. Each callback reaches a colorChanged method, which wraps the string under "value". That
 * method emits it through RCTEventEmitter, addressed by this view's id, under the name the manager
 * maps to a JS prop. The remaining setters only forward props to the picker, which acts on them
 * during its own measure or setType.
 */
package com.mivaro.smarthome.reactnativelibrary.SNCircleProgress;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.mivaro.smarthome.reactnativelibrary.R;
import com.mivaro.smarthome.utils.LogX;

public class SNNewCircleProgressView extends LinearLayout {

    private Context context;
    private SNNewCircleColorPick SNNewCircleColorPick;

    public SNNewCircleProgressView(Context context) {
        super(context);
        this.context = context;
        // The layout must be inflated before initViews looks up the picker by id, or findViewById
        // finds nothing.
        InitViewConfig();
        initViews();
    }

    private void initViews() {
        // The picker comes from the inflated layout, so the layout must contain a view with this
        // id of the picker's class.
        SNNewCircleColorPick = findViewById(R.id.color_picker_view);
        SNNewCircleColorPick.setOnColorChangedListener(new SNNewCircleColorPick.OnColorChangedListener() {
            @Override
            public void onColorChange(String currentColor) {
                colorChanged(currentColor);
            }

            @Override
            public void onColorChange1(String currentColor) {
                colorChanged1(currentColor);
            }

            @Override
            public void onColorChange2(String currentColor) {
                colorChanged2(currentColor);
            }
        });
    }

    public void InitViewConfig() {
        LayoutInflater.from(context).inflate(R.layout.sncircle_color_progress1, this, true);
    }

    public void colorChanged(String currentColor) {
        WritableMap event = Arguments.createMap();

        LogX.e("==colorpick==", "colorChanged==currentColor===" + currentColor);
        //colorChanged==currentColor===255,255,255,255
        if (currentColor.contains(",")) {//多元素
            WritableArray array = new WritableNativeArray();
            String colorsarray[] = currentColor.split(",");
            for (String colors:colorsarray) {
                array.pushString(colors);
            }
            event.putArray("value", array);
        } else {
            try {
                event.putString("value", currentColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The manager creates this view with a ThemedReactContext, which is a ReactContext, so the
        // cast holds there.
        ReactContext reactContext = (ReactContext) getContext();
        // Sent on touch up; the manager exposes this name to JS as onComplete.
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onColorChange", event);
    }


    /**
     * Same conversion as colorChanged, emitted on touch down as onColorChange1, which JS receives
     * as onState.
     */
    public void colorChanged1(String currentColor) {
        WritableMap event = Arguments.createMap();

        LogX.e("==colorpick==", "colorChanged==currentColor===" + currentColor);
        //colorChanged==currentColor===255,255,255,255
        if (currentColor.contains(",")) {//多元素
            WritableArray array = new WritableNativeArray();
            String colorsarray[] = currentColor.split(",");
            for (String colors:colorsarray) {
                array.pushString(colors);
            }
            event.putArray("value", array);
        } else {
            try {
                event.putString("value", currentColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ReactContext reactContext = (ReactContext) getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onColorChange1", event);
    }

    /**
     * Same conversion again, emitted on each move as onColorChange2, which JS receives as
     * onChange.
     */
    public void colorChanged2(String currentColor) {
        WritableMap event = Arguments.createMap();

        LogX.e("==colorpick==", "colorChanged==currentColor===" + currentColor);
        //colorChanged==currentColor===255,255,255,255
        if (currentColor.contains(",")) {//多元素
            WritableArray array = new WritableNativeArray();
            String colorsarray[] = currentColor.split(",");
            for (String colors:colorsarray) {
                array.pushString(colors);
            }
            event.putArray("value", array);
        } else {
            try {
                event.putString("value", currentColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ReactContext reactContext = (ReactContext) getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onColorChange2", event);
    }

    public void setSelectedColor(ReadableArray color) {
        // Stored only; the picker applies it on its next setType or measure.
        SNNewCircleColorPick.setSelectedColor(color);
    }

    public void setType(Integer type) {
        SNNewCircleColorPick.setType(type);
    }

    public void setSlider(Integer slid) {
        SNNewCircleColorPick.setSlider(slid);
    }

    public void setRadius(Integer radius) {
        // Already converted to pixels by the manager; the picker uses it from its next measure.
        SNNewCircleColorPick.setRadius(radius);
    }

    public void setPxSpace(Integer space) {
        SNNewCircleColorPick.setPxSpace(space);
    }
    
    public void setRate(double rate) {
        // Only values below 1.0 are kept by the picker; they size the type 2 inner circle.
        SNNewCircleColorPick.setRate(rate);
    }
}
