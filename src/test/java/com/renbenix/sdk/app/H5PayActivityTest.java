/*
 * Opens the web payment page with an order string that holds an app id and a return address, then
 * hands its WebView client an address whose path is error.
 */
package com.renbenix.sdk.app;

import android.content.Intent;

import com.renbenix.sdk.util.PayHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class H5PayActivityTest {

    @Test
    public void errorPageEndsThePaymentAsFailed() throws Exception {
        Intent intent = new Intent().putExtra("orderInfo", "appId=a1&returnUrl=http://127.0.0.1/back");
        H5PayActivity activity = Robolectric.buildActivity(H5PayActivity.class, intent).setup().get();

        // The client must claim the error address by returning true, and the page must finish. The
        // shared PayHelper result must then be JSON whose resultStatus is the failure code's text.
        assertTrue(activity.webViewClient.shouldOverrideUrlLoading(activity.webView, "http://127.0.0.1/result?path=error"));

        assertTrue(activity.isFinishing());
        JSONObject result = new JSONObject(PayHelper.getInstance().result);
        assertEquals(PayResultStatus.REQ_FAIL_CODE.getText(), result.getString("resultStatus"));
    }
}
