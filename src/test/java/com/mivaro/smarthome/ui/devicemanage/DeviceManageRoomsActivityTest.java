/*
 * Tests the room screens against families built through SignedIn.post: a login, a family, and
 * named groups whose ids come from each reply's responseData. The rooms screen gets the family,
 * the current group and a device id, and must list the default room plus both new groups. The
 * device management screen reads the current family from SnSdkManager and must list rooms once a
 * lamp is bound into one. Both wait for the list to become visible.
 */
package com.mivaro.smarthome.ui.devicemanage;

import static com.mivaro.smarthome.start.SignedIn.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.app.SuningBaseApplication;
import com.mivaro.smarthome.start.StartEnvironment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;


/** Moving a device to a room: the screen lists the family's rooms from the cloud. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuningBaseApplication.class)
public class DeviceManageRoomsActivityTest {

    @Test
    public void listsTheFamilysRooms() throws Exception {
        StartEnvironment.begin();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        post("https://passport.example/ids/login", "username=rooms-user&password=secret", "application/x-www-form-urlencoded");
        // The family id comes from responseData.id in the createFamily reply and ties the groups
        // and the screen to this family.
        String familyId = post("https://itapig.example/api/trade/shcss/createFamily", "{\"familyName\":\"Home\"}", "application/json")
                .getJSONObject("responseData").getString("id");
        String kitchen = post("https://itapig.example/api/trade/shcss/createGroup",
                "{\"familyId\":\"" + familyId + "\",\"groupName\":\"Kitchen\"}", "application/json")
                .getJSONObject("responseData").getString("id");
        post("https://itapig.example/api/trade/shcss/createGroup",
                "{\"familyId\":\"" + familyId + "\",\"groupName\":\"Bedroom\"}", "application/json");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), DeviceManageRoomsActivity.class)
                .putExtra("familyId", familyId).putExtra("groupId", kitchen).putExtra("deviceId", "dev-1");
        DeviceManageRoomsActivity screen = Robolectric.buildActivity(DeviceManageRoomsActivity.class, open).setup().get();
        ViewGroup root = screen.findViewById(R.id.rootview);
        // The list is taken as the root's first child rather than by id, so a layout that puts
        // another view first breaks this cast.
        RecyclerView list = (RecyclerView) root.getChildAt(0);
        for (long end = System.currentTimeMillis() + 20000; list.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(3, list.getAdapter().getItemCount()); // the home's default room, Kitchen, Bedroom
        // A RecyclerView has no child rows until it is measured and laid out, so it is given a
        // 1080 by 1920 size before rows are read.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // Row 1 is Kitchen because row 0 is the family's default room, with Kitchen and Bedroom
        // following in creation order.
        TextView first = list.getChildAt(1).findViewById(R.id.roomname);
        assertEquals("Kitchen", first.getText().toString());
        assertTrue(list.getChildCount() >= 2);
    }

    @Test
    public void theAddedDevicesPageListsTheCurrentFamilysRooms() throws Exception {
        StartEnvironment.begin();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        com.mivaro.smarthome.urls.SmartHomeUrlsItApig.setSdkUrl();
        // The nanoTime suffix makes a new user each run, so families from earlier runs are not on
        // the account.
        post("https://passport.example/ids/login", "username=manage-user-" + System.nanoTime() + "&password=secret",
                "application/x-www-form-urlencoded");
        String familyId = post("https://itapig.example/api/trade/shcss/createFamily", "{\"familyName\":\"Home\"}", "application/json")
                .getJSONObject("responseData").getString("id");
        String study = post("https://itapig.example/api/trade/shcss/createGroup", "{\"familyId\":\"" + familyId
                + "\",\"groupName\":\"Study\"}", "application/json").getJSONObject("responseData").getString("id");
        // The bind address is the config's v4 SDK base with v4/ swapped for v3/, and the body
        // places the lamp in the Study group.
        post(com.mivaro.smarthome.config.SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4.replace("v4/", "v3/") + "bind", "{\"deviceId\":\"lamp-1\","
                + "\"deviceName\":\"Lamp\",\"familyId\":\"" + familyId + "\",\"groupId\":\"" + study + "\"}", "application/json");
        // The screen takes no extras and reads the current family from this singleton, so the
        // family must be set before the screen is built.
        com.mivaro.smarthome.manager.SnSdkManager.getInstance().setmCurrentFamilyId(familyId);
        DeviceManageActivity screen = Robolectric.buildActivity(DeviceManageActivity.class).setup().get();
        ViewGroup root = screen.findViewById(R.id.rootview);
        RecyclerView list = (RecyclerView) root.getChildAt(0);
        for (long end = System.currentTimeMillis() + 20000; list.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("设备管理", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertTrue(list.getAdapter().getItemCount() > 0); // the study, with its lamp
    }
}
