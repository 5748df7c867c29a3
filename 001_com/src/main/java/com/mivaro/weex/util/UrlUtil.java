package com.mivaro.weex.util;

import android.net.Uri;
import android.os.Bundle;

/**
 * Reads a URL's query parameters.
 */
public class UrlUtil {
    /** Each query parameter of url under its name, with its first value. */
    public static Bundle getParamsInBundle(String url) {
        Bundle bundle = new Bundle();
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            bundle.putString(name, uri.getQueryParameter(name));
        }
        return bundle;
    }
}
