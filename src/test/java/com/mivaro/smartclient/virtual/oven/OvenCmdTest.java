/*
 * Checks that the virtual oven's command factory turns a preset name into a command that
 * broadcasts the device id together with the new and the previous state sets. The idle state is
 * parsed into an OvenState and handed with CMD_PIZZA to CmdFactory. sendCmd then broadcasts
 * through the application. The test reads the newest broadcast back and parses its state extras
 * with OvenState again.
 */
package com.mivaro.smartclient.virtual.oven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.mivaro.smartclient.virtual.oven.cmd.BaseCmd;
import com.mivaro.smartclient.virtual.oven.cmd.CmdFactory;
import com.mivaro.smartclient.virtual.oven.cmd.OvenState;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The virtual oven's commands: a preset programme sets the oven's expected state and is broadcast to it. */
@RunWith(RobolectricTestRunner.class)
public class OvenCmdTest {

    /**
     * The idle oven as its state-set JSON: power off, Mode 1, Menu Toast, SetTemp 220, Duration
     * 0,30, both fires on, fan off. Against these, the pizza state below differs in Menu, Mode and
     * Duration, and keeps SetTemp, UpFire and Fan.
     */
    private static final String IDLE = "{\"modId\":\"BA34098CD\",\"stateSet\":["
            + "{\"state\":\"Wifi\",\"value\":\"1,4,0\"},{\"state\":\"Power\",\"value\":\"false\"},"
            + "{\"state\":\"Mode\",\"value\":\"1\"},{\"state\":\"Menu\",\"value\":\"Toast\"},"
            + "{\"state\":\"Duration\",\"value\":\"0,30\"},{\"state\":\"SetTemp\",\"value\":\"220\"},"
            + "{\"state\":\"Door\",\"value\":\"false\"},{\"state\":\"UpFire\",\"value\":\"true\"},"
            + "{\"state\":\"DownFire\",\"value\":\"true\"},{\"state\":\"Fan\",\"value\":\"false\"},"
            + "{\"state\":\"TurnFork\",\"value\":\"false\"},{\"state\":\"RealTemp\",\"value\":\"37\"},"
            + "{\"state\":\"Progress\",\"value\":\"1\"},{\"state\":\"OrderMode\",\"value\":\"false\"},"
            + "{\"state\":\"TimeLeft\",\"value\":\"0,0,0\"}]}";

    @Test
    public void pizzaProgrammeIsBroadcastWithItsTemperatureAndTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseCmd cmd = CmdFactory.createCmd(new OvenState(IDLE), BaseCmd.CMD_PIZZA);
        cmd.sendCmd(app);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The newest entry in the shadow's broadcast list is the one sendCmd just sent.
        Intent intent = sent.get(sent.size() - 1);
        assertEquals("com.mivaro.smarthome.client.virtual.oven", intent.getAction());
        assertEquals("BA34098CD", intent.getStringExtra("smartDeviceId"));
        // The expected state travels in the same JSON shape OvenState parses, so it is read back
        // the same way.
        OvenState expected = new OvenState(intent.getStringExtra("device_state_set"));
        assertEquals("Pizza", expected.getMenu());
        assertEquals("2", expected.getMode());
        assertEquals("220", expected.getSetTemp());
        assertEquals("0,20", expected.getDuration());
        assertEquals("true", expected.getUpFire());
        assertEquals("false", expected.getFan());
        // The old state set is the idle state the command was built from, so its Menu is still
        // Toast.
        assertEquals("Toast", new OvenState(intent.getStringExtra("device_state_set_old")).getMenu());
    }

    @Test
    public void powerIsNoCommandOfTheFactory() throws Exception {
        // Power is a state name in the set, but the factory returns null for it rather than a
        // command.
        assertNull(CmdFactory.createCmd(new OvenState(IDLE), "Power"));
    }
}
