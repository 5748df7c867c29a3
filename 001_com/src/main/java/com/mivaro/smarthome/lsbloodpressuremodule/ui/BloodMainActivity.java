/*
 * Shows one blood pressure device's readings for one of two users: a line chart of the latest
 * entries above a paged history list, plus a menu to rename, view or delete the device and to edit
 * the user. onCreate reads the device from the intent, builds the views and listeners, then asks
 * BloodMainPresenter for data. The presenter answers through showView with a request code, which
 * runOnUiThread routes to setDataToView or to status, toast and event handling. The rowKey field
 * links the pages: each result stores the cursor that load-more sends next, while refresh, retry,
 * user switch and DataRefreshEvent all pass an empty rowKey.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.devicemodel.Device;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.event.device.DeleteDeviceEvent;
import com.mivaro.smarthome.event.device.ModifyDeviceNameEvent;
import com.mivaro.smarthome.lsbloodpressuremodule.R;
import com.mivaro.smarthome.lsbloodpressuremodule.adapter.BloodPressureAdapter;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.BPMainDataBean;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.BPUserInfoBean;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.DataRefreshEvent;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.HistoryDataBean;
import com.mivaro.smarthome.lsbloodpressuremodule.presenter.BloodMainPresenter;
import com.mivaro.smarthome.lsbloodpressuremodule.util.UserDataUtil;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.popwindow.DeviceMorePopWindow4List;
import com.mivaro.smarthome.popwindow.PopItemBean;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DensityUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.view.SmartHomeRefreshHeader;
import com.mivaro.smarthome.view.StatusSwitchLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reachable through this ARouter path; callers are expected to pass a Device as "deviceInfo" and
 * may pass "userNo".
 */
@Route(path = "/lsbloodpressuremodule/BloodMainActivity")
public class BloodMainActivity extends MyBaseActivity<IBaseView, BloodMainPresenter> {

    /**
     * Milliseconds used for both the X and Y chart animations each time new line data is set.
     */
    public static final int ANIM_DURATION = 500;
    /**
     * 编辑设备名称 requestCode
     */
    private static final int EDIT_DEVICE_NAME_REQUEST_CODE = 17;
    /**
     * 每页请求条数
     */
    private static final int PAGE_SIZE = 10;
    private StatusSwitchLayout mStatusSwitchLayout;
    private SmartRefreshLayout mRefreshLayout;
    private View mChatView;
    private View mNoDataView;
    private LineChart mLineChart;
    private ListView mListView;
    private BloodPressureAdapter mBloodPressureAdapter;
    /**
     * 当前设备的rowKey
     */
    private String rowKey;
    private Button mTrendButton;
    private Device mSmartDeviceInfo;
    private String pid;
    /**
     * Either 1 or 2 once the title has been tapped; it selects whose readings and nickname are
     * shown, and it defaults to 1 when the intent has none.
     */
    private int userNo;
    private String mac;
    private XAxis mXAxis;
    /**
     * Built on first use in showMorePop and reused afterwards.
     */
    private DeviceMorePopWindow4List morePopWindow;
    private String name;
    private TextSwitcher mTextSwitcher;
    private View mTitleView;
    /**
     * Nicknames keyed by userNo, rebuilt from the presenter's user list in showView case 7 and
     * read by switchUserName and the edit-user menu entry.
     */
    private SparseArray<BPUserInfoBean> mUserInfoMap;


    /**
     * Copies the device identity out of the intent; pid, mac and name stay null when "deviceInfo"
     * is missing, and every later request uses these values.
     */
    private void initData() {
        mSmartDeviceInfo = getIntent().getParcelableExtra("deviceInfo");
        userNo = getIntent().getIntExtra("userNo", 1);
        if (mSmartDeviceInfo != null) {
            pid = mSmartDeviceInfo.getModel();
            mac = mSmartDeviceInfo.getId();
            name = mSmartDeviceInfo.getName();
        }
        // Starts from a map built without a server list, so switchUserName can run before user
        // info arrives in showView case 7.
        mUserInfoMap = UserDataUtil.convertUserInfoListToMap(mContext, null);
    }


