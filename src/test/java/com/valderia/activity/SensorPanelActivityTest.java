/*
 * Opens the sensor panel activity from an intent and checks two behaviours. First, a battery
 * percentage found in the msg extra's stateSet is shown with a percent sign. Second, once the
 * activity is destroyed, a change to the smart-device table no longer queues message 1039 on its
 * handler. Each test first gives ApplicationUtils the application context and marks the app status
 * normal before the activity is built.
 */
package com.valderia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The older sensor panel: a battery sensor's state message shows its percentage in the battery row. */
@RunWith(RobolectricTestRunner.class)
public class SensorPanelActivityTest {

    @Test
    public void batteryRowShowsThePercentageOfTheStateMessage() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // msg is a JSON object whose stateSet holds one SN_BATTERYPERCENTAGE entry with value
        // "80". With isHaveBattery true, the battery row is visible and shows "80%".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SensorPanelActivity.class)
                .putExtra("device_id", "dev2").putExtra("name", "人体传感器").putExtra("isHaveBattery", true)
                .putExtra("msg", "{\"stateSet\":[{\"state\":\"SN_BATTERYPERCENTAGE\",\"value\":\"80\"}]}");
        SensorPanelActivity activity = Robolectric.buildActivity(SensorPanelActivity.class, intent).setup().get();

        assertEquals("80%", ((TextView) activity.findViewById(R.id.tv_percent)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.battery_layout).getVisibility());
    }

    @Test
    public void aClosedPanelNoLongerReloadsOnDeviceChanges() throws Exception {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SensorPanelActivity.class).putExtra("device_id", "dev3");
        // The activity is created and destroyed before any table change, so only a panel that has
        // already gone through destroy is tested.
        SensorPanelActivity activity = Robolectric.buildActivity(SensorPanelActivity.class, intent).setup().destroy().get();
        // trigger is not public, so reflection makes it accessible and invokes it on the
        // DbSingleton instance with a single table name.
        java.lang.reflect.Method trigger = DbSingleton.class.getDeclaredMethod("trigger", DbSingleton.TableName[].class);
        trigger.setAccessible(true);
        // The array is cast to Object so that invoke passes it as one varargs element instead of
        // spreading it into separate arguments.
        trigger.invoke(DbSingleton.getSingleton(), (Object) new DbSingleton.TableName[] {DbSingleton.TableName.SMART_DEVICE_INFO});
        // Idling runs anything the trigger posted to the main thread before the handler is
        // inspected.
        ShadowLooper.idleMainLooper();

        // messageHandler is private and is read by reflection; a pending message 1039 on it would
        // mean the destroyed panel still reacts to the change.
        assertFalse(((android.os.Handler) ReflectionHelpers.getField(activity, "messageHandler")).hasMessages(1039));
    }
}
