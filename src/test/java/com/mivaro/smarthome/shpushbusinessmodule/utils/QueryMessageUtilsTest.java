/*
 * Runs the message path end to end. The cloud holds a device message for a new user, and
 * queryMessageList fetches it and starts SaveMessageListService. The test runs that service itself
 * with the recorded intent. MyMessageActivity must then show the message and, on a tap, open
 * SmartHomeTabActivity.
 */
package com.mivaro.smarthome.shpushbusinessmodule.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.mivaro.smarthome.shpushbusinessmodule.service.SaveMessageListService;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.ui.SmartHomeTabActivity;
import com.mivaro.smarthome.ui.myTab.message.MyMessageActivity;
import com.mivaro.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A device message the push service sent the user is fetched, saved and shown in the message centre; a tap opens it. */
@RunWith(RobolectricTestRunner.class)
public class QueryMessageUtilsTest {

    @Test
    public void aPushedDeviceMessageShowsInTheMessageCentreAndATapOpensTheHome() throws Exception {
        String user = SignedIn.user("pushed" + System.nanoTime());
        CloudServer.get().message(user, "2", "门锁已被打开");
        Application app = RuntimeEnvironment.getApplication();
        QueryMessageUtils.queryMessageList(app);
        // A one-element array lets the await lambda keep the intent it finds, since a lambda
        // cannot assign a local variable.
        Intent[] save = new Intent[1];
        // Polls until the fetch has started the saving service; getNextStartedService consumes
        // each intent, so the first non-null one is kept.
        SignedIn.await(() -> (save[0] = shadowOf(app).getNextStartedService()) != null);
        // the host runs the started saving service
        Robolectric.buildService(SaveMessageListService.class, save[0]).create().get().onHandleIntent(save[0]);

        // The centre is built only after the service has run, so the saved message is already in
        // the store.
        Activity centre = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        SignedIn.await(() -> SignedIn.shown(centre).contains("门锁已被打开"));
        assertTrue(SignedIn.shown(centre), SignedIn.shown(centre).contains("门锁已被打开"));
        SignedIn.tap(centre, "门锁已被打开"); // its action (1, 2002) opens the smart home
        // The tap's result is checked by the class of the next activity the application started.
        assertEquals(SmartHomeTabActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
