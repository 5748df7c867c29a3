/*
 * Draws a square record button whose look follows a LoadState set from outside: a base circle, a
 * centre circle, and either a two-line prompt or a recording label with a progress arc.
 * setLoadState and setAngle only store their values and call invalidate, and onDraw then picks the
 * routine for the current state. The routines share mCenterCircleRadio, rewriting it to 75 or 45
 * dp before drawing.
 */
package com.mivaro.biucamera.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.mivaro.biucamera.R;
import com.garlaza.utils.ScreenUtil;

public class RecordShowView extends View {
    private Paint mBottomCirclePaint;
    private Paint mCenterCirclePaint;
    /**
     * Base circle radius, 90 dp; the outer edge of the progress ring lines up with it.
     */
    private float mBottomCircleRadio;
    /**
     * Rewritten for each state before drawing: 75 dp for NO_START and INTERRUPT, 45 dp for
     * LOADING.
     */
    private float mCenterCircleRadio;
    private Paint mMoveCirclePaint;
    /**
     * Ring stroke width, also used as the inset of the arc bounds.
     */
    private float mMovePaintStrokeWidth;
    //默认顶部显示的文字
    private String mDrawTopText = "请点击下方";
    //默认底部显示的文字
    private String mDrawBottomText = "开始录音";
    private String mDrawCenterText = "录音中";
    /**
     * Start angle and sweep in degrees for drawArc, measured after the rotation in onDrawMoveRing,
     * so 0 means straight up.
     */
    private int mStarAngle = 0;
    private int mCurrentAngle = 0;
    private Paint mTopTextPaint;
    private Context mContext;

    //录音按钮的几种状态:未开始、录音中、录音结束,以及中断录音
    public enum LoadState {
        NO_START, LOADING, INTERRUPT, END
        // 0            1         2          3
    }

    /**
     * Null until setLoadState is called; onDraw then treats it as NO_START.
     */
    private LoadState mLoadState;

    public RecordShowView(Context context) {
        this(context, null);
    }

    public RecordShowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordShowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initPaint();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        mBottomCircleRadio = ScreenUtil.dp2Px(mContext, 90);
        mCenterCircleRadio = ScreenUtil.dp2Px(mContext, 75);
        // Set before initMoveCirclePaint because that method reads it for the stroke width;
        // setting it later would leave the stroke width at 0.
        mMovePaintStrokeWidth = ScreenUtil.dp2Px(mContext, 10);

        mBottomCirclePaint = initBottomCirclePaint();
        mCenterCirclePaint = initCenterCirclePaint();

