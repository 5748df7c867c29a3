/*
 * Runs SnPuretownLockSDK through a bond and then a session with LockStandIn at LockStandIn.MAC.
 * Calling initPuretownSDK(true, ...) with a GetMasterKeyCallBack, then getMasterKey, yields the
 * key. A second initPuretownSDK(false, ...) given that key, followed by connect, opens the session
 * in which quickUnlock and setAgingPassword return result maps. waitFor keeps the main looper
 * turning while the test waits for callbacks, and onWorker runs the blocking calls on a separate
 * thread.
 */
package com.dralefen.btlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dralefen.btlock.callback.GetMasterKeyCallBack;
import com.dralefen.btlock.callback.InitPuretownCallBack;
import com.mivaro.smarthome.start.BluetoothStandIns;
import com.mivaro.smarthome.start.LockStandIn;
import com.mivaro.smarthome.start.StartEnvironment;
import com.mivaro.snblemodule.SnBleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The lock SDK against the door lock near the phone: bonding hands out the master key, which then opens a session for unlocking and passwords. */
@RunWith(RobolectricTestRunner.class)
public class LockBluetoothSdkTest {

    @Test
    public void bondedLockUnlocksAndRefusesAnEmptyPassword() throws Exception {
        StartEnvironment.bluetoothOn();
        SnBleManager.getInstance().initSnBle(RuntimeEnvironment.getApplication());
        BluetoothStandIns.begin();
        LockStandIn.begin();
        SnPuretownLockSDK sdk = SnPuretownLockSDK.getInstance();
        // One-element arrays let the anonymous callbacks hand results back to the test, with null
        // meaning no answer yet. A failure stores an empty string, which ends the wait and makes
        // the length check below fail.
        String[] key = new String[1];
        sdk.initPuretownSDK(true, new GetMasterKeyCallBack() {
            @Override
            public void onGetMasterKeySuccess(String masterKey) {
                key[0] = masterKey;
            }

            @Override
            public void onGetMasterKeyFail(boolean state) {
                key[0] = "";
            }
        }, null, null);
        sdk.getMasterKey(LockStandIn.MAC);
        waitFor(() -> key[0] != null);
        assertEquals(16, key[0].length());

        boolean[] connected = new boolean[1];
        // This time the bind flag is false, no master-key callback is given and the key from the
        // bond is passed last. Of the callbacks, only onConnectSuccess is acted on.
        sdk.initPuretownSDK(false, null, new InitPuretownCallBack() {
            @Override public void onStartConnect() { }
            @Override public void onConnectSuccess(boolean isAdmin) { connected[0] = true; }
            @Override public void onConnectFail() { }
            @Override public void onBindMode() { }
            @Override public void onLocked() { }
            @Override public void onAdminMode() { }
            @Override public void onDisConnected() { }
        }, key[0]);
        sdk.connect(LockStandIn.MAC);
        waitFor(() -> connected[0]);
        assertTrue(sdk.isLockConnected());

        // quickUnlock's map reports SUCCESS under status. setAgingPassword with every text
        // argument empty returns its error under message rather than throwing.
        assertEquals("SUCCESS", onWorker(() -> sdk.quickUnlock(0, 1)).get("status"));
        assertEquals("ERROR:Parameter error", onWorker(() -> sdk.setAgingPassword(0, "", "", "", "", "")).get("message"));
        // With all five text arguments filled in, the lock reports the new entry as agingId 1.
        Map<String, String> added = onWorker(() -> sdk.setAgingPassword(0, "202612160800", "202612170800", "GMT+08:00", "0000000", "135790"));
        assertEquals("1", added.get("agingId"));
        sdk.breakallop(LockStandIn.MAC);
    }

    /** The SDK's calls wait for the lock's answer: they run on a worker, as the app's service runs them, while the main thread turns. */
    private static <T> T onWorker(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        // The test polls isDone while waitFor idles the main looper, rather than blocking on get
        // straight away. If waitFor gives up first, get() blocks until the call ends. An exception
        // thrown by the call comes out wrapped in ExecutionException.
        waitFor(task::isDone);
        return task.get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 400 rounds; each advances the main looper's clock by 50 ms and sleeps 20 ms
        // for the other threads, so at most about 20 s of looper time. When time runs out it
        // returns quietly and leaves the caller's assertion to fail.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
