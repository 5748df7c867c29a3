/*
 * Draws a circular slider: a full ring in a solid color, a gradient arc over it that starts at the
 * lower left and sweeps clockwise by mMaxAngle degrees, and a round thumb on the ring.
 * updateCurrentAngle turns each touch into a whole-degree angle, and OnProgressChangeListener
 * reports it on down, move and up. The setters for radius, line width, color, sweep, width and
 * height all pass through initCanvasData, which rebuilds the paints and the bounding rectangle
 * before the view is invalidated. Angles here run clockwise on screen from the left: 0 is left, 90
 * top, 180 right and 270 bottom, so the default 315 is the lower left, where the arc begins.
 */
package com.mivaro.smarthome.reactnativelibrary.seekbar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ScreenUtils;

public class SNSNewCustomSeekBar extends View {

    private static final String TAG = "SNSCustomSeekBar1";
    /**
     * 圆周上圆心坐标数组
     */
    private float[] mCirclePointArr;

    /**
     * Thumb angle that onDraw draws and the listener receives; it starts at 315, the arc's start
     * point.
     */
    private float mCurrentAngle = 315;
    /**
     * Candidate angle from the latest touch; it is copied into mCurrentAngle only when the touch
     * is near the thumb.
     */
    private float mCurrentAngleTp = 315;

    private OnProgressChangeListener changeListener;

    /**
     * Thumb position used for the proximity test and the gap clamp in updateCurrentAngle; both
     * updateCurrentAngle and updateAngel keep it equal to mCurrentAngle.
     */
    private float lastAngle = 315;

    private Paint mCircleBgPaint;

    private Paint mCircleForegroundPaint;

    /**
     * 画笔
     */
    private Paint mThumbPaint;
    /**
     * Inner ring of the thumb, drawn just inside the shadowed outer ring.
     */
    private Paint mThumbPaint1;

    /**
     * Set when ACTION_DOWN is accepted, so ACTION_UP or ACTION_CANCEL report onSeekBarUp only for
     * gestures that began on the control.
     */
    private boolean mIsTouchOnArc;

    /**
     * 控件宽
     */
    private float mWidth;
    /**
     * 控件高
     */
    private float mHeight;
    /**
     * 半径
     */
    private float mRadius;

    /**
     * Sweep of the gradient arc in degrees, measured clockwise from the 135 degree drawArc start.
     */
    private float mMaxAngle;
    /**
     * icon半径
     */
    private float mIconRadius;
    /**
     * 画笔宽度
     */
    private float mLineWidth;

    /**
     * 画笔颜色
     */
    private String mLineColor;

    /**
     * 象限  1：0-90度(0 <= x <= 90)  2：91-180（-180 <=x <=-90）
     * 3：181 - 270(-90  <= x <= 0)  4: 271 -360 （90<=x <=180）
     */
    private int lastQuadrant = 1;

    /**
     * 圆的边界
     */
    private RectF mDrawRect;

    /**
     * When false, onDraw draws nothing and no listener callbacks fire, but touches are still
     * consumed and the angle still follows the finger.
     */
    public void setNeedCircle(boolean needCircle) {
        this.needCircle = needCircle;
    }

    private boolean needCircle = true;
    private boolean canEdit = true;


    /**
     * Turns off touch acceptance on ACTION_DOWN and hides the thumb in onDraw; the caller must
     * invalidate for the thumb change to show.
     */
    public void setEdit(boolean isEdit) {
        this.canEdit = isEdit;
    }

    public SNSNewCustomSeekBar(Context context) {
        this(context, null);
    }

    public SNSNewCustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    /**
     * The center is half of each dimension, e.g. 1080 x 800 gives (540, 400).
     */
    private float[] getCircleCenterCoordinate(float width, float height) {
        float[] pointArr = new float[2];
        pointArr[0] = width / 2;
        pointArr[1] = height / 2;
        LogX.easyD(TAG, "getCircleCenterCoordinate | pointArr[0]:" + pointArr[0]
                + ",pointArr[1]:" + pointArr[1]);
        return pointArr;
    }

