/*
 * Starts DfuService with Robolectric, asks it which Activity its notification opens, and creates
 * that Activity to check that it finishes itself during onCreate.
 */
package com.dralefen.btlock.dfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The lock's firmware update: its notification leads to NotificationActivity, which closes at once. */
@RunWith(RobolectricTestRunner.class)
public class DfuServiceTest {

    @Test
    public void notificationTapOpensAScreenThatClosesItself() {
        DfuService service = Robolectric.setupService(DfuService.class);
        Class<? extends Activity> target = service.getNotificationTarget();
        assertEquals(NotificationActivity.class, target);
        Activity screen = Robolectric.buildActivity(target).create().get();
        // isFinishing is already true right after create, so the Activity calls finish during
        // onCreate.
        assertTrue(screen.isFinishing());
    }
}
