/*
 * Walks the gesture password screens, each test under a fresh signed-in user. A first auth screen
 * with no pattern opens the set screen, a pattern drawn twice is stored, wrong and too-short
 * patterns change the auth title, and the right one finishes auth and clears the error count. The
 * pattern sits in preferences under the user's name and the error count under its own key, so
 * tests set both before building a screen. Other tests cover modifying and forgetting the pattern,
 * the fingerprint path, and the lock after too many errors.
 */
package com.mivaro.smarthome.userauthmodule.gesture;

import static com.mivaro.smarthome.start.SignedIn.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.userauthmodule.widget.Lock9View;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The gesture password a device panel may ask for: set on first use, then checked, managed, or left for the fingerprint. */
@RunWith(RobolectricTestRunner.class)
public class GesturePasswordTest {

    /** A finger drawn over the given dots (0 top left .. 8 bottom right) of the screen's pattern. */
    private static void draw(Activity screen, int... dots) {
        // Measuring and laying out at 900 by 900 makes each cell of the 3 by 3 grid 300 pixels, so
        // touches land on known dots.
        Lock9View lock = screen.findViewById(R.id.lock_9_view);
        lock.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        lock.layout(0, 0, 900, 900);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // Each dot maps to its cell centre: dot 5 is column 2, row 1, so x is 750 and y is
            // 450.
            float x = (dots[i] % 3) * 300 + 150, y = (dots[i] / 3) * 300 + 150;
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The up event at 0,0 ends the stroke, and idling the looper afterwards delivers the
        // screen's response.
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aPasswordIsSetThenChecked() throws Exception {
        String user = SignedIn.user("gesture-" + System.nanoTime());
        // The error count starts at zero, so the remaining-tries text can be checked as 4 after
        // one wrong pattern.
        ApplicationUtils.getInstance().savePreferencesInt("key_gesture_pwd_error_count", 0);
        GesturePwdAuthActivity first = Robolectric.buildActivity(GesturePwdAuthActivity.class).setup().get(); // no password yet
        SetModifyGesturePwdActivity set = next(first);
        draw(set, 0, 1, 2, 5);
        // Drawing the same pattern twice confirms it, after which the user's preference is no
        // longer empty.
        draw(set, 0, 1, 2, 5);
        assertFalse(ApplicationUtils.getInstance().readPreferencesString(user, "").isEmpty());

        GesturePwdAuthActivity auth = Robolectric.buildActivity(GesturePwdAuthActivity.class).setup().get();
        TextView title = auth.findViewById(R.id.title_password_text);
        // Three dots are refused as too short and, given the 4 that follows, do not use up a try.
        draw(auth, 0, 1, 2);
        assertEquals(auth.getString(R.string.biometric_gesture_password_illegal), title.getText().toString());
        draw(auth, 0, 3, 6, 7);
        assertEquals(auth.getString(R.string.biometric_gesture_password_remain_count, 4), title.getText().toString());

        auth.findViewById(R.id.text_manage_pwd).performClick();
        ManageGesturePwdActivity manage = next(auth);
        ((CompoundButton) manage.findViewById(R.id.switch_button)).setChecked(true);
        assertTrue(ApplicationUtils.getInstance().readPreferencesBoolean("key_open_finger_printer", false));

        // The right pattern on the still-open auth screen finishes it and puts the error count
        // back to 0.
        draw(auth, 0, 1, 2, 5);
        assertTrue(auth.isFinishing());
        assertEquals(0, ApplicationUtils.getInstance().readPreferencesInt("key_gesture_pwd_error_count", -1));
    }

    @Test
    public void theManagePagesRowsGoByTheirWordsAndItsModifyRefusesAShortPattern() throws Exception {
        String user = SignedIn.user("manage-" + System.nanoTime());
        // Patterns are stored one-based: the dots 0, 1, 2, 5 drawn below as the old pattern match
        // this [1, 2, 3, 6].
        ApplicationUtils.getInstance().savePreferencesString(user, "[1, 2, 3, 6]");
        ApplicationUtils.getInstance().savePreferencesInt("key_gesture_pwd_error_count", 0);
        ManageGesturePwdActivity manage = Robolectric.buildActivity(ManageGesturePwdActivity.class).setup().get();
        SignedIn.tap(manage, "修改手势密码");
        SetModifyGesturePwdActivity modify = next(manage);
        TextView title = modify.findViewById(R.id.title_password_text);
        draw(modify, 0, 1, 2);
        assertEquals(modify.getString(R.string.biometric_gesture_password_illegal), title.getText().toString());
        // After the old pattern, the new one is drawn twice to confirm it.
        draw(modify, 0, 1, 2, 5); // the old one
        draw(modify, 0, 3, 6, 7);
        draw(modify, 0, 3, 6, 7);
        assertEquals("[1, 4, 7, 8]", ApplicationUtils.getInstance().readPreferencesString(user, ""));
        SignedIn.tap(manage, "忘记手势密码");
        // Confirming the dialog clears the stored pattern to an empty string.
        SignedIn.tapDialog(manage.getString(R.string.biometric_login_again));
        assertEquals("", ApplicationUtils.getInstance().readPreferencesString(user, ""));
    }

    @Test
    public void withTheFingerprintOnTheGestureScreenAsksForIt() throws Exception {
        String user = SignedIn.user("finger-" + System.nanoTime());
        ApplicationUtils.getInstance().savePreferencesString(user, "[0, 1, 2, 5]");
        ApplicationUtils.getInstance().savePreferencesBoolean("key_open_finger_printer", true);
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // A secure keyguard and a biometric manager that can authenticate are both set, so the
        // screen offers the fingerprint.
        org.robolectric.Shadows.shadowOf((android.app.KeyguardManager) app.getSystemService(android.content.Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        ((org.robolectric.shadows.ShadowBiometricManager) org.robolectric.shadow.api.Shadow.extract(
                app.getSystemService(android.hardware.biometrics.BiometricManager.class))).setCanAuthenticate(true);
        GesturePwdAuthActivity auth = Robolectric.buildActivity(GesturePwdAuthActivity.class).setup().get();
        assertEquals(View.VISIBLE, auth.findViewById(R.id.fingerprinter_unlock_text).getVisibility());
        // With the fingerprint on, the auth screen starts AuthenticationActivity at once.
        AuthenticationActivity finger = next(auth);
        assertFalse(finger.isFinishing());
    }

    @Test
    public void pastTheWrongTriesTheScreenAsksForASignInAndBackLeavesIt() throws Exception {
        String user = SignedIn.user("locked-" + System.nanoTime());
        ApplicationUtils.getInstance().savePreferencesString(user, "[0, 1, 2, 5]");
        // Five errors are already recorded, so building the screen shows the over-the-limit
        // dialog.
        ApplicationUtils.getInstance().savePreferencesInt("key_gesture_pwd_error_count", 5);
        GesturePwdAuthActivity auth = Robolectric.buildActivity(GesturePwdAuthActivity.class).setup().get();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof com.mivaro.smarthome.view.dialog.BaseDialog);
        assertEquals(auth.getString(R.string.biometric_gesture_password_error_beyond_max_count),
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
        assertTrue(auth.isFinishing());
        // Puts the shared error count back to 0 once the locked case has been checked.
        ApplicationUtils.getInstance().savePreferencesInt("key_gesture_pwd_error_count", 0);
    }
}
