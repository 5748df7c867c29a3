/*
 * A dialog with a title, a result line and either one button or a pair of buttons. All three
 * buttons share the single click listener passed to setOnClickListener, so callers tell them apart
 * by view id. Views are looked up in onCreate and the listener is attached there. The listener
 * must therefore be set before the dialog is first created, and the text and button setters only
 * work afterwards.
 */
package com.mivaro.smarthome.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.smarthome.snviewlibrary.R;

public class LinkCouponsDialog extends Dialog {
    private LinearLayout bindDeviceTwoBtn;
    private TextView bindDeviceSuccessOkBtn;
    private TextView bindDeviceCancelBtn;
    private TextView mBindSuccessBtn;
    private TextView mTitle;
    private TextView mConnectResult;
    /**
     * Read only in onCreate; setting it later has no effect on the buttons.
     */
    private View.OnClickListener mListener;

    public LinkCouponsDialog(Context context, int theme) {
        super(context, theme);
    }

    public LinkCouponsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Uses the library's selector_dialog style.
     */
    public LinkCouponsDialog(Context context) {
        super(context, R.style.selector_dialog);
    }

    private void setListeners() {
        mBindSuccessBtn.setOnClickListener(mListener);
        bindDeviceSuccessOkBtn.setOnClickListener(mListener);
        bindDeviceCancelBtn.setOnClickListener(mListener);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupons_dialog_layout);

        mBindSuccessBtn = (TextView) findViewById(R.id.bind_device_success_btn);
        mTitle = (TextView) findViewById(R.id.connect_device_dialog_title);
        mConnectResult = (TextView) findViewById(R.id.connect_result);
        bindDeviceTwoBtn = (LinearLayout) findViewById(R.id.bind_device_two_btn);
        bindDeviceSuccessOkBtn = (TextView) findViewById(R.id.bind_device_success_ok_btn);
        bindDeviceCancelBtn = (TextView) findViewById(R.id.bind_device_cancel_btn);

        setListeners();
        // Only the buttons or back navigation close the dialog.
        setCanceledOnTouchOutside(false);
    }

    public void setConnectResult(String text) {
    	mConnectResult.setText(text);
	}
    
    public void setOnCheckedChanged(CompoundButton.OnCheckedChangeListener l) {
    }

    public void setOnClickListener(View.OnClickListener l) {
        mListener = l;
    }

    /**
     * One-button mode: hides the pair container and shows the single button with the given text.
     */
    public void setOneBtn(int strId) {
        bindDeviceTwoBtn.setVisibility(View.GONE);
        mBindSuccessBtn.setVisibility(View.VISIBLE);
        mBindSuccessBtn.setText(strId);
    }

    public void setOneBtn(String text) {
        bindDeviceTwoBtn.setVisibility(View.GONE);
        mBindSuccessBtn.setVisibility(View.VISIBLE);
        mBindSuccessBtn.setText(text);
    }

    /**
     * This String overload is chosen over Dialog.setTitle(CharSequence) only for String arguments.
     * It writes to the layout's own title view.
     */
    public void setTitle(String strId) {
        mTitle.setText(strId);
    }

    /**
     * Two-button mode: shows the pair, hides the single button and sets both labels.
     */
    public void setTwoBtn(int okStrId, int cancelStrId) {
        bindDeviceTwoBtn.setVisibility(View.VISIBLE);
        mBindSuccessBtn.setVisibility(View.GONE);
        bindDeviceSuccessOkBtn.setText(okStrId);
        bindDeviceCancelBtn.setText(cancelStrId);
    }

    public void setTwoBtn(String ok, String cancel) {
        bindDeviceTwoBtn.setVisibility(View.VISIBLE);
        mBindSuccessBtn.setVisibility(View.GONE);
        bindDeviceSuccessOkBtn.setText(ok);
        bindDeviceCancelBtn.setText(cancel);
    }
}
