// Stand-in for the Umeng push SDK's registrar (not served): no push service registers this device, so it has
// no device token.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
    public static String getRegistrationId(Context context) {
        return "";
    }
}
