package com.mivaro.smarthome.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivaro.smarthome.R;

/**
 * Tells that a device could not be bound: the reason set before show() (none keeps the last one)
 * and one button, which closes it and goes to the listener. Touching outside does not close it.
 */
public class LinkErrorDialog extends Dialog {
    private View.OnClickListener mListener;
    private TextView mErrorMsg;
    private CharSequence mMsg;

    public LinkErrorDialog(Context context) {
        super(context, R.style.selector_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.link_error_layout);
        mErrorMsg = (TextView) findViewById(R.id.link_error_msg);
        findViewById(R.id.link_error_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onClick(v);
                }
            }
        });
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mMsg != null) {
            mErrorMsg.setText(mMsg);
        }
    }

    public void setErrorMsg(String msg) {
        mMsg = msg;
    }

    public void setErrorMsg(int resId) {
        mMsg = getContext().getString(resId);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mListener = listener;
    }
}
