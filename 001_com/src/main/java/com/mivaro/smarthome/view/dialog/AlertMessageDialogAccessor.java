/*
 * Drives a BaseDialog in the same steps as the edit-text accessor. The caller fills the cleared
 * Bundle from getBundle(), updateDialogInfos() copies it into the fields, and prepare() applies
 * them to the dialog built by create().
 */
package com.mivaro.smarthome.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.mivaro.smarthome.snviewlibrary.R;

/**
 * Holds the texts and listeners for an BaseDialog; unlike the edit-text accessor it has no
 * dialog title field.
 */
public class AlertMessageDialogAccessor implements IDialogAccessor
{
    // bundle keys
    public static final String POSITIVE_TITLE = "positive_title";
    public static final String NEGATIVE_TITLE = "negative_title";
    public static final String MESSAGE = "message";
    public static final String ITEM = "item";
    public static final String DIALOG_TITLE = "dialog_title";

    public CharSequence mPositiveTitle;
    public CharSequence mNegativeTitle;
    public CharSequence mMessage;

    private Context mContext;
    private View.OnClickListener mPositiveListener;
    private View.OnClickListener mNegativeListener;

    private Bundle mBundle;

    private BaseDialog mAlertMessageDialog;

    public AlertMessageDialogAccessor(Context context, View.OnClickListener pl, View.OnClickListener nl)
    {
        mContext = context;
        mPositiveListener = pl;
        mNegativeListener = nl;
        mBundle = new Bundle();
    }

    public Dialog create()
    {
        BaseDialog dialog = new BaseDialog(mContext, R.style.selector_dialog);
        dialog.setCancelable(true);
        // A back press can cancel the dialog, but touches outside it cannot.
        dialog.setCanceledOnTouchOutside(false);
        mAlertMessageDialog = dialog;
        return dialog;
    }

    public Bundle getBundle()
    {
        if (mBundle == null)
        {
            throw new RuntimeException("bundle should not be null");
        }
        else
        {
            // Clears the one shared Bundle on each call, discarding earlier entries.
            mBundle.clear();
            return mBundle;
        }
    }

    public void prepare(Dialog dialog)
    {
        // Only a dialog from create() passes this cast, and its layout must already be set, since
        // BaseDialog's setters look views up. Empty messages are skipped.
        final BaseDialog alertMessageDialog = (BaseDialog) dialog;
        if (mMessage != null && mMessage.length() > 0)
        {
            alertMessageDialog.setMessage(mMessage);
        }

        alertMessageDialog.setCancelable(true);

        // The order matters: BaseDialog.setPositiveButton checks whether the negative button is
        // visible to pick its background, so the negative button is set first. A null listener
        // leaves that button untouched.
        alertMessageDialog.setNegativeButton(mNegativeTitle, mNegativeListener);

        alertMessageDialog.setPositiveButton(mPositiveTitle, mPositiveListener);
    }

    public void restoreState(Bundle savedInstanceState, int index)
    {
        // Keys carry the index suffix, e.g. "dialog_pos_title0" for index 0, so several dialogs
        // can save into one Bundle.
        mPositiveTitle = savedInstanceState.getCharSequence("dialog_pos_title" + index);
        mNegativeTitle = savedInstanceState.getCharSequence("dialog_neg_title" + index);
        mMessage = savedInstanceState.getString("dialog_message" + index);
    }

    public void saveState(Bundle outState, int index)
    {
        outState.putCharSequence("dialog_pos_title" + index, mPositiveTitle);
        outState.putCharSequence("dialog_neg_title" + index, mNegativeTitle);
        outState.putCharSequence("dialog_message" + index, mMessage);
    }

    public void updateDialogInfos()
    {
        if (mBundle == null)
        {
            throw new RuntimeException("bundle should not be null");
        }

        // Missing keys leave the fields null; prepare() then skips the message and passes the null
        // titles through.
        mPositiveTitle = mBundle.getString(POSITIVE_TITLE);
        mNegativeTitle = mBundle.getString(NEGATIVE_TITLE);
        mMessage = mBundle.getString(MESSAGE);
    }

    @Override
    public Dialog getAlertDialog() {
        return mAlertMessageDialog;
    }
}