        mTopTextPaint = initTopTextPaint();
        mMoveCirclePaint = initMoveCirclePaint();
    }

    private Paint getPaint() {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        return paint;

    }

    /**
     * 设置按钮动画的状态，外界可以设置。
     *
     * @param loadState
     */
    public void setLoadState(LoadState loadState) {
        this.mLoadState = loadState;
        this.invalidate();
    }

    public LoadState getLoadState() {
        return mLoadState;
    }


    /**
     * 初始化底部的画笔
     *
     * @return
     */
    private Paint initBottomCirclePaint() {
        Paint paint = getPaint();
        paint.setColor(getResources().getColor(R.color.bg_color_f2f2f2));
        return paint;
    }

    /**
     * 初始化中间按钮的画笔
     *
     * @return
     */
    private Paint initCenterCirclePaint() {
        Paint paint = getPaint();
        paint.setColor(getResources().getColor(R.color.white));
        return paint;
    }

    /**
     * 移动的圆环的画笔
     *
     * @return
     */
    private Paint initMoveCirclePaint() {
        Paint paint = getPaint();
        paint.setColor(getResources().getColor(R.color.color_f8EBF59));

        // STROKE makes drawArc draw a ring of the given width instead of a filled shape.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mMovePaintStrokeWidth);
        return paint;
    }

    /**
     * 中间文字的画笔
     *
     * @return
     */
    private Paint initTopTextPaint() {
        Paint paint = getPaint();
        paint.setColor(getResources().getColor(R.color.color_999999));
        float fontSize = ScreenUtil.sp2Px(mContext, 15);
        paint.setTextSize(fontSize);
        return paint;
    }

    /**
     * 设置移动的圆弧的角度，外界可调用
     *
     * @param startAngle
     * @param currentAngle
     */
    public void setAngle(int startAngle, int currentAngle) {
        mStarAngle = startAngle;
        mCurrentAngle = currentAngle;
        this.invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's specs and always reports a 190 dp square; every draw routine uses
        // the measured width for both x and y.
        setMeasuredDimension(ScreenUtil.dp2Px(mContext, 190), ScreenUtil.dp2Px(mContext, 190));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLoadState == null) {
            mLoadState = LoadState.NO_START;
        }
        // END matches none of these branches, so only super.onDraw runs and the view draws nothing
        // of its own.
        if (mLoadState == LoadState.NO_START) {
            state_No_Start(canvas);
        }

        if (mLoadState == LoadState.LOADING) {
            state_Loading(canvas);
        }

        if (mLoadState == LoadState.INTERRUPT) {
            state_Interrupt(canvas);
        }
    }

    /**
     * 状态为 NO_START 的时候 的draw 方法
     *
     * @param canvas
     */
    private void state_No_Start(Canvas canvas) {
        onDrawBottomCircle(canvas);

        // Reset because an earlier LOADING draw may have left the 45 dp radius in the shared
        // field.
        mCenterCircleRadio = ScreenUtil.dp2Px(mContext, 75);
        onDrawCenterCircle(canvas);
        onDrawText(canvas);
    }

    /**
     * 状体为 LOADING 的时候的draw 方法
     *
     * @param canvas
     */
    private void state_Loading(Canvas canvas) {
        onDrawBottomCircle(canvas);

        // Shrinks the centre circle, so the band from 45 to 80 dp shows the base circle between
        // the centre circle and the ring.
        mCenterCircleRadio = ScreenUtil.dp2Px(mContext, 45);
        onDrawCenterCircle(canvas);

        onDrawCenterText(canvas);
        // Drawn last because it rotates the canvas, which would shift anything drawn after it in
        // this pass.
        onDrawMoveRing(canvas);
    }

    /**
     * 状态为 INTERRUPT 时候的draw 方法
     *
     * @param canvas
     */
    private void state_Interrupt(Canvas canvas) {
        mCenterCircleRadio = ScreenUtil.dp2Px(mContext, 75);
        onDrawBottomCircle(canvas);
        onDrawCenterCircle(canvas);
        onDrawText(canvas);
    }

    /**
     * 绘制底部画笔
     */
    private void onDrawBottomCircle(Canvas canvas) {
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredWidth() / 2, mBottomCircleRadio, mBottomCirclePaint);
    }

    /**
     * 绘制中间按钮的画笔
     */
    private void onDrawCenterCircle(Canvas canvas) {
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredWidth() / 2, mCenterCircleRadio, mCenterCirclePaint);
    }

    /**
     * 录音中状态时绘制中间文字的方法
     *
     * @param canvas
     */
    private void onDrawCenterText(Canvas canvas) {
        Rect top_rect = new Rect();
        mTopTextPaint.getTextBounds(mDrawCenterText, 0, mDrawCenterText.length(), top_rect);
        Paint.FontMetricsInt fontMetrics = mTopTextPaint.getFontMetricsInt();
        // Centres the font's top-to-bottom box on getWidth()/2: with top -40 and bottom 10, 25 -
        // 10 = 15, so the baseline sits 15 px below centre.
        int baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom + getWidth() / 2;
        canvas.drawText(mDrawCenterText, getMeasuredWidth() / 2 - (top_rect.right - top_rect.left) / 2, baseline, mTopTextPaint);
    }

    /**
     * 绘制可移动的圆环
     *
     * @param canvas
     */
    private void onDrawMoveRing(Canvas canvas) {
        RectF rectF = new RectF();
        // Insetting by the stroke width on a 190 dp view gives a 170 dp oval; its 10 dp stroke
        // spans 80 to 90 dp from the centre, flush with the base circle.
        rectF.top = mMovePaintStrokeWidth;
        rectF.bottom = getMeasuredWidth() - mMovePaintStrokeWidth;
        rectF.left = mMovePaintStrokeWidth;
        rectF.right = getMeasuredWidth() - mMovePaintStrokeWidth;
        // Turns angle 0 from 3 o'clock to 12 o'clock, about the view centre.
        canvas.rotate(-90, getMeasuredWidth() / 2, getMeasuredWidth() / 2);
        canvas.drawArc(rectF, mStarAngle, mCurrentAngle, false, mMoveCirclePaint);
    }

    /**
     * 绘制文字
     *
     * @param canvas
     */
    private void onDrawText(Canvas canvas) {
        Rect top_rect = new Rect();
        mTopTextPaint.getTextBounds(mDrawTopText, 0, mDrawTopText.length(), top_rect);
        Paint.FontMetricsInt fontMetrics = mTopTextPaint.getFontMetricsInt();
        // The first line's baseline sits above centre by half the top text's bounds height plus
        // the centring offset; a bounds height of 30 and an offset of 15 give getWidth()/2 - 30.
        int baseline = getWidth() / 2 - (top_rect.bottom - top_rect.top) / 2 - ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
        canvas.drawText(mDrawTopText, getMeasuredWidth() / 2 - (top_rect.right - top_rect.left) / 2, baseline, mTopTextPaint);

        // Mirrors the first line below centre, for example getWidth()/2 + 30, and reuses
        // top_rect's height rather than bottom_rect's.
        baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom + getWidth() / 2 + (top_rect.bottom - top_rect.top) / 2;
        Rect bottom_rect = new Rect();
        mTopTextPaint.getTextBounds(mDrawBottomText, 0, mDrawBottomText.length(), bottom_rect);
        canvas.drawText(mDrawBottomText, getMeasuredWidth() / 2 - (bottom_rect.right - bottom_rect.left) / 2, baseline, mTopTextPaint);
    }
}
