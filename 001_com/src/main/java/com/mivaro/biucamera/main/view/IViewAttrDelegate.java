/*
 * Declares one method receiving a context, a nullable attribute set and a default style attribute,
 * as view constructors get.
 */
package com.mivaro.biucamera.main.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * Description:自定义View属性代理 --接口
 */

public interface IViewAttrDelegate {
    void initAttr(Context context, @Nullable AttributeSet attrs, int defStyleAttr);
}
