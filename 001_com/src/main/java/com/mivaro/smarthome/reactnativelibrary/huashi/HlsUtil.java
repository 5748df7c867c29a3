/*
 * Holds a single instance method, isVodStream, that takes a stream URL and a Handler.
 */
package com.mivaro.smarthome.reactnativelibrary.huashi;

import android.os.Handler;

public class HlsUtil {

    public void isVodStream(final String url, final Handler mainThreadTask) {

    }

}
