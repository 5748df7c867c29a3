package com.mivaro.smarthome.rviewmodule.mkvsion.ui.component;

import android.app.ProgressDialog;
import android.content.Context;

/** The Rview screens' waiting dialog: a progress dialog whose message may be given as a string resource. */
public class ShowProgress extends ProgressDialog {

    public ShowProgress(Context context) {
        super(context);
    }

    public void setMessage(int resId) {
        setMessage(getContext().getString(resId));
    }
}
