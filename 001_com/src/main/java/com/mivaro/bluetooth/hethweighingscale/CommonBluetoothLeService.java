/*
 * A bound Android Service that holds one BLE GATT connection to a scale and reports every event as
 * a broadcast. A client binds through LocalBinder, calls initialize(), sets the scale type with
 * setHethFatScale and then calls connect(address). The GATT callback starts service discovery. It
 * then picks a write and a notify characteristic, either from the standard fat-scale services or
 * from the FEB3 service depending on the flag, and writes the client configuration descriptor.
 * When that descriptor write succeeds in fat-scale mode, the current time is written to the scale.
 * Changed values go out as ACTION_DATA_AVAILABLE with the raw bytes, and an authentication failure
 * leads to a bond-state receiver that repeats the descriptor write once the device is bonded.
 */
package com.mivaro.bluetooth.hethweighingscale;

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

import com.mivaro.smarthome.utils.LogX;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * Lint's NewApi check is suppressed for the whole class, and none of the BLE calls below are
 * wrapped in API-level checks.
 */
@SuppressLint("NewApi")
public class CommonBluetoothLeService extends Service {
    private final static String TAG = "CommonBluetoothLeService";
    
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    private String mBluetoothDeviceAddress;
    private int mConnectionState = STATE_DISCONNECTED;
    
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;
    
    /**
     * Broadcast action names sent with sendBroadcast; EXTRA_DATA carries the raw characteristic
     * bytes of a data broadcast.
     */
    public final static String ACTION_GATT_CONNECTED = "com.mivaro.bluetooth.common.ble.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED = "com.mivaro.bluetooth.common.ble.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.mivaro.bluetooth.common.ble.ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_DATA_AVAILABLE = "com.mivaro.bluetooth.common.ble.ACTION_DATA_AVAILABLE";
    public final static String EXTRA_DATA = "com.mivaro.bluetooth.common.ble.EXTRA_DATA";
    public final static String EXTRA_DATA_HISTORY = "com.mivaro.bluetooth.common.ble.EXTRA_DATA_HISTORY";
    
    /**
     * Decides which service layout onServicesDiscovered looks for, whether the descriptor gets the
     * indication or the notification value, and whether a time write follows the descriptor write.
     * It must be set before discovery runs.
     */
    private boolean isHethFatScale = false;
    
    //体脂秤的数据服务与时间同步服务
    private final static UUID HETH_FAT_DATA_SERVICE_UUID            = UUID.fromString("0000181b-0000-1000-8000-00805f9b34fb");   //体脂数据
    private final static UUID HETH_FAT_DATA_NOTIFY_CHARACTERISTIC_UUID    = UUID.fromString("00002a9c-0000-1000-8000-00805f9b34fb"); //数据通知特征
    private final static UUID HETH_FAT_TIME_SERVICE_UUID    		= UUID.fromString("00001805-0000-1000-8000-00805f9b34fb");	//时间同步
    private final static UUID HETH_FAT_TIME_WRITE_CHARACTERISTIC_UUID	= UUID.fromString("00002a08-0000-1000-8000-00805f9b34fb"); 	//写时间特征值
    
    //FEB3服务中的2个特征
    private final static UUID HETH_SERVICE_UUID            = UUID.fromString("0000feb3-0000-1000-8000-00805f9b34fb");
    private final static UUID HETH_NOTIFY_CHARACTERISTIC_UUID    = UUID.fromString("0000fed6-0000-1000-8000-00805f9b34fb"); //通知
    private final static UUID HETH_WRITE_CHARACTERISTIC_UUID        = UUID.fromString("0000fed5-0000-1000-8000-00805f9b34fb"); //写数据   
    /**
     * Client Characteristic Configuration descriptor (0x2902); writing it is what switches
     * notifications or indications on at the device.
     */
    private final static UUID CLIENT_CHARACTERISTIC_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Both are filled by onServicesDiscovered. In fat-scale mode the write field holds the
     * time-write characteristic 2A08; otherwise it holds FEB3's FED5. hasHethUUID() tests only the
     * write field.
     */
    private BluetoothGattCharacteristic mHethNotifyCharacteristic;
    private BluetoothGattCharacteristic mHethWriteCharacteristic;
    
