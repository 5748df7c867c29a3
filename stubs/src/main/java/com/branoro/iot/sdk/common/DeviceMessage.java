// Stand-in for part of the Midea IoT SDK (vendor SDK, not served; its other files are in the tree):
// one LAN message. The stand-in's own frame (the vendor's framing and encryption are not
// carried): type (2 bytes), sender id (6), serial (4), body length (4), body; numbers
// little-endian. unpack() takes a received datagram's bytes to a frame, parse() reads the frame.
package com.branoro.iot.sdk.common;

import com.branoro.iot.sdk.common.utils.HexUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class DeviceMessage {
    private static final int HEADER = 16;
    private final short type;
    private final byte[] sender;
    private byte[] serial = new byte[4];
    private final byte[] body;

    private DeviceMessage(short type, byte[] sender, byte[] body) {
        this.type = type;
        this.sender = sender;
        this.body = body;
    }

    /** A message of the given type from the device id "senderHex" (12 hex digits); null if that id is not hex. */
    public static DeviceMessage create(byte[] body, short type, int flags, String senderHex, boolean broadcast, boolean request) {
        byte[] sender = HexUtils.hexToBytes(senderHex);
        if (sender == null || sender.length != 6) {
            return null;
        }
        return new DeviceMessage(type, sender, body == null ? new byte[0] : body);
    }

    /** The frame in a datagram's buffer, cut to its own length; null if it is too short. */
    public static byte[] unpack(byte[] data) {
        if (data == null || data.length < HEADER) {
            return null;
        }
        int len = ByteBuffer.wrap(data, 12, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (len < 0 || HEADER + len > data.length) {
            return null;
        }
        return Arrays.copyOf(data, HEADER + len);
    }

    public static DeviceMessage parse(byte[] frame) {
        if (frame == null) {
            return null;
        }
        ByteBuffer buf = ByteBuffer.wrap(frame).order(ByteOrder.LITTLE_ENDIAN);
        short type = buf.getShort();
        byte[] sender = new byte[6];
        buf.get(sender);
        byte[] serial = new byte[4];
        buf.get(serial);
        byte[] body = new byte[buf.getInt()];
        buf.get(body);
        DeviceMessage m = new DeviceMessage(type, sender, body);
        m.serial = serial;
        return m;
    }

    public byte[] toBytes() {
        ByteBuffer buf = ByteBuffer.allocate(HEADER + body.length).order(ByteOrder.LITTLE_ENDIAN);
        buf.putShort(type).put(sender).put(serial).putInt(body.length).put(body);
        return buf.array();
    }

    public short getType() {
        return type;
    }

    public byte[] getSender() {
        return sender;
    }

    public byte[] getBody() {
        return body;
    }

    public void setSerial(byte[] serial) {
        this.serial = Arrays.copyOf(serial, 4);
    }
}
