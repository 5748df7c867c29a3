/*
 * Runs PacketAssembler both ways: encodeData turns a payload into frames, and feeding those frames
 * back through onDataReceived rebuilds a DevicePacket that reaches the DataListener. The Recorder
 * subclass logs which callback fired and keeps the packets. Each test can then check the dispatch
 * as well as the packet's command, its data and its CRC result. Within a test, one assembler both
 * encodes and decodes.
 */
package com.calrovia.ble.protocol.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrovia.ble.protocol.packet.DevicePacket;
import com.calrovia.ble.util.ByteUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A6 framing: a packet is split into frames of 18 bytes with a CRC-32 and joined back on receipt. */
@RunWith(RobolectricTestRunner.class)
public class PacketAssemblerTest {

    /**
     * Overrides only the two callbacks these tests expect. Events and packets are appended in the
     * same order, so index 0 of both lists refers to the first delivery.
     */
    static class Recorder extends DataListener {
        final List<String> events = new ArrayList<>();
        final List<DevicePacket> packets = new ArrayList<>();

        @Override
        public void onMeasureData(String deviceId, DevicePacket packet) {
            events.add("measure");
            packets.add(packet);
        }

        @Override
        public void onLoginRequest(String deviceId, DevicePacket packet) {
            events.add("login");
            packets.add(packet);
        }
    }

    /**
     * Splits encodeData's output into separate arrays, each read as a header byte, a length byte
     * and that many bytes. Each array can then be delivered as its own notification.
     */
    private static List<byte[]> frames(byte[] encoded) {
        List<byte[]> out = new ArrayList<>();
        int i = 0;
        while (i < encoded.length) {
            int len = encoded[i + 1] & 0xff;
            out.add(Arrays.copyOfRange(encoded, i, i + 2 + len));
            i += 2 + len;
        }
        return out;
    }

    @Test
    public void longPacketIsSplitWithCrcAndJoinedBack() {
        byte[] payload = new byte[30];
        payload[0] = 0x48;
        payload[1] = 0x01;
        for (int i = 2; i < payload.length; i++) {
            payload[i] = (byte) (i * 7);
        }
        Recorder listener = new Recorder();
        PacketAssembler assembler = new PacketAssembler("dev1", listener);

        // The 30 payload bytes plus a 4-byte CRC-32 make 34 bytes. They are sent as 18 bytes in a
        // frame headed 0x20 and the remaining 16 in a frame headed 0x21.
        List<byte[]> frames = frames(assembler.encodeData(payload));
        assertEquals(2, frames.size());
        assertEquals(0x20, frames.get(0)[0]);
        assertEquals(18, frames.get(0)[1]);
        assertEquals(0x21, frames.get(1)[0]);
        assertEquals(16, frames.get(1)[1]);

        for (byte[] frame : frames) {
            // The first argument is passed as null, and the packet is still rebuilt from the frame
            // bytes.
            assembler.onDataReceived(null, frame);
        }
        assertEquals(Arrays.asList("measure"), listener.events);
        DevicePacket packet = listener.packets.get(0);
        assertTrue(packet.isVerified());
        assertEquals("4801", packet.getCommand());
        // getCommand gives the first two bytes, 0x48 0x01, while getData gives the hex of the
        // whole payload, command bytes included.
        assertEquals(ByteUtils.bytesToHexString(payload), packet.getData());
    }

    @Test
    public void corruptedFrameFailsTheCrc() {
        byte[] payload = new byte[30];
        payload[0] = 0x48;
        Recorder listener = new Recorder();
        PacketAssembler assembler = new PacketAssembler("dev1", listener);
        List<byte[]> frames = frames(assembler.encodeData(payload));
        // Flips one bit of the second frame's second data byte, which sits after the length byte.
        // The packet is still delivered, but isVerified reports the CRC mismatch.
        frames.get(1)[3] ^= 0x01;
        for (byte[] frame : frames) {
            assembler.onDataReceived(null, frame);
        }
        assertFalse(listener.packets.get(0).isVerified());
    }

    @Test
    public void shortAuthPacketIsALoginRequest() {
        Recorder listener = new Recorder();
        PacketAssembler assembler = new PacketAssembler("dev1", listener);
        // A 4-byte payload fits in one frame, so the whole encoding can be fed in a single call.
        // Its 0x00 0x01 command leads to onLoginRequest rather than onMeasureData.
        byte[] auth = {0x00, 0x01, 0x11, 0x22};
        byte[] encoded = assembler.encodeData(auth);
        assertEquals(1, frames(encoded).size());
        assembler.onDataReceived(null, encoded);
        assertEquals(Arrays.asList("login"), listener.events);
        assertEquals("00011122", listener.packets.get(0).getData());
    }
}
