/*
 * Opens a web-view playback screen with an iframe that embeds the given pid.
 */
package com.mivaro.smarthome.snnetconfiglibrary.base;

import android.content.Context;

import com.mivaro.smarthome.ui.scancode.SnScanCodeManager;

public class SnDeviceBindUtils {
    public static void toPlayWebViewActivity(Context context, String pid) {
        // The iframe is 910rem tall and full width; pid is used as its src exactly as given.
        String frameStr = "<iframe height='910rem' width=" + 100 + "% " + "src=" + pid + " frameborder=0 'allowfullscreen'></iframe>";
        SnScanCodeManager.gotoPlayWebViewActivity(context, frameStr);
    }


}
