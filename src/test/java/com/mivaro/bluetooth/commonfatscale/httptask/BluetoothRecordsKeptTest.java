/*
 * Runs the app's network tasks end to end. run attaches a result listener, executes the task,
 * waits through SignedIn.await until a result arrives, requires success, and parses the answer
 * text as JSON. The first test reports two readings for one device, lists them, deletes the newest
 * by its id and lists again. The second adds a scale member, finds its ownerId through the
 * latest-data query and deletes it; each test signs in under its own user name first.
 */
package com.mivaro.bluetooth.commonfatscale.httptask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.start.SignedIn;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The Bluetooth devices' readings are kept per device, listed newest first and deleted one by one; a scale's member is deleted. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothRecordsKeptTest {

    /** The task's answer text, once it comes. */
    private static JSONObject run(SuningNetTask<?> task) throws InterruptedException, org.json.JSONException {
        // A one-element array lets the anonymous listener store the result, because a captured
        // local must be effectively final.
        SuningNetResult[] got = new SuningNetResult[1];
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> t, SuningNetResult result) {
                got[0] = result;
            }
        });
        task.execute();
        // Waits until the listener has stored a result.
        SignedIn.await(() -> got[0] != null);
        assertTrue(got[0].isSuccess());
        // The result data is cast to String, so every task run here must deliver its answer as
        // text.
        return new JSONObject((String) got[0].getData());
    }

    @Test
    public void readingsAreListedNewestFirstAndDeleted() throws Exception {
        SignedIn.user("records-user");
        ReportStatusTask report = new ReportStatusTask();
        // Header type 2 with a JSON body holding two readings of one device, the second reported a
        // day after the first.
        report.setHeadersTypeAndParamBody(2, "{\"data\":[{\"mcId\":\"OX-30\",\"data1\":\"97\",\"data2\":\"70\",\"reportTimeStr\":\"2026-12-01 08:00:00\"},"
                + "{\"mcId\":\"OX-30\",\"data1\":\"95\",\"data2\":\"75\",\"reportTimeStr\":\"2026-12-02 08:00:00\"}]}");
        assertEquals("0", run(report).getString("code"));
        QueryStatusHistoryTask query = new QueryStatusHistoryTask();
        query.setHeadersTypeAndParamBody(2, "{\"mcId\":\"OX-30\",\"size\":\"5\"}");
        JSONArray listed = run(query).getJSONArray("data");
        // The newest reading, with data1 95, comes first.
        assertEquals("95", listed.getJSONObject(0).getString("data1"));
        DelStatusRecordTask delete = new DelStatusRecordTask();
        // The record is deleted by the device id together with the id the listing returned.
        delete.setMacAndRecordId("OX-30", listed.getJSONObject(0).getString("id"));
        assertEquals("0", run(delete).getString("code"));
        // A new task is built for the second query instead of running the first one again.
        query = new QueryStatusHistoryTask();
        query.setHeadersTypeAndParamBody(2, "{\"mcId\":\"OX-30\",\"size\":\"5\"}");
        listed = run(query).getJSONArray("data");
        // Only the older reading, with data1 97, remains.
        assertEquals(1, listed.length());
        assertEquals("97", listed.getJSONObject(0).getString("data1"));
    }

    @Test
    public void scaleMemberIsDeleted() throws Exception {
        SignedIn.user("scale-member-user");
        AddMeaSureUserTask add = new AddMeaSureUserTask();
        List<NameValuePair> member = new ArrayList<>();
        member.add(new BasicNameValuePair("serialId", "SC-30"));
        member.add(new BasicNameValuePair("nickName", "Ann"));
        add.setNameValuePair(member);
        // The member tasks report their outcome under ret rather than code.
        assertEquals("0", run(add).getString("ret"));
        QueryUserLatestDataTask latest = new QueryUserLatestDataTask();
        latest.setHeadersTypeAndParamBody(2, "{\"mcId\":\"SC-30\"}");
        // The ownerId is taken from the first entry of the latest-data answer and is given to
        // setDelSerialNum.
        String owner = run(latest).getJSONArray("data").getJSONObject(0).getString("ownerId");
        DeleteMeaSureUserTask delete = new DeleteMeaSureUserTask();
        delete.setDelSerialNum(owner);
        assertEquals("0", run(delete).getString("ret"));
        latest = new QueryUserLatestDataTask();
        latest.setHeadersTypeAndParamBody(2, "{\"mcId\":\"SC-30\"}");
        // After the delete the scale has no member left, so the list is empty.
        assertEquals(0, run(latest).getJSONArray("data").length());
    }
}
