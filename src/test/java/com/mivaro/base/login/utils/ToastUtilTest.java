/*
 * Checks that ToastUtil.showMsg called from a worker thread neither blocks that thread nor loses
 * the message. The worker must finish within 5 s, and the toast appears once the main looper runs
 * the work showMsg posted to it.
 */
package com.mivaro.base.login.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The login pages' toast, shown from the main thread or from a worker. */
@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {

    @Test
    public void messageFromAWorkerThreadIsShownAndTheWorkerGoesOn() throws Exception {
        // Resets the static toast so a toast left by another test cannot be reused or shown in
        // place of this one.
        ToastUtil.toast = null;
        Thread worker = new Thread(() -> ToastUtil.showMsg(RuntimeEnvironment.getApplication(), "no network"));
        // A daemon thread cannot keep the test JVM alive if showMsg never returns.
        worker.setDaemon(true);
        worker.start();
        // Waits at most 5 s. If showMsg were still waiting for the main thread, the worker would
        // still be alive here and the next assertion would fail.
        worker.join(5000);

        assertFalse("the worker still waits in showMsg", worker.isAlive());
        // The main looper is idled only after the worker has ended, so the toast can only come
        // from work the worker posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no network", ShadowToast.getTextOfLatestToast());
    }
}
