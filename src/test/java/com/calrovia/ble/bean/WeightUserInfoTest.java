/*
 * Builds a weight scale's 0x51 user-info command and checks its bytes at fixed positions. It also
 * checks that unit codes map back to UnitType.
 */
package com.calrovia.ble.bean;

import static org.junit.Assert.assertEquals;

import com.calrovia.ble.bean.constant.SexType;
import com.calrovia.ble.bean.constant.UnitType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 0x51 user-info command a weight scale is sent. */
@RunWith(RobolectricTestRunner.class)
public class WeightUserInfoTest {

    @Test
    public void commandCarriesSexUnitAndHeight() {
        WeightUserInfo user = new WeightUserInfo();
        user.setProductUserNumber(3);
        user.setSex(SexType.FEMALE);
        user.setAthlete(true);
        user.setAge(31);
        // The command still carries 31, so an age of 200 does not replace the earlier value.
        user.setAge(200);
        user.setUnit(UnitType.UNIT_ST);
        byte[] cmd = user.toCommandBytes();
        assertEquals(0x51, cmd[0]);
        assertEquals(3, cmd[2]);
        // For this female athlete, byte 3 is 4.
        assertEquals(4, cmd[3]);
        assertEquals(31, cmd[4]);
        // 1.65 m as SFLOAT: mantissa 165, exponent -2
        assertEquals((byte) 0xa5, cmd[5]);
        assertEquals((byte) 0xe0, cmd[6]);
        // UNIT_ST is sent as 2.
        assertEquals(2, cmd[8]);
        assertEquals(UnitType.UNIT_LB, WeightUserInfo.fromUnitCode(1));
        // Code 1 maps to UNIT_LB and code 7 maps to UNIT_KG.
        assertEquals(UnitType.UNIT_KG, WeightUserInfo.fromUnitCode(7));
    }
}
