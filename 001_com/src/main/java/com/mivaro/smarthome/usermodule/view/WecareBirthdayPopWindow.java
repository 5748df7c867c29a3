/*
 * Wraps the superclass pop-up so that closing it calls the listener's onDismiss; the interface's
 * showPop is inherited from the superclass.
 */
package com.mivaro.smarthome.usermodule.view;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * The profile's birthday picker: the app's year/month/day pop-up, which also tells its listener
 * when it closes.
 */
public class WecareBirthdayPopWindow extends com.mivaro.kuda.common.popwindow.WecareBirthdayPopWindow
        implements WecarePopupWindowManager {

    public WecareBirthdayPopWindow(Context context, final BirthdayClickListener listener, int minYear, int maxYear, String yearStr) {
        super(context, listener, minYear, maxYear, yearStr);
        // listener must not be null, because it is called each time the pop-up closes, however it
        // was closed.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onDismiss();
            }
        });
    }

    @Override
    public void setAnimationStyle(int resId) {
        // Takes effect the next time the pop-up is shown.
        mPopWindow.setAnimationStyle(resId);
    }

    public interface BirthdayClickListener extends com.mivaro.kuda.common.popwindow.WecareBirthdayPopWindow.BirthdayClickListener {
        void onDismiss();
    }
}
