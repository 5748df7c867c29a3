/*
 * Checks two stages of IcomeonMainActivity with Bluetooth off and a freshly started cloud server.
 * First, the enable-Bluetooth request must appear among the started intents. Then a member list is
 * fed straight to the activity's handler as message 12, with the scale service bound to a locally
 * built IcomeonBluetoothLeService. Finally the pager pages and bound connections are counted.
 */
package com.mivaro.bluetooth.icomeonfatscale.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;

import com.mivaro.bluetooth.commonfatscale.bean.UserInfo;
import com.mivaro.bluetooth.commonfatscale.bean.UserInfoList;
import com.mivaro.bluetooth.icomeonfatscale.bleprofile.IcomeonBluetoothLeService;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/** The Icomeon scale's screen: with Bluetooth off it asks to turn it on; a loaded member list binds the scale service. */
@RunWith(RobolectricTestRunner.class)
public class IcomeonMainActivityTest {

    @Test
    public void asksForBluetoothAndBindsTheScaleServiceOnceMembersAreLoaded() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        UserBean user = new UserBean();
        user.userId = "u1";
        ApplicationUtils.getInstance().putUserBean(user);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);

        IcomeonMainActivity screen = Robolectric.buildActivity(IcomeonMainActivity.class,
                new Intent().putExtra("mac_id", "00:11:22:33:44:66")).setup().get();
        Intent ask = shadowOf(screen).getNextStartedActivity();
        // Only the first started intent is examined this way; an intent without an action is taken
        // as the extra one, and at most one is skipped.
        if (ask != null && ask.getAction() == null) {
            ask = shadowOf(screen).getNextStartedActivity(); // the member creation the cloud's empty list asked for came first
        }
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());

        // One member with an owner id and serial number is wrapped in a UserInfoList, the object
        // that message 12 carries.
        UserInfo member = new UserInfo();
        member.setOwnerId("9");
        member.setSerialNum("1");
        UserInfoList list = new UserInfoList();
        list.setData(new ArrayList<>(Arrays.asList(member)));
        // The service is built by Robolectric and its binder is registered for its component name,
        // so a bindService from the activity is answered with this instance's binder.
        IcomeonBluetoothLeService service = Robolectric.setupService(IcomeonBluetoothLeService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), IcomeonBluetoothLeService.class), service.onBind(new Intent()));
        // The message goes through the activity's own handler and is processed when the main
        // looper idles on the next line.
        screen.mHandler.sendMessage(screen.mHandler.obtainMessage(12, list));
        ShadowLooper.idleMainLooper();

        // One member gives one pager page, and loading the members leaves exactly one bound
        // service connection.
        assertEquals(1, screen.mFragmentStatePagerAdapter.getCount());
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
    }
}
