/*
 * Reassembles a message that a device sends across several notification frames into one
 * DevicePacket. The caller passes each frame together with the packet built so far. The first
 * frame (index 1) fixes the total length and starts the byte buffer, and later frames append their
 * payload up to that length. The packet passed in is updated in place and is returned only once
 * its byte count equals the total length; until then the result is null.
 */
package com.calrovia.ble.protocol.handler;

import com.calrovia.ble.protocol.packet.DevicePacket;
import com.calrovia.ble.util.ByteUtils;

import java.util.UUID;

public class FrameParser extends BaseProtocolHandler {

    public static DevicePacket parseFrame(byte[] bytes, DevicePacket temp) {
        DevicePacket result = null;
        if (bytes != null && bytes.length > 0) {
            try {
                // Byte 0 is stored as the packet's serial number in hex. Byte 1 is the frame
                // index, and byte 2, in the first frame only, is the total payload length.
                int frameCount = ByteUtils.toUnsignedInt(bytes[0]);
                int frameIndex = ByteUtils.toUnsignedInt(bytes[1]);
                if (frameIndex == 1) {
                    if (temp == null) {
                        temp = new DevicePacket();
                    }
                    temp.setSerialNumber(Integer.toHexString(frameCount));
                    temp.setFrameSerialNumber(frameIndex);
                    temp.setFrameCount(1);
                    int bytesSize = ByteUtils.toUnsignedInt(bytes[2]);
                    int innerSize = 17;
                    int copySize = bytesSize;
                    // A payload longer than this frame can hold is capped at 17 bytes, the room
                    // left after the 3-byte header in a 20-byte frame. Example: a total of 40 in a
                    // 20-byte frame copies 17 bytes.
                    if (bytesSize > bytes.length - 3) {
                        copySize = innerSize;
                    }
                    temp.setTotalLength(bytesSize);
                    byte[] d = new byte[copySize];
                    System.arraycopy(bytes, 3, d, 0, copySize);
                    temp.setBytes(d);
                    // The first payload byte becomes the command, written in hex with no leading
                    // zero.
                    temp.setCommand(Integer.toHexString(ByteUtils.toUnsignedInt(d[0])));
                } else if (temp != null && temp.getBytes() != null) {
                    temp.setFrameCount(temp.getFrameCount() + 1);
                    int capacity = bytes.length - 2;
                    // The amount copied is clipped to the bytes still missing. Example: with a
                    // total of 40 and 17 held, a 20-byte frame adds 18 to reach 35, and the next
                    // adds only 5 to reach 40.
                    if (temp.getBytes().length + capacity > temp.getTotalLength()) {
                        capacity = temp.getTotalLength() - temp.getBytes().length;
                    }
                    int total = temp.getBytes().length + capacity;
                    if (total > temp.getTotalLength()) {
                        total = temp.getTotalLength();
                    }
                    byte[] d = new byte[total];
                    System.arraycopy(temp.getBytes(), 0, d, 0, temp.getBytes().length);
                    //截取bytes中的有效数据
                    System.arraycopy(bytes, 2, d, temp.getBytes().length, capacity);
                    temp.setBytes(d);
                }
                // Incomplete packets give null. Any exception, such as an index out of range on a
                // short frame, also leaves the result null.
                result = isFrameComplete(temp) ? temp : null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static boolean isFrameComplete(DevicePacket pack) {
        // Complete means a non-empty buffer whose length equals the declared total.
        return pack != null && pack.getBytes() != null && pack.getBytes().length > 0 && pack.getBytes().length == pack.getTotalLength();
    }

    @Override
    public void onNotify(UUID serviceUuid, byte[] data, String address) {

    }
}
