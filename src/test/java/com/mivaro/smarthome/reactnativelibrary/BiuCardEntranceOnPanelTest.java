/*
 * Builds a signed-in account with one lamp bound into a new family. It fetches that lamp's device
 * record and its model's product record, and opens the panel through DeviceClickUtils as the
 * device list would. With the card guide flag set, the panel first shows a guide window. Skipping
 * the guide must remove that window and leave the card button visible, and tapping the button must
 * open the card list for the lamp's device id and model id.
 */
package com.mivaro.smarthome.reactnativelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.biucard.BiuCardList.BiuCardListActivity;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.ui.DeviceClickUtils;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The lamp's panel offers its Biu cards (its model has card properties): the guide first, then the card button opens the lamp's cards. */
@RunWith(RobolectricTestRunner.class)
public class BiuCardEntranceOnPanelTest {

    /**
     * Searches every view held by the panel's window manager for one that contains the guide's
     * skip button. The guide is found this way rather than in the activity's layout, and the
     * method returns null once no such view remains.
     */
    private static View guide(ReactNativeActivity panel) {
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(panel.getWindowManager())).getViews()) {
            if (v.findViewById(R.id.guide_one_btn) != null) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void theGuideGivesWayToTheCardButtonThatOpensTheLampsCards() throws Exception {
        SignedIn.user("biu-entrance-" + System.nanoTime());
        SnSdkManager.getInstance().init(RuntimeEnvironment.getApplication());
        com.mivaro.smarthome.reactnativelibrary.utils.ReactNativeHostUtils.getInstance().loadRN();
        ApplicationUtils.getInstance().savePreferencesBoolean("biu_card_guide", true); // a first use of the cards
        String familyId = SignedIn.family("Lamps");
        // The lamp is bound into the family created just above, so index 0 of that family's device
        // list below is this lamp.
        SignedIn.trade("bind", "{\"deviceId\":\"LT-E\",\"deviceName\":\"Desk lamp\",\"modelId\":\"0099000700010000\",\"familyId\":\"" + familyId + "\"}");
        JSONObject device = SignedIn.trade("all", "{\"familyId\":\"" + familyId + "\"}").getJSONObject("responseData").getJSONArray("devices").getJSONObject(0);
        // Requests the product record for the lamp's model id, which progressClick takes alongside
        // the device record.
        JSONObject product = SignedIn.post(SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryProductPro.do",
                "{\"modelIdList\":[\"0099000700010000\"]}", "application/json").getJSONArray("data").getJSONObject(0);
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        MyBaseActivity list = Robolectric.buildActivity(MyBaseActivity.class).setup().get();
        DeviceClickUtils.getInstance().progressClick(list, device.toString(), product.toString());
        // Waits until the click has started an activity; SignedIn.next then takes that activity as
        // the panel.
        SignedIn.await(() -> shadowOf(list).peekNextStartedActivity() != null);
        ReactNativeActivity panel = SignedIn.next(list);

        SignedIn.await(() -> guide(panel) != null);
        guide(panel).findViewById(R.id.guide_one_btn).performClick(); // 跳过
        // After the skip, no window may still contain the guide's button.
        assertNull(guide(panel));
        View button = panel.findViewById(R.id.biu_card_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        BiuCardListActivity cards = SignedIn.next(panel);
        // The card list must be opened for this lamp, with the device id and model id that were
        // bound above.
        assertEquals("LT-E", cards.mDeviceId);
        assertEquals("0099000700010000", cards.mModelId);
    }
}
