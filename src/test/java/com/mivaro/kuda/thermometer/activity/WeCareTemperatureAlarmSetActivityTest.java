/*
 * Builds WeCareTemperatureAlarmSetActivity over a PersistentData singleton seeded with a warning
 * temperature and with voice on, then drives it. The temp_select row starts
 * WeCareTemperatureSelectActivity for a result, and the result sent back through the shadow
 * decides what the label shows and what is stored. Because the test and the screen share the
 * singleton, the values seeded before the build are the ones the screen reads, and the stored
 * values are checked right after each result or click.
 */
package com.mivaro.kuda.thermometer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.mivaro.kuda.thermometer.constants.PersistentData;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The thermometer's alarm settings: the picked warning temperature is shown and stored, the voice switch flips. */
@RunWith(RobolectricTestRunner.class)
public class WeCareTemperatureAlarmSetActivityTest {

    @Before
    public void setUp() {
        // Set before the first PersistentData call in each test.
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void pickedTemperatureIsStoredWithoutItsSymbol() {
        // Seeded without the symbol; the label must show it with ℃ appended, "37.5" → "37.5℃".
        PersistentData.getPersistentData().setWarnTemp("37.5");
        PersistentData.getPersistentData().setVoiceState(true);
        com.mivaro.smarthome.MyBaseActivity.APP_STATUS = com.mivaro.smarthome.MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
        WeCareTemperatureAlarmSetActivity a = Robolectric.buildActivity(WeCareTemperatureAlarmSetActivity.class).setup().get();
        assertEquals("37.5℃", ((TextView) a.findViewById(R.id.wecare_alarm_temp_set_value)).getText().toString());

        a.findViewById(R.id.temp_select).performClick();
        // The click must have started the picker for a result; receiveResult below needs this
        // intent to route the answer back to the screen.
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(WeCareTemperatureSelectActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The extra is put as a CharSequence, the type the picker returns. The label keeps the
        // text as given, while the store must hold it with the trailing ℃ dropped: "38.6℃" →
        // "38.6".
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("temp", (CharSequence) "38.6℃"));
        assertEquals("38.6℃", ((TextView) a.findViewById(R.id.wecare_alarm_temp_set_value)).getText().toString());
        assertEquals("38.6", PersistentData.getPersistentData().getWarnTemp());

        // a cancelled pick changes nothing
        a.findViewById(R.id.temp_select).performClick();
        // RESULT_CANCELED comes with null data, and the stored value must stay "38.6".
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("38.6", PersistentData.getPersistentData().getWarnTemp());

        // Voice was seeded true, so one click must store false.
        a.findViewById(R.id.wecare_warning_voice_state).performClick();
        assertFalse(PersistentData.getPersistentData().getVoiceState());
    }
}
