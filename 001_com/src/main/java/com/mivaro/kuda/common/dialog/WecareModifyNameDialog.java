package com.mivaro.kuda.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mivaro.smarthome.R;

/** Edits one text (a name); OK hands the trimmed text to the clicker and closes, an empty text is not taken. */
public class WecareModifyNameDialog extends WecareBaseDialog {
    private final OnDialogClicker mDialogClicker;
    protected EditText mEditText;

    public WecareModifyNameDialog(Context context, int theme, OnDialogClicker dialogClicker) {
        super(context, theme);
        mDialogClicker = dialogClicker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wecare_dialog_modify_layout);
        mEditText = (EditText) findViewById(R.id.modify_text);
        findViewById(R.id.dialog_ok).setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    /** Call after show(), when the field exists. */
    public void setEditText(String text) {
        mEditText.setText(text);
        mEditText.setSelection(text.length());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_ok) {
            String text = mEditText.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            mDialogClicker.sureClick(text);
        }
        dismiss();
    }
}