    /**
     * 计算円の、ポイントのXY座標
     *
     * @param slidingAngle
     * @return
     */
    private double[] getSlidingBlock(float slidingAngle) {
        double[] pointArray = new double[2];
        // Subtracting the cos and sin offsets from the center puts 0 degrees at the leftmost point
        // and 90 at the top; with radius 250, 315 degrees lands about 177 px left of the center
        // and 177 px below it.
        double x = mRadius * Math.cos(slidingAngle * Math.PI / 180);
        double y = mRadius * Math.sin(slidingAngle * Math.PI / 180);
        pointArray[0] = mCirclePointArr[0] - x;
        pointArray[1] = mCirclePointArr[1] - y;
        return pointArray;
    }

    /**
     * 计算当前点击位置跟圆心距离(大圆)
     *
     * @param x
     * @param y
     * @return
     */
    private double getTouchRadius(float x, float y) {

        return Math.hypot(x - mCirclePointArr[0], y - mCirclePointArr[1]);
    }

    /**
     * 计算当前点击位置跟圆心距离(小圆)
     *
     * @param x
     * @param y
     * @return
     */
    private double getTouchSmallRadius(float x, float y) {
        // Distance from the touch to the thumb center at lastAngle, which decides whether a move
        // drags the thumb.
        double[] pointArray = getSlidingBlock(lastAngle);
        return Math.hypot(x - (float) pointArray[0], y - (float) pointArray[1]);
    }

    private void init(Context context) {
        if (mCirclePointArr == null) {
            // mWidth and mHeight are still 0 here, so this center is (0, 0); initCanvasData
            // replaces it right after.
            mCirclePointArr = getCircleCenterCoordinate(mWidth, mHeight);
        }
        initDefaultData(context);
        initCanvasData();
    }

    private void initCanvasData() {

        mCircleBgPaint = new Paint();
        mCircleBgPaint.setAntiAlias(true);
        mCircleBgPaint.setStyle(Paint.Style.STROKE);//空心
        mCircleBgPaint.setStrokeCap(Paint.Cap.ROUND);
        mCircleBgPaint.setStrokeWidth(mLineWidth);

        // Copied before the shader is set, so the full ring keeps a solid color and only
        // mCircleBgPaint gets the gradient; the copy also carries the round cap and the stroke
        // width.
        mCircleForegroundPaint = new Paint(mCircleBgPaint);
        mCircleForegroundPaint.setColor(Color.parseColor(mLineColor));


        //设置渐变颜色
        int mColors[] = new int[]{0xffffbe53, 0xffffffff, 0xffffffff, 0xff9ad8ff}; // 线条颜色

        // Recomputed on every call, so setWidth and setHeight move both the gradient origin and
        // the drawing rectangle.
        mCirclePointArr = getCircleCenterCoordinate(mWidth, mHeight);
        SweepGradient sweepGradient = new SweepGradient(mCirclePointArr[0], mCirclePointArr[1], mColors, new float[]{0.0f, 0.5f, 0.65f, 1f});//渐变
        Matrix mRotateMatrix = new Matrix();
        // Rotating 90 degrees about the center moves the gradient's start from the right side to
        // the bottom, so the arc, which starts at 135 in drawArc terms, begins 45 degrees (0.125)
        // into the gradient.
        mRotateMatrix.setRotate(90, mCirclePointArr[0], mCirclePointArr[1]);
        sweepGradient.setLocalMatrix(mRotateMatrix);


        mCircleBgPaint.setShader(sweepGradient);


        mThumbPaint = new Paint();
        mThumbPaint.setAntiAlias(true);
        mThumbPaint.setColor(Color.parseColor("#00000000"));
        mThumbPaint.setStrokeWidth(2);
        mThumbPaint.setStyle(Paint.Style.STROKE);//空心
        // The outer thumb ring casts a soft shadow of radius 3.
        mThumbPaint.setShadowLayer(3, 0, 0, Color.parseColor("#66888888"));

        mThumbPaint1 = new Paint();
        mThumbPaint1.setAntiAlias(true);
        mThumbPaint1.setColor(Color.parseColor("#ffffff"));
        mThumbPaint1.setStrokeWidth(7);
        mThumbPaint1.setStyle(Paint.Style.STROKE);//空心


        // Square bounding the circle of mRadius, used by both drawArc calls; radius 250 around
        // (540, 400) gives left 290, top 150, right 790 and bottom 650.
        mDrawRect = new RectF(mCirclePointArr[0] - mRadius,
                mCirclePointArr[1] - mRadius,
                mCirclePointArr[0] + mRadius,
                mCirclePointArr[1] + mRadius);
    }

