/*
 * Feeds raw Blood Pressure Measurement values to BloodPressureParser.parseBloodPressure and checks
 * the fields of the BloodPressureData it returns. The flags byte decides which optional blocks
 * follow the three pressure values and whether those values are read as mmHg or kPa. A value
 * shorter than its flags require gives null rather than a partial reading.
 */
package com.calrovia.ble.protocol.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calrovia.ble.bean.BloodPressureData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Blood Pressure Measurement: flags, SFLOAT values, optional time, pulse, user and status. */
@RunWith(RobolectricTestRunner.class)
public class BloodPressureParserTest {

    @Test
    public void parsesAllOptionalFields() {
        // Flags 0x1e set bits 1 to 4 and clear bit 0. The fields follow in flag-bit order, each
        // 16-bit value little-endian, for 1 + 6 + 7 + 2 + 1 + 2 = 19 bytes. The time block is a
        // little-endian 16-bit year followed by single bytes for month, day, hour, minute and
        // second.
        byte[] value = {
                0x1e,                               // time, pulse, user id and status present; mmHg
                120, 0x00, 80, 0x00, 93, 0x00,      // systolic, diastolic, mean arterial pressure
                (byte) 0xe8, 0x07, 5, 6, 7, 8, 9,   // 2024-05-06 07:08:09
                72, 0x00,                           // pulse
                2,                                  // user 2
                0x04, 0x00};                        // irregular pulse
        BloodPressureData data = BloodPressureParser.parseBloodPressure(value);
        assertEquals(120f, data.systolic, 0.001);
        assertEquals(80f, data.diastolic, 0.001);
        assertEquals(93f, data.meanArterialPressure, 0.001);
        assertEquals(72f, data.pulseRate, 0.001);
        assertEquals(2, data.userId);
        assertEquals("mmHg", data.unit);
        assertEquals("2024-05-06 07:08:09", data.date);
        assertTrue(data.status.irregularPulseDetected);
    }

    @Test
    public void kpaValuesUseTheSfloatExponent() {
        // 16.0 kPa = mantissa 160, exponent -1 (0xF0A0)
        byte[] value = {0x01, (byte) 0xa0, (byte) 0xf0, 0x6b, (byte) 0xf0, 0x00, 0x00};
        // The diastolic bytes 0x6b, 0xf0 read as 0xF06B: mantissa 0x06B = 107 and exponent -1, so
        // 10.7. The mean arterial pressure is 0x0000, which this test does not check.
        BloodPressureData data = BloodPressureParser.parseBloodPressure(value);
        assertEquals("kPa", data.unit);
        assertEquals(16.0f, data.systolic, 0.001);
        assertEquals(10.7f, data.diastolic, 0.001);
    }

    @Test
    public void tooShortForItsFlagsGivesNull() {
        // Flags 0x02 announce a 7-byte time block, but only the three pressure values follow. The
        // empty array lacks even the flags byte.
        assertNull(BloodPressureParser.parseBloodPressure(new byte[]{0x02, 120, 0, 80, 0, 93, 0}));
        assertNull(BloodPressureParser.parseBloodPressure(new byte[0]));
    }
}
