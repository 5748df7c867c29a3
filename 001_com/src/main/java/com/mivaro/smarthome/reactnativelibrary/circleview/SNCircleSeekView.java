/*
 * Wraps an inflated layout as a React Native view that reports a one-decimal value to JavaScript;
 * the layout holds a circular seekbar, up and down buttons and a temperature label. Buttons move
 * mTemp by mStep within [mMinTemp, mMaxTemp], update the label and arc, and send an event at once.
 * A drag snaps the arc's position to a step multiple and updates the label live, sending only when
 * the touch ends. tempChanged emits SNCircleSeekViewChange only when the formatted value differs
 * from lastValue, which setProgressValue primes so values pushed from JavaScript are not echoed.
 * setSwitchVisibility swaps child layouts after a delay.
 */
package com.mivaro.smarthome.reactnativelibrary.circleview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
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

import java.text.DecimalFormat;

public class SNCircleSeekView extends RelativeLayout {

    private final String TAG = SNCircleSeekView.class.getSimpleName();
    private TextView mTempView;
    private CircularSeekbar mSeekbarView;
    /**
     * Amount each button press moves the value and the grid that drag values snap to; the snap in
     * getTemp needs it positive.
     */
    private float mStep = 1;

    private RelativeLayout mDownView, mUpView;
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
    private TextView mIndoorTempView, mWildtext;
    public TextView tv_mode;
    private LinearLayout enable;
    /**
     * Always one fraction digit, so 24 becomes "24.0"; this text is shown, compared with lastValue
     * and sent.
     */
    private DecimalFormat fnum = new DecimalFormat("0.0");
    /**
     * Last value sent to or set from JavaScript, in fnum's form; starts empty so it matches no
     * formatted value.
     */
    private String lastValue = "";
    private Context context;

    /**
     * Context is stored before InitViewConfig uses it, and the layout is inflated before initViews
     * looks up its children.
     */
    public SNCircleSeekView(Context context) {
        super(context);
        this.context = context;
        InitViewConfig();
        initViews();
    }

