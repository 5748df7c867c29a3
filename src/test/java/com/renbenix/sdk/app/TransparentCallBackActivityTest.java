/*
 * Follows the see-through page from its launch by PayHelper through its lifecycle and checks
 * SdkContext's readiness at each stage. The SDK context must be set to the application before
 * startTransparentActivity is called. The intent that call starts is then built into a real
 * activity. While that activity is resumed it is SdkContext's payActivity and isReady is true;
 * after pause and stop, isReady turns false.
 */
package com.renbenix.sdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renbenix.sdk.context.SdkContext;
import com.renbenix.sdk.util.PayHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The pay helper's see-through page: while it is shown the pay flow is ready; once it stops, no longer. */
@RunWith(RobolectricTestRunner.class)
public class TransparentCallBackActivityTest {

    @Test
    public void thePayFlowIsReadyOnlyWhileThePageShows() {
        SdkContext.getInstance().context = RuntimeEnvironment.getApplication();
        PayHelper.getInstance().startTransparentActivity();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TransparentCallBackActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<TransparentCallBackActivity> page = Robolectric.buildActivity(TransparentCallBackActivity.class, started).setup();
        assertSame(page.get(), SdkContext.getInstance().payActivity);
        assertTrue(SdkContext.getInstance().isReady());
        page.pause().stop();
        assertFalse(SdkContext.getInstance().isReady());
    }
}
