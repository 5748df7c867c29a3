/*
 * Wraps the circular slider in a layout that works in values instead of angles and reports to
 * React Native. A value set from outside is clamped, getAngleByValue turns it into a thumb angle,
 * and updateAngel pushes that angle to the inner view. Touch angles come back through the
 * listener, getValueByAngle turns them into values, and they go out as three RN events keyed by
 * this view's id. The style setters forward to the inner SNSNewCustomSeekBar. The mapping uses
 * this class's own mMaxAngle, so it matches the drawn arc only after setAngle has given both the
 * same sweep.
 */
package com.mivaro.smarthome.reactnativelibrary.seekbar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.mivaro.smarthome.reactnativelibrary.R;

public class SNSNewSeekBar extends RelativeLayout {
    /**
     * Event names sent to JS: the state event on touch down, the change event on each move, and
     * the complete event on release.
     */
    public static final String EVENT_TEM_STATE = "event_circular_tem_state";
    public static final String EVENT_TEM_CHANGE = "event_circular_tem_change";
    public static final String EVENT_TEM_COMPLETE = "event_circular_tem_complete";

    private Context mContext;
    private Float mMinValue = 0f;
    private Float mMaxValue = 100f;
    /**
     * Starting value; if drawn before it is set, 315 is above the default maximum of 100 and is
     * clamped to the arc's end.
     */
    private Float mCurrentValue = 315f;
    /**
     * Sweep used by the value mapping; it defaults to 270 while the inner view's own sweep
     * defaults to 175, until setAngle sets both.
     */
    private Float mMaxAngle = 270f;

    private SNSNewCustomSeekBar mSeekBar;

    private static final String TAG = "SNSNewSeekBar";
    private float mWidth;
    private float mHeight;
    private boolean canEdit = true;

    public SNSNewSeekBar(Context context) {
        this(context, null);
    }

