/*
 * Runs a bound Android service that connects over BLE GATT to a weighing device, sends it framed
 * commands and turns its notifications into measurement broadcasts. GATT callbacks arrive on a
 * Bluetooth thread and are forwarded as local broadcasts; the service's own registered receiver
 * picks them up, tracks connection state, enables notifications and starts the date sync once
 * services are discovered, and parses notification frames. Each command method writes one frame to
 * the write characteristic and reschedules itself every 200 ms on its own Handler until the
 * matching acknowledgement flag is set. The caller must bind the service, which creates the
 * adapter, receiver and handlers, and call initialize() before connect().
 */
package cn.drarebex.ble.sdk.grow;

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
import android.os.Build;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import cn.drarebex.ble.sdk.BluetoothBuffer;
import cn.drarebex.ble.sdk.GrowMeasure;
import cn.drarebex.ble.sdk.LOG;

import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class BleGrowConnectService extends Service {

	public final static String TAG = "BleGrowConnectService";
	public final static String TAG1 = "DIS";

	/**
	 * Acknowledgement flags, one per command: the receiver sets each to true when the matching
	 * reply code arrives, and the command method clears it just before writing, so its retry keeps
	 * running only until the reply comes.
	 */
	private boolean mAddUser=false;
	private boolean mDeleUser=false;
	private boolean mSeleUser=false;
	private boolean mDeepSys=false;
	private boolean mShallowSys=false;
	private boolean mSynchronizeDate=false;
	
	/**
	 * One Handler per command so that cancelling or rescheduling one command's retry leaves the
	 * others' pending retries alone; all are created in onBind and are null before it.
	 */
	private Handler mAddUserHandler;
	private Handler mDeleUserHandler;
	private Handler mSeleUserHandler;
	private Handler mDeepSysHandler;
	private Handler mShallowSysHandler;
	private Handler mSynchronizeDateHandler;
	/**
	 * Set only by initialize(); the static getters dereference it and throw NullPointerException
	 * if initialize() has not run.
	 */
	private static BleGrowConnectService mThis;
	private boolean mConnect = false;
	private BluetoothManager mBluetoothManager = null;
	private BluetoothAdapter mBtAdapter = null;
	private BluetoothGatt mBluetoothGatt = null;

	/**
	 * Set when a GATT read or write request is issued and cleared by the callbacks and broadcast
	 * helpers, so checkGatt refuses a new request while one is pending.
	 */
	private volatile boolean mBusy = false;
	/**
	 * Time of the last frame write, shared by every command method, so the 500 ms gap applies
	 * across all commands, not per command.
	 */
	private long sendTime;
	private final long SendTimePeriod  = 500;
	/**
	 * Chosen in displayGattServices; stays null until services are discovered, and every command
	 * method skips its write while it is null.
	 */
	private BluetoothGattCharacteristic mWriteCharacteristic;
	
	// Implements callback methods for GATT events that the app cares about. For
	// example,
	// connection change and services discovered.
	private final BluetoothGattCallback mGattCallbacks = new BluetoothGattCallback() {
		// Notifications are rebroadcast as ACTION_DATA_NOTIFY with the value encoded as a hex
		// string; status 0 is passed because this callback has none.
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			broadcastUpdate("cn.drarebex.ble.sdk.ACTION_DATA_NOTIFY", characteristic, 0);
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			broadcastUpdate("cn.drarebex.ble.sdk.ACTION_DATA_READ", characteristic, status);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			broadcastUpdate("cn.drarebex.ble.sdk.ACTION_DATA_WRITE", characteristic, status);
		}

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState) {
			// After close() has nulled the field, late callbacks for the old connection are
			// ignored here.
			if (mBluetoothGatt == null) {
				LOG.logE(TAG, "mBluetoothGatt not created!");
				return;
			}

			BluetoothDevice device = gatt.getDevice();
			String address = device.getAddress();

			LOG.logD(TAG, "onConnectionStateChange (" + address + ") "
					+ newState + " status: " + status);

			try {
				switch (newState) {
				case BluetoothProfile.STATE_CONNECTED:
					// A connected state carrying status 133 is torn down and reported as a
					// disconnect rather than a connection.
					if (status == 133) {
						disconnect();
						close();
						broadcastUpdate("cn.drarebex.ble.sdk.ACTION_GATT_DISCONNECTED",
								address, status);
					} else {
						// Clearing the flag lets the date sync retry run again on this connection
						// after a disconnect set it to true.
						mSynchronizeDate=false;
						broadcastUpdate("cn.drarebex.ble.sdk.ACTION_GATT_CONNECTED",
								address, status);
						// Service discovery must finish before displayGattServices can find the
						// notify and write characteristics; its result comes back through
						// onServicesDiscovered.
						mBluetoothGatt.discoverServices();
					}
					break;

				case BluetoothProfile.STATE_DISCONNECTED:
					// disconnect() runs before close() because close() nulls mBluetoothGatt and
					// disconnect() returns early when it is null.
					disconnect();
					close();
					broadcastUpdate("cn.drarebex.ble.sdk.ACTION_GATT_DISCONNECTED",
							address, status);
					break;

				default:
					LOG.logE(TAG, "New state not processed: " + newState);
					break;
				}
			} catch (NullPointerException error) {
				error.printStackTrace();
			}
		}

		@Override
		public void onDescriptorRead(BluetoothGatt gatt,
				BluetoothGattDescriptor descriptor, int status) {
			mBusy = false;
			LOG.logI(TAG, "onDescriptorRead");
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt,
				BluetoothGattDescriptor descriptor, int status) {
			mBusy = false;
			LOG.logI(TAG, "onDescriptorWrite");
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			BluetoothDevice device = gatt.getDevice();
			broadcastUpdate("cn.drarebex.ble.sdk.ACTION_GATT_SERVICES_DISCOVERED",
					device.getAddress(), status);
		}
	};
	
	/**
	 * Runs on the thread that delivers broadcasts to this registered receiver, the same thread
	 * that created the retry handlers in onBind, so the acknowledgement flags are written and read
	 * on one thread.
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			
			
			if("cn.drarebex.ble.sdk.ACTION_GATT_CONNECTED".equals(action)){
				mConnect=true;
				broadcastDisplay("cn.drarebex.ble.sdk.ACTION_Display_DATA", "result-status-connect");
			}
			else if ("cn.drarebex.ble.sdk.ACTION_GATT_DISCONNECTED".equals(action)) {
				mConnect=false;
				broadcastDisplay("cn.drarebex.ble.sdk.ACTION_Display_DATA", "result-status-disconnect");
				// Disconnect cancels every pending retry, and setting the date flag to true stops
				// any date retry already past that point.
				removeRetries();
					mSynchronizeDate=true;
					} 
		   else if("cn.drarebex.ble.sdk.ACTION_GATT_SERVICES_DISCOVERED".equals(action)){
				// Notifications are enabled and the write characteristic chosen first, so the date
				// sync that follows has a target; its first write may still be refused by
				// checkGatt while the descriptor write is pending.
				displayGattServices(getSupportedGattServices());
					SynchronizeDateBuffer();
			   	} 
		   else if ("cn.drarebex.ble.sdk.ACTION_DATA_NOTIFY".equals(action)) {

				// Notification
				String data = intent.getStringExtra("cn.drarebex.ble.sdk.EXTRA_DATA");
				if (data == null) {
					return;
				}
				LOG.logD(TAG1, data);
				// The string ends with a dash, and split drops the trailing empty field, so an
				// 8-byte value gives 8 entries; temps[0] is the first byte and temps[1] the reply
				// code.
				String[] temps = data.split("-");
				if (temps.length < 2) {
					return;
				}
				
				// acknowledgements of the commands sent below
                if(temps[1].equals("50"))
				{
					mAddUser=true;
				}
				
				if(temps[1].equals("51"))
				{
					mDeleUser=true;
				}
				
				if(temps[1].equals("52"))
				{
					mSeleUser=true;
				}
				
				if(temps[1].equals("60"))
				{
					mSynchronizeDate=true;
				}
				
				if(temps[1].equals("61"))
				{
					mShallowSys=true;
				}
				
				if(temps[1].equals("6A"))
				{
					mDeepSys=true;
				}
				
				// live weighing result
				if(temps[1].equals("A5") && temps.length >= 11)
				{   
					GrowMeasure growMeasure=new GrowMeasure();
					// Two hex byte strings are joined into one big-endian 16-bit value, e.g. "01"
					// and "F4" become "01F4", which parses to 500.
					growMeasure.setWeightKg(Integer.valueOf(temps[2]+temps[3],16));
					growMeasure.setWeightLb(Integer.valueOf(temps[4]+temps[5],16));
					growMeasure.setHeightCm(Integer.valueOf(temps[6]+temps[7],16));
					
					// A0 marks a reading that has not settled yet
					if(temps[10].equals("A0"))
					{
						growMeasure.setIfStable(false);
					}else{
						growMeasure.setIfStable(true);
					}
					
					// unit and sign flag
					if(temps[8].equals("01"))
					{
						// Codes 01 and 02 set the symbol flag true, 03 and 04 set it false; any
						// other code leaves the unit type and symbol at their defaults.
						growMeasure.setUnitType(GrowMeasure.UnitTypeEnum.kgUnit);
						growMeasure.setSymbol(true);
					}
					else if(temps[8].equals("03"))
					{
						growMeasure.setUnitType(GrowMeasure.UnitTypeEnum.kgUnit);
						growMeasure.setSymbol(false);
					}
					else if(temps[8].equals("02"))
					{
						growMeasure.setUnitType(GrowMeasure.UnitTypeEnum.lbUnit);
						growMeasure.setSymbol(true);
						
					}
					else if(temps[8].equals("04"))
					{
						growMeasure.setUnitType(GrowMeasure.UnitTypeEnum.lbUnit);
						growMeasure.setSymbol(false);
					}
					
					growMeasure.setDataType(GrowMeasure.DataTypeEnum.DataTypeWeigh);
					broadcastMesureObject("cn.drarebex.ble.sdk.ACTION_Measure_DATA", growMeasure);
				}
				
				// stored history record
				if(temps[1].equals("75") && temps[0].equals("FF") && temps.length >= 12)
				{
					// History frames need the FF lead byte and at least 12 fields, since indexes 2
					// to 11 are read.
					GrowMeasure growMeasure=new GrowMeasure();
					
					// The year byte is an offset from 2000, e.g. "18" hex is 24, giving year 2024.
					int year=2000+Integer.valueOf(temps[2],16);
                    // Day of year is a 16-bit value over two bytes, e.g. "01" and "00" give 256.
                    int date=Integer.valueOf(temps[3]+temps[4],16);
                    Calendar cal=Calendar.getInstance();
                    cal.set(Calendar.YEAR, year);
                    cal.set(Calendar.MONTH,0);
                    // Setting MONTH to 0 before DAY_OF_YEAR makes the day count from the start of
                    // the year; HOUR_OF_DAY is not set, so the current hour stays in the date,
                    // while minute and second are zeroed.
                    cal.set(Calendar.DAY_OF_YEAR,date);
                    cal.set(Calendar.MINUTE,0);
                    cal.set(Calendar.SECOND,0);
                    growMeasure.setHistoryDate(cal.getTime());
                    growMeasure.setHistoryWeightKg(Integer.valueOf(temps[5]+temps[6],16));
                    growMeasure.setHistoryHeightCm(Integer.valueOf(temps[7]+temps[8],16));
                    growMeasure.setHistoryUserSerimal(Integer.valueOf(temps[9],16));
                    growMeasure.setHistoryDataSerimal(Integer.valueOf(temps[10],16));
                    growMeasure.setHistoryDataAmount(Integer.valueOf(temps[11],16));
                    growMeasure.setDataType(GrowMeasure.DataTypeEnum.DataTypeHistory);
                	broadcastMesureObject("cn.drarebex.ble.sdk.ACTION_Measure_DATA", growMeasure);
				}
			}
		}
	};

	/**
	 * Every broadcast helper clears mBusy after sending, so any forwarded event, not just the one
	 * that answers a request, frees checkGatt for the next request.
	 */
	private void broadcastUpdate(final String action,
			 String address,int status) {
		final Intent intent = new Intent(action);
		intent.putExtra("cn.drarebex.ble.sdk.EXTRA_ADDRESS", address);
		intent.putExtra("cn.drarebex.ble.sdk.EXTRA_STATUS", status);
		sendBroadcast(intent);

		mBusy = false;
	}
	
	private void broadcastDisplay(final String action,
			 String display) {
		final Intent intent = new Intent(action);
		intent.putExtra("cn.drarebex.ble.sdk.Display_DATA", display);
		sendBroadcast(intent);

		mBusy = false;
	}
	
	private void broadcastMesureObject(final String action,GrowMeasure growmeasure)
	{
		final Intent intent = new Intent(action);
		intent.putExtra("cn.drarebex.ble.sdk.Measure_DATA", growmeasure);
		sendBroadcast(intent);

		mBusy = false;
	}

	// sends the characteristic value as dash-separated hex bytes
	private void broadcastUpdate(final String action,
			final BluetoothGattCharacteristic characteristic, int status) {
		final Intent intent = new Intent(action);

		 // Values shorter than 8 bytes are broadcast without EXTRA_DATA, and the receiver then
		 // returns on the null extra.
		 byte[] data = characteristic.getValue();

		if (data != null && data.length >= 8) {
			
			StringBuilder stringBuilder = new StringBuilder(data.length);
			byte[] values = data;
			int len = values.length;
			for (int i = 0; i < len; ++i) {
				// Each byte becomes two uppercase hex digits, e.g. byte -91 becomes "A5", and is
				// followed by a dash, giving strings like "FF-A5-01-F4-".
				String s = String.format("%02X ", values[i]);
				stringBuilder.append(s.trim() + "-");
			}

			intent.putExtra("cn.drarebex.ble.sdk.EXTRA_DATA", stringBuilder.toString());	
		}

		sendBroadcast(intent);
		mBusy = false;
	}

	private boolean checkGatt() {
		// Returns false while the adapter or GATT handle is missing or a request is pending, so
		// read, write and notification requests made in that window are dropped rather than
		// queued.
		if (mBtAdapter == null) {
			LOG.logW(TAG, "BluetoothAdapter not initialized");
			return false;
		}
		if (mBluetoothGatt == null) {
			LOG.logW(TAG, "BluetoothGatt not initialized");
			return false;
		}
		if (mBusy) {
			LOG.logW(TAG, "LeService busy");
			return false;
		}
		return true;
	}

	private void displayGattServices(List<BluetoothGattService> gattServices) {
		if (gattServices == null)
			return;
		String uuid = null;

		// Loops through available GATT Services.
		for (BluetoothGattService gattService : gattServices) {

			uuid = gattService.getUuid().toString();
			
			// In this service, notifications come from fff1 and frames are written to fff2.
			if (uuid.equals("0000fff0-0000-1000-8000-00805f9b34fb")) {
				List<BluetoothGattCharacteristic> gattcharc = gattService
						.getCharacteristics();
				for (BluetoothGattCharacteristic charc : gattcharc) {
					if (charc.getUuid()
							.toString()
							.trim()
							.equals("0000fff1-0000-1000-8000-00805f9b34fb")) {
						setCharacteristicNotification(charc, true);
					}
					if (charc.getUuid()
							.toString()
							.trim()
							.equals("0000fff2-0000-1000-8000-00805f9b34fb")) {
						mWriteCharacteristic = charc;
					}
				}
			}
			// In this service, one characteristic, ffb2, is used both for notifications and for
			// writes; if both services are present, the one iterated last sets
			// mWriteCharacteristic.
			if (uuid.equals("0000ffb0-0000-1000-8000-00805f9b34fb")) {
				List<BluetoothGattCharacteristic> gattcharc = gattService
						.getCharacteristics();
				for (BluetoothGattCharacteristic charc : gattcharc) {
					if (charc.getUuid()
							.toString()
							.trim()
							.equals("0000ffb2-0000-1000-8000-00805f9b34fb")) {
						setCharacteristicNotification(charc, true);
					}
					if (charc.getUuid()
							.toString()
							.trim()
							.equals("0000ffb2-0000-1000-8000-00805f9b34fb")) {
						mWriteCharacteristic = charc;
					}
				}
			}
			
		}
	}

	/**
	 * To obtain an instance of the BluetoothGatt or BluetoothManager
	 */
	public static BluetoothGatt getBtGatt() {
		// Static access goes through the instance stored by initialize(), so these getters throw
		// before initialize() has run.
		return mThis.mBluetoothGatt;
	}

	public static BluetoothManager getBtManager() {
		return mThis.mBluetoothManager;
	}

	public static BleGrowConnectService getInstance() {
		return mThis;
	}

	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.drarebex.ble.sdk.ACTION_GATT_CONNECTED");
		intentFilter.addAction("cn.drarebex.ble.sdk.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("cn.drarebex.ble.sdk.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("cn.drarebex.ble.sdk.ACTION_DATA_NOTIFY");
		return intentFilter;
	}

	private void removeRetries() {
		// Only the first handler is checked because onBind creates all six together.
		if (mAddUserHandler == null) {
			return;
		}
		mAddUserHandler.removeCallbacksAndMessages(null);
		mDeleUserHandler.removeCallbacksAndMessages(null);
		mSeleUserHandler.removeCallbacksAndMessages(null);
		mDeepSysHandler.removeCallbacksAndMessages(null);
		mShallowSysHandler.removeCallbacksAndMessages(null);
		mSynchronizeDateHandler.removeCallbacksAndMessages(null);
	}

	// The command methods below retry every 200 ms until the scale acknowledges.
	public void AddUserBuffer(final int Serimal)
	{
		// Cancelling first keeps a single retry chain alive even when the method is called again
		// from outside or from its own retry.
		mAddUserHandler.removeCallbacksAndMessages(null);
		// The retry re-calls this method, which re-posts, so the chain runs every 200 ms until
		// mAddUser is true or removeRetries cancels it.
		mAddUserHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(!mAddUser)
				{
					AddUserBuffer(Serimal);
				}
			}
		}, 200);
		
		// With no write characteristic the flag is left as it was, so a false flag keeps the retry
		// polling until services are discovered.
		if (mWriteCharacteristic == null) {
			return;
		} else {
			// Cleared before the write so that only an acknowledgement arriving after this send
			// can stop the retry.
			mAddUser=false;
			// The hex string round-trip returns the same number, and the byte cast keeps its low 8
			// bits, e.g. 300 gives "12c", then 300, then 0x2C; a negative Serimal yields a
			// 16-digit hex string that Integer.parseInt rejects with NumberFormatException.
			String hexstr=Long.toHexString(Serimal);
			// The shared static buffer is modified in place, so bytes 2 and 8 keep the last serial
			// written until the next call.
			BluetoothBuffer.GrowAddUserBuffer[2]=(byte) Integer.parseInt(hexstr, 16);
			// Byte 8 is the byte-truncated sum of bytes 1 and 2, e.g. 0x50 + 0x03 = 0x53.
			BluetoothBuffer.GrowAddUserBuffer[8]=(byte) (BluetoothBuffer.GrowAddUserBuffer[1]+BluetoothBuffer.GrowAddUserBuffer[2]);
			long curtime = System.currentTimeMillis();
			// With retries every 200 ms and a 500 ms gap, a send at time 0 skips the retries at
			// 200 and 400 and writes again at 600.
			if (curtime - sendTime > SendTimePeriod) {
				mWriteCharacteristic.setValue(BluetoothBuffer.GrowAddUserBuffer);
				writeCharacteristic(mWriteCharacteristic);
				// sendTime advances even when writeCharacteristic returns false, so a refused
				// write still delays the next attempt by 500 ms.
				sendTime = System.currentTimeMillis();
			}
		}
	}

	public void DeepSysBuffer(final int Serimal)
	{
		// Same retry, clear-then-write and 500 ms throttling scheme as AddUserBuffer, using the
		// deep-sync frame and stopping on the 6A reply.
		mDeepSysHandler.removeCallbacksAndMessages(null);
		mDeepSysHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(!mDeepSys)
				{
					DeepSysBuffer(Serimal);
				}
			}
		}, 200);
		
		if (mWriteCharacteristic == null) {
			return;
		} else {
			mDeepSys=false;
			String hexstr=Long.toHexString(Serimal);
			BluetoothBuffer.GrowDataDeepBuffer[2]=(byte) Integer.parseInt(hexstr, 16);
			BluetoothBuffer.GrowDataDeepBuffer[8]=(byte) (BluetoothBuffer.GrowDataDeepBuffer[1]+BluetoothBuffer.GrowDataDeepBuffer[2]);
			long curtime = System.currentTimeMillis();
			if (curtime - sendTime > SendTimePeriod) {
				mWriteCharacteristic.setValue(BluetoothBuffer.GrowDataDeepBuffer);
				writeCharacteristic(mWriteCharacteristic);
				sendTime = System.currentTimeMillis();
			}
		}
		
	}

	public void DeleUserBuffer(final int Serimal)
	{
		// Same scheme as AddUserBuffer with the delete-user frame, stopped by the 51 reply.
		mDeleUserHandler.removeCallbacksAndMessages(null);
		mDeleUserHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(!mDeleUser)
				{
					DeleUserBuffer(Serimal);
				}
			}
		}, 200);
		

		if (mWriteCharacteristic == null) {
			return;
		} else {
			mDeleUser=false;
			String hexstr=Long.toHexString(Serimal);
			BluetoothBuffer.GrowDeleUserBuffer[2]=(byte) Integer.parseInt(hexstr, 16);
			BluetoothBuffer.GrowDeleUserBuffer[8]=(byte) (BluetoothBuffer.GrowDeleUserBuffer[1]+BluetoothBuffer.GrowDeleUserBuffer[2]);
			long curtime = System.currentTimeMillis();
			if (curtime - sendTime > SendTimePeriod) {
				mWriteCharacteristic.setValue(BluetoothBuffer.GrowDeleUserBuffer);
				writeCharacteristic(mWriteCharacteristic);
				sendTime = System.currentTimeMillis();
			}
		}
	}

	public void SeleUserBuffer(final int Serimal)
	{
		// Same scheme as AddUserBuffer with the select-user frame, stopped by the 52 reply.
		mSeleUserHandler.removeCallbacksAndMessages(null);
		mSeleUserHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(!mSeleUser)
				{
					SeleUserBuffer(Serimal);
				}
			}
		}, 200);
		

		if (mWriteCharacteristic == null) {
			return;
		} else {
			mSeleUser=false;
			String hexstr=Long.toHexString(Serimal);
			BluetoothBuffer.GrowSeleUserBuffer[2]=(byte) Integer.parseInt(hexstr, 16);
			BluetoothBuffer.GrowSeleUserBuffer[8]=(byte) (BluetoothBuffer.GrowSeleUserBuffer[1]+BluetoothBuffer.GrowSeleUserBuffer[2]);
			long curtime = System.currentTimeMillis();
			if (curtime - sendTime > SendTimePeriod) {
				mWriteCharacteristic.setValue(BluetoothBuffer.GrowSeleUserBuffer);
				writeCharacteristic(mWriteCharacteristic);
				sendTime = System.currentTimeMillis();
			}
		}
		
	}

	public void ShallowSysBuffer(final int Serimal)
	{
		// Same scheme as AddUserBuffer with the shallow-sync frame, stopped by the 61 reply.
		mShallowSysHandler.removeCallbacksAndMessages(null);
		mShallowSysHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(!mShallowSys)
				{
					ShallowSysBuffer(Serimal);
				}
			}
		}, 200);
		

		
		if (mWriteCharacteristic == null) {
			return;
		} else {
			mShallowSys=false;
			String hexstr=Long.toHexString(Serimal);
			BluetoothBuffer.GrowDataShallowBuffer[2]=(byte) Integer.parseInt(hexstr, 16);
			BluetoothBuffer.GrowDataShallowBuffer[8]=(byte) (BluetoothBuffer.GrowDataShallowBuffer[1]+BluetoothBuffer.GrowDataShallowBuffer[2]);
			long curtime = System.currentTimeMillis();
			if (curtime - sendTime > SendTimePeriod) {
				mWriteCharacteristic.setValue(BluetoothBuffer.GrowDataShallowBuffer);
				writeCharacteristic(mWriteCharacteristic);
				sendTime = System.currentTimeMillis();
			}
		}
	}

	public void SynchronizeDateBuffer()
	{
		// Called automatically after service discovery; depends on the handlers made in onBind and
		// stops on the 60 reply or on disconnect.
		mSynchronizeDateHandler.removeCallbacksAndMessages(null);
		mSynchronizeDateHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(!mSynchronizeDate)
				{
					SynchronizeDateBuffer();
				}
			}
		}, 200);
		
		
		if (mWriteCharacteristic == null) {
			return;
		} else {
		mSynchronizeDate=false;
		Calendar cal=Calendar.getInstance();
		byte[] bytes=BluetoothBuffer.GrowSynchronizeDateBuffer;
		// Keeps the last two digits of a four-digit year; the hex round-trip that follows returns
		// the same value, so byte 2 holds it directly, e.g. 24 becomes 0x18.
		int year=Integer.valueOf(String.valueOf(cal.get(Calendar.YEAR)).substring(2));
		String year_str=Long.toHexString(year);
		bytes[2]= (byte) Integer.parseInt(year_str, 16);
		// day of year as four hex digits, sent as high and low byte
		String day_str=Long.toHexString(cal.get(Calendar.DAY_OF_YEAR));
		// Padding to four hex digits makes the two substrings valid, e.g. day 256 is "100", padded
		// to "0100", giving high byte 0x01 and low byte 0x00.
		if(day_str.length()==1)
		{
			day_str="000"+day_str;
		}else if(day_str.length()==2){
			day_str="00"+day_str;
		}else if(day_str.length()==3){
			day_str="0"+day_str;
		}
		String dayHigh_str=day_str.substring(0, 2);
		bytes[3]= (byte) Integer.parseInt(dayHigh_str, 16);
		int dayHigh=Integer.valueOf(dayHigh_str, 16);
		String dayLow_str=day_str.substring(2, 4);
		bytes[4]=(byte)Integer.parseInt(dayLow_str,16);
		int dayLow=Integer.valueOf(dayLow_str, 16);
		String hour_str=Long.toHexString(cal.get(Calendar.HOUR_OF_DAY));
		bytes[5]=(byte)Integer.parseInt(hour_str,16);
		int hour=Integer.valueOf(hour_str, 16);
		String minute_str=Long.toHexString(cal.get(Calendar.MINUTE));
		bytes[6]=(byte)Integer.parseInt(minute_str,16);
		int minute=Integer.valueOf(minute_str, 16);
		String second_str=Long.toHexString(cal.get(Calendar.SECOND));
		bytes[7]=(byte)Integer.parseInt(second_str,16);
		int second=Integer.valueOf(second_str, 16);
		// checksum: low byte of 0x60 plus all date fields
		int result1=0x60+year+dayHigh+dayLow+hour+minute+second;
		
		// The sum is at least 0x60, so its hex string always has two or more digits for the
		// substring; e.g. 0x60 + 24 + 1 + 0 + 10 + 20 + 5 = 156 = 0x9C.
		String sumHex=Long.toHexString(result1);
		String lowByteHex=sumHex.substring(sumHex.length()-2, sumHex.length());
		bytes[8]=(byte)Integer.parseInt(lowByteHex,16);
					
			long curtime = System.currentTimeMillis();
			if (curtime - sendTime > SendTimePeriod) {
				mWriteCharacteristic.setValue(bytes);
				writeCharacteristic(mWriteCharacteristic);
				sendTime = System.currentTimeMillis();
			}
		}
		
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The manager and adapter are fetched here as well as in initialize(), so connect() works
		// after binding even if initialize() has not run.
		mBluetoothManager= (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		mBtAdapter=mBluetoothManager.getAdapter();
		
		// From API 33 a runtime receiver must declare whether it is exported; here it is not, so
		// only this app's broadcasts reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
		}
		
		// Handlers are bound to the looper of the thread calling onBind, which is where the retry
		// runnables will run.
		mAddUserHandler=new Handler();
		mDeleUserHandler=new Handler();
		mSeleUserHandler=new Handler();
		mDeepSysHandler=new Handler();
		mShallowSysHandler=new Handler();
		mSynchronizeDateHandler=new Handler();
		
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed, without
		// redelivering the intent.
		LOG.logI(TAG, "Received start id " + startId + ": " + intent);

		// We want this service to continue running until it is explicitly
		// stopped, so return sticky.
		return START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// The receiver is unregistered and retries cancelled before closing, so no pending command
		// tries to write through a closed handle.
		unregisterReceiver(mGattUpdateReceiver);
		removeRetries();
		this.close();
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LOG.logD(TAG, "onDestroy() called");
		// Unlike onUnbind, this disconnects before closing the handle.
		removeRetries();
		if (mBluetoothGatt != null) {
			mBluetoothGatt.disconnect();
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
	}

	/**
	 * After using a given BLE device, the app must call this method to ensure
	 * resources are released properly.
	 */
	public void close() {
		// Nulling the field makes later GATT callbacks return early at their null check, and lets
		// connect() open a fresh handle.
		if (mBluetoothGatt != null) {
			LOG.logI(TAG, "close");
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
	}

	/**
	 * Connects to the GATT server hosted on the Bluetooth LE device.
	 * 
	 * @param address
	 *            The device address of the destination device.
	 * 
	 * @return Return true if the connection is initiated successfully. The
	 *         connection result is reported asynchronously through the
	 *         {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
	 *         callback.
	 */
	public boolean connect(String address) {
		// Returns false without a connection attempt if the adapter or address is missing, the
		// device is not fully disconnected, or no device is returned.
		if (mBtAdapter == null || address == null) {
			LOG.logW(TAG,
					"BluetoothAdapter not initialized or unspecified address.");
			return false;
		}
		// getRemoteDevice throws IllegalArgumentException for a malformed address, so the null
		// check below does not cover that case.
		BluetoothDevice device = mBtAdapter.getRemoteDevice(address);
		
		// Any state other than disconnected, including connecting, refuses a new attempt so two
		// connections are not opened to the same device.
		int state = mBluetoothManager.getConnectionState(device,
				BluetoothProfile.GATT);

		if (state != BluetoothProfile.STATE_DISCONNECTED) {
			LOG.logW(TAG, "Attempt to connect in state: " + state);
			return false;
		}
		// An older handle, possibly to another device, is released before a new one replaces it.
		if (mBluetoothGatt != null) {
			disconnect();
			close();
		}

		// Create a new connection
		if (device == null) {
			LOG.logW(TAG, "Device not found.  Unable to connect.");
			return false;
		}
		LOG.logD(TAG, "Create a new GATT connection.");
		// autoConnect false makes a direct connection attempt; the outcome arrives later in
		// onConnectionStateChange.
		mBluetoothGatt = device.connectGatt(this, false, mGattCallbacks);
		return true;
	}

	/**
	 * Disconnects an existing connection or cancel a pending connection. The
	 * disconnection result is reported asynchronously through the
	 * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
	 * callback.
	 */
	public void disconnect() {
		// A missing handle, for example after close(), makes this a no-op with only a warning.
		if (mBtAdapter == null || mBluetoothGatt == null) {
			LOG.logW(TAG, "BluetoothAdapter not initialized");
			return;
		}

		mBluetoothGatt.disconnect();
	}

	/**
	 * Retrieves a list of supported GATT services on the connected device. This
	 * should be invoked only after {@code BluetoothGatt#discoverServices()}
	 * completes successfully.
	 * 
	 * @return A {@code List} of supported services.
	 */
	public List<BluetoothGattService> getSupportedGattServices() {
		// Returns null before a connection exists, which displayGattServices treats as nothing to
		// set up.
		if (mBluetoothGatt == null)
			return null;

		return mBluetoothGatt.getServices();
	}

	/**
	 * Initializes a reference to the local Bluetooth adapter.
	 * 
	 * @return Return true if the initialization is successful.
	 */
	public boolean initialize() {
		LOG.logD(TAG, "initialize");
		// The instance is stored before the checks, so the static getters work even when this
		// returns false.
		mThis = this;

		if (mBluetoothManager == null) {
			mBluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
			if (mBluetoothManager == null) {
				LOG.logE(TAG, "Unable to initialize BluetoothManager.");
				return false;
			}
		}

		mBtAdapter = mBluetoothManager.getAdapter();
		if (mBtAdapter == null) {
			LOG.logE(TAG, "Unable to obtain a BluetoothAdapter.");
			return false;
		}

		return true;
	}

	/**
	 * Return true if the notification for a given characteristic is enabled.
	 */
	public boolean isNotificationEnabled(BluetoothGattCharacteristic characteristic) {
		// Reports false whenever checkGatt fails, including while a request is pending, regardless
		// of the descriptor's actual value.
		if (!checkGatt())
			return false;

		BluetoothGattDescriptor clientConfig = characteristic
				.getDescriptor(UUID
						.fromString("00002902-0000-1000-8000-00805f9b34fb"));
		if (clientConfig == null)
			return false;

		return clientConfig.getValue() == BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
	}

	public boolean ismConnect() {
		return mConnect;
	}

	/**
	 * Request a read on a given {@code BluetoothGattCharacteristic}. The read
	 * result is reported asynchronously through the
	 * {@code BluetoothGattCallback#onCharacteristicRead(android.bluetooth.BluetoothGatt, android.bluetooth.BluetoothGattCharacteristic, int)}
	 * callback.
	 * 
	 * @param characteristic
	 *            The characteristic to read from.
	 */
	public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
		if (!checkGatt())
			return;

		// Marked busy before the request; onCharacteristicRead clears it through broadcastUpdate.
		mBusy = true;
		mBluetoothGatt.readCharacteristic(characteristic);
	}

	/**
	 * Enables or disables notification on a give characteristic.
	 * 
	 * @param characteristic
	 *            Characteristic to act on.
	 * @param enabled
	 *            If true, enable notification. False otherwise.
	 */
	public boolean setCharacteristicNotification(
			BluetoothGattCharacteristic characteristic, boolean enabled) {
		if (!checkGatt())
			return false;

		// This only enables local delivery; the device sends notifications only after the CCCD
		// write below succeeds.
		boolean success = mBluetoothGatt.setCharacteristicNotification(
				characteristic, enabled);
		if (success == false) {
			LOG.logW(TAG, "setCharacteristicNotification failed");
			return false;
		}

		// ...then write to the Characteristic Client Configuration Descriptor
		// (CCCD)
		UUID uuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
		BluetoothGattDescriptor clientConfig = characteristic
				.getDescriptor(uuid);
		if (clientConfig == null)
			return false;

		if (enabled) {
			LOG.logI(TAG, "enable notification");
			clientConfig
					.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
		} else {
			LOG.logI(TAG, "disable notification");
			clientConfig
					.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
		}
		// mBusy stays set until onDescriptorWrite runs, so any other request made in the meantime
		// is refused by checkGatt.
		mBusy = true;
		return mBluetoothGatt.writeDescriptor(clientConfig);
	}

	/**
	 * Request to write a given {@code BluetoothGattCharacteristic}. The write
	 * result is reported asynchronously through the
	 * {@code BluetoothGattCallback#onCharacteristicWrite(android.bluetooth.BluetoothGatt, android.bluetooth.BluetoothGattCharacteristic, int)}
	 * callback.
	 * 
	 * @param characteristic
	 *            The characteristic to write to.
	 */
	public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
		if (!checkGatt())
			return false;

		// The returned boolean only says the request was queued; the result comes in
		// onCharacteristicWrite, which clears mBusy.
		mBusy = true;
		return mBluetoothGatt.writeCharacteristic(characteristic);
	}

	public class LocalBinder extends Binder {
		/**
		 * Get an instance of this Service.
		 * 
		 * @return the instance of this service
		 */
		public BleGrowConnectService getService() {
			// Gives same-process clients direct access to this instance and its public methods.
			return BleGrowConnectService.this;
		}
	}

	/**
	 * Returned from every onBind call; onBind also registers the receiver and creates the handlers
	 * each time it runs.
	 */
	private final IBinder binder = new LocalBinder();

}
