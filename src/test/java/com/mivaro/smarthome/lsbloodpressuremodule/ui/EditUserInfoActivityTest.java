/*
 * Builds EditUserInfoActivity for user 2 of a meter and checks three of its rows. The nickname
 * text must equal what UserDataUtil gives as user 2's default, and tapping the nickname row must
 * start UpdateNickActivity. Tapping the age row must show a popup window. Each test sets
 * ApplicationUtils' context and the app status before building the screen with setup, so the
 * screen runs through resume.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.lsbloodpressuremodule.util.UserDataUtil;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A blood-pressure user's profile: without a stored profile the user's defaults show, and the nickname row opens the nickname editor. */
@RunWith(RobolectricTestRunner.class)
public class EditUserInfoActivityTest {

    @Test
    public void showsTheDefaultsAndOpensTheNicknameEditor() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        // Only this test sets a server; the age test builds the screen without one.
        SmartHomeConfig.setServer(CloudServer.start());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        EditUserInfoActivity screen = Robolectric.buildActivity(EditUserInfoActivity.class,
                new Intent().putExtra("mac", "AA:BB").putExtra("userNo", 2)).setup().get();

        // The expected text is computed from the same defaults for user 2, so the test follows
        // whatever the default nickname is instead of hard-coding it.
        String nick = UserDataUtil.getDefaultUserInfo(screen, 2).getNick();
        assertEquals(nick, ((TextView) screen.findViewById(R.id.tv_nickname)).getText().toString());

        screen.findViewById(R.id.nickname_layout).performClick();
        // Runs click work posted to the main looper before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(UpdateNickActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theAgeRowOpensTheNumberWheel() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        EditUserInfoActivity screen = Robolectric.buildActivity(EditUserInfoActivity.class,
                new Intent().putExtra("mac", "AA:BB").putExtra("userNo", 2)).setup().get();

        screen.findViewById(R.id.age_layout).performClick();
        ShadowLooper.idleMainLooper();
        // Robolectric records popup windows on the application, so the latest one is read there
        // and not on the activity.
        PopupWindow wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(wheel.isShowing());
    }
}
