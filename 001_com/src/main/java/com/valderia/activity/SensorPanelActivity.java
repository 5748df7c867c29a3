/*
 * Shows one device's state history as a paged list grouped by day, with a day header that stays at
 * the top, a summary of the latest state and, for battery devices, a battery gauge. onCreate reads
 * the intent extras, binds the views, draws the battery from the state JSON passed in, and asks
 * for page 1. Each SensorPanelTask result is parsed with Gson and appended to dataList. The whole
 * list is then regrouped into DatesBean days and posted to messageHandler as message 3, which
 * fills the summary and the adapter. Pulling up for more increments pageIndex and fetches again; a
 * failure rolls pageIndex back. Changes to the device-info table reach stateHandler, which redraws
 * the battery and, after a 2-second debounce, reloads from page 1 with endTime moved to now.
 */
package com.valderia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.valderia.adapter.SensorPanelAdapter;
import com.mivaro.smarthome.sensorpanelmodule.bean.DatesBean;
import com.mivaro.smarthome.sensorpanelmodule.bean.ItemBean;
import com.mivaro.smarthome.sensorpanelmodule.bean.SensorBean;
import com.valderia.task.SensorPanelTask;
import com.valderia.utils.DateUtils;
import com.mivaro.smarthome.topicmodule.utils.HandlerUtil;
import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.push.PushBean;
import com.mivaro.smarthome.exception.DBException;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.ui.fragment.TitleFragment;
import com.mivaro.smarthome.utils.ArithUtil;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.DensityUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.view.more.widget.pop.AirDataUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnLoadmoreListener so that the refresh layout's footer pull calls onLoadmore, which
 * fetches the next page.
 */
public class SensorPanelActivity extends SmartHomeBaseActivity implements OnLoadmoreListener {
    private TitleFragment titleFragment;
    private SmartRefreshLayout refreshLayout;
    private TextView currentStateText;
    private RecyclerView recyclerView;
    private ImageView flagImage;
    private RelativeLayout dayWeekLayout;
    private TextView dayText;
    private TextView weekText;

    private String deviceId;
    private String modelId;
    private String userId;
    private String ownerId;
    private String startTime;
    private String endTime;
    /**
     * First visible adapter position. updateDayLabel also uses it as an index into dateGroups, so
     * the header label follows the day group at the top of the list.
     */
    private int currentPosition = 0;
    /**
     * Height of the day/week header, read on each scroll state change. It is zero until the first
     * such change, so before then the header is pushed only once the next item's top reaches 0.
     */
    private int headerHeight;
    private String macId;

    /**
     * Holds the records of every page loaded so far. Only message 1039 clears it, and each new
     * page is regrouped together with all earlier ones.
     */
    List<SensorBean.DataBeanX.DataBean> dataList = new ArrayList<>();
    private ArrayList<DatesBean> dateGroups;
    private SensorPanelAdapter adapter;
    /**
     * One-based page requested next. It is incremented before a load-more request and rolled back
     * by onLoadFailed.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * 电池百分比
     */
    private TextView batteryPercentText;
    /**
     * 电池容量
     */
    private View batteryView;
    /**
     * 是否有电池
     */
    private boolean haveBattery;
    /**
     * 设备名称
     */
    private String deviceName;
    /**
     * 电池
     */
    private LinearLayout batteryLayout;
    private TextView currentDateText;
    private TextView stateTextView;
    private String stateMessage;
    /**
     * Keeps the last percentage found. A later state message without the battery key leaves the
     * old value in place.
     */
    private String batteryPercentage;

