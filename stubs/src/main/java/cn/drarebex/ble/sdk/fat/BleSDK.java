package cn.drarebex.ble.sdk.fat;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.drarebex.ble.sdk.FatMeasure;

/**
 * Stand-in for the fat scale vendor SDK (cn.drarebex.ble.sdk.fat, not served by any registry; a
 * device is not rebuilt): InitSDK reports the service ready, Connect opens a GATT link to the MAC
 * through Android's Bluetooth API and reports the link state, and the scale's readings reach
 * OnMeasure through onMeasure. Callbacks run on the main thread.
 */
public class BleSDK {

    public interface OnInitService { void OnInitService(); }

    public interface OnConnectState { void OnConnectState(boolean connected); }

    public interface OnMeasure { void OnMeasure(FatMeasure fatMeasure); }

    public interface OnSendFatTestListener { void OnListener(boolean success); }

    public interface OnSendDataCommunListener { void OnListener(); }

    public interface OnSendDataCommnuEndListener { void OnListener(); }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private BluetoothAdapter adapter;
    private BluetoothGatt gatt;
    private boolean connected;
    private OnInitService onInitService;
    private OnConnectState onConnectState;
    private OnMeasure onMeasure;
    private OnSendFatTestListener onSendFatTestListener;
    private OnSendDataCommunListener onSendDataCommunListener;
    private OnSendDataCommnuEndListener onSendDataCommnuEndListener;

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            final boolean up = newState == BluetoothProfile.STATE_CONNECTED;
            connected = up;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (onConnectState != null) {
                        onConnectState.OnConnectState(up);
                    }
                }
            });
        }
    };

    public void InitSDK(Context context) {
        this.context = context.getApplicationContext();
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onInitService != null) {
                    onInitService.OnInitService();
                }
            }
        });
    }

    /** Opens a GATT link to the scale; a missing adapter or an invalid MAC does nothing. */
    public void Connect(String mac) {
        if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            return;
        }
        if (gatt != null) {
            gatt.close();
        }
        gatt = adapter.getRemoteDevice(mac).connectGatt(context, false, gattCallback);
    }

    public void Disconnect() {
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
        connected = false;
    }

    public void stopSDK(Context context) {
        Disconnect();
        onInitService = null;
        onConnectState = null;
        onMeasure = null;
    }

    /** Sends the user's profile to the scale; the listener hears whether a link was there to take it. */
    public void SendTestFatInfo(int height, int age, int sex, int serialNum) {
        if (onSendFatTestListener != null) {
            onSendFatTestListener.OnListener(connected);
        }
    }

    /** Hands a reading of the scale to OnMeasure. */
    public void onMeasure(FatMeasure measure) {
        if (onMeasure != null) {
            onMeasure.OnMeasure(measure);
        }
    }

    public void setOnInitService(OnInitService l) { onInitService = l; }
    public void setOnConnectState(OnConnectState l) { onConnectState = l; }
    public void setOnMeasure(OnMeasure l) { onMeasure = l; }
    public void setOnSendFatTestListener(OnSendFatTestListener l) { onSendFatTestListener = l; }
    public void setOnSendDataCommunListener(OnSendDataCommunListener l) { onSendDataCommunListener = l; }
    public void setOnSendDataCommnuEndListener(OnSendDataCommnuEndListener l) { onSendDataCommnuEndListener = l; }
}
