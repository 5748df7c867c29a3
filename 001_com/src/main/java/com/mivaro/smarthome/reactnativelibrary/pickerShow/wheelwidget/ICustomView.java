package com.mivaro.smarthome.reactnativelibrary.pickerShow.wheelwidget;

import android.view.View;

/**
 * 自定义View
 */
public interface ICustomView {

    /**
     * 获取自定义视图
     */
    View getCustomView();
}
