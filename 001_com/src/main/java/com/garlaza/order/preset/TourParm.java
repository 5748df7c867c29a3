/*
 * Hour, minute and enable flag, defaulting to 0, 0 and false; each constructor sets either the
 * flag or the time, never both.
 */
package com.garlaza.order.preset;

import androidx.annotation.Keep;

@Keep
public class TourParm {
    private int Hour = 0;
    private int Minute = 0;
    private boolean Enable = false;

    @Keep
    public TourParm() {
        super();
    }

    public TourParm(boolean enable) {
        Enable = enable;
    }

    public TourParm(int hour, int minute) {
        Hour = hour;
        Minute = minute;
    }

}
