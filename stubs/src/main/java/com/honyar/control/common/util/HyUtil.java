// Stand-in for the Honyar control library (vendor jar, not served): its toasts, alerts and the
// signed-in Honyar user id (the sign-in service is not here: a fixed local id).
package com.honyar.control.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

public class HyUtil {
    public static String getUserId() {
        return "U000000local";
    }

    public static void showFailWaring(Context context) {
        Toast.makeText(context, "设置失败", Toast.LENGTH_SHORT).show();
    }

    public static void setError(EditText editText, String error) {
        editText.requestFocus();
        editText.setError(error);
    }

    public static void showAlertDialog(Context context, String message, boolean cancelable,
            DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        new AlertDialog.Builder(context).setMessage(message).setCancelable(cancelable)
                .setPositiveButton("确定", ok).setNegativeButton("取消", cancel).show();
    }
}
