/*
 * Shows the user's contact list and an entry point for starting a video call. Contacts and blocked
 * entries are fetched from a query URL, merged into one list in a swipe-menu RecyclerView, and a
 * status layout switches between loading, failure, empty and content states. Loading always goes
 * initData, then requestContactList, then the success or fail callback. The isRefresh flag decides
 * whether the status layout is touched, so pull-to-refresh keeps the current list on screen.
 * Subscriber methods for authorization results, self-info updates and contact changes re-enter
 * that same flow, and each successful load overwrites the public static blacklists list.
 */
package com.mivaro.communicatemodule.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.mivaro.communicatemodule.R;
import com.mivaro.communicatemodule.activity.AddContactActivity;
import com.mivaro.communicatemodule.activity.ChatVideoActivity;
import com.mivaro.communicatemodule.adapter.ContactAdapter;
import com.mivaro.communicatemodule.bean.ContactEntity;
import com.mivaro.communicatemodule.bean.ContactListResp;
import com.mivaro.communicatemodule.constant.UrlConstans;
import com.mivaro.communicatemodule.eventbus.AuthorizeResult;
import com.mivaro.communicatemodule.eventbus.ContactsChange;
import com.mivaro.communicatemodule.eventbus.UpdateSelfInfo;
import com.mivaro.communicatemodule.manager.CallManager;
import com.mivaro.communicatemodule.manager.CommunicateManager;
import com.mivaro.communicatemodule.manager.DialogManager;
import com.mivaro.communicatemodule.manager.UploadUserInfoManager;
import com.mivaro.communicatemodule.util.LoadingUtil;
import com.mivaro.communicatemodule.util.PermissionUtils;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NetUtils;
import com.mivaro.smarthome.utils.NightModeSwitch;
import com.mivaro.smarthome.utils.SnSPUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ViewUtils;
import com.mivaro.smarthome.view.SmartHomeRefreshHeader;
import com.mivaro.smarthome.view.StatusSwitchLayout;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that owns the contact list, the self-info header and the call launch; it is also the
 * refresh listener, so pull-down gestures arrive in onRefresh.
 */
public class ContactFragment extends BaseFragment implements OnRefreshLoadmoreListener {
    /**
     * Blocked entries from the latest successful response; after a successful load it is never
     * null, because a missing list is replaced by an empty one. Being static, it is shared with
     * any class that reads it.
     */
    public static List<ContactEntity> blacklists = new ArrayList<>();
    private View rootView;
    private Activity mActivity;

    private SwipeMenuRecyclerView swipeMenuRv;
    private ContactAdapter mAdapter;
    /**
     * Single list instance kept for the fragment's lifetime: it is cleared and refilled in place
     * on each load, and the same object is handed to the adapter and to the add-contact screen.
     */
    private ArrayList<ContactEntity> mDataList = new ArrayList<>();
    private StatusSwitchLayout statusSwitchLayout;
    private AppBarLayout appBarLayout;
    private ImageView ivHead;
    private TextView tvName;
    private boolean isNightMode;
    private RefreshLayout mRefreshLayout;

