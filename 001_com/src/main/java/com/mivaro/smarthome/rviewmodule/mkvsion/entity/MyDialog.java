package com.mivaro.smarthome.rviewmodule.mkvsion.entity;

import android.app.Dialog;
import android.content.Context;

/** A dialog of the Rview camera screens. */
public class MyDialog extends Dialog {
    public MyDialog(Context context) {
        super(context);
    }
}
