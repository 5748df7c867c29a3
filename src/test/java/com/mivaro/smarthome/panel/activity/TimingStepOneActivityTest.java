/*
 * Exercises the three timer screens under Robolectric. The list (step one) starts the editor (step
 * two) with an intent carrying the title and colour. The editor saves its timer through SPUtils
 * under a key built from the device id, and the repeat chooser (step three) returns a
 * seven-character string of 0s and 1s as its result extra. One test first saves a timer at the
 * cloud through SetTimerManager after signing in to ControlCloud, then polls until the setter
 * answers before building the list page.
 */
package com.mivaro.smarthome.panel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.panel.manager.SetTimerManager;
import com.mivaro.smarthome.panel.util.SPUtils;
import com.mivaro.smarthome.start.Start;
import com.mivaro.smarthome.testing.ControlCloud;

import java.net.URLEncoder;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The panel's timers: the start-timer row opens the timer editor for switching on, in the panel's colour; a timer
 * saved at the cloud shows in its row; the repeat chooser hands back the days ticked, Sunday first; the editor's wheels
 * move the off time away from the on time, and the repeat chooser shows all seven days.
 */
@RunWith(RobolectricTestRunner.class)
public class TimingStepOneActivityTest {

    @Test
    public void startRowOpensTheEditorForSwitchingOn() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimingStepOneActivity.class).putExtra("power_key", "SN_POWER")
                .putExtra("device_id", "AC1").putExtra("color_key", "#00b4fa").putExtra("pid", "0046000100010000");
        TimingStepOneActivity timers = Robolectric.buildActivity(TimingStepOneActivity.class, intent).setup().get();
        timers.findViewById(R.id.open_root).performClick();

        // The shadow records the started intent without running it, so the editor is built from
        // that intent to check that it opens without finishing.
        Intent editor = shadowOf(timers).getNextStartedActivity();
        assertEquals(TimingStepTwoActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("开启", editor.getStringExtra("title"));
        assertEquals("#00b4fa", editor.getStringExtra("color_key"));
        assertFalse(Robolectric.buildActivity(TimingStepTwoActivity.class, editor).setup().get().isFinishing());
    }

    @Test
    public void timerSavedAtTheCloudShowsInItsRow() throws Exception {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        ControlCloud.signIn("13900007002");
        // The one-element array lets the listener lambda store the reply, since a lambda can
        // capture only effectively final locals.
        String[] answer = new String[1];
        SetTimerManager setter = new SetTimerManager(RuntimeEnvironment.getApplication());
        setter.setmOnListener(result -> answer[0] = result);
        // The timer text carries hour 08 and minute 30, which the row must show as 08:30; the
        // action sets SN_POWER to 1, and the name is URL-encoded as UTF-8.
        setter.setTimer("AC2", "T,08,30,1111111", "{\"SN_POWER\":\"1\"}", URLEncoder.encode("开启时间", "UTF-8"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimingStepOneActivity.class).putExtra("device_id", "AC2")
                .putExtra("color_key", "#00b4fa");
        TextView open = null;
        // Polls for up to twenty seconds: the list page is built only once the setter's listener
        // has answered, and its open row is then re-read each round until it reads 08:30.
        for (long end = System.currentTimeMillis() + 20000; (open == null || !"08:30".contentEquals(open.getText()))
                && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (answer[0] != null && open == null) {
                open = (TextView) Robolectric.buildActivity(TimingStepOneActivity.class, intent).setup().get().findViewById(R.id.open);
            }
        }
        ControlCloud.signOut();
        assertEquals("08:30", open.getText().toString());
    }

    @Test
    public void repeatChooserHandsBackTheDaysTicked() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // SELECTED_POSITIONS_KEY holds one character per day, Sunday first, so 1000000 opens with
        // only Sunday ticked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimingStepThreeActivity.class).putExtra("title", "开启")
                .putExtra("color_key", "#00b4fa").putExtra(TimingStepThreeActivity.SELECTED_POSITIONS_KEY, "1000000");
        TimingStepThreeActivity repeat = Robolectric.buildActivity(TimingStepThreeActivity.class, intent).setup().get();
        // Clicking the second row ticks Monday, so the string becomes 1100000.
        shadowOf((android.widget.ListView) repeat.findViewById(R.id.list)).performItemClick(1);
        // The result intent is read after going back through onBackPressedByProxy.
        repeat.onBackPressedByProxy();
        assertEquals("1100000", shadowOf(repeat).getResultIntent().getStringExtra(TimingStepThreeActivity.SELECTED_POSITIONS_KEY));
    }

    @Test
    public void wheelsMoveTheOffTimeAwayFromTheOnTime() {
        Intent days = new Intent(RuntimeEnvironment.getApplication(), TimingStepThreeActivity.class).putExtra("title", "关闭")
                .putExtra("color_key", "#00b4fa");
        ListView list = (ListView) Robolectric.buildActivity(TimingStepThreeActivity.class, days).setup().get().findViewById(R.id.list);
        // Idling lets the list lay out its rows, so getChildCount counts the seven day rows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, list.getChildCount());

        // the off timer starts at the on timer's 08:30 (both never repeat): a swipe up the hour wheel (three rows) makes it 11:30
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimingStepTwoActivity.class).putExtra("title", "关闭")
                .putExtra("open_close", 2).putExtra("color_key", "#00b4fa").putExtra("device_id", "AC3").putExtra("panel_style", 1)
                .putExtra("timer_key", "T,08,30,0").putExtra("other_timer_key", "T,08,30,0").putExtra("OPEN_TIME", "永不");
        TimingStepTwoActivity editor = Robolectric.buildActivity(TimingStepTwoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Start.swipe moves the hour wheel's container up by the three rows noted above, and the
        // touch view then saves the timer and finishes the editor.
        Start.swipe(editor.findViewById(R.id.hour_container), "up");
        editor.findViewById(R.id.touch).performClick();
        assertTrue(editor.isFinishing());
        // The saved timer is read from SPUtils under the device id and the title followed by 时间;
        // it must hold T,11,30,0, that is 08 plus three hours.
        assertTrue(SPUtils.getString(editor, "AC3:关闭时间").contains("T,11,30,0"));
    }
}
