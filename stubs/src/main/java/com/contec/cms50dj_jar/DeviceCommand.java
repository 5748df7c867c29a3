// Stand-in for the oximeter's command set (com.contec.cms50dj_jar, a vendor jar no registry serves): each
// command is one packet [code, length, payload], the framing DevicePackManager reads.
package com.contec.cms50dj_jar;

import java.util.Calendar;

public class DeviceCommand {

    public static byte[] correctionDateTime() {
        Calendar now = Calendar.getInstance();
        return new byte[]{0x11, 6, (byte) (now.get(Calendar.YEAR) % 100), (byte) (now.get(Calendar.MONTH) + 1),
                (byte) now.get(Calendar.DAY_OF_MONTH), (byte) now.get(Calendar.HOUR_OF_DAY),
                (byte) now.get(Calendar.MINUTE), (byte) now.get(Calendar.SECOND)};
    }

    public static byte[] getDataFromDevice() {
        return new byte[]{0x10, 0};
    }

    public static byte[] dataUploadSuccessCommand() {
        return new byte[]{0x12, 0};
    }
}
