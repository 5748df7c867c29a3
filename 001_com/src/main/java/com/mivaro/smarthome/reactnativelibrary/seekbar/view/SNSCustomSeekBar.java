/*
 * Draws a circular-arc slider and turns touches into an angle. A background arc of mMaxAngle
 * degrees starts at the left of a circle and sweeps clockwise over the top; a foreground arc and a
 * thumb show the current angle, with minus/plus bitmaps under the two ends, min/max labels and a
 * description text below. initCanvasData builds all paints and geometry from fields set by
 * initDefaultData or the setters, and onDraw and the hit tests read that shared state.
 * onTouchEvent sends a press to the minus button, the plus button or the arc; arc drags go through
 * updateCurrentAngle, and each stage is reported to OnProgressChangeListener while needCircle is
 * true. Button clicks never change the angle here; updateAngel sets it from outside.
 */
package com.mivaro.smarthome.reactnativelibrary.seekbar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mivaro.smarthome.reactnativelibrary.R;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ScreenUtils;

/**
 * 圆形自定义可拖动进度条
 */
public class SNSCustomSeekBar extends View {
    private static final String TAG = "SNSCustomSeekBar";
    private float mWidth;
    private float mRadius;// 设置外切圆的半径
    private float mIconRadius;
    private float mLineWidth;
    /**
     * Sweep of the whole arc in degrees; updateCurrentAngle clamps mCurrentAngle to it, and it
     * places the plus icon's top.
     */
    private float mMaxAngle;
    private String mLineColor;
    private Paint mCircleBgPaint;
    private Paint mCircleForegroundPaint;
    // 可以调节的当前角度
    private float mCurrentAngle = 0;
    /**
     * Circle centre as {x, y} in view pixels, from getCircleCenterCoordinate; every angle, hit
     * test and draw position is relative to it.
     */
    private float[] mCirclePointArr;
    private Paint mThumbPaint;
    /**
     * Bounding square of the circle, passed to drawArc so the arcs run along radius mRadius around
     * the centre.
     */
    private RectF mDrawRect;
    private Paint mTextPaint;
    private Paint mTextMinMaxPaint;
    private String mDescText = "";
    private Paint mBtnPaint;
    private Bitmap mDecreaseBitmap;
    private Bitmap mDecreaseGrayBitmap;
    private float mDecreaseIconWidth;
    private float mDecreaseIconHeight;
    private float mDecreaseIconLeft;
    private float mDecreaseIconTop;
    private Bitmap mIncreaseBitmap;
    private Bitmap mIncreaseGrayBitmap;
    private float mIncreaseIconWidth;
    private float mIncreaseIconHeight;
    private float mIncreaseIconLeft;
    private float mIncreaseIconTop;
    // 记录之前落点时的角度 用于支持逆时针滑动
    private float lastAngle;
    //由于整个控制盘的坐标系是Android的坐标系顶圆点为(px/2,0),所以如果以圆心为原点的坐标系，该圆是有4个象限的
    //但是如果以圆心为原点则没有象限,所以起始y值应该mIconRadius*2
    private int lastQuadrant = 1;
    /**
     * Set on ACTION_DOWN for whichever target was hit and all cleared on UP or CANCEL, so later
     * MOVE and UP events know what the gesture started on.
     */
    private boolean mIsTouchOnArc;
    private boolean mIsTouchOnDecrease;
    private boolean mIsTouchOnIncrease;

    private OnProgressChangeListener changeListener;
    /**
     * When false, onDraw skips the arc, buttons and labels and no listener callback fires; only
     * the description text is drawn.
     */
    private boolean needCircle = true;
    /**
     * Baseline for the min/max labels, 72 px below the centre; the button icons are drawn and
     * hit-tested 64 px below it.
     */
    private float layY;
    private String minValue = "";
    private String maxValue = "";

    public SNSCustomSeekBar(Context context) {
        this(context, null);
    }

