/*
 * Wraps a TickSeekBar inflated from a layout and reports its released value to JavaScript. The
 * layout must be inflated before initViews, which finds the bar by id among the inflated children.
 * Progress is set from outside through setProgress, and each finished drag sends its progress as a
 * string in a ColorTempSliderChange event tagged with this view's id.
 */
package com.mivaro.smarthome.reactnativelibrary.tickseekbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.mivaro.smarthome.reactnativelibrary.R;

public class ColorTempView extends RelativeLayout {

    private TickSeekBar mColorPickerBar;
    private Context context;

    public ColorTempView(Context context) {
        super(context);
        this.context = context;
        InitViewConfig();
        initViews();
    }

    private void initViews() {
        mColorPickerBar = findViewById(R.id.tsb);

        mColorPickerBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override public void onSeeking(SeekParams seekParams) {

            }

            @Override public void onStartTrackingTouch(TickSeekBar seekBar) {

            }

            // Only touch release emits, so positions passed during a drag are never sent to
            // JavaScript.
            @Override public void onStopTrackingTouch(TickSeekBar seekBar, SeekParams seekParams) {
                colorChanged(seekParams.progress);

            }
        });

    }

    public void InitViewConfig() {
        LayoutInflater.from(context).inflate(R.layout.rn_color_temp_view, this, true);
    }

    public void colorChanged(int value) {
        WritableMap params = Arguments.createMap();
        params.putString("value", String.valueOf(value));
        // The cast holds because the manager builds this view with a ThemedReactContext.
        ReactContext reactContext = (ReactContext) getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(),
                "ColorTempSliderChange",
                params);


    }

    public void setProgress(int progress) {
        mColorPickerBar.setProgress(progress);
    }

}
