/*
 * Checks, under Robolectric, that each of the three command broadcast actions from AppConstants
 * has a receiver of the expected class registered with the application, and that
 * ClientToHostReceiver takes a device state set with no previous state without throwing.
 */
package com.mivaro.smarthome.bean.push;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;

import com.mivaro.smarthome.app.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The panels' and the oven's command broadcasts reach the receivers that send them on to the cloud. */
@RunWith(RobolectricTestRunner.class)
public class ClientToHostReceiverTest {

    /**
     * Returns true when any receiver registered for an intent with this action is an instance of
     * the given class; an action with no receivers yields an empty list and so false.
     */
    private static boolean received(String action, Class<?> receiver) {
        Application app = RuntimeEnvironment.getApplication();
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(new Intent(action));
        for (BroadcastReceiver r : receivers) {
            if (receiver.isInstance(r)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void commandBroadcastsHaveTheirReceivers() {
        assertTrue(received(AppConstants.BROADCAST_CLIENT_TO_HOST, ClientToHostReceiver.class));
        assertTrue(received(AppConstants.BROADCAST_CLIENT_TO_HOST_PANEL, ClientToHostPanelReceiver.class));
        assertTrue(received(AppConstants.BROADCAST_CLIENT_TO_HOST_PANEL_RN, ClientToHostPanelReceiver.class));
    }

    @Test
    public void commandWithoutOldStateIsReceived() {
        // The JSON names only modId and stateSet; the test passes as long as onReceive returns
        // without an exception.
        Intent intent = new Intent(AppConstants.BROADCAST_CLIENT_TO_HOST)
                .putExtra("device_state_set", "{\"modId\":\"dev1\",\"stateSet\":[{\"state\":\"Power\",\"value\":\"1\"}]}");
        new ClientToHostReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
    }
}
