/*
 * Checks that FrameParser.parseFrame gathers a multi-frame message into the DevicePacket passed to
 * it. It returns null while bytes are still missing and returns that same object once the total
 * length is reached, so the caller passes the same packet for every frame of a message.
 */
package com.calrovia.ble.protocol.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.calrovia.ble.protocol.packet.DevicePacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Frames joined into one packet: the first carries the total length, the rest carry more data. */
@RunWith(RobolectricTestRunner.class)
public class FrameParserTest {

    @Test
    public void messageLongerThanTheFirstFrameIsJoinedInTheGivenPacket() {
        byte[] first = new byte[20];
        first[0] = 0x05;
        first[1] = 0x01;
        first[2] = 20;
        for (int i = 3; i < first.length; i++) {
            first[i] = (byte) i;
        }
        byte[] second = {0x05, 0x02, 20, 21, 22};
        DevicePacket temp = new DevicePacket();

        // The first frame has a three-byte header whose third byte is the total, 20, leaving 17
        // data bytes (3 to 19), so parseFrame gives null. The second frame's header is two bytes,
        // and its bytes 20, 21 and 22 complete 17 + 3 = 20.
        assertNull(FrameParser.parseFrame(first, temp));
        DevicePacket packet = FrameParser.parseFrame(second, temp);

        assertSame(temp, packet);
        assertEquals(20, packet.getBytes().length);
        assertEquals(3, packet.getBytes()[0]);
        assertEquals(22, packet.getBytes()[19]);
    }
}
