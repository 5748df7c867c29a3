/*
 * Shows live readings from a Bluetooth thermometer, saves them to a server and lists the saved
 * history for the selected baby. onCreate copies intent extras and the logged-in user into
 * ActionConstants statics, builds the views, registers mGattUpdateReceiver, starts the BLE SDK and
 * queries history. The receiver updates mTemp and the header. The save button and a 15-minute
 * timer call saveDataToServer, which queues a pending {time, temperature} pair. The Data*Handler
 * controllers report back through mHandler by message code, and mHandler then updates the adapter,
 * the footer and the no-data text. onResume restarts the auto-save timer and onStop cancels it.
 */
package com.mivaro.kuda.thermometer.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.mivaro.bluetooth.omiyafatscale.sdk.BleConnectService;
import com.mivaro.bluetooth.omiyafatscale.sdk.BleSDK;
import com.mivaro.cloud.push.pushservice.PushManager;
import com.mivaro.kuda.thermometer.adapter.TempretureListAdapter;
import com.mivaro.kuda.thermometer.bean.HisStatus;
import com.mivaro.kuda.thermometer.bean.HisStatusResDel;
import com.mivaro.kuda.thermometer.bean.HisStatusResQuery;
import com.mivaro.kuda.thermometer.bean.HisStatusResSave;
import com.mivaro.kuda.thermometer.constants.ActionConstants;
import com.mivaro.kuda.thermometer.constants.PersistentData;
import com.mivaro.kuda.thermometer.controller.DataCreateHandler;
import com.mivaro.kuda.thermometer.controller.DataDeleteHandler;
import com.mivaro.kuda.thermometer.controller.DataQueryHandler;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.ui.fragment.TitleFragment;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.DialogUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NotificationUtils;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.view.RingView;
import com.mivaro.smarthome.view.more.widget.pop.AirDataUtils;

import java.util.Date;
import java.util.LinkedList;

public class WeCareTemperatureMainActivity extends SmartHomeBaseActivity {

    /**
     * Request codes that tell results apart in onActivityResult: 1 comes back from the family
     * picker and 2 from the system prompt to enable Bluetooth.
     */
    private static int CODE_REQUEST_FAMILY = 1;
    private static int CODE_REQUEST_BLUETOOTH = 2;

    /**
     * Reference to this activity, used as the Context inside anonymous listeners and the handlers.
     */
    private WeCareTemperatureMainActivity mContext;

    // title ui
    private ImageView mBabyIcon;
    /**
     * Zero-based index of the selected baby. onActivityResult maps 0 to 3 onto icons and a label
     * numbered index + 1. The index is also part of the query key USER_ID + "-" + index and is
     * passed to createData.
     */
    private int mBabyIndex = 0;
    private TextView mBabyName;
    private TextView mBabyTemp;
    /**
     * Latest reading from the receiver. It stays 0 until the first measurement and becomes -1 when
     * the broadcast lacks the extra. saveDataToServer sends only when the value is above 0.
     */
    private float mTemp = 0.0f;
    /**
     * Disabled until the first measurement broadcast enables it.
     */
    private Button mBtnSaveTemp;

    /**
     * Loading dialog shown before each request. It is dismissed at the start of every message
     * mHandler dispatches.
     */
    private Dialog mDialog;

    // listview ui
    private SwipeMenuListView mTempretureListView;
    private View mHeadView;
    private View mFootView;
    /**
     * Both values are sent as strings with each query. The size of 30 also drives the footer: the
     * "more" footer is attached once the list holds 30 or more rows.
     */
    private int mCurrentPage = 0;
    private int mPageSize = 30;
    /**
     * Timestamp of the most recent save request. Case 2304 falls back to it when no pending pair
     * is queued.
     */
    private String mCreateTime = "";
    /**
     * FIFO holding one {time, temperature} pair per save request. Each reply polls the head, so
     * replies are paired with requests in the order the requests were sent. Case -1 empties it.
     */
    private final LinkedList<String[]> mPendingSaves = new LinkedList<String[]>();
    private TempretureListAdapter mTempAdapter;

