package com.mivaro.smarthome.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.ebuy.snsdk.view.shape.RoundImageView;

/** The app's rounded-corner image view: the SDK's RoundImageView under the name the app's layouts and code use. */
public class RoundAngleImageView extends RoundImageView {

    public RoundAngleImageView(Context context) {
        super(context);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
