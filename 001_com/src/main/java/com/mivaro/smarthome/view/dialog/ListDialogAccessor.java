/*
 * Supplies a three-button BaseDialog through the IDialogAccessor calls. The button texts travel
 * through a reusable Bundle. A caller takes it from getBundle and fills it under TOP_TITILE,
 * MID_TITILE and BOT_TITILE. It then calls updateDialogInfos to copy those keys into the public
 * text fields, and prepare applies the fields with the listeners given at construction. saveState
 * and restoreState carry the same three texts through an outside bundle, under keys that end in a
 * slot number.
 */
package com.mivaro.smarthome.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.mivaro.smarthome.snviewlibrary.R;

/**
 * Builds a BaseDialog with three buttons. Their texts come from the public fields, which
 * updateDialogInfos or restoreState fill.
 */
public class ListDialogAccessor implements IDialogAccessor {

    private Context                     mContext;

    private View.OnClickListener mTopListener;
    private View.OnClickListener        mMidListener;
    private View.OnClickListener        mBottomListener;

    private Bundle                      mBundle;
    public CharSequence                 mTopMsg;
    public CharSequence                 mMidMsg;
    public CharSequence                 mBottomMsg;

    public static final String          TOP_TITILE = "top_title";
    public static final String          MID_TITILE = "mid_title";
    public static final String          BOT_TITILE = "bot_title";
    public static final String          ITEM       = "item";
    

    public ListDialogAccessor(Context context, View.OnClickListener topListener, View.OnClickListener midListener, View.OnClickListener bottomListener) {
        mContext = context;
        mTopListener = topListener;
        mMidListener = midListener;
        mBottomListener = bottomListener;
        mBundle = new Bundle();
    }

    @Override
    public Dialog create() {

        Dialog mDialog = new BaseDialog(mContext, R.style.selector_dialog);

        ((BaseDialog) mDialog).setRate(0.6f);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);

        return mDialog;
    }

    @Override
    public void prepare(Dialog dialog) {

        // Each call applies whatever the text fields hold now, so run updateDialogInfos or
        // restoreState before it to show new texts.
        BaseDialog mDialog = (BaseDialog) dialog;

        mDialog.setCancelable(true);
        mDialog.setTopButton(mTopMsg, mTopListener);
        mDialog.setMidButton(mMidMsg, mMidListener);
        mDialog.setBottomButton(mBottomMsg, mBottomListener);
    }

    @Override
    public Bundle getBundle() {
        if (mBundle == null) {
            throw new RuntimeException("bundle should not be null");
        }
        // Clearing before handing it out gives each caller an empty bundle, so keys from an
        // earlier dialog never reach the next updateDialogInfos.
        mBundle.clear();
        return mBundle;
    }

    @Override
    public void saveState(Bundle bundle, int which) {

        // The slot number is appended to each key, e.g. which = 2 gives "top_message2";
        // restoreState must be passed the same number to read them back.
        bundle.putCharSequence("top_message" + which, mTopMsg);
        bundle.putCharSequence("mid_message" + which, mMidMsg);
        bundle.putCharSequence("bot_message" + which, mBottomMsg);
    }

    @Override
    public void restoreState(Bundle bundle, int which) {

        mTopMsg = bundle.getString("top_message" + which);
        mMidMsg = bundle.getString("mid_message" + which);
        mBottomMsg = bundle.getString("bot_message" + which);
    }

    @Override
    public void updateDialogInfos() {

        if (mBundle == null) {
            throw new RuntimeException("bundle should not be null");
        }

        // A key absent from the bundle leaves that text null.
        mTopMsg = mBundle.getString(TOP_TITILE);
        mMidMsg = mBundle.getString(MID_TITILE);
        mBottomMsg = mBundle.getString(BOT_TITILE);
    }

	@Override
	public Dialog getAlertDialog() {
		// This accessor keeps no reference to the dialog it creates, so it returns null here.
		return null;
	}
}
