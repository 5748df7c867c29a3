package com.mivaro.bluetooth.contecihealth.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinning "loading" dialog of the health-device screens; setResId picks the text shown beside
 * the spinner.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        setCancelable(true);
    }

    public LoadingDialog(Context context, boolean cancelable) {
        this(context);
        setCancelable(cancelable);
    }

    /** Shows the string resource resId as the dialog's message. */
    public void setResId(int resId) {
        setMessage(getContext().getString(resId));
    }
}
