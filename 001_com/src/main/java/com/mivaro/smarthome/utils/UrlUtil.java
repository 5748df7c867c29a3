/*
 * Splits the text after the first '?' on '&', and each pair at its first '='; getParamsInBundle
 * copies the resulting map into a Bundle.
 */
package com.mivaro.smarthome.utils;

import android.os.Bundle;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of an address's query (after '?'), decoded: as a Bundle of strings or as a map.
 */
public class UrlUtil {

    public static Map<String, Object> getParamsInMap(String url) {
        Map<String, Object> params = new LinkedHashMap<>();
        int start = url == null ? -1 : url.indexOf('?');
        if (start < 0) {
            return params;
        }
        for (String pair : url.substring(start + 1).split("&")) {
            String[] kv = pair.split("=", 2);
            // Pairs without a name are skipped, and a name without '=' maps to "". Example:
            // "x?a=1&b=%20c&d" gives a="1", b=" c", d="".
            if (!kv[0].isEmpty()) {
                try {
                    params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                } catch (Exception e) {
                    // A value that fails to decode, such as one with a stray '%', is kept as it
                    // came.
                    params.put(kv[0], kv[1]);
                }
            }
        }
        return params;
    }

    public static Bundle getParamsInBundle(String url) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> e : getParamsInMap(url).entrySet()) {
            bundle.putString(e.getKey(), (String) e.getValue());
        }
        return bundle;
    }
}
