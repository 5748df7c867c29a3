package com.mivaro.smarthome.view.cardview;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 这是定义的CardView的内部函数
 */
public interface CardViewDelegate {
    /**
     * Methods a card implementation calls on its host view: it reads and replaces the background,
     * sets shadow padding, queries padding flags, sets minimum size and gets the view itself.
     */
    Drawable getCardBackground();

    void setShadowPadding(int left, int top, int right, int bottom);

    void setCardBackground(Drawable drawable);

    boolean getUseCompatPadding();

    boolean getPreventCornerOverlap();

    void setMinWidthHeightInternal(int width, int height);

    View getCardView();
}
