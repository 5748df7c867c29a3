/*
 * Connects to one Bluetooth LE body scale, decodes its weight frames, computes body-composition
 * figures for the selected family member and uploads each finished measurement. Startup takes the
 * scale MAC, title and model from the launch intent into ActionConstants statics, then scans for
 * that MAC for up to 30 seconds. A match binds CommonBluetoothLeService, and the service's
 * broadcasts deliver connection changes and 20-byte data frames to mGattUpdateReceiver. Each frame
 * updates mCurrentUser and re-arms a 1500 ms timer; when frames stop, the timer ends the
 * measurement and posts it to the server. Network results, scan timeouts and that timer all come
 * back through mHandler, which serialises them in handleMessage.
 */
package com.mivaro.bluetooth.hethweighingscale.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.mivaro.bluetooth.commonfatscale.activity.FamilyMembersActivity;
import com.mivaro.bluetooth.commonfatscale.activity.HealthyServiceActivity;
import com.mivaro.bluetooth.commonfatscale.activity.UserNewActivity;
import com.mivaro.bluetooth.commonfatscale.bean.TargetEntity;
import com.mivaro.bluetooth.commonfatscale.bean.UserInfo;
import com.mivaro.bluetooth.commonfatscale.bean.UserInfoList;
import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.bluetooth.commonfatscale.httptask.QueryUserLatestDataTask;
import com.mivaro.bluetooth.commonfatscale.httptask.ReportStatusTask;
import com.mivaro.bluetooth.hethweighingscale.CommonBluetoothLeService;
import com.mivaro.bluetooth.hethweighingscale.fragment.HethUserMeasureFragment;
import com.mivaro.bluetooth.icomeonfatscale.bean.HistoryData;
import com.mivaro.bluetooth.icomeonfatscale.bean.ResBaseCommon;
import com.mivaro.bluetooth.senssunfatscale2.fragment.TitleFragment;
import com.mivaro.bluetooth.senssunfatscale2.utils.ReflectUtils;
import com.mivaro.bluetooth.commonfatscale.view.LoadUserProgressDialog;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.LogX;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class HethMainActivity extends FragmentActivity implements View.OnClickListener{
    private final static String TAG = "HethMainActivity";
    /**
     * Scan timeout in milliseconds: scanLeDevice(true) queues MSG_SCAN_FAIL this far ahead, and a
     * matching device removes it before it fires.
     */
    private static final long SCAN_PERIOD = 30000;
    public static final int REQUEST_ENABLE_BT = 2;

    /**
     * Handler message codes for network results; they must stay distinct from the scan and receive
     * codes below because all of them share handleMessage.
     */
    public static final int QUERY_USER_LIST = 12;
    public static final int REPORT_STATUS_SUCCESS = 13;
    public static final int FAIL_CONNECT = 44;

    /**
     * Ids set on each network task and checked in its callback, so a listener only handles the
     * task it was attached to.
     */
    public static final int QueryUserLatestDataTaskID = 999;
    public static final int ReportStatusTaskID = 1000;

    /** fragment类型 */
    public static final int FRAGMENT_USER_MEASURE = 0;

    public TitleFragment mTitleFragment;
    private HethUserMeasureFragment mUserMeasureFragment;

    public LinearLayout mBluetoothOffView;
    private TextView mTxtErrorTip;
    /**
     * Which tip the bluetooth-off banner shows: -1 hidden, 0 phone Bluetooth off, 1 scale not
     * found; onClick reads it to pick the retry action.
     */
    private int mTipType = -1;

    public List<UserInfo> mUsersList = new ArrayList<>();
    public LoadUserProgressDialog mLoadUserProgressDialog;
    /**
     * Set wherever a later onResume should fetch the user list again; onResume clears it after
     * starting the request.
     */
    public boolean isNeedReloadUsers = false;//是否需要重新加载用户列表
    /**
     * Records that the empty-list case has already opened UserNewActivity once, so a second empty
     * list ends the activity instead of looping.
     */
    private boolean isCreateUserFirst = false;

    public UserInfo mCurrentUser;
    /**
     * Whole years from birthday to now, refreshed by getUserAge whenever mCurrentUser changes;
     * every body-composition formula reads it.
     */
    private int mCurrentUserAge = 0;

    private boolean mScanning = false;
    private BluetoothAdapter mBluetoothAdapter;
    private boolean isBlueToothConnected = false;
    /**
     * Chooses the frame layout and whether the checksum is tested; set from the scan record and
     * also turned on by setUserInfo.
     */
    public boolean isHethFatScale = false;

    private CommonBluetoothLeService mBluetoothLeService;

    public static final int MSG_SCAN_SUCCESS = 0x08;
    public static final int MSG_SCAN_FAIL = 0x09;
    /** 1500毫秒没收到正常的秤数据则认为是称完了 */
    public static final int MSG_RECEIVE_DELAY = 0x0a;

    /**
     * Holds the activity only through MyHandler's weak reference, so queued timers cannot keep a
     * finished activity alive; onDestroy also clears its queue.
     */
    public final MyHandler mHandler = new MyHandler(this);

    public static class MyHandler extends Handler {
        private final WeakReference<HethMainActivity> mActivityReference;

        public MyHandler(HethMainActivity activity) {
            this.mActivityReference = new WeakReference<HethMainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity has been collected are dropped here instead
            // of being handled.
            HethMainActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    private final BroadcastReceiver mNetChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only reports connectivity loss with a toast; it never retries requests. onResume
            // registers it and onPause unregisters it, so the two calls must stay paired.
            if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if(connectivityManager != null){
                    NetworkInfo gprs = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if((gprs != null && gprs.isConnected()) || (wifi != null && wifi.isConnected())){
                        LogX.d(TAG,"--------network connected---------");
                    }else{
                        Toast.makeText(HethMainActivity.this,"网络异常，请稍后再试~",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(HethMainActivity.this,getResources().getString(R.string.public_net_error),Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Ends the activity when the phone lacks BLE or an adapter, and otherwise registers
     * mGattUpdateReceiver before any scan starts, so no adapter or GATT broadcast is missed.
     * onCreate checks isFinishing after the call because of these early exits.
     */
    @SuppressLint("NewApi")
    private void initBluetoothLe() {
        // Use this check to determine whether BLE is supported on the device.  Then you can
        // selectively disable BLE-related features.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(HethMainActivity.this, "您的手机不支持BLE", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Initializes a Bluetooth adapter.  For API level 18 and above, get a reference to
        // BluetoothAdapter through BluetoothManager.
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();

        // Checks if Bluetooth is supported on the device.
        if (mBluetoothAdapter == null) {
            Toast.makeText(HethMainActivity.this, "您的手机不支持蓝牙功能", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // From Android 13 a runtime-registered receiver must state whether it is exported; the
        // GATT broadcasts come from this app's own service, so a non-exported receiver still gets
        // them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        }
        // Ensures Bluetooth is enabled on the device.  If Bluetooth is not currently enabled,
        // fire an intent to display a dialog asking the user to grant permission to enable it.
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            // With Bluetooth off, users are not loaded yet; the STATE_ON broadcast that follows
            // enabling sets the flag and starts the scan.
            isNeedReloadUsers = false;
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }else {
            // Bluetooth already on: scan at once and let the next onResume load the user list.
            isNeedReloadUsers = true;
            scanLeDevice(true);
        }
    }

    private void initData() {
        // The dialog stays open until handleMessage receives QUERY_USER_LIST or FAIL_CONNECT.
        mLoadUserProgressDialog = new LoadUserProgressDialog(this);
        mLoadUserProgressDialog.show();
    }

    private void initTitleViews() {
        mTitleFragment = (TitleFragment)getSupportFragmentManager().findFragmentById(R.id.icomeon_main_title);
        String title = ActionConstants.TITLE;
        // A missing or empty mc_name extra falls back to a fixed default title.
        if(title == null || title.isEmpty()){
            title = "禾诗体重秤";
        }else{
            title = ActionConstants.TITLE;
        }
        mTitleFragment.setTitle(title);
        mTitleFragment.setTitleBackgroud(getResources().getColor(R.color.fat_scale_main_color));
        mTitleFragment.setMoreVisibility();
        mTitleFragment.setOnBackListener(new TitleFragment.OnBackListener() {
            @Override
            public void onBackListener() {
                finish();
            }
        });
        mTitleFragment.setOnTitleListener(new TitleFragment.OnTitleListener() {
            @Override
            public void onShareListener() {
            }

            @Override
            public void onManageUser() {
                startFamilyMembersActivity();
            }

            @Override
            public void onModifyName(String title) {
                // The renamed title is kept in the shared static, so later readers of
                // ActionConstants.TITLE see the new name.
                ActionConstants.TITLE = title;
                mTitleFragment.setTitle(title);
            }
        });

        mBluetoothOffView = (LinearLayout)findViewById(R.id.bluetooth_off_view);
        mBluetoothOffView.setOnClickListener(this);
        mTxtErrorTip = (TextView)findViewById(R.id.txt_error_tip);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bluetooth_off_view:
                // Retry depends on the tip shown: ask to enable phone Bluetooth, or run another 30
                // second scan; a hidden banner (-1) does nothing.
                if(mTipType == 0){
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                }else if(mTipType == 1){
                    scanLeDevice(true);
                }
                break;
        }
    }

    /**
     * 显示提示
     * type 0：手机蓝牙未打开；1：未扫描到外设蓝牙设备
     */
    private void showTips(int type){
        // Type 0 means phone Bluetooth is off and type 1 means no scale was found; any other value
        // shows the banner without changing its text or mTipType.
        mBluetoothOffView.setVisibility(View.VISIBLE);

        if(type == 0){
            mTipType = 0;
            mTxtErrorTip.setText(R.string.tip_phone_bluetooth_closed);
        }else if(type == 1){
            mTipType = 1;
            mTxtErrorTip.setText(R.string.tip_scian_device_bluetooth_closed);
        }
    }

    private void hideTips(){
        mTipType = -1;
        mBluetoothOffView.setVisibility(View.GONE);
        mTxtErrorTip.setText("");
    }

    /**
     * Adds the measure fragment on the first call and only shows it later, so repeated calls never
     * stack a second copy; commitAllowingStateLoss lets this run even after state has been saved.
     */
    private void showFragment(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (index == FRAGMENT_USER_MEASURE) {
            if (mUserMeasureFragment == null) {
                mUserMeasureFragment = new HethUserMeasureFragment();
                transaction.add(R.id.heth_data_zone_fLayout, mUserMeasureFragment);
            } else {
                transaction.show(mUserMeasureFragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heth_main);

        Intent intent = getIntent();
        if (intent != null){
            try {
                // All three extras become process-wide statics read by scanning, reconnecting,
                // uploads and the user query, so they must be set before Bluetooth starts.
                ActionConstants.TITLE = intent.getStringExtra("mc_name");
                ActionConstants.MODEL_ID = intent.getStringExtra("device_category");
                ActionConstants.MAC_ID = intent.getStringExtra("mac_id");
                LogX.d(TAG,"------ActionConstants.MAC_ID = " + ActionConstants.MAC_ID);
            } catch (Exception e) {
                LogX.d(TAG,"------" + e.toString());
                Toast.makeText(HethMainActivity.this, "蓝牙连接异常", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }

        // Uploads need the logged-in user id, so without a user bean the screen closes before any
        // Bluetooth work.
        if (ApplicationUtils.getInstance().getUserBean() != null) {
            ActionConstants.USER_ID = ApplicationUtils.getInstance().getUserBean().userId;
        } else {
            Toast.makeText(HethMainActivity.this, "账户登录异常", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        initTitleViews();

        showFragment(FRAGMENT_USER_MEASURE);

        initBluetoothLe();
        // initBluetoothLe may already have called finish(); stopping here avoids showing the
        // loading dialog on a closing activity.
        if (isFinishing()) {
            return;
        }

        initData();
    }

    @Override
    public void onPause() {
        super.onPause();

        unregisterReceiver(mNetChangeReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        LogX.d(TAG,"--------onResume isNeedReloadUsers = " + isNeedReloadUsers);
        IntentFilter filter=new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetChangeReceiver,filter);
        // Loading here, not only in onCreate, means users are fetched again after returning from
        // member, new-user or Bluetooth-enable screens that set the flag.
        if (isNeedReloadUsers) {
            getUserList();
            isNeedReloadUsers = false;
        }
    }

    public void stopWeightAnim(){
        if(mUserMeasureFragment != null && mUserMeasureFragment.isVisible()){
            mUserMeasureFragment.stopWeightAnim();
        }
    }

    public void setUserInfo(){
        if(mUserMeasureFragment != null && mUserMeasureFragment.isVisible()){
            // Once the current user carries a positive Data2 value, later frames take the parsing
            // path that skips the checksum.
            if (mCurrentUser.getData2() > 0){
                isHethFatScale = true;
            }
            mUserMeasureFragment.setUserInfo(mCurrentUser);
        }
    }

    private void stopConnectService() {
        // Only unbinds when a service instance is held; the reference is cleared either way so
        // reconnect code in the receiver sees no service.
        if(mBluetoothLeService != null) {
            unbindService(mServiceConnection);
        }
        mBluetoothLeService = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels pending scan-timeout and receive-end messages, so no upload or stopLeScan runs
        // after destruction.
        mHandler.removeCallbacksAndMessages(null);
        // mGattUpdateReceiver is never registered when initBluetoothLe exits early, and
        // unregistering it then throws IllegalArgumentException.
        try {
            unregisterReceiver(mGattUpdateReceiver);
        } catch (IllegalArgumentException e) {
            // 接收器未注册（初始化未完成即退出）
            LogX.d(TAG, "------" + e.toString());
        }
        stopConnectService();
        if (mBluetoothAdapter != null) {
            scanLeDevice(false);
        }
        mBluetoothLeService = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogX.d(TAG, "----onActivityResult requestCode="  +requestCode + ",----resultCode=" + resultCode);
        switch (requestCode) {
            /**打开成员列表返回*/
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    mCurrentUser = (UserInfo) data.getParcelableExtra("userinfo");
                    getUserAge();
                }
                break;
            // Result of startHealthyServiceActivity: a member is returned only when
            // HasDeleteTarget is true, and its properties are copied onto the current user before
            // refreshing the view.
            case 105:
                boolean hasDeleteTarget = false;
                if(resultCode == Activity.RESULT_OK){
                    hasDeleteTarget = data.getBooleanExtra("HasDeleteTarget",false);
                    if(hasDeleteTarget){
                        UserInfo userInfo = data.getExtras().getParcelable("HealthyServiceActivity");
                        if (userInfo != null) {
                            mCurrentUser = (UserInfo) ReflectUtils.copyProperties(mCurrentUser, userInfo);
                            getUserAge();
                            setUserInfo();
                        }
                    }
                }
                break;
            /**打开蓝牙返回*/
            case REQUEST_ENABLE_BT:
                // On success nothing is needed here, because enabling Bluetooth raises
                // ACTION_STATE_CHANGED with STATE_ON and the receiver starts the scan.
                if (resultCode == Activity.RESULT_OK) {
                } else {
                    LogX.d(TAG,"------BT not enabled");
                    Toast.makeText(HethMainActivity.this, "拒绝打开手机蓝牙，退出", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;

            default:
                break;
        }
    }

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            final String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // Bluetooth adapter state change
                if(mBluetoothAdapter != null && mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
                    LogX.d(TAG,"---------BluetoothAdapter.STATE_OFF-----------");
                    showTips(0);
                    Toast.makeText(HethMainActivity.this, "本机蓝牙已断开", Toast.LENGTH_SHORT).show();
                    stopWeightAnim();
                    stopConnectService();
                    if (mScanning) {
                        scanLeDevice(false);
                    }
                } else if(mBluetoothAdapter != null && mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                    LogX.d(TAG,"---------BluetoothAdapter.STATE_ON-----------");
                    hideTips();
                    Toast.makeText(HethMainActivity.this, "本机蓝牙打开", Toast.LENGTH_SHORT).show();
                    isNeedReloadUsers = true;
                    // The mScanning guard keeps a second startLeScan and a second timeout message
                    // from being queued.
                    if (!mScanning) {
                        scanLeDevice(true);
                    }
                }
            } else if ("com.mivaro.bluetooth.common.ble.ACTION_GATT_CONNECTED".equals(action)) {
                // A connection makes the scan pointless, so it is stopped with its timeout message
                // removed.
                isBlueToothConnected = true;
                if (mScanning) {
                    scanLeDevice(false);
                }
                hideTips();
                Toast.makeText(HethMainActivity.this, "蓝牙连接成功", Toast.LENGTH_SHORT).show();

            } else if ("com.mivaro.bluetooth.common.ble.ACTION_GATT_DISCONNECTED".equals(action)) {
                isBlueToothConnected = false;
                Toast.makeText(HethMainActivity.this, "蓝牙连接失败", Toast.LENGTH_SHORT).show();
                if(!isFinishing()){
                    stopWeightAnim();
                    // After a disconnect, reconnecting is handed straight back to the still-bound
                    // service with the same MAC.
                    if(mBluetoothLeService != null){
                        mBluetoothLeService.connect(ActionConstants.MAC_ID);
                    }
                }
            } else if("com.mivaro.bluetooth.common.ble.ACTION_DATA_AVAILABLE".equals(action)) {
                if(!isFinishing()) {
                    byte[] data = intent.getByteArrayExtra("com.mivaro.bluetooth.common.ble.EXTRA_DATA");
                    if(data == null) {
                        return;
                    }
                    // Only 20-byte frames are decoded; other lengths are ignored without any
                    // message.
                    if(data != null && data.length == 20) {

                        final StringBuilder receData = new StringBuilder(data.length);
                        for(byte byteChar : data){
                            receData.append(String.format("%02X ", byteChar));
                        }
                        LogX.d(TAG,"----2222 = " + receData.toString());

                        dealWithReadDatas(data);

                    }
                }
            }
        }
    };

    /**
     * Frames from the Heth-type scale are parsed as they are; other frames must pass an 8-bit
     * checksum. The first 19 bytes are summed into a byte, which wraps, and must equal the last
     * byte; bytes summing to 0x1A3 keep 0xA3, so the frame needs 0xA3 in position 19.
     */
    private void dealWithReadDatas(byte[] data){
        if(isHethFatScale){
            parseReceiveDatas(data);
        }else{
            byte check_sum = 0;
            for(int i = 0; i < data.length - 1; i++) {
                check_sum += data[i];
            }
            if(check_sum == data[data.length - 1]) {
                LogX.d(TAG,"--------------check_sum ok check_sum ok-------------");
                parseReceiveDatas(data);
            }
        }
    }

    /**
     * Lists the adapter state change and each action the receiver compares against; the receiver
     * gets nothing that is not listed.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction("com.mivaro.bluetooth.common.ble.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.mivaro.bluetooth.common.ble.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.mivaro.bluetooth.common.ble.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.mivaro.bluetooth.common.ble.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.mivaro.bluetooth.common.ble.EXTRA_DATA");
        return intentFilter;
    }

    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The service learns the scale type found in the scan before connecting, so it handles
            // the device to match.
            mBluetoothLeService = ((CommonBluetoothLeService.LocalBinder) service).getService();
            mBluetoothLeService.setHethFatScale(isHethFatScale);
            if (!mBluetoothLeService.initialize()) {
                LogX.e(TAG, "Unable to initialize Bluetooth");
                finish();
            }
            // Automatically connects to the device upon successful start-up initialization.
            mBluetoothLeService.connect(ActionConstants.MAC_ID);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothLeService = null;
        }
    };

    /**
     * Binding with BIND_AUTO_CREATE starts the service if needed; mServiceConnection then
     * initialises it and connects to the MAC, so connecting is never called here.
     */
    private void startConnectService() {
        Intent gattServiceIntent = new Intent(this, CommonBluetoothLeService.class);
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
    }

    private void getUserAge() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Uses only the first four characters of the birthday as the year, so a birthday starting
        // with year Y gives currentYear − Y, whatever the month and day.
        mCurrentUserAge = year - Integer.valueOf(mCurrentUser.getBirthday().substring(0, 4));
        LogX.d(TAG,"------------mCurrentUserAge = " + mCurrentUserAge);
    }

    private void parseReceiveDatas(byte[] datas) {
        // Frames are ignored until a user has been chosen, since every value is stored on
        // mCurrentUser.
        if (mCurrentUser != null) {
            // Removing the pending end-of-measurement message here, with re-arming below, makes it
            // a debounce: the measurement is treated as finished only 1500 ms after the last
            // qualifying frame.
            mHandler.removeMessages(MSG_RECEIVE_DELAY);

            if(isHethFatScale){
                mHandler.sendEmptyMessageDelayed(MSG_RECEIVE_DELAY, 1500);

                String strByte11 =  Integer.toHexString(datas[11] & 0xff);
                LogX.d(TAG,"--------------strByte11 = " +strByte11 );
                int weight_before = Integer.parseInt(strByte11,16);
                // Weight is byte 12 times 256 plus byte 11 in hundredths of a unit: bytes 0x1C and
                // 0x8A give 28*256+138 = 7306, stored as "73.06".
                int weight_total = datas[12]  * 256 + weight_before ;
                float f_weight = (float) (weight_total / 100.0);
                LogX.d(TAG,"----------f_weight = " + f_weight);
                String sFloat = new DecimalFormat("0.00").format(f_weight);
                LogX.d(TAG,"----------f_weight sFloat = " + sFloat);
                mCurrentUser.setData1(sFloat);

                String strByte9 =  Integer.toHexString(datas[9] & 0xff);
                LogX.d(TAG,"--------------strByte9 = " +strByte9 );
                int imp_before = Integer.parseInt(strByte9,16);

                // Impedance uses byte 10 as the high part and byte 9 as the low part, with no
                // scaling, kept with one decimal in Data7.
                float impedance_total = datas[10] * 256 + imp_before ;
                LogX.d(TAG,"----------impedance = " + impedance_total);
                String sImpFloat = new DecimalFormat("0.0").format(impedance_total);
                LogX.d(TAG,"----------f_weight sFloat = " + sImpFloat);
                mCurrentUser.setData7(sImpFloat);

                // Order matters: calculateGuGe reads the fat, water and muscle values written just
                // before it, so those three must be computed first.
                String sZhiFang = calculateZhiFang();
                mCurrentUser.setData2(sZhiFang);
                String sShuiFen = calculateShuiFen();
                mCurrentUser.setData3(sShuiFen);
                String sJiRou = calculateJiRou();
                mCurrentUser.setData6(sJiRou);
                String sGuGe = calculateGuGe();
                mCurrentUser.setData4(sGuGe);
                String sReLiang = calculateReLiang();
                mCurrentUser.setData5(sReLiang);

            }else{
                // For the other scale, datas[5] decides the timer: value 9 re-arms the 1500 ms end
                // timer and any other value leaves it cancelled, so only those frames can end a
                // measurement.
                if(1 != datas[5]) {
                    if(9 == datas[5]) {
                        mHandler.sendEmptyMessageDelayed(MSG_RECEIVE_DELAY, 1500);
                    }
                }

                String strWeightLowHex =  Integer.toHexString(datas[7] & 0xff);
                LogX.d(TAG,"--------------strWeightLowHex = " +strWeightLowHex );
                int weight_before = Integer.parseInt(strWeightLowHex,16);
                // Here byte 6 is the high part and byte 7 the low part, in hundredths: 0x1C and
                // 0x8A give 73.06.
                int weight_total = datas[6]  * 256 + weight_before ;
                float f_weight = (float) (weight_total / 100.0);
                LogX.d(TAG,"----------f_weight = " + f_weight);

                String sFloat = new DecimalFormat("0.00").format(f_weight);
                LogX.d(TAG,"----------sFloat = " + sFloat);
                mCurrentUser.setData1(sFloat);
            }

            // The view shows a fresh report time for each frame; updateUser stamps the upload
            // separately when it runs.
            long now = System.currentTimeMillis();
            String reportTime = DateUtil.format(now, "yyyy-MM-dd HH:mm:ss");
            mCurrentUser.setReportTime(reportTime);

            // The fragment is updated only while visible, and setUserInfo makes the same check.
            if(mUserMeasureFragment != null && mUserMeasureFragment.isVisible()){
                mUserMeasureFragment.showWeightDataView();
                mUserMeasureFragment.startWeightAnim();
            }
            setUserInfo();
        }
    }

    /**
     * Sends the finished measurement as JSON {"data":[record]}, where the record takes
     * mCurrentUser's properties plus MAC, user id, a per-day id and the upload time. The reply is
     * parsed into REPORT_STATUS_SUCCESS or FAIL_CONNECT and handled on mHandler.
     */
    private void updateUser(){
        Map<String,List<HistoryData>> map = new HashMap<>();
        HistoryData historyData = new HistoryData();
        historyData = (HistoryData) ReflectUtils.copyDiffProperties(historyData, mCurrentUser);
        historyData.setMcId(ActionConstants.MAC_ID);
        historyData.setUserId(ActionConstants.USER_ID);
        historyData.setId(getDataId(mCurrentUser.getOwnerId()));
        long now = System.currentTimeMillis();
        String reportTime = DateUtil.format(now, "yyyy-MM-dd HH:mm:ss");
        historyData.setReportTimeStr(reportTime);
        List<HistoryData> list = new ArrayList<>();
        list.add(historyData);
        map.put("data", list);
        Gson gson = new Gson();
        final String body = gson.toJson(map);

        ReportStatusTask reportStatusTask = new ReportStatusTask();
        reportStatusTask.setId(ReportStatusTaskID);
        reportStatusTask.setHeadersTypeAndParamBody(2,body);
        reportStatusTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if(ReportStatusTaskID == task.getId()){
                    if (result.isSuccess()) {
                        String data = (String)result.getData();
                        parseReportStatusResp(data);
                    } else {
                        LogX.d(TAG, "----result.getErrorCode()=" + result.getErrorCode() + ",----result.getErrorMessage()=" + result.getErrorMessage());
                        sendMsg(result.getErrorMessage(), FAIL_CONNECT);
                    }
                }
            }
        });
        reportStatusTask.execute();
    }

    /**
     * Today's date as eight digits, then the MAC, then the owner id; the same member weighed twice
     * on one scale in one day therefore gets the same id.
     */
    public String getDataId(String ownerId){
        return DateUtil.format(new Date(), "yyyyMMdd") + ActionConstants.MAC_ID + ownerId;
    }

    public void startFamilyMembersActivity(){
        // The flag is set even when the list is empty and nothing opens, so the next onResume
        // reloads users either way.
        isNeedReloadUsers = true;
        if(mUsersList != null && mUsersList.size() > 0){
            Intent intent = new Intent(this, FamilyMembersActivity.class);
            intent.putExtra("isFrom", "HethMainActivity");
            startActivityForResult(intent,100);
        }
    }

    public void startHealthyServiceActivity(){
        Intent healthyServiceIntent = new Intent(this,HealthyServiceActivity.class);
        if(mCurrentUser != null){
            healthyServiceIntent.putExtra("userInfo", (Parcelable) mCurrentUser);
        }
        startActivityForResult(healthyServiceIntent,105);
    }

    /**
     * A code of "0" passes the whole list on for handleMessage; any other code, or JSON that
     * parses to null, goes to FAIL_CONNECT.
     */
    private void parseQueryUserLatestDataResp(String jsonValue){
        Gson gson = new Gson();
        UserInfoList resBaseList = gson.fromJson(jsonValue, UserInfoList.class);
        if(resBaseList != null) {
            if("0".equals(resBaseList.getCode())){
                sendMsg(resBaseList, QUERY_USER_LIST);
            }else{
                sendMsg(resBaseList.getMsg(), FAIL_CONNECT);
            }
        }else{
            sendMsg(null, FAIL_CONNECT);
        }
    }

    private void parseReportStatusResp(String jsonValue){
        Gson gson = new Gson();
        ResBaseCommon resBaseCommon = gson.fromJson(jsonValue, ResBaseCommon.class);
        if(resBaseCommon != null) {
            if("0".equals(resBaseCommon.getCode())){
                sendMsg(resBaseCommon, REPORT_STATUS_SUCCESS);
            }else{
                sendMsg(resBaseCommon.getMsg(), FAIL_CONNECT);
            }
        }else{
            sendMsg(null, FAIL_CONNECT);
        }
    }

    public void handleMessage(Message msg) {

        switch (msg.what) {

            // Reached from the scan callback once the target MAC appears: the scan and its timeout
            // stop, and the service bind starts the connection.
            case MSG_SCAN_SUCCESS:
                hideTips();
                scanLeDevice(false);
                startConnectService();

                break;
            // 30s超时
            case MSG_SCAN_FAIL:
                mScanning = false;
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                showTips(1);
                break;
            // The end of a measurement: 1500 ms passed without a qualifying frame, so the
            // animation stops and the last values are uploaded.
            case MSG_RECEIVE_DELAY:
                mHandler.removeMessages(MSG_RECEIVE_DELAY);
                stopWeightAnim();
                updateUser();
                break;
            case QUERY_USER_LIST:
                if(mLoadUserProgressDialog != null){
                    mLoadUserProgressDialog.dismiss();
                }
                if (msg.obj != null) {
                    if(!isFinishing()) {
                        UserInfoList resBase = (UserInfoList) msg.obj;
                        // A non-empty list replaces the cached members and always selects the
                        // first one, even if another member was chosen before.
                        if (resBase.getData() != null && resBase.getData().size() > 0) {
                            mUsersList.clear();
                            mUsersList.addAll(resBase.getData());
                            if (mUsersList.size() > 0) {
                                mCurrentUser = mUsersList.get(0);
                                getUserAge();
                                setUserInfo();
                            }
                        } else {
                            // An empty list opens the new-user screen once and flags a reload for
                            // when it returns; if the list is still empty, the activity closes.
                            if(isCreateUserFirst){
                                finish();
                            }else{
                                isCreateUserFirst = true;
                                isNeedReloadUsers = true;
                                Intent userNewIntent = new Intent(this,UserNewActivity.class);
                                userNewIntent.putExtra("isFrom", "HethMainActivity");
                                startActivity(userNewIntent);
                            }
                        }
                    }
                }
                break;
            case REPORT_STATUS_SUCCESS:
                if(msg.obj != null){
                    ResBaseCommon resBaseCommon = (ResBaseCommon)msg.obj;
                    if("0".equals(resBaseCommon.getCode())){
                        Toast.makeText(this,"更新成功",Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            // Shared by failed user queries and failed uploads; closing the dialog here also ends
            // the loading state when the first query fails.
            case FAIL_CONNECT:
                if(mLoadUserProgressDialog != null){
                    mLoadUserProgressDialog.dismiss();
                }
                Toast.makeText(this, getResources().getString(R.string.public_net_error), Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }

    /**
     * Activate or deactivate scanning.
     *
     * @param enable
     *            {@code true} if enable
     */
    @SuppressWarnings("deprecation")
    private void scanLeDevice(boolean enable) {
        // No adapter means initBluetoothLe closed the screen, so start and stop both do nothing.
        if(mBluetoothAdapter == null){
            return;
        }
        if (enable) {
            // Stops scanning after a pre-defined connect period.
            mHandler.sendEmptyMessageDelayed(MSG_SCAN_FAIL, SCAN_PERIOD);
            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mHandler.removeMessages(MSG_SCAN_FAIL);
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /** Device scan callback. */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // A device counts only when its name and address are both non-empty and the address
            // equals the launch MAC ignoring case, so a scale of the same type with another MAC is
            // passed over.
            if (device != null && !TextUtils.isEmpty(device.getName()) && !TextUtils.isEmpty(device.getAddress())){
                LogX.d(TAG,"------device.getName() = " + device.getName());
                LogX.d(TAG,"------device.getAddress() = " + device.getAddress());
                if (device.getName().trim().equalsIgnoreCase("Chipsea-BLE") && device.getAddress().equalsIgnoreCase(ActionConstants.MAC_ID)) {
                    mHandler.removeMessages(MSG_SCAN_FAIL);

                    final StringBuilder stringBuilde = new StringBuilder(scanRecord.length);
                    for(byte byteChar : scanRecord){
                        stringBuilde.append(String.format("%02X ", byteChar));
                    }
                    LogX.d(TAG,"-------scanRecord manufacture data HEX = " + stringBuilde.toString());
                    // Five fixed bytes of the scan record, positions 5 to 9, decide isHethFatScale
                    // before the service binds, and so choose the frame layout for this
                    // connection.
                    if(((byte) 0xa8 == scanRecord[5]) && (0x01 == scanRecord[6]) && (0x02 == scanRecord[7]) && (0x28 == scanRecord[8]) &&(0x10 == scanRecord[9])){
                        isHethFatScale = true;
                    }else{
                        isHethFatScale = false;
                    }

                    // The match is handed to mHandler, so stopping the scan and binding run in
                    // handleMessage instead of inside the scan callback.
                    mHandler.obtainMessage(MSG_SCAN_SUCCESS).sendToTarget();
                }
            }
        }
    };

    public void getUserList() {
        TargetEntity targetEntity = new TargetEntity();
        // The query is keyed only by the scale MAC; the reply goes through
        // parseQueryUserLatestDataResp and mHandler.
        targetEntity.setMcId(ActionConstants.MAC_ID);

        QueryUserLatestDataTask queryUserLatestDataTask = new QueryUserLatestDataTask();
        queryUserLatestDataTask.setId(QueryUserLatestDataTaskID);
        Gson gson = new Gson();
        String body = gson.toJson(targetEntity);
        queryUserLatestDataTask.setHeadersTypeAndParamBody(2,body);
        queryUserLatestDataTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if(QueryUserLatestDataTaskID == task.getId()){
                    if (result.isSuccess()) {
                        String data = (String)result.getData();
                        parseQueryUserLatestDataResp(data);
                    } else {
                        LogX.d(TAG, "----result.getErrorCode()=" + result.getErrorCode() + ",----result.getErrorMessage()=" + result.getErrorMessage());
                        sendMsg(result.getErrorMessage(), FAIL_CONNECT);
                    }
                }
            }
        });
        queryUserLatestDataTask.execute();
    }

    /**
     * Handler发送信息的方法
     * obj信息内容
     * what信息标识
     */
    @SuppressWarnings("unchecked")
    public void sendMsg(Object obj, int what) {
        // Results are routed through mHandler so that network callbacks are handled on the
        // handler's thread. FAIL_CONNECT messages close the loading dialog and show a toast there.
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    /** 根据体重、身高、年龄和阻抗计算体脂率 */
    private String calculateZhiFang(){
        // Gender 1 and 0 use different age weights and constants; any other gender leaves 0 and
        // gives "0.0". With weight 70, height 170, age 30, impedance 500 and gender 1:
        // 70*18470/28900 ≈ 44.74, plus 7.53, plus 31, minus 65.5, which gives "17.8".
        float zhiFang = 0;
        if (1 == mCurrentUser.getGender()) {
            zhiFang = (float) (mCurrentUser.getData1() * 18470.0 / (mCurrentUser.getHeight() * mCurrentUser.getHeight()) + mCurrentUserAge * 0.251 + Float.valueOf(mCurrentUser.getData7()).floatValue() * 0.062 - 65.5);
        }else if(0 == mCurrentUser.getGender()){
            zhiFang = (float) (mCurrentUser.getData1() * 18470.0 / (mCurrentUser.getHeight() * mCurrentUser.getHeight()) + mCurrentUserAge * 0.214 + Float.valueOf(mCurrentUser.getData7()).floatValue() * 0.062 - 55.1);
        }
        String sFloat = new DecimalFormat("0.0").format(zhiFang);
        LogX.d(TAG,"----------calculateZhiFang zhifang = " + sFloat);
        return sFloat;
    }

    /** 计算水分率 */
    private String calculateShuiFen(){
        // The result is formatted to one decimal and gender outside 0 and 1 gives "0.0". With
        // gender 1, height 170, impedance 500, weight 70 and age 30: 21.24 + 12.27 − 3.3 + 9.36 ≈
        // 39.57, divided by 70 and times 100, which gives "56.5".
        float shuiFen = 0;
        if (1 == mCurrentUser.getGender()) {
            shuiFen = (float) (((0.3674 * mCurrentUser.getHeight() * mCurrentUser.getHeight() / Float.valueOf(mCurrentUser.getData7()).floatValue() + 0.1753 * mCurrentUser.getData1() - 0.11 * mCurrentUserAge + 6.53 + 2.83) / mCurrentUser.getData1()) * 100);
        } else if (0 == mCurrentUser.getGender()) {
            shuiFen = (float) (((36.74 * mCurrentUser.getHeight() * mCurrentUser.getHeight() / Float.valueOf(mCurrentUser.getData7()).floatValue() + 17.53 * mCurrentUser.getData1() - 11 * mCurrentUserAge + 653) / mCurrentUser.getData1()));
        }
        String sFloat = new DecimalFormat("0.0").format(shuiFen);
        LogX.d(TAG,"----------calculateZhiFang shuifen = " + sFloat);
        return sFloat;
    }

    /** 计算肌肉率 */
    private String calculateJiRou(){
        // Both branches divide by weight and impedance taken from the current frame, so impedance
        // must already be stored in Data7; gender outside 0 and 1 gives "0.0".
        float jiRou = 0;
        if (1 == mCurrentUser.getGender()) {
            jiRou = (float)((mCurrentUser.getHeight() * 36.74 * mCurrentUser.getHeight() / Float.valueOf(mCurrentUser.getData7()).floatValue() + mCurrentUser.getData1() * 17.53 - mCurrentUserAge * 11 + 653 + 283 - mCurrentUser.getHeight() * 156 * mCurrentUser.getHeight() / 9 / Float.valueOf(mCurrentUser.getData7()) - mCurrentUser.getData1() * 6 + mCurrentUserAge * 2 - 253) / mCurrentUser.getData1() * 1.28);
        } else if (0 == mCurrentUser.getGender()) {
            jiRou = (float)((mCurrentUser.getHeight() * 36.74 * mCurrentUser.getHeight() / Float.valueOf(mCurrentUser.getData7()).floatValue() + mCurrentUser.getData1() * 17.53 - mCurrentUserAge * 11 + 653 - mCurrentUser.getHeight() * 156 * mCurrentUser.getHeight() / 9 / Float.valueOf(mCurrentUser.getData7()) - mCurrentUser.getData1() * 6 + mCurrentUserAge * 2 - 253) / mCurrentUser.getData1() * 1.28);
        }
        String sFloat = new DecimalFormat("0.0").format(jiRou);
        LogX.d(TAG,"----------calculateZhiFang jirou = " + sFloat);
        return sFloat;
    }

    /** 计算骨骼率 */
    private String calculateGuGe(){
        // Reads fat (Data2), water (Data3) and muscle (Data6) from mCurrentUser, so it gives right
        // values only after the three calculations above have stored theirs for this frame.
        float guGe = 0;
        if (1 == mCurrentUser.getGender()) {
            guGe = (float)(((mCurrentUserAge * 4 + mCurrentUser.getHeight() * 8 + 120 * mCurrentUser.getData1() / 5 + 200 * mCurrentUser.getData6() / 5 - 240 * mCurrentUser.getData2() / 5 - 80 * mCurrentUser.getData3() / 5) / mCurrentUser.getData1()) / 10);
        } else if (0 == mCurrentUser.getGender()) {
            guGe = (float)(((mCurrentUserAge * 4 + mCurrentUser.getHeight() * 8 + 120 * mCurrentUser.getData1() / 5 + 200 * mCurrentUser.getData6() / 5 - 240 * mCurrentUser.getData2() / 5 - 80 * mCurrentUser.getData3() / 5) / mCurrentUser.getData1()) / 10);
        }
        String sFloat = new DecimalFormat("0.0").format(guGe);
        LogX.d(TAG,"----------calculateZhiFang guge = " + sFloat);
        return sFloat;
    }

    /** 计算基础代谢热量 */
    private String calculateReLiang(){
        // Uses only weight, height and age, not impedance; with gender 1, weight 70, height 170
        // and age 30: 962.5 + 850 − 202.8 + 66 gives "1675.7".
        float reLiang = 0;
        if (1 == mCurrentUser.getGender()) {
            reLiang = (float)(mCurrentUser.getData1() * 13.75 + mCurrentUser.getHeight() * 5 - mCurrentUserAge * 6.76 + 66);
        } else if (0 == mCurrentUser.getGender()) {
            reLiang = (float)(mCurrentUser.getData1() * 9.56 + mCurrentUser.getHeight() * 1.85 - mCurrentUserAge * 4.68 + 655);
        }
        String sFloat = new DecimalFormat("0.0").format(reLiang);
        LogX.d(TAG,"----------calculateZhiFang reliang = " + sFloat);
        return sFloat;
    }
}