    // 删除用
    private int mDelPosition;

    private TextView mNoDataTxt;

    // 开关蓝牙用的
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Initialised in initBlooth, or again in the receiver when the adapter turns on, and unbound
     * in onDestroy.
     */
    private BleSDK bleSDK = new BleSDK();

    /**
     * Banner asking the user to enable Bluetooth. It is hidden or shown from the enable-request
     * result and from adapter state broadcasts.
     */
    private RelativeLayout mBloothNotConnectLay;

    // 查询相关，相差一天
    private long mTomoDateLong;

    private String mTomorrowDate;

    private Runnable mRunnable;

    /**
     * 15 × 60 × 1000 = 900,000 ms, so an automatic save runs every 15 minutes.
     */
    private long mIntervalTime = 15 * 60 * 1000;

    /**
     * Temperature of the last notification raised. A value of 0 means none has been raised yet,
     * and setNotification then uses the warning threshold as its base.
     */
    private float showTemp = 0.0f;

    /**
     * Kept separate from mHandler, so removeCallbacks on the timer never touches pending reply
     * messages.
     */
    private Handler mTimerHandler = new Handler();

    //温度环
    RingView mRingView;

    /**
     * Receives replies from DataCreateHandler, DataQueryHandler and DataDeleteHandler.
     * dispatchMessage is overridden, so the dialog is dismissed for every message, including codes
     * the switch ignores, before the code is examined.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {

            // The isFinishing check keeps the dialog from being dismissed on a window that is
            // going away.
            if (!isFinishing() && mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }

            switch (msg.what) {

                // listview
                case 2304:
                    // Takes the oldest pending pair. If the queue is empty, the row uses
                    // mCreateTime and the current mTemp instead, which may be a newer reading than
                    // the one that was sent.
                    final String[] saved = mPendingSaves.poll();
                    final HisStatus status = new HisStatus();
                    status.setDeviceDttm(saved != null ? saved[0] : mCreateTime);
                    status.setData1(saved != null ? saved[1] : String.valueOf(mTemp));
                    // The adapter is null until a query has succeeded. In that case the saved row
                    // is not shown, but the timer is still restarted below.
                    if (mTempAdapter != null) {
                        mTempAdapter.addObj(status);
                        isShowNoData();
                        // The footer is added when the count reaches the page size, for example
                        // when 29 rows plus this save make 30. The footer-count check keeps it
                        // from being added twice.
                        if (mTempretureListView.getFooterViewsCount() == 0
                                && mTempAdapter.getCount() >= mPageSize) {
                            mTempretureListView.addFooterView(mFootView);
                        }
                    }

                    // Restarts the 15-minute countdown after each save, so a manual save pushes
                    // the next automatic save 15 minutes out. It also replaces the copy the timer
                    // runnable reposted, leaving one pending run.
                    stopTimer();
                    initTimer();
                    startTimer(mIntervalTime);

                    break;

                // Drops every queued pair without touching the list.
                case -1:
                    mPendingSaves.clear();
                    break;

                case 2305:
                    // The failed request's pair is still removed, so later replies stay lined up
                    // with their requests. The toast shows the server's description, or the
                    // default text when the reply or its description is empty.
                    mPendingSaves.poll();
                    final HisStatusResSave hisStatusResSave = (HisStatusResSave) msg.obj;
                    String errSaveTips = "保存失败";
                    if (hisStatusResSave != null) {
                        errSaveTips = hisStatusResSave.getDesc();
                        if (TextUtils.isEmpty(errSaveTips)) {
                            errSaveTips = "保存失败";
                        }
                    }
                    isShowNoData();

                    ToastUtil.showToast(mContext, errSaveTips,
                            Toast.LENGTH_SHORT);

                    break;

                case 2306:
                    // A reply whose result or list is null changes nothing beyond the dialog
                    // dismissal, and no toast is shown.
                    final HisStatusResQuery hisStatusResQuery = (HisStatusResQuery) msg.obj;
                    if (hisStatusResQuery != null
                            && hisStatusResQuery.getHisStatus() != null) {
                        // 成功
                        mTempAdapter = new TempretureListAdapter(mContext,
                                hisStatusResQuery.getHisStatus());
                        mTempretureListView.setAdapter(mTempAdapter);
                        isShowNoData();

                        // The header count stays at 1 after the first success, so repeated queries
                        // never attach a second header.
                        if (mTempretureListView.getHeaderViewsCount() == 0) {
                            mTempretureListView.addHeaderView(mHeadView);
                        }
                        // A full page, 30 or more rows, means there may be more history, so the
                        // footer linking to the history screen is shown.
                        if (hisStatusResQuery.getHisStatus().size() >= mPageSize) {
                            mTempretureListView.addFooterView(mFootView);
                        }
                    }

                    break;

                case 2307:
                    // Same fallback pattern as the save failure: the server description if
                    // present, otherwise a fixed message.
                    final HisStatusResQuery errHisStatusResQuery = (HisStatusResQuery) msg.obj;
                    String errQueryTips = "查询失败";
                    if (errHisStatusResQuery != null) {
                        errQueryTips = errHisStatusResQuery.getDesc();
                        if (TextUtils.isEmpty(errQueryTips)) {
                            errQueryTips = "查询失败";
                        }
                    }
                    isShowNoData();

                    ToastUtil.showToast(mContext, errQueryTips,
                            Toast.LENGTH_SHORT);

                    break;

                case 2336:
                    ToastUtil.showToast(mContext,
                            "删除成功",
                            Toast.LENGTH_SHORT);
                    // Removes the row recorded by delData. If the count falls below the page size,
                    // for example from 30 to 29, the footer is detached.
                    if (mTempAdapter != null) {
                        mTempAdapter.removeObj(mDelPosition);
                        isShowNoData();
                        if (mTempretureListView.getFooterViewsCount() == 1
                                && mTempAdapter.getCount() < mPageSize) {
                            mTempretureListView.removeFooterView(mFootView);
                        }
                    }
                    break;

                case 2337:
                    final HisStatusResDel errHisStatusResDel = (HisStatusResDel) msg.obj;
                    String errDelTips = "删除失败";
                    if (errHisStatusResDel != null) {
                        errDelTips = errHisStatusResDel.getDesc();
                        if (TextUtils.isEmpty(errDelTips)) {
                            errDelTips = "删除失败";
                        }
                    }
                    ToastUtil.showToast(mContext, errDelTips,
                            Toast.LENGTH_SHORT);
                    isShowNoData();

                    break;
            }
        }
    };

    /**
     * The order matters here. Extras are copied into the ActionConstants statics before initView
     * reads TITLE, MAC_ID and MODEL_ID. Without a user the method returns before the receiver is
     * registered, which onDestroy tolerates. queryData runs last because it needs the dialog and
     * the list view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        setContentView(R.layout.activity_wecare_temperature_main);

        // 获取参数
        final Intent intent = getIntent();
        if (intent != null) {
            ActionConstants.TITLE = intent
                    .getStringExtra("mc_name");
            ActionConstants.MODEL_ID = intent
                    .getStringExtra("device_category");
            ActionConstants.MAC_ID = intent
                    .getStringExtra("mac_id");
        }

        if (ApplicationUtils.getInstance().getUserBean() == null) {
            finish();
            return;
        }
        // The user id becomes the prefix of every history query key built in queryData.
        ActionConstants.USER_ID = ApplicationUtils.getInstance().getUserBean().userId;
        ActionConstants.DEVICE_ID = PushManager.getDeviceID(ApplicationUtils.getInstance().getContext());

        // 初始化一个同意的dialog用
        mDialog = DialogUtils.getLoadingDialog(this, false);

        initView();
        initListView();

        initBlooth();

        queryData();
    }

    // 初始化界面
    void initView() {

        final TitleFragment titleFragment = (TitleFragment) getSupportFragmentManager()
                .findFragmentById(R.id.title);
        titleFragment.setTitle(ActionConstants.TITLE);
        titleFragment.setDatas(ActionConstants.MAC_ID, ActionConstants.MAC_ID,
                ActionConstants.TITLE, ActionConstants.MODEL_ID);
        titleFragment.setMoreVisibility();
        titleFragment.setTitleBackgroud(R.color.temp_bg_color);
        titleFragment.setMoreDatas(AirDataUtils.getMoreDataGroup(this));
        titleFragment.setOnMoreListener(new TitleFragment.OnMoreListener() {
            @Override
            public void onMore() {
                titleFragment.doMore();
            }
        });
        titleFragment.setOnModifyNameListener(new TitleFragment.OnModifyNameListener() {
            @Override
            public void onModifyName(String newName) {
                ActionConstants.TITLE = newName;
                titleFragment.setTitle(newName);
            }
        });
        mTempretureListView = (SwipeMenuListView) findViewById(R.id.temp_list);
        mNoDataTxt = (TextView) findViewById(R.id.no_date);

        // One-time hint: the preference defaults to true, so the toast shows on the first visit
        // and the flag is then stored as false.
        if (PersistentData.getPersistentData().getBooleanValueByKey(
                "first_enter_temp_main_page", true)) {

            String tip = getResources().getString(R.string.auto_save);

            ToastUtil.showToast(mContext, tip, Toast.LENGTH_SHORT);
            PersistentData.getPersistentData().setBooleanValueByKey(
                    "first_enter_temp_main_page", false);
        }
    }

    /**
     * Inflates the list header and footer with no parent. The header holds the baby selector,
     * ring, temperature text and save button, and the footer holds the button to the history
     * screen. Neither is attached here: case 2306 attaches the header on the first successful
     * query, and the footer is attached by page-size checks.
     */
    public void initListView() {

        // 没连接上蓝牙设备的布局
        mBloothNotConnectLay = (RelativeLayout) findViewById(R.id.blue_not_connect_lay);
        final ImageView btnHideNotConnectLayout = (ImageView) findViewById(R.id.btn_close_not_connect);

        // listView head and foot
        mHeadView = LayoutInflater.from(mContext).inflate
                (R.layout.wecare_temperature_main_head, null);
        LinearLayout bgBabyIcon = (LinearLayout) mHeadView.findViewById(R.id.bg_baby_icon);
        mBabyName = (TextView) mHeadView.findViewById(R.id.wecare_baby_name);
        mBabyIcon = (ImageView) mHeadView.findViewById(R.id.wecare_pic);
        LinearLayout iconAlermLayout = (LinearLayout) mHeadView.findViewById(R.id.icon_alerm_layout);
        mRingView=(RingView)mHeadView.findViewById(R.id.ring_view);
        mBabyTemp = (TextView) mHeadView.findViewById(R.id.baby_temp);
        mBtnSaveTemp = (Button) mHeadView.findViewById(R.id.btn_save_temp);
        mBtnSaveTemp.setEnabled(false);

        mFootView = LayoutInflater.from(mContext).inflate
                (R.layout.wecare_temperature_main_foot, null);
        final Button mTempMoreBtn = (Button) mFootView.findViewById(R.id.temp_more);

        // add listener
        bgBabyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker receives the current index, and its choice returns through
                // onActivityResult with CODE_REQUEST_FAMILY.
                Intent intent = new Intent(mContext, WeCareTemperatureFamilyActivity.class);
                intent.putExtra("babyIndex", mBabyIndex);
                startActivityForResult(intent, CODE_REQUEST_FAMILY);
            }
        });

        // Tapping the banner asks the system to enable Bluetooth. The outcome toggles the banner
        // in onActivityResult.
        mBloothNotConnectLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(intent, CODE_REQUEST_BLUETOOTH);
            }
        });

        mBtnSaveTemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDataToServer();
            }
        });

        btnHideNotConnectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBloothNotConnectLay.setVisibility(View.GONE);
            }
        });
        iconAlermLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WeCareTemperatureAlarmSetActivity.class);
                startActivity(intent);
            }
        });
        mTempMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WeCareTemperatureHistoryActivity.class);
                intent.putExtra("babyIndex", mBabyIndex);
                intent.putExtra("deviceDttm", mTomoDateLong);
                startActivity(intent);
            }
        });
        mTempretureListView
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

                    @Override
                    public void onMenuItemClick(int position, SwipeMenu menu,
                                                int index) {

                        // A delete is sent only when the adapter reports history rows. Otherwise a
                        // toast says there is no data.
                        if (mTempAdapter != null) {
                            if (mTempAdapter.getHisStatusListCount() > 0) {
                                delData(position);
                            } else {
                                ToastUtil.showToast(mContext, "已无数据",
                                        Toast.LENGTH_SHORT);
                            }
                        }

                    }
                });

        setListSwipeMenu();
    }

    /**
     * Every row gets one swipe action, a red 120-wide delete button. The index passed to the click
     * callback can therefore only refer to it, and that callback ignores the index.
     */
    void setListSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                SwipeMenuItem openItem = new SwipeMenuItem(mContext);
                openItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                        0x25)));
                openItem.setWidth(120);
                openItem.setTitle("删除");
                openItem.setTitleSize(15);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
            }
        };
        mTempretureListView.setMenuCreator(creator);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Example: a returned index of 1 gives the label number 2, icon_baby2 and the query key
        // "<userId>-1". The list is then re-queried so it shows the chosen baby's history.
        if (requestCode == CODE_REQUEST_FAMILY) {
            if (resultCode == RESULT_OK && data != null) {
                mBabyIndex = data.getIntExtra("index", mBabyIndex);
                mBabyName.setText("宝贝" + (mBabyIndex + 1));
                int babyId = 0;
                if (mBabyIndex == 0) {
                    babyId = R.drawable.icon_baby1;
                } else if (mBabyIndex == 1) {
                    babyId = R.drawable.icon_baby2;
                } else if (mBabyIndex == 2) {
                    babyId = R.drawable.icon_baby3;
                } else if (mBabyIndex == 3) {
                    babyId = R.drawable.icon_baby4;
                }

                mBabyIcon.setImageResource(babyId);

                queryData();
            }
        } else if (requestCode == CODE_REQUEST_BLUETOOTH) {

            // Only RESULT_OK and RESULT_CANCELED change the banner. Any other result code leaves
            // it as it is.
            if (resultCode == RESULT_OK) {
                mBloothNotConnectLay.setVisibility(View.GONE);
            } else if (resultCode == RESULT_CANCELED) {
                mBloothNotConnectLay.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The receiver is registered before Bluetooth is checked, so the state broadcast that follows
     * the user enabling Bluetooth initialises the SDK in onReceive. On API 33 and above,
     * RECEIVER_NOT_EXPORTED blocks broadcasts from other apps while system broadcasts such as
     * ACTION_STATE_CHANGED still arrive.
     */
    void initBlooth() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        }
        // getDefaultAdapter returns null on hardware without Bluetooth. The SDK is then never
        // initialised and the receiver's null checks skip the state handling.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "Bluetooth is not supported on this hardware platform",
                    Toast.LENGTH_SHORT).show();
        } else {
            //如果蓝牙没开
            if (!mBluetoothAdapter.isEnabled()) {

                Intent enableBtIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, CODE_REQUEST_BLUETOOTH);
            } else {
                bleSDK.setmBluetoothDeviceName("WeCare");
                bleSDK.initSDK(this, "", BleConnectService.PROTOCAL.KUDA);
            }
        }
    }

    /**
     * Stop, init, then start leaves exactly one runnable pending. Each resume restarts the full
     * 15-minute countdown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        stopTimer();
        initTimer();
        startTimer(mIntervalTime);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels automatic saves while the screen is not visible. onResume schedules them again.
        stopTimer();
    }

    @Override
    public void onDestroy() {
        // 未登录时onCreate提前结束，接收器未注册
        try {
            unregisterReceiver(mGattUpdateReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Releases the SDK service bound during initialisation.
        bleSDK.unbindService(this);
        super.onDestroy();
    }

    // 保存体温到服务器
    void saveDataToServer() {
        try {

            if (mTemp > 0) {
                DataCreateHandler dataCreateHandler = new DataCreateHandler(
                        this, mHandler);
                if (!isFinishing() && mDialog != null) {
                    mDialog.show();
                }
                mCreateTime = DateUtil.formatDate2(System.currentTimeMillis());
                dataCreateHandler.createData(mTemp, mBabyIndex, mCreateTime);
                mPendingSaves.add(new String[]{mCreateTime, String.valueOf(mTemp)});
            } else {
                ToastUtil.showToast(mContext,
                        "查询失败",
                        Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 查询
    void queryData() {

        if (!isFinishing() && mDialog != null) {
            mDialog.show();
        }

        DataQueryHandler dataQueryHandler = new DataQueryHandler(this, mHandler);
        try {
            reSetListView();
            // 时间需要+24
            mTomoDateLong = System.currentTimeMillis()
                    + 86400000L;
            mTomorrowDate = DateUtil.toYearMonthDay(new Date(mTomoDateLong));
            dataQueryHandler.queryData(ActionConstants.USER_ID + "-" +
                    mBabyIndex, mTomorrowDate, String.valueOf(mCurrentPage), String.valueOf(mPageSize), "1");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 删除
    void delData(int position) {

        if (!isFinishing() && mDialog != null) {
            mDialog.show();
        }

        if (mTempAdapter != null && mTempAdapter.getCount() > 0) {
            mDelPosition = position;
            HisStatus hisStatus = mTempAdapter.getItem(position);
            if (hisStatus != null) {
                try {
                    DataDeleteHandler dataDeleteHandler = new DataDeleteHandler(
                            this, mHandler);
                    dataDeleteHandler.DelData(hisStatus.getStatusIndex());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 广播相关
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();

            if ("cn.drarebex.ble.sdk.ACTION_Display_DATA".equals(action)) {
                final String tempAction = intent.getStringExtra("cn.drarebex.ble.sdk.Display_DATA");

                if ("disconnect".equals(tempAction)) {
                } else if ("connect".equals(tempAction)) {
                } else if ("services_discovered".equals(tempAction)) {
                }

            } else if ("cn.kuda.ble.sdk.ACTION_Measure_DATA".equals(action)) {

                // The extra defaults to -1 when absent. That value keeps saveDataToServer from
                // sending.
                mTemp = intent.getFloatExtra("cn.kuda.ble.sdk.Measure_DATA", -1);
                mRingView.setTemp(mTemp);
                // The text is the reading followed by the symbol string. The span doubles every
                // character except the last, so with a one-character symbol, "37.5" is enlarged
                // and the symbol keeps normal size.
                SpannableString spanString=new SpannableString(mTemp+WeCareTemperatureMainActivity.this.getResources().getString(R.string.temp_symbol));
                spanString.setSpan(new RelativeSizeSpan(2f),0,spanString.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                String warnTempStr = PersistentData.getPersistentData().getWarnTemp();
                // Readings at or above the stored warning temperature get the warning colour
                // resource, and lower ones get the theme colour.
                int colorTemp = mTemp >= CommonUtils.parseFloatByString(warnTempStr) ? getResources().getColor(R.color.color_f45555) : getResources().getColor(R.color.temp_bg_color);
                mBabyTemp.setTextColor(colorTemp);
                mBabyTemp.setText(spanString);
                // The first reading enables manual saving. setNotification then decides whether to
                // alert.
                mBtnSaveTemp.setEnabled(true);
                setNotification();

            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {

                // Reads the adapter's current state rather than the intent extra. ON initialises
                // the SDK and hides the banner, and OFF shows the banner.
                if (mBluetoothAdapter != null && BluetoothAdapter.STATE_ON == mBluetoothAdapter.getState()) {

                    bleSDK.initSDK(mContext, "", BleConnectService.PROTOCAL.KUDA);
                    bleSDK.setmBluetoothDeviceName("WeCare");
                    mBloothNotConnectLay.setVisibility(View.GONE);
                }
                if (mBluetoothAdapter != null && BluetoothAdapter.STATE_OFF == mBluetoothAdapter.getState()) {
                    mBloothNotConnectLay.setVisibility(View.VISIBLE);
                }

            }
        }
    };

    /**
     * Subscribes to eight actions, the SDK's string actions plus the system Bluetooth state
     * change. onReceive handles three of them.
     */
    private IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("cn.drarebex.ble.sdk.ACTION_Display_DATA");
        intentFilter.addAction("cn.kuda.ble.sdk.ACTION_Measure_DATA");
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction("cn.drarebex.ble.sdk.ACTION_DATA_NOTIFY");
        intentFilter.addAction("cn.drarebex.ble.sdk.ACTION_DATA_READ");
        intentFilter.addAction("cn.drarebex.ble.sdk.ACTION_DATA_WRITE");
        intentFilter.addAction("cn.drarebex.ble.sdk.ACTION_GATT_CONNECTED");
        intentFilter.addAction("cn.drarebex.ble.sdk.ACTION_GATT_DISCONNECTED");
        return intentFilter;
    }

    /**
     * Empties the old adapter and detaches the footer before a new query, so case 2306 can re-add
     * the footer based on the new result's size.
     */
    void reSetListView() {
        if (mTempAdapter != null) {
            mTempAdapter.clear();
            mTempretureListView.removeFooterView(mFootView);
        }
    }

    /**
     * Creates the runnable only if none exists. Each run saves and then reposts itself after
     * mIntervalTime, so it repeats until stopTimer removes it.
     */
    void initTimer() {
        if (mRunnable == null) {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    LogX.e("initTimer", "begin auto save");
                    saveDataToServer();
                    mTimerHandler.postDelayed(this, mIntervalTime);
                }
            };

        }
    }

    /**
     * Schedules the first run after the given delay. It does nothing unless initTimer has created
     * the runnable.
     */
    void startTimer(long mTimeval) {

        if (mHandler != null && mRunnable != null) {
            mTimerHandler.postDelayed(mRunnable, mTimeval);
        }
    }

    /**
     * Removes any pending run and nulls the runnable, so initTimer must be called again before
     * startTimer, as onResume and case 2304 do.
     */
    void stopTimer() {
        if (mHandler != null && mRunnable != null) {
            mTimerHandler.removeCallbacks(mRunnable);
            mRunnable = null;
        }
    }

    // 测量但是不主动保存
    void setNotification() {
        float warnTem=CommonUtils.parseFloatByString(PersistentData.getPersistentData().getWarnTemp());
        if (mTemp >= warnTem) {
            //showTemp>0时以上次提醒温度为基准，否则以报警温度为基准，再加0.5度
            float ntemp = showTemp > 0 ? showTemp + (float) 0.5 : warnTem + (float) 0.5;
            if (mTemp >= ntemp) {

                showTemp = mTemp;
                NotificationUtils.notificationMethod(mContext, mTemp);
            }
        }
        else
        {
            LogX.d("AalrmReceiver", "receiver temp is samller alarm temp");
        }
    }

    // 控制无数据提示的显隐
    void isShowNoData() {
        if (mTempAdapter != null && mTempAdapter.getCount() > 0) {
            mNoDataTxt.setVisibility(View.GONE);
        } else {
            mNoDataTxt.setVisibility(View.VISIBLE);
        }
    }

}
