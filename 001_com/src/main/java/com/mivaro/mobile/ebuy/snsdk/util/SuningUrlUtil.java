package com.mivaro.mobile.ebuy.snsdk.util;

import android.net.Uri;

/**
 * URL helpers of the SDK.
 */
public class SuningUrlUtil {

    /** The host of a URL, or "" when it has none. */
    public static String obtainHost(String url) {
        if (url == null) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }
}
