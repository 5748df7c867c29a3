/*
 * Wraps a platform SeekBar as a horizontal slider for React Native: its 0..100 progress maps
 * linearly onto minValue..maxValue and is reported as integer change and complete events, plus a
 * state event, on this view's id. Setters for range, value and icon radius call initAll once
 * minValue and maxValue are both set, which clamps the value into range and moves the progress.
 * setSeekbar builds the track drawables from mBarHeight and must follow setBarHeight. A custom
 * thumb draws a shadowed white circle sized from mIconRadius.
 */
package com.mivaro.smarthome.reactnativelibrary.seekbar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.mivaro.smarthome.reactnativelibrary.R;

import java.lang.reflect.Field;

public class SNSSliderSeekBar extends RelativeLayout {

    public static final String EVENT_TEM_CHANGE = "event_circular_tem_change";
    public static final String EVENT_TEM_COMPLETE = "event_circular_tem_complete";
    public static final String EVENT_TEM_STATE = "event_circular_tem_state";

    /**
     * 控件宽度
     */
    public float mWidth = 1f;
    public float mHeight;
    public Context mContext;

    /**
     * 最小值
     */
    private Float minValue;
    /**
     * 最大值
     */
    private Float maxValue;
    private Float startPoint = 0f;
    /**
     * Value last set from outside; it may be null or out of range until initAll clamps it.
     */
    private Float mValue;


    private SeekBar mSeekBar;
    private Float mBarHeight;
    private Float mBarWidth;
    /**
     * Thumb size; the drawn circle has radius half of this minus 2, so the default 30 gives 13.
     */
    private Float mIconRadius = 30f;
    /**
     * Progress computed by initAll on a 0..100 scale.
     */
    private int mProgress = 0;
    public RelativeLayout re1;



    public SNSSliderSeekBar(Context context) {
        super(context);
        mContext = context;
        // The layout is inflated before initViews looks up the seek bar and re1.
        InitViewConfig();
        initViews();
    }