    public SNSCustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Order matters: initCanvasData reads radius, widths, angle and color, so the defaults
        // must be set first.
        initDefaultData(context);
        initCanvasData();
    }

    private float[] getCircleCenterCoordinate(float width) {
        float[] pointArr = new float[2];
        pointArr[0] = width / 2;
        // The centre sits one radius plus a thumb diameter below the top, so the thumb fits inside
        // the view when it is at the top of the arc. Defaults: radius 250 and icon radius 20 give
        // y = 290.
        pointArr[1] = mRadius + mIconRadius * 2;
        LogX.easyD(TAG, "getCircleCenterCoordinate | pointArr[0]:" + pointArr[0] + ",pointArr[1]:" + pointArr[1]);
        return pointArr;
    }

    /**
     * Maps an angle to its point on the circle, measured clockwise from the left end. 0° gives (cx
     * - r, cy), 90° gives (cx, cy - r) at the top, 180° gives (cx + r, cy).
     */
    private double[] getSlidingBlock(float mCurrentAngle) {
        double[] dotPoint = new double[2];
        //移动的圆点横坐标
        dotPoint[0] = mCirclePointArr[0] - (mRadius * Math.cos(Math.PI * mCurrentAngle / 180));
        //移动的圆点纵坐标
        dotPoint[1] = mCirclePointArr[1] - (mRadius * Math.sin(Math.PI * mCurrentAngle / 180));
        return dotPoint;
    }

    /**
     * 得到触摸点到中心点的距离
     *
     * @param xTouchPoint
     * @param yTouchPoint
     * @return
     */
    private double getTouchRadius(float xTouchPoint, float yTouchPoint) {
        return Math.hypot(xTouchPoint - mCirclePointArr[0], yTouchPoint - mCirclePointArr[1]);
    }

    public void setWidth(float width) {
    }

    /**
     * Rebuilds paints, bitmaps and geometry from the current fields; setters that change size,
     * angle or color call it again and then invalidate.
     */
    private void initCanvasData() {
        mCircleBgPaint = new Paint();
        mCircleBgPaint.setColor(Color.parseColor(ViewConst.COLOR_BG_DEFAULT));
        mCircleBgPaint.setAntiAlias(true);
        mCircleBgPaint.setStyle(Paint.Style.STROKE);
        mCircleBgPaint.setStrokeCap(Paint.Cap.ROUND);
        mCircleBgPaint.setStrokeWidth(mLineWidth);

        // Copied from the background paint so it keeps the stroke style, round cap and width, and
        // only the color differs.
        mCircleForegroundPaint = new Paint(mCircleBgPaint);
        mCircleForegroundPaint.setColor(Color.parseColor(mLineColor));

        mThumbPaint = new Paint();
        mThumbPaint.setAntiAlias(true);
        mThumbPaint.setColor(Color.parseColor(mLineColor));

        mCirclePointArr = getCircleCenterCoordinate(mWidth);

        layY=mCirclePointArr[1] + 72;

        // With the defaults this square spans y 40..540 around a centre at y 290.
        mDrawRect = new RectF(mCirclePointArr[0] - mRadius, mCirclePointArr[1] - mRadius,
                mCirclePointArr[0] + mRadius, mCirclePointArr[1] + mRadius);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(45);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setAlpha(230);

        mTextMinMaxPaint = new Paint();
        mTextMinMaxPaint.setAntiAlias(true);
        mTextMinMaxPaint.setTextSize(40);
        mTextMinMaxPaint.setTextAlign(Paint.Align.CENTER);
        mTextMinMaxPaint.setColor(Color.BLACK);
        mTextMinMaxPaint.setAlpha(230);

        mBtnPaint=new Paint();
        mBtnPaint.setAntiAlias(true);

        mDecreaseBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.sns_decrease_tem);
        mDecreaseGrayBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.sns_decrease_gray);
        mDecreaseIconWidth=mDecreaseBitmap.getWidth();
        mDecreaseIconHeight=mDecreaseBitmap.getHeight();

        mIncreaseBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.sns_increase_tem);
        mIncreaseGrayBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.sns_increase_gray);
        mIncreaseIconWidth = mIncreaseBitmap.getWidth();
        mIncreaseIconHeight = mIncreaseBitmap.getHeight();

        // Places the minus icon centred horizontally on the left end of the horizontal diameter
        // (cx - r).
        mDecreaseIconLeft=mCirclePointArr[0]-mRadius-mIncreaseIconWidth*0.5f;
        mDecreaseIconTop=mCirclePointArr[1]+mIconRadius+ViewConst.DISTANCE_TOP_BTN_DEFAULT;

        // Point at the far end of the arc; only its y is used, to derive mIncreaseIconTop, which
        // onDraw uses for the description text baseline.
        double[] points = getSlidingBlock(mMaxAngle);
        mIncreaseIconLeft=mCirclePointArr[0]+mRadius-mIncreaseIconWidth*0.5f;
        mIncreaseIconTop=(float) (points[1]+mIconRadius+ViewConst.DISTANCE_TOP_BTN_DEFAULT);

    }

    private void initDefaultData(Context context) {
        //默认屏幕宽度
        this.mWidth = ScreenUtils.getScreenWidth(context);
        // The default values are used as raw pixels with no density scaling.
        this.mRadius = ViewConst.RADIUS_DEFAULT;
        this.mIconRadius=ViewConst.WIDTH_STROKE_DEFAULT;
        this.mLineWidth=ViewConst.WIDTH_STROKE_DEFAULT;
        this.mMaxAngle=ViewConst.ANGEL_BG_DEFAULT;
        this.mLineColor=ViewConst.COLOR_DEFAULT;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch coordinates are truncated to whole pixels before the hit tests and angle maths.
        int xTouchPoint = (int) event.getX();
        int yTouchPoint = (int) event.getY();
        LogX.easyD(TAG, "onTouchEvent | action:" + event.getAction() + ",mIsTouchOnArc:" + mIsTouchOnArc);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Button hits are checked before the arc and take the gesture even when canEdit is
                // false, but the click only fires on UP when editing is enabled.
                if (isValidDecreasePress(xTouchPoint, yTouchPoint)) {
                    mIsTouchOnDecrease=true;
                    return true;
                }
                if (isValidIncreasePress(xTouchPoint, yTouchPoint)) {
                    mIsTouchOnIncrease=true;
                    return true;
                }
                // The arc is only grabbed while editing is enabled; the thumb jumps to the touched
                // angle at once.
                if (isTouchArc(xTouchPoint, yTouchPoint) && canEdit) {
                    mIsTouchOnArc = true;
                    updateCurrentAngle(xTouchPoint, yTouchPoint);
                    if (getParent() != null) {
                        // Keeps a scrolling parent from taking over the drag once the finger is on
                        // the arc.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (changeListener != null && needCircle) {
                        changeListener.onSeekBarDown(mCurrentAngle);
                    }
                    return true;
                }
                // Not consuming DOWN means this view gets no further events for that gesture.
                return false;
            case MotionEvent.ACTION_MOVE:
                // Only a drag that began on the arc moves the angle; finger movement that started
                // elsewhere is ignored.
                if (mIsTouchOnArc && canEdit) {
                    updateCurrentAngle(xTouchPoint, yTouchPoint);
                    if (changeListener != null && needCircle) {
                        changeListener.onSeekBarMove(mCurrentAngle);
                    }
                }
                //必须重置，否则调用onDraw方法重新画的时候，旧的图形依然在
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A click fires on UP wherever the finger ends. It reports the angle
                // unchanged; the caller decides the step.
                if (mIsTouchOnArc && canEdit) {
                    // ACTION_CANCEL also reaches this branch, so an interrupted drag still ends
                    // with onSeekBarUp and the last angle.
                    if (changeListener != null && needCircle) {
                        changeListener.onSeekBarUp(mCurrentAngle);
                    }
                } else if(mIsTouchOnDecrease&& canEdit && event.getAction() == MotionEvent.ACTION_UP){
                    if (mCurrentAngle>=0 && changeListener != null && needCircle) {
                        LogX.easyD(TAG, "onClickDecrease");
                        changeListener.onClickDecrease(mCurrentAngle);
                    }
                }else if(mIsTouchOnIncrease&& canEdit && event.getAction() == MotionEvent.ACTION_UP){
                    if (mCurrentAngle<=mMaxAngle&& changeListener != null && needCircle) {
                        LogX.easyD(TAG, "onClickIncrease");
                        changeListener.onClickIncrease(mCurrentAngle);
                    }
                }
                // Clearing all three flags means the next gesture must hit a target again on DOWN.
                mIsTouchOnArc = false;
                mIsTouchOnDecrease=false;
                mIsTouchOnIncrease=false;

                invalidate();
                break;
            default:
                invalidate();
                break;
        }
        // For MOVE, UP and CANCEL the result comes from View's default handling, not from the
        // branches above.
        return super.onTouchEvent(event);
    }

    /**
     * 描述：判断是否触摸到减号区域
     * <p>
     */
    private boolean isValidDecreasePress(float xTouchPoint, float yTouchPoint) {
        // Checks x across the minus icon's width, then y across its height, offset 60 px below
        // mDecreaseIconTop.
        boolean xValid = xTouchPoint >= mDecreaseIconLeft && xTouchPoint <= mDecreaseIconLeft + mDecreaseIconWidth;
        if (xValid) {
            return yTouchPoint >= mDecreaseIconTop + 60 && yTouchPoint <= mDecreaseIconTop + mDecreaseIconHeight + 60;
        }
        return false;
    }

    /**
     * The increase hit box matches where onDraw draws the icon (layY + 64).
     */
    private boolean isValidIncreasePress(float xTouchPoint, float yTouchPoint) {
        boolean xValid = xTouchPoint >= mIncreaseIconLeft && xTouchPoint <= mIncreaseIconLeft + mIncreaseIconWidth;
        if (xValid) {
            return yTouchPoint >= layY + 64 && yTouchPoint <= layY + 64 + mIncreaseIconHeight;
        }
        return false;
    }

    /**
     * 初步判断是否触摸到滑动按钮(并准备开始掉头)
     *
     * @param xTouchPoint
     * @param yTouchPoint
     * @return
     */
    private boolean isTouchArc(float xTouchPoint, float yTouchPoint) {
        //外侧
        if(mMaxAngle<=180&&yTouchPoint>mCirclePointArr[1]+2*mLineWidth){
            // For arcs of 180° or less, touches more than two line widths below the centre are
            // rejected, since the arc never reaches there.
            return false;
        }
        //内侧
        double touchRadius = getTouchRadius(xTouchPoint, yTouchPoint);
        // Accepts a ring two line widths either side of the circle; defaults give distances from
        // 210 to 290 px.
        return touchRadius >= mRadius - 2 * mLineWidth && touchRadius <= mRadius + 2 * mLineWidth;
    }

    /**
     * 根据新的旋转角度更新数据
     *
     * @param xTouchPoint
     * @param yTouchPoint
     */
    private void updateCurrentAngle(float xTouchPoint, float yTouchPoint) {
        // Offsets from the centre in screen axes, where y grows downwards, so dy <= 0 is the upper
        // half.
        float xDiffVal = xTouchPoint - mCirclePointArr[0];
        float yDiffVal = yTouchPoint - mCirclePointArr[1];
        // 考虑到符合直觉的滑动角度范围就一直递增,否则在0度边界震荡和180度边界上10间的符合直觉的递增方向是不同的,而且速度肯定会变
        // 坐上第一象限
        if (xDiffVal >= 0 && yDiffVal <= 0 && lastQuadrant != 3 && lastAngle >= 0) {
            // Upper right: the angle from vertical plus 90. dx = 100, dy = -100 gives 45 + 90 =
            // 135°, the point getSlidingBlock maps back to the upper right.
            mCurrentAngle = (int) Math.toDegrees(Math.atan(xDiffVal / (-1 * yDiffVal)));
            mCurrentAngle = mCurrentAngle + 90;
            lastQuadrant = 1;
        }
        // 第二象限
        if (xDiffVal <= 0 && yDiffVal <= 0) {
            // Upper left: the angle above the horizontal, e.g. dx = -100, dy = -100 gives 45°.
            mCurrentAngle = (int) Math.toDegrees(Math.atan((-1 * yDiffVal) / (-1 * xDiffVal)));
            //考虑上次落点的位置，以避免在圆的左上区域及顶圆点 展示出别样的玩法
            if (lastAngle >= 270) {
                // Coming from 270° or more, the upper left is read as the top of the range rather
                // than a jump back to a small angle.
                mCurrentAngle = 359;
                lastQuadrant = 3;
            } else {
                lastQuadrant = 2;
            }
        }
        // 第三象限
        if (xDiffVal <= 0 && yDiffVal >= 0) {
            // Lower left gives 270 or more, e.g. dx = -100, dy = 100 gives 315°; if the last angle
            // was under 90 it is pinned to 0 instead, so dragging below the left end stays at the
            // start.
            mCurrentAngle = (int) Math.toDegrees(Math.atan((-1 * xDiffVal) / (yDiffVal)));
            mCurrentAngle = mCurrentAngle + 270;
            if (lastAngle < 90) {
                mCurrentAngle = 0;
                lastQuadrant = 2;
            } else {
                lastQuadrant = 3;
            }
        }
        // 第四象限
        if (xDiffVal >= 0 && yDiffVal >= 0 && lastQuadrant != 2 && lastAngle <= 359) {
            // Lower right gives 180 plus the angle below the horizontal, e.g. dx = 100, dy = 50
            // gives 26 + 180 = 206°, which the clamp below reduces to mMaxAngle. Axis points match
            // more than one branch; the last matching branch sets the value.
            mCurrentAngle = (int) Math.toDegrees(Math.atan(yDiffVal / xDiffVal));
            mCurrentAngle = mCurrentAngle + 180;
            lastQuadrant = 4;
        }
        // The upper bound is mMaxAngle; the only lower bound is the absolute value.
        mCurrentAngle = Math.abs(mCurrentAngle);
        if (mCurrentAngle > mMaxAngle) {
            mCurrentAngle = mMaxAngle;
        }
        // Stored so the next call can keep the drag on the side it was on.
        lastAngle = mCurrentAngle;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both arcs start at -180° (the left end) and sweep clockwise by a positive angle,
        // matching getSlidingBlock, so the foreground arc ends at the thumb.
        if (needCircle) {
            LogX.e(TAG,"mMaxAngle==:"+mMaxAngle);
            //此处由于是以圆心为原点的坐标系所以画笔开始的起点为屏幕的左侧
            //画背景弧线
            canvas.drawArc(mDrawRect, -180, mMaxAngle, false, mCircleBgPaint);
            //画前景弧线
            canvas.drawArc(mDrawRect, -180, mCurrentAngle, false, mCircleForegroundPaint);
            // The thumb is drawn only while editing is enabled; otherwise the gray button bitmaps
            // are shown.
            double[] slidingPoints = getSlidingBlock(mCurrentAngle);
            if (canEdit) {
                //画滑动的小圆
                canvas.drawCircle((float) slidingPoints[0], (float) slidingPoints[1], mIconRadius, mThumbPaint);

                // The icons are drawn at layY + 64, which the increase hit test also uses.
                if (mCurrentAngle <= 0) {
                    canvas.drawBitmap(mDecreaseBitmap, mDecreaseIconLeft, layY+64, mBtnPaint);
                } else {
                    canvas.drawBitmap(mDecreaseBitmap, mDecreaseIconLeft, layY+64, mBtnPaint);
                }

                if (mCurrentAngle >= mMaxAngle) {
                    canvas.drawBitmap(mIncreaseBitmap, mIncreaseIconLeft, layY+64, mBtnPaint);
                } else {
                    canvas.drawBitmap(mIncreaseBitmap, mIncreaseIconLeft, layY+64, mBtnPaint);
                }
            } else {
                if (mCurrentAngle <= 0) {
                    canvas.drawBitmap(mDecreaseGrayBitmap, mDecreaseIconLeft, layY+64, mBtnPaint);
                } else {
                    canvas.drawBitmap(mDecreaseGrayBitmap, mDecreaseIconLeft, layY+64, mBtnPaint);
                }
                if (mCurrentAngle >= mMaxAngle) {
                    canvas.drawBitmap(mIncreaseGrayBitmap, mIncreaseIconLeft, layY+64, mBtnPaint);
                } else {
                    canvas.drawBitmap(mIncreaseGrayBitmap, mIncreaseIconLeft, layY+64, mBtnPaint);
                }
            }
            LogX.e(TAG,"layY==:"+layY);
            // Labels are centred 40 px right of each icon's left edge, on the layY baseline.
            canvas.drawText(minValue,mDecreaseIconLeft+40,layY,mTextMinMaxPaint);
            canvas.drawText(maxValue,mIncreaseIconLeft+40,layY,mTextMinMaxPaint);

            if(mCirclePointArr == null){
                mCirclePointArr = getCircleCenterCoordinate(mWidth);
            }
        }
        // The description is centred on the circle's x and drawn even when needCircle is false.
        float textBaseY = mIncreaseIconTop + mDecreaseIconHeight;
        LogX.easyD(TAG,"onDraw | mDecreaseIconHeight/ 2:"+(mDecreaseIconHeight/ 2));
        canvas.drawText(mDescText,mCirclePointArr[0],textBaseY,mTextPaint);
    }

    /**
     * 手动设置当前滑动角度
     * @param currentAngle
     */
    public void updateAngel(float currentAngle){
        // No clamping here; the value is drawn as given and becomes the value reported by the next
        // touch callback.
        mCurrentAngle=currentAngle;
        this.invalidate();
    }

    public void setAngle(float angle){
        // Changing the sweep moves the plus icon's top, so the geometry is rebuilt.
        mMaxAngle=angle;
        initCanvasData();
        this.invalidate();
    }

    public void setCircularRadius(float radius){
        mRadius=radius;
        initCanvasData();
        this.invalidate();
    }

    public void setIconRadius(float radius){
        mIconRadius=radius;
        this.invalidate();
    }

    /**
     * 设置外弧的线条宽度
     *
     * @param lWidth
     */
    public void setLineWidth(float lWidth) {
        if (mCircleBgPaint == null || mCircleForegroundPaint == null) {
            return;
        }
        mLineWidth = lWidth;
        initCanvasData();
        this.invalidate();
    }


    public void setLineColor(String lColor) {
        try {
            if (mThumbPaint == null ||
                    mCircleForegroundPaint == null) {
                return;
            }
            // An unparseable color throws here before mLineColor is replaced; the catch below
            // swallows it.
            Color.parseColor(lColor);
            mLineColor = lColor;
            initCanvasData();
            this.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setDescText(String descText) {
        // Null or empty input becomes an empty string, so onDraw always has text to draw.
        mDescText = TextUtils.isEmpty(descText) ? "" : descText;
        initCanvasData();
        this.invalidate();
    }


    public void setChangeListener(OnProgressChangeListener listener) {
        changeListener = listener;
    }
    /**
     * Gates arc grabbing, dragging and button clicks, and selects normal or gray icons in onDraw.
     */
    private boolean canEdit=true;
    public void setEdit(boolean edit) {
        canEdit = edit;
    }

    public void setNeedCircle(boolean needWheel) {
        // The new value shows on the next redraw; no invalidate is issued here.
        this.needCircle = needWheel;
    }

    /**
     * Shown under the minus icon; takes effect on the next redraw.
     */
    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public interface ViewConst {
        /**
         * Pixel and degree defaults used by initDefaultData; the colors must be strings
         * Color.parseColor accepts.
         */
        int RADIUS_DEFAULT = 250;//半径
        float WIDTH_STROKE_DEFAULT = 20f;
        float ANGEL_BG_DEFAULT = 175f;
        float DISTANCE_TOP_BTN_DEFAULT = 48f;

        String COLOR_BG_DEFAULT = "#E7EBFB";
        String COLOR_DEFAULT = "#ffffff";
    }

    /**
     * Each callback receives mCurrentAngle in degrees, measured clockwise from the left end of the
     * arc.
     */
    public interface OnProgressChangeListener {
        void onSeekBarMove(float angle);

        void onSeekBarDown(float angle);

        void onSeekBarUp(float angle);

        void onClickDecrease(float angle);

        void onClickIncrease(float angle);
    }
}
