/*
 * Manages one Bluetooth LE GATT connection as a bound Android service and passes its events to two
 * listener interfaces. Callers bind, call initialize, set an SnBleGatt configuration and the
 * listeners, then connect by address. The GATT callback updates the connection state and posts
 * local broadcasts, and the service's own receiver, registered in onBind, turns those broadcasts
 * into listener calls. After service discovery, characteristics whose UUIDs match the
 * configuration are sorted into write, read and notify lists. The UUID-keyed writeValue,
 * readValueWithUUID and notify methods search only those lists, and incoming characteristic values
 * are passed on as space-separated hex strings.
 */
package com.mivaro.bluetooth.bleopen.ble;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mivaro.bluetooth.bleopen.ble.bean.BluetoothGattBean;
import com.mivaro.bluetooth.bleopen.ble.bean.NotifyCharacteristicsBean;
import com.mivaro.bluetooth.bleopen.ble.bean.ReadCharacteristicsBean;
import com.mivaro.bluetooth.bleopen.ble.bean.SnBleGatt;
import com.mivaro.bluetooth.bleopen.ble.bean.WriteCharacteristicsBean;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Bound service holding at most one BluetoothGatt at a time; connect closes any previous one
 * before opening a new one for a different address.
 */
@SuppressLint("NewApi")
public class BleConnectService extends Service {

	private final static String TAG = "BleConnectService";

	/**
	 * Internal connection states; isConnected reports true only after the GATT callback confirms a
	 * connection, not while connect is still pending.
	 */
	private static final int STATE_DISCONNECTED = 0;
	private static final int STATE_CONNECTING = 1;
	private static final int STATE_CONNECTED = 2;

	/**
	 * Actions posted through LocalBroadcastManager by the GATT callback and received again by
	 * mGattUpdateReceiver in this same service.
	 */
	public final static String ACTION_GATT_CONNECTED = "com.mivaro.smarthome.bluetooth.le.ACTION_GATT_CONNECTED";
	public final static String ACTION_GATT_DISCONNECTED = "com.mivaro.smarthome.bluetooth.le.ACTION_GATT_DISCONNECTED";
	public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.mivaro.smarthome.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
	public final static String ACTION_DATA_AVAILABLE = "com.mivaro.smarthome.bluetooth.le.ACTION_DATA_AVAILABLE";
	public final static String EXTRA_DATA = "com.mivaro.smarthome.bluetooth.le.EXTRA_DATA";

	private BluetoothManager mBluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;

	/**
	 * Set by connect and read by the receiver to report the device name and address to the display
	 * listener.
	 */
	private BluetoothDevice device;

	private BluetoothGatt mBluetoothGatt;
	private String mBluetoothDeviceAddress;
	private int mConnectionState = STATE_DISCONNECTED;
	/**
	 * Filled only by displayGattServices and cleared at the start of each discovery pass; the UUID
	 * lookup methods search these lists.
	 */
	private List<BluetoothGattCharacteristic> mListWriteCharacteristics = new ArrayList<BluetoothGattCharacteristic>();
	private List<BluetoothGattCharacteristic> mListReadCharacteristics = new ArrayList<BluetoothGattCharacteristic>();
	private List<BluetoothGattCharacteristic> mListNotyfyCharacteristics = new ArrayList<BluetoothGattCharacteristic>();
	private SnBleGatt snBleGatt = null;
	/**
	 * Descriptor UUID that setCharacteristicNotification looks for; every other descriptor of the
	 * characteristic is skipped.
	 */
	private static final java.util.UUID CLIENT_CHARACTERISTIC_CONFIG = java.util.UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			LogX.i(TAG, "------onConnectionStateChange------status = " + status + ",--newState = " + newState);
			// Any non-success status counts as a disconnect, whatever newState says.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				if (newState == BluetoothProfile.STATE_CONNECTED) {
					mConnectionState = STATE_CONNECTED;
					broadcastUpdate(ACTION_GATT_CONNECTED);
					LogX.d(TAG, "Connected to GATT server.");

