/*
 * Looks for Bluetooth LE devices that advertise a config flag of "1" and, on the first match,
 * passes the device to AddDeviceActivity; if no device matches or scanning cannot run, it sends
 * the user to DeviceBindTipsActivity. onCreate reads the intent extras, builds the views, asks the
 * server for the model name to show in the tip, and registers a Bluetooth on/off receiver. It then
 * either schedules a scan or first runs the coarse-location permission flow, and every permission
 * outcome leads back to delayScanBle. bleDiscoveryManager is replaced on each scan start,
 * isDiscoveryBle stops the completion callback from overriding a match, and isGotoOpenBle lets
 * onResume rescan after a visit to Bluetooth settings.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.SnBaseActivity;
import com.mivaro.smarthome.bean.ProductModelData;
import com.mivaro.smarthome.bean.ProductModelResp;
import com.mivaro.smarthome.bleconfig.bean.ScanRecordData;
import com.mivaro.smarthome.bleconfig.constants.SuningBleDiscoveryError;
import com.mivaro.smarthome.bleconfig.listener.ISuningBleDiscoveryListener;
import com.mivaro.smarthome.bleconfig.manager.SuningBleDiscoveryManager;
import com.mivaro.smarthome.http.task.QueryProductModelHelpTask;
import com.mivaro.smarthome.snnetconfiglibrary.R;
import com.mivaro.smarthome.snnetconfiglibrary.base.FindDeviceBaseActivity;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.SnHttpUtil;
import com.mivaro.smarthome.utils.SnSPUtils;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.mivaro.snblemodule.SnBleManager;
import com.mivaro.snblemodule.bean.BleDevice;

import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ScanBleActivity extends FindDeviceBaseActivity {

    private Button mOpenBleButton;

    private View mScanBleView;
    private View mNotOpenBleView;

    private TextView mScanTipText;

    /**
     * Set only when the user is sent to the system Bluetooth settings; onResume reads it once and
     * clears it, so only the return from that trip triggers a rescan.
     */
    private boolean isGotoOpenBle = false;

    private GifDrawable mGifDrawable;
    private GifImageView mGifImageView;

    private SuningBleDiscoveryManager bleDiscoveryManager;  //SuningBleDiscoveryManager对象
    /**
     * Set just before AddDeviceActivity is launched, so the later onDiscoveryComplete does not
     * also open the help page for a scan that already matched.
     */
    private boolean isDiscoveryBle = false;

    private String modelId;
    private String bind;
    /**
     * Used as the task id and checked again in the result listener, so a result carrying any other
     * id is ignored.
     */
    private static final int QueryProductModelHelpTaskID = 999;
    private Dialog dialog;

    private static final int LOCATION_CODE = 17;//定位权限
    private BluetoothStateBroadcastReceive mReceive;

    /**
     * Main-thread handler for delayed scans; onDestroy clears all of its pending posts so no scan
     * starts after the screen is gone.
     */
    private final Handler mScanHandler = new Handler();

    /**
     * When true, the requested modelId is not checked: any device with config flag "1" is accepted
     * and its own advertised model id is forwarded.
     */
    private boolean isTestWifiConfig = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.activity_scan_ble);
        //获取传递的数据
        initData();
        //初始化控件
        initView();
        //各种监听
        setListener();
        //获取商品型号名称
        requestDeviceInfo();
        //广播注册
        registerBluetoothReceiver();
        // Without coarse location, the scan waits for the permission flow. The explanatory dialog
        // appears only until its second callback has run once, because that callback saves the
        // preference and then asks the system directly. The first callback schedules a scan
        // without asking for the permission.
        if (!checkPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})) {
            if (!SnSPUtils.getInstance().readPreferencesBoolean("isAllowLocationBleDialog", false)) {
                CommonDialog.showDialog(mContext, mContext.getResources().getString(R.string.location_ble_title),
                        mContext.getResources().getString(R.string.location_ble_content),
                        "",
                        "不允许",
                        "允许",
                        new DialogInterface() {
                            @Override
                            public void invoke(Object... params) {
                                delayScanBle();
                            }
                        }, new DialogInterface() {
                            @Override
                            public void invoke(Object... params) {
                                SnSPUtils.getInstance().savePreferencesBoolean("isAllowLocationBleDialog", true);
                                requestPermission(ScanBleActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_CODE);
                            }
                        });
            } else {
                requestPermission(ScanBleActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_CODE);
            }
        } else {
            delayScanBle();
        }
    }

    //广播接收器
    public class BluetoothStateBroadcastReceive extends BroadcastReceiver {
        public BluetoothStateBroadcastReceive() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            // Only ACTION_STATE_CHANGED is handled; any other action that reaches the receiver
            // falls through with no effect.
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                //状态改变的广播
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (blueState) {
                    case BluetoothAdapter.STATE_ON:
                        //蓝牙已开启
                        displayToast("蓝牙已开启");
                        mScanBleView.setVisibility(View.VISIBLE);
                        mNotOpenBleView.setVisibility(View.GONE);
                        // Starts at once with no delay; startBleDiscovery stops and replaces any
                        // manager that is already scanning.
                        startBleDiscovery();
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        //蓝牙已关闭
                        displayToast("蓝牙已关闭");
                        // The manager is still null if Bluetooth turns off before any scan has
                        // started.
                        if (bleDiscoveryManager != null) {
                            bleDiscoveryManager.stopBleScan();
                        }
                        mScanBleView.setVisibility(View.GONE);
                        mNotOpenBleView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 获取商品型号名称
     */
    private void requestDeviceInfo() {
        // When offline, the request is skipped and the tip keeps its layout text.
        if (!SnHttpUtil.isNetworkConnected()) {
            return;
        }
        QueryProductModelHelpTask task = new QueryProductModelHelpTask();
        task.setModelId(modelId);
        task.setId(QueryProductModelHelpTaskID);
        task.setHeadersTypeAndParamBody(3, "");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (QueryProductModelHelpTaskID == task.getId()) {
                    if (result.isSuccess()) {
                        String jsonString = (String) result.getData();
                        ProductModelResp resp;
                        try {
                            resp = GsonUtils.fromJson(jsonString, ProductModelResp.class);
                            // Only the first model entry is used. A null or empty data list throws
                            // here, and the catch below swallows it, leaving the tip unchanged.
                            // Bad JSON is handled the same way.
                            ProductModelData productModelData = resp.getData().get(0);
                            String modelName = productModelData.getModelName();
                            if (!TextUtils.isEmpty(modelName)) {
                                mScanTipText.setText("正在搜索" + modelName);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        task.execute();
    }

    /**
     * Starts the scan 1000 ms later on the main thread. Every call posts its own run,
     * but each run of startBleDiscovery stops the previous manager, so only the newest scan stays
     * active.
     */
    private void delayScanBle() {
        mScanHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startBleDiscovery();
            }
        }, 1000);
    }

    private void initData() {
        // The BLE singleton is configured here, before onCreate can schedule any scan.
        SnBleManager.getInstance().initSnBle(getApplication());
        SnBleManager.getInstance().enableLog(true)
                .setReConnectCount(0, 5000)    //第一个参数 ：重连次数；第二个参数：单次重连间隔
                .setConnectOverTime(50000)     //设置连接超时
                .setOperateTimeout(3000);      //设置执行指令超时时间
        // modelId may be null. In that case the normal branch of onDiscovery can never match, so
        // unless isTestWifiConfig is set the scan ends on the help page.
        if (getIntent() != null) {
            modelId = getIntent().getStringExtra("modelId");
            bind = getIntent().getStringExtra("bind");
            isTestWifiConfig = getIntent().getBooleanExtra("isTestWifiConfig", false);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        setSubPageTitle("蓝牙扫描");
        displayBackBtn(this);
        mScanBleView = findViewById(R.id.scaning_ble_layout);
        mNotOpenBleView = findViewById(R.id.ble_no_enable_layout);
        mGifImageView = findViewById(R.id.imageview_gif);
        mScanTipText = findViewById(R.id.scan_tip_text);
        mOpenBleButton = findViewById(R.id.open_ble_button);
        setGifDrawable();
    }

    /**
     * gif图片播放控制
     */
    private void setGifDrawable() {
        try {
            //GifImageView 可以显示gif图片
            mGifDrawable = new GifDrawable(getResources(), R.drawable.icon_ble_scan_gif);
            mGifDrawable.setLoopCount(65534);//循环次数
            mGifDrawable.setSpeed(2.0f);//播放速度为正常的2倍
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If loading failed, mGifDrawable is null and the view gets no image.
        mGifImageView.setImageDrawable(mGifDrawable);
    }

    private void setListener() {
        mOpenBleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before leaving so onResume knows to rescan when the user comes
                // back.
                isGotoOpenBle = true;
                Intent mBleIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivity(mBleIntent);
            }
        });
    }

    //开启蓝牙搜索
    private void startBleDiscovery() {
        // Stopping the old manager first means two scans never report into this screen at once.
        if (bleDiscoveryManager != null) {
            bleDiscoveryManager.stopBleScan();
            bleDiscoveryManager = null;
        }
        bleDiscoveryManager = new SuningBleDiscoveryManager(ScanBleActivity.this);
        bleDiscoveryManager.startBleScan(new ISuningBleDiscoveryListener() {
            @Override
            public void onDiscovery(BleDevice bleDevice, ScanRecordData scanRecordData) {
                // Test mode example: a device advertising model "B" with flag "1" is accepted and
                // "B" is forwarded, even if modelId is "A".
                if (isTestWifiConfig && "1".equals(scanRecordData.getConfigFlag())) {
                    isDiscoveryBle = true;
                    Intent intent = new Intent(ScanBleActivity.this, AddDeviceActivity.class);
                    intent.putExtra("bleDevice", bleDevice);
                    intent.putExtra("modelId", scanRecordData.getModelId());
                    intent.putExtra("bind", bind);
                    startActivity(intent);
                    finish();
                } else {
                    // Normal mode example: with modelId "A", a device advertising "A" and flag "1"
                    // is accepted; the same device with flag "0", or a device advertising "B", is
                    // ignored and the scan continues.
                    if (!TextUtils.isEmpty(modelId) && modelId.equals(scanRecordData.getModelId()) && "1".equals(scanRecordData.getConfigFlag())) {
                        isDiscoveryBle = true;
                        Intent intent = new Intent(ScanBleActivity.this, AddDeviceActivity.class);
                        intent.putExtra("bleDevice", bleDevice);
                        intent.putExtra("modelId", modelId);
                        intent.putExtra("bind", bind);
                        startActivity(intent);
                        finish();
                    }
                }
            }

            @Override
            public void onDiscoveryComplete(List<BleDevice> list) {
                // A scan that ends with no match opens the help page. The isFinishing check skips
                // this when the screen is already closing.
                if (!isDiscoveryBle) {
                    if (!isFinishing()) {
                        goToHelpActivity();
                    }
                }
            }

            @Override
            public void onDiscoveryFail(SuningBleDiscoveryError suningBleDiscoveryError) {
                // A null error is ignored and leaves the screen as it is.
                if (suningBleDiscoveryError == null) {
                    return;
                }
                switch (suningBleDiscoveryError) {
                    case BLE_NOT_SUPPORTED://不支持低功耗蓝牙
                        displayToast("不支持低功耗蓝牙");
                        goToHelpActivity();
                        break;
                    // This is the only failure that keeps the user on this screen; the receiver's
                    // STATE_ON case restarts the scan once Bluetooth is enabled.
                    case BT_NOT_ENABLED://蓝牙未开启
                        displayToast("蓝牙没有打开");
                        mScanBleView.setVisibility(View.GONE);
                        mNotOpenBleView.setVisibility(View.VISIBLE);
                        break;
                    case LOCATION_NOT_ENABLED://GPS未开启
                        displayToast("请打开GPS");
                        goToHelpActivity();
                        break;
                    case LOCATION_NOT_PERMISSION://定位权限未开启
                        displayToast("没有定位权限");
                        goToHelpActivity();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    //跳蓝牙配网帮助页面
    private void goToHelpActivity() {
        // The original modelId and bind are passed on unchanged. This also runs when modelId is
        // null.
        Intent intent = new Intent(ScanBleActivity.this, DeviceBindTipsActivity.class);
        intent.putExtra("modelId", modelId);
        intent.putExtra("bind", bind);
        startActivity(intent);
        finish();
    }

    private void registerBluetoothReceiver() {
        // The receiver instance is reused if one exists. Registration happens once, from onCreate,
        // and onDestroy undoes it.
        if (mReceive == null) {
            mReceive = new BluetoothStateBroadcastReceive();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");
        filter.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");
        registerReceiver(mReceive, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared whatever the outcome, so an ordinary resume, such as after a
        // permission dialog, adds no extra scan. If the receiver already started a scan when
        // Bluetooth came on, the delayed scan replaces it.
        if (checkPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}) && isGotoOpenBle) {
            delayScanBle();
        }
        isGotoOpenBle = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The animation is stopped only when it is playing; otherwise the field is left as it is.
        if (mGifDrawable != null && mGifDrawable.isPlaying()) {
            mGifDrawable.stop();
            mGifDrawable = null;
        }
        if (mReceive != null) {
            unregisterReceiver(mReceive);
            mReceive = null;
        }
        // Removes delayed scans that have not yet run, so none starts after destruction.
        mScanHandler.removeCallbacksAndMessages(null);
        if (bleDiscoveryManager != null) {
            bleDiscoveryManager.stopBleScan();
        }
    }

    /**
     * A granted permission and a failed request both schedule a scan; a refusal shows a dialog
     * whose button does the same.
     */
    @Override
    public void permissinSucceed(int requestCode) {
        //同意授权
        delayScanBle();
    }

    @Override
    public void permissionFailing(int requestCode) {
        delayScanBle();
    }

    @Override
    public void permissionRefused(int requestCode) {
        showPermissionDialog();
    }

    /**
     * 定位权限被拒绝时的提示
     */
    private void showPermissionDialog() {
        // Its single button schedules a scan anyway, so the discovery manager decides how a
        // missing permission is handled.
        CommonDialog.showDialog(mContext,
                "位置权限未开启",
                "您可以在系统设置中查看和修改",
                "",
                "我知道了",
                new DialogInterface() {
                    @Override
                    public void invoke(Object... params) {
                        delayScanBle();
                    }
                });
    }
}
