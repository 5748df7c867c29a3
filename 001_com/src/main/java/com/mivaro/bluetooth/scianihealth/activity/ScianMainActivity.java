/*
 * Drives a Bluetooth blood-pressure meter from one screen and reports its readings to a server.
 * onCreate copies the target MAC and title from the launching intent, starts discovery, and asks
 * the server to create four default owners; the first owner returned becomes mCurrentUser, which
 * clicks and uploads rely on. A discovered device matching the fixed name and MAC is connected
 * through BtCommunicationService, whose Handler messages reach handleMessage via the weakly held
 * MainCommonHandler. Incoming frames are checked in dealWithReadDatas and dispatched by
 * parseReceiveDatas, which switches among the first, realtime and result fragments and uploads
 * each result. Commands go out through sendMessage, which arms a two-second timer that resends the
 * command when no valid frame has arrived.
 */
package com.mivaro.bluetooth.scianihealth.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.bluetooth.commonfatscale.httptask.QueryUserLatestDataTask;
import com.mivaro.bluetooth.commonfatscale.httptask.ReportStatusTask;
import com.mivaro.bluetooth.commonnetwork.beans.CommonResultBean;
import com.mivaro.bluetooth.commonnetwork.beans.RecordBean;
import com.mivaro.bluetooth.commonnetwork.beans.RecordBeanList;
import com.mivaro.bluetooth.contecihealth.activity.ContecUserTipsActivity;
import com.mivaro.bluetooth.contecihealth.bean.ContecBloodPressureEntity;
import com.mivaro.bluetooth.contecihealth.view.LoadingDialog;
import com.mivaro.bluetooth.icomeonfatscale.utils.ParseData;
import com.mivaro.bluetooth.scianihealth.bean.AddDefaultOwnerBean;
import com.mivaro.bluetooth.scianihealth.bean.BatchAddDefaultOwnerResp;
import com.mivaro.bluetooth.scianihealth.bean.ReqAddDefaultOwner;
import com.mivaro.bluetooth.scianihealth.bean.ScianOwnerBean;
import com.mivaro.bluetooth.scianihealth.communication.BtCommunicationService;
import com.mivaro.bluetooth.scianihealth.fragment.MeasureFirstFragment;
import com.mivaro.bluetooth.scianihealth.fragment.MeasureRealtimeFragment;
import com.mivaro.bluetooth.scianihealth.fragment.MeasureResultFragment;
import com.mivaro.bluetooth.scianihealth.util.DataUtil;
import com.mivaro.bluetooth.scianihealth.util.ParseDataUtil;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.ui.fragment.TitleFragment;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.view.more.widget.pop.AirDataUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Owns the Bluetooth session, the three measurement fragments and the network tasks, and routes
 * every asynchronous result through mHandler so it is handled on the main thread.
 */
