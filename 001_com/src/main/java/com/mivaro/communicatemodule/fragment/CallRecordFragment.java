/*
 * Shows the call history list. On view creation, on each resume and on a local record-change
 * broadcast, it checks the network and communication authorization. It then queries call records
 * through CallManager and wraps each one in a CallHistory. Records whose caller matches an account
 * in ContactFragment's static blacklist are flagged. The screen switches between the list and the
 * status layout's failure or no-data states, and it posts ShowOrHideDeleteAll so other subscribers
 * know whether a delete-all control applies. A non-resume load while unauthorized opens a consent
 * dialog; accepting it starts a tracked user-info upload task.
 */
package com.mivaro.communicatemodule.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.mivaro.communicatemodule.R;
import com.mivaro.communicatemodule.adapter.CallRecordAdapter;
import com.mivaro.communicatemodule.bean.CallHistory;
import com.mivaro.communicatemodule.bean.CallRecord;
import com.mivaro.communicatemodule.bean.ContactEntity;
import com.mivaro.communicatemodule.eventbus.AuthorizeResult;
import com.mivaro.communicatemodule.eventbus.ShowOrHideDeleteAll;
import com.mivaro.communicatemodule.eventbus.UpdateSelfInfo;
import com.mivaro.communicatemodule.manager.CallManager;
import com.mivaro.communicatemodule.manager.CommunicateManager;
import com.mivaro.communicatemodule.manager.DialogManager;
import com.mivaro.communicatemodule.manager.UploadUserInfoManager;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NetUtils;
import com.mivaro.smarthome.utils.NightModeSwitch;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.view.StatusSwitchLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通话记录
 */
