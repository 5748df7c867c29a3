package com.mivaro.base.hometabmodule.ui;

import static com.mivaro.smarthome.start.SignedIn.await;
import static com.mivaro.smarthome.start.SignedIn.shown;
import static com.mivaro.smarthome.start.SignedIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.smarthome.GetConfigManager;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.HomeAdBean;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.panel.activity.PanelActivity;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.ui.SmartHomeTabActivity;
import com.mivaro.smarthome.ui.webview.WebViewCommonActivity;
import com.mivaro.smarthome.userauthmodule.gesture.GesturePwdAuthActivity;
import com.mivaro.base.hometabmodule.view.cornerlayout.ShareAnim;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The home tab's device page, what it starts (the device store, the move screen) and a banner's detail page. */
@RunWith(RobolectricTestRunner.class)
public class HomeDevicePageTest {

    private String user;
    private String familyId;
    private String study;

    @Before
    public void aUserWithADevice() throws Exception {
        user = SignedIn.user("home-" + System.nanoTime());
        familyId = SignedIn.family("Seaside");
        study = SignedIn.trade("createGroup", "{\"familyId\":\"" + familyId + "\",\"groupName\":\"Study\"}").getJSONObject("responseData").getString("id");
        SignedIn.trade("bind", "{\"deviceId\":\"AC-1\",\"deviceName\":\"Hall AC\",\"modelId\":\"0099000100010000\",\"familyId\":\"" + familyId + "\"}");
    }

    @Test
    public void theDevicePageListsTheDeviceAndStoresIt() throws Exception {
        HomePageDeviceFragment.deviceList = null; // clear of what earlier tests leave
        HomePageDeviceFragment.deviceProductList = null;
        SmartDeviceManager.getSingleton().clearAllDevices();
        SmartHomeTabActivity tabs = Robolectric.buildActivity(SmartHomeTabActivity.class).setup().get();
        // the page's web view reports its load, and the page lists the bound device
        await(() -> shown(tabs).contains("Hall AC|"));
        // the page starts SaveDeviceToDBService, which the host runs: its worker fills the device table
        await(() -> SmartDeviceManager.getSingleton().getSmartDeviceInfoByDeviceId("AC-1") != null);
        assertEquals("AC-1", HomePageDeviceFragment.deviceList.get(0).getId());
        assertEquals("Hall AC", SmartDeviceManager.getSingleton().getSmartDeviceInfoByDeviceId("AC-1").getNickName());
    }

    @Test
    public void theHomeTabNamesTheDevicesRoomAndTheFamilyCountsIt() throws Exception {
        HomePageDeviceFragment.deviceList = null; // clear of what earlier tests leave
        HomePageDeviceFragment.deviceProductList = null;
        SignedIn.trade("moveMc", "{\"familyId\":\"" + familyId + "\",\"targetGroupId\":\"" + study + "\",\"deviceIdList\":\"AC-1\"}"); // out of the default room
        SmartHomeTabActivity tabs = Robolectric.buildActivity(SmartHomeTabActivity.class).setup().get();
        await(() -> shown(tabs).contains("全部|Study|")); // the room tabs: all, then the device's room
        assertTrue(shown(tabs).contains("全部|Study|"));
        assertEquals("Study", HomePageDeviceFragment.deviceList.get(0).getgName()); // what its row names
        tap(tabs, "Seaside"); // the family switch
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pop.layout(0, 0, 1080, 1920);
        View family = ((android.view.ViewGroup) pop.findViewById(R.id.device_recycler)).getChildAt(0); // the family's row
        assertEquals("1个设备", ((TextView) family.findViewById(R.id.device_nums_tv)).getText().toString());
    }

    @Test
    public void aMemberSwitchesToAFamilyItJoined() throws Exception {
        SignedIn.user("lake-owner-" + System.nanoTime());
        String lake = SignedIn.family("Lakeside");
        SignedIn.trade("bind", "{\"deviceId\":\"LK-1\",\"deviceName\":\"Lake AC\",\"modelId\":\"0099000100010000\",\"familyId\":\"" + lake + "\"}");
        SignedIn.trade("addFamilyMember", "{\"familyId\":\"" + lake + "\",\"phoneNo\":\"" + user + "\",\"isShareAllDevice\":\"1\"}");
        SignedIn.user(user);
        HomePageDeviceFragment.deviceList = null; // clear of what earlier tests leave
        HomePageDeviceFragment.deviceProductList = null;
        SmartHomeTabActivity tabs = Robolectric.buildActivity(SmartHomeTabActivity.class).setup().get();
        tap(tabs, "Seaside"); // the family switch: its own family, then the one it joined
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pop.layout(0, 0, 1080, 1920);
        ((android.view.ViewGroup) pop.findViewById(R.id.device_recycler)).getChildAt(1).performClick();
        await(() -> shown(tabs).contains("Lake AC|"));
        assertTrue(shown(tabs).contains("Lakeside|"));
    }

    @Test
    public void moreServicesOpensItsPage() throws Exception {
        GetConfigManager.hasGetNewConfig = false; // the config asked anew, not what earlier tests left
        GetConfigManager.mHomeAdvData = null;
        SmartHomeTabActivity tabs = Robolectric.buildActivity(SmartHomeTabActivity.class).setup().get();
        Thread.sleep(1100); // past the guard against double taps
        tap(tabs, "更多服务");
        Intent[] opened = new Intent[1];
        await(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && opened[0].getComponent() != null && opened[0].getComponent().getClassName().equals(WebViewCommonActivity.class.getName()));
        WebViewCommonActivity page = Robolectric.buildActivity(WebViewCommonActivity.class, opened[0]).setup().get();
        await(() -> shown(page).contains("更多服务|"));
        assertTrue(shown(page).contains("更多服务|")); // the page's title
    }