    private void initView() {
        displayBackBtn(this);
        mStatusSwitchLayout = findViewById(R.id.status_layout);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        View contentLayout = findViewById(R.id.content_layout);
        mChatView = findViewById(R.id.chat_layout);
        mNoDataView = findViewById(R.id.no_data_layout);
        mLineChart = findViewById(R.id.chart);
        mListView = findViewById(R.id.listview_blood_pressure_info);
        mTrendButton = (Button) findViewById(R.id.trend_button);
        mTitleView = findViewById(R.id.title_layout);
        mTextSwitcher = (TextSwitcher) findViewById(R.id.ts_user_name);


        // The content layout is what showContentLayout reveals, as opposed to the request and
        // failure layouts toggled by showView and the retry listener.
        mStatusSwitchLayout.setContentView(contentLayout);
        SmartHomeRefreshHeader header = new SmartHomeRefreshHeader(this);
        mRefreshLayout.j(header);
        ClassicsFooter footer = new ClassicsFooter(this);
        footer.j(14.0F);
        mRefreshLayout.A(footer);
        // An empty description and empty no-data text keep the chart free of default captions.
        Description description = new Description();
        description.setText("");
        mLineChart.setDescription(description);
        mLineChart.setNoDataText("");
        mLineChart.setScaleYEnabled(false);
        mLineChart.setScaleXEnabled(false);
        mLineChart.setBorderColor(ContextCompat.getColor(this, R.color.half_white));
        mLineChart.setDrawGridBackground(false);
        mLineChart.getLegend().setEnabled(false);
        mLineChart.setWillNotDraw(false);
        // Extra bottom room for the date labels produced by the formatter in setDataToView.
        mLineChart.setExtraBottomOffset(20);
        mXAxis = mLineChart.getXAxis();
        mXAxis.setGridColor(ContextCompat.getColor(this, R.color.half_white));
        mXAxis.setAxisLineColor(ContextCompat.getColor(this, R.color.half_white));
        mXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        mXAxis.setDrawGridLines(false);
        // A range of 0.5 to 7.5 with seven labels centres up to seven points on x = 1 to 7;
        // setDataToView narrows it when fewer entries arrive.
        mXAxis.setAxisMinimum(0.5f);
        mXAxis.setAxisMaximum(7.5f);
        mXAxis.setDrawLabels(true);
        mXAxis.setTextColor(ContextCompat.getColor(this, R.color.half_white));
        mXAxis.setTextSize(12);
        mXAxis.setLabelCount(7);
        YAxis leftAxis = mLineChart.getAxis(YAxis.AxisDependency.LEFT);
        YAxis rightAxis = mLineChart.getAxis(YAxis.AxisDependency.RIGHT);
        leftAxis.setEnabled(true);
        leftAxis.setAxisLineColor(0x00000000);
        leftAxis.setTextColor(ContextCompat.getColor(this, R.color.half_white));
        leftAxis.setTextSize(12);
        // The Y axis is fixed at 0 to 180 so every page uses the same scale; only the left axis is
        // shown.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(180f);
        leftAxis.setSpaceTop(0f);
        leftAxis.setGridColor(ContextCompat.getColor(this, R.color.half_white));
        rightAxis.setEnabled(false);
        rightAxis.setDrawLabels(false);
        rightAxis.setAxisMinimum(0);
    }

    /**
     * Sends the current mac, pid and userNo with a page size of 10; callers pass an empty rowKey
     * for a fresh load and the stored rowKey for load-more.
     */
    private void requestData(String rowKey) {
        basePresenter.requestBloodPressureData(mac, pid, rowKey, userNo, PAGE_SIZE);
    }

