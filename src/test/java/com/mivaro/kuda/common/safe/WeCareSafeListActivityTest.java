/*
 * Feeds the safe-point list a hand-built query answer through handleMessage with what 12. It then
 * checks the row text, the editor's intent and what the switch does to the row's tagged config.
 * CloudServer answers the requests made during setup and by the toggle. The test waits for each
 * loading dialog to close so no answer spills into a later test.
 */
package com.mivaro.kuda.common.safe;

import static com.mivaro.smarthome.start.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The watch's safe points: the "safeArea" config is listed, a row opens its editor, and a switch turns the point off. */
@RunWith(RobolectricTestRunner.class)
public class WeCareSafeListActivityTest {

    @Test
    public void listsTheSafePointsOpensOneAndSwitchesItOff() throws Exception {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        WeCareSafeListActivity screen = Robolectric.buildActivity(WeCareSafeListActivity.class).setup().get();
        await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the stand-in's own answer first

        // The safeArea customConfig is itself a JSON array escaped inside a string; the alert
        // entry must not become a row, as the count of two below shows.
        String reply = "{\"deviceCustomConfig\":[{\"code\":\"alert\",\"customConfig\":\"{}\"},{\"code\":\"safeArea\",\"customConfig\":"
                + "\"[{\\\"key\\\":\\\"中山路1号\\\",\\\"district\\\":\\\"鼓楼区\\\",\\\"isOpenSwitch\\\":\\\"1\\\",\\\"latitude\\\":32.0,\\\"longitude\\\":118.7}]\"}]}";
        // Message what 12 with the raw string as obj is handed straight in, as the query's answer
        // would be, so the list parsing runs with no network round trip.
        screen.handleMessage(Message.obtain(null, 12, reply));

        ListView list = screen.findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount()); // the point and the add footer
        View row = list.getAdapter().getView(0, null, list);
        // The address row shows the district followed by the key, 鼓楼区 then 中山路1号.
        assertEquals("鼓楼区中山路1号", ((TextView) row.findViewById(R.id.wecare_safe_address)).getText().toString());

        list.performItemClick(row, 0, 0);
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(WeCareSafeEditActivity.class.getName(), edit.getComponent().getClassName());
        // The editor gets the row's CustomConfig as a parcelable under CUSTOM_CONFIG, and its key
        // is the address text.
        assertEquals("中山路1号", ((CustomConfig) edit.getParcelableExtra(WeCareSafeEditActivity.CUSTOM_CONFIG)).getKey());

        View toggle = row.findViewById(R.id.toggle_time);
        toggle.performClick();
        // The switch's tag holds the row's CustomConfig; one click turns isOpenSwitch from "1" to
        // "0".
        assertEquals("0", ((CustomConfig) toggle.getTag()).getIsOpenSwitch());
        await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the update's answer, before the next test
    }
}
