/*
 * Fetches a device's blood pressure history from a server and shows it in one fragment container,
 * as a list, a trend chart or a no-data view. onCreate reads the mac and owner IDs from the
 * intent, registers a connectivity receiver, starts the asynchronous query and adds the list
 * fragment at once with the still-empty shared list. The task's result callback parses the JSON
 * and posts a message to the weak-referenced handler, which dismisses the loading dialog and
 * either rebuilds mALlDatas from the records or switches to the no-data fragment. Both the list
 * and trend fragments are given the same mALlDatas object, and the tabs switch between them only
 * once it holds entries.
 */
package com.mivaro.bluetooth.scianihealth.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.bluetooth.commonfatscale.httptask.QueryStatusHistoryTask;
import com.mivaro.bluetooth.commonnetwork.beans.QueryRecordsReq;
import com.mivaro.bluetooth.commonnetwork.beans.RecordBean;
import com.mivaro.bluetooth.commonnetwork.beans.RecordsResponse;
import com.mivaro.bluetooth.contecihealth.bean.ContecBloodPressureEntity;
import com.mivaro.bluetooth.contecihealth.fragment.TrendChartFragment;
import com.mivaro.bluetooth.contecihealth.view.LoadingDialog;
import com.mivaro.bluetooth.scianihealth.fragment.HistoryListFragment;
import com.mivaro.bluetooth.scianihealth.fragment.NoHistoryDataFragment;
import com.mivaro.bluetooth.scianihealth.util.ParseDataUtil;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.LogX;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Also acts as the click listener for the back button, both tabs and the banner's close icon, all
 * dispatched by view ID in onClick.
 */