    private void initDefaultData(Context context) {
        // Width defaults to the full screen width while mHeight stays 0, so the center's y stays 0
        // until setHeight supplies a height.
        mWidth = ScreenUtils.getScreenWidth(context);
        /**半径默认值*/
        mRadius = ViewConst.RADIUS_DEFAULT;

        // Thumb radius in px; updateCurrentAngle accepts drags within mIconRadius + 60 of the
        // thumb.
        mIconRadius = 20;
        mLineWidth = ViewConst.WIDTH_STROKE_DEFAULT;
        /**最大角度*/
        mMaxAngle = ViewConst.ANGEL_BG_DEFAULT;

        mLineColor = ViewConst.COLOR_DEFAULT;
    }

    private boolean isTouchArc(float currentX, float currentY) {
        // t1 only feeds the log; the test accepts any point within mRadius + 80 of the center,
        // including the inside of the ring, e.g. up to 330 px with the default radius of 250.
        float t1 = mRadius - mLineWidth * 1;

        double t2 = getTouchRadius(currentX, currentY);
        Log.e(TAG, "isTouchArc: t1:" + t1 + "   t2:" + t2 + "   r:" + mRadius);
        return t2 <= mRadius + 80;
    }

    private void updateCurrentAngle(float x, float y) {
        // Offsets from the center; screen y grows downward, so y1 <= 0 means the touch is at or
        // above the center.
        float x1 = x - mCirclePointArr[0];
        float y1 = y - mCirclePointArr[1];

        // Each quadrant maps onto the same clockwise-from-left scale as getSlidingBlock. The ifs
        // are not exclusive, so on an axis a later branch overwrites an earlier one. Every result
        // is truncated to whole degrees.
        if (x1 >= 0 && y1 <= 0) {
            // Upper right runs from 90 at the top to 180 at the right; e.g. x1 = 100, y1 = -100
            // gives atan(1) = 45, so 135.
            mCurrentAngleTp = (int) Math.toDegrees(Math.atan(x1 / (y1 * -1))) + 90;
            lastQuadrant = 1;
            Log.e(TAG, "xxxxxx1:" + mCurrentAngleTp);

        }
        if (x1 <= 0 && y1 <= 0) {
            float x2 = x1 * -1;
            float y2 = y1 * -1;
            // Upper left runs from 0 at the left to 90 at the top; e.g. x1 = -100, y1 = -50 gives
            // atan(0.5), truncated to 26.
            double tan = Math.atan(y2 / x2);
            mCurrentAngleTp = (int) Math.toDegrees(tan);
            if (x2 == 0) {
                mCurrentAngleTp = 90;
            }
            Log.e(TAG, "xxxxxx2:" + mCurrentAngleTp + " " + x1 + " " + y1 + " " + x2 + " " + y2 + "  " + tan);

        }
        if (x1 <= 0 && y1 >= 0) {
            float x2 = x1 * -1;
            // Lower left runs from 270 at the bottom toward 360 at the left; e.g. x1 = -100, y1 =
            // 100 gives 45 + 270 = 315, the arc's start.
            double tan = Math.atan(x2 / y1);
            mCurrentAngleTp = (int) Math.toDegrees(tan) + 270;
            Log.e(TAG, "xxxxxx3:" + mCurrentAngleTp + " " + x1 + " " + y1 + " " + x2 + " " + y1 + " tan: " + Math.toDegrees(tan) + "  " + tan);
        }

        if (x1 >= 0 && y1 >= 0) {
            // Lower right runs from 180 at the right to 270 at the bottom; e.g. x1 = 100, y1 = 100
            // gives 225.
            mCurrentAngleTp = (int) Math.toDegrees(Math.atan(y1 / x1)) + 180;
        }
        Log.e(TAG, "xxxxxx:" + mCurrentAngleTp);

        // 计算当前点击位置跟滑块距离，足够近时才更新角度

        if (getTouchSmallRadius(x, y) <= mIconRadius + 60) {
            // This branch runs only when the touch is within mIconRadius + 60 of the thumb (80 px
            // by default), so a distant touch leaves the angle unchanged. Angles strictly between
            // 225 and 315 lie in the bottom gap, and a touch there snaps to the end the thumb came
            // from. For example, lastAngle 220 with a touch giving 270 yields 225, and lastAngle
            // 330 yields 315.
            if (mCurrentAngleTp > 225 && mCurrentAngleTp < 315) {
                if (lastAngle >= 180 && lastAngle <= 225) {
                    mCurrentAngleTp = 225;
                } else if (lastAngle <= 360 && lastAngle >= 315) {
                    mCurrentAngleTp = 315;
                }
            }
            // lastAngle follows the new angle so that the next move's proximity test is measured
            // from here.
            mCurrentAngle = mCurrentAngleTp;
            lastAngle = mCurrentAngle;
            if (lastAngle < 0) {
                lastAngle = 360;
            }
        }

    }

