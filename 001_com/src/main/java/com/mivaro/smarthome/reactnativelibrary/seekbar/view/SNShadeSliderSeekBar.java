/*
 * Draws a horizontal slider for a React Native view. The slider is a rounded bar filled with a
 * three-stop horizontal gradient, with a white, shadowed circle as the thumb. The constructor
 * fills every geometry and value field with the ViewConst defaults, and initCanvasData then turns
 * them into the bar rectangle, the gradient and the thumb's x position. Touches map a finger x
 * onto a value between minValue and maxValue, and each step is reported to JavaScript as a state,
 * change or complete event keyed by this view's id. Each public setter stores one field and
 * rebuilds the drawing data when all fields are set.
 */
package com.mivaro.smarthome.reactnativelibrary.seekbar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.mivaro.smarthome.utils.ScreenUtils;

public class SNShadeSliderSeekBar extends View{
    private static final String TAG = "SNSCustomSeekBar1";


    /**
     * Event names sent through RCTEventEmitter with this view's id: state fires on touch-down,
     * change on each drag step, and complete on release or cancel.
     */
    public static final String EVENT_TEM_CHANGE = "event_circular_tem_change";
    public static final String EVENT_TEM_STATE = "event_circular_tem_state";
    public static final String EVENT_TEM_COMPLETE = "event_circular_tem_complete";
    public Context mContext;

    /**
     * Defaults loaded by initDefaultData, in pixels; HEIGHT serves as the view height, the bar
     * height and the thumb size all at once.
     */
    public interface ViewConst {

        //控件默认高度
        public static final float HEIGHT = 20;
        //默认width
        public static final float barWidth = 900;
        public static final float max = 100;
        public static final float min = 0;
        public static final float curValue = 50;

        //默认半径宽度
        public static final float RADIUS_DEFAULT = 20;
        public static final float WIDTH_STROKE_DEFAULT = 20;
        public static final float ANGEL_BG_DEFAULT = 175;
        public static final String COLOR_DEFAULT = "#D8E3F0";
        public static final String COLOR_BG_DEFAULT = "#D8E3F0";

    }

    /**
     * Left x of the bar, chosen so the bar is centred in the view: (mWidth - mBarWidth) / 2.
     */
    private Float startPoint = 0f;
    //控件宽高
    private Float mWidth;
    private Float mHeight;

    private Float mScreenWidth;

    private Float curValue;
    private int curValueTp;
    //最大值，最小值
    private Float maxValue;
    private Float minValue;

    //进度条宽高
    private Float mBarWidth;
    private Float mBarHeight;


    //滑块位置、滑块直径
    private Float seekbarValue;
    /**
     * Used as the thumb diameter, since onDraw halves it to get the radius.
     */
    private Float mIconRadius;

    private Paint mBgPaint;
    private Paint mBgPaint1;
    private Paint mThumbPaint;

    private RectF mDrawRect;
    //控件半径 + 坐标点
    private float[] mCirclePointArr;
    /**
     * Set by a touch-down inside the hit band; moves change the value only while it is true.
     */
    private boolean mIsTouchOnArc;


    public SNShadeSliderSeekBar(Context context) {
        this(context, null);
        this.mContext = context;
    }


