/*
 * Builds CheckOnLineIntentService with Robolectric and calls onHandleIntent directly on it. The
 * static ApplicationUtils.mLastAutoLoginTime is reset to 0 first, so no value carried over from
 * another test can make the check pass.
 */
package com.mivaro.smarthome.controler.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sign-in check service: a sign-in that succeeded records its time; an intent without its parameter does nothing. */
@RunWith(RobolectricTestRunner.class)
public class CheckOnLineIntentServiceTest {

    @Test
    public void successfulSignInRecordsItsTime() {
        CheckOnLineIntentService service = Robolectric.buildIntentService(CheckOnLineIntentService.class).create().get();
        ApplicationUtils.mLastAutoLoginTime = 0;
        // An intent without the PARAM_KYE extra leaves the time at 0.
        service.onHandleIntent(new Intent(RuntimeEnvironment.getApplication(), CheckOnLineIntentService.class));
        assertEquals(0, ApplicationUtils.mLastAutoLoginTime);
        // With LOGON_SUCCESS under that key, a positive time is stored.
        service.onHandleIntent(new Intent().putExtra(CheckOnLineIntentService.PARAM_KYE, CheckOnLineIntentService.LOGON_SUCCESS));
        assertTrue(ApplicationUtils.mLastAutoLoginTime > 0);
    }
}
