/*
 * Drives the weight-scale screen end to end under Robolectric. weighed signs a user in, registers
 * one scale member through AddMeaSureUserTask keyed by the device id, and sets the reading through
 * system properties. It then opens HethMainActivity for that same device id. The first test
 * expects the weighing to be uploaded and the weight to be shown in whole and decimal parts. The
 * second adds an impedance reading and expects a body-fat percentage and the body-part section.
 * The properties are process-wide, so each test clears the ones it set.
 */
package com.mivaro.bluetooth.hethweighingscale.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.mivaro.bluetooth.commonfatscale.httptask.AddMeaSureUserTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The weighing scale near the phone is found, weighs the scale's first member at the set weight, and the weighing is kept. */
@RunWith(RobolectricTestRunner.class)
public class HethScaleWeighingTest {

    @Test
    public void theScalesWeighingIsShownAndKept() throws Exception {
        // Member registration and activity setup both happen inside weighed, so the screen
        // returned here is already resumed.
        HethMainActivity screen = weighed("heth-user");
        // The upload finishes asynchronously; the await condition is the same toast text the next
        // line asserts, so the assertion only restates it once it holds.
        SignedIn.await(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        // The shown text is the failure message, so a mismatch prints what the screen showed; the
        // 72.4 set in weighed must appear after the nickname as 72 and .4 in separate pieces.
        org.junit.Assert.assertTrue(SignedIn.shown(screen), SignedIn.shown(screen).contains("Ann|72|.4|"));
        // Cleared so the reading does not reach later tests running in the same JVM.
        System.clearProperty("scale.weight");
    }

    /** The scale's body-fat kind sends its impedance: the body-part rows show what the app works out from it. */
    @Test
    public void theBodyFatKindShowsTheBodyParts() throws Exception {
        // Set before weighed so that, when the screen opens, the reading carries an impedance as
        // well as the weight.
        System.setProperty("scale.impedance", "500");
        try {
            HethMainActivity screen = weighed("heth-fat-user");
            android.widget.TextView fat = screen.findViewById(com.mivaro.smarthome.R.id.value1);
            // The fat value is read only once its text ends in a percent sign, that is, once a
            // computed figure is in the view.
            SignedIn.await(() -> fat.getText().toString().endsWith("%"));
            assertEquals(android.view.View.VISIBLE, screen.findViewById(com.mivaro.smarthome.R.id.llayout_health_parts).getVisibility());
            // The pattern accepts exactly two digits with no leading zero, one decimal and a
            // percent sign, such as 18.5%, so the test checks the result's form and not a fixed
            // value.
            org.junit.Assert.assertTrue(SignedIn.shown(screen), fat.getText().toString().matches("[1-9][0-9]\\.[0-9]%"));
        } finally {
            // Both properties are cleared in finally, weighed having set the weight, so a failing
            // assertion leaves neither behind.
            System.clearProperty("scale.impedance");
            System.clearProperty("scale.weight");
        }
    }

    /**
     * Signs in who, stores a UserBean with that same id, sets the weight property to 72.4, and
     * registers one member for the device id. It waits for the task's result before building the
     * screen. The member's serialId and the activity's mac_id are the same id, so the screen opens
     * on the device the member was registered for.
     */
    private static HethMainActivity weighed(String who) throws Exception {
        SignedIn.user(who);
        UserBean user = new UserBean();
        user.userId = who;
        ApplicationUtils.getInstance().putUserBean(user);
        System.setProperty("scale.weight", "72.4");
        AddMeaSureUserTask add = new AddMeaSureUserTask();
        List<NameValuePair> member = new ArrayList<>();
        member.add(new BasicNameValuePair("serialId", "00:A0:50:00:00:01"));
        member.add(new BasicNameValuePair("nickName", "Ann"));
        member.add(new BasicNameValuePair("birthday", "1990-01-01"));
        member.add(new BasicNameValuePair("height", "170"));
        member.add(new BasicNameValuePair("gender", "1"));
        add.setNameValuePair(member);
        // A one-element array lets the anonymous listener set the flag, because captured locals
        // must be effectively final. The listener sets it on any result, so the wait ends on
        // failure as well as success.
        boolean[] added = new boolean[1];
        add.setOnResultListener(new com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask<T> t, com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult r) {
                added[0] = true;
            }
        });
        add.execute();
        SignedIn.await(() -> added[0]);
        // setup() takes the activity through create, start and resume; the extras carry the device
        // id, the display name and the device category.
        return Robolectric.buildActivity(HethMainActivity.class, new Intent().putExtra("mac_id", "00:A0:50:00:00:01")
                .putExtra("mc_name", "体重秤").putExtra("device_category", "0057003600010000")).setup().get();
    }
}
