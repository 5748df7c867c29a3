/*
 * Supplies a spinner ProgressDialog for DialogManager. create builds the dialog and captures its
 * progress bar through a setView override. prepare swaps in a custom layout, shows the stored
 * message if there is one and makes the bar visible. The message and title arrive in two ways.
 * Either a caller fills the bundle returned by getBundle and then calls updateDialogInfos, or
 * restoreState reads them from saved state.
 */
package com.mivaro.base.login.ui.view.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.base.login.R;

public class ProgressDialogAccessor implements IDialogAccessor {
	
    public static final String MESSAGE = "message";
    
    public static final String TITLE = "title";
    private CharSequence mMessage;
    private Bundle mBundle;
    private Context mContext;
    /**
     * Set only when the dialog's setView runs. prepare dereferences it, so it must be set before
     * prepare is called.
     */
    private ProgressBar mProgressBar;
    private CharSequence mTitle;
	
	public ProgressDialogAccessor(Context context) {
        this.mContext = context;
        this.mBundle = new Bundle();
    }
	
	/**
	 * The dialog can be cancelled with back but not by touching outside it. Its title is always
	 * the app name, not mTitle.
	 */
	@Override
	public Dialog create() {
        ProgressDialog dialog = new ProgressDialog(mContext, R.style.progress_dialog) {
            public void setView(View view) {
                super.setView(view);
                mProgressBar = (ProgressBar) view.findViewById(android.R.id.progress);
            }
        };
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(R.string.app_name);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        return dialog;
    }
    
    /**
     * Clears the shared bundle before handing it out, so values from an earlier call never leak
     * into the next one.
     */
    @Override
    public Bundle getBundle() {
        if (mBundle == null) {
            throw new RuntimeException("bundle should not be null");
        }
        mBundle.clear();
        return mBundle;
    }
	
	@Override
	public Dialog getAlertDialog() {
		return null;
	}

	/**
	 * The caller must pass the Dialog made by create, because it is cast to ProgressDialog. A null
	 * or empty message leaves the message view in its layout default.
	 */
	@Override
	public void prepare(Dialog dialog) {
		ProgressDialog progDialog = (ProgressDialog) dialog;
		progDialog.setContentView(R.layout.sn_login_smarhome_view_load_background);
		if (mMessage !=null && mMessage.length() > 0) {
			TextView message = (TextView)progDialog.findViewById(R.id.message);
			message.setText(mMessage);
			message.setVisibility(View.VISIBLE);
		}
		mProgressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Keys carry the index. For i = 0, the values are read from "dialog_title0" and
	 * "dialog_message0". The given bundle also becomes mBundle, so a later getBundle clears it.
	 */
	@Override
	public void restoreState(Bundle bundle, int i) {
		mBundle = bundle;
        if (mBundle == null) {
            throw new RuntimeException("bundle should not be null");
        }
        mTitle = mBundle.getCharSequence(DIALOG_TITLE + i);
        mMessage = mBundle.getCharSequence(DIALOG_MESSAGE + i);
		
	}

	/**
	 * Writes the same indexed keys that restoreState reads, and likewise keeps the given bundle as
	 * mBundle.
	 */
	@Override
	public void saveState(Bundle bundle, int i) {
		 mBundle = bundle;
	        if (mBundle == null) {
	            throw new RuntimeException("bundle should not be null");
	        }
	        mBundle.putCharSequence(DIALOG_TITLE + i, this.mTitle);
	        mBundle.putCharSequence(DIALOG_MESSAGE + i, this.mMessage);
		
	}

	/**
	 * Reads the plain TITLE and MESSAGE keys that a caller is expected to put into the bundle
	 * returned by getBundle.
	 */
	@Override
	public void updateDialogInfos() {
		if (mBundle == null) {
            throw new RuntimeException("bundle should not be null");
        }
        this.mTitle = mBundle.getCharSequence(TITLE);
        this.mMessage = mBundle.getCharSequence(MESSAGE);
		
	}

}
