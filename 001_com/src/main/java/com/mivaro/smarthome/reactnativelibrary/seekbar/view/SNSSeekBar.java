/*
 * Shows an arc-shaped temperature picker: it inflates a layout holding an SNSCustomSeekBar arc and
 * centre labels, converts between a stepped value range and the arc angle, and reports user input
 * to React Native as events on this view's id. Taps on the decrease and increase controls move one
 * step and emit a complete event. A drag shows the value live, emits state 1 on press, and on
 * release snaps the arc to the chosen step, then emits complete and state 0. Outside setters
 * supply range, step, value and angle, and the arc is not positioned until mMaxAngle is set.
 */
package com.mivaro.smarthome.reactnativelibrary.seekbar.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.mivaro.smarthome.reactnativelibrary.R;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.TipToast;

public class SNSSeekBar extends RelativeLayout {


    private static final String TAG = "SNSSeekBar";
    private float mWidth;
    private Context mContext;
    private SNSCustomSeekBar mSeekBar;
    private TextView mTvTem1;
    private Float mMinValue = 0F;
    private Float mMaxValue = 100F;
    private Float mStepSize = 1F;
    private Float mCurrentValue = 0F;
    /**
     * Null until setAngle runs, which keeps isAllPrepared false and startDraw idle; setAngle
     * itself does not redraw, so the arc is positioned by the next range, step or value setter.
     */
    private Float mMaxAngle;


    private TextView mTvTem2;
    private ImageView imageBgIM;

    private RelativeLayout uintRl;
    private TextView mTvUnit;
    private String mUnit;
    private TextView mTvOtherInfo;
    private String mOtherInfo;

    /**
     * When false, every arc callback returns at once and the centre shows "--" with the unit row
     * hidden; changed through setCircularExit.
     */
    private boolean canEdit = true;

    /**
     * Event names passed to RCTEventEmitter; each event carries a "value" entry holding the number
     * or state as a string.
     */
    public final static String EVENT_TEM_CHANGE = "event_circular_tem_change";
    public final static String EVENT_TEM_COMPLETE = "event_circular_tem_complete";
    public final static String EVENT_TEM_STATE = "event_circular_tem_state";

    public SNSSeekBar(Context context) {
        this(context, null);
    }

