/*
 * Shows a sensor device's history: it pages records from the history-data endpoint, groups them by
 * calendar day, and passes the groups to SensorPanelAdapter. A header above the list follows the
 * day of the top visible group. onCreate reads the intent extras, sets up the title, views,
 * battery area and refresh footer, then requests page 1. Reaching the bottom of the list calls
 * onLoadmore, which requests the next page. Each page is appended to allData and the whole list is
 * regrouped, so the adapter gets every group loaded so far. EventBus events for this device update
 * the battery display and, after a two-second debounce through mHandler, reload from page 1 with
 * the end time moved to now.
 */
package com.mivaro.smarthome.sensorpanelmodule.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.event.device.ModifyDeviceNameEvent;
import com.mivaro.smarthome.event.deviceState.DeviceOnlineEvent;
import com.mivaro.smarthome.event.deviceState.DeviceStateEvent;
import com.mivaro.smarthome.exception.DBException;
import com.mivaro.smarthome.sensorpanelmodule.R;
import com.mivaro.smarthome.sensorpanelmodule.adapter.SensorPanelAdapter;
import com.mivaro.smarthome.sensorpanelmodule.bean.DatesBean;
import com.mivaro.smarthome.sensorpanelmodule.bean.ItemBean;
import com.mivaro.smarthome.sensorpanelmodule.bean.PushBean;
import com.mivaro.smarthome.sensorpanelmodule.bean.SensorBean;
import com.mivaro.smarthome.topicmodule.utils.HandlerUtil;
import com.mivaro.smarthome.ui.fragment.TitleFragment;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.ArithUtil;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.DensityUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.view.more.widget.pop.AirDataUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/sensorpanelmodule/activity/SensorPanelActivity")
public class SensorPanelActivity extends MyBaseActivity implements OnLoadmoreListener {

    private static final String TAG = SensorPanelActivity.class.getSimpleName();
    /**
     * Holds the records of every page fetched since the last reload. operateDatas regroups this
     * whole list after each page, and the 1039 message empties it before reloading from page 1.
     */
    public List<SensorBean.DataBeanX.DataBean> allData = new ArrayList<>();
    private String mDeviceId;        //设备id
    private String mModelId;        //设备modelId
    private String mMacId;        //设备Mac
    private String mName;        //设备名称
    private boolean isHaveBattery;
    private String mUserId;        //用户id
    private String mOwnerId;        //所有者id
    /**
     * mStartTime and mEndTime come from the intent and bound the requested history window. The
     * 1039 branch moves mEndTime to the current time so a reload picks up newly reported records.
     */
    private String mStartTime;
    private String mEndTime;
    private SmartRefreshLayout mRefreshLayout;
    private SensorPanelAdapter adapter;
    private ArrayList<DatesBean> mDatesBeanList;
    private TextView mCurrentState;
    private TextView mCurrentDate;
    private ImageView mImagFlag;
    private RecyclerView mRecycleview;
    private RelativeLayout mDayWeekLayout;
    private LinearLayout mBatteryLayout;
    private TextView mtvState;
    private TextView mTvDay;
    private TextView mTvWeek;
    private TextView mPercent;
    private View mBatteryView;
    private String mStateMsg;

    private TitleFragment mTitleFragment;
    /**
     * Index of the first visible list row. updateStatus uses it directly as an index into
     * mDatesBeanList, so the day header matches the group at the top of the list.
     */
    private int mCurrentPosition = 0;

    /**
     * Page number sent with each request, starting at 1. initDatas resets it, loadMore advances
     * it, and onRequestFailed steps it back when that page's request fails.
     */
    private int index = 1;
    private int size = 20;
    /**
     * Height of the day/week header, read on each scroll-state change. onScrolled compares the
     * next row's top against it to push the header up.
     */
    private int mLayoutHeight;
    private String batteryValue;
    private boolean isRegisterDeviceName = false;

