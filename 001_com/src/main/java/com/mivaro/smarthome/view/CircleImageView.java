package com.mivaro.smarthome.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.homemanagermodule.ui.homemaneger.view.CustomCircleImageView;

/** The round head picture; the tree's CustomCircleImageView under the name the home page uses. */
public class CircleImageView extends CustomCircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
