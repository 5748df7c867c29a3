/*
 * Divides a circular touch area into a centre button and four ring sectors (down, left, up, right)
 * and reports touches on them to an OnMenuClickListener. initWithContext reads the centre radius
 * and divider width from XML, and onSizeChanged stores the view centre. getEventArea turns a touch
 * point into an area from its distance to the centre and its clockwise angle from straight up.
 * onTouchEvent fixes the area at ACTION_DOWN and passes that same area to every start, finish and
 * click callback of the gesture.
 */
package com.mivaro.smarthome.sntvmodule.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.mivaro.smarthome.sntvmodule.R;

public class RoundMenuView extends RelativeLayout {

    private OnMenuClickListener mOnMenuClickListener;
    /**
     * onClickArea holds the area from the last ACTION_DOWN and is NO_MENU before any touch;
     * roundRadius and divisionWidth are pixels from XML and stay 0 when no attributes are given.
     */
    private int onClickArea = -2, coreX, coreY,
            roundRadius, divisionWidth;
    private float deviationDegree;     //偏离角度

    public static final int NO_MENU = -2;
    public static final int CENTER_CIRCLE_MENU = -1;
    public static final int DOWN_MENU = 0;
    public static final int LEFT_MENU = 1;
    public static final int UP_MENU = 2;
    public static final int RIGHT_MENU = 3;
    private static final int ROUND_MENU_COUNT = 4;

    public RoundMenuView(Context context) {
        super(context);
        initWithContext(context, null);
    }

