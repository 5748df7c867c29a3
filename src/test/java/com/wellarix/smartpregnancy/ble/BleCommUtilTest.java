/*
 * Checks how BleCommUtil frames thermometer commands and validates the bytes it gets. A frame it
 * builds must pass validData. A flipped bit, an error id, an empty array or a truncated frame must
 * fail. Every input comes from the util itself, so no test compares the CRC to a fixed byte.
 */
package com.wellarix.smartpregnancy.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Thermometer commands: id, length (content + 1), content, CRC-8; replies are checked the same way. */
@RunWith(RobolectricTestRunner.class)
public class BleCommUtilTest {

    @Test
    public void writeCommandIsFramedAndValid() {
        byte[] cmd = BleCommUtil.compriseWriteCmd((byte) 0x12, new byte[]{0x01, 0x02, 0x03});
        // Three content bytes give 1 id + 1 length + 3 content + 1 CRC = 6 bytes, and a length
        // byte of 3 + 1 = 4.
        assertEquals(6, cmd.length);
        assertEquals(0x12, cmd[0]);
        assertEquals(4, cmd[1]);
        assertTrue(BleCommUtil.validData(cmd));
        // reverseData is expected to return only the content, in reverse order: {1,2,3} becomes
        // {3,2,1}, with id, length and CRC dropped.
        assertArrayEquals(new byte[]{0x03, 0x02, 0x01}, BleCommUtil.reverseData(cmd));
    }

    @Test
    public void badCrcOrErrorBitIsRejected() {
        byte[] cmd = BleCommUtil.compriseReadCmd((byte) 0x05);
        assertTrue(BleCommUtil.validData(cmd));
        byte[] corrupted = cmd.clone();
        // Flips the lowest bit of the third byte, so the bytes and the stored CRC no longer agree.
        corrupted[2] ^= 0x01;
        assertFalse(BleCommUtil.validData(corrupted));
        // 0x85 is 0x05 with the top bit set, and the frame is built with a matching CRC, so only
        // that bit can cause the rejection.
        byte[] error = BleCommUtil.compriseReadCmd((byte) 0x85);
        assertFalse(BleCommUtil.validData(error));
        // An empty array must give false rather than throw.
        assertFalse(BleCommUtil.validData(new byte[0]));
    }

    @Test
    public void aTruncatedReplyIsRejected() {
        byte[] cmd = BleCommUtil.compriseWriteCmd((byte) 0x12, new byte[]{0x01, 0x02, 0x03});
        // Copying cmd.length - 2 bytes gives [0x12, 4, 1, 2]: the length byte still says 4, but
        // one content byte and the CRC are gone.
        assertFalse(BleCommUtil.validData(java.util.Arrays.copyOf(cmd, cmd.length - 2)));
    }
}
