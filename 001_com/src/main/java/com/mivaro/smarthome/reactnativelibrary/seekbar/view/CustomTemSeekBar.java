/*
 * Wraps an arc-shaped CustomSeekBar inflated from a layout, turning the thumb's angle into a
 * stepped temperature shown as an integer part and an optional fractional part in two TextViews.
 * Drag callbacks and the plus/minus clicks all go through the angle/value conversions, store the
 * result in mCurrentValue through refreshCenterTemInfo, and report to React Native as
 * RCTEventEmitter events addressed to this view's id. The range setters share fields with
 * setAngle. startDraw redraws only once min, max, step, current value and mMaxAngle are all
 * non-null, and mMaxAngle starts null, so the value setters draw nothing until setAngle has been
 * called.
 */
package com.mivaro.smarthome.reactnativelibrary.seekbar.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.mivaro.smarthome.reactnativelibrary.R;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.TipToast;

public class CustomTemSeekBar extends RelativeLayout {

    public static final String EVENT_TEM_CHANGE = "event_circular_tem_change";
    public static final String EVENT_TEM_COMPLETE = "event_circular_tem_complete";
    public static final String EVENT_TEM_STATE = "event_circular_tem_state";
    private static final String TAG = "CustomTemSeekBar";
    /**
     * Total sweep of the arc in the seek bar's angle units; it stays null until setAngle, which
     * keeps isAllPrepared false until then.
     */
    private Float mMaxAngle;
    private Float mMaxValue;
    private Float mMinValue;
    private Float mStepSize;
    private CustomSeekBar mSeekBar;
    private TextView mTvOtherInfo;
    private TextView mTvTem1, mTvTem2, mTvUnit;
    private Context mContext;

    private String mOtherInfo;
    private String mUnit;
    /**
     * Boxed so that setmCurrentValue can treat null as "never set"; the click handlers compare it
     * against the limits, so it is the value the plus/minus buttons step from.
     */
    private Float mCurrentValue;
    private float mWidth;

    private void initViewConfig(Context context) {
        LayoutInflater.from(context).inflate(R.layout.rn_arc_seekbar, this, true);
    }

    public CustomTemSeekBar(Context context) {
        this(context, null);
    }

