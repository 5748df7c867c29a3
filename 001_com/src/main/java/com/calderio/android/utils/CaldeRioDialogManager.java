/*
 * Shows a one-button alert dialog whose title and message depend on an integer message type.
 * showCustomAlertDialog builds and shows the dialog and registers this object as the button's
 * click listener. onClick then closes the dialog when that button is pressed. The Context passed
 * to the constructor is kept for every later call, so it must be one that can show dialogs.
 */
package com.calderio.android.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.mivaro.hps.R;

public class CaldeRioDialogManager implements DialogInterface.OnClickListener
{
    /**
     * Used both to build each dialog and to look up every title, message and button string.
     */
    private Context mContext = null;

    /**
     * Replaced with a fresh builder on each showCustomAlertDialog call, so only the newest
     * dialog's builder is held here.
     */
    private AlertDialog.Builder mAlertDialog = null;

    public CaldeRioDialogManager(Context context)
    {
        this.mContext = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // -1 is DialogInterface.BUTTON_POSITIVE, the only button this class adds, so a positive
        // click dismisses the dialog and any other value is ignored.
        if (which == -1)
        {
            dialog.dismiss();
        }
    }

    public void showCustomAlertDialog(int messageType)
    {
        mAlertDialog = new AlertDialog.Builder(mContext);
        // Types 1 and 6 to 8 share one title, and types 2 to 5 share another. Types 1 to 4 also
        // share a message, so types 2, 3 and 4 give identical dialogs. Any value outside 1 to 8,
        // for example 0 or 9, matches no case and shows a dialog with no title or message but
        // still with the button.
        switch (messageType)
        {
            case 1:
                mAlertDialog.setTitle(mContext.getResources().getString(R.dimen.abc_action_bar_content_inset_with_nav));
                mAlertDialog.setMessage(mContext.getResources().getString(R.dimen.abc_action_bar_default_height_material));
                break;
            case 2:
                mAlertDialog.setTitle(mContext.getResources().getString(R.dimen.abc_action_bar_icon_vertical_padding_material));
                mAlertDialog.setMessage(mContext.getResources().getString(R.dimen.abc_action_bar_default_height_material));
                break;
            case 3:
                mAlertDialog.setTitle(mContext.getResources().getString(R.dimen.abc_action_bar_icon_vertical_padding_material));
                mAlertDialog.setMessage(mContext.getResources().getString(R.dimen.abc_action_bar_default_height_material));
                break;
            case 4:
                mAlertDialog.setTitle(mContext.getResources().getString(R.dimen.abc_action_bar_icon_vertical_padding_material));
                mAlertDialog.setMessage(mContext.getResources().getString(R.dimen.abc_action_bar_default_height_material));
                break;
            case 5:
                mAlertDialog.setTitle(mContext.getResources().getString(R.dimen.abc_action_bar_icon_vertical_padding_material));
                mAlertDialog.setMessage(mContext.getResources().getString(R.dimen.abc_action_bar_overflow_padding_end_material));
                break;
            case 6:
                mAlertDialog.setTitle(mContext.getResources().getString(R.dimen.abc_action_bar_content_inset_with_nav));
                mAlertDialog.setMessage(mContext.getResources().getString(R.dimen.abc_action_bar_default_padding_end_material));
                break;
            case 7:
                mAlertDialog.setTitle(mContext.getResources().getString(R.dimen.abc_action_bar_content_inset_with_nav));
                mAlertDialog.setMessage(mContext.getResources().getString(R.dimen.abc_action_bar_default_padding_start_material));
                break;
            case 8:
                mAlertDialog.setTitle(mContext.getResources().getString(R.dimen.abc_action_bar_content_inset_with_nav));
                mAlertDialog.setMessage(mContext.getResources().getString(R.dimen.abc_action_bar_elevation_material));
                break;
        }

        // The label is upper-cased with the default locale's rules because toUpperCase() is called
        // without an argument.
        mAlertDialog.setPositiveButton((mContext.getResources().getString(R.dimen.abc_action_bar_overflow_padding_start_material)).toUpperCase(), this);
        mAlertDialog.show();
    }
}
