package com.mivaro.smarthome.rviewmodule.mkvsion.utils;

import android.content.Context;
import android.util.AttributeSet;

/** The one-day time bar of playback: recorded spans and the play position. */
public class SeekTimeBar extends com.garlaza.play.SeekTimeBar {
    public SeekTimeBar(Context context, AttributeSet attrs) { super(context, attrs); }
}
