/*
 * Sizes its children inside a box whose dependent side is derived from the other side through a
 * ratio read from XML attributes. Each constructor reads base_what, aspect_x and aspect_y into an
 * AspectRatioHelper. onMeasure asks that helper for a replacement measure spec before FrameLayout
 * measures the children. The setters pass new values to the helper and request a layout, so a
 * change takes effect on the next measure pass.
 */
package com.mivaro.biucamera.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivaro.biucamera.R;

public class AspectRatioFrameLayout extends FrameLayout implements IViewAttrDelegate, IAspect {

    /**
     * Filled by initAttr, which every constructor calls, so the delegating methods below never see
     * it null after construction.
     */
    private AspectRatioHelper helper = null;

    public AspectRatioFrameLayout(@NonNull Context context) {
        super(context);
        initAttr(context, null, 0);
    }

    public AspectRatioFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs, 0);
    }

    public AspectRatioFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs, defStyleAttr);
    }

    @Override
    public int getAspectX() {
        return helper.getAspectX();
    }

    @Override
    public int getAspectY() {
        return helper.getAspectY();
    }

    @Override
    public int getBaseWhat() {
        return helper.getBaseWhat();
    }

    @Override
    public void initAttr(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        // Missing attributes fall back to base 0 and a 1:1 ratio.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioFrameLayout, defStyleAttr, 0);
        int baseWhat = a.getInt(R.styleable.AspectRatioFrameLayout_base_what, 0);
        int aspectX = a.getInteger(R.styleable.AspectRatioFrameLayout_aspect_x, 1);
        int aspectY = a.getInteger(R.styleable.AspectRatioFrameLayout_aspect_y, 1);
        a.recycle();

        helper = new AspectRatioHelper(baseWhat, aspectX, aspectY);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Setting a provisional size first makes getMeasuredWidth and getMeasuredHeight below
        // return the parent's offered size: getDefaultSize yields the spec size for AT_MOST and
        // EXACTLY, and 0 for UNSPECIFIED.
        super.setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthMeasureSpec = widthMeasureSpec;
        int childHeightMeasureSpec = heightMeasureSpec;
        // 0: height follows width, 1: width follows height
        switch (helper.getBaseWhat()) {
            // Any base value other than 0 or 1 leaves both specs as given.
            case 0:
                childHeightMeasureSpec = helper.calHeightMeasureSpec(getMeasuredWidth());
                break;
            case 1:
                childWidthMeasureSpec = helper.calWidthMeasureSpec(getMeasuredHeight());
                break;
        }
        // FrameLayout measures the children with the adjusted specs and then sets this layout's
        // final size, replacing the provisional one.
        super.onMeasure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    public void setAspectX(int aspectX) {
        helper.setAspectX(aspectX);
        requestLayout();
    }

    @Override
    public void setAspectY(int aspectY) {
        helper.setAspectY(aspectY);
        requestLayout();
    }

    @Override
    public void setBaseWhat(int baseWhat) {
        helper.setBaseWhat(baseWhat);
        requestLayout();
    }
}
