package com.mivaro.smarthome.usermodule.view;

import android.view.View;

/**
 * A bottom pop-up of the profile screen, shown with an animation style.
 */
public interface WecarePopupWindowManager {

    void setAnimationStyle(int resId);

    void showPop(View parent);
}