    /**
     * 绘制圆
     *
     * @param canvas
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!needCircle) {
            return;
        }
        LogX.e(TAG, "mMaxAngle==:" + mMaxAngle);
        // The full ring is drawn first, then the gradient arc on top of it from 135 degrees
        // clockwise by mMaxAngle; both use mDrawRect.
        canvas.drawArc(mDrawRect, -180, 360, false, mCircleForegroundPaint);
        canvas.drawArc(mDrawRect, 135, mMaxAngle, false, mCircleBgPaint);
        //计算动点运动轨迹，必须在线条画的圆内
        double[] slidingBlock = getSlidingBlock(mCurrentAngle);
        // The thumb is drawn only while editing is allowed; the ring and the arc stay visible
        // either way.
        if (canEdit) {
            //draw icon
            canvas.drawCircle((float) slidingBlock[0], (float) slidingBlock[1], mIconRadius, mThumbPaint);
            // The inner ring sits 2 px inside the shadowed outer ring, at the same center.
            canvas.drawCircle((float) slidingBlock[0], (float) slidingBlock[1], mIconRadius - 2, mThumbPaint1);

        }


        if (mCirclePointArr == null) {
            mCirclePointArr = getCircleCenterCoordinate(mWidth, mHeight);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are truncated to whole pixels before the angle math.
        int x = (int) event.getX();
        int y = (int) event.getY();
        LogX.easyD(TAG, "onTouchEvent | action:" + event.getAction() + ",mIsTouchOnArc:" + mIsTouchOnArc);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true is what makes the view receive the later MOVE and UP events. A
                // down outside the area, or while editing is off, returns false and skips
                // invalidate.
                if (isTouchArc(x, y) && canEdit) {
                    mIsTouchOnArc = true;
                    if (getParent() != null) {
                        // Stops a scrolling parent from taking over the drag.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }

                    if (changeListener != null && needCircle) {
                        changeListener.onSeekBarDown(mCurrentAngle);
                    }
                    return true;
                }
                return false;

            case MotionEvent.ACTION_MOVE:
                // The move callback fires with mCurrentAngle even when the touch was too far from
                // the thumb and the angle stayed the same.
                updateCurrentAngle(x, y);
                if (changeListener != null && needCircle) {
                    changeListener.onSeekBarMove(mCurrentAngle);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The up callback needs an accepted down, and the flag is cleared whether or not
                // it fires.
                if (mIsTouchOnArc && canEdit) {
                    if (changeListener != null && needCircle) {
                        changeListener.onSeekBarUp(mCurrentAngle);
                    }
                }
                mIsTouchOnArc = false;
                break;
        }
        invalidate();
        return super.onTouchEvent(event);
    }


    /**
     * Also resets lastAngle, so the next drag's proximity test starts from the new thumb position;
     * the angle is not clamped.
     */
    public void updateAngel(float angle) {
        mCurrentAngle = angle;
        lastAngle = angle;
        invalidate();
    }

