/*
 * Bridges a React-facing value range to an embedded CircularSeekbar and reports user changes back
 * to JavaScript. The constructors inflate the layout first and only then look up the seekbar, so
 * initViews depends on InitViewConfig having run. The host calls setRange and then
 * setProgressValue, which maps the value onto the seekbar's 0..max progress and moves the thumb. A
 * drag comes back through onProgressChanged, is mapped back into the range, and goes to
 * tempChanged. tempChanged sends a "FanCircleSeekViewChange" event, but only when the formatted
 * value differs from lastValue.
 */
package com.mivaro.smarthome.reactnativelibrary.circleview;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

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

public class FanCircleSeekView extends RelativeLayout {
    private final String TAG = FanCircleSeekView.class.getSimpleName();
    private Context context;
    private float mValue;
    private int mMin;
    private int mMax;
    private RelativeLayout circularSeekbarRoot;
    private DecimalFormat fnum = new DecimalFormat("##0");
    /**
     * Text of the last value that was either set or sent. tempChanged compares against it to avoid
     * sending an event for an unchanged value.
     */
    private String lastValue = "";
    private CircularSeekbar mSeekbarView;

    public FanCircleSeekView(Context context) {
        super(context);
        this.context = context;
        InitViewConfig();
        initViews();
    }

    public FanCircleSeekView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        InitViewConfig();
        initViews();
    }

    public FanCircleSeekView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        InitViewConfig();
        initViews();
    }

    /**
     * The argument is not used; the value is read from mValue inside tempChanged.
     */
    private void doProgressChanged(float pValue) {
        tempChanged();
    }

    /**
     * Maps a value to seekbar progress by its linear position in [mMin, mMax]. For example, with
     * range 16..32, seekbar max 100 and value 24, (24-16)/16 = 0.5 gives 50. An empty or inverted
     * range gives 0, and the result is clamped to 0..max.
     */
    private int getProgress(float pValue) {
        int max = mSeekbarView.getmMax();
        int vlength = mMax - mMin;
        double agrea;
        int progress;
        if (vlength > 0) {
            agrea = (pValue - mMin) * 1.0 / vlength;
            progress = (int) (max * agrea);
        } else {
            progress = 0;
        }

        if (progress < 0) {
            progress = 0;
        }
        return progress <= max ? progress : max;
    }

    /**
     * Inverse of getProgress, truncating toward zero and clamping to [mMin, mMax]. For example,
     * progress 50 of 100 with range 16..32 gives (int)(16*0.5)+16 = 24.
     */
    private int getTemp(int pDegree) {
        int agrea;
        int max = mSeekbarView.getmMax();
        int vlength = mMax - mMin;
        if (max > 0) {
            agrea = (int) (vlength * (pDegree * 1.0 / max)) + mMin;
        } else {
            agrea = 0;
        }
        if (agrea < mMin) {
            agrea = mMin;
        }
        return agrea <= mMax ? agrea : mMax;
    }

    private void initViews() {
        mSeekbarView = findViewById(R.id.circular_seekbar);
        mSeekbarView.setOnSeekArcChangeListener(new CircularSeekbar.OnSeekArcChangeListener() {

            @Override
            public void onStopTrackingTouch(CircularSeekbar seekArc) {
                doProgressChanged(mValue);
            }

            @Override
            public void onStartTrackingTouch(CircularSeekbar seekArc) {
            }

            @Override
            public void onProgressChanged(CircularSeekbar seekArc, int progress, boolean fromUser) {

                // Programmatic updates from setProgress arrive here with fromUser false and are
                // ignored, so setting a value does not echo an event.
                if (fromUser) {
                    int temp = getTemp(progress);

                    BigDecimal bigDecimal = new BigDecimal(temp);
                    BigDecimal bigDecimalMAX = new BigDecimal(mMax + "");
                    BigDecimal bigDecimalv = new BigDecimal(mValue + "");

                    // Fractional part of the current value, such as 0.5 for 24.5. It is carried
                    // over so a drag keeps the same fraction.
                    float beishu = mValue - bigDecimalv.intValue();

                    BigDecimal bigDecimal1 = bigDecimal.add(new BigDecimal(beishu));
                    float realTemp;
                    // If adding the fraction pushes the value past mMax, a step of 1 is taken off.
                    // For example, with mMax 25, temp 25 and fraction 0.5, 25.5 becomes 24.5.
                    if (bigDecimal1.compareTo(bigDecimalMAX) == 1) {
                        realTemp = bigDecimal1.subtract(new BigDecimal(1)).floatValue();
                    } else {
                        realTemp = bigDecimal.add(new BigDecimal(beishu)).floatValue();
                    }
                    LogX.d(TAG, "----------" + realTemp);
                    setValue(realTemp);
                    doProgressChanged(mValue);
                }
            }
        });
    }

    private void setProgress(float pDegree) {
        //只更新滑块,此时滑块的位置就是 UI上滑块的位置；
        mSeekbarView.setProgress(getProgress(pDegree));
    }


    private void setValue(float value) {
        mValue = value;
        // Spans are built only when the formatted text contains a '.': one style before it and
        // another from it to the end.
        String x = fnum.format(value);
        int i = x.indexOf(".");
        if (i != -1) {
            SpannableString ss = new SpannableString(x);
            TextAppearanceSpan textSpan1 = new TextAppearanceSpan(context, R.style.stylefornt0);
            ss.setSpan(textSpan1, 0, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextAppearanceSpan textSpan2 = new TextAppearanceSpan(context, R.style.stylefornt1);
            ss.setSpan(textSpan2, i, x.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public void InitViewConfig() {
        LayoutInflater.from(context).inflate(R.layout.reactnative_fan_circular_seekbar, this, true);

    }

    public int getmMax() {
        return mMax;
    }

    public int getmMin() {
        return mMin;
    }

    /**
     * Values outside [mMin, mMax] are dropped, so the range must be set first; before that, both
     * bounds are 0. lastValue is updated here so a later tempChanged with the same number sends
     * nothing.
     */
    public void setProgressValue(int tmpValue) {
        if (tmpValue < mMin || tmpValue > mMax) {
            return;
        }
        lastValue = tmpValue + "";
        setValue(tmpValue);
        setProgress(tmpValue);
    }

    public void setRange(int min, int max) {
        mMin = min;
        mMax = max;
    }

    public void setSwitchVisibility(final int visibility) {
        // The change is applied 300 ms later on the Handler of the calling thread's looper. Code 0
        // shows the seekbar, 1 hides it, 2 leaves it unchanged, and any other code shows a toast.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Set up view states
                switch (visibility) {
                    case 0:
                        mSeekbarView.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        mSeekbarView.setVisibility(View.GONE);
                        break;
                    case 2:
                        break;
                    default:
                        TipToast.tip("default");
                        break;
                }
            }
        }, 300);
    }

    public void setmMax(int max) {
        mMax = max;
    }

    public void setmMin(int min) {
        mMin = min;
    }

    public void tempChanged() {
        String tempStr = fnum.format(mValue);
        if (tempStr.equals(lastValue)) {
            return;
        }
        lastValue = tempStr;
        WritableMap params = Arguments.createMap();
        params.putString("duration", tempStr);
        // Requires the view to have been created with a ReactContext; any other context makes this
        // cast throw. The event is keyed by this view's id and carries the formatted value under
        // "duration".
        ReactContext reactContext = (ReactContext) getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "FanCircleSeekViewChange", params);
    }
}
