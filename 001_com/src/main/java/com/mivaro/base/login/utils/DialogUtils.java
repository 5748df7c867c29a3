/*
 * Shows progress dialogs through a DialogManager: registerProgressDialogAccessor builds a
 * ProgressDialogAccessor on the manager's activity and registers it, and displayProgressDialog
 * fills an accessor's bundle and asks the manager to display it.
 */
package com.mivaro.base.login.utils;

import android.os.Bundle;

import com.mivaro.base.login.R;
import com.mivaro.base.login.ui.view.dialog.DialogManager;
import com.mivaro.base.login.ui.view.dialog.IDialogAccessor;
import com.mivaro.base.login.ui.view.dialog.ProgressDialogAccessor;

public class DialogUtils {

    public static IDialogAccessor registerProgressDialogAccessor(DialogManager manager) {
        ProgressDialogAccessor accessor = new ProgressDialogAccessor(manager.mActivity);
        manager.registerDialog(accessor);
        return accessor;
    }
    public static void displayProgressDialog(DialogManager manager, IDialogAccessor accessor,
                                             CharSequence message) {
        LogX.e("==login===:","DialogUtils.displayProgressDialog");

        // The title is always the app name from resources; updateDialogInfos runs only after both
        // "title" and "message" are in the bundle, and before displayDialog.
        Bundle bundle = accessor.getBundle();
        bundle.putCharSequence("title",
                manager.mActivity.getResources().getString(R.string.app_name));
        bundle.putCharSequence("message", message);
        accessor.updateDialogInfos();
        manager.displayDialog(accessor);
    }
}
