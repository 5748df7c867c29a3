/*
 * Registers the picker with React Native as "SNNewColorSelect" and creates an
 * SNNewCircleProgressView for each instance. Each JS prop is passed to the view's setter, and the
 * three native event names are renamed to JS callback props. Only radius is converted from dp to
 * pixels; the other props pass through unchanged.
 */
package com.mivaro.smarthome.reactnativelibrary.SNCircleProgress;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class SNNewCircleColorPickManager extends SimpleViewManager<SNNewCircleProgressView> {

    private Context mContext;
    @Override
    @NonNull
    public String getName() {
        return "SNNewColorSelect";
    }
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {//把回调事件注册给js
        // Touch down, move and up reach JS as onState, onChange and onComplete respectively.
        return MapBuilder.builder()
                .put("onColorChange", MapBuilder.of("registrationName", "onComplete"))
                .put("onColorChange1", MapBuilder.of("registrationName", "onState"))
                .put("onColorChange2", MapBuilder.of("registrationName", "onChange")).build();
    }



    @ReactProp(name = "selectedColor")
    public void setSelectedColor(SNNewCircleProgressView breathLightView, ReadableArray color) {
        breathLightView.setSelectedColor(color);
    }
    @ReactProp(name = "type")//初始色盘，0为色盘，1冷暖，2为灯带
    public void setType(SNNewCircleProgressView breathLightView, Integer type) {
        breathLightView.setType(type);
    }
    @ReactProp(name = "slider")
    public void setSlider(SNNewCircleProgressView breathLightView, Integer slid) {
        breathLightView.setSlider(slid);
    }//灯带切换
    @ReactProp(name = "radius")//滑动块半径
    public void setRadius(SNNewCircleProgressView breathLightView, Integer radius) {
        // The cast unboxes radius, so a null value throws; with density 3, 20 dp becomes 60.5,
        // which truncates to 60.
        int newRadius = (int)dp2px((float) radius);
        breathLightView.setRadius(newRadius);
    }
    @ReactProp(name = "pxSpace")
    public void setPxSpace(SNNewCircleProgressView breathLightView, Integer space) {
        breathLightView.setPxSpace(space);
    }
    @ReactProp(name = "rate")
    public void setRate(SNNewCircleProgressView colorProgressView, double rate) {
        colorProgressView.setRate(rate);
    }//灯带小圆圈大小

    //单位转换
    private float dp2px(float dp) {
        // Until createViewInstance has stored a context, dp is returned unchanged; the added 0.5
        // makes the later int cast round to nearest.
        float px = dp;
        if (null != this.mContext) {
            Resources resources = this.mContext.getResources();
            DisplayMetrics m = resources.getDisplayMetrics();
            px = dp * m.density + 0.5f;
        }
        return px;
    }

    @NonNull
    @Override
    public SNNewCircleProgressView createViewInstance(@NonNull ThemedReactContext reactContext) {
        // Kept for dp2px, which reads the display density from it.
        mContext = reactContext;
        return new SNNewCircleProgressView(reactContext);
    }

}
