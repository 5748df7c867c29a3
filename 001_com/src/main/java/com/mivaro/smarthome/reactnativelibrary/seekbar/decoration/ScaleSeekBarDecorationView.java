/*
 * Wraps a ScaleSeekBar in an inflated layout so it can serve as a React Native view, and reports
 * the final slide position back to JavaScript. The constructor inflates scale_seekbar into this
 * view, then creates the bar and adds it to the rlScaleSeekBar container, filling it. Property
 * setters forward each value to the bar and redraw only when the bar reports it can refresh. When
 * the user stops sliding, onProgressStop sends the stop value as an event addressed to this view's
 * id.
 */
package com.mivaro.smarthome.reactnativelibrary.seekbar.decoration;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.mivaro.smarthome.reactnativelibrary.R;
import com.mivaro.smarthome.reactnativelibrary.seekbar.view.ScaleSeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 刻度尺进度条
 */
public class ScaleSeekBarDecorationView extends LinearLayout implements ScaleSeekBar.OnSlideProgressListener {

    private Context mContext;
    // 进度条控件
    private ScaleSeekBar view;
    // 发生的事件名称
    public static final String EVENT_NAME_RN = "event_name_rn";
    /**
     * This is the key of the stop value in the event map, and the value is sent as a string.
     */
    private static final String KEY_STOP_RN = "value";

    public ScaleSeekBarDecorationView(Context context) {
        this(context, null);
    }

    public ScaleSeekBarDecorationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // This must run before init, which looks up the container inside the inflated layout. In
        // the other order findViewById would return null.
        initViewConfig();
        init();
    }

    private void init() {
        view = new ScaleSeekBar(mContext);
        view.setOnSlideProgressListener(this);
        RelativeLayout container = findViewById(R.id.rlScaleSeekBar);
        container.addView(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }


    /**
     * 发送事件消息给RN侧
     */
    private void sendRnEvent(ReactContext reactContext, Integer stopChengShu) {
        WritableMap event = Arguments.createMap();
        event.putString(KEY_STOP_RN, String.valueOf(stopChengShu));
        // The event is delivered to the JavaScript side of this view, using this view's id and the
        // name EVENT_NAME_RN.
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), EVENT_NAME_RN, event);
    }

    public void initViewConfig() {
        LayoutInflater.from(mContext).inflate(R.layout.scale_seekbar, this, true);
    }


    @Override
    public void onProgressDown() {

    }

    @Override
    public void onProgressMove() {

    }

    @Override
    public void onProgressStop(int stopChengShu) {
        // Events are sent only when the view was built with a React context, and otherwise the
        // stop is ignored.
        if (mContext instanceof ReactContext) {
            sendRnEvent((ReactContext) mContext, stopChengShu);
        }
    }


    /**
     * 完成刻度尺UI构建
     */
    public void refresh(boolean flag) {
        // Only true triggers a redraw, and false does nothing.
        if (flag) {
            // 重新刷新界面
            view.refresh();
        }
    }

    public void setCurrentScale(int currentScale) {
        view.setCurrentScale(currentScale);
        // The canRefresh check means the bar redraws only when it reports it can. The same check
        // follows each setter below except setSlideRGBA, which does not redraw.
        if (view.canRefresh()) {
            view.refresh();
        }
    }

    public void setDefaultUnit(String unit) {
        view.setUnit(unit);
        if (view.canRefresh()) {
            view.refresh();
        }
    }

    public void setMaxScale(int maxScale) {
        view.setMaxScale(maxScale);
        if (view.canRefresh()) {
            view.refresh();
        }
    }

    public void setMinScale(int minScale) {
        view.setMinScale(minScale);
        if (view.canRefresh()) {
            view.refresh();
        }
    }

    public void setPointValues(ReadableArray list) {
        List<String> daoXiaoShuList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Each entry is read with getString, so the array must hold strings.
            daoXiaoShuList.add(list.getString(i));
        }
        view.setScaleTextList(daoXiaoShuList);
        if (view.canRefresh()) {
            view.refresh();
        }
    }

    public void setSlideEnable(boolean slideEnable) {
        view.setEnable(slideEnable);
        if (view.canRefresh()) {
            view.refresh();
        }
    }

    public void setSlideRGBA(ReadableArray slideRGBA) {
        // There are exactly four slots. An array longer than four throws
        // ArrayIndexOutOfBoundsException, and a shorter one leaves the remaining slots at zero.
        int[] faSheZhiList = new int[4];
        for (int i = 0; i < slideRGBA.size(); i++) {
            faSheZhiList[i] = slideRGBA.getInt(i);
        }
        view.setSlideRGBA(faSheZhiList);
    }

    public void setStepSize(int StepSize) {
        view.setStepSize(StepSize);
        if (view.canRefresh()) {
            view.refresh();
        }
    }

    public void setThemeColor(String themeColor) {
        if (!TextUtils.isEmpty(themeColor)) {
            // The value is matched against the enum name RED without regard to case, and any other
            // non-empty value picks BLUE. Null or empty leaves the theme alone and skips the
            // redraw.
            if (ScaleSeekBar.SeekBarColor.RED.name().equalsIgnoreCase(themeColor)) {
                view.setThemeColor(ScaleSeekBar.SeekBarColor.RED);
            } else {
                view.setThemeColor(ScaleSeekBar.SeekBarColor.BLUE);
            }
            if (view.canRefresh()) {
                view.refresh();
            }
        }
    }

}
