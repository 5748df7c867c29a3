/*
 * Scans for nearby Bluetooth devices, resolves each one's model through a network query, and draws
 * each resolved device as a shaking icon in one of fourteen fixed slots around a wave animation.
 * Tapping an icon starts one of two flows: a bind request sent through the BLE SDK, or, for bind
 * type 47, a direct GATT connection followed by navigation to the add-device page. Bind results
 * come back through callbacks and are posted to mHandler, which closes the progress dialog and
 * opens the shared success or failure page. The macId and deviceCategory fields are written by
 * sendAddDeviceRequest and read later by the handler, the retry runnable and the result pages, so
 * a tap must reach that method before any result arrives. Scanning follows the lifecycle: it
 * starts in onResume and is cancelled in onPause.
 */
package com.mivaro.bluetooth;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mivaro.bean.DeviceTypeBean;
import com.mivaro.bluetooth.manager.BleLuaManager;
import com.mivaro.bluetooth.sdk.SnSmarthomeBleSDK;
import com.mivaro.bluetooth.sdk.callback.ScanIdentifyCallback;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.BindFailReasonBean;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.bleconfig.bean.BleWifiConfigActivityStopEvent;
import com.mivaro.smarthome.bluetoothmodule.R;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.controler.bind.BindReqBean;
import com.mivaro.smarthome.controler.bind.BindRespBean;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.http.task.QueryProductModelHelpTask;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.snnetconfiglibrary.base.DeviceBindResultManager;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.SnHttpUtil;
import com.mivaro.smarthome.utils.SnSPUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.view.LinkCouponsDialog;
import com.mivaro.smarthome.view.LinkProgressDialog;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.mivaro.snblemodule.SnBleManager;
import com.mivaro.snblemodule.bean.BleDevice;
import com.mivaro.snblemodule.callback.BleGattCallback;
import com.mivaro.snblemodule.exception.BleException;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;
import com.mivaro.view.WaveView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 
 * 扫描附近的蓝牙设备并发起绑定
 * 
 */

@Route(path = "/bluetooth/common/BluetoothSearchActivity")
public class BluetoothSearchActivity extends MyBaseActivity implements OnClickListener {

    /**
     * Slot container ids still free for new device icons; getRandomView removes each id it hands
     * out, so the list shrinks as devices are drawn and no slot is reused.
     */
    private List<Integer> mRandomPosList = new ArrayList<Integer>() {
        private static final long serialVersionUID = 1L;

        {
            add(R.id.num_01);
            add(R.id.num_02);
            add(R.id.num_03);
            add(R.id.num_04);
            add(R.id.num_05);
            add(R.id.num_06);
            add(R.id.num_07);
            add(R.id.num_08);
            add(R.id.num_09);
            add(R.id.num_10);
            add(R.id.num_11);
            add(R.id.num_12);
            add(R.id.num_13);
            add(R.id.num_14);
        }
    };

    /**
     * The full, never-shrinking set of the same fourteen slot ids, kept so removeAllView can clear
     * every slot even after mRandomPosList has been emptied.
     */
    private List<Integer> mRandomPosList2 = new ArrayList<Integer>() {
        private static final long serialVersionUID = 1L;

        {
            add(R.id.num_01);
            add(R.id.num_02);
            add(R.id.num_03);
            add(R.id.num_04);
            add(R.id.num_05);
            add(R.id.num_06);
            add(R.id.num_07);
            add(R.id.num_08);
            add(R.id.num_09);
            add(R.id.num_10);
            add(R.id.num_11);
            add(R.id.num_12);
            add(R.id.num_13);
            add(R.id.num_14);
        }
    };
    private Context mContext;

    public WaveView mWaveView;
    private InfoReceiver mInfoReceiver;
    /**
     * Counts the delayed re-binds triggered by response code 1209; parseResp allows four of them
     * before reporting failure.
     */
    private int reSendRequetTime = 0;
    /**
     * Response code compared with the bind response's code in parseResp; on a match the bind is
     * retried after five seconds.
     */
    private final static String FLAG_REBIND_AT_DELAY_FIVE_SECOND = "1209";
    private static final int NO_NETWORK_WHAT = 100;
    private String macId;
    private String deviceCategory;
    /**
     * Fixed values passed unchanged into every bind success and failure report built in this
     * class.
     */
    private String mModelType = "16";
    private String mProtocol = "2";
    private static final int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 1;

