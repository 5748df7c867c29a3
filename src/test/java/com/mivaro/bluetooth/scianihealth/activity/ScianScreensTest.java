/*
 * Checks the blood-pressure monitor's guards and navigation, with every screen talking to a local
 * CloudServer that setUp starts before each test. The main screen refuses the tips page when there
 * is no user. The members screen returns the position it was opened with, and has a back control
 * with an image and a spoken label. The history screen shows its separator on the trend tab only.
 */
package com.mivaro.bluetooth.scianihealth.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The blood-pressure monitor: its main screen wants a user first, the members list hands back the position, the history switches tabs. */
@RunWith(RobolectricTestRunner.class)
public class ScianScreensTest {

    @Before
    public void setUp() {
        // Every test uses the same setup: app context, server address and app status, set before
        // any screen is built.
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
    }

    @Test
    public void mainAsksForAUserBeforeTheTips() {
        ScianMainActivity screen = Robolectric.buildActivity(ScianMainActivity.class, new Intent().putExtra("mc_name", "血压计")
                .putExtra("device_category", "0026003500010000").putExtra("mac_id", "00:11:22:33:44:66")).setup().get();
        // Cleared by hand to copy the state before the cloud's default owners arrive.
        screen.mCurrentUser = null; // before the cloud's default owners answer
        screen.findViewById(R.id.scian_tips_iv).performClick();
        // The toast reads "user info not obtained, please exit and retry", and the tips page stays
        // closed.
        assertEquals("未获取到用户信息，请退出重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void membersHandBackTheCurrentPosition() {
        ScianFamilyMembersActivity screen = Robolectric.buildActivity(ScianFamilyMembersActivity.class,
                new Intent().putExtra("mac_id", "00:11:22:33:44:66").putExtra("CurrentUserPostion", 2)).setup().get();
        // The left button ends the screen and carries the position it was given back to the
        // caller.
        screen.findViewById(R.id.btn_left).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The default of -1 makes a missing extra fail instead of matching.
        assertEquals(2, shadowOf(screen).getResultIntent().getIntExtra("UserPostion", -1));
    }

    @Test
    public void membersBackShowsItsPictureAndSaysBack() {
        ScianFamilyMembersActivity screen = Robolectric.buildActivity(ScianFamilyMembersActivity.class,
                new Intent().putExtra("mac_id", "00:11:22:33:44:66")).setup().get();
        ImageView back = screen.findViewById(R.id.btn_left);
        // "返回" means "back" and is what accessibility services read for this button.
        assertEquals("返回", String.valueOf(back.getContentDescription()));
        // A positive intrinsic height shows the image actually loaded rather than being empty.
        assertTrue(back.getDrawable() != null && back.getDrawable().getIntrinsicHeight() > 0);
    }

    @Test
    public void historyShowsTheSeparatorOnTheTrendTab() {
        ScianHistoryRecordActivity screen = Robolectric.buildActivity(ScianHistoryRecordActivity.class,
                new Intent().putExtra("mac_id", "00:11:22:33:44:66").putExtra("OnwerId", "5")).setup().get();
        screen.findViewById(R.id.tab_history_trend).performClick();
        // The separator follows the tab: visible for the trend, hidden again for the list.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.scian_history_separate_view).getVisibility());
        screen.findViewById(R.id.tab_history_list).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.scian_history_separate_view).getVisibility());
    }
}
