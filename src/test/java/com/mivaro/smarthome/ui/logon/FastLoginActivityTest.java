/*
 * Drives the phone-and-code sign-in screen under Robolectric and checks two refusals by reading
 * the latest toast. The phone number is judged when a code is requested, and the code when the OK
 * button is tapped, so each check is reached by clicking the view that triggers it.
 */
package com.mivaro.smarthome.ui.logon;

import android.widget.EditText;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.testing.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Quick sign-in by phone and code checks the phone number and the code before it asks the cloud. */
@RunWith(RobolectricTestRunner.class)
public class FastLoginActivityTest {

    @Test
    public void aWrongPhoneOrAShortCodeIsRefused() {
        // Host.start runs on the application before the activity is built.
        Host.start(RuntimeEnvironment.getApplication());
        FastLoginActivity login = Robolectric.buildActivity(FastLoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.fast_logon_phone);
        EditText code = login.findViewById(R.id.fast_logon_check_code_input);
        // The OK button starts disabled while the form is empty.
        assertFalse(login.findViewById(R.id.fast_logon_btn_ok).isEnabled());

        // Ten digits, so the number is refused before any code request goes out.
        phone.setText("2381234567");
        login.findViewById(R.id.fast_logon_get_phone_check_code_again).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        phone.setText("13812345678");
        // A valid eleven-digit number with a two-digit code leaves only the code check to fail.
        code.setText("12");
        login.findViewById(R.id.fast_logon_btn_ok).performClick();
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
    }
}
