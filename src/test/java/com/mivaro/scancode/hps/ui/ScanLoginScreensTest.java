/*
 * Walks the scan-to-sign-in flow across its screens. scan builds the scan page, hands a decoded
 * code to ScanCodeResultAnalysis and waits, through SignedIn.await, for the screen it starts;
 * confirmPage opens the confirm screen for a token. One field holds the controller currently open,
 * so close() can tear it down after a test, even one that fails midway. The first test confirms a
 * token once, confirms the same token again and follows the failure screen. The second test scans
 * a fixed code and opens the screen it leads to.
 */
package com.mivaro.scancode.hps.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.TextView;

import com.mivaro.hps.entrance.HPSConfigure;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.ui.scancode.ScanCodeResultAnalysis;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Signing in on a web page by scanning its code: the scan leads to the confirm page, confirming signs the
 * page in once; a code already confirmed opens the failure page, whose rescan closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanLoginScreensTest {
    /**
     * Only one controller is tracked at a time; each helper overwrites it with the screen it has
     * just built.
     */
    private ActivityController<?> open;

    @After
    public void close() {
        // Null when a helper has already torn down the last screen, as scan does.
        if (open != null) {
            open.pause().stop().destroy();
        }
    }

    /** The scan page, as the main tab page's scan button opens it, with the code it decoded. */
    private Intent scan(String code) throws Exception {
        HPSConfigure.getInstance().init(RuntimeEnvironment.getApplication());
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        ActivityController<ScanCodeBaseActivity> c = Robolectric.buildActivity(ScanCodeBaseActivity.class);
        open = c;
        ScanCodeBaseActivity page = c.setup().get();
        // The analysis is called directly with the code, standing in for a camera decode.
        new ScanCodeResultAnalysis(page).codeAnalysis(code);
        // A one-element array, because the lambda below cannot assign to a local variable; it
        // keeps the intent that ended the wait.
        Intent[] next = new Intent[1];
        // The condition both fetches and tests the next started activity, so the intent taken from
        // the queue by the check is the one kept.
        SignedIn.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The scan page is torn down here and open is cleared, so close() does not destroy it a
        // second time.
        c.pause().stop().destroy();
        open = null;
        return next[0];
    }

    private ScanSuccessActivity confirmPage(String qrToken) {
        ActivityController<ScanSuccessActivity> c = Robolectric.buildActivity(ScanSuccessActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScanSuccessActivity.class).putExtra(ScanSuccessActivity.NAME_QRTOKEN, qrToken));
        open = c;
        return c.setup().get();
    }

    @Test
    public void aScannedCodeIsConfirmedOnceThenFails() throws Exception {
        SignedIn.user("qr-login");
        // what the scan page's analysis sends for a web sign-in code (ScanCodeResultAnalysis.scanRequest: its
        // signature needs the passport's key, which the build does not hold), before it opens the confirm page
        assertEquals("0", SignedIn.post("https://passport.example/ids/qrLoginMobileScan", "app=SmartHomeProject&qrToken=QR1",
                "application/x-www-form-urlencoded").getString("res_code"));

        ScanSuccessActivity page = confirmPage("QR1");
        page.findViewById(R.id.tv_confirm_login).performClick();
        // Confirming finishes the page asynchronously, so the test waits for isFinishing before
        // checking that no further screen was started.
        SignedIn.await(page::isFinishing);
        assertTrue(page.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The same token QR1 again; this time confirming is expected to fail and start
        // ScanFailActivity.
        ScanSuccessActivity again = confirmPage("QR1");
        again.findViewById(R.id.tv_confirm_login).performClick();
        SignedIn.await(again::isFinishing);
        Intent fail = shadowOf(again).getNextStartedActivity();
        assertNotNull(fail);
        assertEquals(ScanFailActivity.class.getName(), fail.getComponent().getClassName());

        // The failure screen is built from the exact intent the confirm page started, so it gets
        // whatever extras that page put in.
        ActivityController<ScanFailActivity> c = Robolectric.buildActivity(ScanFailActivity.class, fail);
        open = c;
        ScanFailActivity failPage = c.setup().get();
        assertEquals("二维码尚未被扫描或者已被确认授权", ((TextView) failPage.findViewById(R.id.tv_content)).getText().toString());
        failPage.findViewById(R.id.tv_rescan).performClick();
        assertTrue(failPage.isFinishing());
    }

    @Test
    public void theCodeOfTheSloganOpensTheSloganPage() throws Exception {
        SignedIn.user("slogan-scanner");
        // The fixed ANQR_URL code goes through the scan helper, which returns the intent of the
        // screen the analysis started.
        Intent slogan = scan(ScanCodeResultAnalysis.ANQR_URL);
        assertEquals(ScanCodeSlogonActivity.class.getName(), slogan.getComponent().getClassName());
        ActivityController<ScanCodeSlogonActivity> c = Robolectric.buildActivity(ScanCodeSlogonActivity.class, slogan);
        open = c;
        // This only proves that the screen sets up and has a content view; what the view shows is
        // not inspected.
        assertNotNull(c.setup().get().getWindow().getDecorView().findViewById(android.R.id.content));
    }
}