    /**
     * Set before registerReceiver so that onDestroy unregisters only a receiver that was
     * registered.
     */
    private boolean receiverRegistered = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_panel);
        // Order matters: the extras must be read before initTitle and updateBatteryView use them,
        // and the views must be bound before updateBatteryView writes to them.
        readIntent();
        initTitle();
        bindViews();
        updateBatteryView();
        setupRefreshLayout();
        // The first request is asynchronous, so the load-more listener and layout manager set up
        // afterwards are in place before a result can be shown.
        reloadData();
        setupRecyclerView();
        // Changes to the device-info table are delivered to stateHandler, which acts only on
        // message 987.
        DbSingleton.getSingleton().regObserver(this, stateHandler,
                DbSingleton.TableName.SMART_DEVICE_INFO);
        registerNameReceiver();
    }

    private void registerNameReceiver() {
        receiverRegistered = true;
        IntentFilter intentFilter = new IntentFilter("com.mivaro.smarthome.modify.device.name");
        registerReceiver(nameReceiver, intentFilter);
    }

    private void unregisterNameReceiver() {
        if (receiverRegistered) {
            unregisterReceiver(nameReceiver);
        }
    }

    private void initTitle() {
        titleFragment = (TitleFragment)getSupportFragmentManager().findFragmentById(R.id.scian_main_title);
        if (!TextUtils.isEmpty(deviceName)) {
            // When no name extra was passed, the title keeps the fragment's own text.
            titleFragment.setTitle(deviceName);
        }
        titleFragment.setTitleBackgroud(R.color.color_2EB6F4);
        titleFragment.setDatas(deviceId, macId, deviceName, modelId);
        titleFragment.setMoreDatas(AirDataUtils.getNormalMoreData(this));
        titleFragment.setMoreVisibility();
        titleFragment.setOnBackListener(new TitleFragment.OnBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
        titleFragment.setOnMoreListener(new TitleFragment.OnMoreListener() {
            @Override
            public void onMore() {
                titleFragment.doMore();
            }
        });

        titleFragment.setOnModifyNameListener(new TitleFragment.OnModifyNameListener() {
            @Override
            public void onModifyName(String newName) {
                // Also writes the new name to the static ActionConstants.TITLE, where other code
                // reading that field will see it.
                ActionConstants.TITLE = newName;
                titleFragment.setTitle(newName);
            }
        });
    }

    /**
     * 获取新数据
     */
    private void reloadData() {
        // Only resets the page. dataList is not cleared here, so a caller that wants fresh data
        // must clear it first, as message 1039 does.
        pageIndex = 1;
        loadSensorData();
    }

    /**
     * 获取intent数据
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            deviceId = intent.getStringExtra("device_id");
            modelId = intent.getStringExtra("modelId");
            macId = intent.getStringExtra("macId");
            userId = intent.getStringExtra("userId");
            ownerId = intent.getStringExtra("ownerId");
            startTime = intent.getStringExtra("startTime");
            endTime = intent.getStringExtra("endTime");
            deviceName = intent.getStringExtra("name");
            // Defaults to false, which hides the battery layout and shows the state and date text
            // instead.
            haveBattery = intent.getBooleanExtra("isHaveBattery", false);
            stateMessage = intent.getStringExtra("msg");
        }
    }

    /**
     * 获取view
     */
    private void bindViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        currentStateText = (TextView) findViewById(R.id.tv_current_state);
        currentDateText = (TextView) findViewById(R.id.tv_current_date);
        flagImage = (ImageView) findViewById(R.id.img_flag);
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        dayWeekLayout = (RelativeLayout) findViewById(R.id.day_week_layout);
        batteryLayout = (LinearLayout) findViewById(R.id.battery_layout);
        dayText = (TextView) findViewById(R.id.tv_day);
        batteryPercentText = (TextView) findViewById(R.id.tv_percent);
        batteryView = findViewById(R.id.battery_view);
        weekText = (TextView) findViewById(R.id.tv_week);
        stateTextView = (TextView) findViewById(R.id.tv_state);
        adapter = new SensorPanelAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
    }

    private void updateBatteryView() {
        // Does nothing when no state JSON is available, so the layout's default visibility stays
        // as it is.
        if (!StringUtil.isBlank(stateMessage)) {
            PushBean pushBean = new Gson().fromJson(stateMessage, PushBean.class);
            List<PushBean.StateSetBean> stateSet = pushBean.getStateSet();
            if (!ListUtils.isEmpty(stateSet)) {
                for (PushBean.StateSetBean stateSetBean : stateSet) {
                    if (!StringUtil.isBlank(stateSetBean.getState())) {
                        // Scans every entry, so if the key appears more than once the last value
                        // wins.
                        if (stateSetBean.getState().equals("SN_BATTERYPERCENTAGE")) {
                            batteryPercentage = stateSetBean.getValue();
                        }
                    }
                }
            }
            if (haveBattery) {
                stateTextView.setVisibility(View.GONE);
                currentDateText.setVisibility(View.GONE);
                batteryLayout.setVisibility(View.VISIBLE);
                batteryView.setBackgroundColor(Color.parseColor("#ffffff"));
                if (!StringUtil.isBlank(batteryPercentage)) {
                    batteryPercentText.setText(batteryPercentage + "%");
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)batteryView.getLayoutParams();
                    // The fill width is the percentage of a 24 dp bar converted to pixels. For
                    // "75": 75 / 100 = 0.75, and 0.75 × 24 = 18 dp, which dip2px turns into
                    // pixels. The value must be an integer string, because Integer.parseInt throws
                    // otherwise.
                    int width_dp = DensityUtils.dip2px(this,
                            ArithUtil.mul(ArithUtil.div(Integer.parseInt(batteryPercentage), 100.0F), 24.0F));
                    layoutParams.width = width_dp;
                    batteryView.setLayoutParams(layoutParams);
                } else {
                    // With no percentage the text reads 100%, while the fill keeps its layout
                    // width.
                    batteryPercentText.setText("100%");
                }
            }else {
                stateTextView.setVisibility(View.VISIBLE);
                currentDateText.setVisibility(View.VISIBLE);
                batteryLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化加载控件
     */
    private void setupRefreshLayout() {
        // Pages load only on an explicit pull-up, not automatically when the list end is reached.
        refreshLayout.setEnableAutoLoadmore(false);
        ClassicsFooter classicsFooter = new ClassicsFooter(this);
        classicsFooter.setTextSizeTitle(14.0F);
        classicsFooter.setAccentColor(Color.parseColor("#ffffff"));
        refreshLayout.setRefreshFooter(classicsFooter);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableOverScrollDrag(true);
    }

    /**
     * 获得设备历史状态
     */
    private void loadSensorData() {
        SensorPanelTask sensorPanelTask = new SensorPanelTask();
        // Request body: device and owner identity, the startTime–endTime window, and the page as
        // index and size.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("modelId", modelId);
            jsonObject.put("userId", userId);
            jsonObject.put("ownerId", ownerId);
            jsonObject.put("startTime", startTime);
            jsonObject.put("endTime", endTime);
            jsonObject.put("index", pageIndex);
            jsonObject.put("size", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sensorPanelTask.setHeadersTypeAndParamBody(6, jsonObject.toString());
        // Captures the page this request asked for, so that on failure onLoadFailed rolls back
        // only if no later request has moved pageIndex since.
        final int requestIndex = pageIndex;
        sensorPanelTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            private List<SensorBean.DataBeanX.DataBean> dataBeans;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A null result (a retry is under way) sends nothing to messageHandler; a failed
                // one rolls the page back and is reported through message 1.
                if (null != result) {
                    if (result.isSuccess()) {
                        // The response data is turned back into a string and parsed as SensorBean.
                        String resultData = result.getData().toString();
                        try {
                            Gson gson = new Gson();
                            SensorBean sensorBeans = gson.fromJson(resultData, SensorBean.class);
                            if (sensorBeans == null) {
                                onLoadFailed(requestIndex);
                                HandlerUtil.sendMessage(messageHandler,
                                        2,
                                        "请求异常");
                                return;
                            }
                            if ("success".equals(sensorBeans.getDesc())) {
                                dataBeans = sensorBeans.getData().getData();
                                // An empty page only shows a toast and stops the footer, and
                                // pageIndex is not rolled back. If page 3 comes back empty, the
                                // next pull asks for page 4.
                                if (dataBeans == null || dataBeans.size() <= 0) {
                                    ToastUtil.showToast(SensorPanelActivity.this,"暂无数据", 1000);
                                    finishRefresh();
                                } else {
                                    // Appends the page, then regroups the whole accumulated list.
                                    // Message 3 is sent only when at least one group results.
                                    dataList.addAll(dataBeans);
                                    dateGroups = groupByDate(dataList);
                                    if (dateGroups != null && dateGroups.size() > 0) {
                                        HandlerUtil.sendMessage(messageHandler,
                                                3,
                                                dateGroups);
                                    }
                                }
                            } else {
                                // Any desc other than "success" is shown as the toast text through
                                // message 2.
                                onLoadFailed(requestIndex);
                                HandlerUtil.sendMessage(messageHandler,
                                        2,
                                        sensorBeans.getDesc());
                            }
                        } catch (Exception e) {
                            // Also catches runtime failures such as a null inner data object, and
                            // reports them with the generic error text.
                            e.printStackTrace();
                            onLoadFailed(requestIndex);
                            HandlerUtil.sendMessage(messageHandler,
                                    2,
                                    "请求异常");
                        }
                    } else {
                        // An unsuccessful result shows the network toast through message 1.
                        onLoadFailed(requestIndex);
                        messageHandler.sendEmptyMessage(1);
                    }
                }
            }
        });
        sensorPanelTask.execute();
    }

    /**
     * Example: pageIndex 3, the request for page 3 fails, so pageIndex becomes 2 and the next pull
     * asks for 3 again. A failed reload from page 1 leaves pageIndex at 0, and the next pull asks
     * for 1.
     */
    private void onLoadFailed(int requestIndex) {
        if (pageIndex == requestIndex) {
            pageIndex = requestIndex - 1;
        }
        finishRefresh();
    }

    /**
     * 把接口返回的数据按照天来分类
     * @param dataList 数据源
     * @return 分类后的数据
     */
    private ArrayList<DatesBean> groupByDate(List<SensorBean.DataBeanX.DataBean> dataList) {
        // The first pass opens a group each time a record's day (the text before the first space)
        // differs from the previous record's day. A day that comes back after another day
        // therefore gets a second group with the same label.
        ArrayList<DatesBean> result = new ArrayList<>();
        // 对数据源做数据分割
        if (dataList != null && dataList.size() > 0) {
            for (int k = 0; k < dataList.size(); k++) {
                SensorBean.DataBeanX.DataBean dataBean = dataList.get(k);
                //（用时间来确定,时间从服务器拿）
                String time = dataBean.getTime();
                String[] times = time.split(" ");
                if (times != null && times.length > 0) {
                    if (k > 0) {
                        String time1 = dataList.get(k - 1).getTime();
                        // If the previous record's time is empty, no group is opened for the
                        // current record even when its day is new.
                        if (!TextUtils.isEmpty(time1)) {
                            String[] times1 = time1.split(" ");
                            if (times1 != null && times1.length > 0) {
                                if (!times[0].equals(times1[0])) {
                                    DatesBean datesbean = new DatesBean();
                                    datesbean.setItemList(new ArrayList<ItemBean>());
                                    // Turns the yyyy-MM-dd day into an 11-character yyyy年MM月dd日
                                    // label, which the length checks in updateDayLabel and
                                    // showDates rely on.
                                    String weekTime = DateUtil.format(times[0],  "yyyy-MM-dd", "yyyy年MM月dd日");
                                    datesbean.setWeek_time(weekTime);
                                    result.add(datesbean);
                                }
                            }

                        }
                    } else {
                        DatesBean datesbean = new DatesBean();
                        datesbean.setItemList(new ArrayList<ItemBean>());
                        String weekTime = DateUtil.format(times[0], "yyyy-MM-dd", "yyyy年MM月dd日");
                        datesbean.setWeek_time(weekTime);
                        result.add(datesbean);
                    }
                }

            }
            // 把每条数据加入对应日期的分组
            for (int i = 0; i < result.size(); i++) {
                for (int j = 0; j < dataList.size(); j++) {
                    SensorBean.DataBeanX.DataBean dataBean = dataList.get(j);
                    String time = dataBean.getTime();
                    String[] times = time.split(" ");
                    String time2 = times[0];
                    if (!StringUtil.isBlank(time2) && !StringUtil.isBlank(result.get(i).getWeek_time())) {
                        String weekTime = DateUtil.format(time2, "yyyy-MM-dd", "yyyy年MM月dd日");
                        if (result.get(i).getWeek_time().equals(weekTime)) {
                            ItemBean itemBean = new ItemBean();
                            itemBean.setFlag(dataBean.getData3());
                            itemBean.setStatus(dataBean.getData2());
                            itemBean.setTime(dataBean.getTime());
                            result.get(i).getItemList().add(itemBean);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 初始化列表
     */
    private void setupRecyclerView() {
        // Registered here rather than in setupRefreshLayout. Until this call, footer pulls reach
        // no listener.
        refreshLayout.setOnLoadmoreListener(this);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // 滚动时下一组的头部把顶部日期栏推上去
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Measured here because the header's height is known only after layout.
                headerHeight = dayWeekLayout.getHeight();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pushes the header up as the next row rises into it. With headerHeight 40 and the
                // next row's top at 25, the header moves to y = -15.
                View nextItemView = linearLayoutManager.findViewByPosition(currentPosition + 1);
                if (nextItemView != null) {
                    if (nextItemView.getTop() <= headerHeight) {
                        dayWeekLayout.setY(-(headerHeight - nextItemView.getTop()));
                    } else {
                        dayWeekLayout.setY(0);
                    }
                }
                // When a new row becomes first visible, the header is relabelled for it and moved
                // back to 0.
                if (currentPosition != linearLayoutManager.findFirstVisibleItemPosition()) {
                    currentPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    updateDayLabel();
                    dayWeekLayout.setY(0);
                }
            }
        });
    }

    private void updateDayLabel() {
        // Guards the index, since the first visible position can exceed the number of day groups.
        if (!ListUtils.isEmpty(dateGroups) && currentPosition < dateGroups.size()) {
            if (dateGroups.get(currentPosition) != null) {
                if (dateGroups.get(currentPosition).getWeek_time() != null) {
                    String week_time = dateGroups.get(currentPosition).getWeek_time();
                    if (!TextUtils.isEmpty(week_time)) {
                        // Converts the label back to yyyy-MM-dd for the DateUtils weekday and
                        // today/yesterday checks.
                        String time_new = DateUtil.format(week_time, "yyyy年MM月dd日", "yyyy-MM-dd");
                        if (!StringUtil.isBlank(time_new)) {
                            String s = DateUtils.weekdayName(time_new);
                            weekText.setText(s);
                        }

                        try {
                            if (!StringUtil.isBlank(time_new) && DateUtils.isToday(time_new)) {
                                dayText.setText("今天");
                            } else if (!StringUtil.isBlank(time_new) && DateUtils.isYesterday(time_new)) {
                                dayText.setText("昨天");
                            } else {
                                // On the 11-character label, substring(5, 11) keeps the MM月dd日
                                // part.
                                if (week_time.length() == 11) {
                                    dayText.setText(week_time.substring(5, 11));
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

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        if (refreshlayout == null) return;
        // Posting to the layout's view runs loadNextPage after the current callback returns,
        // rather than inside it.
        refreshlayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                // 加载下一页
                loadNextPage();
            }
        });
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        // Incremented before the request. onLoadFailed undoes this when that same request fails.
        pageIndex++;
        loadSensorData();
    }

    /**
     * 显示数据
     * @param dates 数据
     */
    private void showDates(ArrayList<DatesBean> dates) {
        if (dates == null) {
            return;
        }
        //更新数据之前更新顶部天的布局
        if (dates != null && dates.size() != 0) {
            // Labels the header from the dateGroups field. That is the same list that message 3
            // carries.
            updateDayLabel();
            // 更新当前传感器状态的UI
            if (dates.get(0).getItemList() != null && dates.get(0).getItemList().size() > 0) {
                // The first item of the first group drives the summary. The status "恢复正常" is
                // shortened to "正常".
                String data_txt = ((ItemBean) dates.get(0).getItemList().get(0)).getStatus();
                if (!TextUtils.isEmpty(data_txt)&&"恢复正常".equals(data_txt)) {
                    currentStateText.setText("正常");
                } else {
                    currentStateText.setText(data_txt);
                }
                String data3 = ((ItemBean) dates.get(0).getItemList().get(0)).getFlag();
                // Only the flag "0" hides the warning image. Any other value, null included, shows
                // it.
                if (!TextUtils.isEmpty(data3)&&"0".equals(data3)) {
                    // 传感器状态正常
                    flagImage.setVisibility(View.GONE);
                } else {
                    flagImage.setVisibility(View.VISIBLE);
                }
                String statusTime = ((ItemBean) dates.get(0).getItemList().get(0)).getTime();
                if (!TextUtils.isEmpty(statusTime)) {
                    String[] split = statusTime.split(" ");
                    // Expects times such as "yyyy-MM-dd HH:mm:ss". The first five characters of
                    // the part after the space give HH:mm.
                    String time = split[1].substring(0, 5);
                    if (!TextUtils.isEmpty(time)) {
                        try {
                            if (DateUtils.isToday(statusTime.split(" ")[0]))
                                currentDateText.setText("今天" + " " + time);
                            else if (DateUtils.isYesterday(statusTime.split(" ")[0]))
                                currentDateText.setText("昨天" + " " + time);
                            else {
                                // Older days show the MM月dd日 part of the formatted date, followed
                                // by the time. Nothing is written unless the formatted result is
                                // 11 characters long.
                                String time_new = DateUtil.format(statusTime,"yyyy-MM-dd", "yyyy年MM月dd日");
                                if (!StringUtil.isBlank(time_new) && time_new.length() == 11) {
                                    currentDateText.setText(time_new.substring(5, 11) + " " + time);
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
            // The adapter receives the full regrouped list each time, not just the new page.
            adapter.setDates(dates);
        }
    }

    /**
     * 关闭下拉刷新
     */
    private void finishRefresh() {
        if (refreshLayout != null) {
            // Ends only the load-more animation, and only while it is running.
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore();
            }
        }
    }

    /**
     * Message codes: 1 network failure toast, 2 error text toast, 3 grouped data, 1039 reload up
     * to now. The no-argument Handler binds to the looper of the thread that builds the activity.
     */
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 网络问题
                    ToastUtil.showToast(SensorPanelActivity.this, "网络异常", 1000);
                    finishRefresh();
                    break;
                case 2:// 错误
                    ToastUtil.showToast(SensorPanelActivity.this, (String) msg.obj, 1000);
                    finishRefresh();
                    break;
                case 3://成功，数据处理
                    ArrayList<DatesBean> dates = (ArrayList<DatesBean>) msg.obj;
                    // Message 3 is sent only with a non-empty list, so the footer is stopped
                    // before the data is shown.
                    if (dates.size() != 0) {
                       // 数据不为空的时候再去关闭上拉加载
                        finishRefresh();
                    }
                    showDates(dates);
                    break;
                case 1039:
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // Moves the end of the query window to now, so the reload includes records
                    // added since the screen opened.
                    endTime = format.format(new Date());
                    // Reloads only when something is already shown. The list is cleared before
                    // page 1 is requested again, so the old pages are not duplicated.
                    if (dataList != null && dataList.size() > 0) {
                        dataList.clear();
                        reloadData();
                    }
                    break;
            }
        }
    };
    private final Handler stateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 987 is the only message this handler acts on. It rereads the device's state set from
            // the database and redraws the battery.
            if (msg.what == 987) {
                try {
                    stateMessage = DbSingleton.getSingleton().getDeviceStateSetByDeviceId(deviceId);
                    updateBatteryView();
                } catch (DBException e) {
                    e.printStackTrace();
                }
                // Removing any pending 1039 before posting a new one means a burst of table
                // changes produces a single reload, 2 seconds after the last change.
                messageHandler.removeMessages(1039);
                messageHandler.sendEmptyMessageDelayed(1039, 2000);
            }
        }
    };

    /**
     * 修改设备名称，广播接收者
     */
    private BroadcastReceiver nameReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // Sets the title to the broadcast nickname as given, even when that extra is absent.
            if ("com.mivaro.smarthome.modify.device.name".equals(action)) {
                String nickname = intent.getStringExtra("nickname");
                titleFragment.setTitle(nickname);
            }
        }
    };

    @Override
    public void onDestroy() {
        DbSingleton.getSingleton().unRegObserver(this, DbSingleton.TableName.SMART_DEVICE_INFO);
        // Drops pending messages, including a delayed 1039, so no reload starts after the activity
        // is destroyed.
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // Skipped when registration never happened, because of the receiverRegistered check.
        unregisterNameReceiver();
    }
}
