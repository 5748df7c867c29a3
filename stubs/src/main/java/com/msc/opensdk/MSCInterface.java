// Stand-in for the vendor's MSC open SDK (com.msc.opensdk, not served): the app only initialises it
// at start; there is no device service behind it here, so initialisation just succeeds (0).
package com.msc.opensdk;

import android.content.Context;

public class MSCInterface {

    private static Context sContext;

    private MSCInterface() {
    }

    /** 0 when the SDK is ready. */
    public static int initialize(Context context) {
        sContext = context.getApplicationContext();
        return 0;
    }
}