    /**
     * Lets a client in the same process call getService() on the IBinder from onBind and use this
     * instance directly.
     */
    public class LocalBinder extends Binder {
        public CommonBluetoothLeService getService() {
            return CommonBluetoothLeService.this;
        }
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
    
    /**
     * Android calls this once all clients have unbound. close() releases the GATT object and the
     * bond receiver, and the default return of false means onRebind is not requested.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        close();
        return super.onUnbind(intent);
    }
    
    private final IBinder mBinder = new LocalBinder();
    
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Any non-success status is broadcast as a disconnect, whatever newState says.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    try {
                        // Waits 100 ms, then starts discovery through the stored mBluetoothGatt
                        // rather than the gatt argument, so connect() must already have assigned
                        // it. If the sleep is interrupted, discovery is skipped but
                        // ACTION_GATT_CONNECTED is still broadcast.
                        Thread.sleep(100);
                        mBluetoothGatt.discoverServices();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    LogX.d(TAG, "Connected to GATT server.");
                    broadcastUpdate(ACTION_GATT_CONNECTED);
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    LogX.d(TAG, "Disconnected from GATT server.");
                    broadcastUpdate(ACTION_GATT_DISCONNECTED);
                }
            } else {
                LogX.d(TAG, "onConnectionStateChange fail");
                broadcastUpdate(ACTION_GATT_DISCONNECTED); //断开
            }
        }
        
        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            LogX.i(TAG, "------onDescriptorRead------" + "status = " + status);
        }
        
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // In fat-scale mode the time write is issued only after the descriptor write has
            // completed, so the two GATT writes never overlap; Android's GATT client handles one
            // outstanding operation at a time.
            if (status == BluetoothGatt.GATT_SUCCESS) {
            	LogX.d(TAG, "------onDescriptorWrite");
            	//描述符写入成功后同步体脂秤时间
            	if(isHethFatScale){
            		if(mHethWriteCharacteristic != null){
            			synHethFatScaleTime();
            		}else{
            			LogX.d(TAG, "----mHethWriteCharacteristic = null");
            		}
            	}
            } else if (status == BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION) {
                if (gatt.getDevice().getBondState() == BluetoothDevice.BOND_NONE) {
                    IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
                    registerReceiver(mBondingBroadcastReceiver, intentFilter);
                }
            }
        }
        
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                LogX.d(TAG, "onServicesDiscovered Success");
                LogX.d(TAG, "onServicesDiscovered status = " + status);
                List<BluetoothGattService> Services = gatt.getServices();
                LogX.d(TAG, "onServicesDiscovered services = " + Services.size());
                
                // An empty service list triggers another discovery, but execution carries on
                // below: both characteristics are cleared and ACTION_GATT_SERVICES_DISCOVERED is
                // still broadcast for this empty round.
                if (Services.size() == 0) {
                	mBluetoothGatt.discoverServices();
                }
                // Characteristic fields are cleared and refilled on every discovery.
                mHethWriteCharacteristic = null;
                mHethNotifyCharacteristic = null;
                // The loop runs only if at least one of the three known services is present, and
                // the flag then decides which pair is taken. For example, in fat-scale mode a
                // device offering only FEB3 passes this check, yet both characteristics stay null.
                if(serviceHasHethUUID(Services)){
                    for(BluetoothGattService service : Services){
                    	if(isHethFatScale){
                    		if(service.getUuid().equals(HETH_FAT_TIME_SERVICE_UUID)){
                        		mHethWriteCharacteristic = service.getCharacteristic(HETH_FAT_TIME_WRITE_CHARACTERISTIC_UUID);
                        	}
                        	else if(service.getUuid().equals(HETH_FAT_DATA_SERVICE_UUID)){
                        		mHethNotifyCharacteristic = service.getCharacteristic(HETH_FAT_DATA_NOTIFY_CHARACTERISTIC_UUID);
                        	}
                    	}else{
                    		if(service.getUuid().equals(HETH_SERVICE_UUID)){
                        		mHethWriteCharacteristic = service.getCharacteristic(HETH_WRITE_CHARACTERISTIC_UUID);
                        		mHethNotifyCharacteristic = service.getCharacteristic(HETH_NOTIFY_CHARACTERISTIC_UUID);
                        	}
                    	}
                    }
                }
                // The descriptor write starts only when a notify characteristic was found; the
                // services-discovered broadcast is sent either way.
                if(mHethNotifyCharacteristic != null){
                	//数据有变换时，通知更新用户体重数据
            		enableHethIndication();
                }
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
            } else {
                LogX.d(TAG, "onServicesDiscoveredy fail");
            }
        }
        
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                LogX.d(TAG, "onCharacteristicRead Success");
            } else if (status == BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION) {
                LogX.d(TAG, "onCharacteristicRead失败");
            } else {
                LogX.d(TAG, "onCharacteristicRead fail." + "status =" + status);
            }
        }
        
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        	// Each notification or indication becomes one ACTION_DATA_AVAILABLE broadcast, with no
        	// parsing here.
        	broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
        }
        
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            LogX.i(TAG, "------onCharacteristicWrite------" + "status = " + status);
        }
    };
    
    /**
     * Returns true at the first service whose UUID is any of FEB3, 181B or 1805, whatever
     * isHethFatScale says; an empty list gives false.
     */
    private boolean serviceHasHethUUID(List<BluetoothGattService> services){
    	for(BluetoothGattService service : services){
    		if(service.getUuid().equals(HETH_SERVICE_UUID) || service.getUuid().equals(HETH_FAT_DATA_SERVICE_UUID)||
    				service.getUuid().equals(HETH_FAT_TIME_SERVICE_UUID)){
    			LogX.d(TAG, "has heth uuid");
    			return true;
    		}
    	}
    	LogX.d(TAG, "no heth uuid");
    	return false;
    }
    
