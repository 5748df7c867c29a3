/*
 * Shows recent pulse-oximeter readings for one device, pulls new readings over classic Bluetooth
 * and reports them to a server. onCreate copies the intent extras into static ActionConstants
 * fields, binds the views, registers the receivers and asks the server for the five latest
 * records. onResume finds a bonded or discovered device whose name equals the mac_id extra and
 * connects it through TraditionalBluetoothChatService. Bytes arriving in write are fed to
 * DevicePackManager, and its status codes drive the command exchange with the meter. Parsed
 * readings and server replies reach the main thread through two Handlers: one for history queries,
 * and this activity's own callback for device data and uploads, where a successful upload triggers
 * a fresh history query.
 */
package com.mivaro.bluetooth.contecoximeter.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.contec.cms50dj_jar.DeviceCommand;
import com.contec.cms50dj_jar.DeviceData50DJ_Jar;
import com.contec.cms50dj_jar.DevicePackManager;
import com.google.gson.Gson;
import com.mivaro.bluetooth.IBluetoothChat;
import com.mivaro.bluetooth.TraditionalBluetoothChatService;
import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.bluetooth.commonfatscale.httptask.QueryStatusHistoryTask;
import com.mivaro.bluetooth.commonfatscale.httptask.ReportStatusTask;
import com.mivaro.bluetooth.commonnetwork.beans.CommonResultBean;
import com.mivaro.bluetooth.commonnetwork.beans.RecordBean;
import com.mivaro.bluetooth.commonnetwork.beans.RecordBeanList;
import com.mivaro.bluetooth.contecoximeter.Constants;
import com.mivaro.bluetooth.contecoximeter.bean.OximeterDataBean;
import com.mivaro.bluetooth.contecoximeter.fragment.TitleFragment;
import com.mivaro.bluetooth.contecoximeter.network.NetworkChangedListener;
import com.mivaro.bluetooth.contecoximeter.network.NetworkChangedReceiver;
import com.mivaro.bluetooth.icomeonfatscale.bean.HistoryData;
import com.mivaro.bluetooth.icomeonfatscale.bean.HistoryList;
import com.mivaro.cloud.push.pushservice.PushManager;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 血氧仪设备历史记录主界面
 */