    public RoundMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context, attrs);
    }

    public RoundMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWithContext(context, attrs);
    }

    public RoundMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initWithContext(context, attrs);
    }

    private void initWithContext(Context context, AttributeSet attrs) {
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundMenuView);

            roundRadius = (int) typedArray.getDimension(R.styleable.RoundMenuView_menuCircleRadius, 0);
            divisionWidth = (int) typedArray.getDimension(R.styleable.RoundMenuView_menuDivisionWidth, 0);

            typedArray.recycle();
        }
        // 360 / 4 / 2 is evaluated in integers and gives 45, half a sector, which puts the sector
        // borders on the diagonals.
        deviationDegree = 360 / ROUND_MENU_COUNT / 2;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both stay 0 until the first size change, so touches before layout are measured from the
        // top-left corner.
        coreX = getWidth() / 2;
        coreY = getHeight() / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onClickArea = getEventArea(event);
                if (null != mOnMenuClickListener) {
                    mOnMenuClickListener.onStartMenuClick(onClickArea);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                if (null != mOnMenuClickListener) {
                    mOnMenuClickListener.onFinishMenuClick(onClickArea);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Leaving the starting area reports finish, and each move inside it, including
                // moving back in, reports start again, so start can fire many times in one
                // gesture.
                int moveArea = getEventArea(event);
                if (null != mOnMenuClickListener) {
                    if (onClickArea != moveArea) {
                        mOnMenuClickListener.onFinishMenuClick(onClickArea);
                    } else {
                        mOnMenuClickListener.onStartMenuClick(onClickArea);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // A click counts only when released in the same area where the touch started;
                // finish is sent on every release.
                int upArea = getEventArea(event);
                if (null != mOnMenuClickListener) {
                    if (upArea == onClickArea) {
                        mOnMenuClickListener.onMenuClick(onClickArea);
                    }
                    mOnMenuClickListener.onFinishMenuClick(onClickArea);
                }
                break;
        }

        // Returns true for every event, NO_MENU included, so the view keeps the whole gesture.
        return true;
    }

    /**
     * 获取事件所在的区域
     *
     * @param event
     * @return
     */
    private int getEventArea(MotionEvent event) {
        float touchSpotX = event.getX(),
                touchSpotY = event.getY();
        //点击落点到圆心的距离
        int distanceToCoreSpot = (int) getDisForTwoSpot(coreX, coreY, touchSpotX, touchSpotY);
        // With roundRadius 60 and divisionWidth 10, touches up to 65px out hit the centre button;
        // the ring reaches half the view width, so the height plays no part, and beyond that the
        // touch gives NO_MENU.
        int area;
        //点击在中心按钮范围
        if (distanceToCoreSpot <= roundRadius + divisionWidth / 2) {
            area = CENTER_CIRCLE_MENU;
        } else if (distanceToCoreSpot <= getWidth() / 2) {
            // The formula works out to (angle + 225) % 360 / 90: up (0) gives 2, right (90) 3,
            // down (180) 0, left (270) 1. For example, in a 400px view with centre (200,200), a
            // touch at (300,250) is 111px out at angle 116, so 341 / 90 = 3, the right sector.
            area = (360 + (getRotationBetweenLines(coreX, coreY,
                    touchSpotX, touchSpotY) - 360 / ROUND_MENU_COUNT) - (int) deviationDegree)
                    % 360 / (360 / ROUND_MENU_COUNT);
        } else {
            area = NO_MENU;
        }
        return area;
    }

    /**
     * 获取两点间的距离
     *
     * @param coreSpotX  圆心x
     * @param coreSpotY  圆心y
     * @param touchSpotX 触点x
     * @param touchSpotY 触点y
     * @return
     */
    private double getDisForTwoSpot(float coreSpotX, float coreSpotY, float touchSpotX, float touchSpotY) {
        float diffX = 0, diffY = 0;
        if (coreSpotX > touchSpotX) {
            diffX = coreSpotX - touchSpotX;
        } else {
            diffX = touchSpotX - coreSpotX;
        }
        if (coreSpotY > touchSpotY) {
            diffY = coreSpotY - touchSpotY;
        } else {
            diffY = touchSpotY - coreSpotY;
        }
        return Math.sqrt(diffX * diffX + diffY * diffY);
    }

    /**
     * 获取两条线之间夹角大小
     *
     * @param coreSpotX  圆心x
     * @param coreSpotY  圆心y
     * @param touchSpotX 触点x
     * @param touchSpotY 触点y
     * @return
     */
    private int getRotationBetweenLines(float coreSpotX, float coreSpotY, float touchSpotX, float touchSpotY) {
        double degree = 0;
        // k1 is the slope of the horizontal line through the centre, 0 whenever coreSpotX is
        // nonzero, so tmpDegree reduces to atan(|k2|), the touch's angle above or below horizontal
        // in degrees.
        double k1 = (double) (coreSpotY - coreSpotY) / (coreSpotX * 2 - coreSpotX),
                k2 = (double) (touchSpotY - coreSpotY) / (touchSpotX - coreSpotX);
        double tmpDegree = Math.atan(Math.abs(k1 - k2) / (k1 * k2 + 1)) / Math.PI * 180;

        // Each quadrant converts that into a clockwise angle from straight up: right and above
        // gives 90 - tmp, so a touch 10px right and 10px up (tmp 45) yields 45.
        if (touchSpotX > coreSpotX && touchSpotY < coreSpotY) {
            degree = 90 - tmpDegree;
        } else if (touchSpotX > coreSpotX && touchSpotY > coreSpotY) {
            degree = 90 + tmpDegree;
        } else if (touchSpotX < coreSpotX && touchSpotY > coreSpotY) {
            degree = 270 - tmpDegree;
        } else if (touchSpotX < coreSpotX && touchSpotY < coreSpotY) {
            degree = 270 + tmpDegree;
        } else if (touchSpotX == coreSpotX && touchSpotY < coreSpotY) {
            degree = 0;
        } else if (touchSpotX == coreSpotX && touchSpotY > coreSpotY) {
            degree = 180;
        }
        return (int) degree;
    }

    public void setOnMenuClickListener(OnMenuClickListener l) {
        mOnMenuClickListener = l;
    }

    public interface OnMenuClickListener {
        void onStartMenuClick(int area);

        void onMenuClick(int area);

        void onFinishMenuClick(int area);
    }
}
