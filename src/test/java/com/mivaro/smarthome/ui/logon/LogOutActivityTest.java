/*
 * Signs out with no active network and checks that confirming the dialog clears the stored
 * customer number and starts the sign-in activity. The test removes the user bean and seeds a
 * custNum preference, so the clearing shows as a changed preference value. The click helper finds
 * the dialog's confirm button by its text, walking the dialog's decor view.
 */
package com.mivaro.smarthome.ui.logon;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.base.login.ui.activity.LoginManageActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.testing.Host;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Signing out offline: after the confirmation the account is forgotten and the sign-in screen opens. */
@RunWith(RobolectricTestRunner.class)
public class LogOutActivityTest {

    @Test
    public void confirmedSignOutForgetsTheAccountAndOpensSignIn() {
        Host.start(RuntimeEnvironment.getApplication());
        // With no user bean, the custNum preference is the account state the test reads back.
        ApplicationUtils.getInstance().putUserBean(null);
        ApplicationUtils.getInstance().savePreferencesString("custNum", "7001");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network puts the sign-out on its offline path.
        shadowOf(cm).setActiveNetworkInfo(null);
        LogOutActivity logout = Robolectric.buildActivity(LogOutActivity.class).setup().get();

        logout.findViewById(R.id.logout_parent).performClick();
        // Clicks the view whose text is the user_sure_confirm string inside the latest dialog.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), logout.getString(R.string.user_sure_confirm));

        // The expected value is the empty string, not the null passed as the default.
        assertEquals("", ApplicationUtils.getInstance().readPreferencesString("custNum", null));
        Intent next = shadowOf(logout).getNextStartedActivity();
        assertEquals(LoginManageActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Depth-first search for a TextView whose text equals the given string and that has a click
     * listener. It clicks the first match and returns performClick's result, or false when nothing
     * matches. A view with matching text but no listener is passed over, so a label worded like
     * the button is not clicked.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.hasOnClickListeners()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Stops at the first child subtree that reports a click.
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
