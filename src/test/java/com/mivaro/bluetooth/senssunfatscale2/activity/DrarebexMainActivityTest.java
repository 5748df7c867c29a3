/*
 * Runs the fat scale's main screen against a local CloudServer, with a signed-in user and an
 * enabled adapter. Member lists go in through the screen's own handler as message 12, which builds
 * one pager page per member, selects the first member, or asks for a new member when the list is
 * empty. A stored scale record is handed to the screen's BLE SDK object as if the scale had sent
 * it. The test then polls the server's history endpoint until the report appears and checks its
 * weight and time.
 */
package com.mivaro.bluetooth.senssunfatscale2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import cn.drarebex.ble.sdk.FatMeasure;
import cn.drarebex.ble.sdk.fat.BleSDK;

import com.mivaro.bluetooth.commonfatscale.activity.UserNewActivity;
import com.mivaro.bluetooth.commonfatscale.bean.UserInfo;
import com.mivaro.bluetooth.commonfatscale.bean.UserInfoList;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

/** The fat scale's main screen: one page per family member, and a member is created first when there is none. */
@RunWith(RobolectricTestRunner.class)
public class DrarebexMainActivityTest {

    @Before
    public void setUp() {
        // App context, server, a signed-in user and an enabled adapter are all in place before
        // each screen is built.
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        UserBean user = new UserBean();
        user.userId = "u1";
        ApplicationUtils.getInstance().putUserBean(user);
        // With the adapter on, the screen hides its Bluetooth-off view, which the first test
        // checks.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /**
     * A member with the owner id and serial the screen matches against, plus the height and
     * birthday a scale profile uses.
     */
    private static UserInfo member(String ownerId, String serial) {
        UserInfo u = new UserInfo();
        u.setOwnerId(ownerId);
        u.setSerialNum(serial);
        u.setHeight("170");
        u.setBirthday("1990-01-01");
        return u;
    }

    /**
     * Sends the list through the screen's handler as a server reply would arrive, then idles so
     * the pager is rebuilt before the caller asserts.
     */
    private static void deliver(DrarebexMainActivity screen, UserInfoList list) {
        Message msg = screen.mHandler.obtainMessage(12, list);
        screen.mHandler.sendMessage(msg);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void loadedMembersGetOnePageEachAndAnEmptyListAsksForANewMember() {
        Intent intent = new Intent().putExtra("mc_name", "体脂秤").putExtra("mac_id", "00:11:22:33:44:55");
        DrarebexMainActivity screen = Robolectric.buildActivity(DrarebexMainActivity.class, intent).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.bluetooth_off_view).getVisibility());

        UserInfoList list = new UserInfoList();
        // Owners 7 and 8 with serials 1 and 2 give two pages, and the first in the list becomes
        // the current user.
        list.setData(new ArrayList<>(Arrays.asList(member("7", "1"), member("8", "2"))));
        deliver(screen, list);
        assertEquals(2, screen.mFragmentStatePagerAdapter.getCount());
        assertEquals("7", screen.mCurrentUser.getOwnerId());

        UserInfoList empty = new UserInfoList();
        empty.setData(new ArrayList<>());
        deliver(screen, empty);
        // An empty list sends the user to create a member and marks the list to be loaded again on
        // return.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserNewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isNeedReloadUsers);
    }

    @Test
    public void aStoredRecordFromTheScaleIsReportedWithItsOwnWeightAndDay() throws Exception {
        // Its own MAC, so the history read below holds only this test's report.
        Intent intent = new Intent().putExtra("mc_name", "体脂秤").putExtra("mac_id", "00:11:22:33:44:56");
        DrarebexMainActivity screen = Robolectric.buildActivity(DrarebexMainActivity.class, intent).setup().get();
        UserInfoList list = new UserInfoList();
        list.setData(new ArrayList<>(Arrays.asList(member("7", "1"))));
        deliver(screen, list);
        FatMeasure stored = new FatMeasure(); // the scale's record of member 1, weighed on 2 January
        stored.setDataType(FatMeasure.DataTypeEnum.DataTypeHistory);
        // User id 1 matches the serial of owner 7, which ties the record to that member.
        stored.setUserID(1);
        // The first value is weight in tenths: 655 is reported as "65.5".
        stored.setHistory(655, 1444, 205, 550, 400, 30, 1400, "2026-01-02");
        ((BleSDK) ReflectionHelpers.getField(screen, "bleSDK")).onMeasure(stored);
        // A one-element array lets the lambda keep the last body it fetched, so the asserts parse
        // the same reply the wait accepted.
        String[] kept = {""};
        SignedIn.await(() -> (kept[0] = history("00:11:22:33:44:56")).contains("65.5"));
        org.json.JSONObject record = new org.json.JSONObject(kept[0]).getJSONArray("data").getJSONObject(0);
        assertEquals("65.5", record.optString("data1"));
        // Only the day is stored with the record, so the reported time is that day with 00:00:00
        // added.
        assertEquals("2026-01-02 00:00:00", record.optString("reportTimeStr"));
    }

    /**
     * POSTs {"mcId": mac} as JSON to the server's history query and returns the body. Any IO
     * failure gives an empty string, so the wait above simply polls again.
     */
    private static String history(String mcId) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(CloudServer.start()
                    + "/newsh/newsh-web/commonBluetooth/queryStatusHistory").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(("{\"mcId\":\"" + mcId + "\"}").getBytes("UTF-8"));
            return new String(c.getInputStream().readAllBytes(), "UTF-8");
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
