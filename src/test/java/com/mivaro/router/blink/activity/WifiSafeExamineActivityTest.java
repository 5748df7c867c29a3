/*
 * Runs the router safety check screen. Tapping begin turns the button into a cancel button, shows
 * the password step and resets the problem count; router pushes, delivered as broadcasts, feed
 * each step its result. routerReply builds such a push: a JSON result is gzipped, Base64-encoded
 * and placed under C_DATA with a command name under C_NAME, and the whole status text is nested as
 * a string inside the broadcast's message. The second test counts two problems after both replies,
 * then expects one fewer once the password fix screen returns RESULT_OK.
 */
package com.mivaro.router.blink.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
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

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

/** The router's safety check: starting it checks the Wi-Fi password first and offers to cancel. */
@RunWith(RobolectricTestRunner.class)
public class WifiSafeExamineActivityTest {

    @Before
    public void setUp() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void startingTheCheckBeginsWithTheWifiPassword() {
        WifiSafeExamineActivity activity = Robolectric.buildActivity(WifiSafeExamineActivity.class).setup().get();
        TextView begin = activity.findViewById(R.id.wifi_begin_examine);

        begin.performClick();

        assertEquals("取消体检", begin.getText().toString());
        assertEquals("正在进行wifi密码检查...", ((TextView) activity.findViewById(R.id.safe_examine_step1)).getText().toString());
        assertEquals("发现0项问题", ((TextView) activity.findViewById(R.id.discovery_problem_tv)).getText().toString());
    }

    @Test
    public void fixingTheWifiPasswordAfterARunWithBothWeakStillCountsTheAdminPassword() throws Exception {
        WifiSafeExamineActivity activity = Robolectric.buildActivity(WifiSafeExamineActivity.class).setup().get();
        activity.findViewById(R.id.wifi_begin_examine).performClick();
        // Both replies carry the result "0", so each of the two checks is expected to count as a
        // problem.
        routerReply(activity, "C6");
        routerReply(activity, "C1");
        // Advancing the looper clock by 20 seconds lets any delayed steps of the check run before
        // the count is read.
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.SECONDS);
        TextView problems = activity.findViewById(R.id.discovery_problem_tv);
        assertEquals("发现2项问题", problems.getText().toString());

        activity.findViewById(R.id.safe_examine_step1_resolve).performClick();
        // The fix screen is never run; its start intent is handed back with RESULT_OK as if it had
        // finished, and that is what takes the count from 2 to 1.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);

        assertEquals("发现1项问题", problems.getText().toString());
    }

    /** The router's push answering a password check with a weak password (result "0"). */
    private static void routerReply(Activity activity, String command) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The try block closes the gzip stream before the bytes are read, because GZIPOutputStream
        // writes its trailer on close; reading earlier would give an incomplete archive.
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write("{\"result\":\"0\"}".getBytes("UTF-8"));
        }
        // NO_WRAP keeps the Base64 text on one line, so it sits inside the JSON string without
        // line breaks.
        String data = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        String content = "{\"status\":{\"C_NAME\":\"" + command + "\",\"C_DATA\":\"" + data + "\"}}";
        // content is a string holding JSON, so JSONObject escapes its quotes when it writes the
        // outer message.
        String msg = new org.json.JSONObject().put("content", content).toString();
        activity.sendBroadcast(new Intent("com.mivaro.smarthome.mqtt.push.receiver").putExtra("mqtt_push_msg", msg));
        // Idling delivers the broadcast on the main looper, so the reply has been handled by the
        // time this method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
