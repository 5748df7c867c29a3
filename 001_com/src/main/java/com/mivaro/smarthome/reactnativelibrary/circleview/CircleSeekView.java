/*
 * Shows a circular temperature control whose text, arc position and up/down buttons all read and
 * write one shared value, mTemp, kept inside the range mMinTemp to mMaxTemp. Button clicks step
 * mTemp by one, redraw the text and the arc, and report at once. Dragging the arc only updates
 * mTemp and the text, and the value is reported when the touch ends. Each report goes to React
 * Native as a "CircleSeekViewChange" event, sent only when the whole-number text differs from the
 * last one. The range must be set before setProgressValue, which rejects values outside it.
 */
package com.mivaro.smarthome.reactnativelibrary.circleview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.mivaro.smarthome.reactnativelibrary.R;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.TipToast;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class CircleSeekView extends RelativeLayout {

    private final String TAG = CircleSeekView.class.getSimpleName();

    private static final int UP_WHAT = 100;
    private static final int DOWN_WHAT = 101;
    private static final int PROGRESS_CHANGED_WHAT = 102;
    private static final int DELAY = 500;

    private RelativeLayout mUpView;
    private RelativeLayout mDownView;
    private TextView mTempView;
    private TextView mIndoorTempView;
    private CircularSeekbar mSeekbarView;

    private LinearLayout enable;

    /**
     * Current temperature shown in the centre; it may keep a fractional part, which drag handling
     * carries over.
     */
    private float mTemp;
    private float step = 1;
    private float mIndoorTemp = -111;
    private float mOutdoorTemp = -111;


    private Context context;

    private DecimalFormat fnum = new DecimalFormat("##0");

    /**
     * Last whole-number text reported or set from outside; tempChanged compares against it so the
     * same value is not sent twice.
     */
    private String lastValue = "";

    /**
     * Inflates the layout into this view; each constructor calls it before initViews so that the
     * child lookups there can find the inflated children.
     */
    public void InitViewConfig() {
        LayoutInflater.from(context).inflate(R.layout.reactnative_view_circular_seekbar, this, true);
    }

    public CircleSeekView(Context context) {
        super(context);
        this.context = context;
        InitViewConfig();
        initViews();
    }

    public CircleSeekView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        InitViewConfig();
        initViews();
    }

    public CircleSeekView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        InitViewConfig();
        initViews();
    }

    /**
     * Lowers the value by one step only if the result stays at or above the minimum; at the
     * minimum a click does nothing.
     */
    private void doDown() {
        if (mTemp - step >= mMinTemp) {
            mTemp -= step;
            setTemp(mTemp);
            setProgress(mTemp);
            tempChanged();
        }
    }

    private void doProgressChanged(float temp) {
        tempChanged();
    }

    /**
     * Raises the value by one step only if the result stays at or below the maximum, then moves
     * the arc and reports the change.
     */
    private void doUp() {
        if (mTemp + step <= mMaxTemp) {
            mTemp += step;
            setTemp(mTemp);
            setProgress(mTemp);
            tempChanged();
        }
    }

    /**
     * Maps a temperature linearly onto the arc, clamped to 0..max. If the arc max were 100 with
     * range 16..30, 23 gives 100 * (7 / 14) = 50. An empty or inverted range gives 0.
     */
    private int getProgress(float newTemp) {
        int maxProgress = mSeekbarView.getmMax();
        int diff = mMaxTemp - mMinTemp;
        int temp = 0;
        if (diff > 0) {
            temp = (int) (maxProgress * ((newTemp - mMinTemp) * 1.0 / diff));
        }
        temp = temp >= 0 ? temp : 0;
        temp = temp <= maxProgress ? temp : maxProgress;
        return temp;
    }

    /**
     * 通过进度条滚动位置，计算新的温度值
     */
    private int getTemp(int progress) {
        // Inverse of getProgress, truncated to a whole degree and clamped to the range. With max
        // 100 and range 16..30, progress 49 gives (int)(14 * 0.49) + 16 = 6 + 16 = 22.
        int maxProgress = mSeekbarView.getmMax();
        int diff = mMaxTemp - mMinTemp;

        int temp = 0;
        if (maxProgress > 0) {
            temp = (int) (diff * (progress * 1.0 / maxProgress)) + mMinTemp;
        }
        temp = temp >= mMinTemp ? temp : mMinTemp;
        temp = temp <= mMaxTemp ? temp : mMaxTemp;
        return temp;
    }

    private RelativeLayout templerlayout;
    private TextView mWildtext;
    private RelativeLayout circularseekbarwild;

    /**
     * 初始化View
     */
    private void initViews() {
        mUpView = (RelativeLayout) findViewById(R.id.up_root);
        mUpView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                doUp();
            }
        });

        mDownView = (RelativeLayout) findViewById(R.id.down_root);
        mDownView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                doDown();
            }
        });

        mTempView = (TextView) findViewById(R.id.temp);
        mIndoorTempView = (TextView) findViewById(R.id.indoor_temp);
        mSeekbarView = (CircularSeekbar) findViewById(R.id.circular_seekbar);
        mSeekbarView.setOnSeekArcChangeListener(new CircularSeekbar.OnSeekArcChangeListener() {
            @Override
            public void onProgressChanged(CircularSeekbar seekbar, int progress, boolean fromUser) {
                // Only drags by the user are handled; progress set from code through setProgress
                // does not come back through here.
                if (fromUser) {

                    int newTemp = getTemp(progress);
                    BigDecimal newTemperature = new BigDecimal(newTemp);
                    BigDecimal maxTemperature = new BigDecimal("" + mMaxTemp);

                    //解决类似：1.1 + 1.1 = 2.2000002的问题
                    BigDecimal preTemperatureBig = new BigDecimal("" + mTemp);
                    // Fractional part of the current value, added to the new whole degree so a
                    // value such as 22.5 stays on the half degree while dragging.
                    BigDecimal reducePointOneOfPrevious = new BigDecimal(mTemp - preTemperatureBig.intValue());
                    BigDecimal sum = newTemperature.add(reducePointOneOfPrevious);
                    float mSeekBarNewTemperature;
                    /*如果比最大的直温度要大*/
                    if (sum.compareTo(maxTemperature) == 1) {
                        mSeekBarNewTemperature = sum.subtract(new BigDecimal("1")).floatValue();
                    } else {
                        mSeekBarNewTemperature = newTemperature.add(reducePointOneOfPrevious).floatValue();
                    }
                    LogX.d(TAG, "----------" + mSeekBarNewTemperature);
                    // Updates mTemp and the text only; the arc already shows the touch position,
                    // and no event is sent until the touch ends.
                    setTemp(mSeekBarNewTemperature);
                }
            }

            @Override
            public void onStartTrackingTouch(CircularSeekbar seekbar) {

            }

            @Override
            public void onStopTrackingTouch(CircularSeekbar seekbar) {
                // Reports the value reached by the drag once the finger lifts, so one drag gives
                // at most one event.
                doProgressChanged(mTemp);
            }
        });
        tv_mode = (TextView) findViewById(R.id.tv_mode);
        enable = (LinearLayout) findViewById(R.id.enable);
        templerlayout = (RelativeLayout) findViewById(R.id.circular_seekbar_root);
        ImageView mWild = (ImageView) findViewById(R.id.wildiamgeview);
        // Tints the image white.
        mWild.setColorFilter(Color.parseColor("#ffffff"));

        mWildtext = (TextView) findViewById(R.id.wildtext);
        circularseekbarwild = (RelativeLayout) findViewById(R.id.circular_seekbar_wild);

    }

    //传递过来的值
    private int mMinTemp;
    private int mMaxTemp;
    private float mNewTemp;

    /**
     * Moves the arc to match a temperature without changing mTemp or the text.
     */
    private void setProgress(float newTemp) {
        mSeekbarView.setProgress(getProgress(newTemp));
    }

    public void setTextInVisibility(boolean mTextVisible) {
    }

    /**
     * Stores the value and shows it with no fraction digits; the arc is not moved.
     */
    private void setTemp(float temp) {
        mTemp = temp;
        String mTempString = fnum.format(temp);
        int number = mTempString.indexOf(".");
        if (number != -1) {
            SpannableString raw = new SpannableString(mTempString);
            raw.setSpan(new TextAppearanceSpan(context, R.style.stylefornt0), 0, number, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            raw.setSpan(new TextAppearanceSpan(context, R.style.stylefornt1), number, mTempString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTempView.setText(raw, TextView.BufferType.SPANNABLE);
        } else {
            mTempView.setText(mTempString);
        }

    }

    public int getmMaxTemp() {
        return mMaxTemp;
    }

    public void setmMaxTemp(int mMaxTemp) {
        this.mMaxTemp = mMaxTemp;
    }

    public int getmMinTemp() {
        return mMinTemp;
    }

    public void setmMinTemp(int mMinTemp) {
        this.mMinTemp = mMinTemp;
    }

    public void setIndoorTemp(String mIndoorTemp) {
        mIndoorTempView.setText(mIndoorTemp);

    }

    /**
     * Values outside the current range are ignored, so the range must be set first. lastValue is
     * set so that a later tempChanged with the same whole number sends nothing back.
     */
    public void setProgressValue(int mNewTemp) {
        if (mNewTemp < mMinTemp || mNewTemp > mMaxTemp) {
            return;
        }
        lastValue = String.valueOf(mNewTemp);
        float finalValue = mNewTemp;
        setTemp(finalValue);
        setProgress(finalValue);
    }

    //给外面提供的接口，修改最大值和最小值
    public void setRange(int min, int max) {
        // Same effect as calling setmMinTemp and setmMaxTemp; neither moves the arc or the current
        // value.
        this.mMinTemp = min;
        this.mMaxTemp = max;
    }

    public void setSwitchVisibility(int visibilityText) {
        // Runs the switch 300 ms later through a Handler bound to the calling thread's Looper.
        // Case 0 leaves enable and tv_mode as they were.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                switch (visibilityText) {
                    //若为0，显示圆弧，隐藏textview和开关
                    case 0:
                        circularseekbarwild.setVisibility(GONE);
                        templerlayout.setVisibility(VISIBLE);
                        break;
                    //若为1，隐藏圆弧和textview，显示开关
                    case 1:
                        circularseekbarwild.setVisibility(VISIBLE);
                        templerlayout.setVisibility(GONE);
                        enable.setVisibility(VISIBLE);
                        tv_mode.setVisibility(GONE);
                        break;
                    //若为2，隐藏圆弧和开关，显示textview
                    case 2:
                        circularseekbarwild.setVisibility(VISIBLE);
                        templerlayout.setVisibility(GONE);
                        tv_mode.setVisibility(VISIBLE);
                        enable.setVisibility(GONE);
                        break;
                    default:
                        // Any other code shows a toast and changes nothing.
                        TipToast.tip("default");
                }
            }
        },300);
    }

    public TextView tv_mode;

    /**
     * Formats mTemp the same way as the text shown; the default DecimalFormat rounding is
     * half-even, so 22.5 gives "22" and 23.5 gives "24".
     */
    public void tempChanged() {
        String temp = fnum.format(mTemp);
        if (temp.equals(lastValue)) {
            return;
        }
        lastValue = temp;
        WritableMap ev = Arguments.createMap();
        // The key "duration" carries the formatted temperature string.
        ev.putString("duration", temp);
        ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "CircleSeekViewChange", ev);
    }

}
