// Stand-in for the EZVIZ open SDK (com.videogo.*), which no registry serves: only the members the app calls.
package com.videogo.openapi.bean;

import java.util.Calendar;

public class EZDeviceRecordFile {
    private Calendar startTime, stopTime;

    public Calendar getStartTime() { return startTime; }

    public Calendar getStopTime() { return stopTime; }
}
