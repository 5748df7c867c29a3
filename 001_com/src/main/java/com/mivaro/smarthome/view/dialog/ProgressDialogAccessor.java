/*
 * Supplies a spinner ProgressDialog through the IDialogAccessor calls. create builds the dialog as
 * an anonymous subclass that keeps the platform progress bar each time setView is called. prepare
 * then sets the smarhome_view_load_background content, shows the message if there is one and makes
 * the kept bar visible. The title and message pass through getBundle and updateDialogInfos under
 * TITLE and MESSAGE, or through saveState and restoreState under keys that end in a slot number.
 */
package com.mivaro.smarthome.view.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.smarthome.snviewlibrary.R;

public class ProgressDialogAccessor implements IDialogAccessor {

	private Context mContext;
	private ProgressBar mProgressBar;

	private Bundle mBundle;
	private CharSequence mTitle;
	private CharSequence mMessage;

	public static final String TITLE = "title";
	public static final String MESSAGE = "message";

	public ProgressDialogAccessor(Context context) {
		mContext = context;
		mBundle = new Bundle();
	}

	@Override
	public Dialog create() {

		ProgressDialog mDialog = new ProgressDialog(mContext,
				R.style.progress_dialog) {

			@Override
			public void setView(View view) {
				super.setView(view);
				// The bar is found by the platform's progress id in the view passed to setView.
				// prepare needs this field to be set before it runs.
				mProgressBar = (ProgressBar) view
						.findViewById(android.R.id.progress);
			}
		};

		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);

		mDialog.setTitle(R.string.app_name);
		mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		return mDialog;
	}

	@Override
	public void prepare(Dialog dialog) {

		ProgressDialog mDlg = (ProgressDialog) dialog;

		mDlg.setContentView(R.layout.smarhome_view_load_background);

		// A null or empty message leaves the layout's message view as it is.
		if (mMessage != null && mMessage.length() > 0) {
			TextView loadingText = (TextView) mDlg.findViewById(R.id.message);
			loadingText.setText(mMessage);
			loadingText.setVisibility(View.VISIBLE);
		}

		mProgressBar.setVisibility(View.VISIBLE);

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

		// saveState and restoreState keep the passed bundle as mBundle, so later getBundle and
		// updateDialogInfos work on it instead of the one made in the constructor.
		mBundle = bundle;

		if (mBundle == null) {
			throw new RuntimeException("bundle should not be null");
		}

		// For example, which = 1 gives "dialog_title1" and "dialog_message1".
		mBundle.putCharSequence("dialog_title" + which, mTitle);
		mBundle.putCharSequence("dialog_message" + which, mMessage);

	}

	@Override
	public void restoreState(Bundle bundle, int which) {

		mBundle = bundle;

		if (mBundle == null) {
			throw new RuntimeException("bundle should not be null");
		}

		mTitle = mBundle.getCharSequence("dialog_title" + which);
		mMessage = mBundle.getCharSequence("dialog_message" + which);

	}

	@Override
	public void updateDialogInfos() {

		if (mBundle == null) {
			throw new RuntimeException("bundle should not be null");
		}

		mTitle = mBundle.getCharSequence(TITLE);
		mMessage = mBundle.getCharSequence(MESSAGE);
	}

	@Override
	public Dialog getAlertDialog() {
		return null;
	}

}
