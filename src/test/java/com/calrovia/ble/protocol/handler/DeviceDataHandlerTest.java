/*
 * Drives DeviceDataHandler.onDataReceived with one notification value at a time and collects what
 * it passes to DataListener.onResult. Each case sets a device type and protocol on an
 * LsDeviceInfo, so the handler's choice of parser depends on those fields and on the
 * characteristic UUID the value came from. The device id set on the LsDeviceInfo is carried into
 * the WeightData_A2 result.
 */
package com.calrovia.ble.protocol.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.WeightData_A2;
import com.calrovia.ble.protocol.BleUuids;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The SDK's reading handler: which characteristic of which device kind gives a reading, parsed by DataParser. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDataHandlerTest {

    /**
     * Four timestamp bytes placed after the weight in both packets. No test checks the time they
     * give.
     */
    private static final byte[] UTC = {0x00, (byte) 0xF1, 0x53, 0x65};

    /**
     * Builds a fresh device and handler on each call, so nothing from an earlier packet is left in
     * the handler. The returned list holds every result in delivery order and is empty when the
     * handler produces none.
     */
    private static List<Object> feed(String type, String protocol, java.util.UUID uuid, byte[] data) {
        LsDeviceInfo device = new LsDeviceInfo();
        device.setMacAddress("C8:FD:19:00:00:0A");
        device.setDeviceType(type);
        device.setProtocolType(protocol);
        device.setDeviceId("dev-1");
        final List<Object> got = new ArrayList<>();
        new DeviceDataHandler(device, new DataListener() {
            @Override
            public void onResult(String deviceId, Object result) {
                got.add(result);
            }
        }).onDataReceived(data, uuid);
        return got;
    }

    @Test
    public void aWeightScalesReadingWithoutBodyCompositionComesAtOnce() {
        // 150.0 lb (flag 0x01) of user 2 (flag 0x02)
        byte[] data = {0x03, (byte) 0xDC, 0x05, 0x00, (byte) 0xFF, UTC[0], UTC[1], UTC[2], UTC[3], 0x02};
        // The bytes 0xDC, 0x05, 0x00 are a little-endian 24-bit mantissa 0x0005DC = 1500, and 0xFF
        // is an exponent of -1, giving 150.0. The final 0x02 is the user number.
        List<Object> got = feed("01", null, BleUuids.vendorCharacteristic8a21, data);
        assertEquals(1, got.size());
        WeightData_A2 w = (WeightData_A2) got.get(0);
        assertEquals(150.0, w.getWeight(), 0.001);
        assertEquals("lb", w.unit);
        assertEquals(2, w.getUserNo());
        assertEquals("dev-1", w.deviceId);
        assertFalse(w.getHasAppendMeasurement());
    }

    @Test
    public void aGenericFatScaleSendsWeightAndBodyCompositionInOnePacket() {
        // Here the weight is 0x00198C = 6540 with exponent 0xFE = -2, so 65.40. After the
        // timestamp come 16-bit SFLOAT pairs: the first, 0xF0E1, is 225 × 10^-1 = 22.5, and the
        // fourth, 0xF01D, is 29 × 10^-1 = 2.9.
        byte[] data = {0x00, (byte) 0x8C, 0x19, 0x00, (byte) 0xFE, UTC[0], UTC[1], UTC[2], UTC[3],
                (byte) 0xE1, (byte) 0xF0, 0x26, (byte) 0xF2, (byte) 0x90, (byte) 0xF1, 0x1D, (byte) 0xF0, (byte) 0xAA, 0x05};
        // With type 02 and protocol GENERIC_FAT, characteristic 8a21 carries the body composition
        // as well, so one call yields a single result holding both.
        List<Object> got = feed("02", "GENERIC_FAT", BleUuids.vendorCharacteristic8a21, data);
        WeightData_A2 w = (WeightData_A2) got.get(0);
        assertEquals(65.4, w.getWeight(), 0.001);
        assertEquals(22.5f, w.getBodyFatRatio(), 0.001f);
        assertEquals(2.9f, w.getBoneDensity(), 0.001f);
        // the same packet on the body-composition characteristic is no reading for this protocol
        assertEquals(0, feed("02", "GENERIC_FAT", BleUuids.vendorCharacteristic8a22, data).size());
    }
}