    /**
     * Set to true only when the Lua download handler receives message 913.
     */
    public boolean isLuaSuccess = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.activity_bluetooth_search);
        setSubPageTitle("添加设备");
        displayBackBtn(this);
        initRightIV(R.drawable.add_device_help_icon_black, R.color.white, new OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/sndistributionbusinesslibrary/findDevices/QuestionHelperActivity").navigation();
            }
        });

        StaticUtils.setPageNo("00703");
        mContext = this;
        // Read once here and copied into every BindReqBean, including the ones rebuilt for delayed
        // retries.
        mSkuCode = getIntent().getStringExtra("SkuCode");
        ((ImageButton) findViewById(R.id.btn_left)).setOnClickListener(this);
        // Ripple settings: a 6000 ms duration and a 1000 ms speed, with circles growing from
        // radius 40 to 1200 on an accelerating curve; the fill colour carries its own alpha byte.
        mWaveView = (WaveView) findViewById(R.id.wave_view);
        mWaveView.setDuration(6000);
        mWaveView.setStyle(Paint.Style.FILL);
        mWaveView.setSpeed(1000);
        mWaveView.setInitialRadius(40);
        mWaveView.setColor(Color.parseColor("#194678FF"));
        mWaveView.setMaxRadius(1200);
        mWaveView.setInterpolator(new AccelerateInterpolator(0.8f));
        // 初始化
        initDialog();

        // Runtime location permission exists only from API 23, so older devices skip straight to
        // scanning in onResume.
        if (Build.VERSION.SDK_INT >= 23) {
            checkBlePermission();
        }

        // Message 913 marks the download as successful, and 914 is only logged; any other code is
        // ignored.
        BleLuaManager.getInstance().downloadLua(this, new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                switch (msg.what) {
                case 913:
                    try {
                        LogX.d(TAG, "下载Lua成功");
                        isLuaSuccess = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 914:
                    LogX.d(TAG, "下载Lua失败");
                    break;
                }
            }
        });
        // mDeviceList is created here, before onResume can start a scan, so scan callbacks always
        // find a list to check duplicates against.
        SnSmarthomeBleSDK.getSingleton().initSnBleSDK(getApplication(), 0, false);
        mDeviceList = new ArrayList<>();

        // Registered for the exit action only; InfoReceiver then sends the user back to the home
        // tab and closes this page.
        mInfoReceiver = new InfoReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mivaro.smarthome.purchasesdk.intent.action.EXIT");
        this.registerReceiver(mInfoReceiver, intentFilter);
    }

    /**
     * 蓝牙未开启时弹窗提示，可跳转系统设置打开蓝牙
     * 
     */
    private void checkBle() {
        // The cancel button only shows a toast and leaves the page open without scanning. The
        // confirm button opens the system Bluetooth settings if Bluetooth is still off; onResume
        // checks again when the user returns.
        CommonDialog.showDialog(getActivity(), "蓝牙暂未开启，请您在设置页手动打开蓝牙", "", "", "取消", "去打开", new DialogInterface() {
            @Override
            public void invoke(Object... args) {
                TipToast.tip("蓝牙未打开，无法搜索蓝牙设备，请退出重试");
            }
        }, new DialogInterface() {
            @Override
            public void invoke(Object... args) {

                if (!SnSmarthomeBleSDK.getSingleton().isBleEnabled()) {
                    Intent mIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                    startActivity(mIntent);
                } else {
                    TipToast.tip("蓝牙已开启");
                    startScanBle();

                }
            }
        });
    }

    /**
     * Starts the ripple animation and a scan that reports each identified device with its model
     * id. Scan results are not drawn directly: each one goes through queryDeviceType, which draws
     * it only if the server knows the model.
     */
    private void startScanBle() {
        if (mWaveView != null) {
            mWaveView.start();
        }
        // 扫描时加载动画 找到View显示效果
        SnSmarthomeBleSDK.getSingleton().startScan(new ScanIdentifyCallback() {
            @Override
            public void onScanIdentifySuccess(final BluetoothDevice bluetoothDevice, String modelId) {
                try {
                    // Devices with this one model id are logged and neither queried nor drawn.
                    if ("0078001000040000".equals(modelId)) {
                        LogX.e(TAG, "蓝牙锁不展示布局");
                    } else {
                        queryDeviceType(bluetoothDevice, modelId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * With no network it shows a toast and drops the device, so that device is not drawn until a
     * later scan reports it again while online. Otherwise it asks the server about the model, and
     * the response's first entry supplies the model id, icon, name and bind type used for the
     * icon.
     */
    private void queryDeviceType(final BluetoothDevice bluetoothDevice, String modelId) throws Exception {
        if (!SnHttpUtil.isNetworkConnected()) {
            TipToast.tip("请检查网络！");
            return;
        }
        QueryProductModelHelpTask task = new QueryProductModelHelpTask();
        task.setModelId(modelId);
        task.setHeadersTypeAndParamBody(3, "");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> executedTask, SuningNetResult result) {
                try {
                    if (result.isSuccess()) {
                        // Only JsonSyntaxException is caught here; other exceptions thrown while
                        // reading the result are not caught in this listener.
                        DeviceTypeBean deviceTypeBean = new Gson().fromJson(result.getData().toString(),
                                DeviceTypeBean.class);
                        List<DeviceTypeBean.DataBean> dataBeanList = deviceTypeBean.getData();
                        // The duplicate check runs when the reply arrives, so a device reported by
                        // several scan passes is drawn only once, because the first reply adds it
                        // to mDeviceList.
                        if (dataBeanList != null && dataBeanList.size() > 0 && dataBeanList != null && dataBeanList.get(0) != null
                                && dataBeanList.get(0).getModelId() != null
                                && !mDeviceList.contains(bluetoothDevice)) {
                            createBluetoothDevice(bluetoothDevice, dataBeanList.get(0).getModelId(), dataBeanList.get(0).getModelIconUrl(), dataBeanList
                                    .get(0).getModelName(), dataBeanList.get(0).getBindType());
                            mDeviceList.add(bluetoothDevice);
                        }
                    }
                } catch (JsonSyntaxException e) {

                    e.printStackTrace();
                }
            }
        });
        task.execute();

    }

    /**
     * Returns true only when the array is non-empty and every entry is PERMISSION_GRANTED; for
     * example, {GRANTED, DENIED} gives false.
     */
    private boolean verificationPermissions(int[] results) {
        if (results.length == 0) {
            return false;
        }
        for (int result : results) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reached when location was denied but the system may still show a rationale; this page cannot
     * scan without it, so it closes.
     */
    @Override
    public void permissionFailing(int requestCode) {

        super.permissionFailing(requestCode);
        switch (requestCode) {
        case MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION:
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * Reached when the user chose "don't ask again"; the dialog explains where to change the
     * setting, and pressing it closes the page.
     */
    @Override
    public void permissionRefused(int requestCode) {
        super.permissionRefused(requestCode);

        switch (requestCode) {
        case MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION:
            CommonDialog.showDialog(mContext, "位置权限未开启", "您可以在系统设置中查看和修改", "", "知道了", new DialogInterface() {
                @Override
                public void invoke(Object... args) {
                    finish();
                }
            });
            break;
        default:
            break;
        }
    }

    // 6.0蓝牙添加定位权限
    public void checkBlePermission() {

        // If coarse location is already granted, nothing happens here. On the first request an
        // explanation dialog comes before the system prompt, and declining it closes the page.
        // After the user has once accepted that dialog, a stored flag skips it and the system
        // prompt appears at once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // 首次申请前先弹窗说明
            if (!SnSPUtils.getInstance().readPreferencesBoolean("isAllowLocationBleDialog", false)) {

                CommonDialog.showDialog(mContext, this.mContext.getResources().getString(R.string.location_ble_title), this.mContext.getResources()
                        .getString(R.string.location_ble_content), "", "不允许", "允许", new DialogInterface() {

                    @Override
                    public void invoke(Object... args) {
                        finish();

                    }
                }, new DialogInterface() {

                    @Override
                    public void invoke(Object... args) {
                        // The flag is saved before the request, so the explanation dialog is not
                        // shown again even if the system prompt is then denied.
                        SnSPUtils.getInstance().savePreferencesBoolean("isAllowLocationBleDialog", true);
                        ActivityCompat
                                .requestPermissions(getActivity(), new String[] { Manifest.permission.ACCESS_COARSE_LOCATION }, MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION);
                    }
                });
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[] { Manifest.permission.ACCESS_COARSE_LOCATION }, MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
        case MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION: {
            // An empty result array fails this check and does not count as granted.
            if (verificationPermissions(grantResults)) {
                permissinSucceed(MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION);
            } else {
                // A single permission without rationale is enough to take the refused path and
                // return at once; only when every denied entry can still show a rationale does the
                // code fall through to permissionFailing.
                for (int i = 0; i < grantResults.length; i++) {
                    // 用户选择了不再询问
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        permissionRefused(MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION);
                        return;
                    }
                }
                permissionFailing(MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION);
            }
            break;
        }
        default:
            break;
        }
    }

    /**
     * 定位权限授予成功
     */
    @Override
    public void permissinSucceed(int requestCode) {

        // Nothing extra happens on a grant; scanning is driven by onResume, not by this callback.
        super.permissinSucceed(requestCode);
        switch (requestCode) {
        case MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION:
            break;

        default:
            break;
        }
    }

    /**
     * 创建蓝牙设备
     *
     * @param bluetoothDevice 蓝牙设备
     * @param modelId         设备型号Id
     */
    private void createBluetoothDevice(final BluetoothDevice bluetoothDevice, String modelId, String icon, String modelName, int bindType) {

        // Builds the clickable icon for one device and places it in a random free slot; with no
        // network it posts NO_NETWORK_WHAT instead, so mHandler shows the toast and nothing is
        // drawn.
        try {
            if (!UIHelper.isNetworkConnected(this)) {// 无网断连
                Message message = mHandler.obtainMessage();
                message.what = NO_NETWORK_WHAT;
                mHandler.sendMessage(message);
            } else {
                LayoutInflater mInflater = LayoutInflater.from(mContext);
                final View layout = mInflater.inflate(R.layout.item_bluetooth_device, null);
                // The device is kept on the view so the click handler can read its address from
                // the view itself.
                layout.setTag(bluetoothDevice);
                layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Bind type 47 connects over GATT and only then leaves for the add-device
                        // page; every other bind type sends a server bind request straight away.
                        if (bindType != 47) {
                            if (!ApplicationUtils.getInstance().isNetworkConnected()) {
                                displayToast(getString(R.string.network_withoutnet));
                            } else {
                                String macAddress = null;
                                BluetoothDevice device = (BluetoothDevice) v.getTag();
                                if (device != null) {
                                    macAddress = device.getAddress();
                                }
                                showProgressDialog();
                                // The bind identifier depends on the model: by default it is the
                                // Bluetooth address; one model uses its model id joined with the
                                // user id (an empty user id when no user is signed in); two models
                                // use the advertised device name.
                                if ("0038004300010000".equals(modelId)) {
                                    UserBean userInfo = ApplicationUtils.getInstance().getUserBean();
                                    String userId = "";
                                    if (userInfo != null) {
                                        userId = userInfo.userId;
                                    }
                                    macAddress = modelId + userId;
                                } else if ("0041004400010000".equals(modelId) || "0041002300010000".equals(modelId)) {
                                    // 以设备名作为唯一识别码
                                    macAddress = (device != null) ? device.getName() : null;
                                } else if ("0034003600010000".equals(modelId)) {
                                    // For this model the click returns after the progress dialog
                                    // is shown and sends no bind request.
                                    return;
                                }
                                // The chosen identifier is passed as both the device name and the
                                // mac; sendAddDeviceRequest stores it in macId for the handler and
                                // the retries.
                                sendAddDeviceRequest(macAddress, macAddress, modelId, null);
                            }
                        } else {
                            // Connection failures only show a toast, and disconnects are only
                            // logged; the connection is closed with all others in onDestroy.
                            SnBleManager.getInstance().connect(bluetoothDevice.getAddress(), new BleGattCallback() {

                                @Override
                                public void onStartConnect() {
                                    LogX.e("连接开始");
                                }

                                @Override
                                public void onConnectFail(BleDevice bleDevice, BleException exception) {
                                    LogX.e("连接失败,请重试");
                                    displayToast("连接失败,请重试");

                                }

                                @Override
                                public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                                    LogX.e("连接成功");
                                    // 连接成功后进入添加设备页面
                                    ModuleManager.gotoAddDeviceActivity(bluetoothDevice,modelId,bindType+"");
                                }

                                @Override
                                public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                                    LogX.e("连接断开");
                                }
                            });
                        }
                    }
                });

                ImageView deviceIcon = (ImageView) layout.findViewById(R.id.bluetooth_device_icon);
                ImageLoaderUtil.getInstance().displayImage(this.mContext, R.drawable.icon_defualt_load, icon, deviceIcon);
                TextView deviceName = (TextView) layout.findViewById(R.id.bluetooth_device_name);
                deviceName.setText(modelName);
                // If no slot is free, getRandomView returns null and the icon is inflated but
                // never attached, so the device is not shown.
                RelativeLayout relativeLayout = getRandomView();
                if (relativeLayout != null) {
                    relativeLayout.addView(layout);
                }
                layout.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks a random free slot, removes it from mRandomPosList and returns its container; once the
     * list is empty it returns null.
     */
    private RelativeLayout getRandomView() {
        // Random index in [0, size-2]; for example, with 14 free slots the index is 0 to 12. With
        // one slot left it is 0, and with none it is 0 as well, which then fails the size check
        // below.
        int index = (int) (Math.random() * (mRandomPosList.size() - 1));
        RelativeLayout layout = null;
        if (mRandomPosList.size() > index) {
            int pos = mRandomPosList.get(index);
            layout = (RelativeLayout) findViewById(pos);
            // Removing by int index drops the slot so later devices cannot land on top of this
            // one.
            mRandomPosList.remove(index);
        }
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!SnSmarthomeBleSDK.getSingleton().isBleEnabled()) {
            checkBle();
        } else {
            startScanBle();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SnSmarthomeBleSDK.getSingleton().cancelScan();
        if (mWaveView != null) {
            mWaveView.stop();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the SDK and all GATT connections and clears pending mHandler messages, so bind
        // results that arrive after the page is destroyed cause no dialog or navigation.
        SnSmarthomeBleSDK.getSingleton().stop();
        SnBleManager.getInstance().disconnectAllDevice();
        if (mDeviceList != null && mDeviceList.size() > 0) {
            mDeviceList.clear();
        }
        mHandler.removeCallbacksAndMessages(null);

        if (mWaveView != null){
            mWaveView.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            finish();
        }
    }

    private static String TAG = BluetoothSearchActivity.class.getSimpleName();

    private LinkCouponsDialog mLinkCouponsDialog;
    private static final int MSG_BIND_SUCCESS = 0x0600;
    private static final int MSG_BIND_FAIL = 0x0601;
    private static final int MSG_GET_USER_INFO_FAIL = 0x0608;
    private static final int MSG_NET_ERROR = 0x0615;
    private static final int MSG_BIND_SUCCESS_OPERATION = 0x0617;

    private String mSkuCode;
    private LinkProgressDialog mLinkProgressDialog;
    private List<BluetoothDevice> mDeviceList;

    /**
     * Collects all bind-result and network-error UI work on one handler; bind callbacks post to it
     * instead of touching views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Built for every message from the current macId and deviceCategory; only the two
            // failure cases use it.
            BindFailReasonBean bindFailReasonBean = new BindFailReasonBean(getDeviceNameByDeviceCategory(deviceCategory), deviceCategory, macId, "2", "4",
                    mModelType, mProtocol, null, null);
            switch (msg.what) {
            case NO_NETWORK_WHAT:// 网络断链
                displayToast(getResources().getString(R.string.network_withoutnet));
                break;
            case MSG_BIND_SUCCESS:// 绑定成功，保存绑定状态
                UserBean userbean = ApplicationUtils.getInstance().getUserBean();
                String userId = userbean != null ? userbean.userId : "";
                // The preference key is the user id joined with the server's bind record id when
                // the message carries a BindRespBean, and the mac otherwise; for example, an empty
                // user id and mac "X" give the key "X".
                String keyId = macId;
                if (msg != null && msg.obj != null && msg.obj instanceof BindRespBean) {
                    BindRespBean bindRespBean = (BindRespBean) msg.obj;
                    keyId = bindRespBean.getId();
                }
                ApplicationUtils.getInstance().savePreferencesBoolean(userId + keyId, true);
                LogX.d(TAG, "success--蓝牙绑定成功");
                showSuccessDialog();
                break;

            case MSG_BIND_SUCCESS_OPERATION:// 绑定成功
                if (!isFinishing()) {
                    if (null != mLinkProgressDialog && mLinkProgressDialog.isShowing()) {
                        mLinkProgressDialog.dismiss();
                    }
                }
                showSuccessDialog();
                break;
            case MSG_BIND_FAIL:// 绑定失败
                if (!isFinishing()) {
                    if (null != mLinkProgressDialog && mLinkProgressDialog.isShowing()) {
                        mLinkProgressDialog.dismiss();
                    }
                }
                // MSG_BIND_FAIL is always posted with a non-null string from parseResp, so this
                // cast gets a String.
                bindFailReasonBean.setFailReason(((String) msg.obj));
                DeviceBindResultManager.getInstance().goBindFailNew(getActivity(), bindFailReasonBean);
                break;
            case MSG_NET_ERROR:// 接口调用失败
                if (!isFinishing()) {
                    if (null != mLinkProgressDialog && mLinkProgressDialog.isShowing()) {
                        mLinkProgressDialog.dismiss();
                    }
                }
                bindFailReasonBean.setFailReason(("调用接口失败"));
                DeviceBindResultManager.getInstance().goBindFailNew(getActivity(), bindFailReasonBean);
                break;
            // The progress dialog is dismissed before going to login, so it is not left over this
            // page.
            case MSG_GET_USER_INFO_FAIL:
                displayToast("登录状态已失效，请重新登录");
                if (!isFinishing()) {
                    if (null != mLinkProgressDialog && mLinkProgressDialog.isShowing()) {
                        mLinkProgressDialog.dismiss();
                    }
                }
                ModuleManager.gotoLoginActivity(mContext);
                break;
            }
        }
    };

    /**
     * Saves the identifier and model in fields first, because the handler, the retry runnable and
     * the result pages read them later instead of receiving them as arguments. The request leaves
     * name, model URL and extra info empty; bindExtraInfo is not used.
     */
    private void sendAddDeviceRequest(String deviceName, String macId, String deviceCategory, String bindExtraInfo) {
        this.macId = macId;
        this.deviceCategory = deviceCategory;
        BindReqBean bindReqBean = new BindReqBean();
        bindReqBean.setDeviceId(this.macId);
        bindReqBean.setMac(this.macId);
        bindReqBean.setModelId(deviceCategory);
        bindReqBean.setSkuCode(mSkuCode);
        bindReqBean.setDeviceName("");
        bindReqBean.setModelUrl("");
        bindReqBean.setExtraInfo("");
        try {
            doBindDeviceRequest(bindReqBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both a tap on the dialog and the back key only dismiss it; neither cancels a bind request
     * that is already running.
     */
    private void initDialog() {
        mLinkProgressDialog = new LinkProgressDialog(mContext);
        mLinkProgressDialog.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!isFinishing()) {
                    if (null != mLinkProgressDialog && mLinkProgressDialog.isShowing()) {
                        mLinkProgressDialog.dismiss();
                    }
                }
            }
        });
        mLinkProgressDialog.setOnKeyListener(new android.content.DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(android.content.DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!isFinishing()) {
                        if (null != mLinkProgressDialog && mLinkProgressDialog.isShowing()) {
                            mLinkProgressDialog.dismiss();
                        }
                    }
                }
                // Returning false lets the back key go on to the dialog's normal handling after
                // the dismiss.
                return false;
            }
        });
    }

    /**
     * The bind start time is recorded before the dialog appears; the result pages use the same
     * manager that holds it.
     */
    private void showProgressDialog() {

        DeviceBindResultManager.getInstance().setStartTime(DateUtil.getCurrentTime());
        if (!isFinishing()) {
            if (mLinkProgressDialog != null) {
                mLinkProgressDialog.show();
            }
        }

    }

    /**
     * 错误码 1209 时五秒后重新绑定
     */
    private void delayRequestBind() {
        // mHandler is set when the field is declared, so the else branch is not reached from this
        // class's code.
        if (mHandler != null) {
            LogX.d(TAG, "delayRequestBind begin restart bind in five second ");
            // The retry is posted on a new Handler rather than mHandler, so
            // mHandler.removeCallbacksAndMessages in onDestroy does not cancel it. The request is
            // rebuilt from the current fields, so it uses whatever the last tap stored.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        LogX.d(TAG, "delayRequestBind begin restart bind");
                        BindReqBean bindReqBean = new BindReqBean();
                        bindReqBean.setDeviceId(macId);
                        bindReqBean.setMac(macId);
                        bindReqBean.setModelId(deviceCategory);
                        bindReqBean.setSkuCode(mSkuCode);
                        bindReqBean.setDeviceName("");
                        bindReqBean.setModelUrl("");
                        bindReqBean.setExtraInfo("");
                        doBindDeviceRequest(bindReqBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 5000);

        } else {
            LogX.e("delayRequestBind", "mBindReqBean is null ,rebind is stop ");
        }
    }

    /**
     * 添加设备
     *
     * @param bindReqBean 请求参数bean类
     */
    private void doBindDeviceRequest(BindReqBean bindReqBean) {
        // Sends the bind through the SDK under the current family id; success text goes to
        // parseResp, and an error code goes to doErrorResponse.
        String jsonReq = GsonUtils.toJson(bindReqBean);
        LogX.d(TAG, "-------jsonReq = " + jsonReq);
        SnSmarthomeBleSDK.getSingleton().bindDevice(ApplicationUtils.getInstance().getmCurrentFamilyId(), bindReqBean.getMac(), bindReqBean.getModelId(),
                bindReqBean.getSkuCode(), new DoNetInterFace() {
                    @Override
                    public void getSuccess(String resp) {
                        // A null success body is only logged, and no handler message is sent for
                        // it.
                        if (resp != null) {
                            parseResp(resp);
                        } else {
                            LogX.d(TAG, "绑定失败！");
                        }
                    }

                    @Override
                    public void getFail(int errorcode, String errorMessage) {
                        String msg = "----result.getErrorCode()=" + errorcode + ",----result.getErrorMessage()=" + errorMessage;
                        LogX.d(TAG, msg);
                        doErrorResponse(errorcode, errorMessage);
                    }

                });
    }

    /**
     * Handles transport-level failures: it closes the progress dialog and opens the failure page
     * with the SDK's code and message. It does not go through mHandler.
     */
    private void doErrorResponse(int errorcode, String errorMessage) {
        if (!isFinishing()) {
            if (mLinkProgressDialog != null && mLinkProgressDialog.isShowing()) {
                mLinkProgressDialog.dismiss();
            }
        }
        BindFailReasonBean bindFailReasonBean = new BindFailReasonBean(getDeviceNameByDeviceCategory(deviceCategory), deviceCategory, macId, "2", errorMessage,
                "4", mModelType, mProtocol, null, null);
        DeviceBindResultManager.getInstance().goBindFailNew(getActivity(), bindFailReasonBean);
    }

    /**
     * Maps known model ids to display-name strings; null, or any id not listed here, gives the
     * empty string. Two ids share the same name string.
     */
    private String getDeviceNameByDeviceCategory(String deviceCategory) {
        Resources rs = getResources();
        String deviceName = "";
        // 尚未发起绑定时没有设备类型
        if (deviceCategory == null) {
            return deviceName;
        }
        switch (deviceCategory) {
        case "0038004300010000":
            deviceName = rs.getString(R.string.bluetooth_kuda_temp_name);
            break;
        case "0026003600010000":
            deviceName = rs.getString(R.string.bluetooth_drarebex_name);
            break;
        case "0052002300010000":
            deviceName = rs.getString(R.string.bluetooth_scian_ihealth);
            break;
        case "0041002300010000":
            deviceName = rs.getString(R.string.bluetooth_contec_ihealth_name);
            break;
        case "0043004700010000":
            deviceName = rs.getString(R.string.bluetooth_wellarix);
            break;
        case "0057003600010000":
            deviceName = rs.getString(R.string.bluetooth_heth_scale);
            break;
        case "0044003600010000":
            deviceName = rs.getString(R.string.bluetooth_icomon_i1);
            break;
        case "0044003600020000":
            deviceName = rs.getString(R.string.bluetooth_icomon_i7);
            break;
        case "0044003600030000":
            deviceName = rs.getString(R.string.bluetooth_icomon_i7);
            break;
        case "0041004400010000":
            deviceName = rs.getString(R.string.bluetooth_contecihealth_oximeter);
            break;
        }
        return deviceName;
    }

    /**
     * 解析绑定结果
     */
    private void parseResp(String resp) {
        // Turns the server's reply into one handler message: "0" gives success, 1209 gives a
        // delayed retry while retries remain, and any other code gives failure with its message.
        // If the reply cannot be parsed, it is only logged and no message is sent.
        LogX.i(TAG, "------resp = " + resp);
        Message msg = mHandler.obtainMessage();
        HttpItapigBaseBean baseBean = null;
        try {

            baseBean = GsonUtils.fromJsonObject(resp, BindRespBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both a parse exception and a null result end here without a message, so the progress
        // dialog stays open.
        if (baseBean == null) {
            LogX.i(TAG, "绑定失败");
            return;
        }
        // The fail code is recorded as "0" even on success, so the manager always holds the latest
        // response code.
        if ("0".equals(baseBean.getResponseCode())) {
            DeviceBindBaseManager.getInstance().setBindFailCode(baseBean.getResponseCode());
            msg.obj = baseBean.getResponseData();
            msg.what = MSG_BIND_SUCCESS;
            mHandler.sendMessage(msg);
            //发送绑定成功的广播
            DeviceBindBaseManager.sendBindDeviceSuccessBroadcast();
        } else if (FLAG_REBIND_AT_DELAY_FIVE_SECOND.equals(baseBean.getResponseCode())) {// 1209 时延时重新绑定
            // The counter goes 0→1→2→3→4 across four retries, five seconds apart; a fifth 1209
            // reply finds the counter at 4 and is reported as a failure.
            if (reSendRequetTime < 4) {
                delayRequestBind();
                reSendRequetTime++;
            } else {
                DeviceBindBaseManager.getInstance().setBindFailCode(baseBean.getResponseCode());
                LogX.d(TAG, "reSendRequetTime===>>>" + reSendRequetTime);
                LogX.d(TAG, "has rebind is failed,notify activity failed");
                msg.what = MSG_BIND_FAIL;
                // getNotNullStr keeps msg.obj a String, which the handler casts directly.
                msg.obj = StringUtil.getNotNullStr(baseBean.getResponseMsg());
                mHandler.sendMessage(msg);
            }
        } else {
            DeviceBindBaseManager.getInstance().setBindFailCode(baseBean.getResponseCode());
            msg.what = MSG_BIND_FAIL;
            msg.obj = StringUtil.getNotNullStr(baseBean.getResponseMsg());
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Reads macId and deviceCategory from the fields, so it must follow sendAddDeviceRequest for
     * the same device.
     */
    private void showSuccessDialog() {
        if (!isFinishing()) {
            if (mLinkProgressDialog != null && mLinkProgressDialog.isShowing()) {
                mLinkProgressDialog.dismiss();
            }
        }
        String deviceName = getDeviceNameByDeviceCategory(deviceCategory);
        DeviceBindResultManager.getInstance().goBindSuccessNew(getActivity(), deviceName, deviceCategory, macId, mModelType, mProtocol, "");
    }

    /**
     * Empties all fourteen slot containers and clears their backgrounds, using the full id list
     * because mRandomPosList no longer holds the ids of slots already used.
     */
    private void removeAllView() {
        for (int i = 0; i < ListUtils.getSize(mRandomPosList2); i++) {
            int pos = mRandomPosList2.get(i);
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(pos);
            if (relativeLayout != null) {
                LogX.e(TAG, "removeAllView--" + i);
                relativeLayout.removeAllViews();
                relativeLayout.setBackgroundResource(0);
                relativeLayout.invalidate();

            }
        }
    }

    /**
     * Reacts only to the exit action registered in onCreate; a null intent or any other action is
     * ignored.
     */
    public class InfoReceiver extends BroadcastReceiver {

        private InfoReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "com.mivaro.smarthome.purchasesdk.intent.action.EXIT".equals(intent.getAction())) {
                ModuleManager.gotoSmartHomeTabActivity(BluetoothSearchActivity.this);
                finish();
            }
        }
    }

    /**
     * Runs on the main thread because it changes views. It clears the drawn icons and the
     * duplicate list, so devices seen again after another setup page stops are queried and drawn
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleWifiConfigActivityStopEvent bleWifiConfigActivityStopEvent) {
        LogX.e(TAG,"清空列表，防止有些设备已经进入了其他状态，无法配网");
        removeAllView();
        LogX.e(TAG,"清空列表，防止有些设备已经进入了其他状态，无法配网2");
        // Clearing mDeviceList lets the next scan result for a device pass the contains check in
        // queryDeviceType.
        if(mDeviceList!=null){
            mDeviceList.clear();
        }
    }

}
