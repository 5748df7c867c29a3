/*
 * Starts the shared React Native host and checks that a waiter registered before start-up is
 * called only once the main looper runs. It then opens a panel page with a bundle path and a model
 * id. The page must become the current activity, load its bundle into the host's catalyst instance
 * and mount its root view under the model id, with the device state flattened into its properties.
 * Destroying the page must remove it as the current activity.
 */
package com.mivaro.smarthome.reactnativelibrary;

import android.content.Intent;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.reactnativelibrary.router.RNActivityManager;
import com.mivaro.smarthome.reactnativelibrary.utils.InitRNSuccess;
import com.mivaro.smarthome.reactnativelibrary.utils.ReactNativeHostUtils;
import com.mivaro.smarthome.reactnativelibrary.utils.ScriptLoadUtil;
import com.mivaro.standin.rn.HostCatalystInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** A device panel: the shared React Native host comes up, then a panel page loads its device's bundle into it. */
@RunWith(RobolectricTestRunner.class)
public class ReactNativeActivityTest {

    @Test
    public void panelLoadsItsBundleIntoTheSharedHost() {
        SnSdkManager.getInstance().init(RuntimeEnvironment.getApplication());
        ReactNativeHostUtils host = ReactNativeHostUtils.getInstance();
        host.loadRN();
        AtomicBoolean ready = new AtomicBoolean();
        host.waitForRNInit(new InitRNSuccess() {
            @Override
            public void doFinish() {
                ready.set(true);
            }
        });
        // The waiter is not called inline: until the looper is idled, the flag is still false.
        assertFalse(ready.get());
        ShadowLooper.idleMainLooper();
        assertTrue(ready.get());

        ReactContext context = host.getReactInstanceManager().getCurrentReactContext();
        // The running context already holds the app's native modules, SNPickerView among them.
        assertNotNull(context.getCatalystInstance().getNativeModule("SNPickerView"));

        String bundle = "/data/rn/0001000100020003/7/index.android64.bundle";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReactNativeActivity.class)
                .putExtra("rn_device_id", "dev-1")
                .putExtra("rn_moudle_id", "0001000100020003")
                .putExtra("rn_title", "Living room lamp")
                .putExtra("rn_device_info", "{\"stateSet\":[{\"state\":\"power\",\"value\":\"1\"}]}")
                .putExtra("rn_remote_file_path", bundle);
        // setup takes the page through create, start and resume before any of the checks below.
        ActivityController<ReactNativeActivity> controller = Robolectric.buildActivity(ReactNativeActivity.class, intent).setup();
        ReactNativeActivity activity = controller.get();
        ShadowLooper.idleMainLooper();

        assertSame(activity, RNActivityManager.currentActivity());
        HostCatalystInstance bridge = (HostCatalystInstance) context.getCatalystInstance();
        // The bundle path from the intent must be among the scripts loaded into the host's single
        // catalyst instance.
        assertTrue(bridge.getScripts().contains(bundle));
        // ScriptLoadUtil.reloadRN is expected to answer true for the model id this page loaded.
        assertTrue(ScriptLoadUtil.reloadRN("0001000100020003"));
        ReactRootView root = activity.findViewById(com.mivaro.smarthome.R.id.rn_rootview);
        assertEquals("0001000100020003", root.getJSModuleName());
        // The stateSet list is flattened into a map from state name to value: the entry with state
        // power and value 1 becomes {"power":"1"}.
        assertEquals("{\"power\":\"1\"}", root.getAppProperties().getString("rn_device_info"));

        controller.pause().stop().destroy();
        // After destroy, the current activity must no longer be this page.
        assertNotSame(activity, RNActivityManager.currentActivity());
    }

    @Test
    public void everyPanelWaitingForTheHostOpensOnceItIsUp() {
        SnSdkManager.getInstance().init(RuntimeEnvironment.getApplication());
        ReactNativeHostUtils host = ReactNativeHostUtils.getInstance();
        host.loadRN();
        AtomicInteger opened = new AtomicInteger();
        // Two waiters are registered before the looper is idled. Both must be called, so
        // registering the second one must not drop the first.
        host.waitForRNInit(opened::incrementAndGet);
        host.waitForRNInit(opened::incrementAndGet);
        ShadowLooper.idleMainLooper();
        assertEquals(2, opened.get());
    }
}
