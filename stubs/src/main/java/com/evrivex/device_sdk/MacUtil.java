// Stand-in for the Evrivex device SDK's MAC check (vendor jar, not served): twelve hex digits,
// with or without ':' or '-' between the pairs.
package com.evrivex.device_sdk;

public class MacUtil {
    public static boolean isMacAddress(String mac) {
        return mac != null && mac.matches("(?i)[0-9a-f]{2}([:-]?[0-9a-f]{2}){5}");
    }
}
