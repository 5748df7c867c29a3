/*
 * Subclasses Nordic's DfuBaseService to run firmware updates. It points the service's progress
 * notification at NotificationActivity and switches on the library's debug mode.
 */
package com.dralefen.btlock.dfu;

import android.app.Activity;
import android.util.Log;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * DFU service. This class extends {@link no.nordicsemi.android.dfu.DfuBaseService}.
 */
public class DfuService extends DfuBaseService
{

    @Override
    public Class<? extends Activity> getNotificationTarget() {
        Log.e("TESTDFU", "Get in getNotificationTarget");
        return NotificationActivity.class;
    }

    @Override
    public boolean isDebug() {
        return true;
    }
}