					// Discovery starts only once the link is up; its result arrives in
					// onServicesDiscovered.
					mBluetoothGatt.discoverServices();
				} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
					mConnectionState = STATE_DISCONNECTED;
					broadcastUpdate(ACTION_GATT_DISCONNECTED);
				}
			} else {
				LogX.d(TAG, "onConnectionStateChange fail");
				mConnectionState = STATE_DISCONNECTED;
				broadcastUpdate(ACTION_GATT_DISCONNECTED);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			LogX.i(TAG, "------onServicesDiscovered------status = " + status);
			if (status == BluetoothGatt.GATT_SUCCESS) {
				LogX.d(TAG, "onServicesDiscovered Success");
				List<BluetoothGattService> list = gatt.getServices();

				// An empty service list triggers another discovery, but the discovered broadcast
				// is still sent, so displayGattServices runs once with nothing to match and the
				// lists stay empty.
				if (0 == list.size())
					mBluetoothGatt.discoverServices();
				broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
			} else {
				LogX.d(TAG, "onServicesDiscovered received :" + status);
				mConnectionState = STATE_DISCONNECTED;
				broadcastUpdate(ACTION_GATT_DISCONNECTED);
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			LogX.i(TAG, "------onCharacteristicRead------status" + status);
			// Failed reads produce no broadcast, so the measure listener hears nothing for them.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			LogX.i(TAG, "------onCharacteristicWrite------status" + status);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			// Notifications and read results share ACTION_DATA_AVAILABLE, so listeners cannot tell
			// them apart.
			broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		}

		@Override
		public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		}

	};

	public boolean isConnected() {
		return mConnectionState == STATE_CONNECTED;
	}

	private void broadcastUpdate(String action) {
		Intent intent = new Intent(action);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/**
	 * Formats the value as uppercase two-digit hex with a trailing space per byte, for example
	 * bytes 0x01, 0xA0 give "01 A0 ". A null or empty value sends the intent without EXTRA_DATA,
	 * which the receiver then ignores.
	 */
	private void broadcastUpdate(String action, BluetoothGattCharacteristic characteristic) {
		Intent intent = new Intent(action);

		byte[] data = characteristic.getValue();
		LogX.d(TAG, "-------broadcastUpdate data DEC = " + Arrays.toString(data));
		if (null != data && data.length > 0) {
			StringBuilder stringBuilder = new StringBuilder(data.length);
			for (byte byteChar : data) {
				stringBuilder.append(String.format("%02X ", byteChar));
			}
			LogX.d(TAG, "-------broadcastUpdate data HEX = " + stringBuilder.toString());
			intent.putExtra(EXTRA_DATA, stringBuilder.toString());
		}

		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/**
	 * Lets in-process clients reach the service instance directly after binding.
	 */
	public class LocalBinder extends Binder {
		public BleConnectService getService() {
			return BleConnectService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		LogX.d(TAG, "------------onBind-------------");
		// Registering here ties event delivery to the binding; broadcasts posted while unbound
		// reach no listener.
		LocalBroadcastManager.getInstance(this).registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		LogX.d(TAG, "------------onUnbind-------------");
		// The connection is closed before the receiver is unregistered, so closing the GATT
		// happens while the receiver is still registered.
		close();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mGattUpdateReceiver);
		return super.onUnbind(intent);
	}

	private final IBinder mBinder = new LocalBinder();

	/**
	 * Must succeed before connect, which otherwise returns false because mBluetoothAdapter is
	 * still null.
	 */
	public boolean initialize() {
		if (mBluetoothManager == null) {
			mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (mBluetoothManager == null) {
				LogX.e(TAG, "------Unable to initialize BluetoothManager.");
				return false;
			}
		}

		mBluetoothAdapter = mBluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			LogX.e(TAG, "------Unable to obtain a BluetoothAdapter.");
			return false;
		}
		return true;
	}

	public boolean connect(final String address) {
		if (mBluetoothAdapter == null || address == null) {
			LogX.w(TAG, "------BluetoothAdapter not initialized or unspecified address.");
			return false;
		}

		// Reconnecting to the same address reuses the existing GATT object instead of opening a
		// new one; the returned flag reflects only whether the request was accepted.
		if (mBluetoothDeviceAddress != null && address.equals(mBluetoothDeviceAddress)
				&& mBluetoothGatt != null) {
			LogX.d(TAG, "------Trying to use an existing mBluetoothGatt for connection.");
			if (mBluetoothGatt.connect()) {
				mConnectionState = STATE_CONNECTING;
				return true;
			} else {
				return false;
			}
		}

		device = mBluetoothAdapter.getRemoteDevice(address);
		if (device == null) {
			LogX.w(TAG, "------Device not found.  Unable to connect.");
			return false;
		}

		// close resets the state to disconnected, which is then set to connecting below; the final
		// state comes later through onConnectionStateChange.
		close();
		// autoConnect false asks for a direct connection attempt to this device.
		mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
		LogX.d(TAG, "------Trying to create a new connection.");
		mBluetoothDeviceAddress = address;
		mConnectionState = STATE_CONNECTING;

		LogX.d(TAG, "------device.getBondState == " + device.getBondState());
		return true;
	}

	public void disconnect() {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			LogX.d(TAG, "------BluetoothAdapter not initialized");
			return;
		}
		// Only asks for a disconnect; the GATT object is kept, so a later connect to the same
		// address can reuse it, and the state changes when the callback reports it.
		mBluetoothGatt.disconnect();
	}

	public void close() {
		if (mBluetoothGatt == null) {
			return;
		}
		try {
			// Exceptions from closing are logged and dropped, so the field and state are still
			// reset below.
			mBluetoothGatt.close();
		} catch (Exception e) {
			Log.e(TAG, "haoran--bug：close:e=" + e);
		}
		mBluetoothGatt = null;
		mConnectionState = STATE_DISCONNECTED;
	}

	public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			LogX.i(TAG, "------readCharacteristic BluetoothAdapter not initialized");
			return;
		}
		mBluetoothGatt.readCharacteristic(characteristic);

	}

	/**
	 * Stores the string's bytes as the value and makes a single write attempt, unlike the
	 * byte-array overload, which retries.
	 */
	public void writeCharacteristic(BluetoothGattCharacteristic characteristic, String string) {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			return;
		}
		characteristic.setValue(string);
		boolean status = mBluetoothGatt.writeCharacteristic(characteristic);
		LogX.e("System", "-------------------write...uid:" + characteristic.getUuid().toString() + "  status:" + status);
	}

	/**
	 * Matches by exact string comparison with UUID.toString, which is lowercase, so the argument
	 * must use that form; a null UUID throws NullPointerException. An unmatched UUID is silently
	 * ignored.
	 */
	public void writeValue(String UUID, String writeString) {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) return;
		if (mListWriteCharacteristics == null || mListWriteCharacteristics.size() <= 0) return;
		for (int i = 0; i < mListWriteCharacteristics.size(); i++) {
			BluetoothGattCharacteristic Characteristic = mListWriteCharacteristics.get(i);
			if (UUID.equals(Characteristic.getUuid().toString())) {
				writeCharacteristic(Characteristic, writeString);
				return;
			}
		}
	}

	// 写入失败时的重试次数
	public int i = 0;
	/**
	 * Holds the result of the most recent byte-array write attempt; overwritten on every call.
	 */
	public boolean status;

	public void writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data) {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			return;
		}
		characteristic.setValue(data);
		i = 0;
		LogX.e(TAG, "data.length is " + data.length);
		status = mBluetoothGatt.writeCharacteristic(characteristic);
		// One first attempt plus up to three retries, so at most four write calls; i is reset to 0
		// before each new write.
		while (!status && i < 3) {
			LogX.e(TAG, "write character is failed");
			status = mBluetoothGatt.writeCharacteristic(characteristic);
			i += 1;
			LogX.e(TAG, "retry times is " + i);
		}
		StringBuilder bytesStr = new StringBuilder(data.length);
		for (byte byteChar : data) {
			bytesStr.append(String.format("%02X ", byteChar));
		}

		LogX.e("System", "-------------------write value:" + bytesStr);
		LogX.e("System", "-------------------writeresult...uid:" + characteristic.getUuid().toString() + "  status:" + status);
	}

	/**
	 * Same lookup rules as the string overload, but the byte-array write path with retries is
	 * used.
	 */
	public void writeValue(String UUID, byte[] bytes) {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) return;
		if (mListWriteCharacteristics == null || mListWriteCharacteristics.size() == 0) return;
		for (int i = 0; i < mListWriteCharacteristics.size(); i++) {
			BluetoothGattCharacteristic Characteristic = mListWriteCharacteristics.get(i);
			if (UUID.equals(Characteristic.getUuid().toString())) {
				writeCharacteristic(Characteristic, bytes);
				return;
			}
		}
	}

	/**
	 * Only characteristics registered as readable during discovery can be read this way; the value
	 * arrives later as an ACTION_DATA_AVAILABLE broadcast.
	 */
	public void readValueWithUUID(String UUID) {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) return;
		if (mListReadCharacteristics == null || mListReadCharacteristics.size() == 0) return;
		for (int i = 0; i < mListReadCharacteristics.size(); i++) {
			BluetoothGattCharacteristic Characteristic = mListReadCharacteristics.get(i);
			if (UUID.equals(Characteristic.getUuid().toString())) {
				readCharacteristic(Characteristic);
				return;
			}
		}
	}

	public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			LogX.i(TAG, "------setCharacteristicNotification BluetoothAdapter not initialized");
			return;
		}
		// Enables local delivery first; the descriptor write below is what asks the remote device
		// to start or stop sending.
		mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);

		LogX.i(TAG, "------setCharacteristicNotification characteristic.getUuid().toString()" + characteristic.getUuid().toString());

		List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
		// Only the client characteristic configuration descriptor is written, with the value
		// that follows enabled.
		if (descriptors != null && descriptors.size() > 0) {
			for (BluetoothGattDescriptor descriptor : descriptors) {
				if (!CLIENT_CHARACTERISTIC_CONFIG.equals(descriptor.getUuid())) continue;
				descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
						: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
				mBluetoothGatt.writeDescriptor(descriptor);
			}
		}
	}

	/**
	 * Only the exact string "Yes" enables notifications; any other value, including null, disables
	 * them. The search stops at the first matching characteristic.
	 */
	public void notify(String UUID, String state) {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			return;
		}

		if (mListNotyfyCharacteristics == null || mListNotyfyCharacteristics.size() == 0) {
			return;
		}

		for (int i = 0; i < mListNotyfyCharacteristics.size(); i++) {
			BluetoothGattCharacteristic characteristic = mListNotyfyCharacteristics.get(i);
			if (UUID.equals(characteristic.getUuid().toString())) {
				if ("Yes".equals(state)) {
					setCharacteristicNotification(characteristic, true);
				} else {
					setCharacteristicNotification(characteristic, false);
				}
				break;
			}
		}

	}

	public void setSnBleGatt(SnBleGatt snBleGatt) {
		this.snBleGatt = snBleGatt;
	}

	/**
	 * Returns null when no GATT exists, which displayGattServices treats as a disconnect.
	 */
	public List<BluetoothGattService> getSupportedGattServices() {
		if (mBluetoothGatt == null)
			return null;

		return mBluetoothGatt.getServices();
	}

	public void setOnDisplayStatusDATA(OnDisplayStatusDATA $onDisplayStatusDATA) {
		mOnDisplayStatusDATA = $onDisplayStatusDATA;
	}

	public void setOnMeasureDATA(OnMeasureDATA $onMeasureDATA) {
		this.mOnMeasureDATA = $onMeasureDATA;
	}

	/**
	 * Receives connect and disconnect status strings and is also called during discovery when
	 * write or read characteristics are found.
	 */
	public OnDisplayStatusDATA mOnDisplayStatusDATA = null;

	/**
	 * Receives each non-empty hex value string from ACTION_DATA_AVAILABLE.
	 */
	public OnMeasureDATA mOnMeasureDATA = null;

	public interface OnMeasureDATA {
		void OnDATA(String $DATA);
	}

	public interface OnDisplayStatusDATA {
		void OnStatusDATA(String $status, String name, String address);

		boolean isCanWriteDataToDevice();

		boolean isCanReadDataToDevice();
	}

	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) return;
			final String action = intent.getAction();
			if (action != null) {
				if (ACTION_GATT_CONNECTED.equals(action)) {
					LogX.d(TAG, "---------BleConnectService.ACTION_GATT_CONNECTED-----------");
					if (mOnDisplayStatusDATA != null) {
						// The connect report gives the address with its octets reversed and
						// space-separated, for example "AA:BB:CC" becomes "CC BB AA ".
						String address = device.getAddress().trim();
						String reverseAddrStr = reverse0(address.split(":"));
						mOnDisplayStatusDATA.OnStatusDATA("result-status-connect", device.getName(), reverseAddrStr);
					}
				} else if (ACTION_GATT_DISCONNECTED.equals(action)) {
					LogX.d(TAG, "---------BleConnectService.ACTION_GATT_DISCONNECTED-----------");
					if (mOnDisplayStatusDATA != null) {
						// The disconnect report passes the address unchanged, in its
						// colon-separated form.
						mOnDisplayStatusDATA.OnStatusDATA("result-status-disconnect", device.getName(), device.getAddress());
					}
				} else if (ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
					LogX.d(TAG, "---------BleConnectService.ACTION_GATT_SERVICES_DISCOVERED-----------");
					// Matching against the configuration happens here, on the receiver side, after
					// the discovered broadcast comes back.
					displayGattServices(getSupportedGattServices());
				} else if (ACTION_DATA_AVAILABLE.equals(action)) {
					String data = intent.getStringExtra(EXTRA_DATA);
					if (null == data) return;
					LogX.d(TAG, "------data = " + data);
					if (mOnMeasureDATA != null) {
						mOnMeasureDATA.OnDATA(data);
					}
				}
			}
		}
	};

	/**
	 * Lists the actions this service broadcasts, so its own receiver gets its own events.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_GATT_CONNECTED);
		intentFilter.addAction(ACTION_GATT_DISCONNECTED);
		intentFilter.addAction(ACTION_GATT_SERVICES_DISCOVERED);
		intentFilter.addAction(ACTION_DATA_AVAILABLE);
		intentFilter.addAction(EXTRA_DATA);
		return intentFilter;
	}

	/**
	 * 大端模式
	 */
	public static String reverse0(String[] bytes) {
		// Reverses the array in place, so the caller's array is changed too; for odd lengths the
		// middle element stays where it is. Example: three elements need 3 / 2 = 1 swap.
		for (int i = 0; i < bytes.length / 2; i++) {
			String temp = bytes[i];
			bytes[i] = bytes[bytes.length - 1 - i];
			bytes[bytes.length - 1 - i] = temp;
		}
		String result = "";
		// Each element is followed by one space, so the result ends with a trailing space; an
		// empty array gives an empty string.
		for (int i = 0; i < bytes.length; i++) {
			result += bytes[i] + " ";
		}
		return result;
	}

	// 按 SnBleGatt 的配置匹配服务，并登记通知、写、读特征值
	private void displayGattServices(List<BluetoothGattService> services) {
		// With no GATT object the pass is reported as a disconnect instead of leaving stale lists.
		if (services == null) {
			mConnectionState = STATE_DISCONNECTED;
			LogX.d(TAG, "------displayGattServices Disconnected from GATT server.");
			broadcastUpdate(ACTION_GATT_DISCONNECTED);
			return;
		}

		BluetoothGattService gattService;
		//清除写特征值列表
		mListWriteCharacteristics.clear();
		mListReadCharacteristics.clear();
		mListNotyfyCharacteristics.clear();
		// Needs setSnBleGatt to have been called before discovery, because its configuration is
		// read here for each service.
		for (int i = 0; i < services.size(); i++) {
			gattService = services.get(i);
			List<BluetoothGattBean> bluetoothGatt = snBleGatt.getBluetoothGatt();
			if (bluetoothGatt == null || bluetoothGatt.size() <= 0) continue;
			for (int bi = 0; bi < bluetoothGatt.size(); bi++) {
				// Service UUIDs are compared as strings, so configured values must match the
				// lowercase form UUID.toString produces.
				if (gattService.getUuid().toString().equals(bluetoothGatt.get(bi).getServiceUuid())) {
					List<BluetoothGattCharacteristic> characteristics = gattService.getCharacteristics();
					for (int ci = 0; ci < characteristics.size(); ci++) {
						String characteristicUuid = characteristics.get(ci).getUuid().toString();
						List<NotifyCharacteristicsBean> notifyCharacteristics = bluetoothGatt.get(bi).getNotifyCharacteristics();
						// A characteristic can match the notify, write and read entries at once
						// and so be placed in more than one list.
						for (int a = 0; a < ListUtils.getSize(notifyCharacteristics); a++) {
							if (characteristicUuid.equals(notifyCharacteristics.get(a).getNotifyUuid())) {
								LogX.d(TAG, "--------Find Notity characteristicUuid = " + characteristicUuid);
								mListNotyfyCharacteristics.add(characteristics.get(ci));
								boolean notifys = ("Yes".equals(notifyCharacteristics.get(a).getNotifyState()));
								// Notifications are switched on or off right away, following the
								// configured notify state.
								setCharacteristicNotification(characteristics.get(ci), notifys);
								break;
							}
						}

						List<WriteCharacteristicsBean> writeCharacteristics = bluetoothGatt.get(bi).getWriteCharacteristics();
						for (int a = 0; a < ListUtils.getSize(writeCharacteristics); a++) {
							if (characteristicUuid.equals(writeCharacteristics.get(a).getWriteUuid())) {
								LogX.d(TAG, "--------Find Write characteristicUuid = " + characteristicUuid);
								mListWriteCharacteristics.add(characteristics.get(ci));
								// The listener is called directly here and its return value is
								// ignored, so a display listener must be set before a write or
								// read characteristic can be matched.
								mOnDisplayStatusDATA.isCanWriteDataToDevice();
								break;
							}
						}

						List<ReadCharacteristicsBean> readCharacteristics = bluetoothGatt.get(bi).getReadCharacteristics();
						for (int a = 0; a < ListUtils.getSize(readCharacteristics); a++) {
							if (characteristicUuid.equals(readCharacteristics.get(a).getReadUuid())) {
								LogX.d(TAG, "--------Find Read characteristicUuid = " + characteristicUuid);
								mListReadCharacteristics.add(characteristics.get(ci));
								mOnDisplayStatusDATA.isCanReadDataToDevice();
								break;
							}
						}
					}
					// Only the first configuration entry whose service UUID matches is applied to
					// each service.
					break;
				}
			}
		}
	}

}
