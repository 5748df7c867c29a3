package com.mivaro.pptv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The touch pad of the play-control screen: a finger that goes down, slides and lifts is reported
 * as touchStart, one moveDirection per step slid (left/right seek, up/down volume) and touchEnd.
 * A step is STEP_PX pixels along the axis the finger moved most on.
 */
public class TouchPadView extends View {

    public enum MoveDirectionType {
        NONE, LEFT, RIGHT, UP, DOWN
    }

    public interface ITouchEventListener {
        void touchStart();

        void moveDirection(MoveDirectionType moveDirection);

        void touchEnd();
    }

    private static final int STEP_PX = 20;

    private ITouchEventListener mListener;
    private float mLastX;
    private float mLastY;

    public TouchPadView(Context context) {
        super(context);
    }

    public TouchPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchEventListener(ITouchEventListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mLastX = event.getX();
            mLastY = event.getY();
            mListener.touchStart();
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = event.getX() - mLastX;
            float dy = event.getY() - mLastY;
            if (Math.abs(dx) >= Math.abs(dy) && Math.abs(dx) >= STEP_PX) {
                mListener.moveDirection(dx > 0 ? MoveDirectionType.RIGHT : MoveDirectionType.LEFT);
                mLastX = event.getX();
                mLastY = event.getY();
            } else if (Math.abs(dy) > Math.abs(dx) && Math.abs(dy) >= STEP_PX) {
                mListener.moveDirection(dy > 0 ? MoveDirectionType.DOWN : MoveDirectionType.UP);
                mLastX = event.getX();
                mLastY = event.getY();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mListener.touchEnd();
            break;
        default:
            break;
        }
        return true;
    }
}
