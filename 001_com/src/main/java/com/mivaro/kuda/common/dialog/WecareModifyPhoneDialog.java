package com.mivaro.kuda.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;

/** The one-field dialog for a phone number: the field takes digits only. */
public class WecareModifyPhoneDialog extends WecareModifyNameDialog {

    public WecareModifyPhoneDialog(Context context, int theme, OnDialogClicker dialogClicker) {
        super(context, theme, dialogClicker);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEditText.setInputType(InputType.TYPE_CLASS_PHONE);
    }
}
