/*
 * Drives the lock's password-owner picker against network endpoints through SignedIn.post. Each
 * test starts the environment, sets the SDK URLs, initialises the caller, signs in a fresh user
 * and creates a family whose id becomes the current family. The picker then shows that family's
 * members in a popup, which the tests wait for by pumping the main looper. The first test confirms
 * the popup and reads the result. The second pauses and resumes the screen and waits for a new
 * popup.
 */
package com.mivaro.smarthome.activity;

import static com.mivaro.smarthome.start.SignedIn.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.start.StartEnvironment;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


/** The lock's "whose password" picker (the lock's React page opens it): the family's members, the one picked handed back. */
@RunWith(RobolectricTestRunner.class)
public class SelectPasswordBelongToForYTActivityTest {

    @Test
    public void theFamilysAdminIsPickedAndHandedBack() throws Exception {
        StartEnvironment.begin();
        // The SDK URLs are set before the caller is initialised with the application, and both
        // come before any request.
        SmartHomeUrlsItApig.setSdkUrl();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // nanoTime gives a new account on each run. The picker's result must carry this same name
        // as remarkName.
        String user = "lock-owner-" + System.nanoTime();
        post("https://passport.example/ids/login", "username=" + user + "&password=secret", "application/x-www-form-urlencoded");
        // The family id is read from responseData.id of the create call's JSON and set as the
        // current family before the picker is built.
        String familyId = post("https://itapig.example/api/trade/shcss/createFamily", "{\"familyName\":\"Home\"}", "application/json")
                .getJSONObject("responseData").getString("id");
        SnSdkManager.getInstance().setmCurrentFamilyId(familyId);

        Activity picker = Robolectric.buildActivity(SelectPasswordBelongToForYTActivity.class).setup().get();
        PopupWindow pop = null;
        // The members arrive asynchronously. The loop sleeps 25 ms and drains the main looper
        // until the latest popup the shadow application saw is showing, for at most 20 seconds.
        for (long end = System.currentTimeMillis() + 20000; (pop == null || !pop.isShowing()) && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        }
        assertTrue(pop.isShowing());
        // The right-hand button of the round-corner popup confirms the choice. That sets RESULT_OK
        // with the picked name and finishes the screen.
        pop.getContentView().findViewById(R.id.common_roundcorner_pop_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(user, shadowOf(picker).getResultIntent().getStringExtra("remarkName"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void thePickerStaysOpenWhenTheScreenComesBackWithItsMembersShowing() throws Exception {
        StartEnvironment.begin();
        SmartHomeUrlsItApig.setSdkUrl();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        post("https://passport.example/ids/login", "username=lock-user-" + System.nanoTime() + "&password=secret", "application/x-www-form-urlencoded");
        SnSdkManager.getInstance().setmCurrentFamilyId(post("https://itapig.example/api/trade/shcss/createFamily", "{\"familyName\":\"Home\"}", "application/json")
                .getJSONObject("responseData").getString("id"));

        org.robolectric.android.controller.ActivityController<SelectPasswordBelongToForYTActivity> screen =
                Robolectric.buildActivity(SelectPasswordBelongToForYTActivity.class).setup();
        // The popup shown after the first load.
        PopupWindow first = awaitPopup(null);
        // Pausing and resuming the screen brings its members up again.
        screen.pause().resume(); // the phone locked and unlocked
        // Passing first excludes it, so the wait returns only a popup that appeared after the
        // resume.
        PopupWindow second = awaitPopup(first);
        assertTrue(second.isShowing());
        // Coming back must not finish the picker.
        assertFalse(screen.get().isFinishing());
    }

    /** The latest popup other than the given one, once it shows. */
    private static PopupWindow awaitPopup(PopupWindow not) throws InterruptedException {
        PopupWindow pop = null;
        // Keeps waiting while there is no popup, while the newest one is the excluded one, or
        // while it isn't showing. After 20 seconds it returns whatever it last saw, which may be
        // null or hidden.
        for (long end = System.currentTimeMillis() + 20000; (pop == null || pop == not || !pop.isShowing()) && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        }
        return pop;
    }
}
