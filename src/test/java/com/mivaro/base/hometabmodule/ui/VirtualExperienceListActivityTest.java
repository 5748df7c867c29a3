/*
 * Checks the virtual-experience list end to end under Robolectric. The test starts the shared
 * environment and builds the list screen, then waits until its RecyclerView has rows. It asks the
 * cloud for the same list through SignedIn.trade and expects one row per product. Each product is
 * then tapped by name, and each tap must start ProxyPanelActivity with a dex file that exists on
 * disk and a class name. At least one of those class names must be the virtual oven's activity.
 */
package com.mivaro.base.hometabmodule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.dynamicload.ProxyPanelActivity;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.start.StartEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The virtual-experience list shows the products the cloud offers to try, one row each; a product with a
 * virtual panel opens it: its package is downloaded and unzipped, and the proxy hosts the plug-in it names.
 */
@RunWith(RobolectricTestRunner.class)
public class VirtualExperienceListActivityTest {

    @Test
    public void listsTheProductsToTry() throws Exception {
        // Shared start-up for the test process; it runs before the activity exists so the screen
        // finds its environment ready.
        StartEnvironment.begin();
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // setup() drives the activity through create, start and resume. The list's data arrives
        // later, so the loop below has to wait for it.
        VirtualExperienceListActivity screen = Robolectric.buildActivity(VirtualExperienceListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.virtual_panel_list_rv);
        // Waits up to 20 s for the adapter to be set and non-empty. Each round sleeps 25 ms of
        // real time so background threads can deliver, then advances the main looper 25 ms so
        // posted UI work runs. On timeout the loop just ends and the assertion below reports the
        // count.
        for (long end = System.currentTimeMillis() + 20000; (list.getAdapter() == null || list.getAdapter().getItemCount() == 0) && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        }
        // The same cloud query the screen makes, asked directly, so the expected row count comes
        // from the data and not from a fixed number.
        org.json.JSONArray offered = SignedIn.trade("queryVirtualExperiences", "{}").getJSONArray("responseData");
        assertEquals(offered.length(), list.getAdapter().getItemCount());

        // Collects every opened plug-in class, space-separated, so the final check can search all
        // of them at once.
        StringBuilder opened = new StringBuilder();
        for (int i = 0; i < offered.length(); i++) { // each product listed has a virtual panel, and opens it
            SignedIn.tap(screen, offered.getJSONObject(i).getString("name"));
            // A tap may start the panel only after its package is downloaded and unzipped, so the
            // test waits for a started intent instead of reading it at once.
            SignedIn.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
            Intent panel = shadowOf(screen).getNextStartedActivity();
            // The product name is the failure message, so a failing row names its product. A null
            // intent is turned into a null class name, which fails here with that message instead
            // of a NullPointerException.
            assertEquals(offered.getJSONObject(i).getString("name"), ProxyPanelActivity.class.getName(), panel == null ? null : panel.getComponent().getClassName());
            // The dex path extra must point at a real file, which shows the package was fetched
            // and unpacked before the proxy started.
            assertTrue(new java.io.File(panel.getStringExtra("extra.dex.path")).isFile());
            opened.append(panel.getStringExtra("extra.class")).append(' ');
        }
        // The whole collected list is the failure message, so a miss shows every class that did
        // open.
        assertTrue(opened.toString(), opened.toString().contains("com.mivaro.smartclient.virtual.oven.VirtualOvenActivity"));
    }
}
