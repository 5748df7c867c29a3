// Stand-in for the first-time-config (SmartConfig) library's listener (vendor jar, not served).
package com.calderio.android;

public interface FirstTimeConfigListener {
    enum FtcEvent {
        FTC_SUCCESS, FTC_ERROR, FTC_TIMEOUT
    }

    void onFirstTimeConfigEvent(FtcEvent event, Exception e);
}
