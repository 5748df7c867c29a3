/*
 * Starts the manipulator, sends four UDP answers to its receive port on loopback, and pumps the
 * main looper until two modules are reported. It checks that a repeated MAC and a three-field
 * answer produce no report. Reports arrive through the callback, which collects them in order.
 */
package com.mivaro.deviceconfignetwork.configuremode.fastprovision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Modules answer on UDP 49999 with "smart_config MAC PID TYPE"; each MAC is reported once, and
 * answers of another shape are ignored.
 */
@RunWith(RobolectricTestRunner.class)
public class FastProvisionManipulatorTest {
    @Test
    public void eachAnsweringModuleIsReportedOnce() throws Exception {
        final List<FastProvisionModuleInfo> found = new ArrayList<>();
        FastProvisionManipulator manipulator = new FastProvisionManipulator();
        manipulator.startConnection(RuntimeEnvironment.getApplication(), "home", "secret", new FastProvisionCallback() {
            @Override
            public void onConnectSuccess(FastProvisionModuleInfo moduleInfo) {
                found.add(moduleInfo);
            }

            @Override
            public void onConnectError(String errorCode) {
            }
        });
        // The first two answers share a MAC, the third has only two fields after the prefix, and
        // the fourth is a second valid module, so two reports are expected.
        String[] answers = {"smart_config a0b1c2d3e4f5 p100 7", "smart_config a0b1c2d3e4f5 p100 7",
                "smart_config 112233445566 onlytwo", "smart_config 665544332211 p200 9"};
        try (DatagramSocket module = new DatagramSocket()) {
            for (String a : answers) {
                byte[] data = a.getBytes(StandardCharsets.US_ASCII);
                module.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(),
                        FastProvisionManipulator.PORT_RECEIVE_SMART_CONFIG));
            }
        }
        // Polls for up to 20 s, idling the main looper every 50 ms so callbacks delivered through
        // it reach found.
        long end = System.currentTimeMillis() + 20000;
        while (found.size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Waits a little longer after two reports, so a late extra report from the duplicate or
        // the short answer would still be counted and fail the size check.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        manipulator.stopFastProvision();
        assertEquals(2, found.size());
        assertEquals("a0b1c2d3e4f5", found.get(0).getMac());
        assertEquals("p100", found.get(0).getModelId());
        assertEquals("665544332211", found.get(1).getMac());
        assertTrue(found.get(1).getModelId().equals("p200"));
    }
}