    private void setDataToView(BPMainDataBean bean) {
        final List<HistoryDataBean> historyDataBeanList = bean.getHistoryDataBeanList();
        // The chart keeps its previous content when the result carries no line data.
        if (bean.getLineData() != null) {
            mLineChart.clear();
            mLineChart.setData(bean.getLineData());
            mLineChart.animateXY(ANIM_DURATION, ANIM_DURATION);
            if (historyDataBeanList != null && historyDataBeanList.size() > 0) {
                // Labels cover at most seven entries; with 3 entries the axis becomes 0.5 to 3.5
                // with 3 labels.
                final int maxSize = Math.min(7, historyDataBeanList.size());
                mXAxis.setAxisMinimum(0.5f);
                mXAxis.setAxisMaximum((float) (maxSize + 0.5));
                mXAxis.setLabelCount(maxSize);
                mXAxis.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        // The right edge at maxSize + 0.5 gets no label.
                        if (value == (float) (maxSize + 0.5)) {
                            return "";
                        }
                        // Maps x to list entries in reverse: index = (int) value and the list
                        // position is maxSize - index, so with maxSize 7 x = 1 reads entry 6 and x
                        // = 7 reads entry 0, putting the first list entry on the right. Values
                        // outside 1 to maxSize get an empty label.
                        int index = (int) value;
                        if (index - 1 < maxSize && index - 1 >= 0) {
                            HistoryDataBean historyDataBean = historyDataBeanList.get(maxSize - 1 - (index - 1));
                            if (historyDataBean != null) {
                                // Shows a slice of the measure time with dashes turned into
                                // slashes.
                                return StringUtil.subString(historyDataBean.getMeasureTime(), 5, 16).replace("-", "/");
                            }
                        }
                        return "";
                    }
                });
            }
        }


        // The first result, or the first after the adapter was cleared by a user switch or an
        // empty result, builds a new adapter; later results replace the rows or append them, as
        // isRefreshData says.
        if (mBloodPressureAdapter == null) {
            mBloodPressureAdapter = new BloodPressureAdapter(this, mac, historyDataBeanList);
            mListView.setAdapter(mBloodPressureAdapter);
        } else {
            if (bean.isRefreshData()) {
                mBloodPressureAdapter.refreshData(historyDataBeanList);
            } else {
                mBloodPressureAdapter.addMoreData(historyDataBeanList);
            }
        }

        if (bean.isHasNextPage()) {
            mRefreshLayout.q(true);
            mRefreshLayout.k(false);
        } else {
            mRefreshLayout.q(false);
        }

        // Stored as the cursor that the next onLoadmore sends through requestData.
        rowKey = bean.getRowKey();
    }

    /**
     * Wires the click, refresh and load-more callbacks; it must run after initView because it uses
     * the views found there.
     */
    private void setListener() {
        mTrendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes pid, mac and userNo under the keys BloodPressureTrendActivity.initData
                // reads.
                Intent intent = new Intent(mContext, BloodPressureTrendActivity.class);
                intent.putExtra("pid", pid);
                intent.putExtra("mac", mac);
                intent.putExtra("userNo", userNo);
                startActivity(intent);
            }
        });

        mStatusSwitchLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry after a failure shows the request layout and reloads with an empty rowKey.
                mStatusSwitchLayout.showRequestLayout();
                requestData("");
            }
        });

        mRefreshLayout.g0(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestData("");
            }
        });

        // Load-more continues from the rowKey saved by the last setDataToView.
        mRefreshLayout.f0(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                requestData(rowKey);
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        mTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between user 1 and 2, animates and saves the new name, then reloads;
                // clearing the adapter makes the next result build a fresh list instead of adding
                // to the other user's rows.
                userNo = userNo == 1 ? 2 : 1;
                switchUserName(true);
                requestData("");
                mBloodPressureAdapter = null;
                mStatusSwitchLayout.showRequestLayout();
            }
        });


        // The factory has to be set before switchUserName runs, since TextSwitcher creates its
        // TextViews from it; each one is a single centred white line, ellipsized at the end.
        mTextSwitcher.setFactory(new ViewSwitcher.ViewFactory() {

            public View makeView() {
                TextView t = new TextView(mContext);
                t.setSingleLine();
                t.setTextSize(18);
                t.setTextColor(Color.parseColor("#FFFFFF"));
                t.setEllipsize(TextUtils.TruncateAt.END);
                FrameLayout.LayoutParams paramsLeft = new FrameLayout.LayoutParams
                        (FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                paramsLeft.gravity = Gravity.CENTER;
                t.setLayoutParams(paramsLeft);
                return t;
            }
        });

        findViewById(R.id.more_operate_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMorePop(v);
            }
        });
    }


    /**
     * Builds the four-entry menu once; the positions 0 to 3 in onClickItem follow the order the
     * items are added, so reordering the list means changing the switch too.
     */
    private void showMorePop(View anchorView) {
        if (morePopWindow == null) {
            List<PopItemBean> popItemBeanList = new ArrayList<>();
            popItemBeanList.add(new PopItemBean("修改名称", R.drawable.device_pop_more_edit_name_icon));
            popItemBeanList.add(new PopItemBean("查看详情", R.drawable.device_pop_more_device_detail_icon));
            popItemBeanList.add(new PopItemBean("删除设备", R.drawable.device_pop_more_delete_device_icon));
            popItemBeanList.add(new PopItemBean("编辑用户", R.drawable.device_pop_more_edit_user_icon));
            morePopWindow = new DeviceMorePopWindow4List(getActivity(), popItemBeanList) {
                @Override
                public void onClickItem(View anchor, int position) {
                    switch (position) {
                        // Opens the shared name editor; its answer returns through
                        // onActivityResult with EDIT_DEVICE_NAME_REQUEST_CODE.
                        case 0:
                            // 修改设备名称
                            ModuleManager.gotoCommonEditNameActivity(BloodMainActivity.this.getActivity(), EDIT_DEVICE_NAME_REQUEST_CODE,
                                    StringUtil.getNotNullStr(name), "修改名称", "请输入设备名称");
                            break;
                        case 1:
                            // 查看设备详情
                            ModuleManager.gotoDeviceDetailActivity(BloodMainActivity.this.getActivity(), mac);
                            break;
                        case 2:
                            // 删除设备
                            displayAlertDialog(R.string.confirm_delete_cur_device,
                                    R.string.ok_label, R.string.cancel_label,
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // The progress dialog shown here is hidden by showView
                                            // case 5 or 6.
                                            displayProgressDialog(R.string.handling);
                                            basePresenter.requestDeleteDevice(mSmartDeviceInfo);
                                        }
                                    }, new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                        }
                                    });
                            break;
                        case 3:
                            Intent intent = new Intent(BloodMainActivity.this.mContext, EditUserInfoActivity.class);
                            // Passes the current user's entry from mUserInfoMap, along with mac
                            // and userNo.
                            intent.putExtra("userInfo", (Parcelable) mUserInfoMap.get(userNo));
                            intent.putExtra("mac", mac);
                            intent.putExtra("userNo", userNo);
                            startActivity(intent);
                            break;
                    }
                }
            };
        }
        // Drops the menu 20 dp higher than the anchor's bottom edge.
        morePopWindow.showAsDropDown(anchorView, 0, -DensityUtils.dip2px(20.0F));
    }

    /**
     * With animal true the name slides in and userNo is saved in preferences under the device mac;
     * with false it is set without animation or saving, as on create and after user info arrives.
     * A missing nickname falls back to the account_one or account_two string.
     */
    private void switchUserName(boolean animal) {
        BPUserInfoBean userInfo = mUserInfoMap.get(userNo);
        if (userInfo != null) {
            if (animal)
                mTextSwitcher.setText(userInfo.getNick());
            else mTextSwitcher.setCurrentText(userInfo.getNick());
        } else {
            if (animal)
                mTextSwitcher.setText(userNo == 1 ? getString(R.string.account_one) : getString(R.string.account_two));
            else mTextSwitcher.setCurrentText(userNo == 1 ? getString(R.string.account_one) : getString(R.string.account_two));
        }
        if (animal) ApplicationUtils.getInstance().savePreferencesInt(mac, userNo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case EDIT_DEVICE_NAME_REQUEST_CODE:
                        /*
                         * 修改设备名称
                         */
                        String newName = data.getStringExtra("back_edit_name");
                        if (!StringUtil.isBlank(newName)) {
                            displayProgressDialog(R.string.handling);
                            // The outcome arrives as showView case 3 or 4, both of which hide the
                            // dialog.
                            basePresenter.requestChangeDeviceName(mSmartDeviceInfo, newName);
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: initData sets mac, pid and userNo before requestData uses them, and
        // switchUserName needs the TextSwitcher factory that setListener installs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_main);
        setStatusBar(R.color.ls_main_color);
        initData();
        initView();
        setListener();
        requestData("");
        switchUserName(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteDeviceEvent(DeleteDeviceEvent event) {
        // Closes this screen when a delete event names this device, including the one posted from
        // showView case 5.
        if (!TextUtils.isEmpty(event.getDeviceid())) { // 删除设备
            if (event.getDeviceid().equals(mac)) {
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nicknames are fetched again on each resume, for example after returning from
        // EditUserInfoActivity; the reply arrives as showView case 7.
        basePresenter.requestUserInfo(mac);
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    @Override
    public BloodMainPresenter createPresenter() {
        return new BloodMainPresenter(this);
    }


    @Override
    public void showView(final int requestCode, final Object data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.p();
                }
                if (mRefreshLayout.l()) {
                    mRefreshLayout.f();
                }

                switch (requestCode) {
                    /*
                     * 请求血压数据成功
                     */
                    case 2:
                        // Success shows the chart and enables the trend button before filling in
                        // the data.
                        mStatusSwitchLayout.showContentLayout();
                        mNoDataView.setVisibility(View.GONE);
                        mChatView.setVisibility(View.VISIBLE);
                        mTrendButton.setEnabled(true);
                        if (data instanceof BPMainDataBean) {
                            BPMainDataBean bean = (BPMainDataBean) data;
                            setDataToView(bean);
                        }
                        break;
                    /*
                     * 没有血压数据
                     */
                    case 0:
                        mStatusSwitchLayout.showContentLayout();
                        mNoDataView.setVisibility(View.VISIBLE);
                        mChatView.setVisibility(View.GONE);
                        mTrendButton.setEnabled(false);
                        // Dropping the adapter makes the next success create a new one rather than
                        // append.
                        mBloodPressureAdapter = null;
                        mListView.setAdapter(null);
                        break;
                    /*
                     * 请求血压数据失败
                     */
                    case 1:
                        // A failure replaces the screen only when nothing is listed; rows already
                        // shown stay visible.
                        if (mBloodPressureAdapter == null || mBloodPressureAdapter.isEmpty()) {
                            mStatusSwitchLayout.showFailureLayout();
                        }
                        break;
                    /*
                     * 修改设备名称成功
                     */
                    case 3:
                        hideProgressDialog();
                        // The name is kept so the rename editor opens with it next time, and the
                        // posted ModifyDeviceNameEvent tells other subscribers.
                        name = (String) data;
                        ModifyDeviceNameEvent modifyNameEvent = new ModifyDeviceNameEvent();
                        modifyNameEvent.setDeviceId(mac);
                        modifyNameEvent.setName(name);
                        EventBus.getDefault().post(modifyNameEvent);
                        displayToast(getString(R.string.operate_success));
                        break;
                    /*
                     * 修改设备名称失败
                     */
                    case 4:
                        hideProgressDialog();
                        displayToast(getString(R.string.operate_failure));
                        break;
                    /*
                     * 删除设备成功
                     */
                    case 5:
                        hideProgressDialog();
                        displayToast(getString(R.string.unbind_success));
                        DeleteDeviceEvent event = new DeleteDeviceEvent();
                        event.setDeviceid(mac);
                        // The event's device id equals mac, so onDeleteDeviceEvent finishes this
                        // activity when it receives the event.
                        EventBus.getDefault().post(event);
                        break;
                    /*
                     * 删除设备失败
                     */
                    case 6:
                        hideProgressDialog();
                        displayToast(getString(R.string.unbind_failure));
                        break;

                    /*
                     * 获取用户信息
                     */
                    case 7:
                        List<BPUserInfoBean> userInfoList = null;
                        // Anything that is not a List leaves userInfoList null, which gives the
                        // same map that initData builds.
                        if (data instanceof List) userInfoList = (List<BPUserInfoBean>) data;
                        mUserInfoMap = UserDataUtil.convertUserInfoListToMap(mContext, userInfoList);
                        switchUserName(false);
                        break;
                }
            }
        });
    }


    /**
     * 收到 DataRefreshEvent 后刷新当前设备界面的数据
     *
     * @param event 事件对象
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void refreshData(DataRefreshEvent event) {
        // POSTING runs this on the poster's thread; requestData only calls the presenter, and the
        // results still reach the views through showView's runOnUiThread.
        requestData("");
    }
}
