/*
 * Configures an EditTextDialog in steps. create() builds and remembers the dialog, and getBundle()
 * hands out a cleared shared Bundle for the caller to fill under the key constants.
 * updateDialogInfos() copies those entries into the text fields, and prepare() pushes the fields
 * and listeners onto the dialog. saveState and restoreState persist the same texts under separate
 * index-suffixed keys, so several accessors can share one Bundle.
 */
package com.mivaro.smarthome.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.mivaro.smarthome.snviewlibrary.R;

/**
 * Holds the texts and listeners for an EditTextDialog and applies them through create() and
 * prepare().
 */
public class AlertEditTextDialogAccessor implements IDialogAccessor
{
    // bundle keys
    public static final String DIALOG_TITLE = "dialog_title";
    public static final String POSITIVE_TITLE = "positive_title";
    public static final String NEGATIVE_TITLE = "negative_title";
    public static final String MESSAGE = "message";
    public static final String ITEM = "item";

    public CharSequence mDialogTitle;
    public CharSequence mPositiveTitle;
    public CharSequence mNegativeTitle;
    public CharSequence mMessage;

    private Context mContext;
    private View.OnClickListener mPositiveListener;
    private View.OnClickListener mNegativeListener;
    /**
     * Defaults to true; only a false value is forwarded to the dialog in create().
     */
    private boolean isDefaultClickDismissDialog = true;

    private Bundle mBundle;
    private Dialog mAlertDialog;

    public AlertEditTextDialogAccessor(Context context, View.OnClickListener pl, View.OnClickListener nl)
    {
        mContext = context;
        mPositiveListener = pl;
        mNegativeListener = nl;
        mBundle = new Bundle();
    }

    public AlertEditTextDialogAccessor(Context context, View.OnClickListener pl, View.OnClickListener nl, boolean isDefaultClickDismiss)
    {
        mContext = context;
        mPositiveListener = pl;
        mNegativeListener = nl;
        mBundle = new Bundle();
        isDefaultClickDismissDialog = isDefaultClickDismiss;
    }

    public Dialog create()
    {
        EditTextDialog dialog = new EditTextDialog(mContext, R.style.selector_dialog);
        // The flag is passed on only when it is false, so otherwise the dialog keeps its own
        // setting.
        if(!isDefaultClickDismissDialog){
            dialog.setDefaultClickDismissDialog(isDefaultClickDismissDialog);
        }
        dialog.setCancelable(true);
        // A back press can cancel the dialog, but touches outside its window do not.
        dialog.setCanceledOnTouchOutside(false);
        mAlertDialog = dialog;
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
            // Every call clears the same Bundle, so values put in by earlier callers are lost.
            // Fill it after the last getBundle() and before updateDialogInfos().
            mBundle.clear();
            return mBundle;
        }
    }

    public void prepare(Dialog dialog)
    {
        // The cast requires a dialog made by create(). An empty title or message is skipped,
        // keeping whatever the dialog already shows.
        final EditTextDialog alertEditTextDialog = (EditTextDialog) dialog;
        if (mMessage != null && mMessage.length() > 0)
        {
            alertEditTextDialog.setMessage(mMessage);
        }

        if (mDialogTitle != null && mDialogTitle.length() > 0)
        {
            alertEditTextDialog.setTitle(mDialogTitle);
        }

        alertEditTextDialog.setCancelable(true);

        // The negative button is set before the positive one, and both listeners are passed
        // exactly as given, null included.
        alertEditTextDialog.setNegativeButton(mNegativeTitle, mNegativeListener);

        alertEditTextDialog.setPositiveButton(mPositiveTitle, mPositiveListener);
    }

    public void restoreState(Bundle savedInstanceState, int index)
    {
        // Keys carry the index suffix, so index 2 reads "dialog_title2"; these keys differ from
        // the bundle-key constants used with getBundle().
        mDialogTitle = savedInstanceState.getString("dialog_title" + index);
        mPositiveTitle = savedInstanceState.getString("dialog_pos_title" + index);
        mNegativeTitle = savedInstanceState.getString("dialog_neg_title" + index);
        mMessage = savedInstanceState.getString("dialog_message" + index);
    }

    public void saveState(Bundle outState, int index)
    {
        outState.putCharSequence("dialog_title" + index, mDialogTitle);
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

        // Keys missing from the bundle give null fields, which prepare() skips for title and
        // message and passes on as button titles.
        mDialogTitle = mBundle.getString(DIALOG_TITLE);
        mPositiveTitle = mBundle.getString(POSITIVE_TITLE);
        mNegativeTitle = mBundle.getString(NEGATIVE_TITLE);
        mMessage = mBundle.getString(MESSAGE);
    }

    @Override
    public Dialog getAlertDialog() {
        return mAlertDialog;
    }
}