    public static ContactFragment newInstance() {
        ContactFragment fragment = new ContactFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated view is cached, so a recreated view hierarchy reuses the same layout and
        // keeps the list already shown.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.communicate_fragment_contact, container, false);
        }
        // A reused rootView may still be attached to the old container, and a view can only have
        // one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        mActivity = getActivity();
        isNightMode = NightModeSwitch.getInstance().isInNightMode();
        // Both run on every onCreateView, even with a cached view, so listeners are rebound and a
        // full (non-refresh) load with the loading layout starts again.
        initView(rootView);
        initData(false);
        return rootView;
    }

    private void initView(View rootView) {
        mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        // Sets the app's custom refresh header and passes this fragment, which implements the
        // refresh and load-more listener interface, so a pull-down ends in onRefresh.
        mRefreshLayout.j(new SmartHomeRefreshHeader(getContext()));
        mRefreshLayout.b(false);
        mRefreshLayout.k(false);
        mRefreshLayout.d(false);
        mRefreshLayout.q(false);
        mRefreshLayout.w(true);
        mRefreshLayout.x(this);
        swipeMenuRv = rootView.findViewById(R.id.rv_contact);
        statusSwitchLayout = rootView.findViewById(R.id.status_switch_layout);
        appBarLayout = rootView.findViewById(R.id.app_bar_layout);
        ivHead = rootView.findViewById(R.id.iv_head);
        tvName = rootView.findViewById(R.id.tv_name);
        setSelfData();
        appBarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores rapid repeated taps so that only one call-setup chain starts.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Both camera and microphone must be granted; if either is missing, only the
                // explanation dialog is shown and no call is started.
                if (ContextCompat.checkSelfPermission(mActivity, "android.permission.CAMERA")
                        != PackageManager.PERMISSION_GRANTED || ContextCompat
                        .checkSelfPermission(mActivity, "android.permission.RECORD_AUDIO")
                        != PackageManager.PERMISSION_GRANTED) {
                    DialogManager.showConfirmDialog(mActivity,
                            "“小Biu智家”需要您的相机、麦克风权限，以便于您使用视频通话功能",
                            "不用了", null, "去设置", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // While the saved authorization flag is unset, a runtime
                                    // request for both permissions is made and the flag is saved
                                    // from inside the result callback, depending on the returned
                                    // Permission. Once the flag is set, taps open the app settings
                                    // page instead.
                                    if (!CommunicateManager.getInstance()
                                            .isAuthorizeCameraRecord()) {
                                        RxPermissions rxPermissions = new RxPermissions(mActivity);
                                        rxPermissions
                                                .n("android.permission.CAMERA",
                                                        "android.permission.RECORD_AUDIO")
                                                .subscribe(new Consumer<Permission>() {
                                                    @Override
                                                    public void accept(Permission permission) {
                                                        if (!permission.b && !permission.c) {
                                                            CommunicateManager.getInstance()
                                                                    .saveAuthorizeCameraRecord(
                                                                            true);
                                                        }
                                                    }
                                                });
                                    } else {
                                        PermissionUtils.GoToSetting(mActivity);
                                    }
                                }
                            });
                    return;
                }
                // The counter is incremented before any network step, so it counts attempts even
                // when channel creation later fails.
                int callCount = CommunicateManager.getInstance().getCallCount();
                CommunicateManager.getInstance().saveCallCount(callCount + 1);
                LoadingUtil.getInstance().showLoading(mActivity);
                // Call setup is chained: a channel name is created first, then the token is
                // refreshed, then the call screen opens. The loading shown just above is hidden
                // either on an empty channel name or inside the token callback.
                CallManager.createCname(new CallManager.OnChannelNameCreateListener() {
                    @Override
                    public void onChannelNameCreate(final String cname) {
                        if (TextUtils.isEmpty(cname)) {
                            LoadingUtil.getInstance().hideLoading();
                            return;
                        }
                        CallManager.refreshToken(new CallManager.OnTokenRefreshListener() {
                            @Override
                            public void onTokenRefresh(boolean isSuccess) {
                                // The call screen is launched whatever value isSuccess has; only
                                // an empty channel name stops the chain.
                                LoadingUtil.getInstance().hideLoading();
                                String userName = null;
                                String photoUrl = null;
                                UserBean userBean = SnSdkManager.getInstance().getUserBean();
                                if (userBean != null) {
                                    userName = userBean.nickName;
                                    // The display name falls back from the nickname to the logon
                                    // id and then to an empty string, before being passed to
                                    // nickNameFormat with a limit of 20.
                                    if (TextUtils.isEmpty(userName)) {
                                        userName = userBean.logonId;
                                    }
                                    int maxFormat = 20;
                                    userName = StringUtil
                                            .nickNameFormat(maxFormat,
                                                    TextUtils.isEmpty(userName) ? "" : userName);
                                    photoUrl = userBean.userImageURL;
                                }
                                // Account, numeric accid and token come from stored preferences,
                                // with an empty string as the default. The accid string is
                                // converted with parseLongByString before being passed to the call
                                // screen.
                                String userAccount = SnSPUtils.getInstance().readPreferencesString(
                                        "HAIXIN_USER_ACCOUNT", "");
                                long accid = CommonUtils.parseLongByString(SnSPUtils.getInstance()
                                        .readPreferencesString("USER_ACCID", ""));
                                String token = SnSPUtils.getInstance().readPreferencesString(
                                        "USER_NETEASE_TOKEN", "");
                                ChatVideoActivity
                                        .launch(mActivity, true, userName, photoUrl, userAccount,
                                                "", cname, accid, token);
                            }
                        });
                    }
                }).execute();
            }
        });
        // The header bar is shown only when communication is already authorized; a later
        // successful AuthorizeResult event makes it visible.
        if (CommunicateManager.getInstance().isAuthorizeCommunicate()) {
            appBarLayout.setVisibility(View.VISIBLE);
        } else {
            appBarLayout.setVisibility(View.GONE);
        }
        swipeMenuRv.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new ContactAdapter(getActivity(), isNightMode);
        swipeMenuRv.setAdapter(mAdapter);
        // With a reused view, mDataList may still hold the previous load's entries, so they appear
        // until the new request completes.
        mAdapter.setNewData(mDataList);
        // All status views start hidden; initData then shows the loading layout, or the failure
        // layout when offline.
        statusSwitchLayout.dismissAll();
        // Tapping the failure layout retries as a full load, which shows the loading layout again.
        statusSwitchLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData(false);
            }
        });
        statusSwitchLayout.getNoDataImg().setImageResource(R.drawable.bg_empyt_data);
        statusSwitchLayout.getNoDataBtn()
                .setText("您还没有添加联系人~\n赶快添加开启全新通话体验吧!");
        TextView tvOperate = statusSwitchLayout.getNoDataOperateText();
        tvOperate.setText("立即添加");
        tvOperate.setTextColor(ContextCompat.getColor(mActivity, R.color.app_main_color));
        tvOperate.setBackgroundResource(R.drawable.bg_add_contact);
        // Sizes are given in dp and converted to pixels, for example 36 dp tall with 35 dp
        // horizontal padding.
        tvOperate.setHeight(ViewUtils.Dp2Px(36));
        tvOperate.setPadding(ViewUtils.Dp2Px(35), 0, ViewUtils.Dp2Px(35), 0);
        tvOperate.setVisibility(View.VISIBLE);
        // The empty-state button goes through startAddContact, which checks the network before
        // opening the add screen.
        tvOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAddContact();
            }
        });
    }

    private void setSelfData() {
        UserBean userBean = SnSdkManager.getInstance().getUserBean();
        // Returns early when there is no signed-in user or the header views are not bound yet. It
        // is called from initView after binding and again on UpdateSelfInfo events.
        if (userBean == null || ivHead == null || tvName == null) {
            return;
        }
        ImageLoaderUtil.getInstance()
                .displayCircleImage(mActivity, R.drawable.mytab_user_head_icon, userBean.userImageURL,
                        ivHead);
        String userName = userBean.nickName;
        if (TextUtils.isEmpty(userName)) {
            userName = userBean.logonId;
        }
        int maxFormat = 20;
        userName = StringUtil
                .nickNameFormat(maxFormat, TextUtils.isEmpty(userName) ? "" : userName);
        tvName.setText(userName);
        // Uses the night-mode value captured in onCreateView.
        if (isNightMode) {
            tvName.setTextColor(getResources().getColor(R.color.white));
        } else {
            tvName.setTextColor(getResources().getColor(R.color.color_333333));
        }
    }

    /**
     * isRefresh is true for pull-to-refresh and ContactsChange events, and false for first loads,
     * retries and authorization results. When offline, a refresh keeps the list visible while a
     * full load hides it behind the failure layout; both cases show the network toast.
     */
    private void initData(boolean isRefresh) {
        LogX.d(TAG, "initData");
        if (!NetUtils.isNetworkAvailable(mActivity)) {
            if (isRefresh) {
                swipeMenuRv.setVisibility(View.VISIBLE);
            } else {
                swipeMenuRv.setVisibility(View.GONE);
                //重新加载
                statusSwitchLayout.showFailureLayout();
            }
            TipToast.tip("当前网络不可用，请检查您的网络");
            LogX.d(TAG, "Network Unavailable");
            return;
        }
        // The loading layout is shown only for full loads, so a refresh keeps the list visible
        // while it runs.
        if (!isRefresh) {
            statusSwitchLayout.showRequestLayout();
        }
        requestContactList(isRefresh);
    }

    private void showRequestComunicateDialog() {
        DialogManager.showConfirmDialog(getActivity(),
                "该功能由海信提供，我们将为你自动创建海信虚拟账号，同时将共享你的苏宁账号的头像和昵称信息", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        swipeMenuRv.setVisibility(View.GONE);
                        statusSwitchLayout.showNoDataLayout();
                    }
                }, "同意", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        swipeMenuRv.setVisibility(View.GONE);
                        statusSwitchLayout.showRequestLayout();
                        MyNetWorkWithJsonParamsTask task = UploadUserInfoManager.uploadUserInfo(1);
                        if (task != null) {
                            executeTask(task);
                        }
                    }
                });
    }

    private void requestContactList(final boolean isRefresh) {
        LogX.d(TAG, "requestContactList");
        // The query string is built from the stored account and token, each defaulting to an empty
        // string. For example, account A and token T give
        // "user_account=A&aut_token=T&launcher_ver=1.0&..." appended to the base URL.
        String url = UrlConstans.QUERY_CONTACT_URL + "user_account="
                + SnSPUtils.getInstance().readPreferencesString("HAIXIN_USER_ACCOUNT", "") + "&aut_token="
                + SnSPUtils.getInstance().readPreferencesString("HAIXIN_AUT_TOKEN", "")
                + "&launcher_ver=1.0&version=2.0&appplt=biuapp&appid=YOUR_APP_ID";
        executeTask(new MyNetWorkWithJsonParamsTask(url, null, 7, null, true, new DoNetInterFace() {
            @Override
            public void getFail(int i, String s) {
                // Both callbacks end the refresh first; stopRefresh only acts when a refresh is
                // actually running, so full loads pass through harmlessly.
                stopRefresh();
                LogX.e(TAG, "getFail : code = " + i + " desc = " + s);
                // On a refresh, failure only shows a toast and keeps the old list; on a full load,
                // the list is replaced by the failure layout.
                if (!isRefresh) {
                    swipeMenuRv.setVisibility(View.GONE);
                    statusSwitchLayout.showFailureLayout();
                }
                TipToast.tip("连接失败，请稍后重试");
            }

            @Override
            public void getSuccess(String s) {
                stopRefresh();
                LogX.d(TAG, "getSuccess : " + s);
                try {
                    ContactListResp listResp = GsonUtils.fromJson(s, ContactListResp.class);
                    // A response counts as successful only when it parses, has data, and has a
                    // code equal to "1000". Anything else takes the same path as a network
                    // failure.
                    if (listResp == null || listResp.getData() == null || StringUtil.isBlank(
                            listResp.getCode()) || !"1000"
                            .equals(listResp.getCode())) {
                        if (!isRefresh) {
                            swipeMenuRv.setVisibility(View.GONE);
                            statusSwitchLayout.showFailureLayout();
                        }
                        TipToast.tip("连接失败，请稍后重试");
                        return;
                    }
                    List<ContactEntity> list = listResp.getData().getContacts();
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    // The static blocked list is replaced on every successful response, before the
                    // visible list is rebuilt.
                    blacklists = listResp.getData().getBlacklists();
                    if (blacklists == null) {
                        blacklists = new ArrayList<>();
                    }
                    // The visible list is rebuilt from contacts that are not the user's own
                    // account, followed by blocked entries whose is_block is "1", again skipping
                    // the own account. For example, contacts [me, A, B] and blocked entries [C
                    // with "1", D with "0"] give [A, B, C].
                    mDataList.clear();
                    String mySnAccount = SnSPUtils.getInstance().readPreferencesString(
                            "HAIXIN_USER_ACCOUNT", "");
                    for (int i = 0; i < ListUtils.getSize(list); i++) {
                        if (!mySnAccount.equals(list.get(i).getUser_account())) {
                            mDataList.add(list.get(i));
                        }
                    }
                    for (int i = 0; i < ListUtils.getSize(blacklists); i++) {
                        ContactEntity entity = blacklists.get(i);
                        if (entity != null && !mySnAccount.equals(entity.getUser_account())
                                && entity.getIs_block().equals("1")) {
                            mDataList.add(entity);
                        }
                    }
                    mAdapter.setNewData(mDataList);
                    LogX.d(TAG, "refresh data");
                    // An empty merged list shows the no-data layout with the add button; otherwise
                    // the status layout is cleared and the list is shown.
                    if (ListUtils.isEmpty(mDataList)) {
                        swipeMenuRv.setVisibility(View.GONE);
                        statusSwitchLayout.showNoDataLayout();
                    } else {
                        swipeMenuRv.setVisibility(View.VISIBLE);
                        statusSwitchLayout.dismissAll();
                    }
                    // A local broadcast is sent after every successful load so that other
                    // receivers can react to the changed contact list. It is skipped when the
                    // fragment is no longer attached to an activity.
                    Intent bIntent = new Intent();
                    bIntent.setAction("com.hisense.hiphone.videochat.PHONE_RECORD_CHANGE");
                    if (getActivity() != null) {
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(bIntent);
                    }
                } catch (Exception e) {
                    LogX.e(TAG, String.valueOf(e));
                    if (!isRefresh) {
                        swipeMenuRv.setVisibility(View.GONE);
                        statusSwitchLayout.showFailureLayout();
                    }
                    TipToast.tip("连接失败，请稍后重试");
                }
            }
        }) {
            @Override
            public int getMethod() {
                return 0;
            }
        });
    }

    private void stopRefresh() {
        if (mRefreshLayout.isRefreshing()) {
            // Existing comment aside, this call only runs when a refresh is in progress, which is
            // the state the refresh header shows.
            mRefreshLayout.p();//结束刷新
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // A pull-down reloads as a refresh, so errors never replace the list that is already
        // shown.
        initData(true);
    }

    /**
     * Load-more is left empty, so no paging is requested and the whole list comes from one
     * response.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
    }

    public void startAddContact() {
        if (!NetUtils.isNetworkAvailable(mActivity)) {
            TipToast.tip("当前网络不可用，请检查您的网络");
            LogX.d(TAG, "Network Unavailable");
            return;
        }
        // The current merged list, including blocked entries, is passed to the add-contact screen.
        AddContactActivity.actionStart(getActivity(), mDataList);
    }

    /**
     * Recolors the adapter rows and the name text for the given mode; it does not change the
     * isNightMode field that setSelfData reads.
     */
    public void updateUi(boolean isNightMode) {
        mAdapter.setNightMode(isNightMode);
        if (isNightMode) {
            tvName.setTextColor(getResources().getColor(R.color.white));
        } else {
            tvName.setTextColor(getResources().getColor(R.color.color_333333));
        }
    }

    /**
     * Authorization outcome: when the network was available with no error, an authorized user gets
     * a full reload and the header, and an unauthorized user gets the no-data layout. Otherwise
     * the failure layout is shown with a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AuthorizeResult event) {
        if (event.isNetworkAvailable() && !event.isError()) {
            if (event.isAuthorize()) {
                initData(false);
                appBarLayout.setVisibility(View.VISIBLE);
            } else {
                swipeMenuRv.setVisibility(View.GONE);
                //还没有授权
                statusSwitchLayout.showNoDataLayout();
            }
        } else {
            swipeMenuRv.setVisibility(View.GONE);
            statusSwitchLayout.showFailureLayout();
            String error = "当前网络不可用，请检查您的网络";
            // The error flag takes priority over the network message. For example, isError true
            // with the network available shows the connection-failed text, while isError false
            // means the network was unavailable.
            if (event.isError()) {
                error = "连接失败，请稍后重试";
            }
            TipToast.tip(error);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateSelfInfo event) {
        // Re-reads the signed-in user so the header avatar and name follow profile changes.
        setSelfData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContactsChange event) {
        // Contact changes reload as a refresh, so the current list stays visible until the new
        // response arrives.
        initData(true);
    }
}
