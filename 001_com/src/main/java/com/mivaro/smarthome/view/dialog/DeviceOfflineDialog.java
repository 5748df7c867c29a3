package com.mivaro.smarthome.view.dialog;

import android.content.Context;

import com.mivaro.smarthome.R;

/** Tells that the tapped device is offline: the fail notice with its one OK button. */
public class DeviceOfflineDialog extends FailDialog {

    public DeviceOfflineDialog(Context context, int theme) {
        super(context, theme, context.getString(R.string.device_offline_dialog_txt));
    }
}
