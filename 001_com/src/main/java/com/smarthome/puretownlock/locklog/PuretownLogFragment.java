/*
 * Shows a lock's log entries from the local database as a paged list grouped by day, and runs the
 * sync that reads new entries from the lock over Bluetooth, uploads them and downloads the cloud
 * copy. The field currentPage picks ordinary or exception entries. currentPageIndex counts loaded
 * pages of 20, which initData appends to data before setAdapter rebuilds the day headers. A sync
 * starts in syncLogs and continues through EventBus callbacks: LogEvent entries are stored as
 * unreported, uploaded by reportLogData, then fetched back by getReportedLogData and stored by
 * saveLocalLog, which reloads from page zero. isSynchronizeData makes lock events count only
 * during a sync the user started, and the activity's static needRefresh flag triggers a reload
 * when the list becomes visible.
 */
package com.smarthome.puretownlock.locklog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.btlock.SnPuretownLockSDK;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.smarthome.puretownlock.R;
import com.smarthome.puretownlock.base.PuretownMVPBaseFragment;
import com.smarthome.puretownlock.event.ConnectionStatusEvent;
import com.smarthome.puretownlock.event.DeleteLogEvent;
import com.smarthome.puretownlock.event.LogEvent;
import com.smarthome.puretownlock.home.PuretownMainModel;
import com.smarthome.puretownlock.home.PuretownMainPresenter;
import com.smarthome.puretownlock.home.bean.RequestGetReportedDataContentBean;
import com.smarthome.puretownlock.home.bean.ResponseLogBean;
import com.smarthome.puretownlock.locklog.adapter.PuretownLogListAdapter;
import com.smarthome.puretownlock.locklog.bean.PuretownLogBean;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.db.manager.PuretownManager;
import com.mivaro.smarthome.db.model.PuretownDeviceInfo;
import com.mivaro.smarthome.db.model.PuretownLogInfo;
import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.TipToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The lint suppression is needed because the fragment has a constructor with arguments besides the
 * empty one.
 */
