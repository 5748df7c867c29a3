/*
 * Draws a stepped slider: a baseline with evenly spaced tick marks and labels, plus a bitmap thumb
 * that rests only on a tick. refresh derives the number of segments from min, max and step, picks
 * the thumb bitmap and lays the ticks out across the screen width. The setters only store values,
 * so refresh must be called after them. A drag shifts the thumb by the finger's offset from the
 * touch-down point, and release snaps it to the nearest tick and reports the new scale through
 * OnSlideProgressListener. onDraw writes mSlideCurrentPx, which the touch code then reads for hit
 * testing and drag limits.
 */
package com.mivaro.smarthome.reactnativelibrary.seekbar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mivaro.smarthome.reactnativelibrary.R;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

public class ScaleSeekBar extends View {
    private final static String TAG = "ScaleSeekBar";

    private Paint mTvPaint;
    private Paint mLinePaint;
    private Paint mScalePaint;
    private Paint mSlideButtonPaint;
    /**
     * X of every tick in pixels, with index 0 at mLineStartPx; onActionUp snaps to these.
     */
    private List<Integer> mSlidePointXList;
    private int mScreenWidthPx;
    private int mLineStartPx;
    private int mLineEndPx;
    /**
     * Pixel gap between neighbouring ticks, set by calcLineSize.
     */
    private Integer mDividePx;
    private Integer mMinScale;
    private Integer mMaxScale;
    private Integer mStepSizeScale;
    /**
     * Number of segments; there are mDivide + 1 ticks and labels.
     */
    private Integer mDivide;
    /**
     * Finger offset during a drag, added to the thumb x in onDraw and reset to 0 on release.
     */
    private int mMovePx;
    /**
     * Thumb centre x for the current scale, recomputed in each onDraw.
     */
    private int mSlideCurrentPx;
    private float mDownX;
    private Integer mCurrentScale;
    private OnSlideProgressListener mListener;
    private Bitmap mSlideBp;
    private List<String> mScaleTextList;
    private String mUnit = "";
    private boolean mCanSlide = true;
    private boolean mIsDefaultScaleText;
    private SeekBarColor mThemeColor;

    public void setThemeColor(SeekBarColor seekBarColor) {
        this.mThemeColor = seekBarColor;
    }


    public enum SeekBarColor {
        BLUE, RED
    }

    private int[] mSlideRGBA;

    public void setSlideRGBA(int[] slideRGBA) {
        this.mSlideRGBA = slideRGBA;
    }

    public ScaleSeekBar(Context context) {
        this(context, null);
    }