public class ScianMainActivity extends FragmentActivity implements
        View.OnClickListener {
    private static final String TAG = "ScianMainActivity";

    // Message types sent from the BtCommunicationService Handler
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    public static final int MESSAGE_CANNOT_CONNECT_DEVICE = 6;
    public static final int MESSAGE_SHOW_DIALOG = 7;

    // Key names received from the BtCommunicationService Handler
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";

    // Intent request codes
    private static final int REQUEST_ENABLE_BT = 2;

    /**
     * Values of mFragmentType and the argument of showFragment; onCreate passes 0 directly to show
     * the first fragment.
     */
    public static final int FRAGMENT_MEASURE_FIRST = 0;
    public static final int FRAGMENT_MEASURE_REAL = 1;
    public static final int FRAGMENT_MEASURE_RESULT = 2;

    /**
     * Counts consecutive connection failures so the adapter restart thread starts only on the
     * first failure; a successful connection resets it to 0.
     */
    private int cannotConnectDeviceCount = 0;

    private MainCommonHandler mHandler;

    /**
     * Set by showFragment on every call; onClick allows a change of user only while this equals
     * FRAGMENT_MEASURE_FIRST.
     */
    public int mFragmentType = -1;

    /**
     * Filled from byte 7 of a result frame and handed to the result fragment together with
     * mBloodData.
     */
    private int isArrhythmia = -1;

    protected TitleFragment mTitleFragment;

    private MeasureFirstFragment mMeasureFirstFragment;
    private MeasureResultFragment mMeasureResultFragment;
    private MeasureRealtimeFragment mMeasureRealtimeFragment;


    private BluetoothAdapter mBluetoothAdapter;
    private BtCommunicationService mChatService = null;
    private boolean isFindDevice = false;
    private String mMacId;
    private String mDeviceId;
    private String mDeviceCategory;
    private String mPreNickName;
    public ScianOwnerBean mCurrentUser = null;// 当前测量用户
    /**
     * Index of the chosen user in the family members list; it is sent to that screen and also
     * selects the avatar image after it returns.
     */
    private int mCurrentUserPostion=0;// 当前用户界面显示的位置

    private RelativeLayout mUserRLayout;
    private TextView mUserNamev;
    private ImageView mUserImgIv;
    private ImageView mHistoryIv;
    private ImageView mTipsIv;

    /**
     * Cleared by sendMessage before each write and set by parseReceiveDatas when a frame passes
     * its checksum; the resend timer reads it to decide whether the device replied.
     */
    private boolean isRecvData = false;
    private Timer timer = null;
    private MonitorRecvTimerTask timerTask = null;

    /**
     * Only one timer runs at a time: if one is already pending, a second command neither
     * reschedules it nor changes its commandType, so the pending task still resends the earlier
     * command. The task fires once, 2000 ms after scheduling.
     */
    private void startTimer(int commandType) {
        if (timer == null) {
            timer = new Timer();
            if (timerTask == null) {
                timerTask = new MonitorRecvTimerTask();
                timerTask.setCommandType(commandType);
                timer.schedule(timerTask, 2000);

            }
        }
    }

    /**
     * Cancels the task and the Timer thread and nulls both so the next startTimer can arm a fresh
     * pair; it is also called from inside the timer task itself before it resends.
     */
    private void cancelTimer() {
        if (timer != null) {
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }

            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scian_main);

        Intent intent = getIntent();
        if (intent != null) {
            try {
                // getStringExtra yields null for an absent key; the values go into shared static
                // fields of ActionConstants, which other classes can also read, and are then
                // copied into this activity's fields.
                ActionConstants.TITLE = intent.getStringExtra("mc_name");
                ActionConstants.MODEL_ID = intent.getStringExtra("device_category");
                ActionConstants.MAC_ID = intent.getStringExtra("mac_id");
                LogX.d(TAG, "------ActionConstants.MAC_ID = "
                        + ActionConstants.MAC_ID);
            } catch (Exception e) {
                LogX.d(TAG, e.toString());
                Toast.makeText(this, "蓝牙连接异常", Toast.LENGTH_SHORT).show();
                this.finish();
                return;
            }
        }

        // Device id and MAC id both come from the same extra, so they are always equal here.
        mDeviceId = ActionConstants.MAC_ID;
        mMacId = ActionConstants.MAC_ID;
        mPreNickName = ActionConstants.TITLE;
        mDeviceCategory = ActionConstants.MODEL_ID;

        // The title and views must exist before the handler and Bluetooth callbacks can touch
        // them.
        initTitleViews();
        initView();

        // Created before setupChat because the communication service is handed this handler and
        // reports through it.
        mHandler = new MainCommonHandler(this);

        // Shows the first measurement fragment at once, before it is known whether Bluetooth is
        // available.
        showFragment(0);

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "您的手机不支持蓝牙功能", Toast.LENGTH_LONG)
                    .show();
            finish();
            return;
        }

        // Registered before any discovery starts so that no found or finished broadcast is missed;
        // onDestroy unregisters it.
        this.registerReceiver(mSearchBtReceiver, makeSearchBtIntentFilter());

        if (mChatService == null) {
            setupChat();
        }

        // When Bluetooth is off, discovery waits for the REQUEST_ENABLE_BT result in
        // onActivityResult; when it is on, the loading dialog is shown and discovery starts
        // immediately.
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        } else {
            showLoadingDialog();
            doDiscovery();
        }

        // 默认创建新用户
        List<AddDefaultOwnerBean> ownerList = new ArrayList<AddDefaultOwnerBean>();
        AddDefaultOwnerBean ownerBean1 = new AddDefaultOwnerBean();
        ownerBean1.setNickName("用户1");
        ownerList.add(ownerBean1);
        AddDefaultOwnerBean ownerBean2 = new AddDefaultOwnerBean();
        ownerBean2.setNickName("用户2");
        ownerList.add(ownerBean2);
        AddDefaultOwnerBean ownerBean3 = new AddDefaultOwnerBean();
        ownerBean3.setNickName("用户3");
        ownerList.add(ownerBean3);
        AddDefaultOwnerBean ownerBean4 = new AddDefaultOwnerBean();
        ownerBean4.setNickName("用户4");
        ownerList.add(ownerBean4);

        ReqAddDefaultOwner reqAddDefaultOwner = new ReqAddDefaultOwner();
        reqAddDefaultOwner.setMcId(mMacId);
        reqAddDefaultOwner.setData(ownerList);

        Gson gson = new Gson();
        String jsonString = gson.toJson(reqAddDefaultOwner);

        QueryUserLatestDataTask queryUserLatestDataTask = new QueryUserLatestDataTask();
        queryUserLatestDataTask.setId(BatchAddDefaultOwnerTaskID);
        queryUserLatestDataTask.setHeadersTypeAndParamBody(2, jsonString);
        queryUserLatestDataTask
                .setOnResultListener(new SuningNetTask.OnResultListener() {
                    @Override
                    public <T> void onResult(SuningNetTask<T> task,
                                             SuningNetResult result) {
                        // The task id tells this callback apart from the upload task, which uses
                        // ReportStatusTaskID.
                        if (BatchAddDefaultOwnerTaskID == task.getId()) {
                            if (result.isSuccess()) {
                                String gsonString = (String) result.getData();
                                parseBatchAddDefaultOwnerResp(gsonString);
                            } else {
                                LogX.d(TAG, "----result.getErrorCode()="
                                        + result.getErrorCode()
                                        + ",----result.getErrorMessage()="
                                        + result.getErrorMessage());
                                // 网络异常，创建用户失败
                                mHandler.obtainMessage(110, -1, -1).sendToTarget();
                            }
                        }
                    }
                });
        queryUserLatestDataTask.execute();
    }

    /**
     * Parses the batch reply: a non-null body with code "0" posts what 10 carrying the returned
     * owner list, while any other code or an unparseable (null) body posts 20. The handler then
     * sets or clears mCurrentUser on the main thread.
     */
    private void parseBatchAddDefaultOwnerResp(String gsonString) {
        Gson gson = new Gson();
        BatchAddDefaultOwnerResp batchAddDefaultOwnerResp = gson.fromJson(
                gsonString, BatchAddDefaultOwnerResp.class);
        if (batchAddDefaultOwnerResp != null) {
            if ("0".equals(batchAddDefaultOwnerResp.getCode())) {
                Message message = new Message();
                message.what = 10;// 创建用户成功
                message.obj = batchAddDefaultOwnerResp.getData();
                mHandler.sendMessage(message);
            } else {
                mHandler.obtainMessage(20, -1, -1)
                        .sendToTarget();
            }
        } else {
            mHandler.obtainMessage(20,
                    -1, -1).sendToTarget();
        }
    }

    /**
     * Id given to the batch owner task and compared in its result listener.
     */
    protected static final int BatchAddDefaultOwnerTaskID = 999;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Connectivity changes are watched only while the activity is in the foreground; each
        // register here is paired with the unregister in onPause.
        registerReceiver(mNetChangeReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetChangeReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases everything onCreate acquired: the discovery receiver, the dialog, discovery
        // itself, pending handler messages, the resend timer and the Bluetooth service.
        this.unregisterReceiver(mSearchBtReceiver);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        // Drops queued messages so that late Bluetooth or network replies cannot reach views after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);

        cancelTimer();

        if (mChatService != null) {
            mChatService.stop();
            mChatService.destroy();
            // Clearing the reference after stop and destroy keeps later code from reusing a
            // torn-down service.
            mChatService = null;
        }
    }

    protected void initTitleViews() {
        mTitleFragment = (TitleFragment) getSupportFragmentManager()
                .findFragmentById(R.id.scian_main_title);

        String title_name = null;
        // With no title in the intent, a fixed product name is shown instead.
        if (ActionConstants.TITLE == null || ActionConstants.TITLE.isEmpty()) {
            title_name = "西恩电子血压计";
        } else {
            title_name = ActionConstants.TITLE;
        }

        mTitleFragment.setTitle(title_name);
        mTitleFragment.setTitleBackgroud(R.color.color_29CCCC);
        // Gives the title bar the device identity it needs for its more menu and rename action.
        mTitleFragment.setDatas(mDeviceId, mMacId, mPreNickName, mDeviceCategory);
        mTitleFragment.setMoreDatas(AirDataUtils.getMoreDataGroup(this));
        mTitleFragment.setMoreVisibility();

        mTitleFragment.setOnBackListener(new TitleFragment.OnBackListener() {

            @Override
            public void onBack() {
                finish();
            }
        });

        mTitleFragment.setOnMoreListener(new TitleFragment.OnMoreListener() {

            @Override
            public void onMore() {
                mTitleFragment.doMore();
            }
        });

        mTitleFragment
                .setOnModifyNameListener(new TitleFragment.OnModifyNameListener() {

                    @Override
                    public void onModifyName(String newName) {
                        // A rename updates the shared static TITLE as well as the title shown
                        // here.
                        ActionConstants.TITLE = newName;
                        mTitleFragment.setTitle(newName);
                    }
                });

    }

    private LinearLayout mBluetoothOffView;
    private TextView mTxtErrorTip;
    private ImageView mBluetoothOffViewClose;

    /**
     * Binds the tip banner and the user, history and tips controls, and routes all their clicks to
     * onClick.
     */
    private void initView() {
        mTxtErrorTip = (TextView) findViewById(R.id.txt_error_tip_scian);
        mBluetoothOffView = (LinearLayout) findViewById(R.id.bluetooth_off_view_scian);
        mBluetoothOffView.setOnClickListener(this);
        // The banner starts visible with the layout's own text until showTips or hideTips changes
        // it.
        mBluetoothOffView.setVisibility(View.VISIBLE);

        mBluetoothOffViewClose = (ImageView) findViewById(R.id.bluetooth_off_view_close_scian);
        mBluetoothOffViewClose.setOnClickListener(this);

        mTipsIv = (ImageView) findViewById(R.id.scian_tips_iv);
        mTipsIv.setOnClickListener(this);
        mHistoryIv = (ImageView) findViewById(R.id.scian_history_iv);
        mHistoryIv.setOnClickListener(this);
        mUserRLayout = (RelativeLayout) findViewById(R.id.scian_user_rlayout);
        mUserNamev = (TextView) findViewById(R.id.scian_user_name_tv);
        mUserImgIv = (ImageView) findViewById(R.id.scian_user_img_iv);
        mUserRLayout.setOnClickListener(this);
        mUserNamev.setOnClickListener(this);
        mUserImgIv.setOnClickListener(this);
    }

    /**
     * Covers the three broadcasts mSearchBtReceiver handles: a device found, discovery finished,
     * and adapter on/off changes.
     */
    private static IntentFilter makeSearchBtIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        return intentFilter;
    }

    /**
     * Each found event clears isFindDevice, and only a device named "Dual-SPP" whose address
     * equals mMacId (ignoring case) sets it again. A finished discovery without such a match
     * restarts discovery, so scanning repeats until the meter is found.
     */
    private BroadcastReceiver mSearchBtReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                isFindDevice = false;
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                LogX.d(TAG, "-----------onReceive() device.getName() = "
                        + device.getName());
                LogX.d(TAG, "-----------onReceive() device.getAddress() = "
                        + device.getAddress());

                // Devices without a name or address are skipped, which also keeps the
                // case-insensitive comparisons below from running on null.
                if (device.getName() == null || device.getAddress() == null) {
                    return;
                }

                if (device.getName().equalsIgnoreCase("Dual-SPP")
                        && device.getAddress().equalsIgnoreCase(mMacId)) {
                    isFindDevice = true;
                    if (mChatService == null) {
                        setupChat();
                    }
                    try {
                        // Pauses the main thread for 100 ms before starting the service.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // The service is started before connect is requested on the matched device.
                    mChatService.start();

                    mChatService.connect(device, false);

                    // Discovery is stopped once the target is being connected, so it no longer
                    // competes with the connection.
                    if (mBluetoothAdapter.isDiscovering()) {
                        mBluetoothAdapter.cancelDiscovery();
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
                    .equals(action)) {
                if (!isFindDevice) {
                    if (mBluetoothAdapter.isDiscovering()) {
                        mBluetoothAdapter.cancelDiscovery();
                    }
                    // The dialog is dismissed but the object is kept, so a later showLoadingDialog
                    // reuses it.
                    dismissLoadingDialog();
                    doDiscovery();
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                if (mBluetoothAdapter != null) {
                    int state = intent.getIntExtra(
                            BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
                    LogX.d(TAG,
                            "---------ACTION_STATE_CHANGED-----------state = "
                                    + state);
                    if (state == BluetoothAdapter.STATE_ON) {
                        Toast.makeText(ScianMainActivity.this, "本机蓝牙打开",
                                Toast.LENGTH_SHORT).show();
                        // Clears any tip, restarts the search, then shows the device tip; it stays
                        // up until a connection hides it.
                        hideTips();
                        showLoadingDialog();
                        doDiscovery();
                        showTips(1);
                    } else if (state == BluetoothAdapter.STATE_OFF) {
                        // With the phone's Bluetooth off, measurement cannot start, so the begin
                        // button is disabled and the phone tip is shown.
                        if (mMeasureFirstFragment != null) {
                            mMeasureFirstFragment.enableBeginButton(false);
                        }
                        Toast.makeText(ScianMainActivity.this, "本机蓝牙已断开",
                                Toast.LENGTH_SHORT).show();
                        showTips(0);
                    }
                }
            }

        }
    };

    /**
     * Creates the service with mHandler so every connection event and received byte array comes
     * back through handleMessage.
     */
    private void setupChat() {
        LogX.d(TAG, "------setupChat()");
        mChatService = new BtCommunicationService(this, mHandler);
    }

    /**
     * Any discovery already running is cancelled before a new scan starts.
     */
    private void doDiscovery() {
        LogX.d(TAG, "-----doDiscovery()");
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        mBluetoothAdapter.startDiscovery();
    }

    private boolean isFirstStart = true;
    /**
     * Only shows a toast when neither mobile nor Wi-Fi is connected; it does not change Bluetooth
     * or measurement state.
     */
    private final BroadcastReceiver mNetChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager cManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cManager != null) {
                    NetworkInfo mobileNetworkInfo = null;
                    NetworkInfo wifiNetworkInfo = null;
                    // Type 0 and 1 are Android's TYPE_MOBILE and TYPE_WIFI network types.
                    mobileNetworkInfo = cManager.getNetworkInfo(0);
                    wifiNetworkInfo = cManager.getNetworkInfo(1);
                    if ((mobileNetworkInfo != null && mobileNetworkInfo
                            .isConnected())
                            || (wifiNetworkInfo != null && wifiNetworkInfo
                            .isConnected())) {
                        LogX.d(TAG, "--------network connected---------");
                    } else {
                        Toast.makeText(ScianMainActivity.this, "网络异常，请稍后再试~",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(
                            ScianMainActivity.this,
                            ScianMainActivity.this.getResources().getString(
                                    R.string.public_net_error),
                            Toast.LENGTH_SHORT).show();
                }

            }
        }
    };

    private LoadingDialog loadingDialog = null;

    /**
     * Creates the dialog once with the discovery text and no outside-touch cancel; later calls
     * only show the same instance again.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setResId(R.string.scian_discovery_loading);
            loadingDialog.setCanceledOnTouchOutside(false);

            loadingDialog.show();
        } else {
            loadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Switches the single container between the three measurement fragments in one transaction.
     * The realtime fragment is removed rather than hidden, so each measurement gets a fresh
     * instance. The first and result fragments are created once and then shown or hidden, and the
     * result fragment receives new data through setBloodData.
     */
    public void showFragment(int fragmentType) {
        mFragmentType = fragmentType;
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        if (fragmentType == FRAGMENT_MEASURE_FIRST) {
            // Returning to the first fragment re-arms result handling: the next result frame
            // raises the count from -1 to 0 and is processed.
            receiveResultCount = -1;
            if ((mMeasureRealtimeFragment != null)
                    && mMeasureRealtimeFragment.isVisible()) {
                mFragmentTransaction.remove(mMeasureRealtimeFragment);
                mMeasureRealtimeFragment = null;
            }
            if ((mMeasureResultFragment != null)
                    && mMeasureResultFragment.isVisible()) {
                mFragmentTransaction.hide(mMeasureResultFragment);
            }

            if (mMeasureFirstFragment == null) {
                mMeasureFirstFragment = new MeasureFirstFragment();
                mFragmentTransaction.add(R.id.data_zone_fLayout,
                        mMeasureFirstFragment);
            } else {
                mFragmentTransaction.show(mMeasureFirstFragment);
            }
        } else if (fragmentType == FRAGMENT_MEASURE_REAL) {
            // Clears the static timeout flag so pulse and result frames are accepted again for the
            // new measurement.
            MeasureRealtimeFragment.isTimeOut = false;
            if ((mMeasureFirstFragment != null)
                    && mMeasureFirstFragment.isVisible()) {
                mFragmentTransaction.hide(mMeasureFirstFragment);
            }
            if ((mMeasureResultFragment != null)
                    && mMeasureResultFragment.isVisible()) {
                mFragmentTransaction.hide(mMeasureResultFragment);
            }
            if (mMeasureRealtimeFragment == null) {
                mMeasureRealtimeFragment = new MeasureRealtimeFragment();
                mFragmentTransaction.add(R.id.data_zone_fLayout,
                        mMeasureRealtimeFragment);
            } else {
                mFragmentTransaction.show(mMeasureRealtimeFragment);
            }
        } else if (fragmentType == FRAGMENT_MEASURE_RESULT) {
            if ((mMeasureFirstFragment != null)
                    && mMeasureFirstFragment.isVisible()) {
                mFragmentTransaction.hide(mMeasureFirstFragment);
            }
            if ((mMeasureRealtimeFragment != null)
                    && mMeasureRealtimeFragment.isVisible()) {
                mFragmentTransaction.remove(mMeasureRealtimeFragment);
                mMeasureRealtimeFragment = null;
            }
            if (mMeasureResultFragment == null) {
                // mBloodData and isArrhythmia must already be set, because parseReceiveDatas fills
                // them before it calls this method.
                mMeasureResultFragment = MeasureResultFragment.newInstance(
                        mBloodData, isArrhythmia);
                mFragmentTransaction.add(R.id.data_zone_fLayout,
                        mMeasureResultFragment);
            } else {
                mFragmentTransaction.show(mMeasureResultFragment);
                mMeasureResultFragment
                        .setBloodData(mBloodData, isArrhythmia);
            }
        }

        // commitAllowingStateLoss lets this commit run from handler callbacks even after the
        // activity has saved its state, where a plain commit would throw.
        mFragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Remembers which tip is showing so a tap on the banner knows which recovery to run; -1 means
     * no tip.
     */
    private int mTipType = -1;

    /**
     * Tip type 0 is phone Bluetooth off, 1 is meter not reachable and 2 is network error; any
     * other value makes the banner visible without changing its text or mTipType.
     */
    private void showTips(int tipType) {
        mBluetoothOffView.setVisibility(View.VISIBLE);
        if (tipType == 0) {
            mTipType = 0;
            mTxtErrorTip.setText(R.string.tip_phone_bluetooth_closed);// 手机蓝牙未打开
        } else if (tipType == 1) {
            mTipType = 1;
            mTxtErrorTip.setText(R.string.tip_scian_device_bluetooth_closed);// 血压计蓝牙未打开
        } else if (tipType == 2) {
            mTipType = 2;
            mTxtErrorTip.setText(R.string.public_net_error);// 网络异常
        }
    }

    /**
     * Resets mTipType to -1, so banner clicks do nothing until another tip is shown.
     */
    private void hideTips() {
        mTipType = -1;
        mBluetoothOffView.setVisibility(View.GONE);
        mTxtErrorTip.setText("");
    }

    @Override
    public void onClick(View v) {
        LogX.d(TAG, "----------onClick mTipType = " + mTipType);
        // Every click, including the banner and its close icon, is refused until a current user
        // exists, which needs the default owner request to have succeeded.
        if (mCurrentUser == null) {
            Toast.makeText(this, "未获取到用户信息，请退出重试", Toast.LENGTH_LONG).show();
            return;
        }
        if (R.id.scian_user_rlayout == v.getId()
                || R.id.scian_user_name_tv == v.getId()
                || R.id.scian_user_img_iv == v.getId()) {
            if (mFragmentType == FRAGMENT_MEASURE_FIRST) {// 只有第一界面允许更换用户
                Intent intent = new Intent(this, ScianFamilyMembersActivity.class);
                intent.putExtra("mac_id", mMacId);
                // The position lets the family members screen mark the current user; it returns
                // the new choice in onActivityResult.
                intent.putExtra("CurrentUserPostion", mCurrentUserPostion);
                startActivityForResult(intent,
                        REQUEST_CODE_TO_FAMILY_MEMBERS);
            }
        } else if (R.id.scian_tips_iv == v.getId()) {
            Intent i = new Intent(this, ContecUserTipsActivity.class);
            i.putExtra("isFrom", "Scian");
            startActivity(i);
        } else if (R.id.scian_history_iv == v.getId()) {
            Intent intent = new Intent(this,
                    ScianHistoryRecordActivity.class);
            intent.putExtra("mac_id", mMacId);
            // The history screen is opened for the current owner of this meter.
            intent.putExtra("OnwerId", mCurrentUser.getOwnerId());
            startActivity(intent);
        } else if (R.id.bluetooth_off_view_scian == v.getId()) {
            // For the phone tip the system enable dialog is shown again; for the meter tip
            // discovery restarts and the loading dialog is shown through the handler.
            if (mTipType == 0) {
                Intent enableIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
            } else if (mTipType == 1) {
                isFindDevice = false;
                if (mBluetoothAdapter.isDiscovering()) {
                    mBluetoothAdapter.cancelDiscovery();
                }
                doDiscovery();

                Message message = new Message();
                message.what = MESSAGE_SHOW_DIALOG;
                mHandler.sendMessage(message);
            }
        } else if (R.id.bluetooth_off_view_close_scian == v.getId()) {
            hideTips();
        }
    }

    public static final int REQUEST_CODE_TO_FAMILY_MEMBERS = 100;

    /**
     * A selected user replaces mCurrentUser and its position; the enable-Bluetooth result either
     * starts discovery or closes the activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogX.d(TAG, "----onActivityResult requestCode=" + requestCode
                + ",----resultCode=" + resultCode);
        switch (requestCode) {
            case REQUEST_CODE_TO_FAMILY_MEMBERS:// 选取用户
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        mCurrentUser =
                                (ScianOwnerBean) data.getSerializableExtra("ScianUser");
                        mCurrentUserPostion = data.getIntExtra("UserPostion", 0);
                        // The name is updated only for a non-empty nickname; otherwise the old
                        // name stays.
                        if (mCurrentUser != null && !TextUtils.isEmpty(mCurrentUser.getNickName())) {
                            mUserNamev.setText(mCurrentUser.getNickName());
                        }

                        // Positions 0 and 3 get the woman avatar and 1 and 2 the man avatar; any
                        // other position keeps the current image.
                        if (mCurrentUserPostion == 0 || mCurrentUserPostion == 3) {
                            mUserImgIv.setImageResource(R.drawable.icon_sex_woman_1);
                        } else if (mCurrentUserPostion == 1
                                || mCurrentUserPostion == 2) {
                            mUserImgIv.setImageResource(R.drawable.icon_sex_man_1);
                        }
                    }
                }
                break;
            case REQUEST_ENABLE_BT:
                // When the request to enable Bluetooth returns
                if (resultCode == RESULT_OK) {
                    showLoadingDialog();
                    doDiscovery();
                } else {
                    // User did not enable Bluetooth or an error occurred
                    LogX.d(TAG, "------BT not enabled");
                    Toast.makeText(this, "拒绝打开手机蓝牙，退出", Toast.LENGTH_SHORT)
                            .show();
                    finish();
                }
                break;
        }
    }

    /**
     * Runs on the main thread and handles Bluetooth events (what 1 to 7) as well as the results of
     * the owner and upload requests (10, 11, 20, 21, 110, 111).
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_STATE_CHANGE:
                // Service states 0 and 1 disable measuring; state 3 is the connected state, the
                // same value sendMessage requires before it writes.
                switch (msg.arg1) {
                    case 0:
                    case 1:
                        if (mMeasureFirstFragment != null) {
                            mMeasureFirstFragment.enableBeginButton(false);
                        }
                        break;
                    case 3:
                        // A connected state ends the search: the flag stops restarts on discovery
                        // finished, and the dialog and tip are cleared.
                        isFindDevice = true;
                        dismissLoadingDialog();
                        hideTips();
                        if (mBluetoothAdapter.isDiscovering()) {
                            mBluetoothAdapter.cancelDiscovery();
                        }
                        break;
                }
                break;
            case MESSAGE_DEVICE_NAME:
                Toast.makeText(
                        this,
                        "已连接上 "
                                + msg.getData().getString(
                                DEVICE_NAME),
                        Toast.LENGTH_SHORT).show();
                // A named connection is the confirmed success: the failure count and restart
                // thread are reset, measuring is enabled, and all per-measurement counters return
                // to -1.
                cannotConnectDeviceCount = 0;// 重置计数
                if (mReEnableBtThread != null) {
                    mReEnableBtThread.interrupt();
                    mReEnableBtThread = null;
                }
                if (mMeasureFirstFragment != null) {
                    mMeasureFirstFragment.enableBeginButton(true);
                }
                isFindDevice = true;
                dismissLoadingDialog();
                hideTips();
                // Resetting the counters to -1 makes the next result and the next error frame each
                // be handled once more.
                receiveResultCount = -1;
                receiveErrMsgCount = -1;
                isCancelMeasure = -1;
                if (mBluetoothAdapter.isDiscovering()) {
                    mBluetoothAdapter.cancelDiscovery();
                }
                break;
            case MESSAGE_READ:
                byte[] recDatas = (byte[]) msg.obj;
                // A null payload returns before any parsing.
                if (recDatas == null) {
                    return;
                }
                if ((recDatas != null) && recDatas.length > 0) {
                    // Logs the bytes as space-separated two-digit hex before parsing.
                    StringBuilder sb = new StringBuilder(recDatas.length);
                    for (byte byteChar : recDatas) {
                        sb.append(String.format("%02X ", byteChar));
                    }
                    LogX.d(TAG, "----2222 = " + sb.toString());
                }

                dealWithReadDatas(recDatas);

                break;
            case MESSAGE_TOAST:
                Toast.makeText(this, msg.getData().getString(TOAST),
                        Toast.LENGTH_SHORT).show();
                // A service toast is treated as a lost meter: the device tip is shown and a
                // running realtime measurement is stopped.
                showTips(1);
                if ((mMeasureRealtimeFragment != null)
                        && mMeasureRealtimeFragment.isVisible()) {
                    mMeasureRealtimeFragment.stopMeasure();
                }
                break;
            case MESSAGE_CANNOT_CONNECT_DEVICE:
                Toast.makeText(this, msg.getData().getString(TOAST),
                        Toast.LENGTH_SHORT).show();
                showTips(1);

                // Example: the first failure makes the count 1 and starts the restart thread; a
                // second failure makes it 2 and starts nothing, until a connection resets it to 0.
                cannotConnectDeviceCount++;
                if (cannotConnectDeviceCount == 1) {// 每次只启动一次
                    mReEnableBtThread = new ReEnableBtThread();
                    mReEnableBtThread.start();
                }

                break;
            case MESSAGE_SHOW_DIALOG:
                showLoadingDialog();
                break;

            case 10:// 创建用户成功
                // Unchecked cast of the list parsed from the owner reply; an empty or null list
                // leaves no current user, so clicks stay blocked.
                List<ScianOwnerBean> tempList = (List<ScianOwnerBean>) msg.obj;
                if (tempList != null && tempList.size() > 0) {
                    mCurrentUser = tempList.get(0);
                    mUserNamev.setText(mCurrentUser.getNickName());
                    mUserImgIv.setImageResource(R.drawable.icon_sex_woman_1);
                } else {
                    mCurrentUser = null;
                }
                break;

            case 11:// 上报数据成功
                LogX.d(TAG, "------上报数据成功");
                Toast.makeText(this, "上报数据 成功", Toast.LENGTH_SHORT).show();
                break;

            case 20:// 创建用户失败
                mCurrentUser = null;
                Toast.makeText(this, "创建用户失败", Toast.LENGTH_SHORT).show();
                break;

            case 21:// 上报数据失败
                LogX.d(TAG, "------上报数据失败");
                Toast.makeText(this, "上报数据失败", Toast.LENGTH_SHORT).show();
                break;
            // Unlike code 20, the network failure case also explains why the user could not be
            // created.
            case 110:// 网络异常，创建用户失败
                mCurrentUser = null;
                Toast.makeText(this, "网络异常，创建用户失败", Toast.LENGTH_SHORT).show();
                break;
            case 111:// 网络异常，上报数据失败
                LogX.d(TAG, "------网络异常，上报数据失败");
                Toast.makeText(this, "网络异常，上报数据失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Restarts the phone's Bluetooth adapter off the main thread: discovery is cancelled, the
     * adapter is disabled, and after 300 ms it is enabled again. A connection interrupts it, which
     * cuts the sleep short.
     */
    private final class ReEnableBtThread extends Thread {
        @Override
        public void run() {
            if (mBluetoothAdapter.isDiscovering()) {
                mBluetoothAdapter.cancelDiscovery();
            }
            if (mBluetoothAdapter.isEnabled()) {
                mBluetoothAdapter.disable();
            }

            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (!mBluetoothAdapter.isEnabled()) {
                mBluetoothAdapter.enable();
            }
        }

    }

    private ReEnableBtThread mReEnableBtThread = null;

    /**
     * Holds the activity weakly so that queued messages do not keep a destroyed activity alive;
     * messages that arrive after it is collected are dropped.
     */
    private static class MainCommonHandler extends Handler {
        private final WeakReference<ScianMainActivity> mActivity;

        public MainCommonHandler(ScianMainActivity activity) {
            mActivity = new WeakReference<ScianMainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            System.out.println(msg);
            if (mActivity != null && mActivity.get() != null) {
                mActivity.get().handleMessage(msg);
            }
        }
    }

    /**
     * Each counter starts at -1; a handler increments it and acts only when it reaches 0, so
     * duplicate frames of a kind are ignored until the counter is reset to -1.
     */
    public int receiveResultCount = -1;// 测量数据接收标记
    public int receiveErrMsgCount = -1;
    /**
     * Low-battery warnings are shown once, since nothing in this class resets this counter.
     */
    public int receiveBatteryCount = -1;
    /**
     * A cancel acknowledgement frame turns a value of 0 back into -1.
     */
    public int isCancelMeasure = -1;
    private ContecBloodPressureEntity mBloodData;

    /**
     * Holds the latest pulse value as a hex string; an error frame clears it.
     */
    public String invalidRealData = "";

    /**
     * Command frames selected by number 1 to 6 in sendMessage; each is five bytes and starts with
     * the 0xff 0xff header that dealWithReadDatas also requires on incoming data.
     */
    byte[] _commd_measure = {(byte) 0xff, (byte) 0xff, (byte) 0x05,
            (byte) 0x01, (byte) 0xfa};
    byte[] _commd_feedback_success = {(byte) 0xff, (byte) 0xff, (byte) 0x05,
            (byte) 0x02, (byte) 0xf9};
    byte[] _commd_feedback_error = {(byte) 0xff, (byte) 0xff, (byte) 0x05,
            (byte) 0x03, (byte) 0xf8};
    byte[] _commd_cancel_measure = {(byte) 0xff, (byte) 0xff, (byte) 0x05,
            (byte) 0x04, (byte) 0xf7};
    byte[] _commd_get_device_info = {(byte) 0xff, (byte) 0xff, (byte) 0x05,
            (byte) 0x05, (byte) 0xf6};
    byte[] _commd_get_battery = {(byte) 0xff, (byte) 0xff, (byte) 0x05,
            (byte) 0x06, (byte) 0xf5};

    /**
     * Validates one frame: it needs at least 5 bytes, the 0xff 0xff header and a length byte
     * between 5 and 73, and the bytes from index 2 to that length must add to zero modulo 256.
     * Only then is the frame parsed; bytes past the stated length are ignored.
     */
    private void dealWithReadDatas(byte[] recDatas) {
        if (recDatas == null || recDatas.length < 5) {
            return;
        }

        if (recDatas[0] == (byte) 0xff && recDatas[1] == (byte) 0xff) {
            int dataLen;
            byte sumValue = 0;

            String strByte3 = String.valueOf(recDatas[2]);
            LogX.d(TAG, "------strByte3 = " + strByte3);
            // The length byte is signed, so any value of 0x80 or more becomes negative and fails
            // the range check below.
            dataLen = Integer.valueOf(strByte3).intValue();
            LogX.d(TAG, "------dataLen = " + dataLen);
            if (dataLen < 5 || dataLen > 73) {
                return;
            }
            // copyOf pads with zero bytes when fewer bytes arrived than the length claims; the
            // padding adds nothing to the checksum.
            byte[] temp = Arrays.copyOf(recDatas, dataLen);
            LogX.d(TAG, "recDatas.length=========" + temp.length);
            if (temp == null || temp.length < 5) {
                return;
            }
            // 校验和：从第三个字节起累加应为 0
            for (int i = 2; i < temp.length; i++) {
                LogX.d(TAG, " "
                        + Integer.toHexString(temp[i] & 0xff));
                // Example: if bytes 2 to 4 of a five-byte frame are 0x05, 0x10 and 0xEB, they add
                // to 256, which truncates to 0 as a byte, so the frame passes.
                sumValue = (byte) (sumValue + temp[i]);
            }
            if (sumValue == 0x00) {
                LogX.d(TAG, "############################");
                parseReceiveDatas(temp);
            }
        }
    }

    // 接收数据解析
    private void parseReceiveDatas(byte[] recDatas) {
        isRecvData = true;
        cancelTimer();

        if (recDatas[2] == (byte) 0x06 && recDatas[3] == (byte) 0x09) {// 电量
            int battery = ParseData.binaryToDecimal(recDatas[4]);
            LogX.d(TAG, "------battery = " + battery);
            // Only levels above 5 and up to 15 count as low and raise a warning; other levels only
            // get logged.
            if (battery > 5 && battery <= 15) {
                receiveBatteryCount++;
                if (receiveBatteryCount > 0) {
                    return;
                }
                Toast.makeText(this, "电量不足，请及时充电!", Toast.LENGTH_SHORT).show();
            }
        } else if (recDatas[2] == (byte) 0x05 && recDatas[3] == (byte) 0x05) {// 取消测量
            if (isCancelMeasure == 0) {
                isCancelMeasure = -1;
            }
        } else if (recDatas[2] == (byte) 0x0a && recDatas[3] == (byte) 0x02) {// 脉压值
            // Once the realtime fragment has flagged a timeout, late pulse frames are ignored.
            if (MeasureRealtimeFragment.isTimeOut) {
                return;
            }

            // The value is rebuilt as hex with byte 6 first and byte 5 second, then parsed base
            // 16; for example, bytes 0x2c at index 5 and 0x01 at index 6 give "12c", which is 300.
            String strRecDatas_l = Integer.toHexString(recDatas[6] & 0xff)
                    + Integer.toHexString(recDatas[5] & 0xff);
            if (!TextUtils.isEmpty(strRecDatas_l)) {
                invalidRealData = strRecDatas_l;// 记录最新脉压值
                int rtp = Integer.parseInt(strRecDatas_l, 16);
                LogX.d(TAG, "------rtp = " + rtp);
                // The value is pushed only while the realtime fragment is visible; otherwise it is
                // only stored.
                if ((mMeasureRealtimeFragment != null)
                        && mMeasureRealtimeFragment.isVisible()) {
                    mMeasureRealtimeFragment.setRealMeasureValue(rtp);
                }
            }
        } else if (recDatas[2] == (byte) 0x49 && recDatas[3] == (byte) 0x03) {// 测量结果
            // Result frames after a timeout are dropped, and so is any result beyond the first
            // since the last reset.
            if (MeasureRealtimeFragment.isTimeOut) {
                return;
            }
            receiveResultCount++;
            if (receiveResultCount > 0) {
                return;
            }
            mBloodData = new ContecBloodPressureEntity();
            mBloodData.setBpmValue(String.valueOf(ParseData
                    .binaryToDecimal(recDatas[4])));
            // The values from bytes 5 and 6 are each raised by 30 before being stored as the high
            // and low readings.
            String ss = String.valueOf(ParseData.binaryToDecimal(recDatas[5]) + 30);
            String dd = String.valueOf(ParseData.binaryToDecimal(recDatas[6]) + 30);
            mBloodData.setMmHgHighValue(ss);
            mBloodData.setMmHgLowValue(dd);
            isArrhythmia = ParseData.binaryToDecimal(recDatas[7]);// 心律不齐标记
            String measuredTime = DataUtil.getCurrentTime();
            mBloodData.setMeasuredTime(measuredTime);
            // The timestamp is taken on the phone when the frame arrives, not from the device.
            mBloodData.setMeasuredMillis(DataUtil.getTimeStamp(measuredTime));
            mBloodData.setMmHgLevel(ParseDataUtil.checkMmHgLevel(ss, dd));

            if ((mMeasureRealtimeFragment != null)
                    && mMeasureRealtimeFragment.isVisible()) {
                // The realtime handler is stopped before that fragment is removed by the switch to
                // the result view.
                mMeasureRealtimeFragment.stopHandler();
            }
            showFragment(FRAGMENT_MEASURE_RESULT);
            // MESSAGE_DEVICE_NAME has the value 4, which selects the fourth command in
            // sendMessage.
            sendMessage(MESSAGE_DEVICE_NAME);// 测量结束，发送取消测量命令

            List<ContecBloodPressureEntity> lv = new ArrayList<ContecBloodPressureEntity>();
            lv.add(mBloodData);
            // The upload needs mCurrentUser to be set, because the record id and owner come from
            // it.
            uploadBloodDataToServer(lv);// 上报数据到服务器

        } else if (recDatas[2] == (byte) 0x06 && recDatas[3] == (byte) 0x07) {// 错误消息
            invalidRealData = "";
            // Only the first error frame since the last reset is acted on; the counter is reset to
            // -1 on the next connection.
            receiveErrMsgCount++;
            if (receiveErrMsgCount > 0) {
                return;
            }

            if (recDatas[4] == 0x00) {
                Toast.makeText(this, "充气异常，请调整臂带后重试~", Toast.LENGTH_LONG).show();
                sendMessage(MESSAGE_DEVICE_NAME);// 测量异常时发送复位
            } else if (recDatas[4] == 0x01) {
                Toast.makeText(this, "测量中发生错误，请重新测量~", Toast.LENGTH_LONG)
                        .show();
                sendMessage(MESSAGE_DEVICE_NAME);// 测量异常时发送复位
            } else if (recDatas[4] == 0x02) {
                Toast.makeText(this, "电量低于5%，请充电后使用~", Toast.LENGTH_LONG)
                        .show();

                // Below 5% battery, the session is torn down and no reset command is sent; the
                // code still returns to the first fragment.
                if (mChatService != null) {
                    mChatService.stop();
                    mChatService.destroy();
                    mChatService = null;
                }
                cancelTimer();
            }
            showFragment(FRAGMENT_MEASURE_FIRST);
        }
    }

    /**
     * Writes one command frame chosen by number: 1 to 6 map to the six arrays in that order, and
     * any other number writes nothing but still arms the resend timer. The call is refused with a
     * toast unless the service is in state 3.
     */
    public void sendMessage(int method) {
        // Check that we're actually connected before trying anything
        if (mChatService.getState() != 3) {
            Toast.makeText(this, R.string.toast_not_connected_device,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Cleared before writing so the timer sees only replies that come after this command.
        isRecvData = false;
        if (method == 1) {
            mChatService.write(_commd_measure);
        } else if (method == 2) {
            mChatService.write(_commd_feedback_success);
        } else if (method == 3) {
            mChatService.write(_commd_feedback_error);
        } else if (method == 4) {
            mChatService.write(_commd_cancel_measure);
        } else if (method == 5) {
            mChatService.write(_commd_get_device_info);
        } else if (method == 6) {
            mChatService.write(_commd_get_battery);
        }

        startTimer(method);
    }

    /**
     * Converts the readings into server records, serializes them with Gson and posts them; the
     * reply comes back through mHandler as what 11 on success and 21 on failure.
     */
    private void uploadBloodDataToServer(List<ContecBloodPressureEntity> beans) {

        List<RecordBean> postBeans = getRecordBeansFrom(beans);

        RecordBeanList bLists = new RecordBeanList();
        bLists.setData(postBeans);
        Gson gson = new Gson();
        String jsonString = gson.toJson(bLists);

        ReportStatusTask reportStatusTask = new ReportStatusTask();
        reportStatusTask.setId(ReportStatusTaskID);
        reportStatusTask.setHeadersTypeAndParamBody(2, jsonString);
        reportStatusTask
                .setOnResultListener(new SuningNetTask.OnResultListener() {
                    @Override
                    public <T> void onResult(SuningNetTask<T> task,
                                             SuningNetResult result) {
                        // Matching the id keeps this callback from handling replies meant for the
                        // owner task.
                        if (ReportStatusTaskID == task.getId()) {
                            if (result.isSuccess()) {
                                String gsonString = (String) result.getData();
                                parseReportStatusResp(gsonString);
                            } else {
                                LogX.d(TAG, "----result.getErrorCode()="
                                        + result.getErrorCode()
                                        + ",----result.getErrorMessage()="
                                        + result.getErrorMessage());
                                sendMsg(result.getErrorMessage(),
                                        21);
                            }
                        }
                    }
                });
        reportStatusTask.execute();

    }

    /**
     * A body with code "0" counts as success; any other code sends its description with 21, and an
     * unparseable body sends 21 with no object.
     */
    private void parseReportStatusResp(String gsonString) {
        Gson gson = new Gson();
        CommonResultBean commonResultBean = gson.fromJson(gsonString,
                CommonResultBean.class);
        if (commonResultBean != null) {
            if ("0".equals(commonResultBean.getCode())) {
                sendMsg(commonResultBean, 11);
            } else {
                sendMsg(commonResultBean.getDesc(), 21);
            }
        } else {
            sendMsg(null, 21);
        }
    }

    protected static final int ReportStatusTaskID = 1000;

    /**
     * Posts to mHandler so that network callbacks are handled on the main thread.
     */
    protected void sendMsg(Object obj, int msgWhat) {
        Message mMessage = mHandler.obtainMessage();
        mMessage.what = msgWhat;
        mMessage.obj = obj;
        mHandler.sendMessage(mMessage);
    }

    /**
     * Returns null for an empty input or when no logged-in user id exists, and otherwise one
     * record per reading. Each id joins the measure time reformatted to yyyyMMddHHmmss with the
     * MAC and the owner id, so one owner's readings on one meter in the same second share an id.
     */
    private List<RecordBean> getRecordBeansFrom(
            List<ContecBloodPressureEntity> beans) {
        List<RecordBean> postBeans = new ArrayList<RecordBean>();
        if (beans == null || beans.size() == 0) {
            return null;
        }
        String userId = ApplicationUtils.getInstance().getUserBean().userId;
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        for (int i = 0; i < beans.size(); i++) {
            ContecBloodPressureEntity bean = beans.get(i);
            RecordBean postBean = new RecordBean();

            String timestampString = DateUtil.format(bean.getMeasuredTime(),
                    "yyyy/MM/dd HH:mm:ss", "yyyyMMddHHmmss");
            String id = timestampString + mMacId + mCurrentUser.getOwnerId();
            postBean.setId(id);
            postBean.setUserId(userId);
            postBean.setOwnerId(mCurrentUser.getOwnerId());
            postBean.setMcId(mMacId);
            // The report time keeps the measured time but with dashes in place of slashes.
            postBean.setReportTimeStr(bean.getMeasuredTime().replaceAll("/", "-"));
            postBean.setData1(bean.getMmHgHighValue());
            postBean.setData2(bean.getMmHgLowValue());
            postBean.setData3(bean.getBpmValue());
            postBean.setData4(bean.getMmHgAverageValue());
            // With the yyyy/MM/dd HH:mm:ss layout that the format call above expects, the first 16
            // characters end at the minutes.
            postBean.setData5(bean.getMeasuredTime().substring(0, 16));
            postBeans.add(postBean);
        }
        return postBeans;
    }

    /**
     * One-shot task armed by startTimer; it carries the command number so the same command can be
     * written again.
     */
    private final class MonitorRecvTimerTask extends TimerTask {
        private int commandType = -1;

        public void setCommandType(int commandType) {
            this.commandType = commandType;
        }

        @Override
        public void run() {

            // 未收到回复时重发上一条命令
            if (!isRecvData) {
                // The timer is cancelled first so that the resend's startTimer creates a new timer
                // and task.
                cancelTimer();

                // The resend can show a Toast, which needs a Looper on the calling thread, so one
                // is prepared on this timer thread and then run.
                Looper.prepare();

                sendMessage(commandType);
                Looper.loop();
            }
        }
    }
}
