/*
 * Reuses the common dialog layout, hides its title, cancel button and divider, and fills in the
 * message given to the constructor. The OK label can be set before or after show(): setOkText
 * stores it, and onCreate applies a stored label once the views exist.
 */
package com.mivaro.smarthome.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.R;

/**
 * A failure notice: its message and one OK button (the common dialog's layout without title and
 * cancel). Back goes to the OnBackListener when one is set.
 */
public class FailDialog extends Dialog {

    public interface OnBackListener {
        void onBack();
    }

    public TextView mDialogOk;
    private RelativeLayout rootView;
    private final String mContent;
    private String mOkText;
    private OnBackListener mOnBackListener;

    public FailDialog(Context context, int theme, String content) {
        super(context, theme);
        mContent = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        rootView = (RelativeLayout) findViewById(R.id.root);
        findViewById(R.id.title).setVisibility(View.GONE);
        findViewById(R.id.cancel_btn).setVisibility(View.GONE);
        findViewById(R.id.iv_div_line).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.content)).setText(mContent);
        mDialogOk = (TextView) findViewById(R.id.ok_btn);
        // An OK text set before show() is applied here; when none is set, the layout's own label
        // stays.
        if (!TextUtils.isEmpty(mOkText)) {
            mDialogOk.setText(mOkText);
        }
        mDialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK only dismisses the dialog.
                dismiss();
            }
        });
    }

    /** Called after show(), when the views are there. */
    public void setSize(int width, int height) {
        // Both values go into the root view's existing layout params, so they take pixel sizes or
        // LayoutParams constants such as MATCH_PARENT.
        rootView.getLayoutParams().width = width;
        rootView.getLayoutParams().height = height;
    }

    public void setOkText(String okText) {
        mOkText = okText;
        if (mDialogOk != null && !TextUtils.isEmpty(okText)) {
            mDialogOk.setText(okText);
        }
    }

    public void setIsCanceledOnOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    public void setOnBackListener(OnBackListener listener) {
        mOnBackListener = listener;
    }

    @Override
    public void onBackPressed() {
        // With a listener set, back does not dismiss the dialog; the listener must close it if it
        // should go.
        if (mOnBackListener != null) {
            mOnBackListener.onBack();
        } else {
            super.onBackPressed();
        }
    }
}
