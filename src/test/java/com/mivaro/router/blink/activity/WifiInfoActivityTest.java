/*
 * Checks the Wi-Fi name and password form in two ways. First, submitting refuses an empty name and
 * then a seven-character password, each time through a toast read after idling the main looper.
 * Second, the password field drops characters it does not accept when they are inserted mid-text,
 * leaving the rest unchanged.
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

/** The router's Wi-Fi name and password: a missing name and a password outside 8 to 31 characters are refused. */
@RunWith(RobolectricTestRunner.class)
public class WifiInfoActivityTest {

    @Before
    public void setUp() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void missingNameAndShortPasswordAreRefused() {
        WifiInfoActivity activity = Robolectric.buildActivity(WifiInfoActivity.class).setup().get();
        TextView sure = activity.findViewById(R.id.wifi_name_pwd_sure_btn);

        sure.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入Wi-Fi名称", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.wifi_name_edt)).setText("home");
        ((EditText) activity.findViewById(R.id.wifi_password_edt)).setText("1234567");
        // Worked case: "1234567" is 7 characters, one short of the 8 minimum, so the length toast
        // replaces the name toast.
        sure.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("密码长度不能超过31位或者小于8位", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedCharacterTypedMidPasswordKeepsTheRest() {
        WifiInfoActivity activity = Robolectric.buildActivity(WifiInfoActivity.class).setup().get();
        EditText password = activity.findViewById(R.id.wifi_password_edt);
        password.setText("abcd1234");

        // Inserting "@" at index 4 would give "abcd@1234"; the field is expected to keep
        // "abcd1234", so the refused character is dropped without touching the characters on
        // either side.
        password.getText().insert(4, "@");
        assertEquals("abcd1234", password.getText().toString());
        // The same check with a non-ASCII character at index 2.
        password.getText().insert(2, "中");
        assertEquals("abcd1234", password.getText().toString());
    }
}
