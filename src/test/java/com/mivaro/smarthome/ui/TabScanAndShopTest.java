/*
 * Exercises the home and shopping tabs of the signed-in SmartHomeTabActivity, which is built fresh
 * before each test and destroyed after it. The home tests find HomePageTabFragment among the
 * activity's fragments and click inside its view. They then read the launches, toasts or
 * child-fragment visibility that follow. The family test posts a CreateFamilyEvent and waits for
 * the header to show the new name. The polling and screen helpers come from SignedIn.
 */
package com.mivaro.smarthome.ui;

import static com.mivaro.smarthome.start.SignedIn.await;
import static com.mivaro.smarthome.start.SignedIn.next;
import static com.mivaro.smarthome.start.SignedIn.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.snnetconfiglibrary.finddevices.DeviceAddHomePageActivityNew;
import com.mivaro.smarthome.ui.scancode.SmartHomeScanCodeActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The home tab's add button opens the scanner (its other ways to add a device) and it names a new family; the shopping tab shows the mall. */
@RunWith(RobolectricTestRunner.class)
public class TabScanAndShopTest {

    /**
     * Kept as a controller rather than the bare activity so that the after method can destroy it.
     */
    private ActivityController<SmartHomeTabActivity> tabs;

    @Before
    public void signedIn() throws Exception {
        // SignedIn.user runs first, and a UserBean with id tabs is then stored in ApplicationUtils
        // before the tab activity is built.
        SignedIn.user("tabs-" + System.nanoTime());
        UserBean user = new UserBean();
        user.userId = "tabs";
        ApplicationUtils.getInstance().putUserBean(user);
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        tabs = Robolectric.buildActivity(SmartHomeTabActivity.class).setup();
    }

    @org.junit.After
    public void close() {
        // Destroying the activity ends its lifecycle before the next test builds a new one.
        tabs.destroy();
    }

    @Test
    public void theHomeAddButtonOpensTheScannerWhichOffersTheOtherWays() throws Exception {
        HomePageTabFragment home = null;
        // Keeps the last HomePageTabFragment found. If none is attached, home stays null and the
        // click below throws.
        for (Fragment f : tabs.get().getSupportFragmentManager().getFragments()) {
            home = f instanceof HomePageTabFragment ? (HomePageTabFragment) f : home;
        }
        home.getView().findViewById(R.id.hometabmodule_iv_add_device).performClick();
        SmartHomeScanCodeActivity scanner = next(tabs.get());
        assertTrue(shown(scanner).contains("扫描二维码|"));
        // BLE support is switched off on the package manager before the BLE entry is tapped, so
        // the scanner answers with its bluetooth_ble_check toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        scanner.findViewById(R.id.goto_ble_add_ll).performClick();
        assertEquals(scanner.getString(R.string.bluetooth_ble_check), ShadowToast.getTextOfLatestToast());
        scanner.findViewById(R.id.goto_search_add_ll).performClick();
        // The search entry's launch is read from the scanner's own shadow, since the scanner
        // started it.
        Intent search = shadowOf(scanner).getNextStartedActivity();
        assertEquals(DeviceAddHomePageActivityNew.class.getName(), search.getComponent().getClassName());
    }

    @Test
    public void theHomeScenePageSwitchesBetweenItsListsAndOpensTheLog() throws Exception {
        HomePageTabFragment home = null;
        for (Fragment f : tabs.get().getSupportFragmentManager().getFragments()) {
            home = f instanceof HomePageTabFragment ? (HomePageTabFragment) f : home;
        }
        home.getView().findViewById(R.id.select_scene_tv).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The scene page is read from the home fragment's field after the looper has run the
        // transaction that shows it.
        com.mivaro.smarthome.ui.fragment.HomePageSceneFragment scenes = home.mHomePageSceneFragment;
        scenes.getView().findViewById(R.id.scene_recom_tv).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Each switch is followed by idling the main looper, so the child fragment transaction
        // completes before visibility is checked.
        assertTrue(visible(scenes, com.mivaro.smarthome.ui.fragment.RecommendSceneFragment.class));
        scenes.getView().findViewById(R.id.scene_mine_tv).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(visible(scenes, com.mivaro.smarthome.ui.fragment.MineSceneFragment.class));
        scenes.getView().findViewById(R.id.btn_diary).performClick();
        // The log launch is recorded on the tab activity, since the scene fragment starts it
        // through its host.
        Intent log = shadowOf(tabs.get()).getNextStartedActivity();
        assertEquals(com.mivaro.smarthome.ui.housescene.SceneLogActivity.class.getName(), log.getComponent().getClassName());
    }

    @Test
    public void theHomeTabNamesAFamilyMadeAfterItOpened() throws Exception {
        HomePageTabFragment home = null;
        for (Fragment f : tabs.get().getSupportFragmentManager().getFragments()) {
            home = f instanceof HomePageTabFragment ? (HomePageTabFragment) f : home;
        }
        // The family is created only after the tab has opened, so the header gets the name through
        // the event posted below.
        SignedIn.family("Seaside");
        shown(tabs.get()); // laid out, as on a screen before a user can act
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.mivaro.smarthome.event.family.CreateFamilyEvent());
        android.widget.TextView family = home.getView().findViewById(R.id.tv_family);
        // Polls until the family header shows the new name.
        await(() -> "Seaside".contentEquals(family.getText()));
        assertEquals("Seaside", family.getText().toString());
    }

    /**
     * Returns true when any child fragment of the host is of the given class and visible, that is,
     * added, not hidden and with a visible view.
     */
    private static boolean visible(Fragment host, Class<?> page) {
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (page.isInstance(f) && f.isVisible()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theShoppingTabLoadsTheMall() throws Exception {
        // The shopping tab's id comes from the startapp module's R class, not from this module's.
        tabs.get().findViewById(com.mivaro.startapp.R.id.shopping_tab_txt).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        ShopTabFragment[] shop = new ShopTabFragment[1];
        for (Fragment f : tabs.get().getSupportFragmentManager().getFragments()) {
            // Keeps the last ShopTabFragment found among the activity's fragments.
            shop[0] = f instanceof ShopTabFragment ? (ShopTabFragment) f : shop[0];
        }
        assertTrue(shop[0].isVisible());
        WebView mall = shop[0].getView().findViewById(R.id.htmlWebView);
        // Polls until the WebView's last loaded URL carries noBack=1, and the assertion after it
        // shows that URL as its message.
        await(() -> shadowOf(mall).getLastLoadedUrl() != null && shadowOf(mall).getLastLoadedUrl().contains("noBack=1"));
        assertTrue(shadowOf(mall).getLastLoadedUrl(), shadowOf(mall).getLastLoadedUrl().contains("noBack=1"));
    }
}
