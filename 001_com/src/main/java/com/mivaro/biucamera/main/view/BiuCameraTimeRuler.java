/*
 * Draws a horizontal 24-hour ruler that the user drags sideways, and reports the time under the
 * horizontal screen centre to a listener. Ticks, shaded spans for recorded files and shaded typed
 * spans are drawn in content coordinates starting at mCenterX. Because of that, the scroll offset
 * in pixels maps directly to a time of day. onTouchEvent turns drags into scrollTo calls, and
 * calcAndCallback converts scrollX to seconds. jump goes the other way: it converts a millisecond
 * timestamp to pixels through getPx and scrolls there.
 */
package com.mivaro.biucamera.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.mivaro.biucamera.main.bean.TFRemoteFile;
import com.mivaro.biucamera.main.bean.TimeRulerAreaBean;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;
import java.util.TimeZone;

public class BiuCameraTimeRuler extends View {

    private static final String TAG = "BiuCameraTimeRuler";
    private List<TFRemoteFile> mAreaList;
    private List<TimeRulerAreaBean> typeAreaList;

    private static final long SECOND_WHOLE_DAY = 24 * 60 * 60;

    //控件中心点x坐标
    private int mCenterX;

    private int mPxInterval;
    private Paint mScalePaint;
    private Paint mColorPaint;
    private Paint mColorPaint4;
    private Paint mColorPaint5;
    private Paint mColorPaint6;

    private OnRulerListener mListener;

    //尺子一共多少像素
    private int mTotalPx;
    //尺子起点对应的秒数
    private long mBaseZeroTimeSecond;
    //一个像素表示多少秒
    public long mSecondPerPx;

    /**
     * X of the finger at ACTION_DOWN, and the scroll offset at the end of the previous drag or
     * jump; a drag scrolls relative to both.
     */
    private int mDownX;
    private int mLastX = 0;

    /**
     * Set from getHeight at the start of every onDraw; ticks grow up from the bottom, and spans
     * fill the whole height.
     */
    private int mDragHeight;

    public BiuCameraTimeRuler(Context context) {
        this(context, null);
    }

