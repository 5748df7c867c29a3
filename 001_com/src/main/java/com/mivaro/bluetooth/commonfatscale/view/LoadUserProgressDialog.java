/*
 * Shows a waiting dialog with a frame animation while user data loads, and a touch outside it does
 * not close it. show starts the animation once the window is up. dismiss stops the animation and
 * releases the drawable before closing.
 */
package com.mivaro.bluetooth.commonfatscale.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.mivaro.smarthome.R;

/**
 * 加载数据等待弹窗
 */
public class LoadUserProgressDialog extends Dialog {
    private ImageView mConnectIv;

    public LoadUserProgressDialog(final Context context) {
        super(context, R.style.selector_dialog);
    }

    public LoadUserProgressDialog(final Context context, final boolean cancelable, final DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public LoadUserProgressDialog(final Context context, final int theme) {
        super(context, theme);
    }

    @Override
    public void dismiss() {
        if (mConnectIv != null) {
            // The drawable is cast without a type check, so the image must hold an
            // AnimationDrawable or nothing. Clearing its callback and the image resource detaches
            // the drawable from the view before closing.
            final AnimationDrawable animationDrawable = (AnimationDrawable) mConnectIv.getDrawable();
            if (animationDrawable != null) {
                animationDrawable.stop();
                animationDrawable.setCallback(null);
            }
            mConnectIv.clearAnimation();
            mConnectIv.setImageResource(0);
        }
        super.dismiss();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.link_user_layout);
        mConnectIv = (ImageView) findViewById(R.id.connect_img);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        // The animation is loaded here rather than in onCreate, because dismiss cleared it.
        // super.show runs onCreate on first display, which sets mConnectIv before it is used here.
        mConnectIv.setImageResource(R.drawable.aimi_bluetooth_user);
        final AnimationDrawable animationDrawable = (AnimationDrawable) mConnectIv.getDrawable();
        animationDrawable.start();
    }
}
