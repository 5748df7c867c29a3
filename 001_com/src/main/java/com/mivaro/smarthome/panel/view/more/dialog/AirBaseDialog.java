/*
 * Base for the air panel dialogs, and their click listener as well. Only the theme constructor
 * fills mContext and mRes and reads the screen size from the display metrics. The other two
 * constructors leave these unset, so a subclass that uses them must fill in whatever it later
 * reads. OnDialogClicker carries a dialog's confirmed text back to the caller.
 */
package com.mivaro.smarthome.panel.view.more.dialog;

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
     * Pixel size of the display at construction; subclasses size their root view from
     * mScreenWidth.
     */
    public int mScreenHeight;
    public int mScreenWidth;

    public AirBaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public AirBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        mRes = context.getResources();
        initScreenDisplay();
    }

    public AirBaseDialog(Context context) {
        super(context);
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

    public interface OnDialogClicker {
        void sureClick(String data);
    }
}
