/*
 * Exposes SNSSliderSeekBar to React Native as "SNSliderView". Each setter forwards one JS prop to
 * the view: bar and thumb sizes are turned from dp into pixels by dp2px, while min, max and value
 * are passed as numbers. Nothing is logged here. Events the view dispatches under the three names
 * below reach JS as onState, onChange and onComplete.
 */
package com.mivaro.smarthome.reactnativelibrary.seekbar.manager;

import android.content.Context;

import androidx.annotation.Nullable;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.mivaro.smarthome.reactnativelibrary.seekbar.view.SNSSliderSeekBar;

import java.util.Map;

public class SNSSliderSeekBarManager extends SimpleViewManager<SNSSliderSeekBar> {

    private static final String NAME_SEEK_BAR = "SNSliderView";
    /**
     * Replaced by each createViewInstance and shared across views; dp2px falls back to the raw dp
     * value while it is null.
     */
    private Context mContext;

    @Override
    public String getName() {
        return NAME_SEEK_BAR;
    }

    @Override
    public SNSSliderSeekBar createViewInstance(ThemedReactContext reactContext) {
        this.mContext = reactContext;
        return new SNSSliderSeekBar(mContext);
    }

    @ReactProp(name = "barHeight")
    public void setBarHeight(SNSSliderSeekBar snsLinearSeekBar, float barHegiht) {
        // The prop key here is barHeight, while the shade slider manager reads barHegiht.
        snsLinearSeekBar.setBarHeight(dp2px(barHegiht));
    }

    @ReactProp(name = "barWidth")
    public void setBarWidth(SNSSliderSeekBar snsLinearSeekBar, float width) {
        snsLinearSeekBar.setBarWidth(dp2px(width));
    }

    @ReactProp(name = "iconRadius")
    public void setIconRadius(SNSSliderSeekBar snsLinearSeekBar, float iconRadius) {
        snsLinearSeekBar.setIconRadius(dp2px(iconRadius));
    }

    @ReactProp(name = "min")
    public void setMinValue(SNSSliderSeekBar snsLinearSeekBar, float minValue) {
        snsLinearSeekBar.setMinValue(minValue);
    }

    @ReactProp(name = "max")
    public void setMaxValue(SNSSliderSeekBar snsLinearSeekBar, float maxValue) {
        snsLinearSeekBar.setMaxValue(maxValue);
    }

    @ReactProp(name = "value")
    public void setCurrentValue2(SNSSliderSeekBar snsLinearSeekBar, String currentValue) {
            try {
                // Float.parseFloat throws NullPointerException for null and NumberFormatException
                // for text like "abc". Both are caught and printed, leaving the view's value as it
                // was; "0.5" gives 0.5f.
                snsLinearSeekBar.setValue(Float.parseFloat(currentValue));
            } catch (NumberFormatException | NullPointerException e) {
                e.printStackTrace();
            }
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.<String, Object>builder()
                .put("event_circular_tem_state", MapBuilder.of("registrationName", "onState"))
                .put("event_circular_tem_change", MapBuilder.of("registrationName", "onChange"))
                .put("event_circular_tem_complete", MapBuilder.of("registrationName", "onComplete"))
                .build();
    }

    /**
     * Returns density times dp plus 0.5, so 8 dp at density 2 gives 16.5.
     */
    private float dp2px(float dpValue) {
        if (mContext != null) {
            final float scale = mContext.getResources().getDisplayMetrics().density;
            return dpValue * scale + 0.5f;
        }
        return dpValue;

    }
}
