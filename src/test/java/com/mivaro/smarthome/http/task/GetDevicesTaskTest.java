/*
 * Feeds GetDevicesTask an answer with code 1019 and waits through SignedIn.await for its listener
 * to collect a result. The test passes when exactly one non-null result arrives and its data text
 * contains a "devices" key.
 */
package com.mivaro.smarthome.http.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.start.SignedIn;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetDevicesTaskTest {

    @Test
    public void anInvalidKeyAnswerGetsANewKeyAndAsksForTheListAgain() throws Exception {
        // The nanoTime suffix gives each run a different user name.
        SignedIn.user("devlist-" + System.nanoTime());
        List<SuningNetResult> results = new ArrayList<>();
        GetDevicesTask task = new GetDevicesTask();
        task.setHeadersTypeAndParamBody(1, "");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> t, SuningNetResult result) {
                if (result != null) {
                    results.add(result);
                }
            }
        });
        task.onNetResponse(new JSONObject("{\"code\":\"1019\",\"desc\":\"key invalid\"}")); // the cloud's answer to an old key
        SignedIn.await(() -> !results.isEmpty());
        assertEquals(1, results.size());
        // The data goes through String.valueOf, so null data becomes the text "null", fails the
        // contains check and is printed as the message.
        assertTrue(String.valueOf(results.get(0).getData()), String.valueOf(results.get(0).getData()).contains("\"devices\""));
    }
}
