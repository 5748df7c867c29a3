package com.mivaro.smarthome.commonlib.task;

import android.os.Looper;

import com.android.volley.Request;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.start.StartEnvironment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's task layer against the cloud stand-in: form posts, kept cookies, and how failures come back. */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeBaseJsonTaskTest {

    /** A task of the app's shape: POSTs its pairs to url and hands back the answer's text. */
    static class FormTask extends SmartHomeBaseJsonTask {
        /**
         * Set once at construction and returned unchanged by getUrl, so callers pass the full URL
         * including its path.
         */
        final String url;
        final List<NameValuePair> pairs;

        FormTask(String url, NameValuePair... pairs) {
            this.url = url;
            // The member-info and 404 calls pass no pairs, so their request body is an empty list.
            this.pairs = Arrays.asList(pairs);
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public int getMethod() {
            return Request.Method.POST;
        }

        @Override
        public List<NameValuePair> getRequestBody() {
            return pairs;
        }

        @Override
        public SuningNetResult onNetResponse(JSONObject response) {
            // Success carries the whole JSON reply as a string; the tests parse it again with new
            // JSONObject, which is how the refused sign-in's errorCode is read as well.
            return new BasicNetResult(true, response.toString());
        }

        @Override
        public SuningNetResult onNetErrorResponse(SuningNetError error) {
            // Failure carries no data, so callers must check isSuccess before reading getData.
            return new BasicNetResult(false);
        }
    }

    @Before
    public void setUp() {
        StartEnvironment.begin();
        // Cookies are held by the shared caller singleton, so clearing them here stops the authId
        // check from passing on a session left by an earlier test.
        SuningCaller.getInstance().removeAllCookies();
    }

    /**
     * Blocks until the task reports its result, for at most about 20 seconds.
     */
    private static SuningNetResult run(SuningNetTask<?> task) throws Exception {
        // A one-element array lets the anonymous listener hand the result back to this method.
        final SuningNetResult[] out = new SuningNetResult[1];
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> t, SuningNetResult result) {
                // Result delivery must happen on the main looper's thread.
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                out[0] = result;
            }
        });
        task.execute();
        // In a Robolectric test the main looper runs only when the test idles it, so each pass
        // idles it to let the listener run, and the 20 ms sleep gives the network work time
        // between passes.
        for (long end = System.currentTimeMillis() + 20000; out[0] == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // On a timeout out[0] is still null, so the test fails here with a clear message and not
        // later with a NullPointerException.
        assertNotNull("no result", out[0]);
        return out[0];
    }

    @Test
    public void signInKeepsTheSessionForLaterCalls() throws Exception {
        String passport = SmartHomeConfig.getInstance().httpToPassportfix;
        assertTrue(passport.startsWith("http://127.0.0.1:"));

        SuningNetResult login = run(new FormTask(passport + "login", new BasicNameValuePair("username", "13800000001"),
                new BasicNameValuePair("password2", "x")));
        assertTrue(login.isSuccess());
        assertEquals(0, new JSONObject((String) login.getData()).getInt("code"));
        // The login reply must leave an authId cookie in the shared store, because the next
        // request sends no credentials of its own.
        assertNotNull(SuningCaller.getInstance().getCookieValue("authId"));

        // Sent with no form pairs, so only the cookie from the sign-in identifies the user; a
        // matching userName proves the session was kept.
        SuningNetResult member = run(new FormTask(SmartHomeConfig.getInstance().httpBaseShCssWeb + "api/member/queryMemberBaseInfo.do"));
        JSONObject info = new JSONObject((String) member.getData()).getJSONObject("result").getJSONObject("memberBaseInfo");
        assertEquals("13800000001", info.getString("userName"));
    }

    @Test
    public void anEmptyPasswordIsRefused() throws Exception {
        SuningNetResult login = run(new FormTask(SmartHomeConfig.getInstance().httpToPassportfix + "login",
                new BasicNameValuePair("username", "13800000002"), new BasicNameValuePair("password2", "")));
        // The refusal still arrives as a successful task result; the error is only in the JSON
        // body's errorCode.
        assertEquals("badPassword.msg1", new JSONObject((String) login.getData()).getString("errorCode"));
    }

    @Test
    public void aServerErrorComesBackAsAFailedResult() throws Exception {
        final SuningNetError[] seen = new SuningNetError[1];
        // The caller-wide error listener sees the raw network error, including its HTTP status,
        // which the task's own result does not expose.
        SuningCaller.getInstance().setOnTaskErrorListener(new SuningCaller.OnTaskErrorListener() {
            @Override
            public <T> void onTaskError(SuningNetTask<T> task, SuningNetError error) {
                seen[0] = error;
            }
        });
        SuningNetResult result = run(new FormTask(SmartHomeConfig.getInstance().httpBaseShCssWeb + "no/such/path.do"));
        // The listener is removed before the asserts so that a failing assertion does not leave it
        // installed for later tests.
        SuningCaller.getInstance().setOnTaskErrorListener(null);
        assertFalse(result.isSuccess());
        assertEquals(404, seen[0].statusCode);
        assertEquals(SuningNetError.ERROR_TYPE_SERVER, seen[0].errorType);
        // The failed result's error code equals the error type, not the HTTP status.
        assertEquals(SuningNetError.ERROR_TYPE_SERVER, result.getErrorCode());
    }
}
