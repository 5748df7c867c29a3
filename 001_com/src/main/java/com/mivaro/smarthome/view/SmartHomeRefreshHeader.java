package com.mivaro.smarthome.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/** The app's pull-down header: the classic header, its texts white over dark title bars. */
public class SmartHomeRefreshHeader extends ClassicsHeader {

    public SmartHomeRefreshHeader(Context context) {
        super(context);
    }

    public SmartHomeRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWhiteIcon(boolean white) {
        setPrimaryColors(Color.TRANSPARENT, white ? Color.WHITE : Color.DKGRAY);
    }
}
