/*
 * Walks the first-run path screen by screen: the privacy statement, the guide, the home tab and
 * then sign-in. Each screen is built from the intent the one before it started, and next captures
 * that intent. next polls both the activity's and the application's start queues while letting the
 * main looper run.
 */
package com.mivaro.smarthome.start;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.mivaro.base.login.ui.activity.LoginManageActivity;
import com.mivaro.smarthome.privacymodule.activity.PrivacyStatementActivity;
import com.mivaro.smarthome.ui.SmartHomeTabActivity;
import com.mivaro.smarthome.ui.initial.GuideGifViewActivity;
import com.mivaro.smarthome.ui.initial.InitialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The program's start as a first-time user meets it: privacy statement, guide, home tab, sign-in. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Test
    public void agreeingLeadsThroughTheGuideToTheHomeTabWhichOffersSignIn() throws Exception {
        StartEnvironment.begin();
        ShadowEnvironment.addExternalDir("sdcard");
        InitialActivity initial = Robolectric.buildActivity(InitialActivity.class).setup().get();
        Intent privacy = next(initial);
        assertEquals(PrivacyStatementActivity.class.getName(), privacy.getComponent().getClassName());

        PrivacyStatementActivity statement = Robolectric.buildActivity(PrivacyStatementActivity.class, privacy).setup().get();
        statement.findViewById(com.mivaro.smarthome.R.id.tv_agree).performClick();
        // Robolectric does not return results on its own. This hands the statement's result code
        // to the initial screen, which then starts the guide.
        shadowOf(initial).receiveResult(privacy, shadowOf(statement).getResultCode(), null);
        Intent guide = next(initial);
        assertEquals(GuideGifViewActivity.class.getName(), guide.getComponent().getClassName());

        GuideGifViewActivity guideScreen = Robolectric.buildActivity(GuideGifViewActivity.class, guide).setup().get();
        guideScreen.findViewById(com.mivaro.smarthome.R.id.skip_tv).performClick();
        Intent tabs = next(guideScreen);
        assertEquals(SmartHomeTabActivity.class.getName(), tabs.getComponent().getClassName());

        SmartHomeTabActivity tab = Robolectric.buildActivity(SmartHomeTabActivity.class, tabs).setup().get();
        // Lets a second of delayed posts on the tab screen run before its label is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("首页", ((TextView) tab.findViewById(com.mivaro.smarthome.R.id.cloud_home_tab_txt)).getText().toString());
        tab.findViewById(com.mivaro.smarthome.R.id.login_button).performClick();
        assertEquals(LoginManageActivity.class.getName(), next(tab).getComponent().getClassName());
        StartEnvironment.end();
    }

    /** The next screen the activity (or the app) starts, letting the app's delays and calls run first. */
    private static Intent next(Activity activity) throws InterruptedException {
        // Runs at most 100 rounds. Each round advances the looper 100 ms and sleeps 20 ms of real
        // time, which gives background threads time to post their results. At most that is 10 s of
        // looper time and 2 s of sleep.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // A start made through the application context is recorded on the application's
            // shadow, not the activity's.
            if (intent == null) intent = shadowOf(activity.getApplication()).getNextStartedActivity();
            if (intent != null) return intent;
            Thread.sleep(20);
        }
        // Asserting that null is not null always fails here, with the message given. The return is
        // needed only so the method compiles.
        assertNotNull("no screen was started", null);
        return null;
    }
}
