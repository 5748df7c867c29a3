/*
 * Before each test, Coil's image loader is swapped for one whose OkHttp DNS maps every host to
 * loopback, so sample event pictures load from this machine. The first test builds the lock home
 * and checks the bottom sheet: its peek height equals screen height minus the top block, and it
 * cannot be hidden. It also checks that the date list has two groups, then taps all events and
 * back. The second test checks the month header against the calendar, the left and right arrows,
 * collapsing the calendar and the two event rows.
 */
package com.mivaro.bkzjmlock.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.mivaro.smarthome.MyBaseActivity;

import coil.Coil;
import coil.ImageLoader;

import com.mivaro.bkzjmlock.R;
import com.mivaro.bkzjmlock.home.view.calendarview.CalendarLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.util.Calendar;
import java.util.Collections;

import okhttp3.OkHttpClient;

/**
 * The lock's event list: the month header follows the calendar, which stops at today. The lock's home: its
 * event sheet rests below the top block and lists the day groups; "all events" opens the event list by its
 * route; back closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class AllEventsActivityTest {

    @Before
    public void picturesFromThisMachine() {
        // The sample events name picture URLs; every host resolves to this machine here.
        OkHttpClient local = new OkHttpClient.Builder()
                .dns(host -> Collections.singletonList(InetAddress.getLoopbackAddress())).build();
        // Coil's singleton loader is replaced before any activity is built, so every image request
        // in these tests uses the loopback client.
        Coil.setImageLoader(new ImageLoader.Builder(RuntimeEnvironment.getApplication()).callFactory(local).build());
    }

    @Test
    public void homeSheetRestsBelowTheTopAllEventsOpensAndBackCloses() {
        // The all-events tap opens its screen by route, so ARouter is set up before home is built.
        ARouter.init(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Draining the looper lets layout and posted work finish, so llTop's height and the
        // sheet's peek height are set before they are compared.
        ShadowLooper.idleMainLooper();
        BottomSheetBehavior<?> sheet = BottomSheetBehavior.from(home.binding.llBottom.bottomSheet);
        // For example, a 1920-pixel screen with a 400-pixel top block gives a peek height of 1520.
        assertEquals(ScreenUtils.getScreenHeight() - home.binding.llTop.cl.getHeight(), sheet.getPeekHeight());
        assertFalse(sheet.isHideable());
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.rv_date)).getAdapter().getItemCount());

        home.binding.tvAllevent.performClick();
        // The routed start is recorded on the application rather than on the home activity, so the
        // application's shadow is read.
        assertEquals(AllEventsActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        home.binding.llTop.ivBack.performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void monthHeaderFollowsTheCalendarUpToToday() {
        AllEventsActivity activity = Robolectric.buildActivity(AllEventsActivity.class).setup().get();
        TextView header = activity.findViewById(R.id.tv_year_month);
        Calendar now = Calendar.getInstance();
        String thisMonth = now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月";
        // If the month rolled over between opening the screen and reading the clock, the header
        // still shows the earlier month, so the expected value steps back one.
        if (!thisMonth.contentEquals(header.getText())) { // the month turned after the screen opened
            now.add(Calendar.MONTH, -1);
            thisMonth = now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月";
        }
        assertEquals(thisMonth, header.getText().toString());

        activity.findViewById(R.id.iv_left).performClick();
        // One left tap moves the header back one month; from January that gives December of the
        // year before, because Calendar.add carries into the year.
        now.add(Calendar.MONTH, -1);
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", header.getText().toString());
        activity.findViewById(R.id.iv_right).performClick();
        // Two right taps would go past the current month, but the header stops on this month
        // because the calendar ends at today.
        activity.findViewById(R.id.iv_right).performClick();
        assertEquals(thisMonth, header.getText().toString());

        activity.findViewById(R.id.iv_expand).performClick();
        // The expand icon toggles the calendar to collapsed.
        assertFalse(((CalendarLayout) activity.findViewById(R.id.calendarLayout)).isExpand());

        // Drains the looper so the event list's posted data arrives before its two items are
        // counted.
        ShadowLooper.idleMainLooper();
        RecyclerView events = activity.findViewById(R.id.rv_events);
        assertEquals(2, events.getAdapter().getItemCount());
    }
}
