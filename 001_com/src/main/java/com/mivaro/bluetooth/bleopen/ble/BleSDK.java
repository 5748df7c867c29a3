/*
 * Wraps a bound BleConnectService behind a small API: callers check and switch the Bluetooth
 * adapter, bind the service, then connect, read, write and subscribe by UUID strings. Results come
 * back through four listener interfaces. isSupport must run first, because it stores the adapter
 * that enable, disable, isEnabled and the state receiver rely on. initSDK binds asynchronously.
 * Only when onServiceConnected runs does mBleConnectService become non-null, receive any GATT
 * config parsed earlier by setSNBleGatt, and get adapters that turn its status strings and data
 * into listener calls. Until then, and after stopSDK, the forwarding methods do nothing or return
 * false.
 */
package com.mivaro.bluetooth.bleopen.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.bluetooth.bleopen.ble.bean.SnBleGatt;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ToastUtil;

/**
 * 使用该类打开蓝牙连接设备
 */
public class BleSDK {

    public static final String TAG = "BleSDK";
    private Context mContext;
    /**
     * Null until isSupport finds a BLE adapter; every adapter-based method and the state receiver
     * treat null as unsupported and return false or report nothing.
     */
    private BluetoothAdapter mBluetoothAdapter = null;

    /**
     * Handed to the service only inside onServiceConnected, so it must be parsed before initSDK's
     * binding completes to reach the service.
     */
    private SnBleGatt snBleGatt;

    public BleSDK(Context context)
    {
        mContext = context;

    }

    /**
     * 蓝牙初始化成功的标识
     */
    public interface OnInitService
    {
        void OnInitService();
    }

    /**
     * 蓝牙打开或关闭的标识
     */
    public interface OnEnabledState
    {
        void OnEnabledState(boolean enabled);
    }

    /**
     * 蓝牙连接
     */
    public interface OnConnectState
    {
        void OnConnectState(boolean connected, String address, String name);

        /**
         * Polled by the service through OnDisplayStatusDATA; with no OnConnectState listener set,
         * both reading and writing are reported as not allowed.
         */
        boolean isCanRead();

        boolean isCanWrite();
    }

    /**
     * 返回测量数据
     */
    public interface OnMeasure
    {
        void OnMeasure(String data);
    }


    /**
     * Set in onServiceConnected and cleared by stopSDK; each forwarding method checks it for null
     * before use.
     */
    public BleConnectService mBleConnectService;

    /**
     * Holds bindService's result so stopSDK unbinds only when the bind request succeeded.
     */
    private boolean mBound = false;

    /**
     * 初始化服务标识：
     * 蓝牙已打开
     */
    public OnInitService mOnInitService = null;
    public void setOnInitService(OnInitService mOnInitService){
        this.mOnInitService = mOnInitService;
    }

    /**
     * 使能标识服务
     * 蓝牙打开或关闭
     */
    public OnEnabledState mOnEnabledState = null;
    public void setOnEnabledState(OnEnabledState mOnEnabledState){
        this.mOnEnabledState = mOnEnabledState;
    }

    /**
     * 连接标识
     * 蓝牙连接或断开
     * 能读、能写
     */
    public OnConnectState mOnConnectState = null;
    public void setOnConnectState(OnConnectState mOnConnectState){
        this.mOnConnectState = mOnConnectState;
    }


    public OnMeasure mOnMeasure = null;
    public void setOnMeasure(OnMeasure onMeasure){
        this.mOnMeasure = onMeasure;
    }


