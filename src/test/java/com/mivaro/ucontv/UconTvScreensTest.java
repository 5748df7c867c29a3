/*
 * Drives the TV remote panel and the TV search screen under Robolectric, moving the paused main
 * looper forward by fixed seconds so their search timers can run out. Found TVs are injected by
 * calling devicecallBack on the TvnetControl instance that UconTvNetControlApi keeps in its static
 * mClientHelper field, the path the native side reports through. For that reason library() is only
 * called after a screen has been set up, since the screens are what start the library.
 */
package com.mivaro.ucontv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dalrator.remote.tvnet.api.UconTvNetControlApi;
import com.mivaro.smarthome.MyBaseActivity;
import com.qq.beamzhang.jni.TvnetControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/** The TV remote: no TV answering the search brings the retry; a TV the network library reports is listed once and stops the search. */
@RunWith(RobolectricTestRunner.class)
public class UconTvScreensTest {

    @Before
    public void launched() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
    }

    /** The TV network library the screens started: the native side reports found TVs through it. */
    private static TvnetControl library() throws Exception {
        // f.get(null) works because mClientHelper is static, so no instance of UconTvNetControlApi
        // is needed.
        Field f = UconTvNetControlApi.class.getDeclaredField("mClientHelper");
        f.setAccessible(true);
        return (TvnetControl) f.get(null);
    }

    private static void after(int seconds) {
        // Runs every main-looper task that falls due within this many seconds of simulated time,
        // with no waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void remoteRetriesWhenNoTvAnswersAndStopsSearchingOnceItsTvIsFound() throws Exception {
        UconControlPanelActivity panel = Robolectric.buildActivity(UconControlPanelActivity.class,
                new Intent().putExtra("mac_id", "aabbcc001122").putExtra("mc_name", "客厅电视")).setup().get();
        View retry = panel.findViewById(com.mivaro.smarthome.R.id.find_ll);
        // Thirteen simulated seconds with no TV reported are enough for the panel to give up and
        // show the retry row.
        after(13);
        assertEquals(View.VISIBLE, retry.getVisibility());

        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        // A TV reported during the restarted search stops it, so after another 13 seconds the
        // retry row is still hidden.
        library().devicecallBack("AA:BB:CC:00:11:22", "客厅电视", "127.0.0.1");
        after(13);
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void aFoundTvIsListedOnceAndTappingItStartsBinding() throws Exception {
        UconTvSearchActivity search = Robolectric.buildActivity(UconTvSearchActivity.class,
                new Intent().putExtra("modelId", "M1")).setup().get();
        // Two seconds pass first, so the report arrives while the search is under way.
        after(2);
        library().devicecallBack("AA:BB:CC:00:11:33", "卧室电视", "127.0.0.1");
        // The same MAC is reported twice and must still give only one row.
        library().devicecallBack("AA:BB:CC:00:11:33", "卧室电视", "127.0.0.1");
        View tv = null;
        int rows = 0;
        // Results go into fourteen slots, num_01 to num_14, which are looked up by name at
        // runtime. Each slot's children are counted, and the first child of a non-empty slot is
        // kept so it can be tapped.
        for (int i = 1; i <= 14; i++) {
            ViewGroup slot = search.findViewById(search.getResources().getIdentifier(String.format("num_%02d", i), "id", search.getPackageName()));
            rows += slot.getChildCount();
            if (slot.getChildCount() > 0) tv = slot.getChildAt(0);
        }
        assertEquals(1, rows);
        tv.performClick();
        android.app.Dialog binding = ShadowDialog.getLatestDialog();
        assertTrue(binding.isShowing());
        // The loop sleeps in real time and drains the main looper between sleeps, so an answer
        // arriving from outside the looper can close the dialog; it gives up after 20 seconds.
        for (long end = System.currentTimeMillis() + 20000; binding.isShowing() && System.currentTimeMillis() < end; ) { // until the cloud's answer (no cloud here: a failure) closes it
            Thread.sleep(50);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        assertFalse(binding.isShowing());
    }
}
