/*
 * Gives RemoteDataResponseHandler, built with the application, a main-looper Handler and what
 * 1003, a reply whose plugin has an empty versionNum, and expects one message with arg1 10032.
 * Unlike the device package's handler test, ret is a number here and the body goes through
 * onSuccess as a string.
 */
package com.mivaro.smarthome.controler.remote;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RemoteDataResponseHandlerTest {

    @Test
    public void aPluginWithoutAVersionNumberIsReportedAsABadReply() {
        List<Integer> reported = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reported.add(msg.arg1);
            }
        };
        new RemoteDataResponseHandler(RuntimeEnvironment.getApplication(), handler, 1003).onSuccess(200, null,
                "{\"ret\":0,\"data\":{\"versionNum\":\"\",\"modelId\":\"0099000100010000\",\"downloadUrl\":\"http://127.0.0.1/p.zip\"}}");
        // Runs any message posted to the main looper before the list is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(10032), reported);
    }
}
