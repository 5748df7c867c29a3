/*
 * Wraps an inflated circular seekbar layout as a React Native view that reports a whole-number
 * value to JavaScript. A drag turns the arc's progress into a value in [mMinTemp, mMaxTemp] and
 * stores it in mTemp. Only when the touch ends does tempChanged format mTemp and send an
 * AtmosphereCircleViewChange event, and it skips the event when the text matches lastValue.
 * setProgressValue moves the arc from outside and primes lastValue so a pushed value is not echoed
 * back. The range must be set before setProgressValue, which ignores values outside it.
 */
package com.mivaro.smarthome.reactnativelibrary.circleview;

import android.content.Context;
import android.os.Handler;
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

public class LampCircleSeekView extends RelativeLayout {

    private final String TAG = LampCircleSeekView.class.getSimpleName();
    private CircularSeekbar mSeekbarView;
    private float step = 1;

    private float mTemp;
    private float mIndoorTemp = -111;
    private int mMaxTemp;
    private int mMinTemp;
    private float mOutdoorTemp = -111;
    private float mNewTemp;
    private static final int UP_WHAT = 100;
    private static final int DOWN_WHAT = 101;
    private static final int PROGRESS_CHANGED_WHAT = 102;
    private static final int DELAY = 500;
    private String state;
    private String value;
    private RelativeLayout templerlayout, circularseekbarwild;
    /**
     * Formats with no fraction digits, rounding half-even by DecimalFormat's default, so 37.6
     * becomes "38"; this whole-number text is what is compared and sent.
     */
    private DecimalFormat fnum = new DecimalFormat("##0");
    /**
     * Last value sent to or set from JavaScript, in fnum's text form; starts empty so it matches
     * no formatted value.
     */
    private String lastValue = "";
    private Context context;

    /**
     * Each constructor stores context before InitViewConfig reads it, and inflates before
     * initViews, whose findViewById calls need the child views.
     */
    public LampCircleSeekView(Context context) {
        super(context);
        this.context = context;
        InitViewConfig();
        initViews();
    }

