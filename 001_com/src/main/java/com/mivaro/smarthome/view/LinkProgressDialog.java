/*
 * A connection progress dialog with a title, a message, a frame animation and a cancel button.
 * Title and message text can be staged with setTitleStr and setConnectDeviceMsgStr before the
 * views exist; onCreate and each show() copy the staged text into the views. show() reloads and
 * starts the animation drawable, and dismiss stops it and clears the image. The next show
 * therefore starts it fresh.
 */
package com.mivaro.smarthome.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.snviewlibrary.R;

public class LinkProgressDialog extends Dialog {
    private TextView mDeviceNameTv;
    private TextView mDeviceMsg;
    private TextView mCancleTv;
    private ImageView mConnectIv;
    private View.OnClickListener mListener;
    /**
     * Staged message text; its setter ignores null, so once set it can only be replaced, not
     * cleared.
     */
    private String mDeviceMsgStr;
    private String mTitleStr;

    public LinkProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public LinkProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public LinkProgressDialog(Context context) {
        super(context, R.style.selector_dialog);
    }

    /**
     * Attaches the listener held at onCreate time; a later setOnClickListener is not applied.
     */
    private void setListeners() {
        mCancleTv.setOnClickListener(mListener);
    }

    @Override
    public void dismiss() {
        // The image view is null if dismiss runs before the dialog was ever created.
        if (mConnectIv != null) {
            AnimationDrawable TwoFrameAnimation = (AnimationDrawable) mConnectIv.getDrawable();
            if (TwoFrameAnimation != null) {
                TwoFrameAnimation.stop();
                // Detaching the callback and clearing the image release the drawable. After
                // setImageResource(0) the drawable is null, so a second dismiss skips the stop.
                TwoFrameAnimation.setCallback(null);
            }
            mConnectIv.clearAnimation();
            mConnectIv.setImageResource(0);
        }
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.link_progress_layout);
        mDeviceNameTv = (TextView) findViewById(R.id.connect_device_dialog_title);
        mCancleTv = (TextView) findViewById(R.id.cancle_connect_device_dialog_title);
        mConnectIv = (ImageView) findViewById(R.id.connect_img);
        mDeviceMsg = (TextView) findViewById(R.id.connect_device_msg);

        // Applies any text staged before the first show.
        if (mTitleStr != null && mDeviceNameTv != null) {
        	mDeviceNameTv.setText(mTitleStr);
        }

        if (mDeviceMsgStr != null && mDeviceMsg != null) {
            mDeviceMsg.setText(mDeviceMsgStr);
        }
        
        setListeners();
        setCanceledOnTouchOutside(false);
    }

    /**
     * Writes straight to the view when it exists, and is dropped before onCreate. The staged
     * string is left as it was, so the next show() puts it back if one is set.
     */
    public void setConnectDeviceMsg(String deviceMsg) {
        if (mDeviceMsg != null) {
            mDeviceMsg.setText(deviceMsg);
        }
    }

    public void setConnectDeviceMsgStr(String msgStr) {
        if (msgStr != null) {
            this.mDeviceMsgStr = msgStr;
        }
    }

    public void setOnCheckedChanged(CompoundButton.OnCheckedChangeListener l) {
    	
    }

    public void setOnClickListener(View.OnClickListener l) {
        mListener = l;
    }

    /**
     * Same direct-write rule as setConnectDeviceMsg; staged mTitleStr wins on the next show().
     */
    public void setTitle(String strId) {
        if (mDeviceNameTv != null) {
            mDeviceNameTv.setText(strId);
        }
    }

    public void setTitleStr(String titleStr) {
        if (titleStr != null) {
            this.mTitleStr = titleStr;
        }
    }

    @Override
    public void show() {
        // super.show() runs first so that onCreate has created the views used below.
        super.show();
        if (mDeviceMsg != null && mDeviceMsgStr != null) {
            mDeviceMsg.setText(mDeviceMsgStr);
        }

        if (mDeviceNameTv != null && mTitleStr != null) {
            mDeviceNameTv.setText(mTitleStr);
        }

        // The drawable is reloaded on each show because dismiss cleared it.
        mConnectIv.setImageResource(R.drawable.bind_progress_anim);
        AnimationDrawable TwoFrameAnimation = (AnimationDrawable) mConnectIv.getDrawable();
        TwoFrameAnimation.start();
    }
}
