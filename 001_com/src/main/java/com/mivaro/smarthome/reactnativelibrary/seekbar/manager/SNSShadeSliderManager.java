/*
 * Exposes SNShadeSliderSeekBar to React Native as "SNShadeSliderView". React Native creates each
 * view with createViewInstance and then calls the @ReactProp setters. Bar, thumb and overall sizes
 * are passed through dp2px into pixels. Min, max and value reach the view unchanged, except that
 * value is parsed as an integer. Events the view dispatches under the three names below reach JS
 * as onState, onChange and onComplete.
 */
package com.mivaro.smarthome.reactnativelibrary.seekbar.manager;

import android.content.Context;

import androidx.annotation.Nullable;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.mivaro.smarthome.reactnativelibrary.seekbar.view.SNShadeSliderSeekBar;
import com.mivaro.smarthome.utils.LogX;

import java.util.Map;

public class SNSShadeSliderManager extends SimpleViewManager<SNShadeSliderSeekBar> {

    private static final String NAME_SEEK_BAR = "SNShadeSliderView";
    private static final String TAG = "SNSLinerColorSeekBarManager";

    /**
     * Set by each createViewInstance and shared by every view; dp2px reads the display density
     * from it.
     */
    private Context mContext;

    @Override
    public String getName() {
        return NAME_SEEK_BAR;
    }

    @Override
    public SNShadeSliderSeekBar createViewInstance(ThemedReactContext reactContext) {
        this.mContext = reactContext;
        return new SNShadeSliderSeekBar(mContext);
    }


    @ReactProp(name = "barHegiht")
    public void setBarHeight(SNShadeSliderSeekBar snsLinearSeekBar, float barHegiht) {
        LogX.easyD(TAG, "setWidth | width:" + barHegiht);
        snsLinearSeekBar.setBarHeight(dp2px(barHegiht));
    }

    @ReactProp(name = "barWidth")
    public void setBarWidth(SNShadeSliderSeekBar snsLinearSeekBar, float width) {
        LogX.easyD(TAG, "setWidth | width:" + width);
        snsLinearSeekBar.setBarWidth(dp2px(width));
    }

    @ReactProp(name = "iconRadius")
    public void setIconRadius(SNShadeSliderSeekBar snsLinearSeekBar, float iconRadius) {
        LogX.easyD(TAG, "setIconRadius | iconRadius:" + iconRadius);
        snsLinearSeekBar.setIconRadius(dp2px(iconRadius));
    }

    @ReactProp(name = "min")
    public void setMinValue(SNShadeSliderSeekBar snsLinearSeekBar, float minValue) {
        LogX.easyD(TAG, "setMinValue | minValue:" + minValue);
        // Passed through as given, with no dp conversion. Float props left unset or removed arrive
        // as 0.
        snsLinearSeekBar.setMinValue(minValue);
    }

    @ReactProp(name = "max")
    public void setMaxValue(SNShadeSliderSeekBar snsLinearSeekBar, float maxValue) {
        LogX.easyD(TAG, "setMaxValue | maxValue:" + maxValue);
        snsLinearSeekBar.setMaxValue(maxValue);
    }

    @ReactProp(name = "value")
    public void setCurrentValue(SNShadeSliderSeekBar snsLinearSeekBar, String currentValue) {
        LogX.easyD(TAG, "setCurrentValue | value:" + currentValue);
        // Parsed as an integer, so "42" becomes 42.0f. A value of "42.5" or null throws
        // NumberFormatException, which is printed and leaves the view's value unchanged.
        try {
            snsLinearSeekBar.setValue((float) Integer.parseInt(currentValue));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @ReactProp(name = "width")
    public void setWidth(SNShadeSliderSeekBar snsLinearSeekBar, float width) {
        LogX.easyD(TAG, "setWidth | width:" + width);
        snsLinearSeekBar.setWidth(dp2px(width));
    }

    @ReactProp(name = "height")
    public void setHeight(SNShadeSliderSeekBar snsLinearSeekBar, float height) {
        LogX.easyD(TAG, "setHeight | height:" + height);
        snsLinearSeekBar.setHeight(dp2px(height));
    }

    /**
     * 注册回调事件的 Map
     */
    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.<String, Object>builder()
                .put("event_circular_tem_state", MapBuilder.of("registrationName", "onState"))
                .put("event_circular_tem_change", MapBuilder.of("registrationName", "onChange"))
                .put("event_circular_tem_complete", MapBuilder.of("registrationName", "onComplete"))
                .build();
    }

    private float dp2px(float dpValue) {
        float result = dpValue;
        if (mContext != null) {
            final float scale = mContext.getResources().getDisplayMetrics().density;
            // With density 2.75, 16 dp gives 44.5. Before any view is created the input is
            // returned as is.
            result = dpValue * scale + 0.5f;
            LogX.easyD(TAG, "dp2px | dp:" + dpValue + ",result:" + result);
        }
        return result;
    }
}
