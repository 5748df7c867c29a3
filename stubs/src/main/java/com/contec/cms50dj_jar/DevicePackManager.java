// Stand-in for the oximeter's protocol library (com.contec.cms50dj_jar, a vendor jar no registry serves).
// The device's packets are framed here as [code, length, payload]: arrangeMessage gathers the chunks read
// from the socket and returns the code of each whole packet (0 while one is incomplete); a data packet
// (code 6) carries 8-byte SpO2 records, added to the reading store.
package com.contec.cms50dj_jar;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class DevicePackManager {

    public static final int PACKET_DONE = 6;
    public static final int RECORD_SIZE = 8;

    private final DeviceData50DJ_Jar mData = new DeviceData50DJ_Jar();
    private final ByteArrayOutputStream mPending = new ByteArrayOutputStream();

    public int arrangeMessage(byte[] data, int size) {
        mPending.write(data, 0, size);
        byte[] all = mPending.toByteArray();
        if (all.length < 2 || all.length < 2 + (all[1] & 0xff)) {
            return 0;
        }
        int length = all[1] & 0xff;
        mPending.reset();
        mPending.write(all, 2 + length, all.length - 2 - length);
        if (all[0] == PACKET_DONE) {
            for (int i = 2; i + RECORD_SIZE <= 2 + length; i += RECORD_SIZE) {
                mData.getmSp02DataList().add(Arrays.copyOfRange(all, i, i + RECORD_SIZE));
            }
        }
        return all[0];
    }

    public DeviceData50DJ_Jar getDeviceData50dj() {
        return mData;
    }
}