    private void broadcastUpdate(final String action) {
        final Intent intent = new Intent(action);
        sendBroadcast(intent);
    }
    
    /**
     * A null or empty value still sends the broadcast, just without EXTRA_DATA, so receivers must
     * handle a missing extra. The hex string is built only for the log.
     */
    private void broadcastUpdate(final String action, final BluetoothGattCharacteristic characteristic) {
        final Intent intent = new Intent(action);
        final byte[] data = characteristic.getValue();
        LogX.d(TAG, "-------broadcastUpdate data DEC = " + Arrays.toString(data));
        if (data != null && data.length > 0) {
            
            final StringBuilder stringBuilder = new StringBuilder(data.length);
            for (byte byteChar : data)
                stringBuilder.append(String.format("%02X ", byteChar));
            LogX.d(TAG, "-------broadcastUpdate data HEX = " + stringBuilder.toString());
            
            intent.putExtra(EXTRA_DATA, data);
        }
        sendBroadcast(intent);
    }
    
    /**
     * Turns on local delivery, then writes the client configuration descriptor: the indication
     * value for the fat scale, otherwise the notification value. Requires
     * mHethNotifyCharacteristic and mBluetoothGatt to be non-null.
     */
    private void enableHethIndication() {
        LogX.d(TAG, "enableHethIndication");
        // This enables local delivery to onCharacteristicChanged; the device side is switched on
        // by the descriptor write below.
        mBluetoothGatt.setCharacteristicNotification(mHethNotifyCharacteristic, true);
        // Only FED6 and 2A9C qualify, which are the two UUIDs onServicesDiscovered can assign to
        // this field.
        if (HETH_NOTIFY_CHARACTERISTIC_UUID.equals(mHethNotifyCharacteristic.getUuid())
        		||HETH_FAT_DATA_NOTIFY_CHARACTERISTIC_UUID.equals(mHethNotifyCharacteristic.getUuid())) {
            List<BluetoothGattDescriptor> descriptors = mHethNotifyCharacteristic.getDescriptors();
            LogX.d(TAG, "enableHethIndication descriptors.size() = " + descriptors.size());
            LogX.d(TAG, "-----------charaProp = " + mHethNotifyCharacteristic.getProperties());
            for (BluetoothGattDescriptor desc : descriptors) {
            	if(!CLIENT_CHARACTERISTIC_CONFIG_UUID.equals(desc.getUuid())){
            		continue;
            	}
            	if(isHethFatScale){
            		desc.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            	}else{
            		desc.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            	}
                // The outcome arrives in onDescriptorWrite, which either starts the time sync or
                // takes the bonding path.
                mBluetoothGatt.writeDescriptor(desc);
            }
        }
        LogX.d(TAG, "enableHethIndication sync.......................");
    }
    
