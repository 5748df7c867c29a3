/*
 * Every dialog is built from one column: an icon, an optional title and the text. A shared helper
 * shows it without a title bar and sets whether it can be cancelled. The progress dialog is kept
 * in a static field so that dismissProgressDialog can close it from anywhere, and it cannot be
 * cancelled. Notice dialogs can be cancelled and are returned to the caller, who closes or keeps
 * them.
 */
package com.wellarix.smartpregnancy.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The app's dialogs: one progress dialog at a time (a new one replaces the shown one), and notice
 * dialogs with an icon, a title, a text and one button.
 */
public class ShowCustomDialog {

    /**
     * This is the only progress dialog tracked, and it is null when none is shown. Because the
     * field is static, it keeps the dialog and that dialog's context alive until
     * dismissProgressDialog clears it.
     */
    private static Dialog progressDialog;

    public static void showProgressDialog(Context context, String text, int iconRes) {
        // The old dialog is closed first. Otherwise a replaced dialog would stay on screen with no
        // reference left to dismiss it.
        dismissProgressDialog();
        LinearLayout content = column(context, iconRes, null, text);
        // Index 0 puts the spinner above the icon.
        content.addView(new ProgressBar(context), 0);
        // Not cancelable, so the back key cannot close it; only dismissProgressDialog does.
        progressDialog = show(context, content, false);
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The field is cleared even when the dialog is not showing, so the next show starts fresh.
        progressDialog = null;
    }

    public static Dialog showCustomDialogNotify(Activity activity, String title, String text, int iconRes) {
        // No listener is passed, so the button simply closes the notice.
        return showHealthStatusHintDialog(activity, iconRes, title, text, null);
    }

    /** Battery notices: the same dialog as showCustomDialogNotify. */
    public static Dialog showCustomDialogNotifyBL(Activity activity, String title, String text, int iconRes) {
        return showCustomDialogNotify(activity, title, text, iconRes);
    }

    /** A notice whose button runs the listener, or closes the dialog when there is none. */
    public static Dialog showHealthStatusHintDialog(Context context, int iconRes, String title, String text,
                                                    View.OnClickListener listener) {
        LinearLayout content = column(context, iconRes, title, text);
        Button button = new Button(context);
        button.setText(android.R.string.ok);
        content.addView(button);
        // The dialog is created before the listener so the default listener can capture it. A
        // caller's listener replaces that close, so the dialog stays open unless the listener
        // dismisses it.
        final Dialog dialog = show(context, content, true);
        button.setOnClickListener(listener != null ? listener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * A null title leaves out the title row. The icon view is always added, whatever iconRes is.
     */
    private static LinearLayout column(Context context, int iconRes, String title, String text) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        content.addView(icon);
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            content.addView(titleView);
        }
        TextView textView = new TextView(context);
        textView.setText(text);
        content.addView(textView);
        return content;
    }

    private static Dialog show(Context context, View content, boolean cancelable) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCancelable(cancelable);
        // Without an activity's window, the dialog needs a system window type.
        // TYPE_APPLICATION_OVERLAY exists from Android 8.0 and needs the overlay permission.
        if (!(context instanceof Activity)) {
            // A receiver shows it from the application context.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        // The dialog is shown before it is returned, so callers get one already on screen.
        dialog.show();
        return dialog;
    }
}
