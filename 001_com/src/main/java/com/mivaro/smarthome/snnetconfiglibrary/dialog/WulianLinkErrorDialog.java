/*
 * Shows a connection-error message with an OK button and a retry button. Both buttons share one
 * caller-supplied listener, which must tell them apart by view id. setOnClickListener has to come
 * before creation, because onCreate hands the listener to both buttons. setButtonStr,
 * showReTryBtn, showOkBtn and setConnectResult touch views found in onCreate, so their fields are
 * null until it has run.
 */
package com.mivaro.smarthome.snnetconfiglibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivaro.smarthome.snnetconfiglibrary.R;

public class WulianLinkErrorDialog extends Dialog {
    private View.OnClickListener mListener;
    private TextView mBindSuccessBtn;
    private TextView mBindReTryBtn;
    private TextView mConnectResult;

    public WulianLinkErrorDialog(Context context) {
        super(context, R.style.selector_dialog);
    }

    public WulianLinkErrorDialog(Context context, int theme) {
        super(context, theme);
    }


    public WulianLinkErrorDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wulian_link_error_layout);
        mBindSuccessBtn = (TextView) findViewById(R.id.wulian_bind_device_success_btn);
        mConnectResult = (TextView) findViewById(R.id.connect_result);
        mBindReTryBtn = (TextView) findViewById(R.id.wulian_bind_device_retry_btn);
        setListeners();
    }

    private void setListeners() {
        // The listener is read once here; a null listener leaves both buttons without a click
        // handler.
        mBindSuccessBtn.setOnClickListener(mListener);
        mBindReTryBtn.setOnClickListener(mListener);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.mListener = listener;
    }


    /**
     * Changes only the OK button's text; the retry button keeps the text from its layout.
     */
    public void setButtonStr(String str) {
        mBindSuccessBtn.setText(str);
    }

    /**
     * Shows only the retry button, and showOkBtn does the reverse, so after either call exactly
     * one of the two buttons is visible.
     */
    public void showReTryBtn() {
        mBindSuccessBtn.setVisibility(View.GONE);
        mBindReTryBtn.setVisibility(View.VISIBLE);
    }

    public void showOkBtn() {
        mBindSuccessBtn.setVisibility(View.VISIBLE);
        mBindReTryBtn.setVisibility(View.GONE);
    }

    public void setConnectResult(String str) {
        mConnectResult.setText(str);
    }
}
