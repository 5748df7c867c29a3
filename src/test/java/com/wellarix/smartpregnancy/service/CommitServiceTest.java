/*
 * Saves two requests through ReCommited2ServerEngine into the recommitedCache preferences: a
 * sign-in, and a base-info commit for an unknown uid. It then starts CommitService against a local
 * CloudServer and polls until only one entry is left. That entry must be the refused request, with
 * one entry in recommitedCache_count. Last, it starts MonitorService and advances the main looper
 * two minutes to check the service has not stopped itself.
 */
package com.wellarix.smartpregnancy.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.standin.CloudServer;
import com.wellarix.smartpregnancy.constant.ConstantURL;
import com.wellarix.smartpregnancy.engine.ReCommited2ServerEngine;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Requests the pregnancy service did not take are sent again by CommitService; the monitor keeps running in front. */
@RunWith(RobolectricTestRunner.class)
public class CommitServiceTest {

    @Test
    public void resendsKeptRequestsAndKeepsOnlyTheRefusedOne() throws InterruptedException {
        // Points SmartHomeConfig at a freshly started CloudServer before any request is saved or
        // resent.
        SmartHomeConfig.setServer(CloudServer.start());
        Context app = RuntimeEnvironment.getApplication();
        List<NameValuePair> signIn = new ArrayList<>();
        signIn.add(new BasicNameValuePair("user_name", "13800000009"));
        signIn.add(new BasicNameValuePair("pass_word", "pw"));
        ReCommited2ServerEngine.saveBeCommitedInfo(ConstantURL.userLogin, signIn, app);
        // Waits 2 ms between the two saves; the check below expects two separate entries.
        Thread.sleep(2);
        List<NameValuePair> unknown = new ArrayList<>();
        unknown.add(new BasicNameValuePair("uid", "nobody"));
        ReCommited2ServerEngine.saveBeCommitedInfo(ConstantURL.userBaseInfoCommitRequest, unknown, app);
        SharedPreferences kept = app.getSharedPreferences("recommitedCache", Context.MODE_PRIVATE);
        assertEquals(2, kept.getAll().size());

        CommitService service = Robolectric.buildService(CommitService.class).create().get();
        // Calls onStartCommand directly with startId 1; the loop below waits for the result
        // instead of expecting it when the call returns.
        service.onStartCommand(new Intent(), 0, 1);
        // Polls every 20 ms for up to 20 s; on timeout the loop just ends, and the next assertion
        // reports the actual count.
        for (long end = System.currentTimeMillis() + 20000; kept.getAll().size() != 1 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertEquals(1, kept.getAll().size());
        // The remaining value holds the "nobody" uid, so the sign-in entry is the one removed.
        assertTrue(kept.getAll().values().iterator().next().toString().contains("nobody"));
        assertEquals(1, app.getSharedPreferences("recommitedCache_count", Context.MODE_PRIVATE).getAll().size());

        MonitorService monitor = Robolectric.buildService(MonitorService.class).create().get();
        monitor.onStartCommand(new Intent(), 0, 1);
        // Runs everything MonitorService posted to the main looper within two minutes of scheduled
        // time before the stop check.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.MINUTES);
        // False means the service did not call stopSelf.
        assertFalse(shadowOf(monitor).isStoppedBySelf());
    }
}
