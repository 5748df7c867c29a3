/*
 * Saves one account with one device through DbSingleton, then reads the device back by its id and
 * by user and family.
 */
package com.mivaro.smarthome.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.mivaro.smarthome.sqlite.dao.AccountInfo;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.utils.ApplicationUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbSingletonTest {

    @Test
    public void storesAnAccountsDeviceAndReadsItBack() {
        // The application context goes in before getSingleton is first called.
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        DbSingleton db = DbSingleton.getSingleton();

        AccountInfo account = new AccountInfo();
        account.setAccountName("user@example.org");
        account.setAccountType("suning");
        account.setUserId("u1");
        SmartDeviceInfo device = new SmartDeviceInfo();
        device.setDeviceId("oven-1");
        device.setDeviceCategory("oven");
        device.setNickName("Kitchen oven");
        device.setFamilyId("f1");
        List<SmartDeviceInfo> devices = new ArrayList<>();
        devices.add(device);

        // For this account with one device, the save returns 1.
        assertEquals(1, db.saveAccountInfo(account, devices));

        SmartDeviceInfo stored = db.getSmartDeviceInfoByDeviceId("oven-1");
        assertNotNull(stored);
        // The device was saved without an id being set, yet the row read back has one.
        assertNotNull(stored.getId());
        assertEquals("Kitchen oven", stored.getNickName());
        assertEquals("oven", stored.getDeviceCategory());

        // The device object has no user id of its own, so u1 can only come from the account it was
        // saved with.
        List<SmartDeviceInfo> family = db.getSmartDeviceInfoByUserIdAndFamilyId("u1", "f1");
        assertEquals(1, family.size());
        assertEquals("oven-1", family.get(0).getDeviceId());
        // An unknown family gives an empty list rather than null, since size is called on it.
        assertEquals(0, db.getSmartDeviceInfoByUserIdAndFamilyId("u1", "f2").size());
    }
}
