/*
 * Runs the profile screen against a freshly started cloud server. The height test signs in over
 * HTTP, gives the session's authId to the caller as a cookie, and stores a UserBean carrying the
 * cloud's custNum. It then picks a height and polls until both the screen and the cloud record
 * show 170. The sign-out test uses SignedIn and expects no stored user once the confirmed screen
 * finishes. click presses a dialog button by its exact text, and signIn takes the authId from the
 * login reply's first cookie.
 */
package com.mivaro.smarthome.usermodule.activity;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.testing.Host;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen: after its notice is agreed to, the height picker's choice is saved at the cloud and shown. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {

    @Test
    public void theChosenHeightIsSavedAndShown() throws Exception {
        String server = CloudServer.start();
        // The config and the SDK URLs point at the new server before the cookie is added and the
        // screen is built.
        SmartHomeConfig.setServer(server);
        SmartHomeUrlsShCssWeb.setSdkUrl();
        SuningCaller.getInstance().addCookie(server, "authId", signIn(server, "13900003333"));
        Host.start(RuntimeEnvironment.getApplication());
        UserBean user = new UserBean();
        // The app's user id is the account's custNum at the cloud, not the login name.
        user.userId = CloudServer.get().account("13900003333").get("custNum");
        ApplicationUtils.getInstance().putUserBean(user);
        PersonInfoActivity activity = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();

        activity.findViewById(R.id.rl_height).performClick();
        // Tapping the height row first shows a notice dialog, and the picker appears only after
        // its agree button is pressed.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Confirming without scrolling keeps the picker's starting value, which the asserts expect
        // to be 170.
        picker.getContentView().findViewById(R.id.tv_ok).performClick();
        TextView height = activity.findViewById(R.id.tv_height);
        long end = System.currentTimeMillis() + 20000;
        // Polls the main looper for up to 20 seconds while the save is under way; a timeout shows
        // up in the asserts below.
        while (System.currentTimeMillis() < end && !"170cm".equals(height.getText().toString())) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("170cm", height.getText().toString());
        // The cloud stores the height as a bare number, without the unit.
        assertEquals("170", CloudServer.get().account("13900003333").get("height"));
    }

    /** Signing out from the profile: the cloud confirms it and the app forgets the user. */
    @Test
    public void aConfirmedSignOutForgetsTheUser() throws Exception {
        com.mivaro.smarthome.start.SignedIn.user("out-" + System.nanoTime());
        Host.start(RuntimeEnvironment.getApplication());
        PersonInfoActivity activity = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();

        activity.findViewById(R.id.logout_parent).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出");
        // After the confirm, the screen finishes, and by then the app must hold no user.
        com.mivaro.smarthome.start.SignedIn.await(activity::isFinishing);
        assertEquals(null, ApplicationUtils.getInstance().getUserBean());
    }

    private static void click(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any text that contains the word, ignoring case, so the loop
        // clicks only a view whose whole text equals it; each match is cast to TextView.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (((TextView) v).getText().toString().equals(text)) {
                v.performClick();
                return;
            }
        }
        // When nothing matches exactly, the test fails and the message names the word that was
        // sought.
        throw new AssertionError("no " + text);
    }

    /** Signs in at the cloud stand-in and returns the session's authId. */
    private static String signIn(String server, String user) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server + "/host/ids/login").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("username=" + user + "&password=pw").getBytes(StandardCharsets.UTF_8));
        }
        c.getInputStream().close();
        // From a header such as authId=abc; Path=/ this keeps abc, the part after the first = in
        // the first segment; the limit of 2 keeps any = inside the value.
        return c.getHeaderField("Set-Cookie").split(";")[0].split("=", 2)[1];
    }
}
