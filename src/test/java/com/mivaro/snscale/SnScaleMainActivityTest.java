/*
 * Tests the scale main screen in two ways. Its "more" icon opens a popup of four rows, and
 * choosing the last row closes the popup and opens a dialog. A second test drives a whole
 * Bluetooth pairing through Robolectric shadows. A faked scan result makes the screen open a first
 * GATT link, and marking that link connected completes pairing. A second link then gets a service
 * with an indicating characteristic, and two weight frames are pushed to it, one stamped in the
 * past and one an hour ahead. Once the screen and the data service are stopped, the unclaimed-data
 * screen for the same mac must count one weighing.
 */
package com.mivaro.snscale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calrovia.ble.LsBleManager;
import com.calrovia.ble.protocol.BleUuids;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.standin.CloudServer;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Created only (see SnBaseActivityTest). The scale's main screen: its "more" menu lists the four device actions, delete asks first; a CalroVia scale pairs and syncs. */
@RunWith(RobolectricTestRunner.class)
public class SnScaleMainActivityTest {

    @Before
    public void setUp() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        // the launcher marks the app started; the base screen reloads the app otherwise
        com.mivaro.smarthome.MyBaseActivity.APP_STATUS = com.mivaro.smarthome.MyBaseActivity.APP_STATUS_NORMAL;
        // The toast helper is initialised here, together with the context and the router, before
        // any screen is built.
        com.mivaro.smarthome.utils.TipToast.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void moreMenuListsTheDeviceActionsAndDeleteAsksFirst() {
        Intent intent = new Intent().putExtra("mac_id", "AA:BB:CC:DD:EE:FF")
                .putExtra("device_category", "0033003600020000").putExtra("mc_name", "体脂秤");
        // create() alone inflates the layout, so the menu icon can be clicked without starting the
        // screen.
        SnScaleMainActivity a = Robolectric.buildActivity(SnScaleMainActivity.class, intent).create().get();
        a.findViewById(R.id.more_iv).performClick();
        // Robolectric records the latest popup shown by the application, which is the one this
        // click opened.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(pop);
        ViewGroup rows = (ViewGroup) pop.getContentView();
        assertEquals(4, rows.getChildCount());
        assertEquals("修改名称", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("删除设备", ((TextView) rows.getChildAt(3)).getText().toString());

        // Clicking the fourth row must both dismiss the popup and leave a confirmation dialog
        // behind; the next two lines check each.
        rows.getChildAt(3).performClick();
        assertFalse(pop.isShowing());
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Polls the condition for up to 20 seconds, sleeping 20 ms and draining the main looper
     * between checks. It then asserts the condition, so a timeout fails the test instead of
     * returning quietly.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Builds one 17-byte frame for the weight characteristic. Only bytes 5 to 8 change between
     * calls, holding utc least significant byte first, so two frames differ only in their time.
     */
    private static byte[] a3Weight(long utc) {
        // 65.40 kg at utc, resistances 480 and 500 ohm (flag 0x04), no body composition following
        return new byte[] {0x04, (byte) 0x8C, 0x19, 0x00, (byte) 0xFE, (byte) utc, (byte) (utc >> 8), (byte) (utc >> 16),
                (byte) (utc >> 24), (byte) 0xE0, 0x01, 0x00, 0x00, (byte) 0xF4, 0x01, 0x00, 0x00};
    }

    @Test
    public void theCalroviaScalePairsThenItsStoredWeighingReachesTheUnclaimedList() throws InterruptedException {
        SmartHomeConfig.setServer(CloudServer.start());
        // The pairing manager is a singleton, so any pairing an earlier test left open is
        // cancelled before this one starts its own.
        LsBleManager.getInstance().cancelDevicePairing(null); // the manager is free, whatever ran before
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter is switched on and the package manager reports LE support, so the screen
        // finds Bluetooth on and usable when it is created.
        shadowOf(adapter).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        String mac = "C8:FD:19:00:00:0A";
        SnScaleMainActivity a = Robolectric.buildActivity(SnScaleMainActivity.class, new Intent().putExtra("mac_id", mac)
                .putExtra("device_category", "0033003600010000").putExtra("mc_name", "体脂秤")).create().get();
        ShadowLooper.idleMainLooper();

        // the scale advertises; the screen pairs with it (device id, then the confirm)
        BluetoothDevice scale = adapter.getRemoteDevice(mac);
        // Every scan callback the screen registered receives the scale's advertisement at -50 dBm,
        // standing for the scale being nearby.
        for (ScanCallback found : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            found.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(scale, null, -50, 0L));
        }
        // Advancing the looper by one second lets any delayed work queued after the scan result
        // run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        List<BluetoothGatt> links = shadowOf(scale).getBluetoothGatts();
        // At this point there is exactly one link, the pairing connection.
        assertEquals(1, links.size());
        // Marking the first link connected lets the pairing exchange run on it.
        shadowOf(links.get(0)).notifyConnection(mac);
        ShadowLooper.idleMainLooper();
        // paired: the data service links the scale a second later
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A second GATT object on the same device shows that the data service opened its own link.
        assertEquals(2, links.size());
        BluetoothGatt gatt = links.get(1);
        // The service and its characteristic are built with the library's own UUID constants, so
        // discovery and notification on the new link find what the library looks for.
        BluetoothGattService service = new BluetoothGattService(BleUuids.fatScaleService, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic weight = new BluetoothGattCharacteristic(BleUuids.vendorCharacteristic8a24,
                BluetoothGattCharacteristic.PROPERTY_INDICATE, BluetoothGattCharacteristic.PERMISSION_READ);
        service.addCharacteristic(weight);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(weight);
        // The connection is announced only after the service has been made discoverable, so a
        // discovery started on connect can see it.
        shadowOf(gatt).notifyConnection(mac);
        ShadowLooper.idleMainLooper();

        // a weighing kept from before the link is history; it is uploaded when a live one comes
        weight.setValue(a3Weight(1700000000L));
        // Calling the GATT callback directly injects the frame as if the scale had sent an
        // indication.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, weight);
        // Stamped one hour past the current time in seconds, so this frame lies after the link,
        // while the earlier frame at 1700000000 lies well before it.
        weight.setValue(a3Weight(System.currentTimeMillis() / 1000 + 3600));
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, weight);
        ShadowLooper.idleMainLooper();
        // Finishing the screen and stopping the receive service leaves no link or listener from
        // this test behind for later ones.
        a.finish();
        LsBleManager.getInstance().stopDataReceiveService();

        DataClaimActivity claim = Robolectric.buildActivity(DataClaimActivity.class, new Intent().putExtra("mac_id", mac)
                .putExtra("device_category", "0033003600010000")).setup().get();
        // A count of one in the title shows that exactly one weighing reached the cloud as
        // unclaimed.
        waitFor(() -> ((TextView) claim.findViewById(R.id.tv_text)).getText().toString().equals("待认领的体重数据(1)"));
    }
}
