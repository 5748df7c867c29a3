package com.zalnera.streamingsdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the video SDK's streaming library (native, served by no registry). It opens a
 * stream for a play address and hands back the address a renderer plays; the stand-in keeps each
 * open stream's address under its handle and gives that address back, since it runs no local
 * relay of its own.
 */
public class PPStreamingSDK {

    /** What openStreaming and getNextStreaming fill in. */
    public static class ResponseInfo {
        public String playUrl;
    }

    /** Why the next stream is asked for (the caller's reasonType) and its extra parameter. */
    public static class NextStreamingInfo {
        public int reasonType;
        public String param;
    }

    private static final Map<Long, String> streams = new HashMap<Long, String>();
    private static long lastHandle;

    /** Returns a handle above 0, or 0 when the address is empty. */
    public static synchronized long openStreaming(String url, ResponseInfo info) {
        if (url == null || url.length() == 0) {
            return 0;
        }
        long handle = ++lastHandle;
        streams.put(handle, url);
        info.playUrl = url;
        return handle;
    }

    public static synchronized int getNextStreaming(long handle, NextStreamingInfo next, ResponseInfo info) {
        String url = streams.get(handle);
        if (url == null) {
            return -1;
        }
        info.playUrl = url;
        return 0;
    }

    public static synchronized void closeStreaming(long handle) {
        streams.remove(handle);
    }

    /** The native library frees its buffers here; the stand-in holds none. */
    public static void freeMemory() {
    }
}
