/*
 * Exposes the SNSSeekBar view to React Native as the native component "SNSCircleProgress". React
 * Native creates each view through createViewInstance and then calls the @ReactProp setters as JS
 * props change. Each setter forwards its value to the view, and size props are first turned from
 * dp into pixels by dp2px. Each view's max and min are also stored in weak maps so that
 * onAfterUpdateTransaction can apply them again once a batch of prop updates ends. The lineColor
 * setter also picks a background drawable through the manager's context, and three native event
 * names are mapped to the JS callbacks onChange, onState and onComplete.
 */
package com.mivaro.smarthome.reactnativelibrary.seekbar.manager;

import android.content.Context;

import androidx.annotation.Nullable;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.mivaro.smarthome.reactnativelibrary.R;
import com.mivaro.smarthome.reactnativelibrary.seekbar.view.SNSSeekBar;
import com.mivaro.smarthome.utils.LogX;

import java.util.Map;
import java.util.WeakHashMap;

public class SNSCircularSeekBarManager extends SimpleViewManager<SNSSeekBar> {

    private static final String NAME_SEEK_BAR = "SNSCircleProgress";
    /**
     * Holds the context of the most recently created view. One manager serves every view, so dp2px
     * and the drawable lookups use this shared context, and it stays null until the first
     * createViewInstance call.
     */
    private Context mContext;
    private static final String TAG = "SNSCircularSeekBarManager";
    /**
     * These are held by the manager, not by each view, and hold the max and min last set on any
     * view. Both start at 0. Each view's own range is kept in the maps below.
     */
    private float maxValue, minValue;
    /**
     * Keyed weakly by view, so an entry goes away once the view is no longer strongly held
     * elsewhere. A view that never received maxValue has no entry and is skipped in
     * onAfterUpdateTransaction.
     */
    private final Map<SNSSeekBar, Float> maxValues = new WeakHashMap<>();
    /**
     * Follows the same rule for minValue as the map above.
     */
    private final Map<SNSSeekBar, Float> minValues = new WeakHashMap<>();

    @Override
    public String getName() {
        // JS must use this exact name to render the component, so changing it breaks every JS
        // reference to it.
        return NAME_SEEK_BAR;
    }

    @Override
    public SNSSeekBar createViewInstance(ThemedReactContext reactContext) {
        // Overwrites the shared context on each new view, and the view itself is built with that
        // same context.
        this.mContext = reactContext;
        return new SNSSeekBar(mContext);
    }



    @ReactProp(name = "angle")
    public void setAngle(SNSSeekBar snsSeekBar, float angle) {
        LogX.easyD(TAG, "setAngle | angle:" + angle);
        snsSeekBar.setAngle(angle);
    }

    @ReactProp(name = "iconRadius")
    public void setIconRadius(SNSSeekBar snsSeekBar, float iconRadius) {
        LogX.easyD(TAG, "setIconRadius | iconRadius:" + iconRadius);
        // Size props arrive in dp and go to the view in pixels; see dp2px for the numbers.
        snsSeekBar.setIconRadius(dp2px(iconRadius));
    }

    @ReactProp(name = "lineWidth")
    public void setLineWidth(SNSSeekBar snsSeekBar, float lineWidth) {
        LogX.easyD(TAG, "setLineWidth | lineWidth:" + lineWidth);
        snsSeekBar.setLineWidth(dp2px(lineWidth));
    }

    @ReactProp(name = "maxValue")
    public void setMaxValue(SNSSeekBar snsSeekBar, float maxValue) {
        this.maxValue = maxValue;
        maxValues.put(snsSeekBar, maxValue);
        LogX.easyD(TAG, "setMaxValue | maxValue:" + maxValue);
        snsSeekBar.setmMaxValue(maxValue);
    }

    @ReactProp(name = "minValue")
    public void setMinValue(SNSSeekBar snsSeekBar, float minValue) {
        this.minValue = minValue;
        minValues.put(snsSeekBar, minValue);
        LogX.easyD(TAG, "setMinValue | minValue:" + minValue);
        snsSeekBar.setmMinValue(minValue);
    }

    @ReactProp(name = "radius")
    public void setRadius(SNSSeekBar snsSeekBar, float radius) {
        LogX.easyD(TAG, "setRadius | radius:" + radius);
        snsSeekBar.setCircularRadius(dp2px(radius));
    }

    @ReactProp(name = "height")
    public void setHeight(SNSSeekBar snsSeekBar, float height) {
        LogX.easyD(TAG, "setHeight | height:" + height);
        snsSeekBar.setHeight(dp2px(height));
    }

