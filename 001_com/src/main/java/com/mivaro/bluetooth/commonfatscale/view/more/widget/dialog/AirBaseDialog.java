/*
 * Base dialog for the subclasses in this package, which handle clicks through
 * View.OnClickListener's onClick. Only the constructor that takes a theme id fills mContext, mRes
 * and the screen's pixel height and width. The other two constructors pass straight to Dialog and
 * leave those fields null or zero. OnDialogClicker hands text entered in a subclass back to its
 * caller.
 */
package com.mivaro.bluetooth.commonfatscale.view.more.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 跟空气净化器相关的跟dialog为相关的弹出框，共用这个类扩展
 */

public abstract class AirBaseDialog extends Dialog implements View.OnClickListener{
    public int mScreenHeight;
    public int mScreenWidth;
    public Context mContext;
    public Resources mRes;

    /**
     * 初始化屏幕尺寸
     */
    private void initScreenDisplay() {
        final DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        mScreenHeight = displayMetrics.heightPixels;
        mScreenWidth = displayMetrics.widthPixels;
    }
    public AirBaseDialog(Context context) {
        super(context);
    }

    public AirBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        mRes = mContext.getResources();
        // Must run after mContext is set, since initScreenDisplay reads the display metrics
        // through it.
        initScreenDisplay();
    }

    public AirBaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    public interface OnDialogClicker{
        void sureClick(String content);
    }
}
