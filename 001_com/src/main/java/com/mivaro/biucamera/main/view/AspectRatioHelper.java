package com.mivaro.biucamera.main.view;

import android.view.View;

/**
 * Keeps a view's aspect ratio aspectX:aspectY and gives the measure spec of the side that follows the other
 * (baseWhat 0: height follows width, 1: width follows height).
 */
public class AspectRatioHelper implements IAspect {

    private int baseWhat;
    private int aspectX;
    private int aspectY;

    public AspectRatioHelper(int baseWhat, int aspectX, int aspectY) {
        this.baseWhat = baseWhat;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }

    /** An exact height spec for the given width. */
    public int calHeightMeasureSpec(int width) {
        return View.MeasureSpec.makeMeasureSpec(aspectX == 0 ? 0 : width * aspectY / aspectX, View.MeasureSpec.EXACTLY);
    }

    /** An exact width spec for the given height. */
    public int calWidthMeasureSpec(int height) {
        return View.MeasureSpec.makeMeasureSpec(aspectY == 0 ? 0 : height * aspectX / aspectY, View.MeasureSpec.EXACTLY);
    }

    @Override
    public int getBaseWhat() {
        return baseWhat;
    }

    @Override
    public int getAspectX() {
        return aspectX;
    }

    @Override
    public int getAspectY() {
        return aspectY;
    }

    @Override
    public void setAspectX(int aspectX) {
        this.aspectX = aspectX;
    }

    @Override
    public void setAspectY(int aspectY) {
        this.aspectY = aspectY;
    }

    @Override
    public void setBaseWhat(int baseWhat) {
        this.baseWhat = baseWhat;
    }
}
