/*
 * Registers NormalSeekBar with React Native as the view SNNormalSeekBar and applies JavaScript
 * props to it. Each setter stores its value on the bar, then redraws only if the bar reports
 * canRefresh. The refresh prop forces a redraw when it is true. One event,
 * NormalSeekBar_event_name_rn, is exported and reaches JavaScript through the onValueChange prop.
 */
package com.mivaro.smarthome.reactnativelibrary.seekbar.manager;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.mivaro.smarthome.reactnativelibrary.seekbar.view.NormalSeekBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NormalSeekBarManager extends SimpleViewManager<NormalSeekBar> {

    // 组件名
    private static final String NORMAL_SEEK_BAR = "SNNormalSeekBar";

    // 进度条控件
    @Override
    public NormalSeekBar createViewInstance(ThemedReactContext reactContext) {
        // A new bar is created for each rendered component, and the manager keeps no per-view
        // fields.
        return new NormalSeekBar(reactContext);
    }

    // 用于导出在 JavaScript 中使用的名称
    @Override
    public String getName() {
        return NORMAL_SEEK_BAR;
    }

    @ReactProp(name = "enable")
    public void setSlideEnable(NormalSeekBar normalSeekBar, boolean slideEnable) {
        normalSeekBar.setCanSlide(slideEnable);
        if (normalSeekBar.canRefresh()) {
            normalSeekBar.refresh();
        }
    }

    @ReactProp(name = "currentScale")
    public void setCurrentScale(NormalSeekBar normalSeekBar, int currentScale) {
        normalSeekBar.setCurrentScale(currentScale);
        if (normalSeekBar.canRefresh()) {
            normalSeekBar.refresh();
        }
    }

    @ReactProp(name = "unit")
    public void setDefaultUnit(NormalSeekBar normalSeekBar, String unit) {
        normalSeekBar.setUnit(unit);
        if (normalSeekBar.canRefresh()) {
            normalSeekBar.refresh();
        }
    }

    @ReactProp(name = "maxScale")
    public void setMaxScale(NormalSeekBar normalSeekBar, float maxScale) {
        // The scale bounds and the step are floats here, unlike currentScale, which is an int.
        normalSeekBar.setMaxScale(maxScale);
        if (normalSeekBar.canRefresh()) {
            normalSeekBar.refresh();
        }
    }

    @ReactProp(name = "minScale")
    public void setMinScale(NormalSeekBar normalSeekBar, float minScale) {
        normalSeekBar.setMinScale(minScale);
        if (normalSeekBar.canRefresh()) {
            normalSeekBar.refresh();
        }
    }

    @ReactProp(name = "refresh")
    public void refresh(NormalSeekBar normalSeekBar, boolean refresh) {
        // Only true triggers a redraw, and false does nothing.
        if (refresh) {
            // 重新刷新界面
            normalSeekBar.refresh();
        }
    }

    @ReactProp(name = "pointValues")
    public void setPointValues(NormalSeekBar normalSeekBar, ReadableArray list) {
        // The list is sized to the array up front, and each entry is read as a string.
        List<String> daoXiaoShuList = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            daoXiaoShuList.add(list.getString(i));
        }
        normalSeekBar.setPointValues(daoXiaoShuList);
        if (normalSeekBar.canRefresh()) {
            normalSeekBar.refresh();
        }
    }

    @ReactProp(name = "slideRGBA")
    public void setSlideRGBA(NormalSeekBar normalSeekBar, ReadableArray slideRGBA) {
        // There are exactly four slots. More than four entries throws
        // ArrayIndexOutOfBoundsException, and fewer leaves the remaining slots at zero.
        int[] faSheZhiList = new int[4];
        for (int i = 0; i < slideRGBA.size(); i++) {
            faSheZhiList[i] = slideRGBA.getInt(i);
        }
        normalSeekBar.setSlideRGBA(faSheZhiList);
        if (normalSeekBar.canRefresh()) {
            normalSeekBar.refresh();
        }
    }

    @ReactProp(name = "stepSize")
    public void setStepSize(NormalSeekBar normalSeekBar, float StepSize) {
        normalSeekBar.setStepSize(StepSize);
        if (normalSeekBar.canRefresh()) {
            normalSeekBar.refresh();
        }
    }

    @ReactProp(name = "themeColor")
    public void setThemeColor(NormalSeekBar normalSeekBar, String themeColor) {
        if (!TextUtils.isEmpty(themeColor)) {
            // The value is compared with RED's string form without regard to case, and any other
            // non-empty text selects BLUE.
            if (NormalSeekBar.SeekBarColor.RED.toString().equalsIgnoreCase(themeColor)) {
                normalSeekBar.setSeekBarColor(NormalSeekBar.SeekBarColor.RED);
            } else {
                normalSeekBar.setSeekBarColor(NormalSeekBar.SeekBarColor.BLUE);
            }
        }
        // Unlike the theme check above, this redraw check runs even when themeColor is null or
        // empty.
        if (normalSeekBar.canRefresh()) {
            normalSeekBar.refresh();
        }
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.<String, Object>builder()
                // 移动刷新界面
                .put("NormalSeekBar_event_name_rn", MapBuilder.of("registrationName", "onValueChange"))
                .build();
    }

}
