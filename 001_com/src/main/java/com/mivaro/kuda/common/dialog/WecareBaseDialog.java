/*
 * Base for dialogs whose themed constructor stores the context and its Resources and reads the
 * screen size in pixels; subclasses use these values for sizing and colours. It also declares a
 * single-string OnDialogClicker callback and makes subclasses handle clicks as a
 * View.OnClickListener.
 */
package com.mivaro.kuda.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

@SuppressWarnings("unused")
public abstract class WecareBaseDialog extends Dialog implements View.OnClickListener {

    /**
     * This constructor and the three-argument one leave mContext, mRes and the screen size unset;
     * only the themed constructor fills them in.
     */
    public WecareBaseDialog(Context context) {
        super(context);
    }

    protected WecareBaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    protected int mScreenWidth;
    protected int mScreenHeight;
    protected Context mContext;
    protected Resources mRes;
    public interface OnDialogClicker {
        void sureClick(String name);

    }
    public WecareBaseDialog(Context context, int theme) {
        super(context,theme);
        mContext = context;
        mRes = mContext.getResources();
        initScreenDisplay();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
    }
    /**
     * The values come from the display metrics in pixels and are read once in the constructor, so
     * a later rotation does not update them.
     */
    private void initScreenDisplay() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        mScreenHeight = dm.heightPixels;
        mScreenWidth = dm.widthPixels;
    }

}
