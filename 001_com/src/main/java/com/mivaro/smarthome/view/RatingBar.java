package com.mivaro.smarthome.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The star rating shown in an album's header: setStar sets how many stars are filled.
 */
public class RatingBar extends android.widget.RatingBar {

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStar(float star) {
        setRating(star);
    }
}