    public CustomTemSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMinValue = 0.0F;
        mMaxValue = 100.0F;
        mStepSize = 1.0F;
        mCurrentValue = 0.0F;
        mContext = context;
        initViewConfig(context);
        initView();
        initListener();
    }

    private void initView() {
        mSeekBar = (CustomSeekBar) findViewById(R.id.seekBar);
        mTvTem1 = findViewById(R.id.tvTem1);
        mTvTem2 = (TextView) findViewById(R.id.tvTem2);
        mTvUnit = (TextView) findViewById(R.id.tvUnit);
        mTvOtherInfo = (TextView) findViewById(R.id.tvOtherInfo);
    }

    private void initListener() {
        // Down and move only refresh the centre text, while up also stores the value, snaps the
        // thumb and sends the complete event, so the RN side gets one value per drag, bracketed by
        // state 1 and state 0.
        mSeekBar.setChangeListener(new CustomSeekBar.OnProgressChangeListener() {
            @Override
            public void onSeekBarDown(float currentAngel) {
                float value = getValueByAngle(currentAngel);
                refreshCenterTemInfo(value);
                sendStateRnEvent(1);
                String info = String.format("onSeekBarDown: angel:%s,value:%s", currentAngel, value);
            }

            @Override
            public void onSeekBarMove(float currentAngel) {
                float value = getValueByAngle(currentAngel);
                refreshCenterTemInfo(value);
                String info = String.format("onSeekBarMove: angel:%s,value:%s", currentAngel, value);
            }

            @Override
            public void onSeekBarUp(float currentAngel) {
                float value = getValueByAngle(currentAngel);
                // update=false forces startDraw even when the value is unchanged, so the thumb
                // snaps from the raw touch angle to the exact angle of the chosen step.
                setmCurrentValue(value, false);
                sendCompleteRnEvent(value);
                sendStateRnEvent(0);
                String info = String.format("onSeekBarUp: angel:%s,value:%s", currentAngel, value);
            }

            @Override
            public void onClickDecrease(float angel) {
                if (mCurrentValue > mMinValue) {
                    // Rounds the current value to its nearest step index, then moves one step
                    // down; e.g. min 16, step 1, current 18 gives index 2 - 1 = 1 and newValue 17.
                    int index = Math.round((mCurrentValue - mMinValue) / mStepSize) - 1;
                    float newValue = Math.max(valueAtStep(index), mMinValue);
                    // 特殊情况下，需特殊处理。
                    float newAngel = 0;
                    if (newValue == mMinValue) {
                        newAngel = 0;
                    } else {
                        // Angle is index times the angle per step; with max 30 and mMaxAngle 270
                        // there are 14 steps, so index 1 lands at about 19.29.
                        newAngel = index * mMaxAngle / ((mMaxValue - mMinValue) / mStepSize);
                    }
                    mSeekBar.updateAngel(newAngel);
                    refreshCenterTemInfo(newValue);
                    // Clicks send only the complete event, with no state events, and mCurrentValue
                    // is updated inside refreshCenterTemInfo.
                    sendCompleteRnEvent(newValue);
                    String info = String.format("onClickDecrease: newValue:%s,newAngel:%s", newValue, newAngel);
                } else {
                    TipToast.tip("当前设置已是最小温度");
                }
            }

            @Override
            public void onClickIncrease(float angel) {
                if (mCurrentValue < mMaxValue) {
                    int index = Math.round((mCurrentValue - mMinValue) / mStepSize) + 1;
                    float newValue = Math.min(valueAtStep(index), mMaxValue);
                    // 特殊情况下，需特殊处理。
                    float newAngel = 0;
                    // Reaching the maximum pins the thumb to the full sweep instead of the
                    // computed step angle.
                    if (newValue == mMaxValue) {
                        newAngel = mMaxAngle;
                    } else {
                        newAngel = index * mMaxAngle / ((mMaxValue - mMinValue) / mStepSize);
                    }
                    mSeekBar.updateAngel(newAngel);
                    refreshCenterTemInfo(newValue);
                    sendCompleteRnEvent(newValue);
                    String info = String.format("onClickIncrease: newValue:%s,newAngel:%s", newValue, newAngel);
                } else {
                    TipToast.tip("当前设置已是最大温度");
                }
            }
        });
    }

    public void setOtherInfo(String info) {
        if (mSeekBar != null) {
            mSeekBar.setDescText(info);
        }
    }

    public void setUnit(String unit) {
        mTvUnit.setText(unit);
    }

    public void setmMinValue(float min) {
        this.mMinValue = min;
        startDraw();
    }


    public void setmMaxValue(float max) {
        this.mMaxValue = max;
        startDraw();
    }

    public void setmStepSize(float value) {
        this.mStepSize = value;
        startDraw();
    }

    public void setmCurrentValue(float mCurrentValue) {
        setmCurrentValue(mCurrentValue, true);
    }

    public void setmCurrentValue(float mCurrentValue, boolean update) {
        if (update) {
            // Comparing the Float field with a float unboxes it, so equal values skip the redraw,
            // and a null field is always replaced.
            if (this.mCurrentValue == null || this.mCurrentValue != mCurrentValue) {
                this.mCurrentValue = mCurrentValue;
                startDraw();
            }
        } else {
            this.mCurrentValue = mCurrentValue;
            startDraw();
        }
    }

    //提供外部设置的总角度
    public void setAngle(float angle) {
        // Stored here as well because both angle/value conversions divide by it.
        mMaxAngle = angle;
        if (mSeekBar != null) {
            mSeekBar.setAngle(angle);
        }
    }

    //提供外部设置的进度圈半径
    public void setCircularRadius(float circle) {
        if (mSeekBar != null) {
            mSeekBar.setCircularRadius(circle);
        }
    }

    //提供外部设置的进度圈颜色
    public void setLineColor(String color) {
        if (mSeekBar != null) {
            mSeekBar.setLineColor(color);
        }
    }

    //提供外部设置的线条粗细
    public void setLineWidth(float LineWidth) {
        if (mSeekBar != null) {
            mSeekBar.setLineWidth(LineWidth);
        }
    }

    //提供外部设置的icon的圆半径
    public void setIconRadius(float icon) {
        if (mSeekBar != null) {
            mSeekBar.setIconRadius(icon);
        }
    }

    //提供外部设置的View的宽度
    public void setWidth(float width) {
        mWidth = width;
        if (mSeekBar != null) {
            mSeekBar.setWidth(width);
        }
    }

    public void setHeight(float height) {
    }

    //提供外部设置的是否有圆的外环
    public void setCircularExit(boolean circular) {
        if (mSeekBar != null) {
            // Forces the seek bar visible before applying the circle flag, undoing any earlier
            // GONE from setSwitchVisibility.
            mSeekBar.setVisibility(VISIBLE);
            mSeekBar.setNeedCircle(circular);
            mSeekBar.invalidate();
        }
    }

    //提供外部设置圆形组件的显隐（0 显示，1 隐藏）
    public void setSwitchVisibility(final int swi) {


        // The new Handler binds to the calling thread's Looper, so this must be called from a
        // thread that has one; the switch runs 300 ms later, with 0 showing the bar, 1 hiding it
        // and any other value only showing a toast.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (swi) {
                    case 0:
                        mSeekBar.setVisibility(VISIBLE);
                        break;
                    case 1:
                        mSeekBar.setVisibility(GONE);
                        break;
                    default:
                        TipToast.tip("default");
                }
            }
        }, 300);
    }

    /**
     * Maps a value to the start of its step: min 16, max 30, step 1, sweep 270 gives 14 steps of
     * about 19.29, so 18 gives countOffset 3 and angle about 38.57.
     */
    private float getAngleByValue(float value) {
        float stepCount = (mMaxValue - mMinValue) / mStepSize;
        float angelStep = mMaxAngle / stepCount;
        int countOffset = (int) ((value - mMinValue) / mStepSize + 1);
        return (countOffset - 1) * angelStep;
    }

    /**
     * Splits the sweep into stepCount + 1 equal buckets, one per selectable value: with 16..30,
     * step 1 and sweep 270 there are 15 buckets of 18, so angle 40 gives bucket 3 and value 18,
     * and angle 270 gives 16, clamped to 15, which is value 30.
     */
    private float getValueByAngle(float angle) {
        int stepCount = (int)((mMaxValue - mMinValue) / mStepSize + 1);
        float angelStep = mMaxAngle / stepCount;
        int countOffset = (int)(angle / angelStep) + 1;
        if (countOffset > stepCount) {
            countOffset = stepCount;
        }
        return mMinValue + (countOffset - 1) * mStepSize;
    }

    private float valueAtStep(int index) {
        // Does the multiply and add in double and rounds to float once, e.g. min 16 with step 0.5
        // at index 3 gives 17.5.
        return (float) (mMinValue + index * (double) mStepSize);
    }

    private void refreshCenterTemInfo(float value) {
        LogX.easyD(TAG, "refreshCenterTemInfo | value:" + value + ",mStepSize:" + mStepSize);
        mCurrentValue = value;
        // Fractional steps split the printed float at the dot, e.g. 22.5 becomes "22" and ".5";
        // any exception from the split or indexing is printed and leaves the labels as they were.
        if (mStepSize < 1f) {
            String valueString = String.valueOf(value);
            try {
                String[] valueArray = valueString.split("\\.");
                LogX.easyD(TAG, "refreshCenterTemInfo | stringValue:" + valueString);
                mTvTem1.setText(valueArray[0]);
                mTvTem2.setText("." + valueArray[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 精度都是整数
            mTvTem1.setText("" + (int)value);
            mTvTem2.setText("");
        }
    }

    private boolean isAllPrepared() {
        return mMinValue != null && mMaxValue != null && mStepSize != null && mCurrentValue != null && mMaxAngle != null;
    }

    private void startDraw() {
        if (!isAllPrepared()) {
            return;
        }
        // Re-derives the thumb angle from the stored value, so every setter that calls startDraw
        // snaps the thumb to a step boundary.
        float angle = getAngleByValue(mCurrentValue);
        mSeekBar.updateAngel(angle);
        refreshCenterTemInfo(mCurrentValue);
    }

    private void sendChangeRnEvent(float value) {
        if (mContext instanceof ReactContext) {
            WritableMap wmap = Arguments.createMap();
            wmap.putString("value", String.valueOf(value));
            ((ReactContext) mContext).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), EVENT_TEM_CHANGE, wmap);
        }
    }

    /**
     * The event fires only when the view lives in a ReactContext; the value goes out as a string
     * under "value" so the JS side receives the float text as is.
     */
    private void sendCompleteRnEvent(float value) {
        if (mContext instanceof ReactContext) {
            WritableMap wmap = Arguments.createMap();
            wmap.putString("value", String.valueOf(value));
            ((ReactContext) mContext).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), EVENT_TEM_COMPLETE, wmap);
        }
    }

    private void sendStateRnEvent(int state) {
        if (mContext instanceof ReactContext) {
            WritableMap wmap = Arguments.createMap();
            wmap.putString("value", String.valueOf(state));
            ((ReactContext) mContext).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), EVENT_TEM_STATE, wmap);
        }
    }
}