    public SNSNewSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViewConfig(context);
        initView();
        initListener();
    }

    private void initViewConfig(Context context) {
        // Inflates the layout into this view; it must contain an SNSNewCustomSeekBar with id
        // seekBar for initView to find.
        LayoutInflater.from(context).inflate(R.layout.rn_arc_sns_seekbar1, this, true);
    }

    private void initView() {
        mSeekBar = (SNSNewCustomSeekBar) findViewById(R.id.seekBar);

    }

    private void initListener() {
        mSeekBar.setChangeListener(new SNSNewCustomSeekBar.OnProgressChangeListener() {
            @Override
            public void onSeekBarDown(float currentAngle) {
                // canEdit gates the events here as well as in the inner view's own touch check.
                if (!canEdit) {
                    return;
                }
                float v = getValueByAngle(currentAngle);
                // Down sends the constant state 1 rather than the value.
                sendStateRnEvent(1);
                String s = "onSeekBarDown: angel:" + currentAngle + ",value:" + v;
            }

            @Override
            public void onSeekBarMove(float currentAngle) {
                if (!canEdit) {
                    return;
                }
                float v = getValueByAngle(currentAngle);

                sendChangeRnEvent(v);
                String s = "onSeekBarMove: angel:" + currentAngle + ",value:" + v;
            }

            @Override
            public void onSeekBarUp(float currentAngle) {
                if (!canEdit) {
                    return;
                }
                float v = getValueByAngle(currentAngle);
                sendCompleteRnEvent(v);
                String s = "onSeekBarUp: angel:" + currentAngle + ",value:" + v;
            }
        });


    }

    /**
     * 根据value算出起始角度
     *
     * @return
     */
    private float getAngleByValue(float currentVlue) {
        float angle = 0;
        // A value below the minimum returns 315, the arc's start, directly.
        if (currentVlue < mMinValue) {
            return 315;
        }
        if (currentVlue > mMaxValue) {
            // Clamp to the maximum so the thumb sits at the sweep's end angle.
            currentVlue = mMaxValue;
        }
        // The value's fraction of the range, scaled by the sweep, is the offset from the start.
        // The start is 315 on the inner view's scale, so offsets under 45 wrap past 360. With a 0
        // to 100 range and a sweep of 270: 50 gives 135 - 45 = 90 (top), 10 gives 27 + 315 = 342,
        // and 100 gives 225.
        float v = (currentVlue - mMinValue) / (mMaxValue - mMinValue) * mMaxAngle;
        angle = v - 45;
        //[0, 45]
        if (angle < 0) {
            angle = v + 315;
        }
        return angle;
    }

    /**
     * 根据角度算出起始value
     *
     * @return
     */
    private float getValueByAngle(float angle) {
        float value = 0;

        // Inverse of getAngleByValue: angles of 315 and up measure the offset from the start, and
        // smaller angles have wrapped past 360, so they get 45 added. With 0 to 100 and a sweep of
        // 270, 90 gives 135 / 270 * 100 = 50, and both 0 and 360 give about 16.7.
        if (angle >= 315) {
            value = (angle - 315) / mMaxAngle * (mMaxValue - mMinValue);

            value += mMinValue;

        } else {
            value = (angle + 45) / mMaxAngle * (mMaxValue - mMinValue);
            value += mMinValue;
        }


        return value;
    }

    private void startDraw() {
        if (isAllPrepared()) {
            // Recomputes the thumb from the stored value. setAngle does not call this, so a new
            // sweep moves the thumb only at the next value setter.
            float angleByValue = getAngleByValue(mCurrentValue);
            mSeekBar.updateAngel(angleByValue);
        }
    }

    public void setmMaxValue(float maxValue) {
        mMaxValue = maxValue;
        startDraw();
    }

    public void setmCurrentValue(float currentValue) {
        setmCurrentValue(currentValue, true);

    }

    /**
     * With needDraw false only the value is stored, and the thumb keeps its position until a later
     * startDraw.
     */
    public void setmCurrentValue(float currentValue, boolean needDraw) {
        mCurrentValue = currentValue;
        if (needDraw) {
            startDraw();
        }

    }

    public void setmMinValue(float minValue) {
        mMinValue = minValue;
        startDraw();

    }

    private boolean isAllPrepared() {
        return null != mMinValue &&
                null != mMaxValue &&
                null != mCurrentValue &&
                null != mMaxAngle;
    }


    /**
     * 角度发生改变
     *
     * @param param
     */
    public void setAngle(float param) {
        // Keeps this mapping's sweep and the inner arc's sweep in step.
        mMaxAngle = param;
        if (mSeekBar != null) {
            mSeekBar.setAngle(param);
        }

    }

    /**
     * 圆的半径改变
     *
     * @param param
     */
    public void setCircularRadius(float param) {
        if (mSeekBar != null) {
            mSeekBar.setCircularRadius(param);
        }

    }

    /**
     * 圆的线宽改变
     *
     * @param param
     */
    public void setLineWidth(float param) {
        if (mSeekBar != null) {
            mSeekBar.setLineWidth(param);
        }

    }

    /**
     * 圆的高度改变
     *
     * @param param
     */
    public void setHeight(float param) {
        // Stored here and forwarded; the inner view uses the height to place the circle center.
        mHeight = param;
        if (mSeekBar != null) {
            mSeekBar.setHeight(param);
        }
    }

    /**
     * 圆的线条颜色改变
     *
     * @param param
     */
    public void setLineColor(String param) {
        if (mSeekBar != null) {
            mSeekBar.setLineColor(param);
        }

    }

    /**
     * 圆上icon半径
     *
     * @param param
     */
    public void setIconRadius(float param) {
        if (mSeekBar != null) {
            mSeekBar.setIconRadius(param);
        }

    }

    /**
     * 宽度改变
     *
     * @param param
     */
    public void setWidth(float param) {
        mWidth = param;
        if (mSeekBar != null) {
            mSeekBar.setWidth(param);
        }

    }

    /**
     * 设置是否可以操作 true:可以操作
     *
     * @param exit
     */
    public void setCircularExit(boolean exit) {
        if (mSeekBar != null) {
            // The edit flag changes only when the inner view exists; it stops the events here and
            // hides the thumb there, and invalidate redraws the view without the thumb.
            canEdit = exit;
            mSeekBar.setEdit(exit);
            mSeekBar.invalidate();
        }
    }

    /**
     * 发送RN消息
     *
     * @param value
     */
    private void sendStateRnEvent(int value) {
        // Events go out only when the context is a ReactContext; with any other context nothing is
        // sent.
        if (mContext instanceof ReactContext) {
            WritableMap params = Arguments.createMap();
            // The payload carries the number as a string under the key value.
            params.putString("value", String.valueOf(value));
            ((ReactContext)mContext).getJSModule(RCTEventEmitter.class).receiveEvent(
                    getId(),
                    EVENT_TEM_STATE,
                    params);
        }
    }

    private void sendChangeRnEvent(float value) {
        if (mContext instanceof ReactContext) {
            WritableMap params = Arguments.createMap();
            // The value is truncated toward zero before sending, e.g. 16.7 is sent as 16.
            params.putString("value", String.valueOf((int)value));
            ((ReactContext)mContext).getJSModule(RCTEventEmitter.class).receiveEvent(
                    getId(),
                    EVENT_TEM_CHANGE,
                    params);
        }
    }

    private void sendCompleteRnEvent(float value) {
        if (mContext instanceof ReactContext) {
            WritableMap params = Arguments.createMap();
            // Truncated like the change event, so a release at 99.9 reports 99.
            int i = (int) value;
            params.putString("value", String.valueOf(i));
            Log.e("jj", "" + String.valueOf(i));
            ((ReactContext)mContext).getJSModule(RCTEventEmitter.class).receiveEvent(
                    getId(),
                    EVENT_TEM_COMPLETE,
                    params);
        }
    }
}
