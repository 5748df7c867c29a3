package com.mivaro.wjacamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * A frame that keeps aspectX:aspectY (the talk button's ripple holder on the live screen). baseWhat
 * 0 takes the width as given and sets the height from it; 1 the other way round. With no ratio set
 * it measures as a plain frame.
 */
public class AspectRatioFrameLayout extends FrameLayout implements IViewAttrDelegate, IAspect {

    private int mAspectX;
    private int mAspectY;
    private int mBaseWhat;

    public AspectRatioFrameLayout(Context context) {
        this(context, null);
    }

    public AspectRatioFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs, 0);
    }

    @Override
    public void initAttr(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mAspectX > 0 && mAspectY > 0) {
            if (mBaseWhat == 0) {
                int w = MeasureSpec.getSize(widthMeasureSpec);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(w * mAspectY / mAspectX, MeasureSpec.EXACTLY);
            } else {
                int h = MeasureSpec.getSize(heightMeasureSpec);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(h * mAspectX / mAspectY, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public int getBaseWhat() {
        return mBaseWhat;
    }

    @Override
    public void setBaseWhat(int baseWhat) {
        mBaseWhat = baseWhat;
        requestLayout();
    }

    @Override
    public int getAspectX() {
        return mAspectX;
    }

    @Override
    public void setAspectX(int aspectX) {
        mAspectX = aspectX;
        requestLayout();
    }

    @Override
    public int getAspectY() {
        return mAspectY;
    }

    @Override
    public void setAspectY(int aspectY) {
        mAspectY = aspectY;
        requestLayout();
    }
}
