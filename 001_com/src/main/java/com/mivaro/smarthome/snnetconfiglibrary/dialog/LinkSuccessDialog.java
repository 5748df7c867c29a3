/*
 * Shows a connect-success message with a title, a result text and one button whose click listener
 * the caller supplies. setOnClickListener must come before the dialog is first created, because
 * onCreate copies the listener onto the button. setTitle and setConnectResult must come after,
 * because the text views are found only in onCreate and are null until then.
 */
package com.mivaro.smarthome.snnetconfiglibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mivaro.smarthome.snnetconfiglibrary.R;

public class LinkSuccessDialog extends Dialog {
    private View.OnClickListener mListener;
    private TextView mBindSuccessBtn;
    private TextView mTitle;
    private TextView mConnectResult;

    public LinkSuccessDialog(Context context) {
        super(context, R.style.selector_dialog);
    }

    public LinkSuccessDialog(Context context, int theme) {
        super(context, theme);
    }


    public LinkSuccessDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.link_success_layout);
        mBindSuccessBtn = (TextView) findViewById(R.id.bind_device_success_btn);
        mTitle = (TextView) findViewById(R.id.connect_device_dialog_title);
        mConnectResult = (TextView) findViewById(R.id.connect_result);
        setListeners();
        // Taps outside the dialog do not close it; whether the back key cancels it depends on the
        // cancelable setting.
        setCanceledOnTouchOutside(false);
    }

    private void setListeners() {
        // mListener is read only here, so a later setOnClickListener call never reaches the
        // button.
        mBindSuccessBtn.setOnClickListener(mListener);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Because this takes a String, calls with a String argument resolve here and fill the layout's
     * own title view instead of Dialog's CharSequence setTitle.
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setConnectResult(String str) {
        mConnectResult.setText(str);
    }

    public void setOnCheckedChanged(CompoundButton.OnCheckedChangeListener checkedChanged) {

    }
}
