/*
 * Base for the app's dialogs. Each constructor stores the context and its Resources and reads the
 * display size once, so subclasses can size their layout in onCreate from mScreenWidth and
 * mScreenHeight. Subclasses also take clicks through View.OnClickListener, and OnDialogClicker
 * hands a confirmed string back to the caller.
 */
package com.mivaro.smarthome.view.more.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

public abstract class AirBaseDialog extends Dialog implements View.OnClickListener {

    protected Context mContext;
    protected Resources mRes;

    // 屏幕的宽和高
    protected int mScreenWidth;
    /**
     * Both sizes are in pixels and are read only in the constructors, so they describe the display
     * at the time the dialog was built.
     */
    protected int mScreenHeight;

    public AirBaseDialog(Context context) {
        this(context, 0);
    }

    public AirBaseDialog(Context context, int themeResId) {
        super(context,themeResId);
        mContext = context;
        mRes = mContext.getResources();
        initScreenDisplay();
    }

    protected AirBaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        mRes = mContext.getResources();
        initScreenDisplay();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initScreenDisplay() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        mScreenHeight = dm.heightPixels;
        mScreenWidth = dm.widthPixels;
    }

    public interface OnDialogClicker {
        /**
         * AirModifyNameDialog passes the edit field's text here when OK is pressed.
         */
        void sureClick(String name);
    }
}