    public SNSSliderSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        InitViewConfig();
        initViews();
    }


    private float dp2px(float value) {
        if (mContext == null) {
            return value;
        }
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Density scaling plus 0.5 for rounding, kept as a float: 30 dp at density 3 gives 90.5.
        // Without a context the input is returned unchanged.
        return value * scale + 0.5f;
    }


    private void initViews() {
        // 移动圆形显示
        mSeekBar = findViewById(R.id.seekBar);
        re1 = findViewById(R.id.re1);
        // Set before the listener is attached, so this first progress sends no event.
        mSeekBar.setProgress(mProgress);
        // 滑动监听
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress maps onto the range: with 16..30, progress 50 gives 50 × 14 / 100 + 16
                // = 23. This also runs for programmatic changes, so initAll's setProgress sends a
                // change event when the progress moves.
                float value = i * (maxValue - minValue) / 100 + minValue;
                sendChangeRnEvent(value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // State 1 marks the start of a drag; on release only the complete event is sent
                // here.
                sendStateRnEvent(1);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float value = seekBar.getProgress() * (maxValue - minValue) / 100 + minValue;
                sendCompleteRnEvent(value);
            }
        });

        // 定义圆点的样式
        Drawable drawable = new Drawable() {
            @Override
            public void draw(@NonNull Canvas canvas) {
                // 绘制阴影
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(Color.parseColor("#ffffffff"));
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.FILL);
                paint.setShadowLayer(3f, 0, 0, Color.parseColor("#66888888"));
                // The circle is centred at the left edge of the thumb bounds and the seek bar's
                // vertical middle; the shadow layer gives the grey halo.
                canvas.drawCircle(getBounds().left, mSeekBar.getHeight() / 2, mIconRadius / 2 - 2, paint);
            }

            @Override
            protected void onBoundsChange(Rect bounds) {
                super.onBoundsChange(bounds);
                // Drawable has no invalidate(), so this calls the enclosing layout's invalidate,
                // redrawing the view whenever the thumb moves.
                invalidate();
            }

            // Alpha and colour filters are ignored; the thumb always draws with its own paint.
            @Override
            public void setAlpha(int alpha) {

            }

            @Override
            public void setColorFilter(@Nullable ColorFilter colorFilter) {

            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        };
        mSeekBar.setThumb(drawable);
    }


    private void sendChangeRnEvent(float value) {
        if (mContext instanceof ReactContext) {
            WritableMap map = Arguments.createMap();
            // Values are truncated to int before sending, so 23.9 is sent as "23".
            map.putString("value", String.valueOf((int) value));
            RCTEventEmitter em = (RCTEventEmitter) ((ReactContext) mContext).getJSModule(
                    RCTEventEmitter.class);
            em.receiveEvent(getId(), EVENT_TEM_CHANGE, map);
        }
    }

    private void sendCompleteRnEvent(float value) {
        if (mContext instanceof ReactContext) {
            WritableMap map = Arguments.createMap();
            map.putString("value", String.valueOf((int) value));
            RCTEventEmitter em = (RCTEventEmitter) ((ReactContext) mContext).getJSModule(
                    RCTEventEmitter.class);
            em.receiveEvent(getId(), EVENT_TEM_COMPLETE, map);
        }
    }


    private void sendStateRnEvent(int state) {
        if (mContext instanceof ReactContext) {
            WritableMap map = Arguments.createMap();
            map.putString("value", String.valueOf(state));
            RCTEventEmitter em = (RCTEventEmitter) ((ReactContext) mContext).getJSModule(
                    RCTEventEmitter.class);
            em.receiveEvent(getId(), EVENT_TEM_STATE, map);
        }
    }




    public void InitViewConfig() {
        LayoutInflater.from(mContext).inflate(R.layout.seekbar_back1, this, true);
    }

    public void initAll() {
        // 设置进度条位置
        if (mValue == null || mValue < minValue) {
            mValue = minValue;
        } else if (mValue > maxValue) {
            mValue = maxValue;
        }
        // Fraction of the range scaled to 0..100 and rounded up: 16..30 with value 23 gives 50.
        // Equal bounds give 0/0 = NaN, which the int cast turns into 0.
        mProgress = (int) Math.ceil((mValue - minValue) / (maxValue - minValue) * 100);

        if (mSeekBar != null) {
            mSeekBar.setProgress(mProgress);
        }
    }

    public boolean refreshReady() {
        // mIconRadius has a non-null default, so readiness waits on both range ends.
        return minValue != null && maxValue != null && mIconRadius != null;
    }

    public void setBarHeight(float height) {
        // Stored for setSeekbar, which reads it; nothing is redrawn here.
        mBarHeight = height;
        refreshReady();
    }

    public void setBarWidth(float width) {
        mBarWidth = width;
        refreshReady();
    }

    public void setIconRadius(float iconRadius) {
        mIconRadius = iconRadius;
        if (refreshReady()) {
            initAll();
        }
    }

    public void setMaxValue(Float maxValue) {
        this.maxValue = maxValue;
        if (refreshReady()) {
            initAll();
        }
    }

    public void setMinValue(Float minValue) {
        this.minValue = minValue;
        if (refreshReady()) {
            initAll();
        }
    }

    public void setSeekbar() {
        LayerDrawable drawable = null;
        // 定义背景图样式
        GradientDrawable webBackground = new GradientDrawable();
        webBackground.setShape(GradientDrawable.RECTANGLE);
        webBackground.setColor(Color.parseColor("#ffD8E3F0"));
        // mBarHeight must be set before this method runs; its int value sets the height of both
        // layers.
        webBackground.setSize(1, mBarHeight.intValue());
        webBackground.setCornerRadius(dp2px(30));
        // 定义滑动部分样式
        GradientDrawable androidBackground = new GradientDrawable();
        androidBackground.setShape(GradientDrawable.RECTANGLE);
        androidBackground.setColor(Color.parseColor("#ff4678FF"));
        androidBackground.setSize(1, mBarHeight.intValue());
        androidBackground.setCornerRadius(dp2px(30));
        ClipDrawable webClip = new ClipDrawable(androidBackground,
                Gravity.LEFT, ClipDrawable.HORIZONTAL);


        // The accent bar is wrapped in a ClipDrawable clipped from the left, so the level the seek
        // bar sets on the progress layer reveals only the filled fraction.
        ClipDrawable androidClip = new ClipDrawable(androidBackground,
                Gravity.LEFT, ClipDrawable.HORIZONTAL);
        Drawable[] drawables = new Drawable[2];
        drawables[0] = webBackground;
        drawables[1] = androidClip;
        drawable = new LayerDrawable(drawables);


        // From API 23 each layer gets the bar height and is centred vertically. Below that, the
        // track height cap is written by reflection into mMaxHeight on the class three levels
        // above the seek bar's own class, and any failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            drawable.setLayerHeight(0, mBarHeight.intValue());
            drawable.setLayerHeight(1, mBarHeight.intValue());
            drawable.setLayerGravity(0, Gravity.CENTER_VERTICAL);
            drawable.setLayerGravity(1, Gravity.CENTER_VERTICAL);
        } else {
            Class myseekbar = mSeekBar.getClass();
            try {
                Class parent = myseekbar.getSuperclass().getSuperclass().getSuperclass();
                Field myFieldMaxHeight = parent.getDeclaredField("mMaxHeight");
                myFieldMaxHeight.setAccessible(true);
                myFieldMaxHeight.set(mSeekBar, mBarHeight.intValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // These ids let the SeekBar find its background and progress layers, so progress updates
        // drive the clip level.
        drawable.setId(0, android.R.id.background);
        drawable.setId(1, android.R.id.progress);
        mSeekBar.setProgressDrawable(drawable);
        mSeekBar.invalidate();
    }

    public void setValue(float value) {
        // The value is held until both range ends are known; initAll then clamps it and moves the
        // progress.
        mValue = value;
        if (refreshReady()) {
            initAll();
        }
    }
}
