/*
 * Builds the tab screen, switches to the service tab and finds its fragment. It then sends
 * tabbarStatusHidden with "1" over the method channel com.flutterToNative.smartHome of the engine
 * cached as serviceFragment, and expects the bottom tab bar to be gone right after.
 */
package com.mivaro.servicemodule.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.ui.SmartHomeTabActivity;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The service tab hosts the Flutter service page, whose call to hide the tab bar reaches the tab screen. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTabFragmentTest {

    @Test
    public void theServicePageHidesTheTabBarWhenItAsks() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        SmartHomeTabActivity tab = Robolectric.buildActivity(SmartHomeTabActivity.class).setup().get();
        tab.findViewById(com.mivaro.smarthome.R.id.service_tab_txt).performClick();
        // One second of looper time lets the fragment switch started by the tab click take effect.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ServiceTabFragment service = null;
        // The loop keeps the last ServiceTabFragment it meets; service stays null if none is
        // attached.
        for (androidx.fragment.app.Fragment f : tab.getSupportFragmentManager().getFragments()) {
            if (f instanceof ServiceTabFragment) service = (ServiceTabFragment) f;
        }
        assertTrue(service != null && service.isVisible());
        // The bar's id comes from the startapp module's R class, not from the smarthome one used
        // for the tab button.
        View bar = tab.findViewById(com.mivaro.startapp.R.id.tab_main_bottom_layout);
        assertEquals(View.VISIBLE, bar.getVisibility());

        // No looper idle follows this call, so the bar must already be hidden when it returns.
        new MethodChannel(FlutterEngineCache.b().a("serviceFragment").h(), "com.flutterToNative.smartHome").c("tabbarStatusHidden", "1");
        assertEquals(View.GONE, bar.getVisibility());
    }
}
