/*
 * Builds and shows a two-button confirm dialog from communicate_dialog_confirm, with a centred
 * message and button labels supplied by the caller. Each button first dismisses the dialog and
 * then calls its listener if one was given, so a null listener turns that button into a plain
 * close.
 */
package com.mivaro.communicatemodule.manager;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mivaro.communicatemodule.R;

public class DialogManager {

    public static void showConfirmDialog(Context context,
                                         String message,
                                         String cancel,
                                         View.OnClickListener leftView,
                                         String confirm,
                                         View.OnClickListener rightView) {
        final Dialog dialog = new Dialog(context, R.style.selector_dialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.communicate_dialog_confirm, null);
        TextView messageView = (TextView) contentView.findViewById(R.id.delete_dialog_msg);
        messageView.setGravity(Gravity.CENTER);
        messageView.setText(message);
        TextView canceltV = (TextView) contentView.findViewById(R.id.delete_device_dialog_cancle);
        TextView confirmTV = (TextView) contentView.findViewById(R.id.delete_device_dialog_ok_btn);
        canceltV.setText(cancel);
        confirmTV.setText(confirm);
        // The dialog is final so these anonymous listeners can dismiss it. Dismissal comes before
        // the caller's callback, so that callback runs with the dialog already closing.
        canceltV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (leftView != null) {
                    leftView.onClick(view);
                }
            }
        });

        confirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (rightView != null) {
                    rightView.onClick(view);
                }
            }
        });

        dialog.setContentView(contentView);

        // Neither the back key nor a touch outside can close it, which leaves the two buttons as
        // the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
