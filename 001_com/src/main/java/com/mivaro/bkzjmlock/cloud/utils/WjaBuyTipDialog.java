/*
 * Shows a tip dialog whose message is set through setData and which closes when the wjaknewTV view
 * is clicked.
 */
package com.mivaro.bkzjmlock.cloud.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivaro.bkzjmlock.R;

/**
 * 购买提示Dialog
 */
public class WjaBuyTipDialog extends Dialog implements View.OnClickListener{
    private TextView mContentTv,wjaknewTV;

    public WjaBuyTipDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.wjaknewTV) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        this.setContentView(R.layout.wja_dialog_buytip);

        mContentTv = (TextView)this.findViewById(R.id.mContentTv);
        wjaknewTV = (TextView)this.findViewById(R.id.wjaknewTV);
        wjaknewTV.setOnClickListener(this);
    }
    /**
     * Call only after the dialog has been created by show() or create(); until onCreate runs,
     * mContentTv is still null.
     */
    public void setData(String message){
        this.mContentTv.setText(message);
    }
}
