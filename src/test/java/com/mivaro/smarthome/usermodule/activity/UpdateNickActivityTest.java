/*
 * Checks the nickname screen's rules against a freshly started cloud server. Each test starts the
 * server, points the config and SDK URLs at it, installs the authId cookie from signIn, and only
 * then builds the screen. The first test expects a two-character name to be refused with a toast
 * while the screen stays open. It then expects a four-character name to be saved both at the cloud
 * and in local preferences before the screen finishes. The second test clears a passed-in name,
 * presses the visible save word found by byWord, and expects the empty-name toast.
 */
package com.mivaro.smarthome.usermodule.activity;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;

import com.mivaro.smarthome.testing.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateNickActivityTest {

    /** Signs in at the cloud stand-in and returns the session's authId. */
    private static String signIn(String server, String user) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server + "/host/ids/login").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("username=" + user + "&password=pw").getBytes(StandardCharsets.UTF_8));
        }
        c.getInputStream().close();
        // The authId is the text after the first = in the first cookie segment.
        return c.getHeaderField("Set-Cookie").split(";")[0].split("=", 2)[1];
    }

    @Test
    public void aTooShortNameIsRefusedAndAGoodOneIsSaved() throws Exception {
        String server = CloudServer.start();
        SmartHomeConfig.setServer(server);
        SmartHomeUrlsShCssWeb.setSdkUrl();
        SuningCaller.getInstance().addCookie(server, "authId", signIn(server, "13900002222"));
        Host.start(RuntimeEnvironment.getApplication());
        UpdateNickActivity activity = Robolectric.buildActivity(UpdateNickActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.et_nickname);

        // Two characters fall below the four-character minimum the toast names, so the screen must
        // stay open.
        name.setText("ab");
        activity.findViewById(R.id.btn_filter).performClick();
        // Idling lets the toast be posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("昵称长度不能小于4个字符", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // This four-character name meets the minimum.
        name.setText("小明同学");
        activity.findViewById(R.id.btn_filter).performClick();
        long end = System.currentTimeMillis() + 20000;
        // The screen finishing marks the completed save, waited for up to 20 seconds.
        while (System.currentTimeMillis() < end && !activity.isFinishing()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The latest toast serves as the assert message, so a refused save shows the reason.
        assertEquals(ShadowToast.getTextOfLatestToast(), "小明同学", CloudServer.get().account("13900002222").get("nickName"));
        // The local copy is kept under usrNickName in preferences.
        assertEquals("小明同学", ApplicationUtils.getInstance().readPreferencesString("usrNickName", ""));
    }

    /** The first shown view under that root whose text is that word, or null. */
    private static View byWord(View v, String word) {
        // A view that is not VISIBLE is skipped along with everything under it, so a hidden button
        // with the same word is never returned.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the whole text, so a longer label that only contains the word
        // does not match.
        if (v instanceof TextView && word.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // Children are searched depth first in order, and the first match found in that order
        // wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byWord(((ViewGroup) v).getChildAt(i), word);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theSaveSaysItsWordAndRefusesAnEmptyName() throws Exception {
        String server = CloudServer.start();
        SmartHomeConfig.setServer(server);
        SmartHomeUrlsShCssWeb.setSdkUrl();
        SuningCaller.getInstance().addCookie(server, "authId", signIn(server, "13900003333"));
        Host.start(RuntimeEnvironment.getApplication());
        // The nickName extra gives the field a starting name that the test can clear.
        UpdateNickActivity activity = Robolectric.buildActivity(UpdateNickActivity.class,
                new android.content.Intent().putExtra("nickName", "旧的名字")).setup().get();
        // The delete icon empties the field, so the save below sees an empty name.
        activity.findViewById(R.id.device_name_img_delete).performClick();
        // The save button is found by its word, not by id; if no shown view carries that word,
        // byWord returns null and the click throws.
        View save = byWord(activity.getWindow().getDecorView(), "保存");
        save.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
    }
}
