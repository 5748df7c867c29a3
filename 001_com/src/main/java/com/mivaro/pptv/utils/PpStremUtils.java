package com.mivaro.pptv.utils;

import android.content.Context;

import com.zalnera.streamingsdk.PPStreamingSDK;

/**
 * Keeps the play address that the video server gave for the current title, which the streaming
 * SDK opens, and closes the streams it opened.
 */
public class PpStremUtils {

    private static String mRequestInfoUrl = "";

    public static void initPlayUrl(Context context, String playUrl) {
        mRequestInfoUrl = playUrl == null ? "" : playUrl;
    }

    public static String getRequestInfoUrl() {
        return mRequestInfoUrl;
    }

    public static void closeStream(long handle) {
        PPStreamingSDK.closeStreaming(handle);
    }
}
