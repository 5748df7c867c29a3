/*
 * A plain FrameLayout with no behaviour of its own; both constructors pass straight through to it.
 */
package com.mivaro.smarthome.view.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 卡片容器
 */
public class CardView extends FrameLayout {

    public CardView(Context context) {
        super(context);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
