/*
 * Callback through which a popup hands its confirm click back to the caller.
 */
package com.mivaro.kuda.common.popwindow;

import android.view.View;

public interface IPopListener {
    //第一个参数为PopupWindow
    public void listener(Object[] object, View view);
}