    @ReactProp(name = "width")
    public void setWidth(SNSSeekBar snsSeekBar, float width) {
        LogX.easyD(TAG, "setWidth | width:" + width);
        snsSeekBar.setWidth(dp2px(width));
    }

    @ReactProp(name = "canExit")
    public void setCircularExit(SNSSeekBar snsSeekBar, boolean flag) {
        LogX.easyD(TAG, "setCircularExit | canExit:" + flag);
        snsSeekBar.setCircularExit(flag);
    }

    @ReactProp(name = "lineColor")
    public void setLineColor(SNSSeekBar snsSeekBar, String lineColor) {
        LogX.easyD(TAG, "setLineColor | lineColor:" + lineColor);
        // Only these five exact strings choose a background drawable, and the match is
        // case-sensitive. Any other value, including null or one of these colors in lowercase,
        // leaves the current background as it is, while the line color below is set in every case.
        if("#8A38FF".equals(lineColor)){
            // getDrawable uses mContext, which createViewInstance has already set by the time any
            // view can receive props.
            snsSeekBar.setBackGroudImage(mContext.getDrawable(R.drawable.sns_bg_auto));
        }else if("#4678FF".equals(lineColor)){
            snsSeekBar.setBackGroudImage(mContext.getDrawable(R.drawable.sns_bg_zhileng));
        }else if("#FD780D".equals(lineColor)){
            snsSeekBar.setBackGroudImage(mContext.getDrawable(R.drawable.sns_bg_zhire));
        }else if("#00CEB1".equals(lineColor)){
            snsSeekBar.setBackGroudImage(mContext.getDrawable(R.drawable.sns_bg_songfeng));
        }else if("#00C1E3".equals(lineColor)){
            snsSeekBar.setBackGroudImage(mContext.getDrawable(R.drawable.sns_bg_chushi));
        }
        snsSeekBar.setLineColor(lineColor);
    }

    @ReactProp(name = "value")
    public void setCurrentValue(SNSSeekBar snsSeekBar, String currentValue) {
        LogX.easyD(TAG, "setCurrentValue | value:" + currentValue);
        // A null or non-numeric string is caught and only printed, so the view keeps its previous
        // value; "21.5" becomes 21.5f.
        try {
            snsSeekBar.setmCurrentValue(Float.parseFloat(currentValue));
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    @ReactProp(name = "step")
    public void setStepSize(SNSSeekBar snsSeekBar, int stepNum) {
        LogX.easyD(TAG, "setStepSize | step:" + stepNum);
        snsSeekBar.setmStepSize(stepNum);
    }

    @ReactProp(name = "otherValue")
    public void setOtherValue(SNSSeekBar snsSeekBar, String otherValue) {
        LogX.easyD(TAG, "setOtherValue | otherValue:" + otherValue);
        snsSeekBar.setOtherInfo(otherValue);
    }

    @ReactProp(name = "unit")
    public void setUnit(SNSSeekBar snsSeekBar, String unit) {
        LogX.easyD(TAG, "setUnit | unit:" + unit);
        snsSeekBar.setUnit(unit);
    }

    /**
     * React Native calls this after it has applied a batch of prop changes to the view. The stored
     * max is set again, then the stored min. The view therefore ends each update with its own
     * latest range applied in max-then-min order, whatever order maxValue and minValue arrived in
     * within the batch.
     */
    @Override
    public void onAfterUpdateTransaction(SNSSeekBar snsSeekBar) {
        Float max = maxValues.get(snsSeekBar);
        if (max != null) {
            snsSeekBar.setmMaxValue(max);
        }
        Float min = minValues.get(snsSeekBar);
        if (min != null) {
            snsSeekBar.setmMinValue(min);
        }
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Maps each native event name the view dispatches to the JS prop that receives it. An
        // event under any other name reaches no JS handler.
        return MapBuilder.<String, Object>builder()
                .put("event_circular_tem_change", MapBuilder.of("registrationName", "onChange"))
                .put("event_circular_tem_state", MapBuilder.of("registrationName", "onState"))
                .put("event_circular_tem_complete",MapBuilder.of("registrationName","onComplete")).build();
    }

    /**
     * Multiplies by the display density and adds 0.5, so with density 3, 12 dp gives 36.5. Before
     * any view exists mContext is null and the dp value passes through unchanged.
     */
    private float dp2px(float dpValue) {
        float result = dpValue;
        if (null != mContext) {
            final float scale = mContext.getResources().getDisplayMetrics().density;
            result = dpValue * scale + 0.5f;
            LogX.easyD(TAG, "dp2px | dp:" + dpValue + ",result:" + result);
        }
        return result;
    }
}