@SuppressLint("ValidFragment")
public class PuretownLogFragment extends PuretownMVPBaseFragment<IBaseView, PuretownLogFragmentPresenter<IBaseView>>
        implements OnRefreshLoadmoreListener, View.OnClickListener {

    private final String TAG = PuretownLogFragment.class.getSimpleName();
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private PuretownLogListAdapter adapter;
    /**
     * Holds every loaded row across pages; each page is appended here and the whole list is handed
     * to the adapter again, so it must be cleared before reloading from page zero.
     */
    private List<PuretownLogInfo> data = new ArrayList<>();
    /**
     * Selects which kind of entries the fragment shows (0 or 1, as in the constructor comment); it
     * is not the page index, which is currentPageIndex.
     */
    private int currentPage;
    private TextView tvSynchronizeStatus, tvSynchronizeLog;
    private RelativeLayout rlSynchronize;
    /**
     * A page that comes back with exactly this many rows is treated as a sign that more may
     * follow.
     */
    private final int pageSize = 20;
    private int currentPageIndex = 0;
    /**
     * Set only by syncLogs and cleared when a sync ends, so connection and log events raised
     * outside a user-started sync are ignored here.
     */
    private boolean isSynchronizeData = false;
    private boolean canLoadMore = true;
    private String pid, macId, reportLogTime;
    private Context mContext;

    /**
     * @param currentPage 0-本地日志  1-异常日志
     * @param macId
     * @param pid
     */
    public PuretownLogFragment(String macId, String pid, int currentPage) {
        super();
        this.currentPage = currentPage;
        this.macId = macId;
        this.pid = pid;
    }

    /**
     * With this constructor macId and pid stay null and currentPage stays 0, so the ordinary-log
     * view is used.
     */
    public PuretownLogFragment() {
    }

    @Override
    public PuretownLogFragmentPresenter createPresenter() {
        return new PuretownLogFragmentPresenter<>();
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_puretown_log;
    }

    /**
     * Turns a full timestamp into just its day, e.g. a value with time part 08:15:00 becomes only
     * its yyyy-MM-dd part; a string that fails to parse yields an empty string, so all such rows
     * end up under one shared empty day key.
     */
    private String getYearMonthDay(String dateStr) {
        SimpleDateFormat smp = null;
        try {
            smp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = new SimpleDateFormat("yyyy-MM-dd").format(smp.parse(dateStr));
            return time;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The parameter is the page index and shadows the field; this.currentPage still decides which
     * query runs. Admins read every entry for the lock, while other users need a user id from the
     * hosting activity and the method returns with nothing loaded if that id is empty.
     */
    private void initData(int currentPage) {
        if (getPresenter() == null) return;
        if (this.currentPage == 0) {
            List<PuretownLogInfo> localLog = new ArrayList<>();
            if (getPresenter().isAdmin()) {
                localLog = PuretownManager.getInstance().getAdminLocalLogPage("1", macId, currentPage, pageSize);
            } else {
                String userId = "";
                if (getActivity() != null && getActivity() instanceof PuretownLogActivity) {
                    userId = ((PuretownLogActivity) getActivity()).commonGetUserId();
                }
                if (TextUtils.isEmpty(userId)) {
                    LogX.e(TAG, "用户ID异常");
                    return;
                }
                localLog = PuretownManager.getInstance().getNotAdminLocalLogPage("1", macId, userId, currentPage, pageSize);
            }
            // A page of exactly 20 rows leaves loading more enabled; a page of 5, an empty page or
            // a null result turns it off, so onLoadmore stops asking for further pages.
            if (localLog != null && localLog.size() == pageSize) {
                canLoadMore = true;
                refreshLayout.q(true);
            } else {
                canLoadMore = false;
                refreshLayout.q(false);
            }
            // Rows are appended rather than replacing data, so page 1 lands after page 0 in the
            // same list.
            if (!ListUtils.isEmpty(localLog)) {
                if (data != null) {
                    data.addAll(localLog);
                }
            }
        } else if (this.currentPage == 1) {
            List<PuretownLogInfo> localExceptionLog = new ArrayList<>();
            if (getPresenter().isAdmin()) {
                localExceptionLog = PuretownManager.getInstance().getAdminExceptionReportedLog(macId, currentPage, pageSize);
            } else {
                String userId = "";
                if (getActivity() != null && getActivity() instanceof PuretownLogActivity) {
                    userId = ((PuretownLogActivity) getActivity()).commonGetUserId();
                }
                if (TextUtils.isEmpty(userId)) {
                    LogX.e(TAG, "用户ID异常");
                    return;
                }
                localExceptionLog = PuretownManager.getInstance().getNotAdminExceptionReportedLog(userId, macId, currentPage, pageSize);
            }
            if (localExceptionLog != null && localExceptionLog.size() == pageSize) {
                canLoadMore = true;
                refreshLayout.q(true);
            } else {
                canLoadMore = false;
                refreshLayout.q(false);
            }
            if (!ListUtils.isEmpty(localExceptionLog)) {
                if (data != null) {
                    data.addAll(localExceptionLog);
                }
            }
        }
    }

    /**
     * Uses mContext, so afterAttachView must set it before initView runs; registering this
     * fragment as the listener routes pull-up loading to onLoadmore.
     */
    private void initRefreshView() {
        ClassicsFooter smartFooter = new ClassicsFooter(mContext);
        ClassicsFooter classicsFooter = smartFooter.j(14);
        refreshLayout.A(classicsFooter);
        refreshLayout.b(true); //是否启用下拉刷新功能
        refreshLayout.k(true);//是否启用上拉加载功能
        refreshLayout.w(false);//是否启用纯滚动模式
        refreshLayout.x(this);
    }

    /**
     * Has to run before setListener and refreshData, since both use views assigned here; the
     * presenter is also given macId and pid here before any data is read.
     */
    private void initView(View baseView) {
        rootview = baseView.findViewById(R.id.rootview);
        initNoDataView(rootview, R.mipmap.puretown_log_no_data, "暂时没有任何记录", "同步日志");
        recyclerView = baseView.findViewById(R.id.recyclerview);
        adapter = new PuretownLogListAdapter(getContext());
        refreshLayout = baseView.findViewById(R.id.smart_refresh_layout);
        tvSynchronizeStatus = baseView.findViewById(R.id.tv_synchronize_status);
        tvSynchronizeLog = baseView.findViewById(R.id.tv_synchronize_log);
        initRefreshView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        getPresenter().init(macId, pid);
        setSynTime();
    }

    /**
     * Converts lock entries into database rows flagged as not yet reported ("0") and saves them,
     * then starts the upload through getUnReportedLog. The user id is checked inside the loop, so
     * an empty id makes the method return with none of the entries saved.
     */
    private void insertUnReportedLog(LogEvent logEvents) {
        List<PuretownLogInfo> logInfos = new ArrayList<>();
        if (logEvents != null && logEvents.getLogBeans() != null && logEvents.getLogBeans().size() > 0) {
            for (int i = 0; i < logEvents.getLogBeans().size(); i++) {
                PuretownLogInfo puretownLogInfo = new PuretownLogInfo();
                puretownLogInfo.setAction(logEvents.getLogBeans().get(i).getAction());
                puretownLogInfo.setIndexId(logEvents.getLogBeans().get(i).getId());
                puretownLogInfo.setTime(logEvents.getLogBeans().get(i).getTime());
                puretownLogInfo.setType(logEvents.getLogBeans().get(i).getType());
                String userId = "";
                if (getActivity() != null && getActivity() instanceof PuretownLogActivity) {
                    userId = ((PuretownLogActivity) getActivity()).commonGetUserId();
                }
                if (TextUtils.isEmpty(userId)) {
                    LogX.e(TAG, "用户ID异常");
                    return;
                }
                puretownLogInfo.setUserId(userId);
                puretownLogInfo.setFamilyId(ApplicationUtils.getInstance().getmCurrentFamilyId());
                puretownLogInfo.setMacId(macId);
                puretownLogInfo.setIsReport("0");
                logInfos.add(puretownLogInfo);
            }
        }
        // Only when at least one row was built does the save and upload chain continue.
        if (logInfos.size() > 0) {
            PuretownManager.getInstance().saveLogInfo(logInfos);
            getUnReportedLog();
        }
    }

    /**
     * Sends the entries as a JSON array to the cloud; on failure the local rows keep their "0"
     * flag, so the next sync's getUnReportedLog picks them up again together with any new ones.
     */
    private void reportLogData(LogEvent logEvents) {
        PuretownMainModel puretownMainModel = new PuretownMainModel();
        //获取json字符串
        String content = GsonUtils.toJson(logEvents.getLogBeans());
        String authentication = "";
        puretownMainModel.reportData(macId, "0", "1", content, authentication, new IBaseModel.CallBack<String>() {
            @Override
            public void fail(Object msg) {
                TipToast.tip("同步日志失败");
                LogX.d("LOG", "同步日志失败");
                hideLoading();
            }

            @Override
            public void success(String body) {
                // The static flag marks that new data exists, so a fragment that becomes visible
                // later reloads its list in setUserVisibleHint.
                PuretownLogActivity.needRefresh = true;
                LogX.d("PuretownLogActivity.needRefresh", "" + PuretownLogActivity.needRefresh);
                TipToast.tip("本次更新" + logEvents.getLogBeans().size() + "条新记录");
                LogX.d("LOG", "同步日志成功");
                //删除已上报的本地日志
                PuretownManager.getInstance().deleteLocalLog("0", macId);
                getReportedLogData();//更新后刷新列表数据，获取最新的同步时间
            }
        });
    }

    /**
     * @param response 上报的日志--同步日志
     */
    private void saveLocalLog(ResponseLogBean response) {
        // Stores the cloud entries as reported rows ("1"), including the log text and query time
        // that unreported rows lack. Only when something was saved is the list cleared and
        // reloaded from page zero; in both cases the sync then ends, the sync label is refreshed
        // and loading is hidden.
        List<PuretownLogInfo> logInfos = new ArrayList<>();
        if (response != null && response.getData() != null && response.getData().size() > 0) {
            for (int i = 0; i < response.getData().size(); i++) {
                PuretownLogInfo puretownLogInfo = new PuretownLogInfo();
                puretownLogInfo.setLog(response.getData().get(i).getLog());
                puretownLogInfo.setQueryTime(response.getData().get(i).getQueryTime());
                puretownLogInfo.setAction(response.getData().get(i).getAction());
                puretownLogInfo.setIndexId(response.getData().get(i).getId());
                puretownLogInfo.setTime(response.getData().get(i).getTime());
                puretownLogInfo.setType(response.getData().get(i).getType());
                String userId = "";
                if (getActivity() != null && getActivity() instanceof PuretownLogActivity) {
                    userId = ((PuretownLogActivity) getActivity()).commonGetUserId();
                }
                // An empty user id aborts the whole batch, so none of the rows in this response
                // are saved.
                if (TextUtils.isEmpty(userId)) {
                    LogX.e(TAG, "用户ID异常");
                    return;
                }
                puretownLogInfo.setUserId(userId);
                puretownLogInfo.setFamilyId(ApplicationUtils.getInstance().getmCurrentFamilyId());
                puretownLogInfo.setMacId(macId);
                puretownLogInfo.setIsReport("1");
                logInfos.add(puretownLogInfo);
            }
        }
        if (logInfos.size() > 0) {
            PuretownManager.getInstance().saveLogInfo(logInfos);
            data.clear();//清空数据
            currentPageIndex = 0;
            refreshData(currentPageIndex);
        }
        isSynchronizeData = false;
        setSynTime();
        hideLoading();
    }

    /**
     * Builds the day-grouped view in three passes over data. Example: rows r1 (day A, 10:00), r2
     * (day A, 09:00), r3 (day B) give headers for A (carrying r1's id) and B (carrying r3's id),
     * and bottom ids [r2, r3], so each day shows its date on the first row and closes on its last
     * row.
     */
    private void setAdapter() {
        if (data == null || data.size() == 0) {
            showNoDataView();
        } else {
            List<PuretownLogBean> logBeans = new ArrayList<>();
            //1.遍历数据，获得每天的时间 以及字段
            for (int i = 0; i < data.size(); i++) {
                // Checks whether any header already has this row's day; headers keep the order in
                // which each day first appears in data.
                boolean isRepetition = false;
                for (int j = 0; j < logBeans.size(); j++) {
                    if (logBeans.get(j).getTime().equals(getYearMonthDay(data.get(i).getTime()))) {
                        isRepetition = true;
                    }
                }
                if (!isRepetition) {
                    PuretownLogBean logBean = new PuretownLogBean();
                    logBean.set_id(data.get(i).get_id());
                    logBean.setTime(getYearMonthDay(data.get(i).getTime()));
                    logBean.setShowTime(true);
                    logBean.setHideTopLine(true);
                    logBeans.add(logBean);
                }
            }
            //2.取得每天的最后一条数据
            List<Long> bottomIds = new ArrayList<>();

            // For every header, collects that day's rows in data order and keeps the id of the
            // final one.
            for (int i = 0; i < logBeans.size(); i++) {
                List<PuretownLogInfo> tempList = new ArrayList<>();
                for (int j = 0; j < data.size(); j++) {
                    if (logBeans.get(i).getTime().equals(getYearMonthDay(data.get(j).getTime()))) {
                        tempList.add(data.get(j));
                    }
                }
                if (tempList.size() > 0) {
                    Long id = tempList.get(tempList.size() - 1).get_id();
                    if (!bottomIds.contains(id)) {
                        bottomIds.add(id);
                    }
                }

            }
            //3.设置dataShowTime 以及data
            adapter.setData(data);
            adapter.setDataShowTime(logBeans);
            adapter.setBottomIds(bottomIds);
            // Any value other than 0 or 1 leaves the adapter's exception setting as it was.
            if (currentPage==0){
                adapter.setExceptionPage(false);
            }else if(currentPage==1){
                adapter.setExceptionPage(true);
            }
            adapter.notifyDataSetChanged();
            hideNoDataView();
        }
    }

    private void setListener() {
        tvSynchronizeLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                syncLogs();
            }
        });
    }

    /**
     * A non-empty date from the SDK is shown only as "just now". Otherwise the device's stored
     * BATTERY_TIME is shown by how recent it is: hour and minute for today, a fixed word for
     * yesterday, month and day for this year, and the full yyyy-MM-dd for older dates. A missing
     * device or empty time leaves only the label prefix.
     */
    private void setSynTime() {
        String date = SnPuretownLockSDK.getInstance().getSynchronizeLogDate();
        if (!TextUtils.isEmpty(date)) {
            tvSynchronizeStatus.setText("上次蓝牙同步：刚刚");
        } else {
            PuretownDeviceInfo deviceInfo = PuretownManager.getInstance().getDeviceInfo(macId);
            if (deviceInfo != null) {
                String dateString = deviceInfo.getBATTERY_TIME();
                if (!TextUtils.isEmpty(dateString)) {
                    if (PuretownMainPresenter.isToday(dateString)) {
                        String time = PuretownMainPresenter.getHourMinute(dateString);
                        tvSynchronizeStatus.setText("上次蓝牙同步：" + time);
                    } else if (PuretownMainPresenter.isYesterday(dateString)) {
                        tvSynchronizeStatus.setText("上次蓝牙同步：" + "昨天");
                    } else if (PuretownMainPresenter.isThisYear(dateString)) {
                        String time = PuretownMainPresenter.getMonthDay(dateString);
                        tvSynchronizeStatus.setText("上次蓝牙同步：" + time);
                    } else {
                        //yyyy-MM-dd
                        String dateData = getYearMonthDay(dateString);
                        tvSynchronizeStatus.setText("上次蓝牙同步：" + dateData);
                    }
                } else {
                    tvSynchronizeStatus.setText("上次蓝牙同步：");
                }
            } else {
                tvSynchronizeStatus.setText("上次蓝牙同步：");
            }
        }
    }

    /**
     * 同步日志
     */
    private void syncLogs() {
        // Without a network the sync cannot finish its upload, so only the no-network view is
        // shown and the flag stays false.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            showNoNetView();
        } else {
            isSynchronizeData = true;
            getSDKLogData();
        }
    }


    /**
     * Loading is shown and hidden around a synchronous first load of page zero.
     */
    @Override
    public void afterAttachView() {
        showLoading();
        currentPageIndex = 0;
        mContext = getContext();
        initView(mView);
        setListener();
        refreshData(currentPageIndex);
        hideLoading();
    }

    /**
     * 获取云端记录仪日志
     */
    public void getReportedLogData() {
        // Stays empty when there is no stored entry or its time fails to parse, in which case the
        // request carries no start time.
        String queryTime = "";
        List<PuretownLogInfo> infos = PuretownManager.getInstance().getLatestLogTime(macId);
        if (infos != null && infos.size() > 0 && infos.get(0) != null && !TextUtils.isEmpty(infos.get(0).getTime())) {
            Date d = null;
            SimpleDateFormat smp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                d = smp.parse(infos.get(0).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (d != null) {
                // Adds one millisecond to the newest stored entry's time, e.g. a parsed value of T
                // ms is sent as T+1, so the query starts just after that entry.
                long time = d.getTime() + 1;
                queryTime = String.valueOf(time);
            }
        }
        RequestGetReportedDataContentBean contentBean = new RequestGetReportedDataContentBean();
        contentBean.setFamilyId(ApplicationUtils.getInstance().getmCurrentFamilyId());
        contentBean.setQueryTime(queryTime);
        String content = GsonUtils.toJson(contentBean);
        PuretownMainModel puretownMainModel = new PuretownMainModel();
        //是否为管理员
        String action = HomeAdminManager.getInstance().isHomeAdmin() ? "3" : "4";
        puretownMainModel.getReportedData(macId, pid, "0", content, action, new IBaseModel.CallBack<String>() {
            @Override
            public void fail(Object msg) {
                hideLoading();
            }

            @Override
            public void success(String body) {
                if (body == null) {
                    LogX.e("LOG", "获取门锁信息出错！");
                } else {
                    LogX.d("LOG", "getReportedLogData: " + body);
                    HttpItapigBaseBean<ResponseLogBean> data = null;
                    try {
                        data = GsonUtils.fromJsonObject(body, ResponseLogBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only a response code of "0" with non-null data leads on to saveLocalLog,
                    // which ends the sync itself; every other path falls through, clearing the
                    // sync flag and hiding loading here.
                    if (data != null && "0".equals(data.getResponseCode())) {
                        ResponseLogBean response = data.getResponseData();
                        if (response != null) {
                            saveLocalLog(response);
                            return;
                        }
                    } else {
                        LogX.e("LOG", "获取门锁信息出错！");
                    }
                }
                isSynchronizeData = false;
                hideLoading();
            }
        });
    }

    /**
     * 获取设备日志
     */
    public void getSDKLogData() {
        // When the lock is not connected this only starts connecting; the fetch then begins in
        // onEvent(ConnectionStatusEvent) after a successful connection. When already connected,
        // the activity's service is started directly, and nothing happens if the host is not a
        // PuretownLogActivity.
        if (!SnPuretownLockSDK.getInstance().isLockConnected()) {
            SnPuretownLockSDK.getInstance().connect(macId);
            showLoading();
        } else {
            if (getActivity() != null && getActivity() instanceof PuretownLogActivity) {
                ((PuretownLogActivity) getActivity()).startPuretownService("get_log_data_logpage");
                showLoading();
            }
        }
    }

    /**
     * 获取未上报的本地日志
     */
    public void getUnReportedLog() {
        // Reads every row for this lock still flagged "0", not just the entries from the latest
        // sync, and turns them back into LogEvent beans so reportLogData can upload them all.
        List<PuretownLogInfo> unReportedData = PuretownManager.getInstance().getLocalAllLog(macId, "0");//获取所有未上报的日志
        if (unReportedData != null && unReportedData.size() > 0) {
            LogEvent unReportedLogs = new LogEvent();
            List<LogEvent.LogBean> logBeans = new ArrayList<>();
            for (int i = 0; i < unReportedData.size(); i++) {
                LogEvent.LogBean logBean = new LogEvent.LogBean();
                logBean.setAction(unReportedData.get(i).getAction());
                logBean.setTime(unReportedData.get(i).getTime());
                logBean.setId(unReportedData.get(i).getIndexId());
                logBean.setType(unReportedData.get(i).getType());
                logBeans.add(logBean);
            }
            unReportedLogs.setLogBeans(logBeans);
            if (unReportedLogs.getLogBeans() != null && unReportedLogs.getLogBeans().size() > 0) {
                reportLogData(unReportedLogs);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Connection failure and disconnection only end the loading state; a successful connection
     * starts the log fetch only during a user-started sync.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectionStatusEvent event) {
        LogX.e(TAG, "EventBus:" + event.getConnected());
        if ("onConnectFail".equals(event.getConnected())) {
            //链接失败处理
            hideLoading();
        } else if ("onDisConnected".equals(event.getConnected())) {
            //断开链接处理
            hideLoading();
        } else if ("onConnectSuccess".equals(event.getConnected())) {
            if (isSynchronizeData) {//同步日志
                if (getActivity() != null && getActivity() instanceof PuretownLogActivity) {
                    ((PuretownLogActivity) getActivity()).startPuretownService("get_log_data_logpage");
                }
            }
        }
    }

    /**
     * A failed lock read shows a toast and stops all lock operations for this device before
     * anything is saved. Events marked as home events, or arriving outside a sync, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogEvent logEvent) {
        if (logEvent != null) {
            LogX.e("EventBus", logEvent.toString());
            if (!logEvent.isSuccess()) {
                TipToast.tip("同步日志失败");
                SnPuretownLockSDK.getInstance().breakallop(macId);
                return;
            }
            if (!logEvent.isHome()) {
                if (isSynchronizeData) { //数据完成，保存数据
                    receiveLogData(logEvent);
                }
            }
        }
    }

    /**
     * A successful delete resets paging to page zero and shows the empty view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteLogEvent deleteLogEvent) {
        if (deleteLogEvent != null) {
            if(deleteLogEvent.isDeleteSuccess()){//删除日志成功
                currentPageIndex=0;
                showNoDataView();
            }
        }
        LogX.e("EventBus", deleteLogEvent.toString());
    }

    /**
     * Retrying from the no-network view runs the whole sync again, including the network check.
     */
    @Override
    public void reRequest() {
        syncLogs();
    }

    /**
     * Entries go on to be saved and uploaded; an empty result ends the sync right away with a
     * toast, a fresh sync label and loading hidden.
     */
    public void receiveLogData(LogEvent logEvent) {
        if (logEvent != null && logEvent.getLogBeans() != null && logEvent.getLogBeans().size() > 0) {//同步日志
            insertUnReportedLog(logEvent);
        } else {//没接受到数据
            TipToast.tip("没有新的日志可以同步");
            isSynchronizeData = false;
            setSynTime();
            hideLoading();
        }
    }

    /**
     * Codes from the presenter: 2 shows the no-network view, 0 the empty view, and 1 reloads the
     * current page; other codes do nothing.
     */
    @Override
    public void showView(int what, Object object) {
        switch (what) {
            case 2:
                showNoNetView();
                break;
            case 0:
                showNoDataView();
                break;
            case 1:
                refreshData(currentPageIndex);
                break;
        }
    }

    /**
     * The network check only hides the no-network view and never shows it, so local data loads
     * offline as well.
     */
    public void refreshData(int currentPage) {
        if (ApplicationUtils.getInstance().isNetworkConnected()) {
            hideNoNetView();
        }
        initData(currentPage);
        setAdapter();
        refreshLayout.f();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    /**
     * The guard checks the field, not the layout passed in. The index is pre-incremented, so after
     * pages 0 and 1 the next call loads page 2, and it advances only while the last page came back
     * full.
     */
    @Override
    public void onLoadmore(RefreshLayout layout) {
        if (refreshLayout == null) return;
        if (canLoadMore) {
            refreshData(++currentPageIndex);
        } else {
            layout.c(true);
        }
    }

    /**
     * Each visible fragment checks the static flag, clears the list, reloads from page zero and
     * resets the flag, so after one upload only the first fragment to become visible reloads
     * through this path.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 当前Fragment可见时，刷新页面
        if (isVisibleToUser) {
            LogX.d("PuretownLogActivity.needRefresh", "" + PuretownLogActivity.needRefresh);
            if (PuretownLogActivity.needRefresh) {
                if (data != null) data.clear();
                else data = new ArrayList<>();
                currentPageIndex = 0;
                refreshData(currentPageIndex);
                PuretownLogActivity.needRefresh = false;
            }
        }
    }
}