    /**
     * Builds an 8-byte time record from the local clock and writes it through writeValue to
     * mHethWriteCharacteristic. It is called from onDescriptorWrite only when that characteristic
     * is non-null.
     */
    public void synHethFatScaleTime() {
    	Calendar c = Calendar.getInstance();
    	int year=c.get(Calendar.YEAR);     
    	// Calendar.MONTH is zero-based, so January (0) is sent as 1.
    	int month = c.get(Calendar.MONTH) + 1;
    	int day=c.get(Calendar.DATE); 
    	// Calendar.HOUR_OF_DAY is the 24-hour field (0–23), so 15:00 is sent as 15.
    	int hour= c.get(Calendar.HOUR_OF_DAY);
    	int minuts= c.get(Calendar.MINUTE);
    	
    	int second = c.get(Calendar.SECOND);
    	
    	LogX.d(TAG, "----------year = " + year + ",----month = " + month + ",----day = " + day + ",----hour = " + hour + 
    			",----minuts = " + minuts + ",----second = " + second);
    	byte[] msg = new byte[8];
    	//年份拆分为高8位和低8位，低位在前
    	byte strHigh8 = (byte)((year>>8) & 0xFF);
    	LogX.d(TAG, "----------strHigh8 = " + String.format("%02X ", strHigh8));
    	byte strLow8 = (byte)((year) & 0xFF);
    	LogX.d(TAG, "----------strLow8 = " + String.format("%02X ", strLow8));
    	
    	msg[0] = strLow8;
		msg[1] = strHigh8;
		msg[2] = (byte)month;
		msg[3] = (byte)day;
		msg[4] = (byte)hour;
		msg[5] = (byte)minuts;
		msg[6] = (byte)second;
		// The last byte is always 0, so writeValue's msg[7] != 0xFF check never blocks this write.
		msg[7] = 0x00;
		writeValue(msg);
		
		final StringBuilder stringBuilder = new StringBuilder(msg.length);
        for (byte byteChar : msg)
            stringBuilder.append(String.format("%02X ", byteChar));
        LogX.e("System", "-------------------write value:" + stringBuilder);
    }
    
    /**
     * Starts an asynchronous read whose result arrives in onCharacteristicRead, where it is only
     * logged. mBluetoothGatt must be non-null.
     */
    private void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (characteristic != null) {
            mBluetoothGatt.readCharacteristic(characteristic);
            LogX.d(TAG, "readCharacteristic " + characteristic.getUuid().toString());
        } else {
            LogX.e(TAG, "Battery Level Characteristic is null");
        }
    }
    
