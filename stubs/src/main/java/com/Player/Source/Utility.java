// Stand-in for the vendor player SDK (com.Player.*), which no registry serves: only the members the app calls.
package com.Player.Source;

import java.util.Locale;

public class Utility {
    /** Milliseconds as mm:ss, or hh:mm:ss from one hour on. */
    public static String FormateTime(int ms) {
        int s = ms / 1000, h = s / 3600, m = s / 60 % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s % 60) : String.format(Locale.US, "%02d:%02d", m, s % 60);
    }
}
