/*
 * Draws a 24-hour time ruler whose zero mark sits at the screen's horizontal center, with shaded
 * bars for recorded file spans, and lets the user drag it sideways. Timestamps are mapped to pixel
 * offsets within the local day by getPx, which drawing and jump both use. Dragging changes the
 * view's scroll position, and calcAndCallback turns that position back into seconds of the day for
 * the listener. mLastX carries the scroll position from one drag to the next, so it is updated on
 * touch release and after each jump.
 */
package com.mivaro.wjacamera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.mivaro.smarthome.utils.LogX;
import com.galsania.avlib.bean.TFRemoteFile;

import java.util.List;
import java.util.TimeZone;

/**
 * 24小时时间刻度尺，每小时6个刻度，可左右拖动
 */
public class WjaTimeRuler extends View {
    private static final String TAG = "WjaTimeRuler";
    /**
     * Used for tick lines and hour labels.
     */
    private Paint mScalePaint;
    /**
     * Fill for the file-span bars.
     */
    private Paint mColorPaint;
    /**
     * Half the screen width; the ruler's zero tick is drawn here, so the center line marks the
     * current scroll time.
     */
    private int mCenterX;
    private int mDragHeight;
    private int mTotalPx;
    private long mSecondPerPx;
    /**
     * Pixels between adjacent ticks. Each tick is 10 minutes.
     */
    private int mPxInterval;
    /**
     * X of the last ACTION_DOWN, the origin for the current drag delta.
     */
    private int mDownX;
    /**
     * Scroll position at the end of the previous drag or jump.
     */
    private int mLastX = 0;
    private OnRulerListener mListener;
    /**
     * 基准零点时间,计算时使用
     */
    private long mBaseZeroTimeSecond;
    private static final long SECOND_WHOLE_DAY = 24L * 60 * 60;

    private List<TFRemoteFile> mAreaList;

    public WjaTimeRuler(Context context) {
        this(context, null);
    }

    public WjaTimeRuler(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        // Taken from the display width, not the view width, so the layout is fixed once at
        // construction.
        mCenterX = widthPixels / 2;

        // 18 ticks (3 hours) span half the screen. For a 1080 px screen: center 540, interval 30,
        // total 30 * 144 = 4320 px for 24 hours.
        mPxInterval = mCenterX / 18;
        mTotalPx = mPxInterval * 144;

        mBaseZeroTimeSecond = 0;
        mSecondPerPx = SECOND_WHOLE_DAY / mTotalPx;
        initPaint();
    }

    private void initPaint() {
        mScalePaint = new Paint();
        mScalePaint.setColor(Color.parseColor("#ff666666"));
        mScalePaint.setAntiAlias(true);
        mScalePaint.setTextAlign(Paint.Align.CENTER);
        mScalePaint.setStrokeWidth(2);
        mScalePaint.setTextSize(30);

        mColorPaint = new Paint();
        mColorPaint.setColor(Color.parseColor("#4d4678ff"));
        mColorPaint.setAntiAlias(true);

    }