    public SNCircleSeekView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        InitViewConfig();
        initViews();
    }

    public SNCircleSeekView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        InitViewConfig();
        initViews();
    }

    /**
     * Steps down and clamps at mMinTemp, so 16.5 with step 1 and min 16 gives 16. It then syncs
     * the label and arc and emits right away, so each press sends its own event.
     */
    private void doDown() {
        float temp = mTemp - mStep;
        temp = temp < mMinTemp ? mMinTemp : temp;
        mTemp = temp;
        setTemp(mTemp);
        setProgress(mTemp);
        tempChanged();
    }

    private void doProgressChanged(float temp) {
        tempChanged();
    }

    /**
     * Mirror of doDown clamped at mMaxTemp; no snapping is applied, so 20.3 plus step 1 gives
     * 21.3.
     */
    private void doUp() {
        float temp = mTemp + mStep;
        temp = temp > mMaxTemp ? mMaxTemp : temp;
        mTemp = temp;
        setTemp(mTemp);
        setProgress(mTemp);
        tempChanged();
    }

    /**
     * Maps a value linearly onto 0..getmMax(), truncating and clamping; with getmMax() of 100 and
     * range 16–32, 20 gives 25. An empty or inverted range yields 0.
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
     * Maps progress to a float in range, clamps it, then floors it to a multiple of mStep counted
     * from zero. With range 16–32, getmMax() 100 and progress 53, the raw value is 24.48, and step
     * 0.5 turns it into 24.0.
     */
    private float getTemp(int progress) {
        int max = mSeekbarView.getmMax();
        int range = mMaxTemp - mMinTemp;
        Float temp = max > 0 ? (mMinTemp + range * (progress * 1.0f / max)) : 0;
        temp = temp >= mMinTemp ? temp : mMinTemp;
        temp = temp <= mMaxTemp ? temp : mMaxTemp;
        temp = (int) (temp / mStep) * mStep;
        return temp;
    }

    private void initViews() {

        mUpView = findViewById(R.id.up_root);

        mUpView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doUp();
            }
        });

        mDownView = findViewById(R.id.down_root);

        mDownView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doDown();
            }
        });

        mTempView = findViewById(R.id.temp);
        mIndoorTempView = findViewById(R.id.indoor_temp);
        mSeekbarView = findViewById(R.id.circular_seekbar);

        mSeekbarView.setOnSeekArcChangeListener(new CircularSeekbar.OnSeekArcChangeListener() {
            @Override
            public void onProgressChanged(CircularSeekbar circularSeekbar, int progress, boolean fromUser) {
                // During a drag only mTemp and the label change; the arc already shows the user's
                // position, and nothing is sent until release.
                if (fromUser) {
                    float temp = getTemp(progress);
                    LogX.d(TAG, "temp----------" + temp);
                    setTemp(temp);
                }
            }

            @Override
            public void onStartTrackingTouch(CircularSeekbar circularSeekbar) {
            }

            @Override
            public void onStopTrackingTouch(CircularSeekbar circularSeekbar) {
                // Reports once per gesture, using the last snapped value stored in mTemp.
                doProgressChanged(mTemp);
            }
        });

        tv_mode = findViewById(R.id.tv_mode);
        enable = findViewById(R.id.enable);
        templerlayout = findViewById(R.id.circular_seekbar_root);
        ImageView wildiamgeview = findViewById(R.id.wildiamgeview);
        wildiamgeview.setColorFilter(Color.parseColor("#ffffff"));
        mWildtext = findViewById(R.id.wildtext);
        circularseekbarwild = findViewById(R.id.circular_seekbar_wild);
    }

    private void setProgress(float temp) {
        int progress = getProgress(temp);
        mSeekbarView.setProgress(progress);
    }

    /**
     * Splits the formatted value at the period so the whole part and the fraction get separate
     * text styles: "24.5" is styled as "24" and ".5". The plain branch applies when the default
     * locale's decimal separator is not a period, since fnum follows that locale.
     */
    private void setTemp(float temp) {
        mTemp = temp;
        String t = fnum.format(temp);

        int pointerIndeX = t.indexOf(".");
        if (pointerIndeX != -1) {
            SpannableString spannableString = new SpannableString(t);
            TextAppearanceSpan integerSpan = new TextAppearanceSpan(context, R.style.stylefornt0);
            TextAppearanceSpan fractionSpan = new TextAppearanceSpan(context, R.style.stylefornt1);
            spannableString.setSpan(integerSpan, 0, pointerIndeX, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(fractionSpan, pointerIndeX, t.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTempView.setText(spannableString, TextView.BufferType.SPANNABLE);
        } else {
            mTempView.setText(t);
        }
    }

    public void InitViewConfig() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.reactnative_view_circular_seekbar2, this, true);

    }

    public void setIndoorTemp(String param) {

        mIndoorTempView.setText(param);
    }

    /**
     * Out-of-range values are ignored. lastValue takes the same "24.0" form that tempChanged
     * produces, so the pushed value is not sent back; it is not snapped to the step.
     */
    public void setProgressValue(int value) {
        if (value >= mMinTemp && value <= mMaxTemp) {
            lastValue = fnum.format(value);
            float temp = value;
            setTemp(temp);
            setProgress(temp);
        }
    }

    public void setRange(int min, int max) {
        mMinTemp = min;
        mMaxTemp = max;
    }

    public void setStep(float step) {
        mStep = step;
    }

    public void setSwitchVisibility(final int visibility) {
        // Runs 300 ms later on the calling thread's Looper.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // 0 shows the seekbar root and leaves enable and tv_mode as they were. 1 shows the
                // alternate layout with enable, and 2 shows it with tv_mode. Other codes only show
                // a toast.
                switch (visibility) {
                    case 0:
                        circularseekbarwild.setVisibility(View.GONE);
                        templerlayout.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        circularseekbarwild.setVisibility(View.VISIBLE);
                        templerlayout.setVisibility(GONE);
                        enable.setVisibility(VISIBLE);
                        tv_mode.setVisibility(GONE);
                        break;
                    case 2:
                        circularseekbarwild.setVisibility(View.VISIBLE);
                        templerlayout.setVisibility(View.GONE);
                        tv_mode.setVisibility(VISIBLE);
                        enable.setVisibility(GONE);
                        break;
                    default:
                        TipToast.tip("default");
                        break;
                }
            }
        }, 300L);
    }

    public void setmMaxTemp(int maxTemp) {
        this.mMaxTemp = maxTemp;
    }

    public void setmMinTemp(int minTemp) {
        this.mMinTemp = minTemp;
    }

    /**
     * 当属性改变时触发
     */
    public void tempChanged() {

        // A drag that ends on the value already sent or set from JavaScript sends nothing.
        String value = fnum.format(mTemp);
        if (value.equals(lastValue)) {
            return;
        }
        lastValue = value;
        WritableMap event = Arguments.createMap();
        event.putString("duration", value);
        // The cast holds when the view was built from a ThemedReactContext, as the manager does;
        // the value goes out under "duration".
        ReactContext reactContext = (ReactContext) getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                getId(),
                "SNCircleSeekViewChange",
                event);
    }

    public void setTextInVisibility(boolean isvisibility) {
    }
}