public class OximeterMainActivity extends FragmentActivity implements Handler.Callback, View.OnClickListener,
        IBluetoothChat, NetworkChangedListener {

    /**
     * Id set on the history query task; its listener handles a result only when task.getId()
     * matches it.
     */
    protected static final int QueryStatusHistoryTaskID = 1000;
    /**
     * Id set on the upload task and checked the same way in its listener. It holds the same value
     * as the query id, and each listener is attached only to its own task instance, so each check
     * passes for that task.
     */
    protected static final int ReportStatusTaskID = 1000;

    private static final String TAG = "OximeterMainActivity";

    private String mDeviceNickName;
    /**
     * Taken from the mac_id extra. It is compared with Bluetooth device names, not hardware
     * addresses, it is sent as mcId in history queries, and it is built into the id of each
     * uploaded record.
     */
    private String mMacId;
    private String mModeId;
    private String mFamilyId;

    private TitleFragment mTitleFragment;

    private RelativeLayout mBluetoothOffView;
    private ImageView mImgCloseBluetoothOffView;
    private LinearLayout mLLHelpTip;

    //上半部分测量状态展示View
    private TextView mTxtMeasureTime;
    private TextView mTxtSpoPercent;
    private TextView mTxtPulse;
    private TextView mTxtAlertAdvice;

    private LinearLayout mLLayoutHistoryData;

    private RelativeLayout mRLayoutRecordItem1;
    private TextView mTxtRecordTimeItem1;
    private TextView mTxtRecordOximeterItem1;
    private TextView mTxtRecordPulseItem1;

    private RelativeLayout mRLayoutRecordItem2;
    private TextView mTxtRecordTimeItem2;
    private TextView mTxtRecordOximeterItem2;
    private TextView mTxtRecordPulseItem2;

    private View mDivider2;

    private RelativeLayout mRLayoutRecordItem3;
    private TextView mTxtRecordTimeItem3;
    private TextView mTxtRecordOximeterItem3;
    private TextView mTxtRecordPulseItem3;

    private View mDivider3;

    private RelativeLayout mRLayoutRecordItem4;
    private TextView mTxtRecordTimeItem4;
    private TextView mTxtRecordOximeterItem4;
    private TextView mTxtRecordPulseItem4;

    private View mDivider4;

    private TextView mTxtMoreHistoryRecords;
    private TextView mTxtNoMoreHistoryRecords;

    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothDevice mBluetoothDevice;
    /**
     * Created once in onResume, started and connected whenever a matching device is known, stopped
     * when the adapter turns off and destroyed in onDestroy.
     */
    private TraditionalBluetoothChatService mChatService;

    /**
     * Built in initData with this activity as its Handler.Callback, on the thread that runs
     * onCreate, so messages from write and from the upload callbacks reach handleMessage there,
     * where views can be changed.
     */
    private Handler mHandler;

    private NetworkChangedReceiver mNetworkChangedReceiver;
    /**
     * Reloads the history list when the update action is broadcast; unregistered in onDestroy.
     */
    private NeedUpdateRecordsReceiver mNeedUpdateRecordsReceiver;

    /**
     * Posted from write once all data has arrived and hasNetwork is true; handleMessage then shows
     * the newest reading and uploads the whole list.
     */
    private final int MSG_WHEN_NO_NETWORK = 4;
    /**
     * Posted from write after a packet arrives while hasNetwork is false; handleMessage only shows
     * the newest reading and uploads nothing.
     */
    private final int MSG_WHEN_WITH_NETWORK = 5;

    /**
     * Shown when a history query starts and hidden by mQueryRecordsHistoryHanlder on every reply
     * code it handles.
     */
    private LinearLayout mLoadingLayout;

    /**
     * 从血氧仪读取的数据集
     */
    private List<OximeterDataBean> mDataListFromOximeter = new ArrayList<>();
    /**
     * 服务器返回的数据集
     */
    private List<OximeterDataBean> mDataListFromServer = new ArrayList<>();

    /**
     * 用来判断手机的网络是否连接，默认是连接的
     */
    private boolean hasNetwork = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oximeter_main);
        Intent intent = getIntent();
        if(intent != null){
            mDeviceNickName = intent.getStringExtra("mc_name");
            mMacId = intent.getStringExtra("mac_id");
            mModeId = intent.getStringExtra("device_category");
            mFamilyId = intent.getStringExtra("FamilyId");
            // The extras are also written to static ActionConstants fields, so code outside this
            // activity can read the current device, user and family without the intent.
            ActionConstants.TITLE = mDeviceNickName;
            ActionConstants.MODEL_ID = mModeId;
            ActionConstants.MAC_ID = mMacId;
            ActionConstants.DEVICE_ID = PushManager.getDeviceID(ApplicationUtils.getInstance().getContext());
            ActionConstants.FAMILY_ID = mFamilyId;
            // finish() only schedules the close. The rest of onCreate, including view lookup,
            // receiver registration and the first history query, still runs after the toast.
            if(ApplicationUtils.getInstance().getUserBean() == null) {
                Toast.makeText(this, "登录过期，请重新登录", Toast.LENGTH_SHORT).show();
                finish();
            }
            // USER_ID is written only when a user with a non-empty id exists; otherwise the static
            // field keeps whatever value it held before.
            if (ApplicationUtils.getInstance().getUserBean() != null && !TextUtils.isEmpty(ApplicationUtils.getInstance().getUserBean().userId)){
                ActionConstants.USER_ID = ApplicationUtils.getInstance().getUserBean().userId;
            }
        }else{
            finish();
        }
        // Views must be bound before initData, because initData shows mLoadingLayout and the query
        // it starts later fills the views.
        initTitleViews();
        initViews();
        initData();
    }

    /**
     * Binds the title fragment declared in the layout. The rename callback updates both the static
     * TITLE and the shown title so the two stay in step; the share callback is left empty.
     */
    private void initTitleViews() {
        mTitleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.title);
        mTitleFragment.setTitleBackgroud(0x0016c1c1);
        mTitleFragment.setTitle(StringUtil.getNotNullStr(mDeviceNickName));
        mTitleFragment.setMoreVisibility();
        mTitleFragment.setOnTitleListener(new TitleFragment.OnTitleListener() {
            @Override
            public void onShareListener() {

            }

            @Override
            public void onModifyName(String name) {
                ActionConstants.TITLE = name;
                mTitleFragment.setTitle(name);
            }
        });
    }

    /**
     * The four history rows reuse the same child ids, so each row's text views are looked up
     * inside that row's RelativeLayout and not from the activity root.
     */
    private void initViews() {
        mBluetoothOffView = findViewById(R.id.bluetooth_off_view);
        mBluetoothOffView.setOnClickListener(this);
        mImgCloseBluetoothOffView = findViewById(R.id.img_remove_tip);
        mImgCloseBluetoothOffView.setOnClickListener(this);
        mLLHelpTip = findViewById(R.id.llayout_advice_tip);
        mLLHelpTip.setOnClickListener(this);

        mTxtMeasureTime = findViewById(R.id.txt_measure_time);
        mTxtSpoPercent = findViewById(R.id.txt_spo);
        mTxtPulse = findViewById(R.id.txt_pulse);
        mTxtAlertAdvice = findViewById(R.id.txt_alert_advice);

        mLLayoutHistoryData = findViewById(R.id.llayout_history_data);
        mRLayoutRecordItem1 = findViewById(R.id.rlayout_record_item1);
        mTxtRecordTimeItem1 = mRLayoutRecordItem1.findViewById(R.id.txt_record_time);
        mTxtRecordOximeterItem1 = mRLayoutRecordItem1.findViewById(R.id.txt_percent);
        mTxtRecordPulseItem1 = mRLayoutRecordItem1.findViewById(R.id.txt_bpm);

        mRLayoutRecordItem2 = findViewById(R.id.rlayout_record_item2);
        mTxtRecordTimeItem2 = mRLayoutRecordItem2.findViewById(R.id.txt_record_time);
        mTxtRecordOximeterItem2 = mRLayoutRecordItem2.findViewById(R.id.txt_percent);
        mTxtRecordPulseItem2 = mRLayoutRecordItem2.findViewById(R.id.txt_bpm);

        mDivider2 = findViewById(R.id.divider_2);

        mRLayoutRecordItem3 = findViewById(R.id.rlayout_record_item3);
        mTxtRecordTimeItem3 = mRLayoutRecordItem3.findViewById(R.id.txt_record_time);
        mTxtRecordOximeterItem3 = mRLayoutRecordItem3.findViewById(R.id.txt_percent);
        mTxtRecordPulseItem3 = mRLayoutRecordItem3.findViewById(R.id.txt_bpm);

        mDivider3 = findViewById(R.id.divider_3);

        mRLayoutRecordItem4 = findViewById(R.id.rlayout_record_item4);
        mTxtRecordTimeItem4 = mRLayoutRecordItem4.findViewById(R.id.txt_record_time);
        mTxtRecordOximeterItem4 = mRLayoutRecordItem4.findViewById(R.id.txt_percent);
        mTxtRecordPulseItem4 = mRLayoutRecordItem4.findViewById(R.id.txt_bpm);

        mDivider4 = findViewById(R.id.divider_4);

        mTxtMoreHistoryRecords = findViewById(R.id.txt_more_history_records);
        mTxtMoreHistoryRecords.setOnClickListener(this);
        mTxtNoMoreHistoryRecords = findViewById(R.id.txt_no_history_records);

        mLoadingLayout = findViewById(R.id.llayout_syn_data);
    }

    private void initData() {
        mHandler = new Handler(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // The state receiver is registered before enable() is called, so a later switch to
        // STATE_ON reaches it and can connect or start discovery once the chat service exists.
        registerReceiver(mBluetoothStateReceiver, filter);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // enable() returns before the adapter is on, and the change arrives later as a state
        // broadcast. This is why onResume also checks getState() and shows the off banner when the
        // adapter is not on yet.
        mBluetoothAdapter.enable();
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mNetworkChangedReceiver = new NetworkChangedReceiver();
        mNetworkChangedReceiver.setNetworkChangedListener(this);
        // The listener callbacks set hasNetwork, which write reads to choose between the upload
        // path and the display-only path.
        registerReceiver(mNetworkChangedReceiver, intentFilter);

        IntentFilter filter1 = new IntentFilter();
        filter1.addAction(BluetoothDevice.ACTION_FOUND);// 用BroadcastReceiver来取得搜索结果
        filter1.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter1.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        filter1.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter1.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

        // Registered for several adapter and device actions, but onReceive acts only on
        // ACTION_FOUND and ACTION_DISCOVERY_FINISHED.
        registerReceiver(searchDevices, filter1);

        mNeedUpdateRecordsReceiver = new NeedUpdateRecordsReceiver();
        IntentFilter filter2 = new IntentFilter();
        // The update action is added to intentFilter, the filter built for connectivity changes,
        // and that filter is the one this receiver is registered with. onReceive compares the
        // action string, so connectivity broadcasts that reach it are ignored.
        intentFilter.addAction("com.mivaro.bluetooth.contecoximeter.activity.OximeterMainActivity.updaterecords.action");
        registerReceiver(mNeedUpdateRecordsReceiver, intentFilter);

        // The loading layout stays visible until mQueryRecordsHistoryHanlder receives any reply
        // code from this query.
        queryStatusHistory(5);
        mLoadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 从服务器请求最近几条历史记录
     */
    private void queryStatusHistory(int size){
        // Request body holds mcId and size as string values, so size 5 travels as the string "5".
        Map<String, String> reqParamMap = new HashMap<>();
        reqParamMap.put("mcId", mMacId);
        reqParamMap.put("size", size + "");
        String requestBodyJson = new Gson().toJson(reqParamMap);
        QueryStatusHistoryTask queryStatusHistoryTask = new QueryStatusHistoryTask();
        queryStatusHistoryTask.setId(QueryStatusHistoryTaskID);
        queryStatusHistoryTask.setHeadersTypeAndParamBody(2, requestBodyJson);
        queryStatusHistoryTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // On success the response text is parsed; on a transport failure the error message
                // is posted as -2.
                if(QueryStatusHistoryTaskID == task.getId()){
                    if(result.isSuccess()){
                        String resultStr = (String) result.getData();
                        parseQueryStatusHistoryResp(resultStr);
                    }else{
                        LogX.d(TAG, "----result.getErrorCode()=" + result.getErrorCode()
                                + ",----result.getErrorMessage()=" + result.getErrorMessage());
                        sendRecordsHistoryMsg(result.getErrorMessage(), -2);
                    }
                }
            }
        });
        queryStatusHistoryTask.execute();
    }

    /**
     * Maps the reply to a code for mQueryRecordsHistoryHanlder. Code "0" sends the whole
     * HistoryList as 11, any other code sends its msg text as 21, and a reply that Gson turns into
     * null, such as an empty body, sends 111.
     */
    private void parseQueryStatusHistoryResp(String resultStr) {
        HistoryList historyList = new Gson().fromJson(resultStr, HistoryList.class);
        if(historyList != null){
            if("0".equals(historyList.getCode())){
                sendRecordsHistoryMsg(historyList, 11);
            }else{
                sendRecordsHistoryMsg(historyList.getMsg(), 21);
            }
        }else{
            //服务器未返回有效数据
            sendRecordsHistoryMsg(null, 111);
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper and may change views directly.
     */
    private Handler mQueryRecordsHistoryHanlder = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //正常返回有数据
                case 11:
                    mLoadingLayout.setVisibility(View.GONE);
                    HistoryList historyList = (HistoryList)msg.obj;
                    if(historyList != null){
                        List<HistoryData> dataList = historyList.getData();
                        if(dataList != null && dataList.size() != 0){
                            // Server records are kept in server order, and updateRecentRecordUI
                            // puts index 0 in the top panel and the rest in the rows below.
                            mDataListFromServer = getOximeterDataBeansFrom(dataList);
                            updateRecentRecordUI(mDataListFromServer);//最多展示5条数据
                        }else{
                            //无数据
                            showNoHistoryData();
                        }
                    }else{
                        //无数据
                        showNoHistoryData();
                    }
                    break;

                //服务器返回错误
                case -2:
                // -2 and 21 fall through into 111, so every failure code hides the loading layout,
                // logs and shows the same network toast.
                case 21:
                    mLoadingLayout.setVisibility(View.GONE);
                case 111:
                    mLoadingLayout.setVisibility(View.GONE);
                    LogX.e(TAG, "handleMessage error");
                    Toast.makeText(OximeterMainActivity.this, "网络异常，稍后再试", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Hands a history reply to mQueryRecordsHistoryHanlder, whose switch reads what as the reply
     * code and obj as the HistoryList or error text.
     */
    protected void sendRecordsHistoryMsg(Object obj, int what){
        Message msg = mQueryRecordsHistoryHanlder.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        mQueryRecordsHistoryHanlder.sendMessage(msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The chat service is created once and kept across pauses, so returning to the activity
        // reuses the same instance.
        if (mChatService == null) {
            mChatService = new TraditionalBluetoothChatService(this, this);
            mChatService.setDeviceType(0);
        }
        // Bonded devices can only be listed and discovery only started with the adapter on.
        // Otherwise the off banner is shown, and mBluetoothStateReceiver connects or starts
        // discovery once the adapter turns on.
        if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
            if (mBluetoothDevice == null) {
                Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();
                for (BluetoothDevice device : bondedDevices) {
                    // Bonded devices are matched by name against mMacId; the first match is
                    // stored, started, connected and the loop stops.
                    if (device.getName() != null && device.getName().equals(mMacId)) {
                        mBluetoothDevice = device;
                        mChatService.start();
                        mChatService.connect(mBluetoothDevice);
                        mBluetoothOffView.setVisibility(View.GONE);
                        break;
                    }
                }
                // With no bonded match, discovery starts and searchDevices connects the first
                // device found under that name.
                if (mBluetoothDevice == null) {
                    LogX.d(TAG, "mBluetoothDevice is null----begin discovery------");
                    mBluetoothAdapter.startDiscovery();
                }
            } else {
                // A device found earlier is started and connected again on every resume without
                // another search.
                LogX.d(TAG, "mBluetoothDevice != null");
                mChatService.start();
                mChatService.connect(mBluetoothDevice);
                mBluetoothOffView.setVisibility(View.GONE);
            }
        } else {
            mBluetoothOffView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // searchDevices and mBluetoothStateReceiver are registered unconditionally in initData, so
        // they are unregistered without a null check. The chat service is destroyed only if
        // onResume created it.
        unregisterReceiver(searchDevices);
        if (mChatService != null) {
            mChatService.destroy();
        }

        if (mNetworkChangedReceiver != null) {
            unregisterReceiver(mNetworkChangedReceiver);
        }

        unregisterReceiver(mBluetoothStateReceiver);

        if(mNeedUpdateRecordsReceiver != null){
            unregisterReceiver(mNeedUpdateRecordsReceiver);
        }
    }

    /**
     * STATE_OFF shows the banner and stops the chat service, and STATE_ON hides it and either
     * reconnects the known device or starts discovery. Intermediate states such as
     * STATE_TURNING_ON match neither check and change nothing.
     */
    private final BroadcastReceiver mBluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                if (mBluetoothAdapter != null && BluetoothAdapter.STATE_OFF == mBluetoothAdapter.getState()) {
                    mBluetoothOffView.setVisibility(View.VISIBLE);
                    if (mChatService != null) {
                        mChatService.stop();
                    }

                }
                if (mBluetoothAdapter != null && BluetoothAdapter.STATE_ON == mBluetoothAdapter.getState()) {
                    mBluetoothOffView.setVisibility(View.GONE);
                    // Before onResume creates mChatService nothing is started here; onResume then
                    // runs the connect or discovery itself.
                    if (mChatService != null) {
                        if (mBluetoothDevice != null) {
                            mChatService.start();
                            mChatService.connect(mBluetoothDevice);
                        } else {
                            mBluetoothAdapter.startDiscovery();
                        }
                    }
                }

            }
        }
    };

    /**
     * Logs every extra of each broadcast by key and value, then handles discovery results.
     */
    private BroadcastReceiver searchDevices = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogX.i(TAG, "searchDevices onReceive");
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Object[] objkey = bundle.keySet().toArray();
                for (Object o : objkey) {
                    String s = o.toString();
                    LogX.e(s, String.valueOf(bundle.get(s)));
                }
            }
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Devices that report no name are skipped, because matching is done by name.
                if (device.getName() == null) {
                    return;
                }
                // A device whose name equals mMacId is started and connected, and it is stored so
                // later resumes and state changes reconnect it directly.
                if (device.getName().equals(mMacId)) {
                    mChatService.start();
                    mChatService.connect(device);
                    mBluetoothDevice = device;
                    mBluetoothOffView.setVisibility(View.GONE);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                LogX.i(TAG, "searchDevices ACTION_DISCOVERY_FINISHED");
                // While no match exists, discovery starts again each time it finishes, so scanning
                // goes on until the device appears or this receiver is unregistered.
                if (mBluetoothDevice == null) {
                    mBluetoothAdapter.startDiscovery();
                }
            }
        }
    };

    /**
     * Keeps protocol state across write calls. arrangeMessage returns a status code for each
     * chunk, and getDeviceData50dj exposes the SpO2 entries gathered so far as byte arrays.
     */
    DevicePackManager mPackManager = new DevicePackManager();

    /**
     * Receives each chunk read from the meter together with the connection's OutputStream and
     * writes the next command straight back. No views are touched here; parsed readings are handed
     * to mHandler, whose callback runs on the main thread.
     */
    @Override
    public void write(byte[] readBuf, int iLen, OutputStream os) throws Exception {
        int receiveNum = 0;
        receiveNum = mPackManager.arrangeMessage(readBuf, iLen);
        LogX.i(TAG, "write receiveNum = " + receiveNum);

        // Code 20 is handled before the switch and answered with getDataFromDevice, asking the
        // meter for the next packet.
        if (receiveNum == 20) {// 上一包数据接收完毕
            LogX.i(TAG, "上一包数据接收完成的命令发送成功");
            os.write(DeviceCommand.getDataFromDevice());// 获取下一包数据
            return;
        }

        // Codes 1 and 2 each send the next command, time correction and then a data request. Codes
        // 6 and 5 handle the received readings, while 3, 4 and 7 are only logged, so this method
        // sends nothing further after them.
        switch (receiveNum) {
            case 1:// 索要设备号 成功 1
                LogX.i(TAG, "索要设备号 成功 1");
                os.write(DeviceCommand.correctionDateTime());// 校时
                break;
            case 2:// 设备时间 校时成功
                LogX.i(TAG, "校时成功 发送获取血氧、脉率数据");
                os.write(DeviceCommand.getDataFromDevice());// 获取数据
                break;
            case 3:// verifytime failed. 时间校准失败，请重新校准时间
                LogX.e(TAG, "校时失败receiveNum = 3");
                break;
            case 4:// 血氧、脉率无新数据
                LogX.i(TAG, "血氧、脉率无新数据");
                break;
            case 5:// 血氧、脉率数据 全部接收完毕

                LogX.i(TAG, "血氧、脉率数据全部接收完毕");
                // Only with network is the list rebuilt from every entry the pack manager holds
                // and message 4 posted, which shows the last reading and uploads them all. Without
                // network, code 5 does nothing here.
                if (hasNetwork) {// 存在网络
                    //解析数据
                    mDataListFromOximeter.clear();
                    DeviceData50DJ_Jar dataDJJar = mPackManager.getDeviceData50dj();
                    for (int i = 0; i < dataDJJar.getmSp02DataList().size(); i++) {
                        byte[] data = (byte[]) dataDJJar.getmSp02DataList().get(i);
                        OximeterDataBean bean = parseSpo2ByteData(data);
                        mDataListFromOximeter.add(bean);
                        LogX.i(TAG, "DeviceData50DJ_Jar data" + i + Arrays.toString(data));
                    }
                    mHandler.sendEmptyMessage(MSG_WHEN_NO_NETWORK);//展示并上报数据
                }

                break;
            case 6:// 一包数据接收完毕
                LogX.i(TAG, "一包数据接收完毕");
                // 作发N+1包的获取数据命令
                if (hasNetwork) {// 存在网络
                    os.write(DeviceCommand.dataUploadSuccessCommand());// 返回上传成功的指令
                } else {// does not exist internet
                    //解析数据
                    mDataListFromOximeter.clear();
                    DeviceData50DJ_Jar dataDJJar = mPackManager.getDeviceData50dj();
                    for (int i = 0; i < dataDJJar.getmSp02DataList().size(); i++) {
                        byte[] data = (byte[]) dataDJJar.getmSp02DataList().get(i);
                        OximeterDataBean bean = parseSpo2ByteData(data);
                        mDataListFromOximeter.add(bean);
                        LogX.i(TAG, "DeviceData50DJ_Jar data" + i + Arrays.toString(data));
                    }
                    mHandler.sendEmptyMessage(MSG_WHEN_WITH_NETWORK);//展示数据
                }
                break;
            case 7:
                //请求血氧数据失败
                LogX.i(TAG, "请求血氧数据失败");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The banner's close icon only hides the banner. The banner view has this listener too,
        // but no branch matches its id.
        int viewId = v.getId();
        if (viewId == R.id.img_remove_tip) {
            mBluetoothOffView.setVisibility(View.GONE);
        } else if (viewId == R.id.llayout_advice_tip) {
            startActivity(new Intent(OximeterMainActivity.this, HelpTipActivity.class));
        } else if (viewId == R.id.txt_more_history_records) {
            Intent intent = new Intent(OximeterMainActivity.this, RecordHistoryActivity.class);
            intent.putExtra("macId", mMacId);
            startActivity(intent);
        }
    }

    /**
     * 更新UI显示，默认显示5条记录
     * @param data 待显示的数据
     */
    private void updateRecentRecordUI(List<OximeterDataBean> data) {
        // data[0] always fills the top panel, and the other n-1 records fill the bottom-most rows,
        // so rows are hidden from the top down. With 3 records, data[1] lands in row 3 and data[2]
        // in row 4, while rows 1 and 2 and dividers 2 and 3 are hidden.
        if(data != null && data.size() != 0){
            // Lists longer than five fall to default and only trigger the redraw; every query in
            // this activity asks for five.
            switch (data.size()){
                case 5:
                    setRecentRecord(data.get(0), true);
                    mLLayoutHistoryData.setVisibility(View.VISIBLE);
                    mTxtNoMoreHistoryRecords.setVisibility(View.GONE);
                    mDivider2.setVisibility(View.VISIBLE);
                    mDivider3.setVisibility(View.VISIBLE);
                    mDivider4.setVisibility(View.VISIBLE);
                    setRelativeLayoutItem1(data.get(1));
                    setRelativeLayoutItem2(data.get(2));
                    setRelativeLayoutItem3(data.get(3));
                    setRelativeLayoutItem4(data.get(4));
                    // Only a full five-record list gets the longer more-history wording; shorter
                    // lists use the plain history label.
                    mTxtMoreHistoryRecords.setText("查看更多历史记录");
                    break;
                case 4:
                    setRecentRecord(data.get(0), true);
                    mLLayoutHistoryData.setVisibility(View.VISIBLE);
                    mTxtNoMoreHistoryRecords.setVisibility(View.GONE);
                    mRLayoutRecordItem1.setVisibility(View.GONE);
                    mDivider2.setVisibility(View.GONE);
                    mDivider3.setVisibility(View.VISIBLE);
                    mDivider4.setVisibility(View.VISIBLE);
                    setRelativeLayoutItem2(data.get(1));
                    setRelativeLayoutItem3(data.get(2));
                    setRelativeLayoutItem4(data.get(3));
                    mTxtMoreHistoryRecords.setText("查看历史记录");
                    break;
                case 3:
                    setRecentRecord(data.get(0), true);
                    mLLayoutHistoryData.setVisibility(View.VISIBLE);
                    mTxtNoMoreHistoryRecords.setVisibility(View.GONE);
                    mRLayoutRecordItem1.setVisibility(View.GONE);
                    mRLayoutRecordItem2.setVisibility(View.GONE);
                    mDivider2.setVisibility(View.GONE);
                    mDivider3.setVisibility(View.GONE);
                    mDivider4.setVisibility(View.VISIBLE);
                    setRelativeLayoutItem3(data.get(1));
                    setRelativeLayoutItem4(data.get(2));
                    mTxtMoreHistoryRecords.setText("查看历史记录");
                    break;
                case 2:
                    setRecentRecord(data.get(0), true);
                    mLLayoutHistoryData.setVisibility(View.VISIBLE);
                    mTxtNoMoreHistoryRecords.setVisibility(View.GONE);
                    mRLayoutRecordItem1.setVisibility(View.GONE);
                    mRLayoutRecordItem2.setVisibility(View.GONE);
                    mRLayoutRecordItem3.setVisibility(View.GONE);
                    mDivider2.setVisibility(View.GONE);
                    mDivider3.setVisibility(View.GONE);
                    mDivider4.setVisibility(View.GONE);
                    setRelativeLayoutItem4(data.get(1));
                    mTxtMoreHistoryRecords.setText("查看历史记录");
                    break;
                // A single record fills only the top panel, and the no-more-records text replaces
                // the row list.
                case 1:
                    setRecentRecord(data.get(0), true);
                    mLLayoutHistoryData.setVisibility(View.GONE);
                    mTxtNoMoreHistoryRecords.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }else{
            showNoHistoryData();
        }
        // Runs on every path, including the empty and default cases.
        invalidateUI();
    }

    /**
     * INVISIBLE keeps the time text's space in the top panel, while the row list is removed with
     * GONE and replaced by the no-records text.
     */
    private void showNoHistoryData() {
        mTxtMeasureTime.setVisibility(View.INVISIBLE);
        mTxtSpoPercent.setText("--");
        mTxtPulse.setText("--");
        mLLayoutHistoryData.setVisibility(View.GONE);
        mTxtNoMoreHistoryRecords.setVisibility(View.VISIBLE);
    }

    /**
     * 展示最近一条测量记录
     */
    private void setRecentRecord(OximeterDataBean record, boolean useDateFormat20) {
        //BloodOxygen小于94为严重警告，血氧要用另一个颜色标记
        if(useDateFormat20) {//DateFormat为"yyyy-MM-dd HH:mm:ss"
            // A reading of 93 shows the alert text and turns the value red, while 94 hides the
            // alert and shows the value in white.
            if (record.getBloodOxygen() < 94) {
                mTxtAlertAdvice.setVisibility(View.VISIBLE);
                mTxtSpoPercent.setTextColor(0xFFF15858);
            } else {
                mTxtAlertAdvice.setVisibility(View.GONE);
                mTxtSpoPercent.setTextColor(Constants.COLOR_WHITE);
            }
            mTxtMeasureTime.setVisibility(View.VISIBLE);
            // Server records carry dashed times, which are rewritten to the slash form for
            // display.
            mTxtMeasureTime.setText(DateUtil.format(record.getRecordTime(), "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss"));
            mTxtSpoPercent.setText(record.getBloodOxygen() + "");
            mTxtPulse.setText(record.getPulse() + "");
        }else{//DateFormat为"yyyyMMddHHmmss"
            if (record.getBloodOxygen() < 94) {
                mTxtAlertAdvice.setVisibility(View.VISIBLE);
                mTxtSpoPercent.setTextColor(0xFFF15858);
            } else {
                mTxtAlertAdvice.setVisibility(View.GONE);
                mTxtSpoPercent.setTextColor(Constants.COLOR_WHITE);
            }
            mTxtMeasureTime.setVisibility(View.VISIBLE);
            // Device readings carry the compact yyyyMMddHHmmss time built by parseSpo2ByteData,
            // converted here to the same slash form as server records.
            mTxtMeasureTime.setText(DateUtil.format(record.getRecordTime(), "yyyyMMddHHmmss", "yyyy/MM/dd HH:mm:ss"));
            mTxtSpoPercent.setText(record.getBloodOxygen() + "");
            mTxtPulse.setText(record.getPulse() + "");
        }
    }

    /**
     * Fills the bottom row and makes it visible. The time is shown exactly as stored, without
     * reformatting, and values get % and bpm suffixes.
     */
    private void setRelativeLayoutItem4(OximeterDataBean record) {
        if (record.getBloodOxygen() < 94) {
            mTxtRecordOximeterItem4.setTextColor(0xFFF15858);
        } else {
            mTxtRecordOximeterItem4.setTextColor(Constants.COLOR_WHITE);
        }
        mRLayoutRecordItem4.setVisibility(View.VISIBLE);
        mTxtRecordTimeItem4.setText(record.getRecordTime());
        mTxtRecordOximeterItem4.setText(record.getBloodOxygen() + "%");
        mTxtRecordPulseItem4.setText(record.getPulse() + "bpm");
    }

    /**
     * Same as row 4, with the same 94 threshold, for the third row.
     */
    private void setRelativeLayoutItem3(OximeterDataBean record) {
        if (record.getBloodOxygen() < 94) {
            mTxtRecordOximeterItem3.setTextColor(0xFFF15858);
        } else {
            mTxtRecordOximeterItem3.setTextColor(Constants.COLOR_WHITE);
        }
        mRLayoutRecordItem3.setVisibility(View.VISIBLE);
        mTxtRecordTimeItem3.setText(record.getRecordTime());
        mTxtRecordOximeterItem3.setText(record.getBloodOxygen() + "%");
        mTxtRecordPulseItem3.setText(record.getPulse() + "bpm");
    }

    /**
     * Same as row 4, with the same 94 threshold, for the second row.
     */
    private void setRelativeLayoutItem2(OximeterDataBean record) {
        if (record.getBloodOxygen() < 94) {
            mTxtRecordOximeterItem2.setTextColor(0xFFF15858);
        } else {
            mTxtRecordOximeterItem2.setTextColor(Constants.COLOR_WHITE);
        }
        mRLayoutRecordItem2.setVisibility(View.VISIBLE);
        mTxtRecordTimeItem2.setText(record.getRecordTime());
        mTxtRecordOximeterItem2.setText(record.getBloodOxygen() + "%");
        mTxtRecordPulseItem2.setText(record.getPulse() + "bpm");
    }

    /**
     * Same as row 4 for the top row, which only a five-record list uses.
     */
    private void setRelativeLayoutItem1(OximeterDataBean record) {
        if (record.getBloodOxygen() < 94) {
            mTxtRecordOximeterItem1.setTextColor(0xFFF15858);
        } else {
            mTxtRecordOximeterItem1.setTextColor(Constants.COLOR_WHITE);
        }
        mRLayoutRecordItem1.setVisibility(View.VISIBLE);
        mTxtRecordTimeItem1.setText(record.getRecordTime());
        mTxtRecordOximeterItem1.setText(record.getBloodOxygen() + "%");
        mTxtRecordPulseItem1.setText(record.getPulse() + "bpm");
    }

    /**
     * Asks every top-panel and row view to redraw, including rows that are currently hidden.
     */
    private void invalidateUI() {
        mTxtMeasureTime.invalidate();
        mTxtSpoPercent.invalidate();
        mTxtPulse.invalidate();

        mRLayoutRecordItem1.invalidate();
        mTxtRecordTimeItem1.invalidate();
        mTxtRecordOximeterItem1.invalidate();
        mTxtRecordPulseItem1.invalidate();

        mRLayoutRecordItem2.invalidate();
        mTxtRecordTimeItem2.invalidate();
        mTxtRecordOximeterItem2.invalidate();
        mTxtRecordPulseItem2.invalidate();

        mRLayoutRecordItem3.invalidate();
        mTxtRecordTimeItem3.invalidate();
        mTxtRecordOximeterItem3.invalidate();
        mTxtRecordPulseItem3.invalidate();

        mRLayoutRecordItem4.invalidate();
        mTxtRecordTimeItem4.invalidate();
        mTxtRecordOximeterItem4.invalidate();
        mTxtRecordPulseItem4.invalidate();
    }

    /**
     * 解析从设备获取到的数据
     */
    private OximeterDataBean parseSpo2ByteData(byte[] data) {
        // Bytes 0 to 5 are appended as signed decimals with no zero padding, so a month byte of 5
        // adds "5" and not "05". The dashed text is then passed to DateUtil.format to go to
        // yyyyMMddHHmmss.
        StringBuilder timeBuilder = new StringBuilder();
        timeBuilder.append("20");
        timeBuilder.append(data[0]);
        timeBuilder.append("-");
        timeBuilder.append(data[1]);
        timeBuilder.append("-");
        timeBuilder.append(data[2]);
        timeBuilder.append(" ");
        timeBuilder.append(data[3]);
        timeBuilder.append(":");
        timeBuilder.append(data[4]);
        timeBuilder.append(":");
        timeBuilder.append(data[5]);

        // Pulse is masked with 0xFF, so a byte of -56 becomes 200; SpO2 is passed on as the signed
        // byte.
        byte spo = data[6];
        int hr = data[7] & 0xFF;

        //转换成与服务器通信的格式
        String formatedTime = DateUtil.format(timeBuilder.toString(), "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss");
        LogX.d(TAG, "parseSpo2ByteData recordTime = " + formatedTime + "timeBuilder.toString = " + timeBuilder.toString());
        OximeterDataBean temp = new OximeterDataBean(formatedTime, spo, hr);
        return temp;
    }

    /**
     * The network callbacks only flip hasNetwork; write reads it on the next status code to choose
     * between the upload path and the display-only path.
     */
    @Override
    public void wifiNetworkConnected() {
        hasNetwork = true;
    }

    @Override
    public void mobileNetworkConnected() {
        hasNetwork = true;
    }

    @Override
    public void noNetwork() {
        hasNetwork = false;
    }

    /**
     * 上传从血氧仪读取的数据到服务器
     */
    private void uploadData2Server() {
        // getRecordBeansFrom returns null for an empty list or an empty userId, and the result is
        // set on the list as returned.
        List<RecordBean> uploadBeans = getRecordBeansFrom(mDataListFromOximeter);
        RecordBeanList beanList = new RecordBeanList();
        beanList.setData(uploadBeans);
        String requestBodyJson = new Gson().toJson(beanList);

        ReportStatusTask reportStatusTask = new ReportStatusTask();
        reportStatusTask.setId(ReportStatusTaskID);
        reportStatusTask.setHeadersTypeAndParamBody(2, requestBodyJson);
        reportStatusTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if(ReportStatusTaskID == task.getId()){
                    if(result.isSuccess()){
                        String resultStr = (String) result.getData();
                        parseReportStatusResp(resultStr);
                    }else{
                        LogX.d(TAG, "----result.getErrorCode()=" + result.getErrorCode()
                                + ",----result.getErrorMessage()=" + result.getErrorMessage());
                        // Transport failures post 21 to mHandler, which shows the network toast.
                        sendMsg(result.getErrorMessage(), 21);
                    }
                }
            }
        });
        reportStatusTask.execute();
    }

    /**
     * Code "0" posts the result as 11, which makes handleMessage reload the five-record history.
     * Any other code posts desc as 21, and a null parse posts 21 with no text.
     */
    private void parseReportStatusResp(String resultStr) {
        CommonResultBean commonResult = new Gson().fromJson(resultStr, CommonResultBean.class);
        if(commonResult != null){
            if("0".equals(commonResult.getCode())){
                sendMsg(commonResult, 11);
            }else{
                sendMsg(commonResult.getDesc(), 21);
            }
        }else{
            sendMsg(null, 21);
        }
    }

    /**
     * Posts to mHandler, so upload results reach handleMessage on the main thread.
     */
    protected void sendMsg(Object obj, int what){
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    /**
     * Handles device-data codes 4 and 5, failure codes -1, -2 and 21, and 0 and 11 to reload history.
     * Returning false lets the Handler's own handleMessage run as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            case MSG_WHEN_NO_NETWORK:
                // The last list element is taken as the newest reading and shown in the top panel
                // with the compact time format, then the whole list is uploaded.
                if (mDataListFromOximeter != null && mDataListFromOximeter.size() > 0) {
                    LogX.d(TAG, "handleMessage 4 mDataListFromOximeter size = " + mDataListFromOximeter.size());
                    setRecentRecord(mDataListFromOximeter.get(mDataListFromOximeter.size() - 1), false);
                    /**
                     * 上传数据到服务器
                     */
                    uploadData2Server();
                } else {
                    LogX.e(TAG, "handleMessage 4 mDataListFromOximeter is null");
                }
                break;

            case MSG_WHEN_WITH_NETWORK:
                LogX.d(TAG, "handleMessage 5");
                if (mDataListFromOximeter != null && mDataListFromOximeter.size() > 0) {
                    setRecentRecord(mDataListFromOximeter.get(mDataListFromOximeter.size() - 1), false);
                } else {
                    LogX.e(TAG, "handleMessage 5 mDataListFromOximeter is null");
                }
                break;

            //上传数据失败
            case 21:
            case -1:
            case -2:
                Toast.makeText(OximeterMainActivity.this, "网络异常，稍后再试", Toast.LENGTH_SHORT).show();
                LogX.e(TAG, "上传数据失败");
                break;

            // 11 comes from a successful upload; reloading history brings the new readings into
            // the rows.
            case 11:
            case 0:
                LogX.e(TAG, "QueryStatusHistoryHandler 11111");
                queryStatusHistory(5);
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * 将解析血氧数据生成的数据集转换为数据库相关的集合
     *
     * @param data 待转换的数据集
     * @return 转换后的数据库数据集合
     */
    private List<RecordBean> getRecordBeansFrom(List<OximeterDataBean> data) {
        // Both null returns skip record building entirely; only a non-empty list with a logged-in
        // user id produces records.
        if(data == null || data.size() == 0){
            return null;
        }

        List<RecordBean> dataBeans = new ArrayList<>();
        String userId = ApplicationUtils.getInstance().getUserBean().userId;

        if(TextUtils.isEmpty(userId)){//无登录则不上传数据
            return null;
        }

        for (int i = 0; i < data.size(); i++) {
            OximeterDataBean dataBean = data.get(i);
            RecordBean bean = new RecordBean();
            //ID=同步返回的时间+mcID+userId
            bean.setId(dataBean.getRecordTime() + mMacId + userId);
            bean.setUserId(userId);
            bean.setMcId(mMacId);
            // The record time goes back to the dashed pattern, the same one setRecentRecord
            // expects for server records.
            bean.setReportTimeStr(DateUtil.format(dataBean.getRecordTime(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));
            bean.setData1(dataBean.getBloodOxygen() + "");
            bean.setData2(dataBean.getPulse() + "");// 脉率
            dataBeans.add(bean);
        }

        return dataBeans;
    }

    private List<OximeterDataBean> getOximeterDataBeansFrom(List<HistoryData> dataList) {
        if(dataList == null || dataList.size() == 0){
            return null;
        }

        List<OximeterDataBean> dataBeans = new ArrayList<>();
        for(int i = 0; i < dataList.size(); i++){
            HistoryData data = dataList.get(i);
            // The (int) casts drop any fractional part. data1 becomes SpO2 and data2 pulse, the
            // same order getRecordBeansFrom uses when uploading.
            dataBeans.add(new OximeterDataBean(data.getReportTimeStr(), (int)data.getData1(), (int)data.getData2()));
        }

        return dataBeans;
    }

    /**
     * Reloads the five-record history and shows the loading layout when the update action arrives;
     * other actions are ignored.
     */
    private class NeedUpdateRecordsReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null){
                String action = intent.getAction();
                if(action.equals("com.mivaro.bluetooth.contecoximeter.activity.OximeterMainActivity.updaterecords.action")){
                    LogX.e(TAG, "QueryStatusHistoryHandler 2222");
                    queryStatusHistory(5);
                    mLoadingLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }


}
