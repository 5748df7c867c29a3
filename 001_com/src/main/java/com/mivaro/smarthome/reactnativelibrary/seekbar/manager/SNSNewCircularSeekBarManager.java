/*
 * Exposes SNSNewSeekBar to React Native as "SNSCircleProgressNew", with the same flow as the other
 * circular manager. React Native creates each view through createViewInstance and then calls the
 * @ReactProp setters, which forward each prop to the view and convert size props from dp to pixels
 * with dp2px. Unlike that manager, max and min go straight to the view, with no per-view record
 * kept or applied again after updates. There is no lineColor, step, otherValue or unit prop here.
 * The same three native event names map to onChange, onState and onComplete.
 */
package com.mivaro.smarthome.reactnativelibrary.seekbar.manager;

import android.content.Context;

import androidx.annotation.Nullable;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.mivaro.smarthome.reactnativelibrary.seekbar.view.SNSNewSeekBar;
import com.mivaro.smarthome.utils.LogX;

import java.util.Map;

public class SNSNewCircularSeekBarManager extends SimpleViewManager<SNSNewSeekBar> {

    private static final String NAME_SEEK_BAR = "SNSCircleProgressNew";
    /**
     * Shared by all views of this manager and replaced by each createViewInstance. It is null
     * until the first view is created, and in that case dp2px returns its input unchanged.
     */
    private Context mContext;
    private static final String TAG = "SNSCircularSeekBarManager";

    @Override
    public String getName() {
        // JS must use this exact name to render the component.
        return NAME_SEEK_BAR;
    }

    @Override
    public SNSNewSeekBar createViewInstance(ThemedReactContext reactContext) {
        this.mContext = reactContext;
        return new SNSNewSeekBar(mContext);
    }



    @ReactProp(name = "angle")
    public void setAngle(SNSNewSeekBar snsSeekBar, float angle) {
        LogX.easyD(TAG, "setAngle | angle:" + angle);
        snsSeekBar.setAngle(angle);
    }

    @ReactProp(name = "iconRadius")
    public void setIconRadius(SNSNewSeekBar snsSeekBar, float iconRadius) {
        LogX.easyD(TAG, "setIconRadius | iconRadius:" + iconRadius);
        // Converted from dp to pixels, so 20 dp at density 2 gives 40.5.
        snsSeekBar.setIconRadius(dp2px(iconRadius));
    }

    @ReactProp(name = "lineWidth")
    public void setLineWidth(SNSNewSeekBar snsSeekBar, float lineWidth) {
        LogX.easyD(TAG, "setLineWidth | lineWidth:" + lineWidth);
        snsSeekBar.setLineWidth(dp2px(lineWidth));
    }

    @ReactProp(name = "maxValue")
    public void setMaxValue(SNSNewSeekBar snsSeekBar, float maxValue) {
        LogX.easyD(TAG, "setMaxValue | maxValue:" + maxValue);
        // Each view keeps only what it is sent. Float props removed on the JS side arrive as 0.
        snsSeekBar.setmMaxValue(maxValue);
    }

    @ReactProp(name = "minValue")
    public void setMinValue(SNSNewSeekBar snsSeekBar, float minValue) {
        LogX.easyD(TAG, "setMinValue | minValue:" + minValue);
        snsSeekBar.setmMinValue(minValue);
    }

    @ReactProp(name = "radius")
    public void setRadius(SNSNewSeekBar snsSeekBar, float radius) {
        LogX.easyD(TAG, "setRadius | radius:" + radius);
        snsSeekBar.setCircularRadius(dp2px(radius));
    }

    @ReactProp(name = "height")
    public void setHeight(SNSNewSeekBar snsSeekBar, float height) {
        LogX.easyD(TAG, "setHeight | height:" + height);
        snsSeekBar.setHeight(dp2px(height));
    }

    @ReactProp(name = "width")
    public void setWidth(SNSNewSeekBar snsSeekBar, float width) {
        LogX.easyD(TAG, "setWidth | width:" + width);
        snsSeekBar.setWidth(dp2px(width));
    }

    @ReactProp(name = "canExit")
    public void setCircularExit(SNSNewSeekBar snsSeekBar, boolean flag) {
        LogX.easyD(TAG, "setCircularExit | canExit:" + flag);
        snsSeekBar.setCircularExit(flag);
    }


    @ReactProp(name = "value")
    public void setCurrentValue2(SNSNewSeekBar snsSeekBar, String currentValue) {
        LogX.easyD(TAG, "setCurrentValue | value:" + currentValue);
        // A removed or null value prop returns early and keeps the view's current value. A
        // non-numeric string such as "abc" is caught below with the same result.
        if (currentValue == null) {
            return;
        }
        try {
            snsSeekBar.setmCurrentValue(Float.parseFloat(currentValue));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Lists the event names the view must dispatch for the JS callbacks to fire; this table
        // matches the other circular manager's.
        return MapBuilder.<String, Object>builder()
                .put("event_circular_tem_change", MapBuilder.of("registrationName", "onChange"))
                .put("event_circular_tem_state", MapBuilder.of("registrationName", "onState"))
                .put("event_circular_tem_complete",MapBuilder.of("registrationName","onComplete")).build();
    }

    private float dp2px(float dpValue) {
        float result = dpValue;
        if (null != mContext) {
            final float scale = mContext.getResources().getDisplayMetrics().density;
            // Scales by density and keeps the added 0.5 in the float result, so 5 dp at density 2
            // gives 10.5.
            result = dpValue * scale + 0.5f;
            LogX.easyD(TAG, "dp2px | dp:" + dpValue + ",result:" + result);
        }
        return result;
    }
}
