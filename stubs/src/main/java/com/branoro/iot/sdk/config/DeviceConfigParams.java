// Stand-in for part of the Midea IoT SDK (vendor SDK, not served; its other files are in the tree):
// the base of the AP and fast-link parameter classes, holding the context they are built with.
package com.branoro.iot.sdk.config;

import android.content.Context;

public class DeviceConfigParams {
    private Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
