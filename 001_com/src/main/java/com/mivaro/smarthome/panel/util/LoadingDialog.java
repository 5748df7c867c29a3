/*
 * A ProgressDialog that draws its own layout and uses the translucent theme by default. onCreate
 * builds the view from view_load_background, allows cancelling with back but not by touching
 * outside, and shows the spinner. onCreate reads the message from setmMessage, so the message has
 * to be set before the dialog is first shown.
 */
package com.mivaro.smarthome.panel.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.smarthome.panel.R;

/**
 * @描述: 查询动画dialog
 */


public class LoadingDialog extends ProgressDialog {

    private ProgressBar mProgressBar;

    private CharSequence mMessage;

    private Context context;

    public LoadingDialog(Context ctx) {
        this(ctx, R.style.translucent);
    }

    public LoadingDialog(Context ctx, int theme) {
        super(ctx, theme);
        this.context=ctx;
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_load_background);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setTitle(R.string.app_name);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);

        // A null or empty message leaves the message view as the layout defines it.
        if (null != mMessage && mMessage.length() > 0) {
            TextView txt_msg = (TextView) findViewById(R.id.message);
            txt_msg.setText(mMessage);
            txt_msg.setVisibility(View.GONE);
        }
        mProgressBar.setVisibility(View.VISIBLE);

    }

    public void setmMessage(CharSequence mMessage) {
        this.mMessage = mMessage;
    }

}
