/*
 * Drives the older device list with the server from CloudServer.start() set in SmartHomeConfig and
 * nobody signed in. A SlidingFragmentActivity hosts MyDevicesFragment. Tapping a virtual-device
 * button records an Intent for ProxyPanelActivity, and the test reads that Intent back from the
 * host's shadow. One test builds ProxyPanelActivity from each Intent and reads a title from the
 * plug-in's own layout. The other checks the jar path passed in EXTRA_DEX_PATH.
 */
package com.mivaro.smarthome.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.dynamicload.ProxyPanelActivity;
import com.mivaro.standin.CloudServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The older device list, signed out and with no devices: its first page offers the virtual devices;
 * a tap starts the proxy on the plug-in's StartActivity and its jar copied out of the assets, and
 * the proxy shows the plug-in's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDevicesFragmentTest {

    @Test
    public void theVirtualOvenAndAirOpenFromTheEmptyList() throws Exception {
        // The server must be set before the fragment is created, since the fragment reads its
        // address from SmartHomeConfig while loading.
        SmartHomeConfig.setServer(CloudServer.start());
        SlidingFragmentActivity host = Robolectric.buildActivity(SlidingFragmentActivity.class).setup().get();
        // newInstance takes the host's sliding menu, which is why the host is a
        // SlidingFragmentActivity and not a plain FragmentActivity.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MyDevicesFragment.newInstance(host.getSlidingMenu())).commitNow();
        ShadowLooper.idleMainLooper();

        host.findViewById(R.id.virtul_oven_btn).performClick();
        // getNextStartedActivity removes the recorded Intent, so the next call returns the Intent
        // from the following click.
        Intent oven = shadowOf(host).getNextStartedActivity();
        assertEquals(ProxyPanelActivity.class.getName(), oven.getComponent().getClassName());
        // This must happen before the proxy is built, because its setup runs under whatever status
        // is set then. The second proxy below relies on the same setting.
        com.mivaro.smarthome.MyBaseActivity.APP_STATUS = com.mivaro.smarthome.MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
        ProxyPanelActivity proxy = Robolectric.buildActivity(ProxyPanelActivity.class, oven).setup().get();
        // The view id comes from the oven plug-in's R class, so finding it shows that the proxy
        // inflated the plug-in's layout and not the app's.
        assertEquals("智能烤箱", ((TextView) proxy.findViewById(com.mivaro.smartclient.virtual.oven.R.id.apk_titlebar_title_tv)).getText().toString());

        host.findViewById(R.id.virtul_smartair_btn).performClick();
        Intent air = shadowOf(host).getNextStartedActivity();
        // The air conditioner's title lives under a different plug-in package and view id from the
        // oven's, so each plug-in's resources are checked separately.
        proxy = Robolectric.buildActivity(ProxyPanelActivity.class, air).setup().get();
        assertEquals("智能空调", ((TextView) proxy.findViewById(com.mivaro.smartclient.yair.virtual.model46.R.id.title_name_tv)).getText().toString());
    }

    @Test
    public void theVirtualOvensJarIsCopiedIntoTheAppsOwnFiles() throws Exception {
        SmartHomeConfig.setServer(CloudServer.start());
        SlidingFragmentActivity host = Robolectric.buildActivity(SlidingFragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MyDevicesFragment.newInstance(host.getSlidingMenu())).commitNow();
        ShadowLooper.idleMainLooper();

        host.findViewById(R.id.virtul_oven_btn).performClick();
        String jar = shadowOf(host).getNextStartedActivity().getStringExtra(ProxyPanelActivity.EXTRA_DEX_PATH);
        // The trailing separator makes the prefix test strict: a path in a sibling folder such as
        // files2 shares the text prefix but fails this check.
        assertTrue(jar, jar.startsWith(host.getFilesDir().getAbsolutePath() + File.separator));
        // Besides the path, the copy must exist as a regular file when the proxy Intent is sent.
        assertTrue(jar, new File(jar).isFile());
    }
}
