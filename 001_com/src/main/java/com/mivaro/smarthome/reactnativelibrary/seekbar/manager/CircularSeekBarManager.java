/*
 * Registers CustomTemSeekBar with React Native as the view SNCircleProgress and maps each
 * JavaScript prop onto a setter of the view. The size props lineWidth, radius, width, height and
 * iconRadius are converted from dp to pixels using the context saved by the latest
 * createViewInstance call. Angle, values, step, unit and other text pass through unchanged. Every
 * setter logs its input first. The exported event constants tie the view's native event names to
 * the JavaScript callback props onChange, onState and onComplete.
 */
package com.mivaro.smarthome.reactnativelibrary.seekbar.manager;

import android.content.Context;

import androidx.annotation.Nullable;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.mivaro.smarthome.reactnativelibrary.seekbar.view.CustomTemSeekBar;
import com.mivaro.smarthome.utils.LogX;

import java.util.Map;

public class CircularSeekBarManager extends SimpleViewManager<CustomTemSeekBar> {

    // 组件名
    private static final String NAME_SEEK_BAR = "SNCircleProgress";
    private static final String TAG = "CircularSeekBarManager";
    /**
     * This is set on each createViewInstance, so it holds the context of the most recently created
     * view and is null until the first one.
     */
    private Context mContext;

    /**
     * dp 转 px，没有 Context 时原样返回
     */
    private float dp2px(float dp) {
        float scale = -1;
        if (mContext != null) {
            scale = mContext.getResources().getDisplayMetrics().density;
            // The pixel value is density times dp plus 0.5. For example, density 3.0 and 10 dp
            // give 30.5, and the 0.5 stays in the returned float.
            float ret = scale * dp + 0.5f;
            LogX.easyD(TAG, "dp2px | dp:" + dp + ",result:" + ret);
            return ret;
        } else {
            // Before any view is created there is no density, so the dp value is returned and used
            // as raw pixels.
            return dp;
        }
    }

    @ReactProp(name = "lineWidth")
    public void setLineWidth(CustomTemSeekBar customTemSeekBar, float lineWidth) {
        LogX.easyD(TAG, "setLineWidth | lineWidth:" + lineWidth);
        customTemSeekBar.setLineWidth(dp2px(lineWidth));
    }

    @ReactProp(name = "lineColor")
    public void setLineColor(CustomTemSeekBar customTemSeekBar, String lineColor) {
        LogX.easyD(TAG, "setLineColor | lineColor:" + lineColor);
        customTemSeekBar.setLineColor(lineColor);
    }

    @ReactProp(name = "angle")
    public void setAngle(CustomTemSeekBar customTemSeekBar, float angle) {
        LogX.easyD(TAG, "setAngle | angle:" + angle);
        // The angle is passed as given, with no unit conversion.
        customTemSeekBar.setAngle(angle);
    }

    @ReactProp(name = "radius")
    public void setRadius(CustomTemSeekBar customTemSeekBar, float radius) {
        LogX.easyD(TAG, "setRadius | radius:" + radius);
        customTemSeekBar.setCircularRadius(dp2px(radius));
    }

    @ReactProp(name = "maxValue")
    public void setMaxValue(CustomTemSeekBar customTemSeekBar, float maxValue) {
        LogX.easyD(TAG, "setMaxValue | maxValue:" + maxValue);
        // The range bounds, like the step below, are plain floats and are not converted from dp.
        customTemSeekBar.setmMaxValue(maxValue);
    }

    @ReactProp(name = "minValue")
    public void setMinValue(CustomTemSeekBar customTemSeekBar, float minValue) {
        LogX.easyD(TAG, "setMinValue | minValue:" + minValue);
        customTemSeekBar.setmMinValue(minValue);
    }

    @ReactProp(name = "value")
    public void setCurrentValue(CustomTemSeekBar customTemSeekBar, String currentValue) {
        LogX.easyD(TAG, "setCurrentValue | value:" + currentValue);
        try {
            // The value arrives as a string. A non-numeric string or null is logged and the setter
            // is skipped, so the view keeps its previous value.
            customTemSeekBar.setmCurrentValue(Float.parseFloat(currentValue));
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    @ReactProp(name = "otherValue")
    public void setOtherValue(CustomTemSeekBar customTemSeekBar, String otherValue) {
        LogX.easyD(TAG, "setOtherValue | otherValue:" + otherValue);
        customTemSeekBar.setOtherInfo(otherValue);
    }

    @ReactProp(name = "width")
    public void setWidth(CustomTemSeekBar customTemSeekBar, float width) {
        LogX.easyD(TAG, "setWidth | width:" + width);
        customTemSeekBar.setWidth(dp2px(width));
    }

    @ReactProp(name = "height")
    public void setHeight(CustomTemSeekBar customTemSeekBar, float height) {
        LogX.easyD(TAG, "setHeight | height:" + height);
        customTemSeekBar.setHeight(dp2px(height));
    }

    @ReactProp(name = "unit")
    public void setUnit(CustomTemSeekBar customTemSeekBar, String unit) {
        LogX.easyD(TAG, "setUnit | unit:" + unit);
        customTemSeekBar.setUnit(unit);
    }

    @ReactProp(name = "iconRadius")
    public void setIconRadius(CustomTemSeekBar customTemSeekBar, float iconRadius) {
        LogX.easyD(TAG, "setIconRadius | iconRadius:" + iconRadius);
        customTemSeekBar.setIconRadius(dp2px(iconRadius));
    }

    @ReactProp(name = "step")
    public void setStepSize(CustomTemSeekBar customTemSeekBar, float step) {
        LogX.easyD(TAG, "setStepSize | step:" + step);
        customTemSeekBar.setmStepSize(step);
    }

    @ReactProp(name = "canExit")
    public void setCircularExit(CustomTemSeekBar customTemSeekBar, boolean result) {
        LogX.easyD(TAG, "setCircularExit | canExit:" + result);
        customTemSeekBar.setCircularExit(result);
    }

    @Override
    public CustomTemSeekBar createViewInstance(ThemedReactContext reactContext) {
        // The context is saved before the view is created, so dp2px has a density for the props
        // applied to this view.
        mContext = reactContext;
        return new CustomTemSeekBar(reactContext);
    }

    @Override
    public String getName() {
        // This is the component name JavaScript uses to render this view.
        return NAME_SEEK_BAR;
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Each key is a native event name the view emits, and each registrationName is the prop
        // JavaScript uses to listen for it.
        return MapBuilder.<String, Object>builder()
                // 移动刷新界面
                .put("event_circular_tem_change", MapBuilder.of("registrationName", "onChange"))
                // 状态改变
                .put("event_circular_tem_state", MapBuilder.of("registrationName", "onState"))
                // 操作完成
                .put("event_circular_tem_complete", MapBuilder.of("registrationName", "onComplete"))
                .build();
    }
}
