/*
 * Shows a tip dialog whose text is set from outside and which closes when its acknowledge view is
 * tapped. The views are looked up in onCreate, so setData works only after the dialog has been
 * created, such as after show().
 */
package com.mivaro.biucamera.main.ui.cloud.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivaro.biucamera.R;

public class WjaBuyTipDialog extends Dialog implements  View.OnClickListener{
    private TextView mContentTv;
    private TextView wjaknewTV;
    public WjaBuyTipDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onClick(View v) {
        // Only the acknowledge view is registered with this listener, so any other id is ignored.
        if(v.getId()== R.id.wjaknewTV){
            dismiss();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.wja_dialog_buytip);
        mContentTv = (TextView)findViewById(R.id.mContentTv);
        wjaknewTV = (TextView)findViewById(R.id.wjaknewTV);
        wjaknewTV.setOnClickListener(this);
    }

    /**
     * mContentTv is null until onCreate has run.
     */
    public void setData(String data){
        mContentTv.setText(data);
    }
}
