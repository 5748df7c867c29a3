/*
 * Checks the local checks on WjaPasswordModifyActivity's save button, with no camera involved. One
 * screen is used twice: a 5-character new password gets the length text, then a new password equal
 * to the old one gets the same-password text, and the screen stays open. toastAfter tells the
 * second toast from the first by object identity, because ShadowToast keeps the latest toast
 * between clicks.
 */
package com.mivaro.wjacamera.ui.setting.password;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.wjacamera.util.toast.WjaTipToast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The camera password change: a new password that is not six characters, or equals the old one, is refused. */
@RunWith(RobolectricTestRunner.class)
public class WjaPasswordModifyActivityTest {

    @Before
    public void setUp() {
        // ARouter and WjaTipToast need the application before any screen is built.
        ARouter.init(RuntimeEnvironment.getApplication());
        WjaTipToast.init(RuntimeEnvironment.getApplication());
        // APP_STATUS is static, so it is set to normal before each test builds the screen.
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
    }

    /**
     * Polls up to 20 s, idling the main looper every 20 ms, for a toast other than before, and
     * returns its text. A null before accepts any toast; returns null on timeout.
     */
    private static String toastAfter(Toast before) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            Toast toast = ShadowToast.getLatestToast();
            if (toast != null && toast != before) {
                return ((TextView) toast.getView().findViewById(R.id.toastContentTextView)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void shortOrUnchangedPasswordIsRefused() throws Exception {
        // Built with no extras; these checks run before any request that would need the camera's
        // mac.
        WjaPasswordModifyActivity activity = Robolectric.buildActivity(WjaPasswordModifyActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etPwdStart)).setText("123456");
        ((EditText) activity.findViewById(R.id.etPwdNew)).setText("12345");
        activity.findViewById(R.id.btn_right_tv).performClick();
        // "12345" has five characters, so the length check refuses it.
        assertEquals(activity.getString(R.string.wja_pwd_new_length), toastAfter(null));

        // Kept so the next wait skips this toast and returns only the one from the second click.
        Toast first = ShadowToast.getLatestToast();
        ((EditText) activity.findViewById(R.id.etPwdNew)).setText("123456");
        activity.findViewById(R.id.btn_right_tv).performClick();
        assertEquals(activity.getString(R.string.wja_pwd_new_same), toastAfter(first));
        // Both refusals leave the screen open, so the user can correct the fields.
        assertFalse(activity.isFinishing());
    }
}
