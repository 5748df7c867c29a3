/*
 * Checks the payment-mode page's outcomes through the JSON string that PayHelper keeps as its
 * result. Choosing web pay starts H5PayActivity with the same order and records the wap status.
 * Back records cancel, and an empty order handed to PayTask comes back as cancel. The last case
 * shows the loading dialog twice, once from a worker thread, and checks that the second showing
 * replaces the first view once the main looper has run.
 */
package com.renbenix.sdk.app;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.renbenix.sdk.dialog.LoadingDialog2;
import com.renbenix.sdk.util.PayHelper;
import com.renbenix.sdk.util.ResUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayModeSelectActivityTest {

    /**
     * A query-string order made of an app id and a loopback return address; web pay must pass it
     * on unchanged.
     */
    private static final String ORDER = "appId=a1&returnUrl=http://127.0.0.1/back";

    private PayModeSelectActivity open() {
        Intent intent = new Intent().putExtra("orderInfo", ORDER);
        ActivityController<PayModeSelectActivity> c = Robolectric.buildActivity(PayModeSelectActivity.class, intent);
        return c.setup().get();
    }

    @Test
    public void wapButtonOpensWebPayAndReportsWapFlow() throws Exception {
        PayModeSelectActivity activity = open();
        // The SDK's view ids are looked up through ResUtils by name and type, not through a
        // generated R class.
        View wap = activity.findViewById(ResUtils.getResourceId("btn_wap", "id"));
        wap.performClick();

        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(H5PayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ORDER, next.getStringExtra("orderInfo"));
        JSONObject result = new JSONObject(PayHelper.getInstance().result);
        assertEquals(PayResultStatus.REQ_WAP_CODE.getText(), result.getString("resultStatus"));
    }

    @Test
    public void backCancelsThePayment() throws Exception {
        PayModeSelectActivity activity = open();
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        JSONObject result = new JSONObject(PayHelper.getInstance().result);
        assertEquals(PayResultStatus.REQ_CANCEL_CODE.getText(), result.getString("resultStatus"));
    }

    @Test
    public void emptyOrderIsRefusedWithoutPaying() {
        PayModeSelectActivity activity = open();
        // The activity serves only as the context for PayTask; the empty order string is what
        // makes the result cancel.
        com.renbenix.sdk.model.PayResult payResult = new PayTask(activity).pay("", false);
        assertEquals(PayResultStatus.REQ_CANCEL_CODE.getText(), payResult.getResultStatus());
    }

    @Test
    public void loadingShownAgainFromAWorkerReplacesTheFirst() throws Exception {
        final PayModeSelectActivity activity = open();
        final LoadingDialog2 loading = LoadingDialog2.getInstance();
        loading.show(activity);
        LinearLayout first = loading.container;
        Thread worker = new Thread(() -> loading.show(activity));
        worker.start();
        worker.join();
        // Draining the main looper runs any work the worker handed to the UI thread before the
        // views are checked.
        ShadowLooper.idleMainLooper();

        assertNull(first.getParent());
        assertNotNull(loading.container);
        assertNotNull(loading.container.getParent());
        // Dismissing and draining again leaves the shared dialog hidden when the test ends.
        loading.dismiss();
        ShadowLooper.idleMainLooper();
    }
}
