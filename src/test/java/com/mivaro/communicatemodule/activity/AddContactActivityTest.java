/*
 * Checks the add-contact screen and its remark page. The first test enters a number too short to
 * be a mobile number and expects a toast and the screen still open, then follows the remark row
 * into RemarkActivity and checks the name comes back without spaces. The second test enters a
 * valid number against a CloudServer where the user has no call account yet and expects the
 * loading dialog to close with the refusal toast.
 */
package com.mivaro.communicatemodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.mivaro.communicatemodule.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.standin.CloudServer;
import com.mivaro.smarthome.utils.TipToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Adding a contact refuses a number that is no mobile number; its remark row opens the remark page,
 * which hands back the name without spaces.
 */
@RunWith(RobolectricTestRunner.class)
public class AddContactActivityTest {

    @Test
    public void badNumberIsRefusedAndRemarkComesBackWithoutSpaces() {
        TipToast.init(RuntimeEnvironment.getApplication()); // as the app's start does
        AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_nickname)).setText("12345");
        // The submit button is enabled for any text here; the number is only checked on click.
        assertTrue(add.findViewById(R.id.sn_login_login_tv).isEnabled());
        add.findViewById(R.id.sn_login_login_tv).performClick();
        // The toast is posted to the main looper, so it is idled before the toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        add.findViewById(R.id.rl_remark).performClick();
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(RemarkActivity.class.getName(), next.getComponent().getClassName());

        // The remark page is built from the very intent the add screen started.
        RemarkActivity remark = Robolectric.buildActivity(RemarkActivity.class, next).setup().get();
        ((EditText) remark.findViewById(R.id.et_nickname)).setText("小 王");
        remark.findViewById(R.id.btn_filter).performClick();
        assertTrue(remark.isFinishing());
        // "小 王" typed with a space is handed back as "小王" under INTENT_REMARK, and the page
        // finishes.
        assertEquals("小王", shadowOf(remark).getResultIntent().getStringExtra(RemarkActivity.INTENT_REMARK));
    }

    @Test
    public void failedAddLeavesNoSpinner() throws Exception {
        TipToast.init(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start()); // no call account yet: the call service refuses the add
        AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_nickname)).setText("13900002222");
        add.findViewById(R.id.sn_login_login_tv).performClick();
        // The loading dialog shows as soon as the request starts.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Polls until any toast appears, for up to 20 seconds.
        for (long end = System.currentTimeMillis() + 20000; ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("用户未授权", ShadowToast.getTextOfLatestToast());
        // After the refusal the loading dialog is dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
