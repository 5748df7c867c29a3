/*
 * Shares one signIn helper that starts the environment, posts a login, and stores the user both as
 * a UserBean and as the "usrAccount" preference. After that, it builds SmartHomeTabActivity. The
 * house test creates a family in the cloud, then adds HouseTabFragment and polls until the
 * family's name shows. The device test binds a device, adds FirstTabFragment and polls the local
 * store until that device is there, then taps the scene switch and expects the pager on page 1.
 * Each test clears the UserBean at the end.
 */
package com.mivaro.smarthome.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.start.StartEnvironment;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** The older home tabs in the tab screen: the first tab's device page stores the cloud's devices and its switch shows
 * the scenes; the house tab names the family the cloud holds. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabFragmentsTest {

    /**
     * The caller chooses the Content-Type, form or JSON, and the whole reply is read. A status of
     * 400 or above throws from getInputStream, so a failed call fails the test.
     */
    private static void post(String url, String body, String type) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SuningCaller.getInstance().route(url)).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.getBytes(StandardCharsets.UTF_8));
        }
        c.getInputStream().readAllBytes();
    }

    /**
     * Polls every 25 ms for up to 20000 ms, idling the main looper so posted results land. It
     * returns on timeout without failing.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * The steps run in order: environment, caller, context, status, login, then the user bean and
     * preference. The tab activity is built last, so it starts already signed in as "tab-user".
     */
    private static SmartHomeTabActivity signIn() throws Exception {
        StartEnvironment.begin();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        post("https://passport.example/ids/login", "username=tab-user&password=secret", "application/x-www-form-urlencoded");
        UserBean user = new UserBean();
        user.userId = "tab-user";
        ApplicationUtils.getInstance().putUserBean(user);
        ApplicationUtils.getInstance().savePreferencesString("usrAccount", "tab-user");
        return Robolectric.buildActivity(SmartHomeTabActivity.class).setup().get();
    }

    @Test
    public void houseTabNamesTheCloudsFamily() throws Exception {
        SmartHomeTabActivity tab = signIn();
        // The family is created after the tab activity is up but before the house fragment is
        // added, so the fragment reads it on its first load.
        post(SmartHomeConfig.getInstance().SHSYS + "cc/api/v4/createFamily", "{\"familyName\":\"Flat\",\"familyCity\":\"Nanjing\",\"groups\":[]}", "application/json");
        HouseTabFragment house = HouseTabFragment.newInstance();
        tab.getSupportFragmentManager().beginTransaction().add(android.R.id.content, house).commitNow();
        TextView name = house.getView().findViewById(R.id.family_name);
        await(() -> "Flat".contentEquals(name.getText()));
        assertEquals("Flat", name.getText().toString());
        tab.getSupportFragmentManager().beginTransaction().remove(house).commitNow(); // its table observers go with it
        // Clears the user, so the next test starts without one.
        ApplicationUtils.getInstance().putUserBean(null);
    }

    @Test
    public void devicePageStoresTheCloudsDevicesAndTheSwitchShowsScenes() throws Exception {
        SmartHomeTabActivity tab = signIn();
        // The device is bound before FirstTabFragment is added, so its first load can fetch it.
        post("https://open.example/open-web/api/v3/bind", "{\"deviceId\":\"kettle-1\",\"name\":\"Kettle\"}", "application/json");
        FirstTabFragment first = FirstTabFragment.newInstance();
        tab.getSupportFragmentManager().beginTransaction().add(android.R.id.content, first).commitNow();
        // The null and empty checks come first, so get(0) is only reached once the store for
        // "tab-user" has a row.
        await(() -> DbSingleton.getDeviceList("tab-user") != null && !DbSingleton.getDeviceList("tab-user").isEmpty()
                && "kettle-1".equals(DbSingleton.getDeviceList("tab-user").get(0).getDeviceId()));
        assertEquals("kettle-1", DbSingleton.getDeviceList("tab-user").get(0).getDeviceId());

        ViewPager pager = first.getView().findViewById(R.id.first_tab_viewpager);
        // After the tap, the looper is idled so the page change settles before the pager is read.
        first.getView().findViewById(R.id.device_to_scene_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        ApplicationUtils.getInstance().putUserBean(null);
    }
}