    public SNShadeSliderSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mIsTouchOnArc = false;
        this.mContext = context;
        init(context);
    }

    private double getTouchRadius(float x, float y) {
        x = x - mCirclePointArr[0];
        y = y - mCirclePointArr[1];
        return Math.hypot(x, y);
    }
    //初始化数据
    private void init(Context context) {
        initDefaultData(context);
        initCanvasData();
    }

    /**
     * Recomputes the layout from the current fields. With a 1080 px width, bar width 900, min 0,
     * max 100 and value 50, startPoint is 90 and the thumb sits at 90 + 900 * 0.5 = 540. It must
     * run again after any field change, which every setter does.
     */
    private void initCanvasData() {
        startPoint = (mWidth - mBarWidth) / 2;
        seekbarValue = startPoint + mBarWidth * (curValue - minValue) / (maxValue - minValue);
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setStrokeCap(Paint.Cap.ROUND);
        int _colors[] = new int[]{0xFF9AD8FF, 0xffFFFFFF, 0xFFFFBE53};
        float[] _positions = new float[]{0f, 0.45f, 1.0f};
        // The gradient runs from the bar's left edge to mBarWidth + 2 * startPoint, which equals
        // mWidth, so it ends at the view's right edge rather than the bar's.
        LinearGradient _lg = new LinearGradient(startPoint, 0, mBarWidth + startPoint * 2, 0, _colors, _positions, Shader.TileMode.CLAMP);
        mBgPaint.setShader(_lg);
        mBgPaint1 = new Paint();
        mBgPaint1.setAntiAlias(true);
        mBgPaint1.setColor(Color.parseColor("#ffcccccc"));
        mBgPaint.setStyle(Paint.Style.FILL);

        mThumbPaint = new Paint();
        mThumbPaint.setAntiAlias(true);
        mThumbPaint.setColor(Color.parseColor("#ffffffff"));
        mThumbPaint.setStrokeWidth(2);
        mThumbPaint.setStyle(Paint.Style.FILL);
        mThumbPaint.setShadowLayer(3, 0, 0, Color.parseColor("#66888888"));

        // Bar rectangle, vertically centred in mHeight and mBarHeight tall.
        mDrawRect = new RectF(startPoint, mHeight / 2 - mBarHeight / 2, startPoint + mBarWidth, mHeight / 2 + mBarHeight / 2);
    }

    //初始化默认的数据
    private void initDefaultData(Context context) {
        // Width starts as the screen width, so the bar is centred against the screen until
        // onMeasure or setWidth changes it.
        mWidth = (float) ScreenUtils.getScreenWidth(context);
        mScreenWidth = (float) ScreenUtils.getScreenWidth(context);
        mHeight = ViewConst.HEIGHT;
        mBarWidth = ViewConst.barWidth;
        mBarHeight = ViewConst.HEIGHT;
        mIconRadius = ViewConst.HEIGHT;
        maxValue = ViewConst.max;
        minValue = ViewConst.min;
        curValue = ViewConst.curValue;
    }

    //判断是否点击到滑块
    private boolean isTouch(float x, float y) {
        // The hit test checks only y: any point from 60 px above the top to 60 px below the bar's
        // bottom edge counts, at any x.
        return y <= mBarHeight + 60 && y >= -60;
    }

    /**
     * Sends only when the view lives in a ReactContext; the value goes as a string, and getId()
     * lets React Native route the event to this view's component.
     */
    private void sendChangeRnEvent(int value) {
        if (mContext instanceof ReactContext) {
            WritableMap map = Arguments.createMap();
            map.putString("value", String.valueOf(value));
            ((ReactContext) mContext).getJSModule(RCTEventEmitter.class).receiveEvent(
                    getId(),
                    EVENT_TEM_CHANGE,
                    map);
        }
    }


    /**
     * Same path as the change event, sent on release or cancel with the final value.
     */
    private void sendCompleteRnEvent(int value) {
        if (mContext instanceof ReactContext) {
            WritableMap map = Arguments.createMap();
            map.putString("value", String.valueOf(value));
            ((ReactContext) mContext).getJSModule(RCTEventEmitter.class).receiveEvent(
                    getId(),
                    EVENT_TEM_COMPLETE,
                    map);
        }
    }

    /**
     * Same path again; onTouchEvent calls it with 1 on touch-down.
     */
    private void sendStateRnEvent(int value) {
        if (mContext instanceof ReactContext) {
            WritableMap map = Arguments.createMap();
            map.putString("value", String.valueOf(value));
            ((ReactContext) mContext).getJSModule(RCTEventEmitter.class).receiveEvent(
                    getId(),
                    EVENT_TEM_STATE,
                    map);
        }
    }

    /**
     * 更新当前值 seekbarValue
     *
     * @param x
     * @param y
     */
    private void updateCurrentAngle(float x, float y) {
        // Accepts x within the bar widened by half the thumb size on each side; outside that range
        // nothing changes, and y is ignored. Example with startPoint 90, bar 900 and thumb size
        // 20: x 995 clamps to max, x 85 clamps to min, and x 315 gives (225 / 900) * 100 = 25.
        if (startPoint - mIconRadius / 2 <= x && x <= startPoint + mBarWidth + mIconRadius / 2) {
            if (x > startPoint + mBarWidth) {
                curValue = maxValue;
                seekbarValue = startPoint + mBarWidth;
                return;
            }
            if (x < startPoint) {
                curValue = minValue;
                seekbarValue = startPoint;
                return;
            }
            curValue = (x - startPoint) / mBarWidth * (maxValue - minValue) + minValue;
            seekbarValue = x;
        }
    }


    public void getValueByPos(float x) {
    }

    /**
     * Draws the bar, then the thumb at seekbarValue, centred vertically at mHeight / 2 with radius
     * mIconRadius / 2.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(mDrawRect, mHeight * 2, mHeight * 2, mBgPaint);
        canvas.drawCircle(seekbarValue, mHeight / 2, mIconRadius / 2, mThumbPaint);
    }

    //测量大小
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Stores the measured size, but startPoint and mDrawRect are rebuilt only when a setter
        // runs initCanvasData.
        mWidth = (float) MeasureSpec.getSize(widthMeasureSpec);
        mHeight = (float) MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        Log.e("ey", x + "  " + y);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on a down outside the band means this view receives no more
                // events of that gesture.
                if (isTouch(x, y)) {
                    this.mIsTouchOnArc = true;
                    updateCurrentAngle(x, y);
                    if (getParent() != null) {
                        // 拦截touch事件，防止当SeekBar嵌套与ViewPager或者ScrollView中时，事件被父控件拦截
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    sendStateRnEvent(1);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                Log.e("ej", x + "  " + y);
                if (this.mIsTouchOnArc) {
                    updateCurrentAngle(x, y);
                    // (int)(float) unboxes the Float and truncates toward zero, so 24.9 is sent as
                    // 24.
                    sendChangeRnEvent((int) (float) curValue);
                }
                break;
            // Cancel and up both report the final value and end the drag.
            case MotionEvent.ACTION_CANCEL:
                sendCompleteRnEvent((int) (float) curValue);
                this.mIsTouchOnArc = false;
                break;
            case MotionEvent.ACTION_UP:
                sendCompleteRnEvent((int) (float) curValue);
                this.mIsTouchOnArc = false;
                break;
            default:
                break;
        }
        // Redraws after every action so the thumb follows the finger; the result of
        // super.onTouchEvent decides what is returned.
        invalidate();
        return super.onTouchEvent(event);
    }


    /**
     * True when no field that initCanvasData reads is null. A null passed to setValue, setMinValue
     * or setMaxValue makes it false, and the rebuild is skipped.
     */
    public boolean refreshReady() {
        return minValue != null && maxValue != null && curValue != null && mHeight != null && mWidth != null
                && mIconRadius != null && mBarWidth != null && mBarHeight != null;
    }


    /**
     * Moves the thumb, because initCanvasData recomputes seekbarValue from the new value.
     */
    public void setValue(Float handleValue) {
        this.curValue = handleValue;
        if (refreshReady()) {
            initCanvasData();
            invalidate();
        }
    }

    /**
     * Changing the range also moves the thumb, since its x is recomputed from curValue against the
     * new min and max.
     */
    public void setMinValue(Float minValue) {
        this.minValue = minValue;
        if (refreshReady()) {
            initCanvasData();
            invalidate();
        }
    }

    public void setMaxValue(Float maxValue) {
        this.maxValue = maxValue;
        if (refreshReady()) {
            initCanvasData();
            invalidate();
        }
    }

    /**
     * Takes effect only until the next onMeasure, which overwrites mWidth.
     */
    public void setWidth(float width) {
        this.mWidth = width;
        if (refreshReady()) {
            initCanvasData();
            invalidate();
        }
    }

    public void setIconRadius(float iconRadius) {
        this.mIconRadius = iconRadius;
        if (refreshReady()) {
            initCanvasData();
            invalidate();
        }
    }

    public void setHeight(float height) {
        this.mHeight = height;
        if (refreshReady()) {
            initCanvasData();
            invalidate();
        }
    }

    public void setBarWidth(float width) {
        this.mBarWidth = width;
        if (refreshReady()) {
            initCanvasData();
            invalidate();
        }
    }

    public void setBarHeight(float height) {
        this.mBarHeight = height;
        if (refreshReady()) {
            initCanvasData();
            invalidate();
        }
    }
}