    public ScaleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        mScreenWidthPx = getResources().getDisplayMetrics().widthPixels;
        initPaint();
        refresh();
    }

    private void initPaint() {
        // init Text paint
        mTvPaint = new Paint();
        mTvPaint.setColor(Color.parseColor(DefaultProgressParams.COLOR_TV));
        mTvPaint.setAntiAlias(true);
        mTvPaint.setTextAlign(Paint.Align.CENTER);
        mTvPaint.setStrokeWidth(dp2px(1));
        mTvPaint.setTextSize(sp2px(DefaultProgressParams.SIZE_SP_TV));

        // init Grounding Line paint
        mLinePaint = new Paint();
        int lineColor = Color.parseColor(DefaultProgressParams.LINE_COLOR);
        mLinePaint.setColor(lineColor);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(dp2px(DefaultProgressParams.LINE_DP_HEIGHT));

        // init Scale paint
        mScalePaint = new Paint();
        mScalePaint.setColor(Color.parseColor(DefaultProgressParams.SCALE_COLOR));
        mScalePaint.setAntiAlias(true);
        mScalePaint.setStrokeWidth(dp2px(DefaultProgressParams.LINE_DP_HEIGHT));

        // init Slide button paint
        mSlideButtonPaint = new Paint();
        mSlideButtonPaint.setColor(Color.RED);
        mSlideButtonPaint.setAntiAlias(true);
    }

    /**
     * Does nothing until min, max and step are all set. Step must be non-zero and max - min at
     * least step, since the segment count and the later modulo divide by these. 0 to 100 in steps
     * of 20 gives mDivide 5; integer division drops any remainder, so 0 to 90 in 20s gives 4
     * segments ending at 80.
     */
    public final void refresh() {
        if (!canRefresh()) {
            return;
        }
        mDivide = (mMaxScale - mMinScale) / mStepSizeScale; // 滑动条总长度分割为几段
        if (mCurrentScale == null || mCurrentScale < mMinScale || mCurrentScale > mMaxScale) { // 非法刻度重置为最小刻度
            mCurrentScale = mMinScale;
        }
        // Grey bitmap when disabled, red for the RED theme, otherwise the default; setEnable and
        // setThemeColor take effect only on the next refresh.
        int drawId = R.drawable.indicator_seekbar;
        if (!mCanSlide) {
            drawId = R.drawable.indicator_seekbar_gray;
        } else if (SeekBarColor.RED.equals(mThemeColor)) {
            drawId = R.drawable.indicator_seekbar_red;
        }
        mSlideBp = BitmapFactory.decodeResource(getResources(), drawId); // 滑块
        calcLineSize();
        invalidate();
    }

    public boolean canRefresh() {
        return mMinScale != null && mMaxScale != null && mStepSizeScale != null;
    }

    /**
     * Searches from 120 px upward for the smallest padding where the remaining width splits into
     * whole-pixel segments. Example: on a 1080 px screen with mDivide 5, padding 120 leaves 840
     * and 840 % 5 == 0, so the ticks are 168 px apart from 120 to 960. If no padding fits, the
     * previous line values stay.
     */
    private void calcLineSize() {
        mScreenWidthPx = getResources().getDisplayMetrics().widthPixels;
        // 计算有效完整平均分割的直线
        for (int padding = DefaultProgressParams.PADDING_LINE_MIN; padding < mScreenWidthPx / 2; padding++) {
            int lineWidthPx = mScreenWidthPx - (padding * 2);
            if (lineWidthPx % mDivide == 0) {
                mDividePx = lineWidthPx / mDivide;
                mLineStartPx = padding;
                mLineEndPx = mLineStartPx + lineWidthPx;
                break;
            }
        }
        mSlidePointXList = new ArrayList<>();
        // Supplied labels are used only when there is exactly one per tick. Otherwise they are
        // replaced with min + step * index + unit. Generated labels are stored back and rebuilt on
        // every refresh until new labels are supplied.
        boolean isUseDefaultTv = mIsDefaultScaleText || mScaleTextList == null || mScaleTextList.size() != mDivide + 1;
        if (isUseDefaultTv) {
            mScaleTextList = new ArrayList<>();
            mIsDefaultScaleText = true;
        }
        LogX.easyD(TAG, "calcLineSize | isUseDefaultText:" + isUseDefaultTv);
        // Generated labels read min + step * index plus the unit, e.g. 0%, 20% ... 100% for 0..100
        // in steps of 20 with unit "%".
        for (int index = 0; index <= mDivide; index++) {
            mSlidePointXList.add(mLineStartPx + (mDividePx * index));
            if (isUseDefaultTv) {
                mScaleTextList.add(String.valueOf(mMinScale + (mStepSizeScale * index)) + mUnit);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing until refresh has decoded a bitmap, which also means the tick positions
        // and labels exist.
        if (mMinScale == null || mMaxScale == null || mSlideBp == null) {
            return;
        }

        // 绘制平均总线
        canvas.drawLine(mLineStartPx, mSlideBp.getHeight() / 2, mLineEndPx, mSlideBp.getHeight() / 2, mLinePaint);

        // 绘制分隔刻度线和刻度值
        int startY = (mSlideBp.getHeight() / 2) - dp2px(DefaultProgressParams.SCALE_HEIGHT);
        // The baseline runs through half the bitmap height; tick marks rise SCALE_HEIGHT dp above
        // it, and label baselines sit at twice the bitmap height.
        for (int index = 0; index <= mDivide; index++) {
            // 平均分割
            canvas.drawLine(mLineStartPx + (mDividePx * index), startY, mLineStartPx + (mDividePx * index), mSlideBp.getHeight() / 2, mScalePaint);
            canvas.drawText(mScaleTextList.get(index), mLineStartPx + (mDividePx * index), Math.round(mSlideBp.getHeight() * 2), mTvPaint);
        }

        // 确定绘制的位置
        mSlideCurrentPx = mLineStartPx;
        int movePX = 0;
        // Integer division: with min 0, step 20 and a current scale of 50, the thumb goes to tick
        // 2, i.e. 120 + 2 * 168 = 456 in the example layout.
        mSlideCurrentPx += (mCurrentScale - mMinScale) / mStepSizeScale * mDividePx; // 动态绘制的滑动点
        movePX += mMovePx; // 手指滑动的偏移位置

        // 使滑块中心点指向当前圆心点
        float slideX = (mSlideCurrentPx + movePX) - (mSlideBp.getWidth() / 2);
        float slideY = 0;
        // The bitmap's left edge is shifted by half its width so its centre lands on the tick plus
        // the drag offset; its top is at y 0.
        canvas.drawBitmap(mSlideBp, slideX, slideY, mSlideButtonPaint);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, touches fall back to default View handling and the thumb does not move.
        if (!mCanSlide) {
            return super.onTouchEvent(event);
        }
        LogX.easyD(TAG, "onTouchEvent | action:" + event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                // A down outside the thumb's hit box returns false, so this view gets no more
                // events of that gesture.
                if (!isValidPress(mDownX, event.getY())) {
                    LogX.easyE(TAG, "onTouchEvent | is invalid press !~");
                    return false;
                }
                if (getParent() != null) {
                    // 拦截touch事件，防止当SeekBar嵌套与ViewPager或者ScrollView中时，事件被父控件拦截
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mListener != null) {
                    mListener.onProgressDown();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // The offset is measured from the down point, not the previous move. It is applied
                // only while the thumb centre stays between line start and end; otherwise the last
                // accepted offset remains. For example, a thumb at 456 dragged +600 would reach
                // 1056 > 960, so it stays where it was.
                int actionMoveX = Math.round(event.getX() - mDownX);
                if (mSlideCurrentPx + actionMoveX >= mLineStartPx && mSlideCurrentPx + actionMoveX <= mLineEndPx) {
                    mMovePx = actionMoveX;
                }
                if (mListener != null) {
                    mListener.onProgressMove();
                }
                invalidate();
                return true;
            // Up and cancel both snap; the fall-through into default only reaches the final return
            // true.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onActionUp();
            default:
                break;
        }
        return true;
    }

    /**
     * Finds the tick nearest the dragged thumb centre; the strict comparison keeps the earlier
     * tick on a tie. Example: 456 + 100 = 556 against ticks 120, 288, 456, 624 gives differences
     * 436, 268, 100, 68, so the index is 3 and the scale is 0 + 3 * 20 = 60.
     */
    private void onActionUp() {
        if (mSlidePointXList == null || mSlidePointXList.isEmpty()) {
            return;
        }
        int computeDiffPx = -1;
        int hitIndex = -1;
        for (int index = 0; index < mSlidePointXList.size(); index++) {
            Integer pointX = mSlidePointXList.get(index);
            if (pointX == null) { // 异常丢弃
                continue;
            }
            if (computeDiffPx < 0) {
                computeDiffPx = Math.abs((mSlideCurrentPx + mMovePx) - pointX);
                hitIndex = index;
                continue;
            }
            int tmpDiffPx = Math.abs((mSlideCurrentPx + mMovePx) - pointX);
            if (tmpDiffPx < computeDiffPx) {
                computeDiffPx = tmpDiffPx;
                hitIndex = index;
            }
        }
        // The offset is cleared because the new mCurrentScale already places the thumb; keeping it
        // would shift the next drawing.
        mMovePx = 0;
        mCurrentScale = mMinScale + (hitIndex * mStepSizeScale);
        if (mListener != null) {
            mListener.onProgressStop(mCurrentScale);
        }
        invalidate();
    }

    /**
     * The hit box is the thumb bitmap around mSlideCurrentPx, widened by 50 px on every side;
     * before the first onDraw, mSlideCurrentPx is still 0.
     */
    private boolean isValidPress(float px, float py) {
        if (mSlideBp == null) {
            return false;
        }
        final float BIAS_PX = 50;
        int startXPX = mSlideCurrentPx - (mSlideBp.getWidth() / 2);
        int endXPX = mSlideCurrentPx + (mSlideBp.getWidth() / 2);
        float startX = startXPX - BIAS_PX;
        float endX = endXPX + BIAS_PX;
        float startY = -BIAS_PX;
        float endY = mSlideBp.getHeight() + BIAS_PX;
        return px >= startX && px <= endX && py >= startY && py <= endY;
    }

    /**
     * Rounds by adding 0.5 before truncating; sp2px adds the same 0.5 but keeps the float.
     */
    private int dp2px(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private float sp2px(int sp) {
        return sp * getResources().getDisplayMetrics().scaledDensity + 0.5f;
    }

    /**
     * These setters only store values; call refresh afterwards to rebuild the ticks, labels and
     * thumb bitmap.
     */
    public void setMinScale(int scale) {
        mMinScale = scale;
    }

    public void setMaxScale(int scale) {
        mMaxScale = scale;
    }

    public void setStepSize(int size) {
        mStepSizeScale = size;
    }

    public void setCurrentScale(int scale) {
        mCurrentScale = scale;
    }

    public void setOnSlideProgressListener(OnSlideProgressListener listener) {
        this.mListener = listener;
    }

    public void setUnit(String unit) {
        this.mUnit = unit;
    }

    /**
     * Marks the list as supplied; calcLineSize uses it only if it has exactly one entry per tick.
     */
    public void setScaleTextList(List<String> values) {
        this.mScaleTextList = values;
        this.mIsDefaultScaleText = false;
    }

    public void setEnable(boolean enable) {
        this.mCanSlide = enable;
    }

    /**
     * Called in gesture order: onProgressDown on an accepted touch-down, onProgressMove on each
     * move, and onProgressStop with the snapped scale on up or cancel.
     */
    public interface OnSlideProgressListener {
        void onProgressMove();

        void onProgressStop(int scale);

        void onProgressDown();
    }

    /**
     * Layout and colour defaults. PADDING_LINE_MIN is in raw pixels, while the sizes passed
     * through dp2px or sp2px are in dp or sp.
     */
    public static class DefaultProgressParams {
        private static final Integer DEFAULT_MIN_SCALE = 0;
        private static final Integer DEFAULT_MAX_SCALE = 100;
        private static final Integer DEFAULT_STEP_SIZE = 20;

        private static final int WIDTH_TV_PX = 20; // 刻度文本占用宽度
        private static final int SIZE_SP_TV = 11;
        private static final int LINE_DP_HEIGHT = 1; // 底线高度
        private static final int PADDING_LINE_MIN = 120;
        private static final int PADDING_DP_LINE_HORIZONTAL = 25; // 底线左右距离
        private static final int SCALE_HEIGHT = 3;

        private static final String COLOR_TV = "#999999";
        private static final String LINE_COLOR = "#CCCCCC";
        private static final String SCALE_COLOR = "#CCCCCC";

        private DefaultProgressParams() {
        }
    }
}
