/*
 * Signs a user in, opens the manual list, waits for the models and their SKU codes to show, then
 * taps a model and expects a web view screen to be started.
 */
package com.mivaro.smarthome.ui.deviceinstr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The manuals (我的 → 说明书) list the cloud's models with their SKU codes; a model's row opens its manual. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInstructionListTest {

    @Test
    public void theModelsAreListedAndARowOpensItsManual() throws Exception {
        // Both the cloud sign-in and the locally stored UserBean are set, under the same user id.
        SignedIn.user("manual-user");
        UserBean user = new UserBean();
        user.userId = "manual-user";
        ApplicationUtils.getInstance().putUserBean(user);
        DeviceInstructionActivity screen = Robolectric.buildActivity(DeviceInstructionActivity.class).setup().get();
        // The screen's text is matched as one pipe-joined string, so the wait and the assertion
        // also check order: each model name directly followed by its SKU.
        SignedIn.await(() -> SignedIn.shown(screen).contains("挂式空调|SKU-AC-01|"));
        assertTrue(SignedIn.shown(screen), SignedIn.shown(screen).contains("挂式空调|SKU-AC-01|智能网关|SKU-GW-01|"));
        SignedIn.tap(screen, "挂式空调");
        Intent[] opened = new Intent[1];
        SignedIn.await(() -> (opened[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals("com.mivaro.smarthome.ui.webview.WebViewCommonActivity", opened[0].getComponent().getClassName());
    }
}
