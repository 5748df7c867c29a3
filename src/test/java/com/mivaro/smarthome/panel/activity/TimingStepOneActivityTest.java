package com.mivaro.smarthome.panel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The panel's timers: the start-timer row opens the timer editor for switching on, in the panel's colour. */
@RunWith(RobolectricTestRunner.class)
public class TimingStepOneActivityTest {

    @Test
    public void startRowOpensTheEditorForSwitchingOn() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimingStepOneActivity.class).putExtra("power_key", "SN_POWER")
                .putExtra("device_id", "AC1").putExtra("color_key", "#00b4fa").putExtra("pid", "0046000100010000");
        TimingStepOneActivity timers = Robolectric.buildActivity(TimingStepOneActivity.class, intent).setup().get();
        timers.findViewById(R.id.open_root).performClick();

        Intent editor = shadowOf(timers).getNextStartedActivity();
        assertEquals(TimingStepTwoActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("开启", editor.getStringExtra("title"));
        assertEquals("#00b4fa", editor.getStringExtra("color_key"));
        assertFalse(Robolectric.buildActivity(TimingStepTwoActivity.class, editor).setup().get().isFinishing());
    }
}
