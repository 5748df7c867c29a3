/*
 * Opens the password manager activity for one lock address and finds its temporary-password tab.
 * It checks that opening the screen started the lock intent service. It then posts a successful
 * TempPasswordEvent on the default EventBus and reads the password and expiry text back from the
 * tab's views. The main looper is idled after setup and after the post, so queued main-thread work
 * and event delivery have run before the views are read.
 */
package com.smarthome.puretownlock.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.manager.HomeAdminManager;
import com.smarthome.puretownlock.R;
import com.smarthome.puretownlock.event.TempPasswordEvent;
import com.smarthome.puretownlock.service.PuretownIntentService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The lock's temporary password tab: it asks the lock service, then shows the password it answers. */
@RunWith(RobolectricTestRunner.class)
public class TempPasswordFragmentTest {

    @Test
    public void asksTheLockAndShowsTheAnsweredPassword() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL; // the launcher has run
        // Sets the admin flag on the manager singleton before the activity is created.
        HomeAdminManager.getInstance().setHomeAdminFlag(true);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PuretownPwdManagerActivity.class).putExtra("mac_id", "AA:BB");
        PuretownPwdManagerActivity activity = Robolectric.buildActivity(PuretownPwdManagerActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();

        // Scans every fragment the activity holds and keeps the last TempPasswordFragment found;
        // null means the tab was never added.
        TempPasswordFragment tab = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TempPasswordFragment) tab = (TempPasswordFragment) f;
        }
        assertNotNull(tab);
        // Started services come off the queue in order. This loop skips any that are not
        // PuretownIntentService and stops at the first match, or at null when the queue runs out.
        Intent asked = shadowOf(activity).getNextStartedService();
        while (asked != null && !PuretownIntentService.class.getName().equals(asked.getComponent().getClassName())) {
            asked = shadowOf(activity).getNextStartedService();
        }
        assertNotNull(asked);

        TempPasswordEvent answer = new TempPasswordEvent();
        answer.setStatus("SUCCESS");
        answer.setPassword("135790");
        answer.setLeftTime("120");
        // The service is never run; the answer is posted directly on the default bus, and the idle
        // below lets main-thread delivery finish.
        EventBus.getDefault().post(answer);
        ShadowLooper.idleMainLooper();

        assertEquals("135790", ((TextView) tab.getView().findViewById(R.id.tv_temp_password)).getText().toString());
        String time = ((TextView) tab.getView().findViewById(R.id.tv_temp_time)).getText().toString();
        // Only the fixed prefix and suffix of the expiry sentence are checked, so the way the left
        // time of 120 is formatted between them may change.
        assertTrue(time, time.startsWith("密码将于") && time.endsWith("失效"));
        // Shuts down the tab's presenter through its shunDown method once the checks are done.
        tab.getPresenter().shunDown();
    }
}
