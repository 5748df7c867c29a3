/*
 * Opens each of the camera's three calendar screens on 2026-03-15 and checks that they show March
 * 2026. setUp sets the context and toast helper, points the app at a started CloudServer and sets
 * up the SDK config with cookie auth, user "u1" and camera "biu-1". Only the cloud calendar test
 * goes further, checking what the screen hands back through its result intent when its left button
 * is clicked.
 */
package com.mivaro.biucamera.main.ui.seereplay.playback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garlaza.BiuSdkConfig;
import com.garlaza.constants.AuthNetType;
import com.mivaro.biucamera.main.net.ShHttpProcessor;
import com.mivaro.biucamera.main.ui.lookEvent.BiuCameraEventCalendarActivity;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.standin.CloudServer;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;

/** The camera's calendars (cloud recordings, card recordings, events) open on the day they are given. */
@RunWith(RobolectricTestRunner.class)
public class BiuCameraCalendarsTest {

    @Before
    public void setUp() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        TipToast.init(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // what the live view sets up before any of these pages opens
        BiuSdkConfig.getConfig().setAuthNetType(AuthNetType.NET_TYPE_COOKIE).setUserId("u1")
                .setHttpProcessor(new ShHttpProcessor()).setCameraDeviceId("biu-1").init();
    }

    /**
     * Reads the month the calendar view is on; it checks year and month only, not the day.
     */
    private static void assertShowsMarch2026(Activity screen) {
        CalendarDay shown = ((MaterialCalendarView) screen.findViewById(R.id.calendar)).getCurrentDate();
        assertEquals(2026, shown.getYear());
        assertEquals(2, shown.getMonth()); // months count from 0
    }

    @Test
    public void cloudCalendarHandsBackItsDay() throws Exception {
        BiuCameraCloudCalendarActivity screen = Robolectric.buildActivity(BiuCameraCloudCalendarActivity.class,
                new Intent().putExtra("deviceMac", "biu-1").putExtra("currentDate", "2026-03-15")).setup().get();
        assertShowsMarch2026(screen);
        // The left button closes the screen and hands back the date it was given.
        screen.findViewById(R.id.btn_left).performClick();
        // The string comes back unchanged.
        assertEquals("2026-03-15", shadowOf(screen).getResultIntent().getStringExtra("currentDate"));
        // The milliseconds must equal the string parsed as yyyy-MM-dd in the default time zone,
        // that is local midnight of the 15th; 0 is the default when the extra is missing.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2026-03-15").getTime(),
                shadowOf(screen).getResultIntent().getLongExtra("currentDateMill", 0));
    }

    @Test
    public void cardCalendarOpensOnItsMonth() {
        assertShowsMarch2026(Robolectric.buildActivity(BiuCameraCardCalendarActivity.class,
                new Intent().putExtra("currentDate", "2026-03-15")).setup().get());
    }

    @Test
    public void eventCalendarOpensOnItsMonth() {
        // The event calendar also needs the camera id and a video type, here 3.
        assertShowsMarch2026(Robolectric.buildActivity(BiuCameraEventCalendarActivity.class, new Intent()
                .putExtra("deviceMac", "biu-1").putExtra("currentDate", "2026-03-15").putExtra("videoType", 3)).setup().get());
    }
}
