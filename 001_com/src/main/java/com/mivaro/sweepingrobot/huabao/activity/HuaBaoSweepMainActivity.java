/*
 * Drives the control screen for one sweeping robot: it shows the robot's pushed state, sends
 * commands through CmdManager, and draws the live cleaning path. State arrives as JSON in the
 * launching intent and in host broadcasts. stateChanged parses it into pushType1ContentBean, and
 * updateWorkState then sets the icons, enabled flags and info rows from that bean. Views are bound
 * in onCreate, but intent extras, the title and both receivers wait for the map background's first
 * layout, because the map view needs the measured background size. Path drawing runs on
 * mMapHandler as a poll loop: index and time_seq tell parseResp whether to append points or
 * restart, and with no live round a stored record image is shown instead.
 */
package com.mivaro.sweepingrobot.huabao.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.bluetooth.commonfatscale.httptask.QueryStatusHistoryTask;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.ui.fragment.TitleFragment;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.view.more.widget.pop.AirDataUtils;
import com.mivaro.sweepingrobot.huabao.bean.MapTrailDataBean;
import com.mivaro.sweepingrobot.huabao.bean.PointInfoBean;
import com.mivaro.sweepingrobot.huabao.bean.SweepRecord;
import com.mivaro.sweepingrobot.huabao.bean.SweepRecordRes;
import com.mivaro.sweepingrobot.huabao.controler.CmdKey;
import com.mivaro.sweepingrobot.huabao.controler.CmdManager;
import com.mivaro.sweepingrobot.huabao.util.SweepingRobotUtil;
import com.mivaro.sweepingrobot.huabao.view.MapTrailView;
import com.mivaro.sweepingrobot.huabao.view.dialog.ErrorDialog;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One onClick and one onTouch serve every control, dispatching on view id: clicks for the mode,
 * charge, suction, timing, history and panel buttons, and touches for the four direction arrows.
 */
public class HuaBaoSweepMainActivity extends SmartHomeBaseActivity implements View.OnClickListener, View.OnTouchListener {

    private static final String TAG = HuaBaoSweepMainActivity.class.getSimpleName();

    /**
     * Request code for TimingActivity. It shares the value 100 with MSG_PATH_UPDATE, but the two
     * never meet: one is an activity request code, the other a message what on mMapHandler.
     */
    private static final int OPEN_RESULT = 100;

    /**
     * Message what values used only on mMapHandler; mHandler uses 1 to 4 as direction values
     * instead.
     */
    private static final int MSG_PATH_UPDATE = 100;//地图路径更新消息
    private static final int MSG_DRAW_POINT = 1001;//地图绘制坐标点消息

    /**
     * Read from the "device_id" extra in initData. Pushes and connection broadcasts are acted on
     * only when their id equals this value, and it stays null until the first layout pass runs
     * initData.
     */
    private String mDeviceId;

    /**
     * Read from the "mac_id" extra; every command is sent with it, and getMacId passes it into
     * both network request bodies.
     */
    private String mMacId;

    /**
     * Repeats held direction commands. Handler() binds to the Looper of the constructing thread,
     * which is the main thread because the activity's fields are initialized there.
     */
    private Handler mHandler = new MyHandler(this);

    private Context mContext;

    private TextView mWorkStateView;

    private LinearLayout mSweepOrderRootView;
    private LinearLayout mSweepModelRootView;
    private TextView mSweepModelView;
    private TextView mSweepAllDescView;

    private LinearLayout mSuctionModelRootView;
    private TextView mSuctionModelView;
    private ImageView mSuctionView;

    private LinearLayout mCapacityRootView;
    private TextView mCapacityView;

    private LinearLayout mStartTimeRootView;
    private TextView mStartTimeView;

    private ImageView mSweepAllView;
    private ImageView mSweepPartView;
    private ImageView mSweepWallView;
    private ImageView mControlView;
    private ImageView mChargeView;

    private TextView mSweepPartDescView;
    private TextView mSweepWallDescView;
    private TextView mControlDescView;
    private TextView mChargeDescView;
    private TextView mSuctionDescView;

    private String mDeviceCategory;

    private RelativeLayout mSweepControlRootView;

    private ImageView mTurnUpView;
    private ImageView mTurnDownView;
    private ImageView mTurnLeftView;
    private ImageView mTurnRightView;

    /**
     * Latest device state. Each stateChanged call replaces it wholesale, and every command and
     * display lookup reads from it; it is null until the first stateChanged.
     */
    private PushType1ContentBean pushType1ContentBean;

    /**
     * Offline overlay, inflated once in initView and moved by mConnectReceiver between no parent
     * and the content root.
     */
    private View mSweepOfflineView;

    private String mNickName;

    private View mSweepMapView;
    private MapTrailView mDrawView;    // 画布、地图
    private ImageView mIvMapBackground;

