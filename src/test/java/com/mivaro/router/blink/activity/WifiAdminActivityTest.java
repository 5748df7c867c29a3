/*
 * Drives the admin password form through two refused submits. With both fields empty, the toast
 * asks for the old password. With an old password filled in but a two-character new one, the toast
 * reports the 5-to-15 length rule. Each submit is followed by idling the main looper, so the
 * posted toast exists before ShadowToast reads the latest one.
 */
package com.mivaro.router.blink.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The router's admin password: an empty old password and a new one outside 5 to 15 characters are refused. */
@RunWith(RobolectricTestRunner.class)
public class WifiAdminActivityTest {

    @Before
    public void setUp() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void emptyOldAndShortNewPasswordsAreRefused() {
        WifiAdminActivity activity = Robolectric.buildActivity(WifiAdminActivity.class).setup().get();
        TextView sure = activity.findViewById(R.id.wifi_admin_pwd_sure_btn);

        sure.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.wifi_admin_pwd_edt)).setText("admin1");
        ((EditText) activity.findViewById(R.id.wifi_admin_new_pwd_edt)).setText("ab");
        // Worked case: "ab" has 2 characters, below the lower bound of 5, so the length toast is
        // expected now that the old password "admin1" is present.
        sure.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("密码长度不能超过15位或者小于5位", ShadowToast.getTextOfLatestToast());
    }
}
