package com.mivaro.wjacamera.services.bean;

import android.view.View;

/**
 * 类介绍    用于设置 view , 和其 click 事件 响应
 */

public class WjaSwitchViewBean {

    /**
     * Pairs a view with its checked state. isChecked starts false.
     */
    public View view;
    public boolean isChecked;
}