    /**
     * 设置圆半径
     *
     * @param circularRadius
     */
    public void setCircularRadius(float circularRadius) {
        // Rebuilds mDrawRect for the new radius; the thumb follows because getSlidingBlock reads
        // mRadius at draw time.
        mRadius = circularRadius;
        initCanvasData();
        invalidate();
    }

    /**
     * 设置线宽
     *
     * @param lineWidth
     */
    public void setLineWidth(float lineWidth) {
        // The new width is applied only once the paints exist, and it reaches the strokes when
        // initCanvasData rebuilds them.
        if (mCircleBgPaint != null && mCircleForegroundPaint != null) {
            mLineWidth = lineWidth;
            initCanvasData();
            invalidate();
        }

    }

    public void setLineColor(String lineColor) {
        if (mThumbPaint != null && mCircleForegroundPaint != null) {
            try {
                // An unparseable string throws here and is caught, so the previous color stays in
                // place.
                Color.parseColor(lineColor);
                mLineColor = lineColor;
                initCanvasData();
                invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    public void setIconRadius(float iconRadius) {
        // No paint depends on the icon radius, so a redraw is enough; the new radius also changes
        // the drag distance allowed in updateCurrentAngle.
        mIconRadius = iconRadius;
        invalidate();
    }

    /**
     * 设置最大角度
     *
     * @param angle
     */
    public void setAngle(float angle) {
        mMaxAngle = angle;
        initCanvasData();
        invalidate();
    }

    /**
     * 设置视图宽度
     *
     * @param width
     */
    public void setWidth(float width) {
        // Width and height place the circle center at half of each, so both setters rebuild the
        // gradient and the rectangle.
        mWidth = width;
        initCanvasData();
        invalidate();
    }

    /**
     * 设置视图高度
     *
     * @param height
     */
    public void setHeight(float height) {
        mHeight = height;
        initCanvasData();
        invalidate();
    }

    public void setChangeListener(OnProgressChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Callbacks receive the thumb angle on the clockwise-from-left scale, not a value;
     * SNSNewSeekBar converts it.
     */
    public interface OnProgressChangeListener {
        void onSeekBarDown(float currentAngle);

        void onSeekBarMove(float currentAngle);

        void onSeekBarUp(float currentAngle);
    }

    /**
     * Defaults read by initDefaultData; the drawing code uses the sizes as raw pixels.
     */
    public interface ViewConst {
        public int RADIUS_DEFAULT = 250;//半径
        public float DISTANCE_TOP_BTN_DEFAULT = 48;

        public float WIDTH_STROKE_DEFAULT = 20;//线的宽度

        public float ANGEL_BG_DEFAULT = 175;//角度

        public String COLOR_BG_DEFAULT = "#D8E3F0";
        public String COLOR_DEFAULT = "#D8E3F0";

    }
}