    /**
     * 绘制有视频的地方，蓝色彩条
     */
    private void drawVideoArea(Canvas canvas) {
        // Only called when the list is non-null and non-empty. Each span is offset by mCenterX,
        // like the ticks, so it scrolls with them.
        for (TFRemoteFile file : mAreaList) {
            if (file != null) {
                long startMillSecond = file.getStartTime();
                long startPx = getPx(startMillSecond);
                long endMillSecond = file.getEndTime();
                long endPx = getPx(endMillSecond);

                LogX.easyD(TAG, "drawVideoArea | startMillSecond:" + startMillSecond + ",startPx:" + startPx + ",endMillSecond:" + endMillSecond + ",endPx:" + endPx);
                float left = mCenterX + startPx;
                float top = 0;
                float right = mCenterX + endPx;
                float bottom = mDragHeight;
                LogX.easyD(TAG, "drawVideoArea | left:" + left + ",top:" + top + ",right:" + right + ",bottom:" + bottom);
                canvas.drawRect(left, top, right, bottom, mColorPaint);
            }

        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Refreshed on every draw so the bars and ticks follow the current view height.
        mDragHeight = getHeight();
        if (mAreaList != null && !mAreaList.isEmpty()) {
            //绘制有视频区域彩条
            drawVideoArea(canvas);
        }

        canvas.drawLine(mCenterX, mDragHeight, mCenterX, mDragHeight - 20, mScalePaint);
        canvas.drawText("00:00", mCenterX, mDragHeight - 40, mScalePaint);

        int pxCount = 0;
        for (int hour = 1; hour <= 24; hour++) {
            for (int index = 1; index <= 6; index++) {
                pxCount++;
                // Every sixth tick ends an hour and is drawn twice as tall with an hour label.
                int start = index == 6 ? 20 : 10;
                if (index == 6) {
                    // Labels run from 01:00 to 24:00; 00:00 is drawn separately above.
                    canvas.drawText(getFormatTime(hour), mCenterX + mPxInterval * pxCount, mDragHeight - 40, mScalePaint);
                }
                canvas.drawLine(mCenterX + mPxInterval * pxCount, mDragHeight, mCenterX + mPxInterval * pxCount, mDragHeight - start, mScalePaint);

            }

        }

    }

    private long getPx(long millSecond) {
        // Zero or negative timestamps map to the ruler's start.
        if (millSecond <= 0) {
            return 0;
        }
        // Reduces the timestamp to time since local midnight.
        long dayZero = getDayZero(millSecond);
        long ms = millSecond - dayZero;
        String format = String.valueOf(ms);
        // Values longer than three digits are treated as milliseconds and converted to seconds.
        // Example: 01:00 gives 3600000 ms, then 3600 s, then 3600 * 4320 / 86400 = 180 px.
        if (format.length() > 3) {
            ms = ms / 1000;
        }
        ms -= mBaseZeroTimeSecond;
        return ms * mTotalPx / SECOND_WHOLE_DAY;
    }

    /**
     * 返回当天零点
     */
    private long getDayZero(long time) {
        TimeZone timeZone = TimeZone.getDefault();
        long offset = timeZone.getOffset(time);
        // Uses the zone's offset at that instant, daylight saving included. With UTC+8, time 0
        // gives (0 + 28800000) % 86400000 = 28800000, so local midnight is -28800000.
        return time - ((time + offset) % (24 * 3600 * 1000));
    }

    /**
     * Pads single-digit hours, so 5 becomes "05:00" and 24 stays "24:00".
     */
    private String getFormatTime(int time) {
        String string = String.valueOf(time);
        if (1 == string.length()) {
            string = "0" + string;
        }
        string = string + ":00";
        return string;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = x - mDownX;
                // Dragging right (positive dx) lowers the scroll offset, moving toward earlier
                // times.
                int offset = mLastX - dx;
                // Moves that would go past either end are dropped, so the scroll stays within 0 to
                // mTotalPx.
                if (offset < 0 || offset > mTotalPx) {
                    break;
                }
                scrollTo(offset, 0);
                calcAndCallback(true);
                break;
            case MotionEvent.ACTION_UP:
                // Saved so the next drag continues from here instead of from zero.
                mLastX = getScrollX();
                calcAndCallback(false);
                break;
            default:
                break;
        }
        return true;
    }

    private void calcAndCallback(boolean isMove) {
        if (null == mListener) {
            return;
        }
        // Inverse of getPx. With a 4320 px total, scrollX 180 gives 180 * 86400 / 4320 = 3600
        // seconds.
        long newCurrent = mBaseZeroTimeSecond + getScrollX() * SECOND_WHOLE_DAY / mTotalPx;
        if (isMove) {
            mListener.onRulerMove(newCurrent);
        } else {
            mListener.onRulerStop(newCurrent);
        }

    }

    public void setOnRulerListener(OnRulerListener listener) {
        mListener = listener;
    }

    /**
     * 跳转到指定时间
     */
    public void jump(long timestamp) {
        // Scroll to the pixel offset of the timestamp within its local day.
        int newx = (int) (float) getPx(timestamp);
        scrollTo(newx, 0);
        // Keeps the next drag starting from the jumped position.
        mLastX = getScrollX();
        if (null != mListener) {
            mListener.onRulerJump();
        }
    }

    public void setArea(List<TFRemoteFile> list) {
        // Stores the caller's list reference and redraws the bars.
        mAreaList = list;
        invalidate();
    }

    public interface OnRulerListener {
        void onRulerMove(long newCurrent);

        void onRulerStop(long newCurrent);

        void onRulerJump();
    }
}
