/*
 * Declares a single initAttr hook that takes a Context, a possibly null AttributeSet and a default
 * style attribute.
 */
package com.mivaro.wjacamera.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public interface IViewAttrDelegate {
    void initAttr(Context context, @Nullable AttributeSet attrs, int defStyleAttr);
}
