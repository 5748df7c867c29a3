package com.branoro.iot.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Midea SDK's start: a start refused for a missing key leaves the SDK to be started again. */
@RunWith(RobolectricTestRunner.class)
public class MideaSDKTest {

    @Test
    public void aStartAfterOneWithAnEmptyKeyTakesTheKeys() {
        Context app = RuntimeEnvironment.getApplication();
        MideaSDK sdk = new MideaSDK();
        try {
            sdk.init(app, "", "key", "https://midea.example");
        } catch (IllegalArgumentException expected) {
        }

        sdk.init(app, "client", "key", "https://midea.example");
        assertEquals("client", sdk.getAppId());
        assertSame(app, sdk.getContext());
    }
}
