/*
 * Opens the signed-in tab screen, switches to its my tab and waits for a visible "发现" row that is
 * not the bottom tab's label. It then clicks the row's parent and checks that the started activity
 * is DiscoveryMainActivity. menuRow does the depth-first search over the decor view. SignedIn
 * supplies the user, the polling wait and a dump of the shown text for the failure message.
 */
package com.mivaro.smarthome.topicmodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.ui.SmartHomeTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The my tab's more-function menu (the cloud's) holds the discovery screen, which its row opens by class name. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryMenuEntryTest {

    @Test
    public void theMenusDiscoveryRowOpensTheDiscoveryScreen() throws Exception {
        // A nanoTime suffix gives each run a fresh user name.
        SignedIn.user("discover-" + System.nanoTime());
        SmartHomeTabActivity tab = Robolectric.buildActivity(SmartHomeTabActivity.class).setup().get();
        tab.findViewById(com.mivaro.smarthome.R.id.my_tab_txt).performClick();
        View[] row = new View[1];
        // The menu can fill in after asynchronous work, so the search repeats inside the wait; the
        // one-element array carries the found view out of the lambda.
        SignedIn.await(() -> (row[0] = menuRow(tab.getWindow().getDecorView())) != null);
        assertNotNull(SignedIn.shown(tab), row[0]);
        ((View) row[0].getParent()).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(tab.getApplication()).getNextStartedActivity();
        // The start can be recorded on the activity rather than the application, so both are
        // checked.
        if (next == null) next = shadowOf((Activity) tab).getNextStartedActivity();
        assertEquals(DiscoveryMainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The shown "发现" that is not the tab bar's. */
    private static View menuRow(View v) {
        // The discovery_tab_txt check keeps the bottom tab bar's own "发现" label from matching, and
        // isShown drops hidden copies.
        if (v instanceof TextView && "发现".contentEquals(((TextView) v).getText()) && v.isShown() && v.getId() != com.mivaro.smarthome.R.id.discovery_tab_txt) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = menuRow(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        // Null when no descendant matches, so the caller keeps waiting.
        return null;
    }
}
