/*
 * LinearLayout wrapper that inflates the sncircle_color_progress layout, finds the picker in it
 * and connects it to React Native. Prop setters go straight to the picker, and the picker's
 * listener calls colorChanged, which sends an "onColorChange" event to JavaScript. The constructor
 * has to inflate before initViews, because the lookup finds the picker only after inflation.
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

public class SNCircleProgressView extends LinearLayout {
    private Context context;
    private SNCircleColorPick SNCircleColorPick;

    public SNCircleProgressView(Context context) {
        super(context);
        this.context = context;
        InitViewConfig();
        initViews();
    }

    private void initViews() {
        // Every setter below calls through this field, so a layout without color_picker_view fails
        // on first use.
        SNCircleColorPick = findViewById(R.id.color_picker_view);
        SNCircleColorPick.setOnColorChangedListener(new SNCircleColorPick.OnColorChangedListener() {
            @Override
            public void onColorChange(String backgroundColor) {
                colorChanged(backgroundColor);
            }
        });
    }

    public void InitViewConfig() {
        LayoutInflater.from(context).inflate(R.layout.sncircle_color_progress, this, true);
    }

    public void colorChanged(String backgroundColor) {
        WritableMap event = Arguments.createMap();
        LogX.e("==suoliya==","colorChanged==currentColor==="+backgroundColor);
        // A comma-separated "r,g,b,a" string becomes an array of four strings, e.g.
        // ["255","0","0","255"]. The type-1 value, such as "0.25", has no comma and is sent as a
        // single string.
        if (backgroundColor.contains(",")) {
            WritableArray warray = new WritableNativeArray();
            String[] value = backgroundColor.split(",");
            for (String x : value) {
                warray.pushString(x);
            }
            event.putArray("value", warray);
        }else{
            try{
                event.putString("value", backgroundColor);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        // The cast relies on the view being created with the ThemedReactContext from the manager;
        // the event goes to this view's id.
        ReactContext reactContext = (ReactContext) getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onColorChange", event);
    }

    public void setSelectedColor(ReadableArray selectedColor) {
        SNCircleColorPick.setSelectedColor(selectedColor);
    }

    public void setType(Integer type) {
        SNCircleColorPick.setType(type);
    }

    public void setRate(double rate) {
        this.SNCircleColorPick.setRate(rate);
    }

    public void setSlider(Integer slider) {
        this.SNCircleColorPick.setSlider(slider);
    }

    public void setPxSpace(Integer pxSpace) {
        this.SNCircleColorPick.setPxSpace(pxSpace);
    }

    public void setRadius(Integer radius) {
        this.SNCircleColorPick.setRadius(radius);
    }
}
