/*
 * Drives the refrigerator panel under Robolectric by handing it a JSON state message in its launch
 * intent and reading the views it fills, then taps the child lock and inspects the broadcast the
 * panel sends. The application context and the static app status are shared state, so each test
 * sets both itself before building the activity rather than relying on test order.
 */
package com.mivaro.smarthome.refrigerator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The refrigerator's panel: the state message sets the freezer's temperature, a closed chill room reads 关. */
@RunWith(RobolectricTestRunner.class)
public class RefrigeratorActivityTest {

    @Test
    public void stateMessageFillsTheRooms() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // The stateSet carries three entries: FreezeTemp -18 must surface as -18°C, while
        // ChillRoomClose 1 makes the chill room read 关 in place of its ChillTemp of 4.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefrigeratorActivity.class)
                .putExtra("device_id", "dev1").putExtra("mac_id", "mac1").putExtra("mc_name", "冰箱")
                .putExtra("msg", "{\"stateSet\":[{\"state\":\"FreezeTemp\",\"value\":\"-18\"},"
                        + "{\"state\":\"ChillTemp\",\"value\":\"4\"},{\"state\":\"ChillRoomClose\",\"value\":\"1\"}]}");
        RefrigeratorActivity activity = Robolectric.buildActivity(RefrigeratorActivity.class, intent).setup().get();

        assertEquals("冰箱", ((TextView) activity.findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals("-18°C", ((TextView) activity.findViewById(R.id.tv_freezing_chamber_temp)).getText().toString());
        assertEquals("关", ((TextView) activity.findViewById(R.id.tv_cold_closet_temp)).getText().toString());
    }

    @Test
    public void childLockTapSendsTheToggledStateAsTheNewOne() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefrigeratorActivity.class)
                .putExtra("device_id", "dev1").putExtra("mac_id", "mac1").putExtra("mc_name", "冰箱")
                .putExtra("msg", "{\"stateSet\":[{\"state\":\"ChildLock\",\"value\":\"0\"}]}");
        RefrigeratorActivity activity = Robolectric.buildActivity(RefrigeratorActivity.class, intent).setup().get();

        android.view.View lock = activity.findViewById(R.id.linear_child_lock);
        long t = SystemClock.uptimeMillis();
        // The tap is a raw down/up touch pair at (5,5), 50 ms apart, dispatched straight to the
        // lock's layout.
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));

        Intent sent = null;
        // Every broadcast the application has sent is scanned and the last one on the panel action
        // is kept, so the latest send on that action wins.
        for (Intent i : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.mivaro.smarthome.client.panel".equals(i.getAction())) {
                sent = i;
            }
        }
        // The new state set must carry value 1 and the old one value 0; the extra's text is the
        // failure message, so a mismatch prints the JSON that was sent.
        assertTrue(sent.getStringExtra("device_state_set"), sent.getStringExtra("device_state_set").contains("\"value\":\"1\""));
        assertTrue(sent.getStringExtra("device_state_set_old"), sent.getStringExtra("device_state_set_old").contains("\"value\":\"0\""));
    }
}
