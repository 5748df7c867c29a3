package com.mivaro.smarthome.reactnativelibrary.circleview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mivaro.smarthome.reactnativelibrary.R;
import com.mivaro.smarthome.utils.LogX;

public class CircularSeekbar extends View {
    private static final String TAG = CircularSeekbar.class.getSimpleName();
    private static int INVALID_PROGRESS_VALUE = -1;
    private final int mAngleOffset = -90;// 偏移
    private OnSeekArcChangeListener mOnSeekArcChangeListener;// 监听器
    private Paint mProgressPaint;// 画进度圆圈paint
    private Paint mProgressCirclePaint;// 画背景圆圈paint
    private int mMax = 100;// 最大值
    private int mProgress = 0;// 进度
    private int mProgressWidth = 4;// 进度条粗细
    private int mArcWidth = 2;// 进度条背景粗细
    private int mStartAngle = 0;// 起始角度
    private int mSweepAngle = 360;// 扫过角度
    private int mRotation = 0;// 旋转角度
    private boolean mRoundedEdges = false;// 两端半圆
    private boolean mTouchInside = true;// 手指在进度条里面
    private boolean mClockwise = true;// 顺时针
    private int mArcRadius = 0;// 圆弧半径
    private float mProgressSweep = 0;// 进度的角度
    private RectF mArcRect = new RectF();// 画圆弧的区域
    private Drawable mThumb;// 小圆点
    private int mThumbXPos;// 小圆点的x偏移
    private int mThumbYPos;// 小圆点的y偏移
    private int mTranslateX;// 中心x
    private int mTranslateY;// 中心y
    private double mTouchAngle;// 触摸角度
    private float mTouchIgnoreRadius;// 手指操作的最小半径（distance）
    private boolean isTouchEnable = true;
    private int mMinImageXPos;//小图的x位置
    private int mMinImageYPos;//小图的y位置

