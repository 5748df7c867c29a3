/*
 * Builds each bind-result screen, triggers its leave action, and checks the newest broadcast the
 * application saw and whether the screen is finishing. lastBroadcast reads Robolectric's record of
 * the intents broadcast through the application and returns the action of the last one. Where a
 * dialog is expected, the screen must not be finishing until its confirm button is clicked.
 */
package com.mivaro.vehicle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The vehicle bind results: a failed bind offers a retry; leaving a successful one asks first, then ends the bind flow;
 * the info page's "back home" link asks first in the config flow, then ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleBindScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Throws if nothing was broadcast, because it reads the element at size minus one.
     */
    private String lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1).getAction();
    }

    @Test
    public void failedBindRetries() {
        // Set in each test before the build, because the static status is shared.
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        VehicleBindFailActivity fail = Robolectric.buildActivity(VehicleBindFailActivity.class).setup().get();
        // Retry broadcasts retry_finish and closes the failure page without asking.
        fail.findViewById(R.id.retry).performClick();
        assertEquals("retry_finish", lastBroadcast());
        assertTrue(fail.isFinishing());
    }

    @Test
    public void leavingASuccessfulBindIsConfirmedAndEndsTheFlow() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        VehicleBindSuccessActivity success = Robolectric.buildActivity(VehicleBindSuccessActivity.class).setup().get();
        // Back does not leave at once; it opens a confirm dialog, which is reached as the latest
        // dialog shown.
        success.onBackPressed();
        assertTrue(!success.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        // Confirming broadcasts the SUCCESS action, which ends the bind flow, and only then does
        // the page finish.
        assertEquals("com.mivaro.smarthome.purchasesdk.intent.action.SUCCESS", lastBroadcast());
        assertTrue(success.isFinishing());
    }

    @Test
    public void infoPagesBackHomeLinkAsksFirstInTheConfigFlow() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // isConfig set to true selects the config flow, the one in which back_home asks first.
        Intent intent = new Intent(app, VehicleInfoConfigActivity.class).putExtra("isConfig", true);
        VehicleInfoConfigActivity info = Robolectric.buildActivity(VehicleInfoConfigActivity.class, intent).setup().get();
        WebView web = info.findViewById(R.id.infoconfig_webview);
        // Calling the WebView client directly, instead of loading a page, tests the URL handling
        // on its own. A true result means the client consumed back_home.html rather than letting
        // the WebView load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/back_home.html"));
        assertTrue(!info.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        // In the config flow, confirming broadcasts EXIT rather than SUCCESS.
        assertEquals("com.mivaro.smarthome.purchasesdk.intent.action.EXIT", lastBroadcast());
        assertTrue(info.isFinishing());
    }
}
