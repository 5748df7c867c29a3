package com.mivaro.communicatemodule.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The one loading indicator of the call screens: showing it on a screen replaces the one shown
 * before.
 */
public class LoadingUtil {
    private static final LoadingUtil INSTANCE = new LoadingUtil();
    private ProgressDialog dialog;

    public static LoadingUtil getInstance() {
        return INSTANCE;
    }

    public void showLoading(Activity activity) {
        hideLoading();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void hideLoading() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
