/*
 * Opens a panel page and waits for its loading dialog to close. It then checks that the catalyst
 * instance recorded a call to AppRegistry.runApplication with the model id as its first argument.
 * Finally it asks the persistence module for a key that was never stored and expects the given
 * default back through the callback.
 */
package com.mivaro.smarthome.reactnativelibrary;

import android.app.Dialog;
import android.content.Intent;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.reactnativelibrary.persistence.ReactPersistenceModule;
import com.mivaro.smarthome.reactnativelibrary.utils.ReactNativeHostUtils;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.standin.rn.HostCatalystInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A panel page's application is run on the host, its content reported, so the loading dialog closes; a native module answers. */
@RunWith(RobolectricTestRunner.class)
public class ReactNativePanelContentTest {

    @Test
    public void theLoadingDialogClosesOnceTheApplicationRuns() throws Exception {
        SnSdkManager.getInstance().init(RuntimeEnvironment.getApplication());
        ReactNativeHostUtils.getInstance().loadRN();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReactNativeActivity.class)
                .putExtra("rn_device_id", "dev-rn").putExtra("rn_moudle_id", "0001000100020003").putExtra("rn_title", "Lamp")
                .putExtra("rn_device_info", "{\"stateSet\":[]}").putExtra("rn_remote_file_path", "/data/rn/0001000100020003/7/index.android64.bundle");
        Robolectric.buildActivity(ReactNativeActivity.class, intent).setup();
        // The latest dialog right after setup is taken to be the page's loading dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        SignedIn.await(() -> !loading.isShowing());
        assertFalse(loading.isShowing());

        ReactContext context = ReactNativeHostUtils.getInstance().getReactInstanceManager().getCurrentReactContext();
        boolean ran = false;
        for (HostCatalystInstance.JSCall call : ((HostCatalystInstance) context.getCatalystInstance()).getJSCalls()) {
            // A call matches only when the module, the method and the first argument all agree; |=
            // keeps the result true once any recorded call has matched.
            ran |= "AppRegistry".equals(call.module) && "runApplication".equals(call.method) && "0001000100020003".equals(call.args.get(0));
        }
        assertTrue(ran);
        AtomicReference<Object> answer = new AtomicReference<>();
        ReactPersistenceModule persistence = (ReactPersistenceModule) context.getCatalystInstance().getNativeModule("ReactPersistenceModule");
        // The callback's first argument is captured. For this unset key it must be the default,
        // "none".
        persistence.getPersistenceStringParam("rn-unset-key", "none", (Callback) args -> answer.set(args[0]));
        assertEquals("none", answer.get());
    }
}
