// Stand-in for the blood-pressure meter's command set (com.contec.jar.contec08a, a vendor jar no registry
// serves): each command is one packet [code, length, payload], the framing DevicePackManager reads.
package com.contec.jar.contec08a;

import java.util.Calendar;

public class DeviceCommand {

    public static final byte[] correct_time_notice = {0x31, 0};

    public static byte[] REQUEST_HANDSHAKE() {
        return new byte[]{0x41, 0};
    }

    public static byte[] Correct_Time() {
        Calendar now = Calendar.getInstance();
        return new byte[]{0x32, 6, (byte) (now.get(Calendar.YEAR) % 100), (byte) (now.get(Calendar.MONTH) + 1),
                (byte) now.get(Calendar.DAY_OF_MONTH), (byte) now.get(Calendar.HOUR_OF_DAY),
                (byte) now.get(Calendar.MINUTE), (byte) now.get(Calendar.SECOND)};
    }

    public static byte[] REQUEST_BLOOD_PRESSURE() {
        return new byte[]{0x43, 0};
    }

    public static byte[] DELETE_BP() {
        return new byte[]{0x44, 0};
    }

    public static byte[] REPLAY_CONTEC08A() {
        return new byte[]{0x45, 0};
    }
}