    public BiuCameraTimeRuler(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    //区间上下文
    public void setArea(List<TFRemoteFile> areaList) {
        mAreaList = areaList;
        invalidate();
    }

    public void setTypeArea(List<TimeRulerAreaBean> areaList) {
        typeAreaList = areaList;
        invalidate();
    }

    public void setOnRulerListener(OnRulerListener l) {
        mListener = l;
    }


    private void calcAndCallback(boolean isMove) {
        if (mListener == null) {
            return;
        }

        int curPx = getScrollX();
        // scrollX equals the offset of the content under the centre line, because tick 0 sits at
        // mCenterX. Example with mTotalPx 4320: scrollX 2160 gives 2160 * 86400 / 4320 = 43200 s,
        // i.e. 12:00. Multiplying before dividing avoids the truncation in mSecondPerPx.
        long timeS = mBaseZeroTimeSecond + curPx * SECOND_WHOLE_DAY / mTotalPx;
        if (isMove) {
            mListener.onRulerMove(timeS);
        } else {
            mListener.onRulerStop(timeS);
        }

    }

    private void init() {
        mCenterX = getResources().getDisplayMetrics().widthPixels / 2;
        // Eighteen ten-minute intervals (three hours) fill half the screen width. Example: a 1080
        // px wide screen gives centre 540, interval 30, mTotalPx 4320 and 20 seconds per pixel.
        mPxInterval = mCenterX / 18;        //144格
        mTotalPx = mPxInterval * 144;
        mBaseZeroTimeSecond = 0;
        // Integer division truncates here when mTotalPx does not divide 86400; in this class only
        // the log below reads the value.
        mSecondPerPx = SECOND_WHOLE_DAY / mTotalPx;
        LogX.e(TAG, "一个像素代表的秒数==" + mSecondPerPx);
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


        mColorPaint4 = new Paint();
        mColorPaint4.setColor(Color.parseColor("#FFC3C3"));
        mColorPaint4.setAntiAlias(true);

        mColorPaint5 = new Paint();
        mColorPaint5.setColor(Color.parseColor("#E7CC9C"));
        mColorPaint5.setAntiAlias(true);

        mColorPaint6 = new Paint();
        mColorPaint6.setColor(Color.parseColor("#B34678FF"));
        // setAlpha replaces the alpha parsed from the colour string, so this paint draws at alpha
        // 80 of 255.
        mColorPaint6.setAlpha(80);
        mColorPaint6.setAntiAlias(true);

    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mDragHeight = getHeight();

        // Spans are drawn before the ticks so that tick lines and labels stay on top.
        if (mAreaList != null && !mAreaList.isEmpty()) {
            drawVideoArea(canvas);
        }

        if (typeAreaList != null && !typeAreaList.isEmpty()) {
            drawVideoTypeArea(canvas);
        }

        int index = 0;
        canvas.drawLine(mCenterX, mDragHeight, mCenterX, mDragHeight - 20, mScalePaint);
        canvas.drawText("00:00", mCenterX, mDragHeight - 40, mScalePaint);
        // index runs from 1 to 144, and every sixth tick marks a full hour, drawn taller and
        // labelled. For example, i = 1, j = 6 gives index 6 and the label 01:00; the last label,
        // 24:00, lands at mTotalPx.
        for (int i = 1; i <= 24; i++) {
            for (int j = 1; j <= 6; j++) {
                index++;
                int lineHeight;
                if (6 != j) {
                    lineHeight = 10;
                } else {
                    lineHeight = 20;
                    canvas.drawText(getFormatTime(i), mCenterX + index * mPxInterval, mDragHeight - 40, mScalePaint);
                }
                canvas.drawLine(mCenterX + index * mPxInterval, mDragHeight, mCenterX + index * mPxInterval, mDragHeight - lineHeight, mScalePaint);
            }
        }
    }

    private void drawVideoArea(Canvas canvas) {
        long startMillSecond;
        long endMillSecond;
        for (TFRemoteFile area : mAreaList) {
            if (null == area) {
                continue;
            }

            startMillSecond = area.getStartTime();
            endMillSecond = area.getEndTime();
            long startPx = getPx(startMillSecond);
            long endPx = getPx(endMillSecond);

            LogX.easyD(TAG, "drawVideoArea | startMillSecond:" + (startMillSecond) + ",startPx:" + startPx
                    + ",endMillSecond:" + (endMillSecond) + ",endPx:" + endPx);

            // Offset by mCenterX like the ticks, so the span scrolls together with them.
            RectF rectF = new RectF(mCenterX + startPx, 0, mCenterX + endPx, mDragHeight);
            LogX.easyD(TAG, "drawVideoArea | left:" + rectF.left + ",top:" + rectF.top + ",right:" + rectF.right + ",bottom:" + rectF.bottom);
            canvas.drawRect(rectF, mColorPaint);
        }
    }

    private void drawVideoTypeArea(Canvas canvas) {
        long startMillSecond;
        long endMillSecond;
        for (TimeRulerAreaBean timeRulerAreaBean : typeAreaList) {
            if (null == timeRulerAreaBean) {
                continue;
            }

            startMillSecond = timeRulerAreaBean.getStart();
            endMillSecond = timeRulerAreaBean.getEnd();
            long startPx = getPx(startMillSecond);
            long endPx = getPx(endMillSecond);

            LogX.easyD(TAG, "drawVideoArea | startMillSecond:" + (startMillSecond) + ",startPx:" + startPx
                    + ",endMillSecond:" + (endMillSecond) + ",endPx:" + endPx);

            RectF rectF = new RectF(mCenterX + startPx, 0, mCenterX + endPx, mDragHeight);
            LogX.easyD(TAG, "drawVideoArea | left:" + rectF.left + ",top:" + rectF.top + ",right:" + rectF.right + ",bottom:" + rectF.bottom);
            LogX.easyD(TAG, "timeRulerAreaBean.getType()" + timeRulerAreaBean.getType());

            // Types 1 and 6 share mColorPaint6, 2 and 4 share mColorPaint4, and 5 and 8 share
            // mColorPaint5; any other type gets the plain span colour.
            switch (timeRulerAreaBean.getType()) {
                case 1:
                    canvas.drawRect(rectF, mColorPaint6);
                    break;
                case 2:
                    canvas.drawRect(rectF, mColorPaint4);
                    break;
                case 4:
                    canvas.drawRect(rectF, mColorPaint4);
                    break;
                case 5:
                    canvas.drawRect(rectF, mColorPaint5);
                    break;
                case 6:
                    canvas.drawRect(rectF, mColorPaint6);
                    break;
                case 8:
                    canvas.drawRect(rectF, mColorPaint5);
                    break;
                default:
                    canvas.drawRect(rectF, mColorPaint);
            }

        }
    }


    /**
     * Zero-pads single-digit hours, e.g. 7 becomes 07:00 and 24 stays 24:00.
     */
    private String getFormatTime(int time) {
        String timeString = String.valueOf(time);
        if (1 == timeString.length()) {
            timeString = "0" + timeString;
        }
        timeString += ":00";
        return timeString;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises the scroll offset, which advances the time under
                // the centre. Example: mLastX 1000, down at x 500, now at 400 gives 1100.
                int topx = mLastX - (x - mDownX);
                // Positions outside 0..mTotalPx are ignored, not clamped, so the ruler stays at
                // its last in-range position while the event is still consumed.
                if (topx < 0 || topx > mTotalPx) {
                    return true;
                }
                scrollTo(topx, 0);

                calcAndCallback(true);
                break;
            case MotionEvent.ACTION_UP:
                // Saving the offset only on release lets the next drag continue from where this
                // one ended.
                mLastX = getScrollX();
                calcAndCallback(false);
                break;
        }
        return true;
    }


