package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for the iFlytek MSC voice SDK (served by no registry): the process-wide SDK handle,
 * created once with the app's "appid=..." parameters.
 */
public class SpeechUtility {
    private static SpeechUtility utility;
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility(params);
        }
        return utility;
    }

    public static SpeechUtility getUtility() {
        return utility;
    }
}