    public LampCircleSeekView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        InitViewConfig();
        initViews();
    }

    public LampCircleSeekView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        InitViewConfig();
        initViews();
    }

    private void doProgressChanged(float temp) {
        tempChanged();
    }

    /**
     * Maps a value linearly onto 0..getmMax(), truncating and clamping; with getmMax() of 100 and
     * range 0–100, 37.9 gives 37. An empty or inverted range yields 0 instead of dividing by zero.
     */
    private int getProgress(float temp) {
        int max = mSeekbarView.getmMax();
        int range = mMaxTemp - mMinTemp;
        int progress = range > 0 ? (int) (max * ((temp - mMinTemp) * 1.0 / range)) : 0;
        progress = (progress >= 0) ? progress : 0;
        progress = (progress <= max) ? progress : max;
        return progress;
    }

    /**
     * Inverse of getProgress, truncated to a whole number and clamped into the range. A seekbar
     * max of 0 gives 0, which the clamp raises to mMinTemp if that is larger.
     */
    private int getTemp(int progress) {
        int max = mSeekbarView.getmMax();
        int range = mMaxTemp - mMinTemp;
        int temp = max > 0 ? (int) (range * (progress * 1.0 / max)) + mMinTemp : 0;
        temp = temp >= mMinTemp ? temp : mMinTemp;
        temp = temp <= mMaxTemp ? temp : mMaxTemp;
        return temp;
    }

    private void initViews() {
        mSeekbarView = findViewById(R.id.circular_seekbar);

        mSeekbarView.setOnSeekArcChangeListener(new CircularSeekbar.OnSeekArcChangeListener() {
            @Override
            public void onProgressChanged(CircularSeekbar circularSeekbar, int progress, boolean fromUser) {
                // Progress changes not flagged as coming from the user leave mTemp untouched.
                if (fromUser) {
                    int temp = getTemp(progress);
                    BigDecimal bigDecimal = new BigDecimal(temp);
                    BigDecimal bigDecimalmamax = new BigDecimal(mMaxTemp + "");
                    BigDecimal bigDecimalBefore = new BigDecimal(mTemp + "");
                    // Carries the fractional part of the previous mTemp onto the new whole number:
                    // previous 20.5 and new 30 give 30.5. When mTemp is whole, the residue is 0.
                    float residue = mTemp - bigDecimalBefore.intValue();
                    BigDecimal residueDecimal = new BigDecimal(residue);
                    BigDecimal sum = bigDecimal.add(residueDecimal);
                    float newTemp;
                    // compareTo returns 1 when the sum exceeds mMaxTemp; one is then subtracted so
                    // a carried fraction stays under the top, e.g. 100 plus 0.5 with max 100
                    // becomes 99.5.
                    int s = sum.compareTo(bigDecimalmamax);
                    if (s == 1) {
                        // 超过最大值时减去 1
                        newTemp = sum.subtract(new BigDecimal("1")).floatValue();
                    } else {

                        newTemp = bigDecimal.add(residueDecimal).floatValue();
                    }

                    LogX.d(TAG, "----------" + newTemp);
                    mTemp = newTemp;

                }
            }

            @Override
            public void onStartTrackingTouch(CircularSeekbar circularSeekbar) {
            }

            @Override
            public void onStopTrackingTouch(CircularSeekbar circularSeekbar) {
                // Reports once per gesture, on release, rather than on every progress step.
                doProgressChanged(mTemp);
            }
        });
        templerlayout = findViewById(R.id.circular_seekbar_root);
        circularseekbarwild = findViewById(R.id.circular_seekbar_wild);
    }

    private void setProgress(float temp) {
        int progress = getProgress(temp);
        mSeekbarView.setProgress(progress);
    }

    public void InitViewConfig() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.reactnative_view_lamp_circular_seekbar, this, true);

    }


    public int getmMaxTemp() {
        return mMaxTemp;
    }

    public int getmMinTemp() {
        return mMinTemp;
    }

    /**
     * Values outside the current range are ignored. lastValue is set first, so a later tempChanged
     * at the same whole number sends nothing; String.valueOf gives the same text as fnum for an
     * int.
     */
    public void setProgressValue(int value) {
        if (value >= mMinTemp && value <= mMaxTemp) {
            lastValue = String.valueOf(value);
            float temp = value;
            setProgress(temp);
            mTemp = temp;
        }
    }

    public void setmMaxTemp(int maxTemp) {
        this.mMaxTemp = maxTemp;
    }

    public void setmMinTemp(int minTemp) {
        this.mMinTemp = minTemp;
    }

    public void setRange(int min, int max) {
        mMinTemp = min;
        mMaxTemp = max;
    }

    public void setSwitchVisibility(final int visibility) {
        // The switch runs 300 ms later on the Looper of the calling thread, which new Handler()
        // requires to exist.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // 0 shows the seekbar root and hides the alternate layout, 1 and 2 both do the
                // reverse, and any other code only shows a toast.
                switch (visibility) {
                    case 0:
                        circularseekbarwild.setVisibility(View.GONE);
                        templerlayout.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        circularseekbarwild.setVisibility(View.VISIBLE);
                        templerlayout.setVisibility(View.GONE);
                        break;
                    case 2:
                        circularseekbarwild.setVisibility(View.VISIBLE);
                        templerlayout.setVisibility(View.GONE);
                        break;
                    default:
                        TipToast.tip("default");
                        break;
                }
            }
        }, 300L);
    }

    /**
     * 当属性改变时触发
     */
    public void tempChanged() {

        String value = fnum.format(mTemp);
        if (value.equals(lastValue)) {
            return;
        }
        lastValue = value;
        WritableMap event = Arguments.createMap();
        event.putString("duration", value);
        // The cast holds when the view was built from a ThemedReactContext, as the manager does.
        ReactContext reactContext = (ReactContext) getContext();
        // Sends a direct event to this view id with the value under "duration"; the manager maps
        // the event name to the onValueChange prop.
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                getId(),
                "AtmosphereCircleViewChange",
                event);
    }

    public void setTextInVisibility(boolean isvisibility) {
    }
}