    /**
     * Posts UI updates to the main thread. Case 2 expects msg.obj to be the text to show, case 3
     * expects the grouped list, and case 1039 is the debounced reload that dealDeviceStatus
     * schedules.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ToastUtil.showToast(SensorPanelActivity.this, "网络异常", 1000);
                    finishLoadMore();
                    break;
                case 2:
                    String message = (String) msg.obj;
                    ToastUtil.showToast(SensorPanelActivity.this, message, 1000);
                    finishLoadMore();
                    break;
                case 3:
                    ArrayList<DatesBean> datesBeanList = (ArrayList<DatesBean>) msg.obj;
                    // Hides the footer's loading state only when there are groups to show.
                    // getSuccess handles the empty case on its own path.
                    if (datesBeanList.size() != 0) {
                        finishLoadMore();
                    }
                    showData(datesBeanList);
                    break;
                case 1039:
                    // 设备状态变化后刷新数据
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    mEndTime = formatter.format(new Date());
                    // The reload runs only when something was loaded before. allData is cleared
                    // first, because initDatas restarts at page 1 and getSuccess appends to
                    // allData.
                    if (allData != null && allData.size() > 0) {
                        allData.clear();
                        initDatas();
                    }

                    break;

            }
        }

        ;
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order of these steps matters. The intent extras are read first because the title,
        // battery and request steps use them. The views are looked up before isShowBatteryLayout
        // and setRefreshLayout touch them. clickEvent then sets the layout manager on the
        // RecyclerView that already has its adapter.
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.color_2EB6F4);
        setContentView(R.layout.activity_sensor_panel);
        getIntentDatas();
        initTitleView();
        initViews();
        isShowBatteryLayout();
        setRefreshLayout();
        initDatas();
        clickEvent();

    }

    @Override
    public void onDestroy() {
        // Drops any pending delayed 1039 message, so a reload cannot start after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Runs on the main thread, so it can set the title directly. A null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceNameUpdateEvent(ModifyDeviceNameEvent event) {
        if (null == event)
            return;
        mTitleFragment.setTitle(event.getName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceStatusEvent(DeviceStateEvent event) {
        dealDeviceStatus(event.getDeviceId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceOnlineEvent(DeviceOnlineEvent event) {
        dealDeviceStatus(event.getDeviceId());
    }

    /**
     * Ignores events for other devices and events with a blank id. For this device it reads the
     * latest state set from the local database, refreshes the battery display, and restarts a 2000
     * ms timer for message 1039. Several events within two seconds therefore cause only one
     * reload. A DBException is only printed, and the reload is not scheduled.
     */
    private void dealDeviceStatus(String deviceId) {
        if (StringUtil.isNotBlank(deviceId) && deviceId.equals(mDeviceId)) {
            try {
                mStateMsg = SmartDeviceManager.getSingleton().getDeviceStateSetByDeviceId(mDeviceId);
                isShowBatteryLayout();
                mHandler.removeMessages(1039);
                mHandler.sendEmptyMessageDelayed(1039, 2000);
            } catch (DBException e) {
                e.printStackTrace();
            }
        }
    }

    private void initTitleView() {
        // The title is a fragment declared in the layout, so it exists once setContentView has
        // run. It is set only when the intent supplied a non-blank name.
        mTitleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.scian_main_title);
        if (StringUtil.isNotBlank(mName)) {
            mTitleFragment.setTitle(mName);
        }
        mTitleFragment.setTitleBackgroud(R.color.color_2EB6F4);
        mTitleFragment.setDatas(mDeviceId, mMacId, mName, mModelId);
        //设置更多弹框数据
        mTitleFragment.setMoreDatas(AirDataUtils.getNormalMoreData(this));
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