    /**
     * 蓝牙模块是否支持
     */
    @SuppressLint("NewApi")
    public boolean isSupport()
    {
        // Returns true only when the device declares the BLE feature and the system returns an
        // adapter; as a side effect it caches that adapter for the other methods.
        if(mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)){
            final BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
            if (mBluetoothAdapter == null) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 蓝牙使能
     * 打开或关闭
     */
    public boolean enable()
    {
        // Returns false without touching Bluetooth when isSupport has not stored an adapter.
        return mBluetoothAdapter!=null? mBluetoothAdapter.enable():false;
    }

    public boolean disable()
    {
        return mBluetoothAdapter!=null? mBluetoothAdapter.disable():false;
    }

    public boolean isEnabled()
    {
        return mBluetoothAdapter!=null? mBluetoothAdapter.isEnabled():false;
    }

    /**
     * 绑定服务监听
     */
    public ServiceConnection mServiceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName componentName, IBinder service)
        {
            // The LocalBinder cast relies on the binder coming from BleConnectService as bound by
            // initSDK.
            mBleConnectService = ((BleConnectService.LocalBinder)service).getService();
            LogX.d(TAG,"------snBleGatt = "+ snBleGatt);
            // The config is passed before initialize is called; if setSNBleGatt has not run yet,
            // nothing is passed.
            if(snBleGatt!= null){
            mBleConnectService.setSnBleGatt(snBleGatt);}

            // OnInitService fires only when initialize returns true; the listener adapters below
            // are installed either way.
            if(mBleConnectService.initialize())
            {//蓝牙已打开

                if(mOnInitService != null)
                {
                    mOnInitService.OnInitService();
                }
            }

            mBleConnectService.setOnDisplayStatusDATA(new BleConnectService.OnDisplayStatusDATA() {

                @Override
                public boolean isCanWriteDataToDevice() {
                    // The listener field is read on every call, so setOnConnectState can be called
                    // or changed after binding.
                    if(mOnConnectState != null)
                    {
                        return mOnConnectState.isCanWrite();
                    }
                    return false;
                }

                @Override
                public boolean isCanReadDataToDevice() {
                    if(mOnConnectState != null)
                    {
                        return mOnConnectState.isCanRead();
                    }
                    return false;
                }

                @Override
                public void OnStatusDATA(String Result, String address, String name) {
                    //result-status-connect:蓝牙连接成功
                    //result-status-disconnect:蓝牙断开连接
                    String[] s = Result.split("-");

                    if(s[0].equals("result")&&s[1].equals("status"))
                    {
                        if(s[2].equals("connect"))
                        {//连接成功
                            if(mOnConnectState != null)
                            {
                                mOnConnectState.OnConnectState(true, address, name);
                            }
                        }
                        else if(s[2].equals("disconnect"))
                        {//断开连接
                            if(mOnConnectState != null)
                            {
                                mOnConnectState.OnConnectState(false, address, name);
                            }
                        }
                    }
                }

            });
            mBleConnectService.setOnMeasureDATA(new BleConnectService.OnMeasureDATA() {

                @Override
                public void OnDATA(String Data) {
                    // Measurement strings pass through unchanged and are dropped when no OnMeasure
                    // listener is set.
                    if(mOnMeasure != null)
                    {
                        mOnMeasure.OnMeasure(Data);
                    }
                }
            });
        }

