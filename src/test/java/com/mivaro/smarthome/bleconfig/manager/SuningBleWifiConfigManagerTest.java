/*
 * Runs SuningBleWifiConfigManager against Robolectric's Bluetooth shadows while the test plays the
 * module's side: the listener records every state, and on states where the module would reply it
 * injects a framed notification. configure grants location, enables GPS, BLE and the adapter,
 * starts the configuration, then builds the GATT service the manager needs, announces the
 * connection and advances the looper until a success or fail event arrives or 20 seconds pass.
 * Each test compares the whole event list.
 */
package com.mivaro.smarthome.bleconfig.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;

import com.mivaro.smarthome.bleconfig.bean.DeviceInfo;
import com.mivaro.smarthome.bleconfig.constants.SuningBleConfigState;
import com.mivaro.smarthome.bleconfig.constants.SuningBleLinkError;
import com.mivaro.smarthome.bleconfig.listener.ISuningBleWifiConfigListener;
import com.mivaro.smarthome.bleconfig.util.BleLinkXXTea;
import com.mivaro.smarthome.utils.encrypt.Base64;
import com.mivaro.snblemodule.SnBleManager;
import com.mivaro.snblemodule.bean.BleDevice;
import com.mivaro.snblemodule.bean.BleScanRuleConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Bluetooth configuration: a module stand-in (Robolectric's GATT) answers each step of the
 * exchange (version, router credentials, its Wi-Fi status and identity, framed and XXTEA-encrypted);
 * the manager reports the module that joined, or why it could not (a wrong Wi-Fi password).
 */
@RunWith(RobolectricTestRunner.class)
public class SuningBleWifiConfigManagerTest {
    private static final String MAC = "11:22:33:44:55:66";
    /**
     * Every state name plus the final success or fail line, in arrival order; the tests compare it
     * whole and finished() reads its last entry.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Both are set in configure once the manager has opened its GATT; answer needs them, so
     * replies work only for states reached after the connection is announced.
     */
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic notify;

    /**
     * Destroying the SnBleManager singleton after each test keeps one test's initialisation and
     * connection from carrying into the next.
     */
    @After
    public void tearDown() {
        SnBleManager.getInstance().destroy();
    }

    /**
     * Wraps the JSON as four header bytes, the third being the body length, then the body, then CR
     * LF; a 12-byte body gives an 18-byte frame with 12 at index 2, the body at 4 to 15 and CR LF
     * at 16 and 17. The length takes one byte, so only its low eight bits are kept.
     */
    private static byte[] frame(String json) {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[body.length + 6];
        out[0] = 0x09;
        out[1] = 0x06;
        out[2] = (byte) body.length;
        out[3] = 0x01;
        System.arraycopy(body, 0, out, 4, body.length);
        out[out.length - 2] = 0x0D;
        out[out.length - 1] = 0x0A;
        return out;
    }

    /**
     * XXTEA-encrypts the JSON with the shared key, Base64-encodes it and wraps it as field d of an
     * outer JSON with VER 1, the form the status and identity replies take.
     */
    private static String sealed(String json) {
        return "{\"VER\":\"1\",\"d\":\"" + Base64.encode(BleLinkXXTea.encrypt(json, BleLinkXXTea.XXTEA_KEY)) + "\"}";
    }

    private void answer(String json) {
        notify.setValue(frame(json));
        // Calls the manager's registered GATT callback directly, as if the module had notified
        // this framed value.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify, notify.getValue());
    }

    private void configure(final String... wifiStatus) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The SnBleManager singleton is initialised, with autoconnect off, before the
        // configuration manager is started.
        SnBleManager.getInstance().initSnBle(app);
        SnBleManager.getInstance().initScanRule(new BleScanRuleConfig.Builder().setAutoConnect(false).build());

        android.bluetooth.BluetoothDevice module = ShadowBluetoothDevice.newInstance(MAC);
        BleDevice device = new BleDevice(module);
        SuningBleWifiConfigManager manager = new SuningBleWifiConfigManager(app, 5000);
        manager.startBleWifiConfig(device, "home", "secret", new ISuningBleWifiConfigListener() {
            @Override
            public void onStateChanged(SuningBleConfigState state) {
                events.add(state.name());
                // The module answers each step once the manager has reached it.
                switch (state) {
                    case QUERYING_WIFI_CONFIG_PROTOCOL_VERSION:
                    case WIFI_SSID_PWD_CONFIGURING:
                        answer("{\"code\":\"0\"}");
                        break;
                    // Every frame given to configure is sealed and sent in order inside this one
                    // state callback; the success case sends status then identity, the failure
                    // case only status.
                    case DEVICE_CONNECTING_TO_TARGET_WIFI:
                        // The module reports whether it joined, then (once joined) who it is.
                        for (String frame : wifiStatus) {
                            answer(sealed(frame));
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onReceiveMessage(String message) {
            }

            @Override
            public void onSuccess(BleDevice bleDevice, DeviceInfo info) {
                events.add("success " + info.getMac() + " " + info.getDeviceId() + " " + info.getModelId());
            }

            @Override
            public void onFail(SuningBleLinkError error) {
                events.add("fail " + error.name());
            }
        });

        // Idling lets the manager start connecting, so the shadow device has a GATT to fetch at
        // index 0.
        shadowOf(Looper.getMainLooper()).idle();
        gatt = shadowOf(module).getBluetoothGatts().get(0);
        // The service and its notify and write characteristics are added after the GATT exists and
        // the connection is announced last, so discovery can find them and notification can be
        // enabled on the notify characteristic before the first state arrives.
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("00005300-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = new BluetoothGattCharacteristic(UUID.fromString("00005301-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(UUID.fromString("00005302-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(notify);
        service.addCharacteristic(write);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        shadowOf(gatt).notifyConnection(MAC);

        // Each round advances the looper clock by 50 ms and sleeps 10 ms of real time, so both
        // posted delays and work from other threads proceed; the loop stops at the first success
        // or fail event, after 20 seconds, or on interrupt, leaving events as they are for the
        // assertion.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && !finished()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * True once the last recorded event starts with success or fail; an empty list is not
     * finished.
     */
    private boolean finished() {
        if (events.isEmpty()) {
            return false;
        }
        String last = events.get(events.size() - 1);
        return last.startsWith("success") || last.startsWith("fail");
    }

    @Test
    public void moduleJoinsTheWifiAndIsReported() {
        // With these two frames the manager goes on to FINDING_TARGET_DEVICE and reports the mac,
        // uuid and model taken from the second frame.
        configure("{\"S\":\"1\"}", "{\"mac\":\"AABBCCDDEEFF\",\"uuid\":\"u1\",\"model\":\"m1\"}");
        assertEquals(List.of("QUERYING_WIFI_CONFIG_PROTOCOL_VERSION", "WIFI_SSID_PWD_CONFIGURING",
                "DEVICE_CONNECTING_TO_TARGET_WIFI", "FINDING_TARGET_DEVICE", "success AABBCCDDEEFF u1 m1"), events);
    }

    @Test
    public void wrongWifiPasswordIsReported() {
        // A single status frame carrying S 202 and a reason ends the run in
        // LAN_TARGET_SSID_PASSWORD_ERROR without reaching FINDING_TARGET_DEVICE.
        configure("{\"reason\":\"500\",\"S\":\"202\"}");
        assertEquals(List.of("QUERYING_WIFI_CONFIG_PROTOCOL_VERSION", "WIFI_SSID_PWD_CONFIGURING",
                "DEVICE_CONNECTING_TO_TARGET_WIFI", "fail LAN_TARGET_SSID_PASSWORD_ERROR"), events);
    }
}
