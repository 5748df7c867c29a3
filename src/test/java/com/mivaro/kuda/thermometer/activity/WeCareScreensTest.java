/*
 * Drives the Kuda thermometer and watch screens under Robolectric. Each test builds one activity
 * from an intent, then reads its views, toasts, result or started intents through the shadows.
 * setUp runs before every test and puts the static state in place: it clears the thermometer
 * settings singleton, sets this run's application as the context, sets the server, marks the app
 * status normal and signs in user "u1". The two thermometer builds in the first test share the
 * settings instance that setUp cleared, and the auto-save tip depends on that.
 */
package com.mivaro.kuda.thermometer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.bluetooth.omiyafatscale.sdk.BleConnectService;
import com.mivaro.kuda.common.activity.WeCareMeActivity;
import com.mivaro.kuda.common.activity.WeCareMyInfoActivity;
import com.mivaro.kuda.wecareq2.activity.WeCareFamilyPhoneActivity;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.standin.CloudServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

/** The Kuda thermometer and watch: a reading shows on the main screen, the baby is picked, the history opens on its day, the watch's "me" page. */
@RunWith(RobolectricTestRunner.class)
public class WeCareScreensTest {

    @Before
    public void setUp() throws ReflectiveOperationException {
        // The field is private and static, so reflection is needed to reach it, and null is the
        // target object when it is set.
        java.lang.reflect.Field kept = com.mivaro.kuda.thermometer.constants.PersistentData.class.getDeclaredField("mPersistentData");
        kept.setAccessible(true);
        kept.set(null, null); // the thermometer's settings of this run's application, not an earlier test's
        // This is done before the server, status and user below are set, so the user bean goes
        // into the singleton that already holds this run's application.
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        // Whatever CloudServer.start() returns is set as the server, so requests the screens send
        // stay inside the test process.
        SmartHomeConfig.setServer(CloudServer.start());
        // APP_STATUS is static and outlives a test, so it is set to normal before each screen is
        // built.
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        UserBean user = new UserBean();
        user.userId = "u1";
        ApplicationUtils.getInstance().putUserBean(user);
    }

    @Test
    public void thermometerTellsOfAutoSaveOnTheFirstVisitOnly() {
        // The adapter is enabled and BleConnectService's binder is registered for its component,
        // so a bindService call from the screen gets the binder of a service that Robolectric has
        // set up.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), BleConnectService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(bind.getComponent(),
                Robolectric.setupService(BleConnectService.class).onBind(bind));
        // Both builds below use this same intent, so both visits are for the same device name and
        // address.
        Intent open = new Intent().putExtra("mc_name", "体温计").putExtra("mac_id", "C8:FD:19:00:00:04");
        WeCareTemperatureMainActivity screen = Robolectric.buildActivity(WeCareTemperatureMainActivity.class, open).setup().get();
        // Idling the main looper runs posted work, so a toast posted during setup is recorded
        // before it is checked.
        ShadowLooper.idleMainLooper();
        String tip = screen.getString(R.string.auto_save);
        assertEquals(tip, ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // Clearing the recorded toasts means a null result below shows that the second build
        // showed no toast, not a leftover from the first.
        ShadowToast.reset();
        // This second visit goes through the settings instance the first visit used, because setUp
        // runs only once per test.
        Robolectric.buildActivity(WeCareTemperatureMainActivity.class, open).setup();
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickingABabyHandsBackItsIndex() {
        // The picker opens with babyIndex 0. A click on position 2 with id 2 and a null view must
        // finish with RESULT_OK and index 2 in the result intent; -1 is the default that shows a
        // missing extra.
        WeCareTemperatureFamilyActivity screen = Robolectric.buildActivity(WeCareTemperatureFamilyActivity.class,
                new Intent().putExtra("babyIndex", 0)).setup().get();
        ((GridView) screen.findViewById(R.id.family_grid)).performItemClick(null, 2, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(2, shadowOf(screen).getResultIntent().getIntExtra("index", -1));
    }

    @Test
    public void historyOpensOnTheGivenDay() {
        // A fixed epoch-millisecond instant, so the expected text does not depend on the day the
        // test runs.
        long day = 1767225600000L;
        WeCareTemperatureHistoryActivity screen = Robolectric.buildActivity(WeCareTemperatureHistoryActivity.class,
                new Intent().putExtra("deviceDttm", day)).setup().get();
        ListView list = screen.findViewById(R.id.history_list);
        // getView at position 0 inflates the header row without a layout pass, so its date text
        // can be read right away.
        View head = list.getAdapter().getView(0, null, list); // the list's header: the day and its arrows
        // The header must show DateUtil.toYearMonthDay of the deviceDttm extra, which means the
        // history starts on the day passed in.
        assertEquals(DateUtil.toYearMonthDay(new Date(day)), ((TextView) head.findViewById(R.id.date)).getText().toString());
    }

    @Test
    public void mePageShowsThePhoneAndOpensTheFamilyNumbers() {
        WeCareMeActivity screen = Robolectric.buildActivity(WeCareMeActivity.class, new Intent()
                .putExtra("name", "Li").putExtra("number", "13800000000").putExtra("mac_id", "C8:FD:19:00:00:05")).setup().get();
        // The phone label must show the "number" extra exactly as given.
        assertEquals("13800000000", ((TextView) screen.findViewById(R.id.wecare_phone)).getText().toString());
        screen.findViewById(R.id.wecare_family_layout).performClick();
        // getNextStartedActivity pops the intent that the family row's click recorded.
        assertEquals(WeCareFamilyPhoneActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void meHeadOpensTheProfileTheAppDeclares() {
        WeCareMeActivity screen = Robolectric.buildActivity(WeCareMeActivity.class, new Intent()
                .putExtra("name", "Li").putExtra("number", "13800000000").putExtra("mac_id", "C8:FD:19:00:00:05")).setup().get();
        screen.findViewById(R.id.wecare_head_layout_q2).performClick();
        // The head row's click records an explicit intent, and the next two checks read it.
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(WeCareMyInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(profile, 0)); // a phone starts only what the manifest names
    }
}
