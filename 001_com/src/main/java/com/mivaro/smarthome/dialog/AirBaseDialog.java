/*
 * Base class for the app's centered dialogs. Every constructor keeps the context and its Resources
 * and records the screen size in pixels, which subclasses use to size their root view. The class
 * stays abstract because it declares View.OnClickListener without implementing onClick, so each
 * subclass handles its own button clicks.
 */
package com.mivaro.smarthome.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

public abstract class AirBaseDialog extends Dialog implements View.OnClickListener {

    public Context mContext;
    public Resources mRes;
    /**
     * Both screen sizes are read once from the display metrics during construction and are not
     * refreshed if the screen configuration changes later.
     */
    public int mScreenHeight;
    public int mScreenWidth;

    public AirBaseDialog(Context context) {
        super(context);
        mContext = context;
        mRes = mContext.getResources();
        initScreenDisplay();
    }

    public AirBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        mRes = mContext.getResources();
        initScreenDisplay();
    }

    public AirBaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        mRes = mContext.getResources();
        initScreenDisplay();
    }

    private void initScreenDisplay() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        mScreenHeight = dm.heightPixels;
        mScreenWidth = dm.widthPixels;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static interface OnDialogClicker {
        public void sureClick(String result);
    }
}
