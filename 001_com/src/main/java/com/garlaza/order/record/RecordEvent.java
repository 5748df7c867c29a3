/*
 * Builds a weekly recording schedule of 7 days by 6 slots. Slot 0 of each day gets the event
 * string as its mask and the time section "1 00:00:00-24:00:00"; the other five slots get
 * "0x00000000" and "0 00:00:00-24:00:00". getRecordMask returns the first slot of the first day,
 * or null when Mask or its first row is missing or empty.
 */
package com.garlaza.order.record;

import androidx.annotation.Keep;

@Keep
public class RecordEvent {
    private String[][] Mask;
    private String[][] TimeSection;
    private int PacketLength;
    private int PreRecord;
    private String RecordMode;
    private boolean Redundancy;

    /**
     * Being static and transient, these grid sizes are left out when Gson serializes the object.
     */
    private static transient final int DAY = 7;
    private static transient final int HOUR = 6;


    @Keep
    public RecordEvent() {
        super();
    }

    public String getRecordMask() {
        if (Mask == null || Mask.length == 0 || Mask[0] == null || Mask[0].length == 0) {
            return null;
        }
        return Mask[0][0];
    }

    public RecordEvent(String event) {
        Mask = new String[DAY][HOUR];
        TimeSection = new String[DAY][HOUR];
        for (int j = 0; j < DAY; j++) {
            for (int i = 0; i < HOUR; i++) {
                if (i == 0) {
                    Mask[j][i] = event;
                } else {
                    Mask[j][i] = "0x00000000";
                }
            }
        }
        PacketLength = 5;
        PreRecord = 5;
        RecordMode = "ConfigRecord";
        Redundancy = false;

        for (int j = 0; j < DAY; j++) {
            for (int i = 0; i < HOUR; i++) {
                if (i == 0) {
                    TimeSection[j][i] = "1 00:00:00-24:00:00";
                } else {
                    TimeSection[j][i] = "0 00:00:00-24:00:00";
                }

            }
        }
    }
}