public class CallRecordFragment extends BaseFragment {
    /**
     * Inflated once and reused each time the view is recreated.
     */
    private View rootView;
    private Activity mActivity;
    private SwipeMenuRecyclerView swipeMenuRv;
    private StatusSwitchLayout statusSwitchLayout;
    private CallRecordAdapter mAdapter;
    /**
     * This single list instance is handed to the adapter each time; it is cleared and refilled
     * rather than replaced.
     */
    private ArrayList<CallHistory> mDataList = new ArrayList<>();
    private boolean isNightMode;
    /**
     * Replaced on every query result by ContactFragment's static list; it starts empty.
     */
    private List<ContactEntity> blacklists = new ArrayList<>();
    private RecordChangeReceiver mReceiver;
    /**
     * Reloads with isOnResume true, so a broadcast never opens the consent dialog or the failure
     * layout.
     */
    public class RecordChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogX.e(TAG, "RecordChangeReceiver onReceive");
            initData(true);
        }
    }

    public static CallRecordFragment newInstance() {
        return new CallRecordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.communicate_fragment_call_record, container, false);
        }
        // A view can have only one parent, so the cached root is detached from its old container
        // before it is returned again.
        ViewGroup vp = (ViewGroup) rootView.getParent();
        if (vp != null) {
            vp.removeView(rootView);
        }
        mActivity = getActivity();
        isNightMode = NightModeSwitch.getInstance().isInNightMode();
        // initView builds a new adapter on every view creation. Because onResume follows, the
        // first display loads twice: here with the dialog allowed, then in onResume without it.
        initView();
        initData(false);
        // The receiver is registered once per fragment instance and unregistered in onDestroy
        // rather than onDestroyView.
        if (mReceiver == null) {
            mReceiver = new RecordChangeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.hisense.hiphone.videochat.PHONE_RECORD_CHANGE");
            LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReceiver, intentFilter);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AuthorizeResult authorizeResult) {
        // Failure takes priority over authorization; when both flags are set, the error message is
        // the one shown.
        if (!authorizeResult.isNetworkAvailable() || authorizeResult.isError()) {
            swipeMenuRv.setVisibility(View.GONE);
            statusSwitchLayout.showFailureLayout();
            TipToast.tip(authorizeResult.isError() ? "连接失败，请稍后重试" : "当前网络不可用，请检查您的网络");
            return;
        }
        // Authorized means a fresh load. Otherwise the list is emptied visually and delete-all is
        // hidden.
        if (authorizeResult.isAuthorize()) {
            initData(false);
        } else {
            swipeMenuRv.setVisibility(View.GONE);
            statusSwitchLayout.showNoDataLayout();
            EventBus.getDefault().post(new ShowOrHideDeleteAll(false));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initData(true);
    }

    /**
     * isOnResume is true for onResume and broadcast reloads; it suppresses the consent dialog and
     * the failure layout.
     */
    private void initData(boolean isOnResume) {
        if (!NetUtils.isNetworkAvailable(mActivity)){
            // Offline on resume keeps whatever list is already visible. Offline on first load or
            // retry hides the list, shows the failure layout and hides delete-all. The toast
            // appears in both cases.
            swipeMenuRv.setVisibility(isOnResume ? View.VISIBLE : View.GONE);
            if (!isOnResume){
                EventBus.getDefault().post(new ShowOrHideDeleteAll(false));
                statusSwitchLayout.showFailureLayout();
            }
            TipToast.tip("当前网络不可用，请检查您的网络");
            LogX.d(TAG, "Network Unavailable");
            return;
        }
        //没有授权提示授权
        if (!CommunicateManager.getInstance().isAuthorizeCommunicate()) {
            // While unauthorized, a resume load returns silently; only non-resume loads show the
            // dialog.
            if (isOnResume) {
               return;
            }

            DialogManager.showConfirmDialog(getActivity(),
                    "该功能由海信提供，我们将为你自动创建海信虚拟账号，同时将共享你的苏宁账号的头像和昵称信息",
                    "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 取消，无数据
                            swipeMenuRv.setVisibility(View.GONE);
                            // Declining leaves the no-data state and makes no request.
                            statusSwitchLayout.showNoDataLayout();
                        }
                    },
                    "同意", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //同意授权，上传用户信息
                            MyNetWorkWithJsonParamsTask myNetWorkWithJsonParamsTask = UploadUserInfoManager.uploadUserInfo(1);
                            // Going through executeTask lets onDestroy cancel the upload. A null
                            // task means nothing runs.
                            if (myNetWorkWithJsonParamsTask != null) {
                                executeTask(myNetWorkWithJsonParamsTask);
                            }
                        }
                    });
            return;
        }

        CallManager.queryAddressList(new CallManager.OnAddressListQueryListener() {
            @Override
            public void onAddressListQuery(List<CallRecord> callRecords) {
                // Read at callback time, so the list reflects whatever ContactFragment holds then;
                // if it is null or empty, the else branch marks every record as not blacklisted.
                blacklists = ContactFragment.blacklists;
                List<CallHistory> callHistories = new ArrayList<>();
                if (!ListUtils.isEmpty(callRecords)) {
                    if (!ListUtils.isEmpty(blacklists)) {
                        // Null records are skipped. A record is flagged when its callUser equals
                        // any non-empty account in the list, and the inner loop keeps scanning
                        // after a match. For example, callUser "a" against accounts ["b", "a"] is
                        // flagged at j = 1.
                        for (int i = 0; i < callRecords.size(); i++) {
                            CallRecord callRecord = callRecords.get(i);
                            if(callRecord != null){
                                CallHistory callHistory = new CallHistory();
                                callHistory.setCallRecord(callRecord);
                                String callUser = callRecord.getCallUser();
                                for (int j = 0; j < blacklists.size(); j++) {
                                    String blackContactId = null;
                                    ContactEntity contact =  blacklists.get(j);
                                    if(contact != null){
                                        blackContactId = contact.getUser_account();
                                    }
                                    if (!TextUtils.isEmpty(blackContactId) && callUser.equals(blackContactId)) {
                                        callHistory.setBlacklist(true);
                                    }
                                }
                                callHistories.add(callHistory);
                            }
                        }
                    } else {
                        for (int i = 0; i < callRecords.size(); i++) {
                            CallRecord callRecord = callRecords.get(i);
                            if(callRecord != null){
                                CallHistory callHistory = new CallHistory();
                                callHistory.setCallRecord(callRecord);
                                callHistory.setBlacklist(false);
                                callHistories.add(callHistory);
                            }
                        }
                    }
                }
                // This case covers null or empty results and results made only of null records.
                if (ListUtils.isEmpty(callHistories)) {
                    mDataList.clear();
                    mAdapter.setNewData(mDataList);
                    swipeMenuRv.setVisibility(View.GONE);
                    statusSwitchLayout.showNoDataLayout();
                    EventBus.getDefault().post(new ShowOrHideDeleteAll(false));
                    LogX.d(TAG, "No callRecord");
                } else {
                    // The list is refilled in place before setNewData, so the adapter keeps
                    // receiving the same list object.
                    mDataList.clear();
                    mDataList.addAll(callHistories);
                    mAdapter.setNewData(mDataList);
                    // dismissAll clears any failure or no-data overlay before the list is shown.
                    statusSwitchLayout.dismissAll();
                    swipeMenuRv.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new ShowOrHideDeleteAll(true));
                }
            }
        });

    }

    private void initView() {
        swipeMenuRv = rootView.findViewById(R.id.rv_call_record);
        statusSwitchLayout = rootView.findViewById(R.id.status_switch_layout);
        swipeMenuRv.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new CallRecordAdapter(getContext(), isNightMode);
        swipeMenuRv.setAdapter(mAdapter);
        mAdapter.setNewData(mDataList);
        statusSwitchLayout.dismissAll();
        // Retry shows the loading state, then reloads with the dialog allowed.
        statusSwitchLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statusSwitchLayout.showRequestLayout();
                initData(false);
            }
        });
        statusSwitchLayout.getNoDataBtn().setText("暂无通话记录");
        statusSwitchLayout.getNoDataImg().setImageResource(R.drawable.bg_empyt_data);
    }

    public void showEmptyView() {
        // The null checks let this run before the view exists; it only resets the display and does
        // not query.
        if(mDataList != null){
            mDataList.clear();
        }
        if(mAdapter != null){
            mAdapter.setNewData(mDataList);
        }
        if(swipeMenuRv != null){
            swipeMenuRv.setVisibility(View.GONE);
        }
        if(statusSwitchLayout != null){
            statusSwitchLayout.showNoDataLayout();
        }
    }

    public void updateUi(boolean nightModeOn) {
        // Passes the new night-mode flag to the adapter.
        mAdapter.setNightMode(nightModeOn);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateSelfInfo event) {
        // Redraws every row so they pick up changed self info; this does nothing before the
        // adapter is created.
        if(mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
    }
}
