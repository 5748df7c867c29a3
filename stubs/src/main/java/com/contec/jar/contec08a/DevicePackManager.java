// Stand-in for the blood-pressure meter's protocol library (com.contec.jar.contec08a, a vendor jar no
// registry serves). The device's packets are framed here as [code, length, payload]: arrangeMessage
// gathers the chunks read from the socket and returns the code of each whole packet (0 while one is
// incomplete); a readings packet (0x46) carries 11-byte records, kept in mDeviceData.mData_blood.
package com.contec.jar.contec08a;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class DevicePackManager {

    public static final int READINGS = 0x46;
    public static final int RECORD_SIZE = 11;
    /** The user mode the meter runs in; 17 would be its novice mode. */
    public static int Flag_User = 0;

    public final DeviceData mDeviceData = new DeviceData();
    private final ByteArrayOutputStream mPending = new ByteArrayOutputStream();

    public static class DeviceData {
        public ArrayList<byte[]> mData_blood = new ArrayList<>();
    }

    public byte arrangeMessage(byte[] data, int size, int type) {
        mPending.write(data, 0, size);
        byte[] all = mPending.toByteArray();
        if (all.length < 2 || all.length < 2 + (all[1] & 0xff)) {
            return 0;
        }
        int length = all[1] & 0xff;
        mPending.reset();
        mPending.write(all, 2 + length, all.length - 2 - length);
        if ((all[0] & 0xff) == READINGS) {
            mDeviceData.mData_blood = new ArrayList<>();
            for (int i = 2; i + RECORD_SIZE <= 2 + length; i += RECORD_SIZE) {
                mDeviceData.mData_blood.add(Arrays.copyOfRange(all, i, i + RECORD_SIZE));
            }
        }
        return all[0];
    }
}