    @Test
    public void aGuardedProductsPanelAsksForTheGesturePasswordFirstAndAnUnguardedOneOpensDirectly() throws Exception {
        SignedIn.trade("bind", "{\"deviceId\":\"DS-1\",\"deviceName\":\"Front door\",\"modelId\":\"0099000500010000\",\"familyId\":\"" + familyId + "\"}");
        HomePageDeviceFragment.deviceList = null; // clear of what earlier tests leave
        HomePageDeviceFragment.deviceProductList = null;
        SmartHomeTabActivity tabs = Robolectric.buildActivity(SmartHomeTabActivity.class).setup().get();
        tap(tabs, "Front door"); // the door sensor
        assertEquals(GesturePwdAuthActivity.class.getName(), started(tabs).getComponent().getClassName());
        Thread.sleep(1000); // a second later (the rows take no faster taps)
        tap(tabs, "Hall AC");
        assertEquals(PanelActivity.class.getName(), started(tabs).getComponent().getClassName());
    }

    @Test
    public void theWjaCameraCardPlaysItsLivePicture() throws Exception {
        SignedIn.trade("bind", "{\"deviceId\":\"WJA0A1B2C3D4\",\"deviceName\":\"Cot camera\",\"modelId\":\"0078003400010000\",\"familyId\":\"" + familyId + "\"}");
        HomePageDeviceFragment.deviceList = null; // clear of what earlier tests leave
        HomePageDeviceFragment.deviceProductList = null;
        SmartHomeTabActivity tabs = Robolectric.buildActivity(SmartHomeTabActivity.class).setup().get();
        await(() -> shown(tabs).contains("Cot camera|"));
        ImageView play = tabs.findViewById(R.id.playPauseIv);
        Thread.sleep(1100); // past the guard against double taps
        play.performClick(); // 播放: the card links to the camera stand-in and asks for its live stream
        await(() -> "暂停".contentEquals(play.getContentDescription()));
        assertEquals("暂停", play.getContentDescription());
    }

    /** The next screen a tap started (from the tab or, as a route without a caller opens it, from the app). */
    private static Intent started(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> screen(next[0] = shadowOf(from).getNextStartedActivity()) || screen(next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        return next[0];
    }

    private static boolean screen(Intent intent) {
        return intent != null && intent.getComponent() != null; // not a permission request
    }

    @Test
    public void aDeviceIsMovedIntoARoom() throws Exception {
        Intent move = new Intent(RuntimeEnvironment.getApplication(), DeviceMoveActivity.class) // as the device page's 移动 starts it
                .putStringArrayListExtra(DeviceMoveActivity.DEVICE_LIST_FLAG, new ArrayList<>(Arrays.asList("AC-1")))
                .putExtra(DeviceMoveActivity.COMMON_GROUP_ID_FLAG, "");
        DeviceMoveActivity screen = Robolectric.buildActivity(DeviceMoveActivity.class, move).setup().get();
        screen.findViewById(R.id.hometabmodule_device_move_save_tv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请选择1个房间", ShadowToast.getTextOfLatestToast());

        move.putExtra(DeviceMoveActivity.COMMON_GROUP_ID_FLAG, study); // the devices' room chosen
        DeviceMoveActivity again = Robolectric.buildActivity(DeviceMoveActivity.class, move).setup().get();
        await(() -> again.groupsBeans != null); // the rooms listed, as a user sees them before saving
        again.findViewById(R.id.hometabmodule_device_move_save_tv).performClick();
        await(again::isFinishing);
        assertEquals("设备已移动至Study", ShadowToast.getTextOfLatestToast()); // the room's name, though it came with the intent
        assertEquals(study, SignedIn.trade("queryGroupInfo", "{\"familyId\":\"" + familyId + "\"}").getJSONObject("responseData")
                .getJSONArray("devices").getJSONObject(0).getString("groupId"));
    }

    @Test
    public void aBannerOpensItsDetailsAndLink() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView image = new ImageView(home);
        TextView title = new TextView(home);
        home.setContentView(image);
        home.addContentView(title, new android.view.ViewGroup.LayoutParams(300, 100));
        shown(home);
        HomeAdBean ad = new Gson().fromJson("{\"imageUrl\":\"\",\"title\":\"新品上市\",\"instruction\":\"智能空调\",\"href\":\"https://www.example/ad\","
                + "\"linkType\":0,\"entryName\":\"去看看\"}", HomeAdBean.class);
        Intent open = ShareAnim.createIntentDef(new Intent(home, BannerDetailsActivity.class).putExtra("BANNER_DATA", ad), // as a home banner's tap
                new Pair<String, View>("BANNER_IMAGE_PAIR_0XAAA", image), new Pair<String, View>("BANNER_TEXT_PAIR_0XAAA", title));
        BannerDetailsActivity details = Robolectric.buildActivity(BannerDetailsActivity.class, open).setup().windowFocusChanged(true).get();
        assertEquals("新品上市", ((TextView) details.findViewById(R.id.text_title)).getText().toString());
        Thread.sleep(1100); // past the link's guard against double taps
        tap(details, "去看看");
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
