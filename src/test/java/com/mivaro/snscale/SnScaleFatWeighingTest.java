package com.mivaro.snscale;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mivaro.smarthome.start.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The body-fat scale near the phone weighs the signed-in user at the set weight, with each foot's half, and the weighing is reported; a member with a saved profile is not asked for it. */
@RunWith(RobolectricTestRunner.class)
public class SnScaleFatWeighingTest {

    @After
    public void tearDown() {
        System.clearProperty("fatscale.weight");
    }

    @Test
    public void theScalesWeighingIsShownAndReported() throws Exception {
        SignedIn.user("fat-user");
        System.setProperty("fatscale.weight", "61.3");
        SnScaleMainActivity screen = Robolectric.buildActivity(SnScaleMainActivity.class, new Intent().putExtra("mac_id", "00:A0:50:00:00:02")
                .putExtra("mc_name", "体脂秤").putExtra("device_category", "0033003600020000")).setup().get();
        SignedIn.await(() -> "上报成功！".equals(ShadowToast.getTextOfLatestToast()));
        String shown = SignedIn.shown(screen);
        assertTrue(shown, "上报成功！".equals(ShadowToast.getTextOfLatestToast()) && shown.contains("61|.3|") && shown.contains("L:30.6kg|R:30.7kg|"));
    }

    @Test
    public void aMemberWhoseProfileIsSavedIsNotAskedForItAgain() throws Exception {
        String user = SignedIn.user("fat-profile" + System.nanoTime());
        SignedIn.post(com.mivaro.smarthome.config.SmartHomeConfig.getInstance().httpBaseShCssWeb + "member/modifyMemberBaseInfo.do",
                "{\"gender\":\"女\",\"birthdate\":\"1992-03-04 00:00:00\",\"height\":\"165\",\"weight\":\"55\"}", "application/json"); // as the profile screen saves it
        SnScaleMainActivity screen = Robolectric.buildActivity(SnScaleMainActivity.class, new Intent().putExtra("mac_id", "00:A0:50:00:00:02")
                .putExtra("mc_name", "体脂秤").putExtra("device_category", "0033003600020000")).setup().get();
        SignedIn.await(() -> SignedIn.shown(screen).contains("|" + user + "|")); // the member, as the scale's cloud lists it
        android.app.Dialog asked = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(SignedIn.shown(screen), SignedIn.shown(screen).contains("|" + user + "|") && (asked == null || !asked.isShowing()));
    }
}
