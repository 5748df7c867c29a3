/*
 * Supplies a one-button MessageDialog through the IDialogAccessor calls. The caller fills the
 * bundle from getBundle under MESSAGE and POSITIVE_TITLE, and updateDialogInfos copies those keys
 * into the public fields. prepare then puts the fields on the dialog together with the listener
 * given at construction. create also keeps the dialog it builds so that getAlertDialog can return
 * it. saveState and restoreState carry the two texts under keys that end in a slot number.
 */
package com.mivaro.smarthome.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.mivaro.smarthome.snviewlibrary.R;

public class MessageDialogAccessor implements IDialogAccessor {

	private Context mContext;

	private View.OnClickListener mPositiveListener;

	private Bundle mBundle;
	public CharSequence mMessage;
	public CharSequence mPositiveTitle;
	private Dialog mMessageDialog;
	public static final String ITEM = "item";
	public static final String MESSAGE = "message";
	public static final String POSITIVE_TITLE = "positive_title";

	public MessageDialogAccessor(Context context,
			View.OnClickListener positiveListener) {
		mContext = context;
		mPositiveListener = positiveListener;
		mBundle = new Bundle();
	}

	@Override
	public Dialog create() {
		MessageDialog mDialog = new MessageDialog(mContext,
				R.style.selector_dialog);
		mDialog.setCancelable(true);
		// Touching outside does not close it, while setCancelable(true) still lets the back key
		// cancel it.
		mDialog.setCanceledOnTouchOutside(false);

		mMessageDialog = mDialog;
		return mDialog;
	}

	@Override
	public void prepare(Dialog dialog) {

		MessageDialog mDlg = (MessageDialog) dialog;
		// A null or empty message is skipped, so the dialog keeps whatever message it already
		// shows.
		if (mMessage != null && mMessage.length() > 0) {
			mDlg.setMessage(mMessage);
		}

		mDlg.setCancelable(true);

		mDlg.setPositiveButton(mPositiveTitle, mPositiveListener);
	}

	@Override
	public Bundle getBundle() {
		if (mBundle == null) {
			throw new RuntimeException("bundle should not be null");
		}
		mBundle.clear();
		return mBundle;
	}

	@Override
	public void saveState(Bundle bundle, int which) {

		// Keys carry the slot number, e.g. which = 0 gives "dialog_message0"; restoreState must
		// use the same number.
		bundle.putCharSequence("dialog_pos_title" + which, mPositiveTitle);
		bundle.putCharSequence("dialog_message" + which, mMessage);
	}

	@Override
	public void restoreState(Bundle bundle, int which) {

		mPositiveTitle = bundle.getString("dialog_pos_title" + which);
		mMessage = bundle.getString("dialog_message" + which);

	}

	@Override
	public void updateDialogInfos() {

		if (mBundle == null) {
			throw new RuntimeException("bundle should not be null");
		}

		mPositiveTitle = mBundle.getString(POSITIVE_TITLE);
		mMessage = mBundle.getString(MESSAGE);

	}

	public Dialog getAlertDialog() {
		// Null until create has run, and after that it always points to the most recent dialog
		// created.
		return mMessageDialog;
	}

	public static class MessageDialog extends BaseDialog {

		public MessageDialog(Context context) {
			super(context);
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		public MessageDialog(Context context, int theme) {
			super(context, theme);
		}
	}

}