    public CircularSeekbar(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CircularSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, R.attr.seekArcStyle);
    }

    public CircularSeekbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    // 获取 progress
    private int getProgressForAngle(double angle) {
        // With mMax 100 and sweep 360, each degree is about 0.278, so 90 degrees rounds to 25.
        // Angles that map outside 0..mMax return -1 rather than being clamped.
        int touchProgress = (int) Math.round(valuePerDegree() * angle);

        touchProgress = (touchProgress < 0) ? INVALID_PROGRESS_VALUE : touchProgress;
        touchProgress = (touchProgress > mMax) ? INVALID_PROGRESS_VALUE : touchProgress;
        return touchProgress;
    }

    private double getTouchDegrees(float xPos, float yPos) {
        float x = xPos - mTranslateX;
        float y = yPos - mTranslateY;

        float w = mClockwise ? x : -x;
        // 弧度转角度计算
        double angle = Math.toDegrees(Math.atan2(y, w) + (Math.PI / 2)
                - Math.toRadians(mRotation));
        LogX.d(TAG, "angle=" + angle);

        // Only the upper-left quadrant comes out negative, e.g. -45 becomes 315.
        if (angle < 0) {
            angle = 360 + angle;
        }

        // subtract the start angle so the result is relative to the start of the arc
        angle -= mStartAngle;

        LogX.d(TAG, "angle2=" + angle);
        return angle;
    }

    private boolean ignoreTouch(float xPos, float yPos) {
        boolean ignore = false;
        float x = xPos - mTranslateX;
        float y = yPos - mTranslateY;

        float touchRadius = (float) Math.sqrt(((x * x) + (y * y)));

        // Touches count only inside a ring that starts at mTouchIgnoreRadius and ends 100 raw pixels
        // beyond the arc, not scaled by density.
        if (touchRadius < mTouchIgnoreRadius || touchRadius > mArcRadius + 100) {
            ignore = true;
        }
        return ignore;
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        Resources resources = getResources();
        float density = context.getResources().getDisplayMetrics().density;
        int defaultProgressColor = resources.getColor(android.R.color.holo_blue_light);
        int defaultProgressCircleColor = Color.parseColor("#ffffff");
        // Scaled to pixels before it serves as the attribute default, because getDimension already
        // returns pixels. At density 3, 4 becomes 12.
        mProgressWidth = (int) (mProgressWidth * density);
        if (attrs != null) {
            TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.AirSeekArcView, defStyle, 0);

            mThumb = styledAttrs.getDrawable(R.styleable.AirSeekArcView_thumb);
            // Bounds are a third of the intrinsic size each way around the origin, so the thumb is
            // drawn at two thirds of its size, centred where onDraw translates. A 30px drawable
            // becomes -10..10.
            if (mThumb != null) {
                int thumbHalfHeight = mThumb.getIntrinsicHeight() / 3;
                int thumbHalfWidth = mThumb.getIntrinsicWidth() / 3;
                mThumb.setBounds(-thumbHalfWidth, -thumbHalfHeight, thumbHalfWidth,
                        thumbHalfHeight);
            }

            mMax = styledAttrs.getInteger(R.styleable.AirSeekArcView_max, mMax);
            mProgress = styledAttrs.getInteger(R.styleable.AirSeekArcView_progress,
                    mProgress);
            mProgressWidth = (int) styledAttrs.getDimension(R.styleable.AirSeekArcView_progressWidth,
                    mProgressWidth);
            mArcWidth = (int) styledAttrs.getDimension(R.styleable.AirSeekArcView_arcWidth, mArcWidth);
            mStartAngle = styledAttrs.getInt(R.styleable.AirSeekArcView_startAngle, mStartAngle);
            mSweepAngle = styledAttrs.getInt(R.styleable.AirSeekArcView_sweepAngle, mSweepAngle);
            mRotation = styledAttrs.getInt(R.styleable.AirSeekArcView_rotation, mRotation);
            mRoundedEdges = styledAttrs.getBoolean(R.styleable.AirSeekArcView_roundEdges,
                    mRoundedEdges);
            mTouchInside = styledAttrs.getBoolean(R.styleable.AirSeekArcView_touchInside,
                    mTouchInside);
            mClockwise = styledAttrs.getBoolean(R.styleable.AirSeekArcView_clockwise,
                    mClockwise);
            defaultProgressColor = styledAttrs.getColor(R.styleable.AirSeekArcView_progressColor,
                    defaultProgressColor);
            styledAttrs.recycle();
        }

        mProgress = (mProgress > mMax) ? mMax : mProgress;
        mProgress = (mProgress < 0) ? 0 : mProgress;

        mSweepAngle = (mSweepAngle > 360) ? 360 : mSweepAngle;//根据游标范围初始化；
        mSweepAngle = (mSweepAngle < 0) ? 0 : mSweepAngle;

        // A start angle above 360 resets to 0 rather than being capped at 360.
        mStartAngle = (mStartAngle > 360) ? 0 : mStartAngle;// 开始角度超出范围时，从起点开始;
        mStartAngle = (mStartAngle < 0) ? 0 : mStartAngle;

        mProgressCirclePaint = new Paint();// 背景paint
        mProgressCirclePaint.setColor(defaultProgressCircleColor);// 背景颜色
        // Alpha 45 out of 255 leaves the background ring faint behind the progress arc.
        mProgressCirclePaint.setAlpha(45);// 透明度
        mProgressCirclePaint.setAntiAlias(true);
        mProgressCirclePaint.setStyle(Paint.Style.STROKE);// 画的线，不是实心
        mProgressCirclePaint.setStrokeWidth(mProgressWidth);// 设置笔画宽度

        mProgressPaint = new Paint();// 进度paint
        mProgressPaint.setColor(defaultProgressColor);// 進度颜色
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStyle(Paint.Style.STROKE);// 画的线，不是实心
        mProgressPaint.setStrokeWidth(mProgressWidth);// 设置笔画宽度
        if (mRoundedEdges) {
            // 两端半圆
            mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
            mProgressCirclePaint.setStrokeCap(Paint.Cap.ROUND);
        }
    }

    private void onProgressRefresh(int progress, boolean fromUser) {
        updateProgress(progress, fromUser);
    }

    private void onStartTrackingTouch() {
        if (mOnSeekArcChangeListener != null) {
            mOnSeekArcChangeListener.onStartTrackingTouch(this);
        }
    }

    private void onStopTrackingTouch() {
        if (mOnSeekArcChangeListener != null) {
            mOnSeekArcChangeListener.onStopTrackingTouch(this);
        }
    }

    private void updateOnTouch(MotionEvent event) {
        boolean ignore = ignoreTouch(event.getX(), event.getY());
        if (ignore) {
            return;
        }
        // 手动-》锁定事件分发
        getParent().requestDisallowInterceptTouchEvent(true);
        setPressed(true);
        mTouchAngle = getTouchDegrees(event.getX(), event.getY());
        LogX.d(TAG, "mTouchAngle=" + mTouchAngle);
        int progress = getProgressForAngle(mTouchAngle);
        LogX.d(TAG, "progress=" + progress);
        // 位置更新
        if (getProgress() != progress) {
            onProgressRefresh(progress, true);
        }
    }

    private void updateProgress(int progress, boolean fromUser) {

        if (progress == INVALID_PROGRESS_VALUE) {
            return;
        }

        int newProgress = (progress > mMax) ? mMax : progress;
        newProgress = (newProgress < 0) ? 0 : newProgress;
        mProgress = newProgress;

        if (mOnSeekArcChangeListener != null) {
            mOnSeekArcChangeListener.onProgressChanged(this, mProgress, fromUser);
        }
        // Progress maps linearly onto the sweep; the float cast keeps the division from truncating
        // to 0. Example: progress 50, mMax 100, sweep 360 gives 180 degrees.
        mProgressSweep = (float) mProgress / mMax * mSweepAngle;
        updateThumbPosition();
        invalidate();
    }

    //不通知监听器
    private void updateProgress1(int progress, boolean fromUser) {

        if (progress == INVALID_PROGRESS_VALUE) {
            return;
        }

        int newProgress = (progress > mMax) ? mMax : progress;
        newProgress = (newProgress < 0) ? 0 : newProgress;
        mProgress = newProgress;
        mProgressSweep = (float) mProgress / mMax * mSweepAngle;
        updateThumbPosition();
        invalidate();
    }

    // 实时跟新节点位置
    private void updateThumbPosition() {
        // The +90 pairs with the subtraction in onDraw's translate: the thumb lands at (centre x +
        // r·sin a, centre y − r·cos a). So a = 0 is 12 o'clock and a = 90 is 3 o'clock, matching
        // getTouchDegrees.
        int thumbAngle = (int) (mStartAngle + mProgressSweep + mRotation + 90);
        // mArcRadius stays 0 until onMeasure runs, so calls made before the first measure put the
        // thumb at the centre. onMeasure recomputes the position from mProgressSweep.
        mThumbXPos = (int) (mArcRadius * Math.cos(Math.toRadians(thumbAngle)));
        mThumbYPos = (int) (mArcRadius * Math.sin(Math.toRadians(thumbAngle)));
        String thumbAngleText = "thumbAngle===" + thumbAngle;
    }

    private float valuePerDegree() {
        return (float) mMax / mSweepAngle;
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        if (mThumb != null && mThumb.isStateful()) {
            int[] state = getDrawableState();
            mThumb.setState(state);
        }
        invalidate();
    }

    public int getArcRotation() {
        return mRotation;
    }

    public int getArcWidth() {
        return mArcWidth;
    }

    public int getProgress() {
        return mProgress;
    }

    public int getProgressWidth() {
        return mProgressWidth;
    }

    public int getStartAngle() {
        return mStartAngle;
    }

    public int getSweepAngle() {
        return mSweepAngle;
    }

    public int getmMax() {
        return mMax;
    }

    // 绘制进度区域
    @Override
    public void onDraw(Canvas canvas) {

        // The mirror stays in effect for everything drawn afterwards, the thumb included.
        if (!mClockwise) {
            canvas.scale(-1, 1, mArcRect.centerX(), mArcRect.centerY());
        }

        // Draw the arcs
        int arcStart = mStartAngle + mAngleOffset + mRotation;

        // Draw the progress
        canvas.drawArc(mArcRect, arcStart, mProgressSweep, false,
                mProgressPaint);

        // The background arc is fixed. It runs from 120 degrees (lower left) clockwise 300 degrees
        // to 60, leaving a 60-degree gap centred at the bottom whatever the start and sweep
        // attributes are.
        int start = -240;
        int end = 300;

        canvas.drawArc(mArcRect, start, end, false, mProgressCirclePaint);

        // 绘制小圆点
        canvas.save();
        canvas.translate(mTranslateX - mThumbXPos, mTranslateY - mThumbYPos);
        if (mThumb != null) {
            mThumb.draw(canvas);
        }
        canvas.restore();

        //小的静态图片位置
        canvas.save();
        canvas.translate(mTranslateX - mMinImageXPos + 2, mTranslateY - mMinImageYPos + 2);
        canvas.restore();

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int height = getDefaultSize(getSuggestedMinimumHeight(),
                heightMeasureSpec);
        final int width = getDefaultSize(getSuggestedMinimumWidth(),
                widthMeasureSpec);
        final int min = Math.min(width, height);
        float top = 0;
        float left = 0;
        int arcDiameter = 0;

        // 中心
        mTranslateX = (int) (width * 0.5f);
        mTranslateY = (int) (height * 0.5f);

        int arcStart = (int) mProgressSweep + mStartAngle + mRotation + 90;
        // Only left padding is subtracted. Example: 300x400 with padding 20 gives diameter 280,
        // radius 140 and rect left 10, top 60. Half the stroke width lies outside this rect.
        arcDiameter = min - getPaddingLeft();
        mArcRadius = arcDiameter / 2;
        top = height / 2 - (arcDiameter / 2);
        left = width / 2 - (arcDiameter / 2);
        mArcRect.set(left, top, left + arcDiameter, top + arcDiameter);

        // 小圆点的初始化
        mThumbXPos = (int) (mArcRadius * Math.cos(Math.toRadians(arcStart)));
        mThumbYPos = (int) (mArcRadius * Math.sin(Math.toRadians(arcStart)));
        //小图的初始化
        mMinImageXPos = (int) (mArcRadius * Math.cos(Math.toRadians(600.0)));
        mMinImageYPos = (int) (mArcRadius * Math.sin(Math.toRadians(600.0)));

        // Rerun on every measure because the ignore radius depends on the new mArcRadius.
        setTouchInSide(mTouchInside);//设置节点有效半径
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Sets the touch inside.
     *
     * @param isEnabled the new touch inside
     */
    public void setTouchInSide(boolean isEnabled) {
        int thumbHalfHeight = mThumb != null ? (int) mThumb.getIntrinsicHeight() / 2 : 0;
        int thumbHalfWidth = mThumb != null ? (int) mThumb.getIntrinsicWidth() / 2 : 0;
        mTouchInside = isEnabled;
        if (mTouchInside) {
            // 手指操作的最小半径（distance），手指的响应范围
            mTouchIgnoreRadius = (float) mArcRadius / 4;
        } else {
            // If the touch inside value is false, then set the inner circle
            // touch ignore radius to the arc radius, minus half the thumb size
            mTouchIgnoreRadius = mArcRadius - Math.min(thumbHalfWidth,
                    thumbHalfHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!isTouchEnable) {
            return false;
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    onStartTrackingTouch();
                    updateOnTouch(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    updateOnTouch(event);
                    break;
                case MotionEvent.ACTION_UP:
                    // 释放
                    getParent().requestDisallowInterceptTouchEvent(false);
                    LogX.d(TAG, "ACTION_UP");
                    onStopTrackingTouch();
                    setPressed(false);
                    break;
                // Cancel does not notify onStopTrackingTouch.
                case MotionEvent.ACTION_CANCEL:
                    // 释放
                    getParent().requestDisallowInterceptTouchEvent(false);
                    LogX.d(TAG, "ACTION_CANCEL");
                    setPressed(false);
                    break;
            }
            // Consumes every event, including ignored ones, so MOVE and UP keep arriving for the
            // same gesture.
            return true;
        }
    }

    /**
     * Sets the arc rotation.
     *
     * @param rotation the new arc rotation
     */
    public void setArcRotation(int rotation) {
        mRotation = rotation;
        updateThumbPosition();
    }

    /**
     * Sets the arc width.
     *
     * @param arcWidth the new arc width
     */
    public void setArcWidth(int arcWidth) {
        mArcWidth = arcWidth;
    }

    /**
     * Sets the clockwise.
     *
     * @param isClockwise the new clockwise
     */
    public void setClockwise(boolean isClockwise) {
        mClockwise = isClockwise;
    }

    /**
     * Sets the on seek arc change listener.
     *
     * @param l the new on seek arc change listener
     */
    public void setOnSeekArcChangeListener(OnSeekArcChangeListener l) {
        mOnSeekArcChangeListener = l;
    }

    /**
     * Sets the progress.
     *
     * @param progress the new progress
     */
    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    public void setProgress1(int progress) {
        updateProgress1(progress, false);
    }

    /**
     * Sets the progress width.
     *
     * @param progressWidth the new progress width
     */
    public void setProgressWidth(int progressWidth) {
        mProgressWidth = progressWidth;
        mProgressPaint.setStrokeWidth(progressWidth);
    }

    /**
     * Sets the rounded edges.
     *
     * @param isEnabled the new rounded edges
     */
    public void setRoundedEdges(boolean isEnabled) {
        mRoundedEdges = isEnabled;
        if (mRoundedEdges) {
            mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        } else {
            mProgressPaint.setStrokeCap(Paint.Cap.SQUARE);

        }
    }

    /**
     * Sets the start angle.
     *
     * @param startAngle the new start angle
     */
    public void setStartAngle(int startAngle) {
        mStartAngle = startAngle;
        updateThumbPosition();
    }

    /**
     * Sets the sweep angle.
     *
     * @param sweepAngle the new sweep angle
     */
    public void setSweepAngle(int sweepAngle) {
        mSweepAngle = sweepAngle;
        updateProgress1(mProgress, false);
    }

    public void setTouchEnable(boolean isEnable) {
        isTouchEnable = isEnable;
    }

    /**
     * A callback that notifies clients when the progress level has been changed. This includes
     * changes that were initiated by the user through a touch gesture.
     */
    public interface OnSeekArcChangeListener {

        /**
         * Notification that the progress level has changed. Clients can use the fromUser parameter
         * to distinguish user-initiated changes from those that occurred programmatically.
         *
         * @param seekArc  The SeekArc whose progress has changed
         * @param progress The current progress level. This will be in the range 0..max where max
         *                 is returned by {@link CircularSeekbar#getmMax()}.
         *                 (The default value for max is 100.)
         * @param fromUser True if the progress change was initiated by the user.
         */
        void onProgressChanged(CircularSeekbar seekArc, int progress, boolean fromUser);

        /**
         * Notification that the user has started a touch gesture.
         *
         * @param seekArc The SeekArc in which the touch gesture began
         */
        void onStartTrackingTouch(CircularSeekbar seekArc);

        /**
         * Notification that the user has finished a touch gesture.
         *
         * @param seekArc The SeekArc in which the touch gesture began
         */
        void onStopTrackingTouch(CircularSeekbar seekArc);
    }
}
