/*
 * Shows and syncs readings from a Bluetooth blood pressure monitor. The activity finds the monitor
 * over classic Bluetooth, first among bonded devices and then by repeated discovery, matching
 * device names against mMacId. The connection service passes received bytes to write(), which
 * steps the device through a handshake and parses each batch of readings into mDeviceDatas. When
 * online, a batch is merged with readings stored in the local database and uploaded; a successful
 * upload deletes the stored rows and reloads the full history from the server, while an upload
 * failure or a missing network saves the batch locally instead. All displayed readings live in
 * mALlDatas, which three fragments share and which showDataViewFragment redraws for the type held
 * in mFragmentType.
 */
package com.mivaro.bluetooth.contecihealth.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.contec.jar.contec08a.DeviceCommand;
import com.contec.jar.contec08a.DevicePackManager;
import com.google.gson.Gson;
import com.mivaro.bluetooth.IBluetoothChat;
import com.mivaro.bluetooth.TraditionalBluetoothChatService;
import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.bluetooth.commonfatscale.httptask.QueryStatusHistoryTask;
import com.mivaro.bluetooth.commonfatscale.httptask.ReportStatusTask;
import com.mivaro.bluetooth.commonfatscale.view.more.widget.dialog.AirBaseDialog;
import com.mivaro.bluetooth.commonfatscale.view.more.widget.dialog.AirDeleteDeviceDialog;
import com.mivaro.bluetooth.commonfatscale.view.more.widget.dialog.AirModifyNameDialog;
import com.mivaro.bluetooth.commonfatscale.view.more.widget.pop.AirDataUtils;
import com.mivaro.bluetooth.commonfatscale.view.more.widget.pop.AirMorePopManager;
import com.mivaro.bluetooth.commonfatscale.view.more.widget.pop.AirPopupWindowManager;
import com.mivaro.bluetooth.commonnetwork.beans.CommonResultBean;
import com.mivaro.bluetooth.commonnetwork.beans.QueryRecordsReq;
import com.mivaro.bluetooth.commonnetwork.beans.RecordBean;
import com.mivaro.bluetooth.commonnetwork.beans.RecordBeanList;
import com.mivaro.bluetooth.commonnetwork.beans.RecordsResponse;
import com.mivaro.bluetooth.contecihealth.bean.ContecBloodPressureEntity;
import com.mivaro.bluetooth.contecihealth.dbmanage.MmhgDBManager;
import com.mivaro.bluetooth.contecihealth.fragment.ListViewFragment;
import com.mivaro.bluetooth.contecihealth.fragment.RecentlyViewFragment;
import com.mivaro.bluetooth.contecihealth.fragment.TrendChartFragment;
import com.mivaro.bluetooth.contecihealth.view.LoadingDialog;
import com.mivaro.bluetooth.senssunfatscale2.view.more.widget.dialog.AlertTwoButtonDialog;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.http.task.ModifyDeviceNameTask;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.ui.device.GroupManagerActivity;
import com.mivaro.smarthome.ui.deviceinfo.DeviceInfoActivity;
import com.mivaro.smarthome.ui.fragment.ShareControlActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NetUtils;

import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

/**
 * 类描述：康泰电子血压计的主界面
 */
public class ContecMainActivity extends FragmentActivity implements View.OnClickListener, IBluetoothChat, AirPopupWindowManager.OnItemClicker, AirPopupWindowManager.OnResultPopListener {
    /**
     * Command codes returned by DevicePackManager.arrangeMessage that write() switches on; the
     * handshake code drives the mType sequence and the readings code triggers parsing of the
     * stored batch.
     */
    private static final int e_pack_hand_shake_back = 0x48;// 返回设备是否连接上
    private static final int e_pack_blood_pressure_back = 0x46;// 血压计数据返回
    private static final String TAG = "ContecMainActivity";
    /**
     * Request code for the system prompt that enables Bluetooth, opened when the Bluetooth-off
     * banner is tapped.
     */
    private static final int REQUEST_ENABLE_BT = 2;

    private ImageView mContecBtnBack;
    private FrameLayout mContecBtnMore;
    private TextView mContecTvTitle;
    private LinearLayout mBluetoothOffView;
    private ImageView mBluetoothOffViewClose;
    private ImageView mContecTipsIv;
    private LinearLayout mViewDataShowLLayout;
    private TextView mViewDataShowTv;
    /**
     * Width of the data-type selector row, captured once after its first layout and used as the
     * popup width; it stays 0 until that layout pass has run.
     */
    private int mPopupWidth;
    private PopupWindow popupWindow = null;

    /**
     * Values accepted by showDataViewFragment; each one selects which of the three fragments is
     * shown.
     */
    private static final int FRAGMENT_TYPE_RECENTLY = 0;
    private static final int FRAGMENT_TYPE_TREND_CHART = 1;
    private static final int FRAGMENT_TYPE_LIST = 2;
    /**
     * Type of the fragment currently shown. Reloads call showDataViewFragment(mFragmentType), so a
     * refresh keeps the user's choice. Until onCreate's first call it is -1, which matches no
     * branch.
     */
    private int mFragmentType = -1;

    private RecentlyViewFragment mRecentlyViewFragment;
    private TrendChartFragment mTrendChartFragment;
    private ListViewFragment mListViewFragment;

    /**
     * Connection service for the classic Bluetooth link. It is set to null when the adapter turns
     * off or the link drops, and the next onResume, Bluetooth-on broadcast or device match builds
     * a new one through setupChat.
     */
    private TraditionalBluetoothChatService mChatService = null;

    // 定义Adapter
    private BluetoothAdapter mBluetoothAdapter;
    // 定义设备
    private BluetoothDevice mBluetoothDevice;

    /**
     * Identifier taken from the launching intent. It is compared with Bluetooth device names
     * during search, keys the local database, and forms part of the record ids sent to the server.
     */
    private String mMacId;
    /**
     * Nickname shown as the title; it changes only after the server confirms a rename.
     */
    private String mPreNickName;
    private String mDeviceId;
    private String mDeviceCategory;
    private String mDeviceCategoryName;
    private String mName;
    private String mIconUrl;

    // 血压数据集合
    private List<ContecBloodPressureEntity> mALlDatas = new ArrayList<ContecBloodPressureEntity>();
    /**
     * Readings parsed from the latest device batch. The list is cleared and refilled on each
     * non-empty batch, and it is the list that gets uploaded or saved locally.
     */
    private List<ContecBloodPressureEntity> mDeviceDatas = new ArrayList<ContecBloodPressureEntity>();

    private LoadingDialog loadingDialog = null;

    public static final String CONTEC_BLOOD_DATAS = "Contec_Blood_Datas";