        public void onServiceDisconnected(ComponentName componentName)
        {
        }
    };

    /**
     * 蓝牙连接
     */
    public boolean connect(String address)
    {
        // False when the service is not bound yet or the address fails the platform format check,
        // which expects colon-separated uppercase hex such as 00:11:22:AA:BB:CC.
        return mBleConnectService!=null && BluetoothAdapter.checkBluetoothAddress(address)? mBleConnectService.connect(address):false;
    }
    /**
     * 断开连接
     */
    public void disconnect()
    {
        if(mBleConnectService != null)
        {
            mBleConnectService.disconnect();
        }
    }

    /**
     * 写入数据
     * @param writeUuid UUID类型
     * @param value 逗号分隔的格式，转成字节数组
     */
    public void writeValue(String writeUuid, String value)
    {
        String lg1 = "writeUuid = " + writeUuid;
        String lg2 = "value = " + value;


        // Only comma-separated input goes on: '01,A0' is accepted, while a single byte such as
        // 'A0', null or empty returns without writing or showing any message.
        if(TextUtils.isEmpty(value) || !value.contains(","))
        {
            return;
        }

        String[] splitStr = value.split(",");
        byte[] values = new byte[splitStr.length];
        for(int i=0;i<splitStr.length;i++)
        {
            try
            {
                // Each part is parsed as hex and truncated to a byte: 'A0' is 160 and is stored as
                // -96, 'FF' becomes -1, and '1FF' (511) also becomes -1 because only the low 8
                // bits remain.
                values[i] = (byte)Integer.parseInt(splitStr[i],16);
            }
            catch(Exception e)
            {
                // Any part that does not parse, such as 'G1' or the empty first part of ',01',
                // ends the whole write after a toast, so no partial array is sent.
                e.printStackTrace();
                ToastUtil.showToast(mContext,"H5写入不合法的数据",Toast.LENGTH_LONG);
                return;

            }
        }

        String lg = "values[0] = " + values[0];
        // If the service is not bound, the parsed bytes are discarded without notice.
        if(mBleConnectService != null)
        {
            mBleConnectService.writeValue(writeUuid,values);
        }


    }

    /**
     * 读取数据
     * @param readUuid UUID类型
     */
    public void readValueWithUUID(String readUuid)
    {
        String lg = "readUuid = " + readUuid;
        if(mBleConnectService != null)
        {
            mBleConnectService.readValueWithUUID(readUuid);
        }
    }

    /**
     * 开启通知
     * @param notifyUuid UUID类型
     * @param status    Yes 开启通知
     */
    public void notify(String notifyUuid, String status)
    {
        String lg1 = "notifyUuid = " + notifyUuid;
        String lg2 = "status = " + status;
        if(mBleConnectService != null)
        {
            mBleConnectService.notify(notifyUuid,status);
        }
    }


    /**
     * 广播接收器--监听蓝牙的开关状态
     */
    private final  BroadcastReceiver mBluetoothAdapterStatusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if(intent == null)
            {
                return ;
            }

            final String action = intent.getAction();
            if(action != null && BluetoothAdapter.ACTION_STATE_CHANGED.equals(action))
            {
                // The state is read from the adapter, not from the intent extras; TURNING_ON and
                // TURNING_OFF broadcasts produce no callback, and nothing is reported if isSupport
                // never stored an adapter.
                if(mBluetoothAdapter != null && mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF)
                {
                    LogX.d(TAG,"---------BluetoothAdapter.STATE_OFF-----------");
                    if(mOnEnabledState != null)
                    {
                        mOnEnabledState.OnEnabledState(false);
                    }
                }
                else  if(mBluetoothAdapter != null && mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON)
                {
                    LogX.d(TAG,"---------BluetoothAdapter.STATE_ON-----------");
                    if(mOnEnabledState != null)
                    {
                        mOnEnabledState.OnEnabledState(true);
                    }
                }
            }
        }
    };

    /**
     * 注册蓝牙广播接收器
     */
    public void registerBtAdapterStatusReceiver()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Adapter on/off changes reach mOnEnabledState only while this registration is active.
        mContext.registerReceiver(mBluetoothAdapterStatusReceiver, filter);
    }

    /**
     * 注销蓝牙广播接收器
     */
    public void unregisterBtAdapterStatusReceiver()
    {
        // The platform throws IllegalArgumentException if the receiver is not registered, so call
        // this only after registerBtAdapterStatusReceiver.
        mContext.unregisterReceiver(mBluetoothAdapterStatusReceiver);
    }

    /**
     * 绑定服务
     * 开启服务
     */
    public void initSDK()
    {
        Intent gattServiceIntent = new Intent(mContext, BleConnectService.class);
        // Binding is asynchronous: mBleConnectService stays null until onServiceConnected, so a
        // connect made right after this returns false.
        mBound = mContext.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 解析 JSON 格式的 GATT 配置
     */
    public void setSNBleGatt(String mConfig){
        Gson gs = new Gson();
        // Gson maps the top-level bluetoothGatt array onto SnBleGatt, and malformed JSON throws
        // JsonSyntaxException; calling this after the service is bound updates only this field,
        // not the service.
        snBleGatt = gs.fromJson(mConfig,SnBleGatt.class);
    }

    /**
     * 解绑服务
     */
    public void stopSDK()
    {
        if(mBound)
        {
            // Unbinds whenever a bind is outstanding, even before the service has connected. The
            // field is cleared either way, so later forwarding calls become no-ops.
            mContext.unbindService(mServiceConnection);
            mBound = false;
        }
        mBleConnectService = null;
    }
}