    /**
     * 根据毫秒时间戳距当天零点的时间计算对应的Px
     */
    private long getPx(long time) {
        if (time <= 0) return 0;
        long secondPassZeroOfDay = time - getDayZero(time);
        int lengthLong = String.valueOf(secondPassZeroOfDay).length();
        // Values of four or more digits become whole seconds; anything under 1000 ms counts as 0.
        if (lengthLong > 3) {
            secondPassZeroOfDay = secondPassZeroOfDay / 1000;
        } else {
            secondPassZeroOfDay = 0;
        }

        // Example with mTotalPx 4320: 12:00 local is 43200000 ms, i.e. 43200 s, which gives 43200
        // * 4320 / 86400 = 2160 px.
        return (secondPassZeroOfDay - mBaseZeroTimeSecond) * mTotalPx / SECOND_WHOLE_DAY;
    }

    //计算一天的零点总毫秒数
    private long getDayZero(long timestamp) {
        // Local midnight from the zone's offset at that instant, including daylight saving.
        return timestamp - (TimeZone.getDefault().getOffset(timestamp) + timestamp) % (24 * 60 * 60 * 1000);
    }

    /**
     * 跳转指定时间
     *
     * @param timeMs 格式13位当天零点毫秒数时间戳
     */
    public void jump(long timeMs) {
        // Uses the same conversion as the drawn spans, so the target time lands under the centre
        // line.
        float targetPx = getPx(timeMs);
        LogX.e(TAG, "targetPx==" + targetPx);
        scrollTo((int) targetPx, 0);
        // Syncing mLastX makes the next drag start from the jumped-to position.
        mLastX = getScrollX();
        if (mListener != null) {
            // Jumps report only onRulerJump, with no time; onRulerMove and onRulerStop come from
            // drags.
            mListener.onRulerJump();
        }
    }


    /**
     * Times passed to onRulerMove and onRulerStop are seconds from mBaseZeroTimeSecond, which init
     * sets to 0.
     */
    public interface OnRulerListener {
        void onRulerMove(long curSecond);

        void onRulerStop(long curSecond);

        void onRulerJump();
    }

}