    // 本地数据库管理器
    private MmhgDBManager mLocalBDManager = null;

    /**
     * Set true when discovery sees the target device. The discovery-finished broadcast starts a
     * new round only while this is false, so searching repeats until the device is found.
     */
    private boolean isFindDevice = false;

    // 广播接收者
    private BroadcastReceiver mSearchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Handles the three broadcasts registered in onCreate: a found device, the end of a
            // discovery round and a change of adapter state.
            String action = intent.getAction();
            // 当请求发现设备被发现时（找到设备时）
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // The flag is cleared when a search starts and set only on a match.

                // 从Intent中获取设别对象
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                LogX.d(TAG, "-----------onReceive() device.getName() = " + device.getName());
                LogX.d(TAG, "-----------onReceive() device.getAddress() = " + device.getAddress());

                // Unnamed devices are skipped, which also keeps the name comparison below from
                // throwing.
                if (null == device.getName() || null == device.getAddress()) {
                    return;
                }

                // The match compares the advertised device name with mMacId; the device address is
                // not compared.
                if (device.getName().equals(mMacId)) {
                    isFindDevice = true;
                    LogX.e(TAG, "-----------BluetoothDevice.ACTION_FOUND success---------");

                    // A running service is stopped rather than replaced, so the null check after
                    // it builds a new one only when none existed.
                    if (null != mChatService) {
                        mChatService.stop();
                    }

                    if (null == mChatService) {
                        setupChat();
                    }

                    // The thread waits two seconds between stopping the old link and starting the
                    // new one.
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // start() comes before connect(device), the same order used in onResume and in
                    // the state-on branch below.
                    mChatService.start();
                    mChatService.connect(device);

                    mBluetoothDevice = device;

                    mBluetoothOffView.setVisibility(View.GONE);
                }
            }
            // 当请求发现设备完成时
            else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // When a round ends without a match, a new round starts at once; doDiscovery
                // clears the flag again.
                if (!isFindDevice) {
                    doDiscovery();
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                LogX.d(TAG, "---------BluetoothAdapter.ACTION_STATE_CHANGED-----------");

                // On STATE_OFF the banner is shown and the service is discarded, so that the
                // STATE_ON branch below builds a fresh one.
                if (null != mBluetoothAdapter && mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
                    LogX.d(TAG, "---------BluetoothAdapter.STATE_OFF-----------");
                    Toast.makeText(ContecMainActivity.this, "本机蓝牙已断开", Toast.LENGTH_SHORT).show();

                    mBluetoothOffView.setVisibility(View.VISIBLE);

                    if (null != mChatService) {
                        mChatService.stop();
                        mChatService = null;
                    }
                } else if (null != mBluetoothAdapter && mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                    LogX.d(TAG, "---------BluetoothAdapter.STATE_ON-----------");
                    Toast.makeText(ContecMainActivity.this, "本机蓝牙打开", Toast.LENGTH_SHORT).show();

                    mBluetoothOffView.setVisibility(View.GONE);

                    // With no service, a new one is built and a search starts. With a service and
                    // a known device, it reconnects directly without searching; with a service but
                    // no device, it searches.
                    if (null == mChatService) {
                        setupChat();
                        doDiscovery();
                    } else {
                        if (null != mBluetoothDevice) {
                            mChatService.start();
                            mChatService.connect(mBluetoothDevice);
                        } else {
                            doDiscovery();
                        }
                    }
                }
            }
        }
    };

    private QueryLocalDBDatasTask queryLocalDBDatasTask = null;
    private SaveBloodDataToLocalDBTask saveBloodDataToLocalDBTask = null;
    private DeleteBloodDataOnLocalDBTask deleteBloodDataOnLocalDBTask = null;

    protected static final int QueryStatusHistoryTaskID = 1000;
    /**
     * Receives the results of queryBloodDatasOnServer. Every message first hides the loading
     * dialog, whatever its outcome.
     */
    private Handler mQueryBloodDatasOnServerHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            dismissLoadingDialog();

            switch (msg.what) {
                // 0 carries the record list from a response whose code is "0"; -1 means the server
                // refused the query or the body parsed to null; -2 is a network failure reported
                // by the task.
                case 0:
                    List<RecordBean> recordBeans = (List<RecordBean>) msg.obj;

                    changeRecordBean2ContecBloodPressureEntity(recordBeans);
                    break;
                case -1:
                    LogX.d(TAG, "------查询数据失败");
                    break;
                case -2:
                    LogX.d(TAG, "------网络异常，查询数据失败");
                    Toast.makeText(ContecMainActivity.this, "网络异常，查询数据失败", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Shares the value 1000 with QueryStatusHistoryTaskID. Each listener is set on its own task,
     * so the id check inside it compares against the task it belongs to.
     */
    protected static final int ReportStatusTaskID = 1000;
    /**
     * Receives upload outcomes from parseReportStatusResp and the upload listener. Success clears
     * the local store, and every failure path saves the batch in mDeviceDatas locally.
     */
    private Handler mUploadBloodDataToServerHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                // The server accepted the batch, so the local copies are deleted and the full
                // history is fetched again; that query clears mALlDatas and refills it from the
                // server response.
                case 11:
                    deleteBloodDataOnLocalDBTask = new DeleteBloodDataOnLocalDBTask();
                    deleteBloodDataOnLocalDBTask.execute();

                    queryBloodDatasOnServer();
                    break;
                // The server answered with a code other than "0". The device batch is kept
                // locally, so the next start with a network uploads it together with the other
                // stored rows.
                case 21:
                    LogX.d(TAG, "------上报数据失败");

                    saveBloodDataToLocalDBTask = new SaveBloodDataToLocalDBTask(mDeviceDatas);
                    saveBloodDataToLocalDBTask.execute();
                    break;
                // Reached on a network failure or when the report response parses to null. The
                // batch is kept locally the same way as in case 21.
                case -2:
                case 111:
                    LogX.d(TAG, "------网络异常，上报数据失败");
                    Toast.makeText(ContecMainActivity.this, "网络异常，上报数据失败", Toast.LENGTH_SHORT).show();

                    saveBloodDataToLocalDBTask = new SaveBloodDataToLocalDBTask(mDeviceDatas);
                    saveBloodDataToLocalDBTask.execute();
                    break;
            }
        }
    };

    // 计算机接口
    private DevicePackManager mPackManager = new DevicePackManager();
    // 模式类型
    private int mType = 0;

    /**
     * Receives rename results from sendModifyDeviceName. 1540 carries the new nickname; 1541
     * carries the server message or a fixed failure text.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1540:
                    Toast.makeText(ContecMainActivity.this, "设备名称修改成功", Toast.LENGTH_SHORT).show();
                    //首页修改数据库
                    if (SmartDeviceManager.getSingleton().updateNickNameByMac(mDeviceId, msg.obj.toString())) {
                        // The cached nickname changes only if the local device table was updated
                        // for mDeviceId; the title text is then set from the cached value either
                        // way.
                        mPreNickName = msg.obj.toString();
                    }
                    //详情页刷新名称
                    mContecTvTitle.setText(mPreNickName);
                    break;
                case 1541:
                    //主页设置主题
                    ContecMainActivity.this.setTitle(mPreNickName);
                    Toast.makeText(ContecMainActivity.this, "设备名称修改失败，请重新修改", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contec_main);

        // 重启时获取 意图中的数据
        Intent intent = getIntent();
        // Intent extras are copied into static ActionConstants fields before initYunJuDatas reads
        // them into this activity, so that call and initTitle must stay after this block.
        if (intent != null) {
            try {
                //标题,手机名称
                ActionConstants.TITLE = intent.getStringExtra("mc_name");
                //产品型号
                ActionConstants.MODEL_ID = intent.getStringExtra("device_category");
                //mac地址
                ActionConstants.MAC_ID = intent.getStringExtra("mac_id");
                LogX.d(TAG, "------ActionConstants.MAC_ID = " + ActionConstants.MAC_ID);
            } catch (Exception e) {
                LogX.d(TAG, e.toString());
                Toast.makeText(this, "蓝牙连接异常", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }

        // Must run before getLocalBloodPressureList, which opens the database keyed by mMacId.
        initYunJuDatas();

        initTitle();

        initView();

        // Adds the recent-readings fragment with the still empty mALlDatas; the database and
        // server loads refresh it later through mFragmentType.
        showDataViewFragment(FRAGMENT_TYPE_RECENTLY);

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter the activity finishes before any receiver is registered, which is why
        // onDestroy tolerates an unregistered mSearchReceiver.
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "您的手机不支持蓝牙功能", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // 开启蓝牙
        mBluetoothAdapter.enable();

        // The state change caused by enable() arrives through ACTION_STATE_CHANGED in
        // mSearchReceiver, whose STATE_ON branch starts the search.
        IntentFilter itFilter = new IntentFilter();
        itFilter.addAction(BluetoothDevice.ACTION_FOUND);
        itFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        itFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mSearchReceiver, itFilter);

        // 注册网络变化广播接收者，用于监听网络的连接或断开
        mNetChangeReceiver = new NetChangeReceiver();
        IntentFilter netFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetChangeReceiver, netFilter);

        // Starts the local database read; its result decides whether the activity uploads, queries
        // the server or shows only local rows.
        getLocalBloodPressureList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogX.d(TAG, "----------onStart-----------");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogX.d(TAG, "----------onResume-----------");

        // Rebuilds the service if the receiver or the disconnect listener discarded it.
        if (null == mChatService) {
            setupChat();
        }

        // With Bluetooth on, a known device is reconnected directly. Otherwise bonded devices are
        // checked by name against mMacId, and discovery runs only if none matches. With Bluetooth
        // off, the banner is shown and nothing connects.
        if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {

            if (null == mBluetoothDevice) {
                Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
                Iterator<BluetoothDevice> iterator = pairedDevices.iterator();
                // The loop is bounded by the set size, advances through the iterator, and stops at
                // the first device whose name equals mMacId.
                for (int i = 0; i < pairedDevices.size(); i++) {

                    BluetoothDevice device = iterator.next();

                    if (null != device.getName() && device.getName().equals(mMacId)) {
                        mBluetoothDevice = device;
                        mChatService.start();
                        mChatService.connect(mBluetoothDevice);

                        mBluetoothOffView.setVisibility(View.GONE);
                        break;
                    }
                }

                if (null == mBluetoothDevice) {
                    LogX.d(TAG, "mBluetoothDevice is null----begin discovery------");
                    doDiscovery();
                }
            } else {
                LogX.d(TAG, "mBluetoothDevice != null");
                mChatService.start();
                mChatService.connect(mBluetoothDevice);

                mBluetoothOffView.setVisibility(View.GONE);
            }
        } else {
            mBluetoothOffView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开启或连接蓝牙
     */
    private void chatServiceStartOrConnect() {
        if (null != mChatService) {

            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(mMacId);
            LogX.d(TAG, "-------null!=mChatService----device.getName() = " + device.getName());
            LogX.d(TAG, "-------null!=mChatService----device.getAddress() = " + device.getAddress());

            // 如果是蓝牙连接初始化状态则开启并连接
            if (mChatService.getState() == 0) {
                mChatService.start();
                mChatService.connect(device);
            } else if (mChatService.getState() == 1) {
                mChatService.connect(device);
            }
        } else {
            doDiscovery();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogX.d(TAG, "----------onPause-----------");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogX.d(TAG, "----------onStop-----------");
    }

    @Override
    protected void onDestroy() {
        LogX.d(TAG, "----------onDestroy-----------");
        // Teardown runs in this order: the popup, the receivers, the handlers, the background
        // tasks, and finally the Bluetooth service.
        if (null != popupWindow) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        try {
            // Catching IllegalArgumentException covers the early finish in onCreate, where
            // mSearchReceiver was never registered.
            unregisterReceiver(mSearchReceiver);
        } catch (IllegalArgumentException e) {
            LogX.d(TAG, e.toString());
        }

        if (null != mNetChangeReceiver) {
            unregisterReceiver(mNetChangeReceiver);
            mNetChangeReceiver = null;
        }

        // After these handlers are nulled, sendMsg and sendMsgQueryBloodDatas drop their
        // messages.
        if (mQueryBloodDatasOnServerHandler != null) {
            mQueryBloodDatasOnServerHandler.removeCallbacksAndMessages(null);
            mQueryBloodDatasOnServerHandler = null;
        }

        if (mUploadBloodDataToServerHandler != null) {
            mUploadBloodDataToServerHandler.removeCallbacksAndMessages(null);
            mUploadBloodDataToServerHandler = null;
        }

        // Cancelling with true interrupts running database work. A cancelled AsyncTask calls
        // onCancelled instead of onPostExecute, so no fragment update reaches the destroyed
        // activity.
        if (null != queryLocalDBDatasTask) {
            queryLocalDBDatasTask.cancel(true);
            queryLocalDBDatasTask = null;
        }
        if (null != saveBloodDataToLocalDBTask) {
            saveBloodDataToLocalDBTask.cancel(true);
            saveBloodDataToLocalDBTask = null;
        }
        if (null != deleteBloodDataOnLocalDBTask) {
            deleteBloodDataOnLocalDBTask.cancel(true);
            deleteBloodDataOnLocalDBTask = null;
        }

        // stop() and then destroy() release the link before the activity goes away.
        if (null != mChatService) {
            mChatService.stop();
            mChatService.destroy();
            mChatService = null;
        }
        super.onDestroy();
    }

    private void initYunJuDatas() {
        // Copies the static values set in onCreate. mDeviceId and mMacId start equal, both taken
        // from the "mac_id" extra.
        mDeviceId = ActionConstants.MAC_ID;
        mMacId = ActionConstants.MAC_ID;
        mPreNickName = ActionConstants.TITLE;
        mDeviceCategory = ActionConstants.MODEL_ID;
    }

    private void initTitle() {
        mContecTvTitle = (TextView) findViewById(R.id.contec_tv_title);
        mContecTvTitle.setText(ActionConstants.TITLE);

        mContecBtnBack = (ImageView) findViewById(R.id.contec_btn_back);
        mContecBtnMore = (FrameLayout) findViewById(R.id.contec_btn_more);
        mContecBtnBack.setOnClickListener(this);
        mContecBtnMore.setOnClickListener(this);

        mBluetoothOffView = (LinearLayout) findViewById(R.id.bluetooth_off_view);
        mBluetoothOffView.setOnClickListener(this);

        mBluetoothOffViewClose = (ImageView) findViewById(R.id.bluetooth_off_view_close);
        mBluetoothOffViewClose.setOnClickListener(this);
    }

    private void initView() {
        mContecTipsIv = (ImageView) findViewById(R.id.contec_tips_iv);
        mContecTipsIv.setOnClickListener(this);

        mViewDataShowLLayout = (LinearLayout) findViewById(R.id.contec_view_data_show_llayout);
        mViewDataShowLLayout.setOnClickListener(this);
        mViewDataShowTv = (TextView) findViewById(R.id.contec_view_data_show_tv);

        // The selector row's width is unknown before layout, so the listener reads it on the first
        // layout pass and then removes itself so later layouts leave it alone.
        ViewTreeObserver vto = mViewDataShowLLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                mViewDataShowLLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mPopupWidth = mViewDataShowLLayout.getWidth();
            }
        });
    }

    /**
     * 初始化与蓝牙设备通信的服务
     */
    private void setupChat() {
        LogX.d(TAG, "setupChat()");

        // Initialize the BluetoothChatService to perform bluetooth connections
        mChatService = new TraditionalBluetoothChatService(ContecMainActivity.this, this);
        mChatService.setDeviceType(1);

        // When the link drops, the service is stopped and discarded; the next reconnect path
        // builds a new one through setupChat.
        mChatService.setOnLeftBtnListener(new TraditionalBluetoothChatService.OnBTDisconnectListener() {
            @Override
            public void onBTDisconnect() {
                if (null != mChatService) {
                    mChatService.stop();
                    mChatService = null;
                }
            }
        });
    }

    /**
     * 搜索设备
     */
    private void doDiscovery() {

        LogX.d(TAG, "-----doDiscovery()");
        // Cancelling a running discovery lets startDiscovery begin a fresh round. Clearing
        // isFindDevice lets the finished broadcast keep restarting the search until a match.
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        isFindDevice = false;
        mBluetoothAdapter.startDiscovery();
    }

    /**
     * 从本地数据库获取血压计数据集合
     */
    private void getLocalBloodPressureList() {
        // The database manager is keyed by mMacId and shared by all three tasks, so it must exist
        // before any of them runs.
        mLocalBDManager = new MmhgDBManager(this, mMacId);

        queryLocalDBDatasTask = new QueryLocalDBDatasTask();
        queryLocalDBDatasTask.execute();
    }

    /**
     * 显示从本地数据库获取的血压计数据集合或与服务器同步数据集合
     */
    public void getLocalDbBloodDatas(List<ContecBloodPressureEntity> result) {

        // There are four outcomes: online with local rows uploads them; online without rows loads
        // the server history; offline shows the local rows, or an empty list when there are none.
        // In the offline case, rows are appended to whatever mALlDatas already holds.
        if (NetUtils.isNetworkAvailable(this)) {
            if (null != result && result.size() > 0) {
                uploadBloodDataToServer(result);
            } else {
                queryBloodDatasOnServer();
            }
        } else {
            if (null != result && result.size() > 0) {
                mALlDatas.addAll(result);
                showDataViewFragment(mFragmentType);
            } else {
                mALlDatas.clear();
                showDataViewFragment(mFragmentType);
            }
        }
    }

    /**
     * 从服务器查询血压计数据
     */
    private void queryBloodDatasOnServer() {

        // Cleared before the request; on a failed query nothing refills it.
        mALlDatas.clear();
        showLoadingDialog();

        // The request carries mMacId and the fixed string "100", sent as a JSON body with header
        // type 2, the same type the upload uses.
        QueryRecordsReq req = new QueryRecordsReq(mMacId, "100");
        Gson gson = new Gson();
        String reqString = gson.toJson(req);

        QueryStatusHistoryTask task = new QueryStatusHistoryTask();
        task.setId(QueryStatusHistoryTaskID);
        task.setHeadersTypeAndParamBody(2, reqString);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult netresult) {

                // Results are passed on through sendMsgQueryBloodDatas, whose handler does the
                // view work and hides the loading dialog.
                if (QueryStatusHistoryTaskID == task.getId()) {
                    if (netresult.isSuccess()) {
                        String respStr = (String) netresult.getData();
                        parseQueryStatusHistoryResp(respStr);
                    } else {
                        LogX.d(TAG, "----result.getErrorCode()=" + netresult.getErrorCode() +
                                ",----result.getErrorMessage()=" + netresult.getErrorMessage());

                        sendMsgQueryBloodDatas(netresult.getErrorMessage(), -2);
                    }
                }
            }
        });

        task.execute();
    }

    private void parseQueryStatusHistoryResp(final String respStr) {
        Gson gson = new Gson();
        RecordsResponse recordsResponse = gson.fromJson(respStr, RecordsResponse.class);

        // A body that Gson parses to null is reported as -1 with no text, the same as a refused
        // query.
        if (recordsResponse != null) {
            if ("0".equals(recordsResponse.getCode())) {
                sendMsgQueryBloodDatas(recordsResponse.getData(), 0);
            } else {
                sendMsgQueryBloodDatas(recordsResponse.getDesc(), -1);
            }
        } else {
            sendMsgQueryBloodDatas(null, -1);
        }
    }

    protected void sendMsgQueryBloodDatas(Object obj, int type) {
        if (null == mQueryBloodDatasOnServerHandler) {
            return;
        }
        Message msg = mQueryBloodDatasOnServerHandler.obtainMessage();
        msg.what = type;
        msg.obj = obj;
        mQueryBloodDatasOnServerHandler.sendMessage(msg);
    }

    /**
     * 向服务器上报数据
     */
    private void uploadBloodDataToServer(List<ContecBloodPressureEntity> datas) {

        // getRecordBeansFrom returns null for an empty list or a missing user id, and that value
        // is put into the request as it is.
        List<RecordBean> beans = getRecordBeansFrom(datas);

        RecordBeanList postBean = new RecordBeanList();
        postBean.setData(beans);
        Gson gson = new Gson();
        String reqString = gson.toJson(postBean);

        ReportStatusTask task = new ReportStatusTask();
        task.setId(ReportStatusTaskID);
        task.setHeadersTypeAndParamBody(2, reqString);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult netresult) {

                if (ReportStatusTaskID == task.getId()) {
                    if (netresult.isSuccess()) {
                        String respStr = (String) netresult.getData();
                        parseReportStatusResp(respStr);
                    } else {
                        LogX.d(TAG, "----result.getErrorCode()=" + netresult.getErrorCode() +
                                ",----result.getErrorMessage()=" + netresult.getErrorMessage());
                        sendMsg(netresult.getErrorMessage(), -2);
                    }
                }
            }
        });
        task.execute();
    }

    private void parseReportStatusResp(final String respStr) {
        Gson gson = new Gson();
        CommonResultBean reportStatusResp = gson.fromJson(respStr, CommonResultBean.class);

        // Same three-way split as the query parser: code "0" sends 11 with the bean, another code
        // sends 21 with its description, and a null parse sends 111.
        if (reportStatusResp != null) {
            if ("0".equals(reportStatusResp.getCode())) {
                sendMsg(reportStatusResp, 11);
            } else {
                sendMsg(reportStatusResp.getDesc(), 21);
            }
        } else {
            sendMsg(null, 111);
        }
    }

    protected void sendMsg(Object obj, int type) {
        if (null == mUploadBloodDataToServerHandler) {
            return;
        }
        Message msg = mUploadBloodDataToServerHandler.obtainMessage();
        msg.what = type;
        msg.obj = obj;
        mUploadBloodDataToServerHandler.sendMessage(msg);
    }

    protected void changeRecordBean2ContecBloodPressureEntity(List<RecordBean> datas) {

        // A null or empty server list leaves mALlDatas as it is and skips the fragment refresh.
        // Fields data1 to data4 map back to high, low, pulse and average in the order
        // getRecordBeansFrom writes them.
        if (null != datas && datas.size() > 0) {

            mALlDatas.clear();

            for (int i = 0; i < datas.size(); i++) {
                ContecBloodPressureEntity entity = new ContecBloodPressureEntity();

                entity.setMmHgHighValue(datas.get(i).getData1());
                entity.setMmHgLowValue(datas.get(i).getData2());
                entity.setBpmValue(datas.get(i).getData3());
                entity.setMmHgAverageValue(datas.get(i).getData4());

                // data5 holds the time without seconds; the millis come from the report time, which keeps them.
                String measuredTime = datas.get(i).getData5();
                entity.setMeasuredTime(measuredTime);
                // The report time is sent with '-' separators, so they are swapped back to '/' to
                // match the getTimeStamp pattern; a value that still fails to parse yields -1
                // millis.
                long measuredMills = getTimeStamp(datas.get(i).getReportTimeStr().replace('-', '/'));
                entity.setMeasuredMillis(measuredMills);

                mALlDatas.add(entity);
            }

            showDataViewFragment(mFragmentType);
        }
    }

    private List<RecordBean> getRecordBeansFrom(List<ContecBloodPressureEntity> list) {
        List<RecordBean> regularBeans = new ArrayList<>();
        // Returns null rather than an empty list when there is nothing to send or the user bean
        // has no id.
        if (null == list || list.size() == 0) {
            return null;
        }

        String userId = ApplicationUtils.getInstance().getUserBean().userId;
        if (TextUtils.isEmpty(userId)) {
            return null;
        }

        for (int i = 0; i < list.size(); i++) {
            ContecBloodPressureEntity item = list.get(i);
            RecordBean bean = new RecordBean();
            // The id is the measured time reformatted to yyyyMMddHHmmss, followed by mMacId and
            // the user id, so the same reading from the same device and user always gets the same
            // id.
            String itemID = DateUtil.format(item.getMeasuredTime(), "yyyy/MM/dd HH:mm:ss",
                    "yyyyMMddHHmmss") +
                    mMacId + userId;

            bean.setId(itemID);
            bean.setUserId(userId);
            bean.setMcId(mMacId);
            // The report time keeps the seconds but uses '-' as separator;
            // changeRecordBean2ContecBloodPressureEntity reverses the swap.
            bean.setReportTimeStr(item.getMeasuredTime().
                    replaceAll("/", "-"));

            bean.setData1(item.getMmHgHighValue());
            bean.setData2(item.getMmHgLowValue());
            bean.setData3(item.getBpmValue());
            bean.setData4(item.getMmHgAverageValue());
            // A measured time in "yyyy/MM/dd HH:mm:ss" has 19 characters; keeping the first 16
            // cuts off ":ss".
            bean.setData5(item.getMeasuredTime().substring(0, 16));
            regularBeans.add(bean);
        }

        return regularBeans;
    }

    // 血压计未找到
    protected void showAlertDialogNotFound() {
        AlertTwoButtonDialog dialog = new AlertTwoButtonDialog(this);

        // The right button repeats discovery. The left button builds the service if needed and
        // only starts it, without connecting to any device.
        dialog.setOnRightBtnListener(new AlertTwoButtonDialog.OnRightBtnClickListener() {

            @Override
            public void onClick() {
                doDiscovery();
            }
        });

        dialog.setOnLeftBtnListener(new AlertTwoButtonDialog.OnLeftBtnClickListener() {

            @Override
            public void onClick() {
                if (null == mChatService) {
                    setupChat();
                }

                // 其它
                mChatService.start();
            }
        });

        dialog.show();
        dialog.setTitle("提示");
        dialog.setContent("未找到康泰电子血压计,是否需要重新搜索?");
    }

    private void showLoadingDialog() {
        // At most one dialog exists: a second call while one is open does nothing, and
        // dismissLoadingDialog clears the field so the next call builds a new one.
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setResId(R.string.contec_loading_datas);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    // 判断是否显示获取数据的loadingdialog
    public boolean isShowLoadingDialog() {
        return null != loadingDialog && loadingDialog.isShowing();
    }

    /**
     * Called with bytes received from the device and the stream used to answer it. arrangeMessage
     * parses the bytes under the current mType and returns a command code. A handshake at mType 0
     * sends the time notice and moves to 3; a handshake at 3 requests readings and moves to 1 or
     * 7; a handshake at 9 sends the delete command and moves to 5.
     */
    @Override
    public void write(byte[] backData, int _size, OutputStream mmOutStream)
            throws Exception {
        // 进行数据协议解析
        byte backCommandCode = mPackManager.arrangeMessage(backData, _size,
                mType);
        // 连接机型
        int _novice = DevicePackManager.Flag_User;
        // Codes 0x30 and 0x40 are answered with the time correction and a handshake request
        // respectively, without changing mType.
        switch (backCommandCode) {
            case e_pack_hand_shake_back:
                if (mType == 9) {
                    mType = 5;
                    mmOutStream.write(DeviceCommand.DELETE_BP());
                } else if (mType == 3) {
                    // The mode after this step is 7 when _novice equals 17, and 1 otherwise.
                    mType = 1;
                    if (_novice == 17) {
                        mType = 7;
                    } else {
                        mType = 1;
                    }
                    mmOutStream.write(DeviceCommand.REQUEST_BLOOD_PRESSURE());
                } else if (mType == 0) {
                    mType = 3;
                    mmOutStream.write(DeviceCommand.correct_time_notice);
                }
                break;
            case 0x30:
                mmOutStream.write(DeviceCommand.Correct_Time());
                break;
            case 0x40:
                mmOutStream.write(DeviceCommand.REQUEST_HANDSHAKE());
                break;
            case e_pack_blood_pressure_back:
                // After the readings batch, mType goes back to 0 so the next connection runs the
                // handshake sequence from the start; the thread pauses 300 ms before that.
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mType = 0;

                ArrayList dataList = mPackManager.mDeviceData.mData_blood;
                int _size2 = dataList.size();
                LogX.d(TAG, "-----------_size = " + _size2);
                // An empty batch gets no reply and leaves mDeviceDatas as it was.
                if (_size2 > 0) {
                    mDeviceDatas.clear();
                    LogX.d(TAG, "-----------_dataList = " + dataList.toString());
                    mmOutStream.write(DeviceCommand.REPLAY_CONTEC08A());
                    // 进行解析
                    for (int i = 0; i < _size2; i++) {
                        ContecBloodPressureEntity entity = new ContecBloodPressureEntity();

                        byte[] value = (byte[]) dataList.get(i);
                        // Byte 0 is not read; bytes 1 to 4 are the values and bytes 5 to 10 the
                        // time. Each byte is masked with 0xff so values above 127 stay positive;
                        // for example, byte -116 becomes "140".
                        if (value != null && value.length > 0) {
                            List<String> result = new ArrayList<String>();
                            for (byte b : value) {
                                result.add(String.valueOf(b & 0xff));
                            }

                            if (result != null && result.size() > 0) {
                                entity.setMmHgHighValue(result.get(1));
                                entity.setMmHgLowValue(result.get(2));
                                entity.setBpmValue(result.get(3));
                                entity.setMmHgAverageValue(result.get(4));

                                // 年
                                String year = checkStringLength(result.get(5));
                                // 月
                                String month = checkStringLength(result.get(6));
                                // 日
                                String date = checkStringLength(result.get(7));
                                // 时
                                String hour = checkStringLength(result.get(8));
                                // 分
                                String minute = checkStringLength(result.get(9));
                                // 秒
                                String second = checkStringLength(result.get(10));

                                // checkStringLength pads single digits, so a minute byte of 7
                                // becomes "07", and the year byte gets "20" in front. The result
                                // follows the "yyyy/MM/dd HH:mm:ss" pattern that getTimeStamp and
                                // getRecordBeansFrom expect.
                                String measuredTime = "20" + year + "/" + month + "/" + date + " "
                                        + hour + ":" + minute + ":" + second;
                                entity.setMeasuredTime(measuredTime);
                                long measuredMills = getTimeStamp(measuredTime);
                                entity.setMeasuredMillis(measuredMills);
                            }
                        }

                        // An entity whose byte array is null or empty is still added, with no
                        // values set.
                        mDeviceDatas.add(entity);
                    }

                    // Online, the database is read again so that QueryLocalDBDatasTask merges any
                    // stored rows with this batch and uploads both. Offline, the batch is saved
                    // and placed at the front of the shown list.
                    if (NetUtils.isNetworkAvailable(this)) {
                        queryLocalDBDatasTask = new QueryLocalDBDatasTask();
                        queryLocalDBDatasTask.execute();
                    } else {
                        saveBloodDataToLocalDBTask = new SaveBloodDataToLocalDBTask(mDeviceDatas);
                        saveBloodDataToLocalDBTask.execute();
                    }
                }
                break;
        }
    }

    /**
     * 检查字符串长度，并对长度为1的字符串前补“0”
     *
     * @param str
     * @return
     */
    private String checkStringLength(String str) {

        // For example, "7" becomes "07", while "12" and "" come back unchanged; a null argument
        // throws NullPointerException.
        if (str.length() == 1) {
            str = "0" + str;
        }

        return str;
    }

    /**
     * 日期转时间戳
     */
    private long getTimeStamp(String time) {
        // Parses in the default time zone. A string that doesn't match the pattern, such as one
        // with '-' separators, yields -1 instead of throwing.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date = null;

        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            LogX.d(TAG, "----e.toString()=" + e.toString());
        }

        if (date == null) {
            return -1;
        } else {
            return date.getTime();
        }
    }

    /**
     * 进入康泰用户注意事项页
     */
    private void toContecUserTipsActivity() {
        Intent intent = new Intent(this, ContecUserTipsActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The three popup item ids arrive here because showChangeDataTypePopupWindow sets this
        // activity as their click listener.
        switch (v.getId()) {
            case R.id.contec_btn_back:
                finish();
                break;
            case R.id.contec_btn_more:
                showMoreMenu();
                break;

            case R.id.bluetooth_off_view:
                // Asks the system to enable Bluetooth. When it turns on, the STATE_ON branch of
                // mSearchReceiver hides the banner and reconnects.
                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                break;

            case R.id.bluetooth_off_view_close:
                mBluetoothOffView.setVisibility(View.GONE);
                break;
            case R.id.contec_tips_iv:
                toContecUserTipsActivity();
                break;
            case R.id.contec_view_data_show_llayout:
                LogX.d(TAG, "------------contec_view_data_show_llayout click---------");
                showChangeDataTypePopupWindow(v);
                break;
            case R.id.tv_popup_item_recently:
                mViewDataShowTv.setText("最近");
                showDataViewFragment(FRAGMENT_TYPE_RECENTLY);
                break;
            case R.id.tv_popup_item_trend_chart:
                mViewDataShowTv.setText("趋势图");
                showDataViewFragment(FRAGMENT_TYPE_TREND_CHART);
                break;
            case R.id.tv_popup_item_list:
                mViewDataShowTv.setText("列表");
                showDataViewFragment(FRAGMENT_TYPE_LIST);
                break;
        }
    }

    /**
     * 控制显示数据的fragment
     *
     * @param fragType
     */
    private void showDataViewFragment(int fragType) {

        // Any open selector popup is closed first, since its item clicks lead here.
        if (null != popupWindow) {
            popupWindow.dismiss();
        }

        mFragmentType = fragType;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // For each type, the other two fragments are hidden if visible. The chosen one is created
        // on first use with mALlDatas, or else shown and handed mALlDatas again so it picks up
        // changes. Any other value, such as -1, commits an empty transaction.
        if (fragType == FRAGMENT_TYPE_RECENTLY) {
            if (null != mTrendChartFragment && mTrendChartFragment.isVisible()) {
                transaction.hide(mTrendChartFragment);
            }

            if (null != mListViewFragment && mListViewFragment.isVisible()) {
                transaction.hide(mListViewFragment);
            }

            if (null == mRecentlyViewFragment) {
                mRecentlyViewFragment = RecentlyViewFragment.newInstance(mALlDatas);
                transaction.add(R.id.data_zone_fLayout, mRecentlyViewFragment);
            } else {
                transaction.show(mRecentlyViewFragment);

                mRecentlyViewFragment.setBloodDatas(mALlDatas);
            }
        } else if (fragType == FRAGMENT_TYPE_TREND_CHART) {
            if (null != mRecentlyViewFragment && mRecentlyViewFragment.isVisible()) {
                transaction.hide(mRecentlyViewFragment);
            }

            if (null != mListViewFragment && mListViewFragment.isVisible()) {
                transaction.hide(mListViewFragment);
            }

            if (null == mTrendChartFragment) {
                mTrendChartFragment = TrendChartFragment.newInstance(mALlDatas, 0);
                transaction.add(R.id.data_zone_fLayout, mTrendChartFragment);
            } else {
                transaction.show(mTrendChartFragment);

                mTrendChartFragment.setBloodDatas(mALlDatas);
            }
        } else if (fragType == FRAGMENT_TYPE_LIST) {
            if (null != mRecentlyViewFragment && mRecentlyViewFragment.isVisible()) {
                transaction.hide(mRecentlyViewFragment);
            }

            if (null != mTrendChartFragment && mTrendChartFragment.isVisible()) {
                transaction.hide(mTrendChartFragment);
            }

            if (null == mListViewFragment) {
                mListViewFragment = ListViewFragment.newInstance(mALlDatas);
                transaction.add(R.id.data_zone_fLayout, mListViewFragment);
            } else {
                transaction.show(mListViewFragment);

                mListViewFragment.setBloodDatas(mALlDatas);
            }
        }

        // commitAllowingStateLoss lets refreshes triggered from async callbacks commit even after
        // the activity state has been saved.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 显示数据类型切换PopupWindow
     */
    private void showChangeDataTypePopupWindow(View anchor) {
        // A new popup view is inflated on each call, and any open popup is dismissed first so only
        // one exists at a time.
        View popupView = getLayoutInflater().inflate(R.layout.contec_popup_window, null);
        TextView recentlyView = (TextView) popupView.findViewById(R.id.tv_popup_item_recently);
        TextView trendChartView = (TextView) popupView.findViewById(R.id.tv_popup_item_trend_chart);
        TextView listView = (TextView) popupView.findViewById(R.id.tv_popup_item_list);

        recentlyView.setOnClickListener(this);
        trendChartView.setOnClickListener(this);
        listView.setOnClickListener(this);

        if (null != popupWindow) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        // The width comes from the selector row; passing focusable as true lets the popup take
        // touch and key input.
        popupWindow = new PopupWindow(popupView, mPopupWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that touches outside the popup close it.
        popupWindow.setBackgroundDrawable(
                getResources().getDrawable(R.drawable.transparent));
        popupWindow.showAsDropDown(anchor);

        // The dismiss listener clears popupWindow so that showDataViewFragment and onDestroy don't
        // act on a popup that is already closed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                LogX.d(TAG, "------------popupWindow onDismiss()---------");
                if (null != popupWindow) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
    }

    private void showMoreMenu() {
        // This activity is both the item listener and the result listener; item positions map to
        // the cases in onItemClick.
        AirMorePopManager morePopManager = new AirMorePopManager(this, AirDataUtils.getMoreDataWithGroup(this), this, this);
        morePopManager.showPop(mContecBtnMore);
    }

    @Override
    public void onPopResult(int i) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        switch (i) {
            case 0://修改名称
                // The entered name is sent to the server; the title changes only once the handler
                // receives 1540.
                AirModifyNameDialog dialog = new AirModifyNameDialog(this, R.style.AirDialog, new AirBaseDialog.OnDialogClicker() {
                    @Override
                    public void sureClick(String content) {
                        sendModifyDeviceName(mDeviceId, content);
                    }
                });

                dialog.show();
                dialog.setEditText(mPreNickName);
                break;
            case 1://共享控制
                shareControl();
                break;
            case 2://型号信息
                showDetailActivity();
                break;
            case 3://删除设备
                AirDeleteDeviceDialog dialog2 = new AirDeleteDeviceDialog(this, R.style.AirDialog, mDeviceId);
                dialog2.show();
                break;
            case 4:
                startActivity(new Intent(this, GroupManagerActivity.class));
                break;
        }
    }

    /**
     * Modify the device's name
     */
    private void sendModifyDeviceName(String macId, final String nickName) {
        // Without a network the method shows a toast and returns, so no handler message is sent.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            Toast.makeText(this, "网络连接不可用，请检查您的手机网络", Toast.LENGTH_SHORT).show();
            return;
        }

        ModifyDeviceNameTask task = new ModifyDeviceNameTask(macId, nickName);
        // Uses header type 3 with an empty body; the device id and name travel through the task's
        // constructor.
        task.setHeadersTypeAndParamBody(3, "");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> taskResult, SuningNetResult netResult) {
                Message msg = mHandler.obtainMessage();
                if (netResult.isSuccess()) {
                    Map<String, com.mivaro.smarthome.bean.request.DefaultJSONParser.JSONDataHolder> json = new HashMap<>();
                    try {
                        String data = (String) netResult.getData();
                        json = JsonUtil.buildJSONMap(data);
                    } catch (JSONException e) {
                        json = new HashMap<>();
                    }
                    // A "ret" of "0" reports success with the requested nickname; any other value
                    // sends the server's "msg" as 1541. A body that fails to parse leaves an empty
                    // map.
                    if (JsonUtil.getJSONValue(json, "ret").equals("0")) {
                        msg.what = 1540;
                        msg.obj = nickName;
                        mHandler.sendMessage(msg);
                    } else {
                        msg.what = 1541;
                        msg.obj = JsonUtil.getJSONValue(json, "msg");
                        mHandler.sendMessage(msg);
                    }
                } else {
                    // A failed request sends 1541 with a fixed failure text.
                    msg.what = 1541;
                    msg.obj = "操作失败";
                    mHandler.sendMessage(msg);
                }
            }
        });
        task.execute();
    }

    /**
     * Share device control
     */
    private void shareControl() {
        // Does nothing without mDeviceId; the model type sent along comes from the local device
        // table.
        if (TextUtils.isEmpty(mDeviceId)) {
            return;
        }
        SmartDeviceInfo info = SmartDeviceManager.getSingleton().getSmartDeviceInfoByDeviceId(mDeviceId);
        Bundle shareBundle = new Bundle();
        shareBundle.putString("macId", mDeviceId);
        shareBundle.putString("deviceCategory", mDeviceCategory);
        shareBundle.putString("deviceName", mPreNickName);
        shareBundle.putString("modelType", info.getModelType());
        Intent intent = new Intent(this, ShareControlActivity.class);
        intent.putExtras(shareBundle);
        startActivity(intent);
    }

    /**
     * Jump to DeviceInfoActivity
     */
    private void showDetailActivity() {
        if (TextUtils.isEmpty(mDeviceId)) {
            return;
        }
        // Cleared so that values from an earlier call can't pass the check below.
        mName = null;
        mIconUrl = null;
        // The user id comes from the "usrId" preference; without it there is no device list and
        // nothing opens.
        String userId = ApplicationUtils.getInstance().readPreferencesString("usrId", null);
        List<SmartDeviceInfo> devices = getDeviceList(userId);
        if (null != devices) {
            for (SmartDeviceInfo info : devices) {
                if (mDeviceId.equals(info.getDeviceId())) {
                    //retrieve deviceCategory model
                    mDeviceCategoryName = info.getModelName();
                    mName = info.getName();
                    mIconUrl = info.getRemotePic();
                    // This overwrites mMacId, which is also the name matched during Bluetooth
                    // search and part of the uploaded record ids.
                    mMacId = info.getDeviceMac();
                    break;
                }
            }
        }
        // The info screen opens only when the matching device has both a name and an icon URL.
        if (null != mName && null != mIconUrl) {
            Intent intent = new Intent(this, DeviceInfoActivity.class);
            intent.putExtra("name", mName);
            intent.putExtra("nickName", mPreNickName);
            intent.putExtra("iconUrl", mIconUrl);
            intent.putExtra("mcId", mMacId);
            intent.putExtra("deviceCategory", mDeviceCategory);
            intent.putExtra("deviceCategoryName", mDeviceCategoryName);
            startActivity(intent);
        }
    }

    /**
     * Get device list by user id
     */
    private List<SmartDeviceInfo> getDeviceList(String userId) {
        // Returns null for an empty user id, which showDetailActivity treats as having no devices.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        return SmartDeviceManager.getSingleton().getSmartDeviceInfoByUserId(userId);
    }

    private NetChangeReceiver mNetChangeReceiver;

    /**
     * Registered in onCreate for connectivity changes. When neither mobile data nor Wi-Fi is
     * connected, it shows a toast and hides the loading dialog so that a pending server query
     * doesn't leave the dialog showing.
     */
    private class NetChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            ConnectivityManager connectivityMgr = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
            if (null != connectivityMgr) {
                NetworkInfo mobileNetInfo = connectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetInfo = connectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                if ((null == mobileNetInfo || !mobileNetInfo.isConnected()) &&
                        (null == wifiNetInfo || !wifiNetInfo.isConnected())) {
                    Toast.makeText(ContecMainActivity.this, "网络异常，请稍后再试~", Toast.LENGTH_SHORT).show();
                    dismissLoadingDialog();
                }
            } else {
                Toast.makeText(ContecMainActivity.this, getResources().getString(R.string.public_net_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads every stored reading in the order the database manager returns them. On success,
     * readings from the latest device batch are appended so one upload covers both; a null result
     * ends the chain without touching the view.
     */
    private class QueryLocalDBDatasTask extends AsyncTask<Void, Void, List<ContecBloodPressureEntity>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<ContecBloodPressureEntity> doInBackground(Void... params) {
            return mLocalBDManager.selectAllBloodDatasDesc();
        }

        @Override
        protected void onPostExecute(List<ContecBloodPressureEntity> result) {
            LogX.d(TAG, "---------QueryLocalDBDatasTask result = " + result);

            if (null != result) {
                LogX.d(TAG, "----------QueryLocalDBDatasTask (null != result) (null != result)");
                // mDeviceDatas is empty at startup, so the first read carries only stored rows.
                if (null != mDeviceDatas && mDeviceDatas.size() > 0) {
                    result.addAll(mDeviceDatas);
                }
                getLocalDbBloodDatas(result);
            } else {
                LogX.d(TAG, "----------QueryLocalDBDatasTask (null == result) (null == result)");
            }
        }
    }

    /**
     * Saves one batch and, if the save returns true, puts it at the front of mALlDatas and redraws
     * the current fragment.
     */
    private class SaveBloodDataToLocalDBTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Shadows the outer mDeviceDatas. The constructor replaces it with the caller's list
         * reference, so the list passed in is the one that gets saved and shown.
         */
        private List<ContecBloodPressureEntity> mDeviceDatas = new ArrayList<ContecBloodPressureEntity>();

        public SaveBloodDataToLocalDBTask(List<ContecBloodPressureEntity> deviceDatas) {
            this.mDeviceDatas = deviceDatas;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return mLocalBDManager.saveAllBloodDatas(mDeviceDatas);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // Index 0 places the new batch ahead of the rows already shown.
                mALlDatas.addAll(0, mDeviceDatas);
                showDataViewFragment(mFragmentType);
            }
        }
    }

    /**
     * Runs deleteBloodDatas on the database manager after a successful upload. It runs alongside
     * the server query started right after it, and its result is ignored.
     */
    private class DeleteBloodDataOnLocalDBTask extends
            AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return mLocalBDManager.deleteBloodDatas();
        }

        @Override
        protected void onPostExecute(Boolean result) {
        }
    }
}
