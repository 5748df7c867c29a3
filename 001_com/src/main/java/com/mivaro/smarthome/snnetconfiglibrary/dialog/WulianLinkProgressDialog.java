/*
 * Shows a connection-in-progress dialog with a title, a message and a frame animation that runs
 * while it is showing. show() loads and starts the animation after super.show(), and dismiss()
 * stops and releases it before closing, so each showing starts from a freshly loaded drawable.
 * setTitle and setConnectDeviceMsg use views found in onCreate, so they need the dialog to have
 * been created first.
 */
package com.mivaro.smarthome.snnetconfiglibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.snnetconfiglibrary.R;

public class WulianLinkProgressDialog extends Dialog {
    private View.OnClickListener mListener;
    private TextView mDeviceNameTv;
    private ImageView mConnectIv;
    private TextView mDeviceMsg;

    public WulianLinkProgressDialog(Context context) {
        super(context, R.style.selector_dialog);
    }

    public WulianLinkProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public WulianLinkProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wulian_link_progress_layout);
        mDeviceNameTv = (TextView) findViewById(R.id.connect_device_dialog_title);
        mConnectIv = (ImageView) findViewById(R.id.connect_img);
        mDeviceMsg = (TextView) findViewById(R.id.connect_device_msg);
        setCanceledOnTouchOutside(false);

    }

    @Override
    public void show() {
        // super.show() must come first, because it creates the dialog and runs onCreate the first
        // time, which is where mConnectIv is assigned.
        super.show();
        //初始化帧动画
        mConnectIv.setImageResource(R.drawable.bind_progress_anim);
        // The cast requires bind_progress_anim to inflate to an AnimationDrawable; any other
        // drawable type throws ClassCastException here.
        AnimationDrawable startAnimationDrawable = (AnimationDrawable) mConnectIv.getDrawable();
        startAnimationDrawable.start();
    }


    @Override
    public void dismiss() {
        // mConnectIv is null if the dialog was never created, and then dismiss only closes the
        // dialog.
        if (null != mConnectIv) {
            AnimationDrawable mAnimationDrawable = (AnimationDrawable) mConnectIv.getDrawable();
            if (mAnimationDrawable != null) {
                mAnimationDrawable.stop();
                // Clearing the callback detaches the drawable from the view, so it no longer
                // schedules frames on it.
                mAnimationDrawable.setCallback(null);
            }
            mConnectIv.clearAnimation();
            // Resource id 0 leaves the view with no image, so a second dismiss finds a null
            // drawable and the check above skips the stop.
            mConnectIv.setImageResource(0);
        }
        super.dismiss();
    }

    /**
     * Like the success dialog, this String overload is chosen for String arguments and fills the
     * layout's title view instead of Dialog's own title.
     */
    public void setTitle(String msg) {
        mDeviceNameTv.setText(msg);
    }

    public void setConnectDeviceMsg(String msg) {
        mDeviceMsg.setText(msg);
    }

    public void setOnCheckedChanged(CompoundButton.OnCheckedChangeListener checkedChanged) {

    }
}
