/*
 * Feeds BindDeviceTask an answer whose code is 1020 and checks that its listener then gets exactly
 * one result: a success body with code "0" whose data carries the deviceId BK-1 the task was set
 * up with. The listener keeps every non-null result in a list, and SignedIn.await polls until that
 * list fills. The DeviceBindBaseManager singleton's bind start time and stored response are read
 * first and written back afterwards.
 */
package com.mivaro.smarthome.http.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindDeviceTaskTest {

    @Test
    public void anInvalidKeyAnswerGetsANewKeyAndSendsTheBindAgain() throws Exception {
        SignedIn.user("bind-" + System.nanoTime());
        DeviceBindBaseManager bind = DeviceBindBaseManager.getInstance();
        // Read before the task runs and written back before any assert, so even a failing assert
        // leaves the singleton's bind state as it was.
        long startTime = bind.getBindStartTime();
        String resJson = bind.getBindDeviceResJson();
        List<SuningNetResult> results = new ArrayList<>();
        BindDeviceTask task = new BindDeviceTask();
        task.setHeadersTypeAndParamBody(1, "{\"deviceId\":\"BK-1\",\"deviceName\":\"客厅灯\",\"modelId\":\"0099000100010000\"}");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> t, SuningNetResult result) {
                // Null results are dropped, so only a real answer can end the wait and count
                // toward the size check.
                if (result != null) {
                    results.add(result);
                }
            }
        });
        task.onNetResponse(new JSONObject("{\"code\":\"1020\",\"desc\":\"key invalid\"}")); // the cloud's answer to an old key
        SignedIn.await(() -> !results.isEmpty());
        bind.setBindStartTime(startTime);
        bind.setBindDeviceResJson(resJson);
        assertEquals(1, results.size());
        JSONObject answer = new JSONObject(String.valueOf(results.get(0).getData()));
        // The assert message is the whole answer, so a failure shows what came back.
        assertTrue(answer.toString(), "0".equals(answer.optString("code")) && "BK-1".equals(answer.getJSONObject("data").optString("deviceId")));
    }
}