    /**
     * Shows or hides the offline overlay for this device only. A missing "isConnected" extra
     * counts as connected, so only an explicit false adds the overlay.
     */
    private BroadcastReceiver mConnectReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // An intent without "smartDeviceId" is ignored, as is one naming another device.
                String macId = intent.getStringExtra("smartDeviceId");
                boolean isConnected = intent.getBooleanExtra("isConnected", true);
                if (macId != null) {
                    if (macId.equals(mDeviceId)) {
                        if (!isConnected) {
                            RelativeLayout.LayoutParams itemLayoutParmas = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            try {
                                // The overlay is detached first because a View can have only one
                                // parent. Adding it while still attached would throw, so repeated
                                // offline broadcasts re-add it instead of failing.
                                ViewGroup parent = (ViewGroup) mSweepOfflineView.getParent();
                                if (parent != null) {
                                    parent.removeView(mSweepOfflineView);
                                }
                                // addContentView places the overlay at full size above the
                                // existing layout. Any failure here is ignored, leaving the screen
                                // as it was.
                                addContentView(mSweepOfflineView, itemLayoutParmas);
                            } catch (Exception e) {
                            }
                        } else {
                            // On reconnect the overlay is only removed. getParent is null when it
                            // was never shown, so nothing happens in that case.
                            ViewGroup parent = (ViewGroup) mSweepOfflineView.getParent();
                            if (parent != null) {
                                parent.removeView(mSweepOfflineView);
                            }
                        }
                    }
                }
            }
        }

    };

    /**
     * Receives pushed state from the host. "cmd_fail" defaults to false; when it is true,
     * stateChanged shows a failure toast. Errors while applying the state are logged rather than
     * thrown out of the receiver.
     */
    private BroadcastReceiver mReceiverFromHost = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String pushNews = intent.getStringExtra("pushContext");
                Boolean cmdFail = intent.getBooleanExtra("cmd_fail", false);
                try {
                    stateChanged(pushNews, cmdFail);
                } catch (Exception e) {
                    LogX.e(TAG, String.valueOf(e));
                }
            }
        }

    };

    /**
     * Created lazily on the first fault and reused afterwards, so the activity holds at most one
     * dialog instance.
     */
    private ErrorDialog mErrorDialog;

    /**
     * Set only after both receivers are registered in the layout callback. onDestroy unregisters
     * only when it is set, since unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    private boolean mReceiversRegistered = false;// 广播是否已注册

    /**
     * Guards startDrawPoint so that repeated pushes carrying a map sequence don't start parallel
     * poll loops; clearCanvas resets it.
     */
    public boolean isStart = false;// 地图是否开始绘制

    /**
     * Set whenever the canvas is wiped; the next startDrawPoint consumes it and calls startClean
     * once.
     */
    private boolean isClear = false;// 清除画布

    /**
     * Nulled in onDestroy after its messages are removed, so code that posts to it from network
     * callbacks checks for null first.
     */
    private CommonHandler mMapHandler = new CommonHandler(this);// 主线程handler绘制地图

    /**
     * Number of path entries already received for the current round. It is sent to the server so
     * each poll asks only for newer entries, and it resets to 0 on a new round or in clearCanvas.
     */
    private int index = 0;// 更新地图值得位置

    /**
     * Round key of the path being drawn; empty means no round has been adopted yet.
     */
    private String time_seq = "";// 获取地图值得秒值，判断是否是同一条数据

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only the views are bound here. Device ids, the title and the receivers wait for the
        // layout callback set up in initSweepMapView.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.irobot_activity_sweepingrobot_huabao_main);

        initView();
        initSweepImgView();
        initSweepMapView();
    }

    /**
     * Fetches one stored record from roughly the last three months and shows its image in place of
     * the live map. The window runs from now minus three calendar months to now, both formatted as
     * "yyyy-MM-dd HH:mm:ss" in the default time zone.
     */
    private void getDefaultSweepHistory() {
        Date currentDate = new Date(System.currentTimeMillis());
        Calendar c = Calendar.getInstance();
        c.setTime(currentDate);
        // Calendar.add on MONTH clamps the day when the earlier month is shorter; for example, the
        // 31st becomes the last day of a 30-day month.
        c.add(Calendar.MONTH, -3);

        Date beforeDate = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String startTimeStr = sdf.format(beforeDate);
        String endTimeStr = sdf.format(currentDate);

        Map<String, String> dataMap = new HashMap<String, String>();
        // getMacId is null before initData has run, so this request depends on the layout callback
        // having fired.
        dataMap.put("mcId", getMacId());
        dataMap.put("startTimeStr", startTimeStr);
        dataMap.put("endTimeStr", endTimeStr);
        // Page 1 with size 1 asks for a single record; the server decides which record comes
        // first.
        dataMap.put("pageIndex", "1");
        dataMap.put("size", "1");
        String jsonReq = GsonUtils.toJson(dataMap);
        QueryStatusHistoryTask task = new QueryStatusHistoryTask();
        // The listener checks this id again and ignores results from tasks with any other id.
        task.setId(0);
        task.setHeadersTypeAndParamBody(2, jsonReq);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult result) {
                if (suningNetTask != null && suningNetTask.getId() == 0 && result != null) {
                    if (result.isSuccess()) {
                        // The success payload is cast straight to String and parsed. A null or
                        // empty record list leaves every view unchanged.
                        String jsonResult = (String) result.getData();
                        SweepRecordRes sweepRecordRes = GsonUtils.fromJson(jsonResult, SweepRecordRes.class);
                        if (sweepRecordRes != null) {
                            List<SweepRecord> sweepRecordList = sweepRecordRes.getData();
                            if (sweepRecordList != null && sweepRecordList.size() > 0) {
                                SweepRecord sweepRecord = sweepRecordList.get(0);
                                if (sweepRecord != null) {
                                    // Loads the record's getData4 value into mSweepImgView. It
                                    // then hides the live map and calls clearCanvas, which also
                                    // stops the poll loop so the static image stays on screen.
                                    ImageLoaderUtil.getInstance().displayImage(mContext,
                                            R.drawable.irobot_bg_sweep_work_state, sweepRecord.getData4(), mSweepImgView);
                                    mSweepMapView.setVisibility(View.INVISIBLE);
                                    clearCanvas();
                                }
                            }
                        }
                    }
                }
            }
        });
        task.execute();
    }

    private ImageView mSweepImgView;

    /**
     * Static image view that getDefaultSweepHistory fills when there is no live path.
     */
    private void initSweepImgView() {
        mSweepImgView = (ImageView) findViewById(R.id.map_trail_view_default);
    }

    private void initSweepMapView() {
        // Container of the live path; stateChanged shows it when a map sequence exists, and
        // getDefaultSweepHistory hides it.
        mSweepMapView = findViewById(R.id.sweep_map_view);

        mDrawView = (MapTrailView) findViewById(R.id.map_trail_view);

        mIvMapBackground = (ImageView) findViewById(R.id.iv_map_bg);
        mIvMapBackground.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first so its body runs once. Global layout
                        // fires on every layout pass, and without the removal the receivers would
                        // be registered again and the size resent.
                        mIvMapBackground.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        float top = mIvMapBackground.getTop();
                        float left = mIvMapBackground.getLeft();
                        float right = mIvMapBackground.getRight();
                        float bottom = mIvMapBackground.getBottom();

                        // The measured size is handed to mDrawView before any point arrives.
                        // Measured sizes are known only after layout, which is why all of this
                        // setup waits for this callback.
                        float w = mIvMapBackground.getMeasuredWidth();
                        float h = mIvMapBackground.getMeasuredHeight();

                        LogX.d(TAG, "------mIvMapBackground top = " + top + ", left = " + left + ", right = " + right + ", bottom = " + bottom);
                        LogX.d(TAG, "------mIvMapBackground w = " + w + ", h = " + h);
                        mDrawView.setBackgroudSize(w, h);

                        // initData must run before setTitle, because setTitle uses the nickname,
                        // ids and category that initData reads. The receivers are registered last,
                        // so no broadcast is handled before mDeviceId is set.
                        initData();
                        setTitle();
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("com.mivaro.smarthome.host");
                        // From API 33 this flag registers the host receiver as not exported. The
                        // connection receiver below is registered without a flag on every version.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            registerReceiver(mReceiverFromHost, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                        } else {
                            registerReceiver(mReceiverFromHost, intentFilter);
                        }

                        IntentFilter intentFilterConnected = new IntentFilter();
                        intentFilterConnected.addAction("com.mivaro.smarthome.isconnected");
                        registerReceiver(mConnectReceiver, intentFilterConnected);
                        // Lets onDestroy know that both registrations happened.
                        mReceiversRegistered = true;
                    }
                });

        mIvStart = (ImageView) findViewById(R.id.iv_irobot_start);
        mIvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends SN_PAUSE with value "0" on every tap, whatever the current status;
                // stateChanged hides this button when the status is "7".
                CmdManager.getInstance().sendCmd(mContext, pushType1ContentBean, mMacId, CmdKey.SN_PAUSE, "0");
            }
        });
    }

    private ImageView mIvStart;

    /**
     * mContext is set here, not in onCreate, so it stays null until the first layout. A missing
     * intent leaves every id null, and stateChanged then returns early after building its default
     * state.
     */
    private void initData() {
        mContext = this;
        Intent intent = getIntent();
        String msgNew = null;

        if (intent != null) {
            msgNew = intent.getStringExtra("msg");

            mDeviceId = intent.getStringExtra("device_id");

            mMacId = intent.getStringExtra("mac_id");

            mNickName = intent.getStringExtra("mc_name");

            mDeviceCategory = intent.getStringExtra("device_category");

        }

        try {
            // An empty or absent "msg" extra makes stateChanged substitute a default state. That
            // default has status "0" and an empty map sequence, so the screen shows standby and
            // requests the stored image.
            stateChanged(msgNew, false);
        } catch (Exception e) {
            LogX.e(TAG, String.valueOf(e));
        }

    }


    /**
     * Binds views, wires the click and touch listeners and prepares the offline overlay. No state
     * exists yet, so nothing here sets a state-based appearance.
     */
    private void initView() {
        ImageView sweepSwitchView = (ImageView) findViewById(R.id.sweep_switch);
        sweepSwitchView.setOnClickListener(this);
        // The switch button gets the click listener but is hidden.
        sweepSwitchView.setVisibility(View.GONE);

        mWorkStateView = (TextView) findViewById(R.id.work_state_view);

        mSweepOrderRootView = (LinearLayout) findViewById(R.id.sweep_order_root);
        mSweepModelRootView = (LinearLayout) findViewById(R.id.sweep_model_root_view);
        mSweepModelView = (TextView) findViewById(R.id.sweep_model_view);
        mSuctionModelRootView = (LinearLayout) findViewById(R.id.suction_model_root_view);
        mSuctionModelView = (TextView) findViewById(R.id.suction_model_view);

        mCapacityRootView = (LinearLayout) findViewById(R.id.capacity_root_view);
        mCapacityView = (TextView) findViewById(R.id.capacity_view);
        mStartTimeRootView = (LinearLayout) findViewById(R.id.start_time_root_view);
        mStartTimeView = (TextView) findViewById(R.id.start_time_view);

        LinearLayout closeTimeRootView = (LinearLayout) findViewById(R.id.close_time_root_view);
        TextView closeTimeView = (TextView) findViewById(R.id.close_time_view);

        LinearLayout sweepTimeRootView = (LinearLayout) findViewById(R.id.sweep_time_root_view);
        TextView sweepTimeView = (TextView) findViewById(R.id.sweep_time_view);

        LinearLayout sweepDuringRootView = (LinearLayout) findViewById(R.id.sweep_during_root_view);
        TextView sweepDuringView = (TextView) findViewById(R.id.sweep_during_view);

        LinearLayout sweepAreaRootView = (LinearLayout) findViewById(R.id.sweep_area_root_view);
        TextView sweepAreaView = (TextView) findViewById(R.id.sweep_area_view);

        mSweepAllView = (ImageView) findViewById(R.id.sweep_all_view);
        mSweepAllView.setOnClickListener(this);
        mSweepPartView = (ImageView) findViewById(R.id.sweep_part_view);
        mSweepPartView.setOnClickListener(this);
        mSweepWallView = (ImageView) findViewById(R.id.sweep_wall_view);
        mSweepWallView.setOnClickListener(this);
        mControlView = (ImageView) findViewById(R.id.control_view);
        mControlView.setOnClickListener(this);
        mChargeView = (ImageView) findViewById(R.id.charge_view);
        mChargeView.setOnClickListener(this);
        ImageView timingView = (ImageView) findViewById(R.id.timing_view);
        timingView.setOnClickListener(this);
        mSuctionView = (ImageView) findViewById(R.id.suction_view);
        mSuctionView.setOnClickListener(this);
        ImageView historyView = (ImageView) findViewById(R.id.history_view);
        historyView.setOnClickListener(this);

        mSweepAllDescView = (TextView) findViewById(R.id.sweep_all_desc_view);
        mSweepPartDescView = (TextView) findViewById(R.id.sweep_part_desc_view);
        mSweepWallDescView = (TextView) findViewById(R.id.sweep_wall_desc_view);
        mControlDescView = (TextView) findViewById(R.id.control_desc_view);
        mChargeDescView = (TextView) findViewById(R.id.charge_desc_view);
        TextView timingDescView = (TextView) findViewById(R.id.timing_desc_view);
        mSuctionDescView = (TextView) findViewById(R.id.suction_desc_view);
        TextView historyDescView = (TextView) findViewById(R.id.history_desc_view);

        mSweepControlRootView = (RelativeLayout) findViewById(R.id.sweep_control_root);
        ImageView closeControlView = (ImageView) findViewById(R.id.close_view);
        closeControlView.setOnClickListener(this);

        mTurnUpView = (ImageView) findViewById(R.id.turn_up_view);
        mTurnUpView.setOnTouchListener(this);
        mTurnDownView = (ImageView) findViewById(R.id.turn_down_view);
        mTurnDownView.setOnTouchListener(this);
        mTurnLeftView = (ImageView) findViewById(R.id.turn_left_view);
        mTurnLeftView.setOnTouchListener(this);
        mTurnRightView = (ImageView) findViewById(R.id.turn_right_view);
        mTurnRightView.setOnTouchListener(this);

        // Inflated with a null parent so it stays detached until mConnectReceiver attaches it.
        mSweepOfflineView = getLayoutInflater().inflate(R.layout.irobot_view_sweepingrobot_offline, null);
        View mTitleOfflineView = mSweepOfflineView.findViewById(R.id.title_offline);
        // Returning false leaves touches on the title strip unconsumed by this listener, so they
        // can reach views underneath, unlike touches on the content area.
        mTitleOfflineView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        View mContextOfflineView = mSweepOfflineView.findViewById(R.id.context_offline);
        // Returning true consumes every touch on the content area, so the controls beneath the
        // overlay can't be used while the device is offline.
        mContextOfflineView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void setTitle() {
        // The fragment must exist in the layout under R.id.title; its more button hands off to the
        // fragment's own doMore.
        final TitleFragment mTitleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.title);
        mTitleFragment.setTitleBackgroud(R.color.color_00b4fa);
        mTitleFragment.setTitle(mNickName);
        mTitleFragment.setDatas(mDeviceId, mMacId, mNickName, mDeviceCategory);
        mTitleFragment.setMoreDatas(AirDataUtils.getMoreDataGroupOrRoom(this, mDeviceId));
        mTitleFragment.setOnMoreListener(new TitleFragment.OnMoreListener() {
            @Override
            public void onMore() {
                mTitleFragment.doMore();
            }
        });
    }

    /**
     * Parses a state JSON and drops it unless it names this device. It then updates, in order, the
     * status text, the live map or fallback image, the start button, the buttons and the fault
     * dialog. Empty input is replaced by a default state with status "0", battery "100", cleaning
     * speed "2" and an empty map sequence.
     */
    private void stateChanged(String pushContext, boolean cmdFail) {
        if (TextUtils.isEmpty(pushContext)) {

            // The generated default is written back for mDeviceId before any checks run, so it is
            // stored even when the device check below then drops it.
            String pushMsg = "{\"modId\":\"" + mDeviceId + "\",\"stateSet\":[" +
                    "{\"state\":\"SN_MODE\",\"value\":\"\"}," +
                    "{\"state\":\"SN_CLEANINGSPEED\",\"value\":\"2\"}," +
                    "{\"state\":\"SN_DIRECTION\",\"value\":\"\"}," +
                    "{\"state\":\"SN_PAUSE\",\"value\":\"\"}," +
                    "{\"state\":\"SN_BATTERY\",\"value\":\"100\"}," +
                    "{\"state\":\"SN_STATUS\",\"value\":\"0\"}," +
                    "{\"state\":\"faultWarn\",\"value\":\"0\"}," +
                    "{\"state\":\"SN_TIMER_ON\",\"value\":\"\"}," +
                    "{\"state\":\"SN_FILTER_MESH_HOURS\",\"value\":\"0\"}," +
                    "{\"state\":\"SN_BRUSHTIME\",\"value\":\"0\"}," +
                    "{\"state\":\"SN_BATTERYSTATUS\",\"value\":\"0\"}," +
                    "{\"state\":\"O_MAP_SEQ\",\"value\":\"\"}," +
                    "{\"state\":\"SN_WORKTIME\",\"value\":\"0\"}" + "]}";
            pushType1ContentBean = GsonUtils.fromJson(pushMsg, PushType1ContentBean.class);
            SmartDeviceManager.getSingleton().updateStateSetByDeviceId(mDeviceId, GsonUtils.toJson(pushType1ContentBean));
        } else {
            pushType1ContentBean = GsonUtils.fromJson(pushContext, PushType1ContentBean.class);
        }
        LogX.d(TAG, "===cmdFail===" + cmdFail + "===setMsgNew===" + pushContext);

        // A bean with no state entries is ignored entirely, leaving the screen as it was.
        if (pushType1ContentBean == null || pushType1ContentBean.getStateSet() == null || pushType1ContentBean.getStateSet().size() == 0) {
            return;
        }
        // Pushes whose modId differs from mDeviceId are dropped. The check also returns while
        // mDeviceId is still unset.
        if (TextUtils.isEmpty(mDeviceId) || !mDeviceId.equals(pushType1ContentBean.getModId())) {
            return;
        }
        // The failure toast comes after the device check, so failed commands for other devices
        // show nothing.
        if (cmdFail) {
            Toast.makeText(mContext, "操作失败!", Toast.LENGTH_SHORT).show();
        }
        String status = CmdManager.getInstance().getCmdValueByCmdKey(pushType1ContentBean,
                CmdKey.SN_STATUS);
        String seq = CmdManager.getInstance().getCmdValueByCmdKey(pushType1ContentBean,
                CmdKey.O_MAP_SEQ);
        // Status text: "0" and "7" show standby, "1" sleeping, "2" cleaning, "3" cleaning done,
        // "4" returning to charge, "5" charging, "6" charge done and "8" remote control. Any other
        // value keeps the previous text.
        if ("0".equals(status) || "7".equals(status)) {
            String desc = "待机中…";
            mWorkStateView.setText(desc);
        } else if ("1".equals(status)) {
            String desc = "休眠中…";
            mWorkStateView.setText(desc);
        } else if ("2".equals(status)) {
            String desc = "清扫中…";
            mWorkStateView.setText(desc);
        } else if ("3".equals(status)) {
            String desc = "清扫完成…";
            mWorkStateView.setText(desc);
        } else if ("4".equals(status)) {
            String desc = "回充中…";
            mWorkStateView.setText(desc);
        } else if ("5".equals(status)) {
            String desc = "充电中…";
            mWorkStateView.setText(desc);
        } else if ("6".equals(status)) {
            String desc = "充电完成…";
            mWorkStateView.setText(desc);
        } else if ("8".equals(status)) {
            String desc = "遥控中…";
            mWorkStateView.setText(desc);
        }
        // An empty map sequence means no live path, so getDefaultSweepHistory shows the stored
        // image and clears the canvas. A non-empty sequence shows the map, and polling starts only
        // if no loop is already running.
        if (TextUtils.isEmpty(seq)) {
            getDefaultSweepHistory();
            LogX.e(TAG, "------------------------默认图");
        } else {
            mSweepMapView.setVisibility(View.VISIBLE);
            LogX.e(TAG, "------------------------地图");
            if (!isStart) {
                LogX.e(TAG, "------------------------绘制地图");
                startDrawPoint();
            }
        }
        // Status "7" hides the start button; every other status, including empty, shows it.
        if ("7".equals(status)) {
            mIvStart.setVisibility(View.GONE);
        } else {
            mIvStart.setVisibility(View.VISIBLE);
        }
        // Idle-like statuses reset the buttons through the status path of updateWorkState. Status
        // "2" highlights the button for the mode in SN_MODE ("1" whole, "2" part, "3" wall), and
        // "4" highlights charge. Status "2" with any other mode, and unknown statuses, leave the
        // buttons untouched.
        if ("0".equals(status) || "1".equals(status) || "3".equals(status) || "5".equals(status) || "6".equals(status)
                || "7".equals(status) || "8".equals(status)) {
            updateWorkState(null, status);
        } else if ("2".equals(status)) {
            String mode = CmdManager.getInstance().getCmdValueByCmdKey(pushType1ContentBean,
                    CmdKey.SN_MODE);
            if ("1".equals(mode)) {
                updateWorkState(mSweepAllView, null);
            } else if ("2".equals(mode)) {
                updateWorkState(mSweepPartView, null);
            } else if ("3".equals(mode)) {
                updateWorkState(mSweepWallView, null);
            }
        } else if ("4".equals(status)) {
            updateWorkState(mChargeView, null);
        }
        //故障码
        String faultWarn = CmdManager.getInstance().getCmdValueByCmdKey(pushType1ContentBean,
                CmdKey.SN_FAULTWARN);
        // An empty fault value or "0" means no fault. This return ends processing, so every
        // display update must stay above this check.
        if (TextUtils.isEmpty(faultWarn) || "0".equals(faultWarn)) {
            return;
        }
        if (mErrorDialog == null) {
            // Created lazily with the versionDialog style.
            mErrorDialog = new ErrorDialog(mContext, R.style.versionDialog);
        }
        // The dialog shows only while the activity is alive and not already visible. While it is
        // visible, a newer fault code does not replace its text.
        if (!this.isFinishing() && mErrorDialog != null && !mErrorDialog.isShowing()) {
            mErrorDialog.show();
            mErrorDialog.setDialogContent(faultWarn);
        }
    }

    /**
     * Sets the info rows and the six button states. With a status among
     * "0","1","3","5","6","7","8", v is ignored and the status picks the look; with any other
     * status, including null, v must be non-null and its id picks the look. stateChanged calls it
     * with confirmed state, and onClick calls it with the tapped view before sending, so taps
     * update the screen at once.
     */
    private void updateWorkState(View v, String status) {
        if ("0".equals(status) || "1".equals(status) || "3".equals(status) || "5".equals(status) || "6".equals(status)
                || "7".equals(status) || "8".equals(status)) {
            // The status path always hides the mode and suction rows.
            mSweepModelRootView.setVisibility(View.GONE);
            mSweepModelView.setText("");
            mSuctionModelRootView.setVisibility(View.GONE);
            mSuctionModelView.setText("");

            // The battery row shows SN_BATTERY with a percent sign, so "80" becomes "80%"; an
            // empty value hides the row.
            String capacity = CmdManager.getInstance().getCmdValueByCmdKey(pushType1ContentBean,
                    CmdKey.SN_BATTERY);
            if (TextUtils.isEmpty(capacity)) {
                mCapacityRootView.setVisibility(View.GONE);
                mCapacityView.setText("");
            } else {
                mCapacityRootView.setVisibility(View.VISIBLE);
                mCapacityView.setText(capacity + "%");
            }
            String startTime = CmdManager.getInstance().getCmdValueByCmdKey(pushType1ContentBean,
                    CmdKey.SN_TIMER_ON);
            // A timer value starting with "F" is treated as no timer and hides the start-time row;
            // otherwise SweepingRobotUtil.parseTimer formats it.
            if (TextUtils.isEmpty(startTime) || startTime.startsWith("F")) {
                mStartTimeRootView.setVisibility(View.GONE);
                mStartTimeView.setText("");
            } else {
                mStartTimeRootView.setVisibility(View.VISIBLE);
                mStartTimeView.setText(SweepingRobotUtil.parseTimer(startTime));
            }
            // Standby ("0","1","7"): all three sweep modes and charge are enabled, and remote
            // control is disabled.
            if ("0".equals(status) || "1".equals(status) || "7".equals(status)) {
                mSweepAllView.setImageResource(R.drawable.irobot_icon_sweep_auto_standby);
                mSweepAllView.setEnabled(true);
                mSweepAllDescView.setTextColor(getResources().getColor(R.color.color_666666));
                mSweepPartView.setImageResource(R.drawable.irobot_icon_sweep_point_standby);
                mSweepPartView.setEnabled(true);
                mSweepPartDescView.setTextColor(getResources().getColor(R.color.color_666666));
                mSweepWallView.setImageResource(R.drawable.irobot_icon_sweep_wall_standby);
                mSweepWallView.setEnabled(true);
                mSweepWallDescView.setTextColor(getResources().getColor(R.color.color_666666));
                mControlView.setImageResource(R.drawable.irobot_icon_sweep_control_off);
                mControlView.setEnabled(false);
                mControlDescView.setTextColor(getResources().getColor(R.color.color_CCCCCC));
                mChargeView.setImageResource(R.drawable.irobot_icon_sweep_charge_standby);
                mChargeView.setEnabled(true);
                mChargeDescView.setTextColor(getResources().getColor(R.color.color_666666));
                // The suction icon follows SN_CLEANINGSPEED, "2" strong and "1" weak; any other
                // value keeps the previous icon and enabled flag.
                String cleaningSpeed = CmdManager.getInstance().getCmdValueByCmdKey(pushType1ContentBean,
                        CmdKey.SN_CLEANINGSPEED);
                if ("2".equals(cleaningSpeed)) {
                    mSuctionView.setImageResource(R.drawable.irobot_icon_sweep_suction_strong_standby);
                    mSuctionView.setEnabled(true);
                    mSuctionDescView.setTextColor(getResources().getColor(R.color.color_666666));
                } else if ("1".equals(cleaningSpeed)) {
                    mSuctionView.setImageResource(R.drawable.irobot_icon_sweep_suction_weak_standby);
                    mSuctionView.setEnabled(true);
                    mSuctionDescView.setTextColor(getResources().getColor(R.color.color_666666));
                }
            } else if ("5".equals(status) || "6".equals(status)) {
                mSweepAllView.setImageResource(R.drawable.irobot_icon_sweep_auto_standby);
                mSweepAllView.setEnabled(true);
                mSweepAllDescView.setTextColor(getResources().getColor(R.color.color_666666));
                mSweepPartView.setImageResource(R.drawable.irobot_icon_sweep_point_off);
                mSweepPartView.setEnabled(false);
                mSweepPartDescView.setTextColor(getResources().getColor(R.color.color_CCCCCC));
                mSweepWallView.setImageResource(R.drawable.irobot_icon_sweep_wall_off);
                mSweepWallView.setEnabled(false);
                mSweepWallDescView.setTextColor(getResources().getColor(R.color.color_CCCCCC));
                mControlView.setImageResource(R.drawable.irobot_icon_sweep_control_off);
                mControlView.setEnabled(false);
                mControlDescView.setTextColor(getResources().getColor(R.color.color_CCCCCC));
                mChargeView.setImageResource(R.drawable.irobot_icon_sweep_charge_off);
                mChargeView.setEnabled(false);
                mChargeDescView.setTextColor(getResources().getColor(R.color.color_CCCCCC));
                String cleaningSpeed = CmdManager.getInstance().getCmdValueByCmdKey(pushType1ContentBean,
                        CmdKey.SN_CLEANINGSPEED);
                if ("2".equals(cleaningSpeed)) {
                    mSuctionView.setImageResource(R.drawable.irobot_icon_sweep_suction_strong_standby);
                    mSuctionView.setEnabled(true);
                    mSuctionDescView.setTextColor(getResources().getColor(R.color.color_666666));
                } else if ("1".equals(cleaningSpeed)) {
                    mSuctionView.setImageResource(R.drawable.irobot_icon_sweep_suction_weak_standby);
                    mSuctionView.setEnabled(true);
                    mSuctionDescView.setTextColor(getResources().getColor(R.color.color_666666));
                }
            } else {
                mSweepAllView.setImageResource(R.drawable.irobot_icon_sweep_auto_standby);
                mSweepAllView.setEnabled(true);
                mSweepAllDescView.setTextColor(getResources().getColor(R.color.color_666666));
                mSweepPartView.setImageResource(R.drawable.irobot_icon_sweep_point_standby);
                mSweepPartView.setEnabled(true);
                mSweepPartDescView.setTextColor(getResources().getColor(R.color.color_666666));
                mSweepWallView.setImageResource(R.drawable.irobot_icon_sweep_wall_standby);
                mSweepWallView.setEnabled(true);
                mSweepWallDescView.setTextColor(getResources().getColor(R.color.color_666666));
                mControlView.setImageResource(R.drawable.irobot_icon_sweep_control_standby);
                mControlView.setEnabled(true);
                mControlDescView.setTextColor(getResources().getColor(R.color.color_666666));
                mChargeView.setImageResource(R.drawable.irobot_icon_sweep_charge_standby);
                mChargeView.setEnabled(true);
                mChargeDescView.setTextColor(getResources().getColor(R.color.color_666666));
                String cleaningSpeed = CmdManager.getInstance().getCmdValueByCmdKey(pushType1ContentBean,
                        CmdKey.SN_CLEANINGSPEED);
                if ("2".equals(cleaningSpeed)) {
                    mSuctionView.setImageResource(R.drawable.irobot_icon_sweep_suction_strong_standby);
                    mSuctionView.setEnabled(true);
                    mSuctionDescView.setTextColor(getResources().getColor(R.color.color_666666));
                } else if ("1".equals(cleaningSpeed)) {
                    mSuctionView.setImageResource(R.drawable.irobot_icon_sweep_suction_weak_standby);
                    mSuctionView.setEnabled(true);
                    mSuctionDescView.setTextColor(getResources().getColor(R.color.color_666666));
                }
            }
        } else {
            // The view path repeats the battery and timer rows, then picks the look from the
            // tapped or highlighted button.
            String capacity = CmdManager.getInstance().getCmdValueByCmdKey(pushType1ContentBean,
                    CmdKey.SN_BATTERY);
            if (TextUtils.isEmpty(capacity)) {
                mCapacityRootView.setVisibility(View.GONE);
                mCapacityView.setText("");
            } else {
                mCapacityRootView.setVisibility(View.VISIBLE);
                mCapacityView.setText(capacity + "%");
            }
            String startTime = CmdManager.getInstance().getCmdValueByCmdKey(pushType1ContentBean,
                    CmdKey.SN_TIMER_ON);
            if (TextUtils.isEmpty(startTime) || startTime.startsWith("F")) {
                mStartTimeRootView.setVisibility(View.GONE);
                mStartTimeView.setText("");
            } else {
                mStartTimeRootView.setVisibility(View.VISIBLE);
                mStartTimeView.setText(SweepingRobotUtil.parseTimer(startTime));
            }
            // Whole-room sweep: the mode row takes the button's label, and the suction row shows
            // "强力" (strong) for speed "2" or "标准" (standard) for "1".
            if (v.getId() == R.id.sweep_all_view) {
                mSweepModelRootView.setVisibility(View.VISIBLE);
                mSweepModelView.setText(mSweepAllDescView.getText());
                mSuctionModelRootView.setVisibility(View.VISIBLE);
                mSweepAllView.setImageResource(R.drawable.irobot_icon_sweep_auto_on);
                mSweepAllView.setEnabled(true);
                mSweepAllDescView.setTextColor(getResources().getColor(R.color.color_666666));
                mSweepPartView.setImageResource(R.drawable.irobot_icon_sweep_point_standby);
                mSweepPartView.setEnabled(true);
                mSweepPartDescView.setTextColor(getResources().getColor(R.color.color_666666));
                mSweepWallView.setImageResource(R.drawable.irobot_icon_sweep_wall_standby);
                mSweepWallView.setEnabled(true);
                mSweepWallDescView.setTextColor(getResources().getColor(R.color.color_666666));
                mControlView.setImageResource(R.drawable.irobot_icon_sweep_control_standby);
                mControlView.setEnabled(true);
                mControlDescView.setTextColor(getResources().getColor(R.color.color_666666));
                mChargeView.setImageResource(R.drawable.irobot_icon_sweep_charge_standby);
                mChargeView.setEnabled(true);
                mChargeDescView.setTextColor(getResources().getColor(R.color.color_666666));
                String cleaningSpeed = CmdManager.getInstance().getCmdValueByCmdKey(pushType1ContentBean,
                        CmdKey.SN_CLEANINGSPEED);
                if ("2".equals(cleaningSpeed)) {
                    mSuctionModelView.setText("强力");
                    mSuctionView.setImageResource(R.drawable.irobot_icon_sweep_suction_strong_standby);
                    mSuctionView.setEnabled(true);
                    mSuctionDescView.setTextColor(getResources().getColor(R.color.color_666666));
                } else if ("1".equals(cleaningSpeed)) {
                    mSuctionModelView.setText("标准");
                    mSuctionView.setImageResource(R.drawable.irobot_icon_sweep_suction_weak_standby);
                    mSuctionView.setEnabled(true);
                    mSuctionDescView.setTextColor(getResources().getColor(R.color.color_666666));
                }
            } else if (v.getId() == R.id.sweep_part_view) {
                mSweepModelRootView.setVisibility(View.VISIBLE);
                mSweepModelView.setText(mSweepPartDescView.getText());
                mSuctionModelRootView.setVisibility(View.VISIBLE);
                mSweepAllView.setImageResource(R.drawable.irobot_icon_sweep_auto_off);
                mSweepAllView.setEnabled(false);
                mSweepAllDescView.setTextColor(getResources().getColor(R.color.color_CCCCCC));
                mSweepPartView.setImageResource(R.drawable.irobot_icon_sweep_point_on);
                mSweepPartView.setEnabled(true);
                mSweepPartDescView.setTextColor(getResources().getColor(R.color.color_666666));
                mSweepWallView.setImageResource(R.drawable.irobot_icon_sweep_wall_standby);
                mSweepWallView.setEnabled(true);
                mSweepWallDescView.setTextColor(getResources().getColor(R.color.color_666666));
                mControlView.setImageResource(R.drawable.irobot_icon_sweep_control_standby);
                mControlView.setEnabled(true);
                mControlDescView.setTextColor(getResources().getColor(R.color.color_666666));
                mChargeView.setImageResource(R.drawable.irobot_icon_sweep_charge_standby);
                mChargeView.setEnabled(true);
                mChargeDescView.setTextColor(getResources().getColor(R.color.color_666666));
                String cleaningSpeed = CmdManager.getInstance().getCmdValueByCmdKey(pushType1ContentBean,
                        CmdKey.SN_CLEANINGSPEED);
                if ("2".equals(cleaningSpeed)) {
                    mSuctionModelView.setText("强力");
                    mSuctionView.setImageResource(R.drawable.irobot_icon_sweep_suction_strong_off);
                    mSuctionView.setEnabled(false);
                    mSuctionDescView.setTextColor(getResources().getColor(R.color.color_CCCCCC));
                } else if ("1".equals(cleaningSpeed)) {
                    mSuctionModelView.setText("标准");
                    mSuctionView.setImageResource(R.drawable.irobot_icon_sweep_suction_weak_off);
                    mSuctionView.setEnabled(false);
                    mSuctionDescView.setTextColor(getResources().getColor(R.color.color_CCCCCC));
                }
            } else if (v.getId() == R.id.sweep_wall_view) {
                mSweepModelRootView.setVisibility(View.VISIBLE);
                mSweepModelView.setText(mSweepWallDescView.getText());
                mSuctionModelRootView.setVisibility(View.VISIBLE);
                mSweepAllView.setImageResource(R.drawable.irobot_icon_sweep_auto_off);
                mSweepAllView.setEnabled(false);
                mSweepAllDescView.setTextColor(getResources().getColor(R.color.color_CCCCCC));
                mSweepPartView.setImageResource(R.drawable.irobot_icon_sweep_point_standby);
                mSweepPartView.setEnabled(true);
                mSweepPartDescView.setTextColor(getResources().getColor(R.color.color_666666));
                mSweepWallView.setImageResource(R.drawable.irobot_icon_sweep_wall_on);
                mSweepWallView.setEnabled(true);
                mSweepWallDescView.setTextColor(getResources().getColor(R.color.color_666666));
                mControlView.setImageResource(R.drawable.irobot_icon_sweep_control_standby);
                mControlView.setEnabled(true);
                mControlDescView.setTextColor(getResources().getColor(R.color.color_666666));
                mChargeView.setImageResource(R.drawable.irobot_icon_sweep_charge_standby);
                mChargeView.setEnabled(true);
                mChargeDescView.setTextColor(getResources().getColor(R.color.color_666666));
                String cleaningSpeed = CmdManager.getInstance().getCmdValueByCmdKey(pushType1ContentBean,
                        CmdKey.SN_CLEANINGSPEED);
                if ("2".equals(cleaningSpeed)) {
                    mSuctionModelView.setText("强力");
                    mSuctionView.setImageResource(R.drawable.irobot_icon_sweep_suction_strong_standby);
                    mSuctionView.setEnabled(true);
                    mSuctionDescView.setTextColor(getResources().getColor(R.color.color_666666));
                } else if ("1".equals(cleaningSpeed)) {
                    mSuctionModelView.setText("标准");
                    mSuctionView.setImageResource(R.drawable.irobot_icon_sweep_suction_weak_standby);
                    mSuctionView.setEnabled(true);
                    mSuctionDescView.setTextColor(getResources().getColor(R.color.color_666666));
                }
            } else if (v.getId() == R.id.charge_view) {
                mSweepModelRootView.setVisibility(View.GONE);
                mSweepModelView.setText("");
                mSuctionModelRootView.setVisibility(View.GONE);
                mSuctionModelView.setText("");
                mSweepAllView.setImageResource(R.drawable.irobot_icon_sweep_auto_off);
                mSweepAllView.setEnabled(false);
                mSweepAllDescView.setTextColor(getResources().getColor(R.color.color_CCCCCC));
                mSweepPartView.setImageResource(R.drawable.irobot_icon_sweep_point_off);
                mSweepPartView.setEnabled(false);
                mSweepPartDescView.setTextColor(getResources().getColor(R.color.color_CCCCCC));
                mSweepWallView.setImageResource(R.drawable.irobot_icon_sweep_wall_off);
                mSweepWallView.setEnabled(false);
                mSweepWallDescView.setTextColor(getResources().getColor(R.color.color_CCCCCC));
                mControlView.setImageResource(R.drawable.irobot_icon_sweep_control_standby);
                mControlView.setEnabled(true);
                mControlDescView.setTextColor(getResources().getColor(R.color.color_666666));
                mChargeView.setImageResource(R.drawable.irobot_icon_sweep_charge_on);
                mChargeView.setEnabled(true);
                mChargeDescView.setTextColor(getResources().getColor(R.color.color_666666));
                String cleaningSpeed = CmdManager.getInstance().getCmdValueByCmdKey(pushType1ContentBean,
                        CmdKey.SN_CLEANINGSPEED);
                if ("2".equals(cleaningSpeed)) {
                    mSuctionView.setImageResource(R.drawable.irobot_icon_sweep_suction_strong_standby);
                    mSuctionView.setEnabled(true);
                    mSuctionDescView.setTextColor(getResources().getColor(R.color.color_666666));
                } else if ("1".equals(cleaningSpeed)) {
                    mSuctionView.setImageResource(R.drawable.irobot_icon_sweep_suction_weak_standby);
                    mSuctionView.setEnabled(true);
                    mSuctionDescView.setTextColor(getResources().getColor(R.color.color_666666));
                }
            } else if (v.getId() == R.id.suction_view) {
                String mode = CmdManager.getInstance().getCmdValueByCmdKey(pushType1ContentBean,
                        CmdKey.SN_MODE);
                if ("1".equals(mode) || "2".equals(mode) || "3".equals(mode)) {
                    mSuctionModelRootView.setVisibility(View.VISIBLE);
                } else {
                    mSuctionModelRootView.setVisibility(View.GONE);
                }
                String cleaningSpeed = CmdManager.getInstance().getCmdValueByCmdKey(pushType1ContentBean,
                        CmdKey.SN_CLEANINGSPEED);
                if ("2".equals(cleaningSpeed)) {
                    mSuctionModelView.setText("标准");
                    mSuctionView.setImageResource(R.drawable.irobot_icon_sweep_suction_weak_standby);
                    mSuctionView.setEnabled(true);
                    mSuctionDescView.setTextColor(getResources().getColor(R.color.color_666666));
                } else if ("1".equals(cleaningSpeed)) {
                    mSuctionModelView.setText("强力");
                    mSuctionView.setImageResource(R.drawable.irobot_icon_sweep_suction_strong_standby);
                    mSuctionView.setEnabled(true);
                    mSuctionDescView.setTextColor(getResources().getColor(R.color.color_666666));
                }
            }
        }
    }

    /**
     * Handles only OK results carrying data from the timing screen (OPEN_RESULT), formatting the
     * returned "openTimer" into the start-time text. The row's visibility is not changed here, so
     * a hidden row stays hidden until the next push.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case OPEN_RESULT:
                    String openTimer = data.getStringExtra("openTimer");
                    LogX.e(TAG, "timer:" + openTimer);
                    mStartTimeView.setText(SweepingRobotUtil.parseTimer(openTimer));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Mode, charge and suction taps update the screen first and then send the command; SN_MODE
     * values are "1" whole, "2" part, "3" wall and "4" charge. control_view and close_view swap
     * between the order panel and the direction pad without sending anything.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sweep_all_view) {
            updateWorkState(v, null);
            CmdManager.getInstance().sendCmd(mContext, pushType1ContentBean, mMacId,
                    CmdKey.SN_MODE, "1");
        } else if (v.getId() == R.id.sweep_part_view) {
            updateWorkState(v, null);
            CmdManager.getInstance().sendCmd(mContext, pushType1ContentBean, mMacId,
                    CmdKey.SN_MODE, "2");
        } else if (v.getId() == R.id.sweep_wall_view) {
            updateWorkState(v, null);
            CmdManager.getInstance().sendCmd(mContext, pushType1ContentBean, mMacId,
                    CmdKey.SN_MODE, "3");
        } else if (v.getId() == R.id.control_view) {
            mSweepOrderRootView.setVisibility(View.GONE);
            mSweepControlRootView.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.charge_view) {
            updateWorkState(v, null);
            CmdManager.getInstance().sendCmd(mContext, pushType1ContentBean, mMacId,
                    CmdKey.SN_MODE, "4");
        } else if (v.getId() == R.id.timing_view) {
            // The timing and history screens need a network connection; without one, a toast shows
            // and nothing opens. Both screens receive the current state bean as an extra.
            if (!UIHelper.isNetworkConnected(mContext)) {
                Toast.makeText(mContext, R.string.network_withoutnet, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(mContext, TimingActivity.class);
            intent.putExtra("PushType1ContentBean", pushType1ContentBean);
            startActivityForResult(intent, OPEN_RESULT);
        } else if (v.getId() == R.id.suction_view) {
            updateWorkState(v, null);
            // updateWorkState only changes views, so this still reads the stored speed: "2" sends
            // "1", and anything else, including empty, sends "2".
            String cleaningSpeed = CmdManager.getInstance().getCmdValueByCmdKey(pushType1ContentBean,
                    CmdKey.SN_CLEANINGSPEED);
            if ("2".equals(cleaningSpeed)) {
                CmdManager.getInstance().sendCmd(mContext, pushType1ContentBean, mMacId,
                        CmdKey.SN_CLEANINGSPEED, "1");
            } else {
                CmdManager.getInstance().sendCmd(mContext, pushType1ContentBean, mMacId,
                        CmdKey.SN_CLEANINGSPEED, "2");
            }
        } else if (v.getId() == R.id.history_view) {
            if (!UIHelper.isNetworkConnected(mContext)) {
                Toast.makeText(mContext, R.string.network_withoutnet, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(mContext, RecordActivity.class);
            intent.putExtra("PushType1ContentBean", pushType1ContentBean);
            startActivity(intent);
        } else if (v.getId() == R.id.close_view) {
            mSweepOrderRootView.setVisibility(View.VISIBLE);
            mSweepControlRootView.setVisibility(View.GONE);
        }
    }


    /**
     * Used for both network request bodies; it is null until initData runs.
     */
    public String getMacId() {
        return mMacId;
    }

    /**
     * Pressing an arrow swaps in the pressed image and schedules direction 1 up, 2 down, 3 left or
     * 4 right after 200 ms; the first command goes out only when that message fires. Release or
     * cancel sends direction "5", restores all four images and removes every pending mHandler
     * message. A tap shorter than 200 ms therefore sends only "5". Returning true keeps the
     * gesture, so the UP event reaches this listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.getId() == R.id.turn_up_view) {
                mTurnUpView.setImageResource(R.drawable.irobot_bg_sweep_control_up_press);
                mHandler.sendEmptyMessageDelayed(1, 200);
            } else if (v.getId() == R.id.turn_down_view) {
                mTurnDownView.setImageResource(R.drawable.irobot_bg_sweep_control_down_press);
                mHandler.sendEmptyMessageDelayed(2, 200);
            } else if (v.getId() == R.id.turn_left_view) {
                mTurnLeftView.setImageResource(R.drawable.irobot_bg_sweep_control_left_press);
                mHandler.sendEmptyMessageDelayed(3, 200);
            } else if (v.getId() == R.id.turn_right_view) {
                mTurnRightView.setImageResource(R.drawable.irobot_bg_sweep_control_right_press);
                mHandler.sendEmptyMessageDelayed(4, 200);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Sent on every release or cancel, even if no direction command went out.
            CmdManager.getInstance().sendCmd(mContext, pushType1ContentBean, mMacId,
                    CmdKey.SN_DIRECTION, "5");
            mTurnUpView.setImageResource(R.drawable.irobot_bg_sweep_control_up);
            mTurnDownView.setImageResource(R.drawable.irobot_bg_sweep_control_down);
            mTurnLeftView.setImageResource(R.drawable.irobot_bg_sweep_control_left);
            mTurnRightView.setImageResource(R.drawable.irobot_bg_sweep_control_right);
            mHandler.removeCallbacksAndMessages(null);
        }
        return true;
    }

    /**
     * Sends the message's what as SN_DIRECTION, then compares it with the direction in the last
     * pushed state. If they differ, it resends after 200 ms; once a push reports the same value,
     * the loop stops. For example, holding up sends "1" every 200 ms until pushType1ContentBean
     * carries SN_DIRECTION "1".
     */
    private void handleMessage(Message msg) {
        int what = msg.what;
        CmdManager.getInstance().sendCmd(mContext, pushType1ContentBean, mMacId,
                CmdKey.SN_DIRECTION, String.valueOf(what));
        String direction = CmdManager.getInstance().getCmdValueByCmdKey(pushType1ContentBean,
                CmdKey.SN_DIRECTION);
        LogX.e(TAG, "what=" + what + ";direction=" + direction);
        if (String.valueOf(what).equals(direction)) {
            LogX.e(TAG, "不发了what=" + what);
        } else {
            LogX.e(TAG, "发了what=" + what);
            // Reposts the same what, so the loop keeps the held direction until a matching push
            // arrives or onTouch removes all messages.
            mHandler.sendEmptyMessageDelayed(what, 200);
        }
    }

    /**
     * Static with a weak reference, so a delayed message does not keep a finished activity alive;
     * if the activity has been collected, the message is dropped.
     */
    public static class MyHandler extends Handler {

        private final WeakReference<HuaBaoSweepMainActivity> mActivityReference;

        public MyHandler(HuaBaoSweepMainActivity context) {
            super();
            this.mActivityReference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            final HuaBaoSweepMainActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is cleared before unregistering so that a second pass cannot unregister again.
        if (mReceiversRegistered) {
            mReceiversRegistered = false;
            unregisterReceiver(mReceiverFromHost);
            unregisterReceiver(mConnectReceiver);
        }
        // Removing the messages stops both the poll ticks and the queued point draws; the nulled
        // field makes later network callbacks skip posting.
        if (mMapHandler != null) {
            mMapHandler.removeCallbacksAndMessages(null);
            mMapHandler = null;
        }
    }

    /** 获得地图信息地址 */
    private void getMapAddress() {
        // Asks the server for this device's path entries beyond the first index ones already
        // received. A failure shows a short toast, and any non-null response goes to parseResp.
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("deviceId", getMacId());
        dataMap.put("index", index);
        String jsonReq = GsonUtils.toJson(dataMap);
        LogX.d(TAG, "----jsonReq = " + jsonReq);

        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(
                SmartHomeUrlsItApig.getMapAddress, 10, jsonReq, true,
                new DoNetInterFace() {

                    @Override
                    public void getFail(int errorCode, String errorMsg) {
                        ToastUtil.showToast("Fail!", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void getSuccess(String response) {
                        if (response != null) {
                            parseResp(response);
                        } else {
                            ToastUtil.showToast("Error!", Toast.LENGTH_SHORT);
                        }
                    }
                });
        task.execute();

    }

    /** 处理返回回来的数据 */
    private void parseResp(String resp) {
        // Only responses with response code "0" are used. A parse failure shows a toast and leaves
        // html null, so nothing else happens.
        HttpItapigBaseBean html = null;
        try {
            html = GsonUtils.fromJsonObject(resp, MapTrailDataBean.class);
        } catch (Exception e) {
            ToastUtil.showToast("数据解析异常！", Toast.LENGTH_SHORT);
        }
        // A null getResponseData is skipped as well.
        if (html != null && "0".equals(html.getResponseCode())) {
            MapTrailDataBean mapTrailDataBean = (MapTrailDataBean) html.getResponseData();
            if (mapTrailDataBean != null) {
                //秒值为空时显示默认图；秒值相同则继续绘制，不同则重新开始
                if (TextUtils.isEmpty(time_seq)) {
                    // The first response of a round adopts its time_seq. If that is also empty,
                    // the stored image replaces the live path, and the clearCanvas in
                    // getDefaultSweepHistory stops polling.
                    time_seq = mapTrailDataBean.getTime_seq();
                    if (TextUtils.isEmpty(time_seq)) {
                        getDefaultSweepHistory();
                        return;
                    }
                }
                // Trace with time_seq "A": a response "A" with 3 entries moves index from 0 to 3
                // and draws at 0, 1333 and 2666 ms. A next response "A" with 2 entries moves it to
                // 5. A response "B" resets index to 0, adopts "B", clears the canvas and discards
                // that response's entries, so the next poll asks from 0.
                String time_seq_response = mapTrailDataBean.getTime_seq();
                List<String> address_list = mapTrailDataBean.getAddress_list();

                if (!TextUtils.isEmpty(time_seq_response) && time_seq_response.equals(time_seq)) {//相同一轮
                    // index advances by every entry returned, including entries skipped below for
                    // lacking a comma or having fewer than four fields, so the offset matches what
                    // the server sent.
                    index += address_list.size();
                    if (address_list.size() > 0) {
                        for (int i = 0; i < address_list.size(); i++) {
                            String str = address_list.get(i);
                            if (!TextUtils.isEmpty(str) && str.contains(",")) {
                                // Example: "7,1,55,100" gives x 100, y 255 - 55 = 200 and status
                                // 1; the first field is not used.
                                String[] xy = str.split(",");
                                if (xy.length >= 4) {
                                    PointInfoBean data = new PointInfoBean();
                                    //1 = 点状态，2 = y 轴，3 = x 轴；y 取 255 - 值
                                    data.setX(Float.parseFloat(xy[3]));
                                    data.setY(255 - Float.parseFloat(xy[2]));
                                    data.setPointStatus(Integer.parseInt(xy[1]));
                                    // Checked because onDestroy nulls the handler and a network
                                    // reply can arrive afterwards.
                                    if (mMapHandler != null) {
                                        Message message = mMapHandler.obtainMessage();
                                        message.what = MSG_DRAW_POINT;
                                        message.obj = data;
                                        // The points of a batch are spread over 4000 ms: with 8
                                        // entries, entry i is drawn after i * 500 ms. The size > 0
                                        // check above keeps the divisor non-zero.
                                        mMapHandler.sendMessageDelayed(message, 4000L * i / address_list.size());
                                    }
                                }
                            }
                        }
                    }
                } else { //不同一轮
                    // New round: the offset restarts, and the canvas is cleared at once through
                    // mDrawView. isClear is also set, so the next startDrawPoint calls startClean
                    // too.
                    index = 0;
                    time_seq = time_seq_response;
                    isClear = true;
                    mDrawView.clearCanvas();

                }
            }
        }
    }

    /**
     * Runs from mMapHandler, so the point reaches MapTrailView on the main thread.
     */
    private void setPointInfo(PointInfoBean message) {
        //调用绘制方法
        mDrawView.setPointInfo(message.getX(), message.getY(), message.getPointStatus());
    }

    /** 更新绘制点集 */
    private void handleMapMessage(Message msg) {
        // Two message kinds share mMapHandler: the poll tick, which requests data and reschedules
        // itself, and the delayed point draws queued by parseResp. clearCanvas removes only poll
        // ticks, so points already queued still draw.
        switch (msg.what) {
            case MSG_PATH_UPDATE:
                getMapAddress();
                // 每 4 秒轮询一次地图数据
                mMapHandler.sendEmptyMessageDelayed(MSG_PATH_UPDATE, 4000);
                break;
            case MSG_DRAW_POINT:
                PointInfoBean message = (PointInfoBean) msg.obj;
                if (message != null) {
                    setPointInfo(message);
                }
                break;
        }
    }

    /**
     * Starts the poll loop. It marks the loop running so stateChanged won't start another, hides
     * the background image, applies a pending clear and fires the first poll after 10 ms. Two
     * calls without clearCanvas in between would run two loops; stateChanged avoids that through
     * isStart.
     */
    public void startDrawPoint() {
        isStart = true;
        mIvMapBackground.setVisibility(View.GONE);
        if (isClear) {
            isClear = false;
            mDrawView.startClean();//清除画布
        }
        mMapHandler.sendEmptyMessageDelayed(MSG_PATH_UPDATE, 10);
    }

    /**
     * Stops polling and resets the round state, so the next startDrawPoint begins from index 0
     * with a fresh canvas. Exceptions are swallowed, including the one from a null mMapHandler
     * after onDestroy.
     */
    public void clearCanvas() {
        try {
            isClear = true;
            index = 0;
            time_seq = "";
            isStart= false;
            // Only poll ticks are removed; already queued MSG_DRAW_POINT messages still run.
            mMapHandler.removeMessages(MSG_PATH_UPDATE);
            mDrawView.clearCanvas();
        } catch (Exception e) {
        }
    }

    /**
     * Same weak-reference pattern as MyHandler, routing to handleMapMessage. It is bound to the
     * main thread's Looper because the field that creates it is initialized on that thread.
     */
    public static class CommonHandler extends Handler {

        private final WeakReference<HuaBaoSweepMainActivity> mActivityReference;

        public CommonHandler(HuaBaoSweepMainActivity context) {
            super();
            this.mActivityReference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            HuaBaoSweepMainActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMapMessage(msg);
            }
        }
    }
}
