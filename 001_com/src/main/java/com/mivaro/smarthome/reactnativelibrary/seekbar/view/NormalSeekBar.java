/*
 * Shows an Android SeekBar between two range labels and maps its integer progress onto a stepped
 * float scale for React Native. The setters only store configuration, and refresh must run after
 * them: it derives the progress range from min, max and step, sets the labels, the progress and
 * the blue or red drawables, and may replace the thumb with a recoloured bitmap built by
 * getNewSlideIcon. canRefresh reports whether the three required values are set. Only
 * onStopTrackingTouch reacts to the user, turning the final progress back into a scale value and
 * sending it as one RCTEventEmitter event.
 */
package com.mivaro.smarthome.reactnativelibrary.seekbar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.mivaro.smarthome.reactnativelibrary.R;

import java.util.List;

/**
 * @Description 自定义SeekBar，分为蓝色和红色两种样式。
 */
public class NormalSeekBar extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    public enum SeekBarColor {
        BLUE,
        RED
    }

    /**
     * Key of the single entry in the event payload map.
     */
    private static final String KEY_STOP_RN = "value";

    public static final String EVENT_NAME_RN = "NormalSeekBar_event_name_rn";
    private TextView mLeftTv;
    private TextView mRightTv;
    private SeekBar mSlideView;
    private int mMaxProgress;
    private int[] mSlideRGBA;    // 滑条上指示器的替换颜色（RGBA）
    private String  mSlideUrl;
    private Float mMinScale;    // 最小值
    private Float mMaxScale;    // 最大值
    private Float mStepSize;    // 步长
    private Float mCurrentScale;

    private boolean mCanSlide = true;
    private String mUnit = "";
    private Context mContext;


    private List<String> mPointValues;   // 用于自定义显示的label,该属性优先级大于mMinScale,mMaxScale
    private SeekBarColor mSeekBarColor = SeekBarColor.BLUE;

    public NormalSeekBar(Context context) {
        this(context, null);
    }

    public NormalSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViewConfig();
        initView();
        initData();
    }

    public void refresh() {
        if (mMinScale == null || mMaxScale == null || mStepSize == null) {
            return;
        }
        // SeekBar progress is an integer count of steps, e.g. min 0, max 100, step 5 gives max
        // progress 20.
        mMaxProgress = (int) ((mMaxScale - mMinScale) / mStepSize);
        mSlideView.setMax(mMaxProgress);
        String minStr, maxStr;
        // Custom labels are used only when exactly two are given and no unit is set; otherwise the
        // floats are printed with the unit appended, e.g. "16.0°C", because float concatenation
        // keeps the ".0".
        if (mPointValues != null && mPointValues.size() == 2 && TextUtils.isEmpty(mUnit)) {
            // 都不为空，显示定制的刻度。//如果有单位mUnit，就用scale方式显示刻度
            minStr = mPointValues.get(0);
            maxStr = mPointValues.get(1);
        } else {
            minStr = mMinScale + mUnit;
            maxStr = mMaxScale + mUnit;
        }
        mLeftTv.setText(minStr);
        mRightTv.setText(maxStr);
        if (mCurrentScale == null) {
            mCurrentScale = mMinScale;
        }
        // setProgress 刻度是整型。
        int currentProgress = (int) ((mCurrentScale - mMinScale) / mStepSize);
        mSlideView.setProgress(currentProgress);
        if (SeekBarColor.RED.equals(mSeekBarColor)) {
            Drawable seekBarProgressDrawable = getResources().getDrawable(R.drawable.normal_seekbar_progress_red_drawable);
            mSlideView.setProgressDrawable(seekBarProgressDrawable);

        } else {
            Drawable seekBarProgressDrawable = getResources().getDrawable(R.drawable.normal_seekbar_progress_drawable);
            mSlideView.setProgressDrawable(seekBarProgressDrawable);

        }
        // A disabled bar always gets the gray thumb, and the custom RGBA thumb applies only when
        // sliding is allowed.
        if (!mCanSlide) {
            mSlideView.setThumb(getResources().getDrawable(R.drawable.indicator_seekbar_gray));
            mSlideView.setEnabled(false);
        } else {
            mSlideView.setEnabled(true);
            if (SeekBarColor.RED.equals(mSeekBarColor)) {
                mSlideView.setThumb(getResources().getDrawable(R.drawable.indicator_seekbar_red));
            } else {
                mSlideView.setThumb(getResources().getDrawable(R.drawable.indicator_seekbar));
            }
            // Runs after the colour thumb is set so that a valid four-element RGBA array overrides
            // it.
            if (mSlideRGBA != null && mSlideRGBA.length == 4) {
                mSlideView.setThumb(new BitmapDrawable(getResources(), getNewSlideIcon()));
            }
        }
    }

    /**
     * Always starts from the blue indicator resource, whatever mSeekBarColor is, and returns it
     * unchanged when decoding fails or the RGBA array is not four values.
     */
    private Bitmap getNewSlideIcon() {
        Bitmap oldBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.indicator_seekbar);
        if (oldBitmap == null || (mSlideRGBA == null || mSlideRGBA.length != 4)) {
            return oldBitmap;
        }
        // 获取原图 oldBitmap 高宽：
        int w = oldBitmap.getWidth();
        int h = oldBitmap.getHeight();

        Bitmap newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                int pixelColor = oldBitmap.getPixel(j, i);
                // 获取原图此像素的 RGBA 分量值：
                int r = Color.red(pixelColor);
                int g = Color.green(pixelColor);
                int b = Color.blue(pixelColor);
                int a = Color.alpha(pixelColor);

                // Pixels in the indicator's coloured range (r below 250, g from 50 and b from 100,
                // each below 250) are treated as the tinted part; others, such as near-white
                // pixels, are copied unchanged with their alpha.
                boolean isDriverColor =
                        (r >= 0 && r < 250)
                        && (g >= 50 && g < 250)
                        && (b >= 100 && b < 250);
                if (isDriverColor) {
                    // 设置新颜色。
                    r = mSlideRGBA[0];
                    g = mSlideRGBA[1];
                    b = mSlideRGBA[2];
                    a = mSlideRGBA[3];
                }
                newBitmap.setPixel(j, i, Color.argb(a, r, g, b));
            }
        }
        return newBitmap;
    }

    // 初始化控件配置
    private void initViewConfig() {
        LayoutInflater.from(mContext).inflate(R.layout.normal_seekbar, this, true);
    }

    private void initView() {
        mLeftTv = (TextView) findViewById(R.id.tvLeft);
        mSlideView = (SeekBar) findViewById(R.id.normalSeekBar);
        mRightTv = (TextView) findViewById(R.id.tvRight);
    }

    private void initData() {
        mSlideView.setOnSeekBarChangeListener(this);
    }

    public boolean canRefresh() {
        // True when min, max and step are all set, which are the same fields refresh checks before
        // drawing.
        return !(mMinScale == null || mMaxScale == null || mStepSize == null);
    }

    /**
     * These setters only store the value; nothing changes on screen until refresh is called.
     */
    public void setMinScale(float minScale){
        this.mMinScale = minScale;
    }

    public void setMaxScale(float maxScale) {
        this.mMaxScale = maxScale;
    }

    public void setStepSize(float stepSize) {
        this.mStepSize = stepSize;
    }

    public void setCurrentScale(float currentScale) {
        this.mCurrentScale = currentScale;
    }

    public void setCanSlide(boolean canSlide) {
        this.mCanSlide = canSlide;
    }

    public void setUnit(String mUnit) {
        this.mUnit = mUnit;
    }

    public void setSeekBarColor(SeekBarColor color) {
        this.mSeekBarColor = color;
    }

    public void setSlideUrl(String url) {
        this.mSlideUrl = url;
    }


    public void setPointValues(List<String> points) {
        this.mPointValues = points;
    }

    public void setSlideRGBA(int[] rgba) {
        this.mSlideRGBA = rgba;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Converts the released progress back to a scale value, e.g. min 0, step 5, progress 7
        // gives 35.0, and sends it only when the context is a ReactContext.
        int currentProgress = seekBar.getProgress();
        float finalScale = mMinScale + currentProgress * mStepSize;
        if (mContext instanceof  ReactContext) {
            sendRnEvent((ReactContext) mContext, finalScale);
        }
    }

    private void sendRnEvent(ReactContext reactContext, float value) {
        WritableMap map = Arguments.createMap();
        map.putString(KEY_STOP_RN, String.valueOf(value));
        // The event is addressed to this view's id, so the JS side routes it to the matching
        // component.
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), EVENT_NAME_RN, map);
    }
}
