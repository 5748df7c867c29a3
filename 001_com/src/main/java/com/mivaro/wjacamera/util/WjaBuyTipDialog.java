/*
 * A themed dialog that shows a message in its content text view and closes when the wjaknewTV view
 * is tapped.
 */
package com.mivaro.wjacamera.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivaro.wjacamera.R;

/**
 * FileName: WjaBuyTipDialog
 */
public class WjaBuyTipDialog extends Dialog implements View.OnClickListener {

    public WjaBuyTipDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private TextView wjaknewTV;
    private TextView mContentTv;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wjaknewTV) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wja_dialog_buytip);
        mContentTv = findViewById(R.id.mContentTv);
        wjaknewTV = findViewById(R.id.wjaknewTV);
        wjaknewTV.setOnClickListener(this);
    }

    public void setData(String msg) {
        // mContentTv is assigned only in onCreate, so call this after the dialog has been created,
        // such as after show(); before that it is null.
        mContentTv.setText(msg);
    }
}