    public SNSSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflation must come before initView so the findViewById lookups find the child views,
        // and initView before initListener, which attaches to mSeekBar.
        initViewConfig(context);
        initView();
        initListener();
    }

    /**
     * 根据当前值换算当前所在角度
     *
     * @param currentValue
     */
    private float getAngleByValue(float currentValue) {
        // The arc is split over the number of steps, and the int cast drops any partial step.
        // Example: range 16..30, step 0.5, mMaxAngle 280 gives 28 steps of 10 degrees; value 20.5
        // gives a = 10, so the result is 9 × 10 = 90.
        float values = (mMaxValue - mMinValue) / mStepSize;
        float angle = mMaxAngle / values; //一个单位的刻度大小
        int a = (int) ((currentValue - mMinValue) / mStepSize + 1);
        return (a - 1) * angle;
    }

    /**
     * 根据角度换算当前值
     *
     * @param angle
     */
    private float getValueByAngle(float angle) {
        // Here the arc is divided by the count of positions (steps + 1), and the index is clamped
        // to the last position. With 16..30, step 0.5, mMaxAngle 280 there are 29 positions of
        // about 9.66 degrees; angle 90 gives a = 10 and value 20.5, while angle 280 gives 30,
        // clamped to 29, and value 30.
        int values = (int) ((mMaxValue - mMinValue) / mStepSize + 1);
        float angle1 = mMaxAngle / values; //一个单位的刻度大小
        int a = (int) (angle / angle1) + 1;
        if (a > values) {
            a = values;
        }
        return mMinValue + (a - 1) * mStepSize;
    }

    private void initListener() {
        // Decrease and increase react to taps: each steps from mCurrentValue, moves the arc and
        // emits a complete event, with no state events.
        mSeekBar.setChangeListener(new SNSCustomSeekBar.OnProgressChangeListener() {
            @Override
            public void onClickDecrease(float angel) {
                // 点击后，不做生效
                if (!canEdit) {
                    return;
                }
                if (mCurrentValue > mMinValue) {
                    float newValue = mCurrentValue - mStepSize;
                    if (newValue < mMinValue) {
                        newValue = mMinValue;
                    }
                    // The minimum end is pinned to angle 0 rather than computed.
                    float newAngel = newValue == mMinValue ? 0 : getAngleByValue(newValue);
                    mSeekBar.updateAngel(newAngel);
                    // refreshCenterTemInfo also stores newValue as mCurrentValue, so the next tap
                    // steps from here.
                    refreshCenterTemInfo(newValue);
                    sendCompleteRnEvent(newValue);
                } else {
                    TipToast.tip("当前设置已是最小温度");
                }
            }

            @Override
            public void onClickIncrease(float angel) {
                if (!canEdit) {
                    return;
                }
                if (mCurrentValue < mMaxValue) {
                    float newValue = mCurrentValue + mStepSize;
                    if (newValue > mMaxValue) {
                        newValue = mMaxValue;
                    }
                    // At the maximum the arc is set to exactly mMaxAngle instead of the stepped
                    // result, so rounding cannot leave it short of the end.
                    float newAngel = (newValue == mMaxValue) ? mMaxAngle : getAngleByValue(newValue);
                    mSeekBar.updateAngel(newAngel);
                    refreshCenterTemInfo(newValue);
                    sendCompleteRnEvent(newValue);
                } else {
                    TipToast.tip("当前设置已是最大温度");
                }
            }

            @Override
            public void onSeekBarDown(float angel) {
                if (!canEdit) {
                    return;
                }
                // Press: the centre follows the touched angle, and mCurrentValue is updated
                // through refreshCenterTemInfo; state 1 tells JS a drag has started.
                float newValue = getValueByAngle(angel);
                refreshCenterTemInfo(newValue);
                sendStateRnEvent(1);
            }

            @Override
            public void onSeekBarMove(float angel) {
                if (!canEdit) {
                    return;
                }
                // Moves only update the centre text; no event is sent until release.
                float newValue = getValueByAngle(angel);
                refreshCenterTemInfo(newValue);
            }

            @Override
            public void onSeekBarUp(float angel) {
                if (!canEdit) {
                    return;
                }
                float newValue = getValueByAngle(angel);
                // setmCurrentValue redraws through startDraw, which re-derives the angle from the
                // value, so the arc snaps to the chosen step before complete and state 0 are sent.
                setmCurrentValue(newValue, false);
                sendCompleteRnEvent(newValue);
                sendStateRnEvent(0);
            }
        });
    }


    private void initView() {
        mSeekBar = findViewById(R.id.seekBar);
        mTvTem1 = findViewById(R.id.tvTem1);
        mTvTem2 = findViewById(R.id.tvTem2);
        uintRl = findViewById(R.id.uint_rl);
        mTvUnit = findViewById(R.id.tvUnit);
        mTvOtherInfo = findViewById(R.id.tvOtherInfo);
        imageBgIM = findViewById(R.id.image_bg);
    }

    private void initViewConfig(Context context) {
        LayoutInflater.from(context).inflate(R.layout.rn_arc_sns_seekbar, this, true);
    }

    /**
     * 判断所有参数是否已配置完毕，完毕才进行绘制
     *
     * @return true ：已准备好，false: 未准备好
     */
    private boolean isAllPrepared() {
        return mMinValue != null && mMaxValue != null && mStepSize != null && mCurrentValue != null && mMaxAngle != null;
    }

    /**
     * 设置中心温度及控件
     *
     * @param value
     */
    private void refreshCenterTemInfo(float value) {
        LogX.easyD(TAG, "refreshCenterTemInfo | value:" + value + ",mStepSize:" + mStepSize);
        // The displayed value becomes the current value even while editing is off, and startDraw
        // and the tap handlers read it.
        mCurrentValue = value;
        if (canEdit) {
            // Re-applies the stored unit, which falls back to ℃ when none was given.
            setUnit(mUnit);
            uintRl.setVisibility(VISIBLE);
            String valueStr = String.valueOf(value);
            // The float's text form is split at the dot: 26.0 gives "26" and "0", shown as "26"
            // with an empty decimal label, while 26.5 shows "26" and ".5".
            String[] values = valueStr.split("\\.");
            if (value == 0
                    || values == null
                    || values.length <= 1
                    || values[1].equals("0")) {
                LogX.easyD(TAG, "refreshCenterTemInfo | value:" + value);
                mTvTem1.setText(String.valueOf((int) value));
                mTvTem2.setText("");
            } else {
                try {
                    LogX.easyD(TAG, "refreshCenterTemInfo | stringValue:" + valueStr);
                    mTvTem1.setText(values[0]);
                    mTvTem2.setText("." + values[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Read-only mode replaces the number with "--" and hides the unit row.
            uintRl.setVisibility(INVISIBLE);
            mTvTem1.setText("--");
            mTvTem2.setText("");
        }
    }


    private void sendChangeRnEvent(float value) {
        if (mContext instanceof ReactContext) {
            WritableMap map = Arguments.createMap();
            map.putString("value", String.valueOf(value));
            RCTEventEmitter em = (RCTEventEmitter) ((ReactContext) mContext).getJSModule(
                    RCTEventEmitter.class);
            em.receiveEvent(getId(), EVENT_TEM_CHANGE, map);
        }
    }

    private void sendCompleteRnEvent(float value) {
        // Events go out only when the view was built with a ReactContext; otherwise the call does
        // nothing. The target is this view's id, so JS receives the event on the matching
        // component.
        if (mContext instanceof ReactContext) {
            WritableMap map = Arguments.createMap();
            // The float is sent as text, e.g. "20.5".
            map.putString("value", String.valueOf(value));
            RCTEventEmitter em = (RCTEventEmitter) ((ReactContext) mContext).getJSModule(
                    RCTEventEmitter.class);
            em.receiveEvent(getId(), EVENT_TEM_COMPLETE, map);
        }
    }


    private void sendStateRnEvent(int state) {
        if (mContext instanceof ReactContext) {
            WritableMap map = Arguments.createMap();
            // Carries 1 on press and 0 on release.
            map.putString("value", String.valueOf(state));
            RCTEventEmitter em = (RCTEventEmitter) ((ReactContext) mContext).getJSModule(
                    RCTEventEmitter.class);
            em.receiveEvent(getId(), EVENT_TEM_STATE, map);
        }
    }

    /**
     * 开始绘制
     */
    private void startDraw() {
        if (isAllPrepared()) {
            // At the maximum the full mMaxAngle is used directly; otherwise the value is snapped
            // down to a step. The centre text is refreshed in the same pass.
            float begin = mCurrentValue.floatValue() == mMaxValue ? mMaxAngle : getAngleByValue(mCurrentValue);
            mSeekBar.updateAngel(begin);
            refreshCenterTemInfo(mCurrentValue);
        }
    }


    public void setAngle(float angle) {
        mMaxAngle = angle;
        if (null != mSeekBar) {
            mSeekBar.setAngle(angle);
        }
    }

    public void setBackGroudImage(Drawable uri) {
        imageBgIM.setImageDrawable(uri);
    }

    public void setCircularExit(boolean isExist) {
        if (null != mSeekBar) {
            // canEdit changes only when the arc view exists; the centre refresh then shows the
            // value or "--" to match.
            canEdit = isExist;
            mSeekBar.setEdit(isExist);
            mSeekBar.invalidate();
            refreshCenterTemInfo(mCurrentValue);
        }
    }

    public void setCircularRadius(float radius) {
        if (null != mSeekBar) {
            mSeekBar.setCircularRadius(radius);
        }
    }

    public void setIconRadius(float radius) {
        if (null != mSeekBar) {
            mSeekBar.setIconRadius(radius);
        }
    }

    public void setLineColor(String colore) {
        if (null != mSeekBar) {
            mSeekBar.setLineColor(colore);
        }
    }

    public void setLineWidth(float lineWidth) {
        if (null != mSeekBar) {
            mSeekBar.setLineWidth(lineWidth);
        }
    }

    public void setOtherInfo(String info) {
        mTvOtherInfo.setText(info);
    }

    /**
     * 0 开启 1 关闭
     *
     * @param visibility
     */
    public void setSwitchVisibility(int visibility) {
        // Runs 300 ms later on the Looper of the calling thread, so it must be called from a
        // thread that has one. Only the arc is shown or removed; the centre labels stay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (visibility) {
                    case 0:
                        mSeekBar.setVisibility(VISIBLE);
                        break;
                    case 1:
                        mSeekBar.setVisibility(GONE);
                        break;
                    default:
                        TipToast.tip("default");
                        break;
                }
            }
        }, 300);
    }

    /**
     * 中心温度的单位
     *
     * @param unit
     */
    public void setUnit(String unit) {
        // An empty unit or the literal text "null" falls back to ℃. The stored unit is reused by
        // refreshCenterTemInfo and by the min and max labels, which are built when those values
        // are set and do not follow a later unit change.
        if (TextUtils.isEmpty(unit) || "null".equals(unit)) {
            unit = "℃";
        }
        this.mUnit = unit;
        LogX.easyD(TAG, "refreshCenterTemInfo | unit:" + unit);
        mTvUnit.setText(unit);
    }


    public void setWidth(float width) {
        this.mWidth = width;
        if (null != mSeekBar) {
            mSeekBar.setWidth(width);
        }
    }

    public void setHeight(float height) {
    }

    /**
     * 设置初始的温度，通过外部调用
     *
     * @param mCurrentValue
     */
    public void setmCurrentValue(float mCurrentValue) {
        setmCurrentValue(mCurrentValue, true);
    }

    /**
     * 设置最大温度，通过外部调用
     *
     * @param mMaxValue
     */
    public void setmMaxValue(float mMaxValue) {
        this.mMaxValue = mMaxValue;
        // The label is the integer part plus the current unit, e.g. 30.5 with ℃ gives "30℃".
        // Before any unit is set, ℃ is used.
        mSeekBar.setMaxValue((int) mMaxValue + (mUnit == null ? "℃" : mUnit));
        startDraw();
    }

    /**
     * 设置最小温度，通过外部调用
     *
     * @param mMinValue
     */
    public void setmMinValue(float mMinValue) {
        this.mMinValue = mMinValue;
        // The min label uses the unit known at this moment, in the same form as the max label.
        mSeekBar.setMinValue((int) mMinValue + (mUnit == null ? "℃" : mUnit));
        startDraw();
    }

    /**
     * 设置最小单位步伐大小
     *
     * @param mStepSize
     */
    public void setmStepSize(float mStepSize) {
        this.mStepSize = mStepSize;
        // A new step changes the angle per step, so the arc is redrawn at the current value.
        startDraw();
    }

    public void setmCurrentValue(float mCurrentValue, boolean needResetAngel) {
        // startDraw always re-derives the arc angle from the value and also refreshes the centre
        // text.
        this.mCurrentValue = mCurrentValue;
        startDraw();
    }
}