    /**
     * Must return true before connect(), which refuses to run while mBluetoothAdapter is null.
     * Calling it again reuses the cached BluetoothManager and fetches the adapter anew.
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
    
    /**
     * Returns true when a connection attempt has started, not when it has succeeded; the real
     * outcome arrives as ACTION_GATT_CONNECTED or ACTION_GATT_DISCONNECTED.
     */
    public boolean connect(final String address) {
        if (mBluetoothAdapter == null || address == null) {
            LogX.w(TAG, "------BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        
        // Previously connected device.  Try to reconnect.
        if (mBluetoothDeviceAddress != null && address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
            LogX.d(TAG, "------Trying to use an existing mBluetoothGatt for connection.");
            if (mBluetoothGatt.connect()) {
                mConnectionState = STATE_CONNECTING;
                return true;
            } else {
                return false;
            }
        }
        
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            LogX.w(TAG, "------Device not found.  Unable to connect.");
            return false;
        }
        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        LogX.d(TAG, "------Trying to create a new connection.");
        mBluetoothDeviceAddress = address;
        mConnectionState = STATE_CONNECTING;
        LogX.d(TAG, "------device.getBondState == " + device.getBondState());
        return true;
    }
    
    /**
     * Only requests the disconnect. The GATT object stays open so connect() with the same address
     * can reuse it, and close() is still needed to release it.
     */
    public void disconnect() {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.disconnect();
    }
    
    /**
     * The bond receiver is unregistered even when no GATT object exists. Afterwards connect()
     * opens a new GATT object, because the reuse branch needs mBluetoothGatt to be non-null;
     * mBluetoothDeviceAddress is kept.
     */
    public void close() {
        try {
            unregisterReceiver(mBondingBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            // receiver was not registered
        }
        if (mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.close();
        mBluetoothGatt = null;
    }
    
    /**
     * Read during discovery, in enableHethIndication and in onDescriptorWrite; a change after
     * discovery affects only the later steps.
     */
    public void setHethFatScale(boolean isFatScale){
    	this.isHethFatScale = isFatScale;
    }
    
    /**
     * Keeps the low 8 bits of each int: 0x1FF becomes 0xFF, which is -1 as a Java byte.
     */
    private byte[] toByte(int[] writeBytes)
    {
        int i, len = writeBytes.length;
        
        byte[] bs = new byte[writeBytes.length];
        
        for (i = 0; i < len; i++)
        {
            bs[i] = (byte)writeBytes[i];
        }
        
        return bs;
    }
    
    /**
     * True when the last discovery found a write characteristic; the notify characteristic is not
     * checked.
     */
    public boolean hasHethUUID(){
    	if(mHethWriteCharacteristic != null){
    		return true;
    	}else{
    		return false;
    	}
    }
    
    /**
     * The write is silently skipped when there is no write characteristic, no GATT object, or byte
     * 7 is 0xFF. msg needs at least 8 bytes, or reading msg[7] throws
     * ArrayIndexOutOfBoundsException; the result is only logged in onCharacteristicWrite.
     */
    public void writeValue(byte[] msg){
        if (hasHethUUID() && mBluetoothGatt != null && msg[7]!=(byte)0xff) {
	        mHethWriteCharacteristic.setValue(msg);
	        mBluetoothGatt.writeCharacteristic(mHethWriteCharacteristic);
        }
    }
    
    /**
     * Ignores other devices and any change that arrives after the connection was closed.
     * It unregisters on BOND_BONDED or BOND_NONE, and close() also unregisters it.
     */
    private BroadcastReceiver mBondingBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // -1 stands for a missing extra; it matches neither checked state, so the receiver
            // stays registered.
            int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
            int previousBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);
            LogX.d(TAG, "Bond state changed for: " + device.getAddress() + " new state: " + bondState + " previous: " + previousBondState);
            
            if (mBluetoothGatt == null || !device.getAddress().equals(mBluetoothGatt.getDevice().getAddress())) {
                return;
            }
            
            // Once bonded, the descriptor write that failed for lack of authentication is issued
            // again.
            if (bondState == BluetoothDevice.BOND_BONDED) {
            	if(mHethWriteCharacteristic != null){
            		enableHethIndication();
            	}
                
                // Unregistering here means a later authentication failure registers the receiver
                // again in onDescriptorWrite.
                unregisterReceiver(this);
            } else if (bondState == BluetoothDevice.BOND_NONE) {
                unregisterReceiver(this);
            }
        }
    };
    
}
