/*
 * Feeds HistoryDataManager one PedometerInfo announcing a total record count, then sleep packets,
 * and records each notification as state plus progress. Progress is the number of records received
 * over the announced total, as a percentage. Reaching the total ends the sync, and so does
 * silence, through a timeout posted on the main-looper handler. A new announcement restarts the
 * count. Devices with protocol A6 produce no notifications.
 */
package com.calrovia.ble.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.calrovia.ble.ReceiveDataCallback;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerInfo;
import com.calrovia.ble.bean.PedometerSleepData;
import com.calrovia.ble.bean.constant.DataSyncingState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** History sync of an A5 pedometer: announced total, progress per packet, timeout ends it. */
@RunWith(RobolectricTestRunner.class)
public class HistoryDataManagerTest {

    /**
     * Each entry is "STATE progress", for example "SYNCING 25".
     */
    private final List<String> notes = new ArrayList<>();
    private final ReceiveDataCallback callback = new ReceiveDataCallback() {
        @Override
        public void onHistoryDataNotify(String mac, DataSyncingState state, int progress) {
            notes.add(state + " " + progress);
        }
    };
    private HistoryDataManager manager;
    private LsDeviceInfo device;

    @Before
    public void setUp() {
        // The handler is on the main looper, so a timeout fires only when a test advances that
        // looper.
        manager = new HistoryDataManager(new Handler(Looper.getMainLooper()));
        device = new LsDeviceInfo();
        device.setMacAddress("AA:BB:CC:DD:EE:FF");
        device.setProtocolType("A5");
    }

    private PedometerSleepData sleep(int entries) {
        PedometerSleepData data = new PedometerSleepData();
        for (int i = 0; i < entries; i++) {
            // Only the number of entries matters; each one counts as one record.
            data.sleeps.add(i);
        }
        return data;
    }

    private PedometerInfo announce(int total) {
        PedometerInfo info = new PedometerInfo();
        info.setMeasurementDataSize(total);
        return info;
    }

    @Test
    public void progressRunsToEndWhenAllRecordsArrive() {
        manager.onHistoryData(device, announce(4), callback, null);
        manager.onHistoryData(device, sleep(1), callback, null);
        // With 1 record already in, 3 more make 4 of 4, which gives END 100 rather than another
        // SYNCING.
        manager.onHistoryData(device, sleep(3), callback, null);
        // This fifth record arrives after the end and gives no notification.
        manager.onHistoryData(device, sleep(1), callback, null);
        assertEquals(List.of("START 0", "SYNCING 25", "END 100"), notes);
        // Ending by count leaves no timeout pending.
        assertTrue(manager.timeouts.isEmpty());
    }

    @Test
    public void secondSyncCountsFromZero() {
        manager.onHistoryData(device, announce(2), callback, null);
        manager.onHistoryData(device, sleep(2), callback, null);
        manager.onHistoryData(device, announce(4), callback, null);
        // The new announcement reset the count, so 1 of 4 gives 25 and not (2 + 1) / 4 = 75.
        manager.onHistoryData(device, sleep(1), callback, null);
        assertEquals(List.of("START 0", "END 100", "START 0", "SYNCING 25"), notes);
    }

    @Test
    public void silenceEndsTheSync() {
        manager.onHistoryData(device, announce(10), callback, null);
        manager.onHistoryData(device, sleep(2), callback, null);
        // 2 of 10 gives 20. Moving the clock 2100 ms with no packet fires the timeout, which
        // reports END 100 even though only 20% arrived.
        ShadowLooper.idleMainLooper(2100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(List.of("START 0", "SYNCING 20", "END 100"), notes);
    }

    @Test
    public void otherProtocolsAreNotTracked() {
        device.setProtocolType("A6");
        manager.onHistoryData(device, announce(4), callback, null);
        // An A6 device gets no notification at all, not even START.
        assertTrue(notes.isEmpty());
    }
}