public class ScianHistoryRecordActivity extends FragmentActivity
implements View.OnClickListener{

    private static final String TAG = "ScianHistoryRecordActivity";

    /**
     * Set on the query task and checked again in the result callback, so a result whose task ID
     * differs is ignored.
     */
    protected static final int QueryStatusHistoryTaskID = 1000;

    public static final String SCIAN_BLOOD_DATAS = "Scian_Blood_Datas";
    /**
     * Passed to newInstance and setBloodDatas of both fragments; it is cleared when a query starts
     * and refilled only from a non-empty server result.
     */
    private List<ContecBloodPressureEntity> mALlDatas = new ArrayList<ContecBloodPressureEntity>();

    /**
     * Shown by the receiver when neither mobile nor Wi-Fi reports connected, and hidden again on
     * reconnect or by its close icon.
     */
    private LinearLayout mBluetoothOffView;

    private TextView mTabHistoryList;
    private TextView mTabHistoryTrend;
    private View mSeparateView;
    private ImageView mBluetoothOffViewClose;

    /**
     * Unregistered and nulled in onDestroy so no connectivity broadcast reaches a destroyed
     * activity.
     */
    private NetChangeReceiver mNetChangeReceiver;

    /**
     * Each fragment is created on its first show and added to the same container; later switches
     * hide and show it instead of adding it again.
     */
    private HistoryListFragment mListFragment;
    private TrendChartFragment mTrendChartFragment;
    private NoHistoryDataFragment mNoDataFragment;

    /**
     * Taken from the "mac_id" extra and, with mOwnerId from "OnwerId", put into the query request;
     * both stay null if the intent lacks them.
     */
    private String mMacId;
    private String mOwnerId;

    // handler for main thread
    private final QueryBloodDatasOnServerHandler mQueryBloodDatasOnServerHandler = new QueryBloodDatasOnServerHandler(this);

    /**
     * Static and holding only a weak reference, so a queued message does not keep a finished
     * activity reachable; once the activity has been collected, messages are dropped.
     */
    private static class QueryBloodDatasOnServerHandler extends Handler {

        private final WeakReference<ScianHistoryRecordActivity> mActivity;

        public QueryBloodDatasOnServerHandler(ScianHistoryRecordActivity act) {
            mActivity = new WeakReference<ScianHistoryRecordActivity>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            System.out.println(msg);
            if (null == mActivity || null == mActivity.get()) {
                return;
            }
            mActivity.get().handleMessage(msg);
        }
    }

    /**
     * Selectors for showDataViewFragment; any other value commits an empty transaction.
     */
    private static final int FRAGMENT_TYPE_LIST = 0;
    private static final int FRAGMENT_TYPE_TREND_CHART = 1;
    private static final int FRAGMENT_TYPE_NO_DATA = 2;
    /**
     * Non-null only while a dialog is showing, so repeated show calls do not stack dialogs and
     * repeated dismiss calls do nothing.
     */
    private LoadingDialog loadingDialog = null;
    /**
     * Set in onDestroy and read by sendMsg so results arriving later post no messages.
     */
    private boolean mDestroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scian_history_record);
        Intent intent = getIntent();
        if(null != intent){
            // If reading the extras throws, a toast is shown and the activity finishes before any
            // view, receiver or query is set up.
            try {
                mMacId = intent.getStringExtra("mac_id");
                mOwnerId = intent.getStringExtra("OnwerId");

                LogX.d(TAG, "------mMacId = " + mMacId);
                LogX.d(TAG, "------mOwnerId = " + mOwnerId);
            } catch (Exception e) {
                LogX.d(TAG, e.toString());
                Toast.makeText(this, "进入历史记录异常", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }

        // Views must exist before the receiver is registered, because onReceive writes to
        // mBluetoothOffView and registering for this sticky broadcast can deliver the current
        // state right away.
        initView();

        mNetChangeReceiver = new NetChangeReceiver();
        IntentFilter netChangeFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetChangeReceiver, netChangeFilter);

        // The query returns later; the next line adds the list fragment with the empty list, which
        // handleMessage refreshes or replaces.
        queryBloodDatasOnServer();

        showDataViewFragment(FRAGMENT_TYPE_LIST);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null != mNetChangeReceiver){
            unregisterReceiver(mNetChangeReceiver);
            mNetChangeReceiver = null;
        }

        mDestroyed = true;
        // Together with mDestroyed this stops both queued and later results from touching
        // fragments or showing toasts after destruction.
        mQueryBloodDatasOnServerHandler.removeCallbacksAndMessages(null);
        // Keeps the dialog window from staying attached to a destroyed activity.
        dismissLoadingDialog();
    }

    private void initView(){

        mBluetoothOffView = (LinearLayout) findViewById(R.id.bluetooth_off_view);
        mBluetoothOffViewClose = (ImageView) findViewById(R.id.bluetooth_off_view_close);
        mBluetoothOffViewClose.setOnClickListener(this);

        ImageView leftButton = (ImageView) findViewById(R.id.btn_left);
        leftButton.setOnClickListener(this);

        mTabHistoryList = (TextView) findViewById(R.id.tab_history_list);
        mTabHistoryTrend = (TextView) findViewById(R.id.tab_history_trend);

        mTabHistoryList.setOnClickListener(this);
        mTabHistoryTrend.setOnClickListener(this);

        mSeparateView = findViewById(R.id.scian_history_separate_view);

    }

    /**
     * Codes: -2 when the network task fails, -1 when the response is null or its code is not "0",
     * 0 with msg.obj holding the records; the dialog is dismissed for every code, unknown ones
     * included.
     */
    private void handleMessage(Message msg){
        dismissLoadingDialog();
        switch (msg.what) {
            case -2:
                LogX.d(TAG, "------网络异常，查询数据失败");
                Toast.makeText(this, "网络异常，查询数据失败", Toast.LENGTH_SHORT).show();
                showDataViewFragment(FRAGMENT_TYPE_NO_DATA);
                break;
            case -1:
                LogX.d(TAG, "------查询数据失败");
                showDataViewFragment(FRAGMENT_TYPE_NO_DATA);
                break;
            case 0:
                // The cast relies on the what-0 sender passing RecordsResponse.getData(); an empty
                // or null list falls through to the no-data view.
                List<RecordBean> recordBeans = (List<RecordBean>) msg.obj;

                if (null != recordBeans && recordBeans.size() > 0) {
                    changeRecordBean2ContecBloodPressureEntity(recordBeans);
                } else {
                    showDataViewFragment(FRAGMENT_TYPE_NO_DATA);
                }
                break;
            default:
                break;
        }
    }

    private void queryBloodDatasOnServer(){
        // Clearing first means a failed query leaves no stale entries for the tabs to show.
        mALlDatas.clear();
        showLoadingDialog();
        String startRowNo = "0";
        QueryRecordsReq req = new QueryRecordsReq(mMacId,mOwnerId,"100",Integer.parseInt(startRowNo));

        // The request object is serialized by Gson and sent as the task's parameter body.
        String params = new Gson().toJson(req);
        QueryStatusHistoryTask task = new QueryStatusHistoryTask();
        task.setId(QueryStatusHistoryTaskID);
        task.setHeadersTypeAndParamBody(2, params);

        // 设置异步返回监听
        task.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if(QueryStatusHistoryTaskID == task.getId()){
                    if(result.isSuccess()){
                        String json = (String) result.getData();

                        parseQueryStatusHistoryResp(json);

                    }else{

                        LogX.d(TAG, "----result.getErrorCode()="+result.getErrorCode()+",----result.getErrorMessage()="+result.getErrorMessage());
                        // The error text rides in msg.obj, but handleMessage shows its own fixed
                        // toast for -2 and does not read it.
                        sendMsg(result.getErrorMessage(), -2);
                    }
                }
            }
        });

        task.execute();
    }

    private void parseQueryStatusHistoryResp(String json){
        // Gson returns null for empty input, which is sent as -1 below.
        RecordsResponse recordsResponse = new Gson().fromJson(json,RecordsResponse.class);

        if (null != recordsResponse){
            // Only the string code "0" counts as success; any other code sends the description
            // with -1, handled the same as a null response.
            if ("0".equals(recordsResponse.getCode())) {
                sendMsg(recordsResponse.getData(), 0);
            } else{
                sendMsg(recordsResponse.getDesc(), -1);
            }
        } else {
            sendMsg(null, -1);
        }
    }
    /**
     * Does nothing after onDestroy; otherwise obtains a pooled message from the handler and queues
     * it.
     */
    protected void sendMsg(Object obj, int what){
        if (mDestroyed) {
            return;
        }
        Message msg = mQueryBloodDatasOnServerHandler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        mQueryBloodDatasOnServerHandler.sendMessage(msg);
    }

    /**
     * Maps data1 and data2 to the high and low mmHg values, data3 to the pulse, and data5 to both
     * the time text and its parsed millis; the level comes from data1 and data2. Clearing first
     * keeps a repeated result from duplicating entries.
     */
    protected void changeRecordBean2ContecBloodPressureEntity(List<RecordBean> beans){
        if(null != beans && beans.size() > 0){
            mALlDatas.clear();
            for (int i = 0; i < beans.size(); i++) {
                ContecBloodPressureEntity entity = new ContecBloodPressureEntity();
                entity.setMmHgHighValue(beans.get(i).getData1());
                entity.setMmHgLowValue(beans.get(i).getData2());
                entity.setBpmValue(beans.get(i).getData3());
                entity.setMeasuredTime(beans.get(i).getData5());
                // An unparsable time string yields -1 here.
                entity.setMeasuredMillis(getTimeStamp(beans.get(i).getData5()));
                entity.setMmHgLevel(ParseDataUtil.checkMmHgLevel(beans.get(i).getData1(), beans.get(i).getData2()));
                mALlDatas.add(entity);
            }
            // The list fragment is shown after conversion even if the trend tab is the selected
            // one.
            showDataViewFragment(FRAGMENT_TYPE_LIST);
        } else {
            showDataViewFragment(FRAGMENT_TYPE_NO_DATA);
        }
    }
    
    private void showLoadingDialog(){
        if(null == loadingDialog){
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setResId(R.string.contec_loading_datas);
            // Touches outside do not close the dialog; only dismissLoadingDialog does.
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }
    }
    
    private void dismissLoadingDialog(){
        if(null != loadingDialog){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 显示数据区域的Fragment（列表/趋势图/无数据）
     */
    private void showDataViewFragment(int type) {
        // Hides whichever other fragments are visible, then adds the target on first use or shows
        // it and hands it mALlDatas again.
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();

        if(FRAGMENT_TYPE_LIST == type){

            if (null != mTrendChartFragment && mTrendChartFragment.isVisible()) {
                transaction.hide(mTrendChartFragment);
            }

            if (null != mNoDataFragment && mNoDataFragment.isVisible()) {
                transaction.hide(mNoDataFragment);
            }

            if (null == mListFragment) {
                mListFragment = HistoryListFragment
                        .newInstance(mALlDatas);
                transaction
                        .add(R.id.scian_history_data_zone_fLayout, mListFragment);

            } else {
                transaction.show(mListFragment);
                // On first add the data arrives through newInstance; afterwards setBloodDatas is
                // how refreshed entries reach the fragment.
                mListFragment.setBloodDatas(mALlDatas);
            }
        } else if(FRAGMENT_TYPE_TREND_CHART == type){

            if (null != mListFragment && mListFragment.isVisible()) {
                transaction.hide(mListFragment);
            }

            if (null != mNoDataFragment && mNoDataFragment.isVisible()) {
                transaction.hide(mNoDataFragment);
            }

            if (null == mTrendChartFragment) {
                mTrendChartFragment = TrendChartFragment
                        .newInstance(mALlDatas, 1);
                transaction.add(R.id.scian_history_data_zone_fLayout,
                        mTrendChartFragment);
            } else {
                transaction.show(mTrendChartFragment);
                mTrendChartFragment.setBloodDatas(mALlDatas);

            }
        } else if(FRAGMENT_TYPE_NO_DATA == type){
            if (null != mTrendChartFragment && mTrendChartFragment.isVisible()) {
                transaction.hide(mTrendChartFragment);
            }

            if (null != mListFragment && mListFragment.isVisible()) {
                transaction.hide(mListFragment);
            }

            if (null == mNoDataFragment) {
                mNoDataFragment = new NoHistoryDataFragment();
                transaction
                        .add(R.id.scian_history_data_zone_fLayout, mNoDataFragment);

            } else {
                transaction.show(mNoDataFragment);
            }
        }

        // Allows the commit after onSaveInstanceState, as when a result arrives while the activity
        // is in the background; such a change may be lost if the state is restored.
        transaction.commitAllowingStateLoss();
    }

    /** 根据血压最后测量时间字符串获取时间戳 */
    private long getTimeStamp(String measuredTime) {
        Date date = null;
        // Parsed in the device's default time zone; parse reads from the start of the text, so
        // trailing text such as seconds is ignored, while a value using dashes instead of slashes
        // throws and the method returns -1.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");

        try {
            date = sdf.parse(measuredTime);
        } catch (ParseException e) {
            e.printStackTrace();
            LogX.d(TAG, "----e.toString()="+e.toString());
        }

        if (null == date) {
            // -1 marks an unparsable time for setMeasuredMillis.
            return -1;
        }

        return date.getTime();
    }


    @Override
    public void onClick(View view) {
        // The tab branches restyle both tabs in every case but switch the fragment only when data
        // exists, so with no entries the current fragment stays.
        if(R.id.btn_left == view.getId()){
            finish();
        }else if(R.id.tab_history_list == view.getId()){
            // The separator is visible only while the trend tab is selected.
            mSeparateView.setVisibility(View.GONE);
            mTabHistoryList.setTextColor(getResources().getColor(R.color.white));
            mTabHistoryList.setBackgroundResource(R.drawable.scian_history_list_tab_choosed);

            mTabHistoryTrend.setTextColor(getResources().getColor(R.color.color_29CCCC));
            mTabHistoryTrend.setBackgroundResource(R.drawable.scian_history_trend_normal);
            if(mALlDatas.size() > 0){
                showDataViewFragment(FRAGMENT_TYPE_LIST);
            }
        }else if(R.id.tab_history_trend == view.getId()){
            mSeparateView.setVisibility(View.VISIBLE);
            mTabHistoryList.setTextColor(getResources().getColor(R.color.color_29CCCC));
            mTabHistoryList.setBackgroundResource(R.drawable.scian_history_list_tab_normal);

            mTabHistoryTrend.setTextColor(getResources().getColor(R.color.white));
            mTabHistoryTrend.setBackgroundResource(R.drawable.scian_history_trend_choosed);
            if(mALlDatas.size() > 0){
                showDataViewFragment(FRAGMENT_TYPE_TREND_CHART);
            }
        }else if(R.id.bluetooth_off_view_close == view.getId()){
            mBluetoothOffView.setVisibility(View.GONE);
        }
    }

    /**
     * An inner class because it changes the activity's banner and loading dialog.
     */
    private class NetChangeReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if(null != manager){
                NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                // 移动网络或WIFI已连接时隐藏提示，否则显示
                if((null != mobile && mobile.isConnected())||(null != wifi && wifi.isConnected())){
                    mBluetoothOffView.setVisibility(View.GONE);

                }else{
                    // Losing the connection dismisses the dialog but does not cancel the query; a
                    // later result still goes through handleMessage.
                    dismissLoadingDialog();
                    mBluetoothOffView.setVisibility(View.VISIBLE);
                }
            }else {

                // 无网络状态
                Toast.makeText(ScianHistoryRecordActivity.this, getResources().getString(R.string.public_net_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
