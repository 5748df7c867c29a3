/*
 * Checks buildSettingsPacket byte by byte: command 0x05, a flag byte marking which fields follow,
 * a unit byte, then the present fields packed in order with no gaps. Weight is a 4-byte FLOAT,
 * height a 2-byte SFLOAT and age a single byte.
 */
package com.calrovia.ble.bean;

import static org.junit.Assert.assertEquals;

import com.calrovia.ble.bean.constant.HourSystem;
import com.calrovia.ble.bean.constant.LengthUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pedometer's 0x05 settings packet: unit bits, flags for the fields present, fields packed. */
@RunWith(RobolectricTestRunner.class)
public class PedometerUserInfoTest {

    @Test
    public void absentWeightShiftsHeightAndAgeForward() {
        PedometerUserInfo user = new PedometerUserInfo();
        user.hourSystem = HourSystem.HOUR_12;
        user.lengthUnit = LengthUnit.MILE;
        user.setHeight(1.7f);
        user.age = 30;
        byte[] data = user.buildSettingsPacket();
        assertEquals(0x05, data[0]);
        // 0x01 is set in both tests, and 0x08 and 0x40 mark height and age here. Weight (0x02) is
        // absent, so height starts at byte 4.
        assertEquals(0x01 | 0x08 | 0x40, data[1]);
        // With a 12-hour clock and miles the unit byte is 0x0c; with the defaults in the other
        // test it is 0.
        assertEquals(0x0c, data[2]);
        assertEquals(1, data[3]);
        // 1.70 m as SFLOAT (mantissa 170, exponent -2), then the age
        assertEquals((byte) 0xaa, data[4]);
        assertEquals((byte) 0xe0, data[5]);
        assertEquals(30, data[6]);
    }

    @Test
    public void weightComesFirstAsAFourByteFloat() {
        PedometerUserInfo user = new PedometerUserInfo();
        user.setWeight(62.5f);
        byte[] data = user.buildSettingsPacket();
        assertEquals(0x01 | 0x02, data[1]);
        assertEquals(0, data[2]);
        // 6250 x 10^-2, little-endian, exponent byte last
        assertEquals((byte) 0x6a, data[4]);
        assertEquals((byte) 0x18, data[5]);
        assertEquals(0x00, data[6]);
        assertEquals((byte) 0xfe, data[7]);
    }
}
