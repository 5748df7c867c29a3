package com.renbenix.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renbenix.sdk.util.SdkLog;

/**
 * Hears the system download manager finish (or a tap on its notification) for the wallet app the
 * pay screens sent the user to download.
 */
public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SdkLog.logDebugWithTag("DownloadReceiver", "download event " + intent.getAction());
    }
}