        // Renaming from the title's own menu updates the title text in place. Renames made
        // elsewhere arrive through onDeviceNameUpdateEvent.
        mTitleFragment.setOnModifyNameListener(new TitleFragment.OnModifyNameListener() {
            @Override
            public void onModifyName(String name) {
                mTitleFragment.setTitle(name);
            }
        });
    }

    private void initViews() {
        mRefreshLayout = findViewById(R.id.refreshLayout);

        mCurrentState = findViewById(R.id.tv_current_state);
        mCurrentDate = findViewById(R.id.tv_current_date);
        mImagFlag = findViewById(R.id.img_flag);
        mRecycleview = findViewById(R.id.recycleview);
        mDayWeekLayout = findViewById(R.id.day_week_layout);
        mBatteryLayout = findViewById(R.id.battery_layout);
        mTvDay = findViewById(R.id.tv_day);
        mPercent = findViewById(R.id.tv_percent);
        mBatteryView = findViewById(R.id.battery_view);
        mTvWeek = findViewById(R.id.tv_week);
        mtvState = findViewById(R.id.tv_state);
        // The adapter is created empty. showData fills it once the first page has been grouped.
        adapter = new SensorPanelAdapter(this);
        mRecycleview.setAdapter(adapter);
        mRecycleview.setHasFixedSize(true);

    }


    /**
     * Every extra is optional. A missing string extra leaves its field null, and a missing
     * isHaveBattery reads as false.
     */
    private void getIntentDatas() {
        Intent intent = getIntent();
        if (intent != null) {
            mDeviceId = intent.getStringExtra("deviceId");
            mModelId = intent.getStringExtra("modelId");
            mMacId = intent.getStringExtra("macId");
            mUserId = intent.getStringExtra("userId");
            mOwnerId = intent.getStringExtra("ownerId");
            mStartTime = intent.getStringExtra("startTime");
            mEndTime = intent.getStringExtra("endTime");
            mName = intent.getStringExtra("name");
            isHaveBattery = intent.getBooleanExtra("isHaveBattery", false);
            mStateMsg = intent.getStringExtra("msg");

        }

    }

    /**
     * Resets to the first page. Callers that reload must clear allData themselves, as the 1039
     * branch does.
     */
    private void initDatas() {
        index = 1;
        requestDatas();
    }

    private void loadMore() {
        index = index + 1;
        requestDatas();

    }

    /**
     * Builds the request body as JSON from the device identity, the time window and the paging
     * values. The response is parsed into SensorBean. requestIndex stores the page this call asked
     * for, so a late failure can tell whether index has moved on since.
     */
    private void requestDatas() {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", mDeviceId);
        params.put("modelId", mModelId);
        params.put("userId", mUserId);
        params.put("ownerId", mOwnerId);
        params.put("startTime", mStartTime);
        params.put("endTime", mEndTime);
        params.put("index", index);
        params.put("size", size);

        String jsonString = GsonUtils.toJson(params);
        final int requestIndex = index;
        MyNetWorkWithJsonParamsTask myNetWorkWithJsonParamsTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.getHistoryData,
                10, jsonString, true, new DoNetInterFace() {
            private List<SensorBean.DataBeanX.DataBean> data;

            @Override
            public void getSuccess(String json) {
                if (json == null) {
                    ToastUtil.showToast("数据获取失败！", 0);
                    onRequestFailed(requestIndex);
                    return;
                }
                HttpItapigBaseBean<SensorBean> results = null;
                try {
                    results = GsonUtils.fromJsonObject(json, SensorBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A missing body, a body that does not parse, or a response code other than "0"
                // all count as failure. Each shows a toast and rolls back the page number.
                if (results == null || !"0".equals(results.getResponseCode())) {
                    ToastUtil.showToast("数据获取失败！", 0);
                    onRequestFailed(requestIndex);
                    return;
                }

                SensorBean mdata = results.getResponseData();
                if (mdata == null) {
                    onRequestFailed(requestIndex);
                    HandlerUtil.sendMessage(mHandler, 2, "请求异常");
                    return;
                } else if (!"success".equals(mdata.getDesc())) {
                    onRequestFailed(requestIndex);
                    HandlerUtil.sendMessage(mHandler, 2, mdata.getDesc());
                    return;
                }
                data = mdata.getData().getData();
                // An empty page shows a no-data toast and stops the footer. index is not rolled
                // back on this path, so the next load-more asks for the page after it.
                if (data == null || data.size() <= 0) {
                    ToastUtil.showToast(SensorPanelActivity.this, "暂无数据", 1000);
                    finishLoadMore();
                    return;
                }
                // The new page is appended and all accumulated records are regrouped, not just
                // this page. For example, after pages 1 and 2, allData holds 40 records, and a day
                // split across both pages ends up as a single group.
                allData.addAll(data);
                mDatesBeanList = operateDatas(allData);
                if (mDatesBeanList != null && mDatesBeanList.size() > 0) {
                    HandlerUtil.sendMessage(mHandler, 3, mDatesBeanList);
                }


            }

            @Override
            public void getFail(int statusCode, String desc) {
                ToastUtil.showToast("数据获取失败！", 0);
                onRequestFailed(requestIndex);
            }
        });
        myNetWorkWithJsonParamsTask.execute();
    }

    /**
     * Rolls back only if no newer request has changed index. For example, if loadMore moved index
     * from 2 to 3 and that request fails, index returns to 2, so the next load-more asks for page
     * 3 again. If initDatas has reset index to 1 in the meantime, the stale failure leaves it
     * alone.
     */
    private void onRequestFailed(int requestIndex) {
        if (index == requestIndex) {
            index = requestIndex - 1;
        }
        finishLoadMore();
    }

    /**
     * 解析数据，按日期分组
     */
    private ArrayList<DatesBean> operateDatas(List<SensorBean.DataBeanX.DataBean> dataList) {
        // The first pass creates one empty group for each run of consecutive records that share
        // the same date part, the text before the first space. For example, three records where
        // the first two fall on one day and the third on the day before give two groups.
        ArrayList<DatesBean> datesBeanList = new ArrayList<>();
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                String currentTimeStr = dataList.get(i).getTime();
                String[] currentTimeList = currentTimeStr.split(" ");
                if (currentTimeList != null && currentTimeList.length > 0) {
                    if (i > 0) {
                        String previousTimeStr = dataList.get(i - 1).getTime();
                        if (StringUtil.isNotBlank(previousTimeStr)) {
                            String[] previousTimeList = previousTimeStr.split(" ");
                            if (previousTimeList != null && previousTimeList.length > 0) {
                                if (!currentTimeList[0].equals(previousTimeList[0])) {
                                    DatesBean datesBean = new DatesBean();
                                    List<ItemBean> itemList = new ArrayList<>();
                                    datesBean.setItemList(itemList);
                                    // The group label is stored as yyyy年MM月dd日. Both the matching
                                    // pass below and updateStatus parse it back from that form.
                                    datesBean.setWeek_time(DateUtil.format(currentTimeList[0], "yyyy-MM-dd", "yyyy年MM月dd日"));
                                    datesBeanList.add(datesBean);
                                }
                            }
                        }
                    } else {
                        DatesBean datesBean = new DatesBean();
                        List<ItemBean> itemList = new ArrayList<>();
                        datesBean.setItemList(itemList);
                        datesBean.setWeek_time(DateUtil.format(currentTimeList[0], "yyyy-MM-dd", "yyyy年MM月dd日"));
                        datesBeanList.add(datesBean);
                    }
                }
            }

            // The second pass puts each record into every group whose label equals that record's
            // reformatted date, keeping the record order within a group. In the example above,
            // this gives groups of 2 and 1 items.
            for (int j = 0; j < datesBeanList.size(); j++) {
                for (int k = 0; k < dataList.size(); k++) {
                    SensorBean.DataBeanX.DataBean dataBean = dataList.get(k);
                    String time = dataBean.getTime().split(" ")[0];
                    if (!StringUtil.isBlank(time) && !StringUtil.isBlank(datesBeanList.get(j).getWeek_time())) {
                        if (datesBeanList.get(j).getWeek_time().equals(DateUtil.format(time, "yyyy-MM-dd", "yyyy年MM月dd日"))) {
                            ItemBean itemBean = new ItemBean();
                            // data3 becomes the item's flag and data2 its status. showData reads
                            // both from the first item to set the status icon and text.
                            itemBean.setFlag(dataBean.getData3());
                            itemBean.setStatus(dataBean.getData2());
                            itemBean.setTime(dataBean.getTime());
                            datesBeanList.get(j).getItemList().add(itemBean);
                        }
                    }

                }
            }
        }
        return datesBeanList;
    }

    private void clickEvent() {
        mRefreshLayout.f0(this);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecycleview.setLayoutManager(linearLayoutManager);
        mRecycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The header height is re-read whenever scrolling starts or stops, so onScrolled
                // uses the laid-out height and not the initial 0.
                mLayoutHeight = mDayWeekLayout.getHeight();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This gives a push-up effect for the sticky header. When the row after the
                // current top row moves up into the header area, the header is shifted up by the
                // overlap. For example, with a header 40 px tall and the next row's top at 25 px,
                // setY(-15).
                View view = linearLayoutManager.findViewByPosition(mCurrentPosition + 1);
                if (view != null) {
                    if (view.getTop() <= mLayoutHeight) {
                        mDayWeekLayout.setY(-(mLayoutHeight - view.getTop()));
                    } else {
                        mDayWeekLayout.setY(0);
                    }
                }
                // When a new row becomes the top row, the header text is switched to that group's
                // day and the header is put back at offset 0.
                if (mCurrentPosition != linearLayoutManager.findFirstVisibleItemPosition()) {
                    mCurrentPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    updateStatus();
                    mDayWeekLayout.setY(0);
                }
            }
        });
    }

    private void updateStatus() {
        if (!ListUtils.isEmpty(mDatesBeanList) && mCurrentPosition < mDatesBeanList.size()) {
            if (mDatesBeanList.get(mCurrentPosition) != null) {
                if (mDatesBeanList.get(mCurrentPosition).getWeek_time() != null) {
                    String dateStr = mDatesBeanList.get(mCurrentPosition).getWeek_time();
                    if (StringUtil.isNotBlank(dateStr)) {
                        // The label is turned back into yyyy-MM-dd for the DateUtil weekday and
                        // today/yesterday checks.
                        String formatDateStr = DateUtil.format(dateStr, "yyyy年MM月dd日", "yyyy-MM-dd");
                        if (!StringUtil.isBlank(formatDateStr)) {
                            mTvWeek.setText(DateUtil.getWeekByDateStr(formatDateStr));
                        }
                        try {
                            if (!StringUtil.isBlank(formatDateStr) && DateUtil.IsToday(formatDateStr)) {
                                mTvDay.setText("今天");
                            } else if (!StringUtil.isBlank(formatDateStr) && DateUtil.IsYesterday(formatDateStr)) {
                                mTvDay.setText("昨天");
                            } else {

                                // A label in yyyy年MM月dd日 form has 11 characters. substring(5, 11)
                                // drops the year and its 年, leaving the MM月dd日 part for days other
                                // than today or yesterday.
                                if (dateStr.length() == 11) {
                                    mTvDay.setText(dateStr.substring(5, 11));
                                }

                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    private void finishLoadMore() {
        if (null != mRefreshLayout) {
            if (mRefreshLayout.l()) {
                mRefreshLayout.f();
            }
        }
    }

    /**
     * Fills the top status area from the first item of the first group, then hands the full group
     * list to the adapter. An empty list changes nothing.
     */
    private void showData(ArrayList<DatesBean> mDateBeanList) {

        if (mDateBeanList == null) {
            return;
        }
        if (mDateBeanList.size() != 0) {
            updateStatus();
            if (mDateBeanList.get(0).getItemList() != null && mDateBeanList.get(0).getItemList().size() > 0) {
                String status = mDateBeanList.get(0).getItemList().get(0).getStatus();

                // The restored-to-normal status text is shown with the shorter normal label. Any
                // other status, including null, is shown as it is.
                if (StringUtil.isNotBlank(status) && "恢复正常".equals(status)) {
                    mCurrentState.setText("正常");
                } else {
                    mCurrentState.setText(status);
                }
                String flag = mDateBeanList.get(0).getItemList().get(0).getFlag();
                // Only the flag "0" hides the flag icon. Any other value, or a blank one, shows
                // it.
                if (StringUtil.isNotBlank(flag) && "0".equals(flag)) {
                    mImagFlag.setVisibility(View.GONE);
                } else {
                    mImagFlag.setVisibility(View.VISIBLE);
                }
                String time = mDateBeanList.get(0).getItemList().get(0).getTime();
                if (StringUtil.isNotBlank(time)) {
                    // Takes the HH:mm part of a yyyy-MM-dd HH:mm:ss time, for example 14:05 from a
                    // time ending in 14:05:30. The time must contain a space followed by at least
                    // five characters.
                    String newTime = time.split(" ")[1].substring(0, 5);
                    if (StringUtil.isNotBlank(newTime)) {
                        try {
                            if (DateUtil.IsToday(time.split(" ")[0])) {
                                mCurrentDate.setText("今天" + " " + newTime);
                            } else if (DateUtil.IsYesterday(time.split(" ")[0])) {
                                mCurrentDate.setText("昨天" + " " + newTime);
                            } else {
                                String dateStr = DateUtil.format(time, "yyyy-MM-dd", "yyyy年MM月dd日");
                                if (StringUtil.isNotBlank(dateStr)) {
                                    if (dateStr.length() == 11) {
                                        mCurrentDate.setText(dateStr.substring(5, 11) + " " + newTime);
                                    }
                                }

                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if (adapter == null) {
                return;
            }
            adapter.setData(mDateBeanList);
        }
    }

    /**
     * Does nothing while no state message is known. Otherwise it scans the state set for
     * SN_BATTERYPERCENTAGE; if several entries match, the last one wins. If a message has no such
     * entry, batteryValue keeps its earlier value.
     */
    private void isShowBatteryLayout() {
        if (!StringUtil.isBlank(mStateMsg)) {
            PushBean pushBean = GsonUtils.fromJson(mStateMsg, PushBean.class);
            List<PushBean.StateSetBean> stateSetBeanList = pushBean.getStateSet();
            if (!ListUtils.isEmpty(stateSetBeanList)) {
                for (PushBean.StateSetBean bean : stateSetBeanList) {
                    if (!StringUtil.isBlank(bean.getState())) {
                        if (bean.getState().equals("SN_BATTERYPERCENTAGE")) {
                            this.batteryValue = bean.getValue();
                        }
                    }
                }
            }

            // Devices with a battery show the battery gauge in place of the state label and the
            // last-change time. Devices without one hide the gauge.
            if (isHaveBattery) {
                mtvState.setVisibility(View.GONE);
                mCurrentDate.setVisibility(View.GONE);
                mBatteryLayout.setVisibility(View.VISIBLE);
                mBatteryView.setBackgroundColor(Color.parseColor("#ffffff"));
                if (!StringUtil.isBlank(batteryValue)) {
                    mPercent.setText(batteryValue + "%");
                    ViewGroup.LayoutParams layoutParams = mBatteryView.getLayoutParams();
                    FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) layoutParams;
                    // The fill width scales a full 24 dp by the percentage. For example,
                    // batteryValue "50" gives 50 / 100 × 24 = 12 dp, converted to pixels. The
                    // value must parse as an integer, and the view's layout params must be
                    // FrameLayout params for the cast to work.
                    layoutParams1.width = DensityUtils.dip2px(this,
                            ArithUtil.mul(ArithUtil.div(Integer.parseInt(batteryValue), 100f), 24f));
                    mBatteryView.setLayoutParams(layoutParams1);
                } else {
                    // Without a reported percentage, the text reads 100% and the fill width is
                    // left as laid out.
                    mPercent.setText("100%");
                }
            } else {
                mtvState.setVisibility(View.VISIBLE);
                mCurrentDate.setVisibility(View.VISIBLE);
                mBatteryLayout.setVisibility(View.GONE);
            }
        }

    }

    private void setRefreshLayout() {

        mRefreshLayout.w(false);
        ClassicsFooter classicsFooter = new ClassicsFooter(this);
        classicsFooter.j(14f);
        classicsFooter.b(Color.parseColor("#ffffff"));
        mRefreshLayout.A(classicsFooter);
        mRefreshLayout.b(false);
        mRefreshLayout.k(true);

    }

    @Override
    public void onLoadmore(final RefreshLayout refreshlayout) {
        if (null == refreshlayout)
            return;

        // Load-more is posted to the refresh layout's view, so the page request starts on a later
        // pass of the main loop, not inside the listener callback.
        refreshlayout.getLayout().post(new Runnable() {
            public void run() {
                loadMore();
            }
        });
    }


}
