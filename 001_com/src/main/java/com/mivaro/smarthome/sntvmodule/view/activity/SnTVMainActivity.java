/*
 * Drives the control screen for one TV device. It reads the device id from the launching intent,
 * normalises it into a colon-separated MAC, and sets up two title bars plus tiles that open family
 * line, remote control, video, settings and watch-home. The currently playing title reaches the
 * screen in two ways: the presenter pulls it once (showView flag 2), and a websocket pushes
 * updates from a pool thread that reconnects on close and whenever Wi-Fi comes back. Watch-home
 * takes three steps: a tile click sends an HTTP request, a 30-second timeout is armed on mHandler,
 * and an in-app broadcast then either opens the watch-home screen or reports the camera as busy.
 */
package com.mivaro.smarthome.sntvmodule.view.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.db.model.MessageBeanFamilyMessageEvent;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.event.device.ModifyDeviceNameEvent;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.constant.UrlConstans;
import com.mivaro.smarthome.sntvmodule.manager.WebSocketManager;
import com.mivaro.smarthome.sntvmodule.model.bean.CommonRespBean;
import com.mivaro.smarthome.sntvmodule.model.bean.ReqWatchHomeBean;
import com.mivaro.smarthome.sntvmodule.presenter.SnTVMainPresenter;
import com.mivaro.smarthome.sntvmodule.view.activity.familyline.FamilyLineMainActivityV2;
import com.mivaro.smarthome.sntvmodule.view.activity.remotecontrol.RemoteControlActivity;
import com.mivaro.smarthome.sntvmodule.view.activity.watchhome.SnTVWatchHomeActivity;
import com.mivaro.smarthome.sntvmodule.view.dialog.AdvisingDialog;
import com.mivaro.smarthome.ui.fragment.TitleFragment;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NetUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.shlinepush.utils.ThreadPoolProxyFactory;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.view.cardview.CardView;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.mivaro.smarthome.view.more.widget.pop.AirDataUtils;

import java.net.URI;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

@Deprecated
@Route(path = "/sntvmodule/activity/SnTVMainActivity")
public class SnTVMainActivity extends SnTVBaseActivity<IBaseView, SnTVMainPresenter>
        implements View.OnClickListener {
    /**
     * Intent extra key under which gotoWatchHomeActivity passes umid, the upper-cased device id
     * that still has its original separators.
     */
    public static final String UMID_KEY = "umid_key";
    private TitleFragment mTitleFragment;
    private TitleFragment mTitleFragmentScrolled;

    /**
     * Device id from the intent with spaces and colons stripped, for example "aabbccddeeff". It is
     * the id sent in every extra, request and event comparison.
     */
    private String mac = "";
    /**
     * Replaced by the intent extra in getDataFromIntent, which may be null. getDeviceName then
     * fills it from the local device table or through the presenter.
     */
    private String deviceName = "小Biu智慧屏";
    private String pId = "";
    private int supportMonitor = 0;

    private RelativeLayout sn_tv_family_rl;
    private RelativeLayout sn_tv_control_rl;
    private RelativeLayout sn_tv_setting_rl;
    private CardView sn_tv_setting_card;
    private RelativeLayout sn_tv_dianbo_rl;
    private RelativeLayout snTvWatchhomeRl;

    private ImageView sn_tv_family_line_new_iv;
    /**
     * Upper-cased copy of the raw intent id, taken before separators are removed, so
     * "aa:bb:cc:dd:ee:ff" becomes "AA:BB:CC:DD:EE:FF".
     */
    private String umid = "";
    /**
     * Last Wi-Fi state the receiver saw. It starts false, so the first CONNECTED broadcast counts
     * as a change and starts the websocket.
     */
    private boolean isWifiConnected;
    private NestedScrollView nestedScrollView;
    /**
     * Created during activity construction, so it posts to the main thread. It only ever carries
     * the 30-second watch-home timeout, and every removeCallbacksAndMessages(null) call cancels
     * that timeout.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private View mPlayingView;
    private TextView mPlayingVideoTitle;
    private ImageView mClosePlayingView;
    /**
     * Either "AA:BB:CC:DD:EE:FF" form or empty, and null when the intent id is empty. Used for the
     * playing-info request and as the websocket path suffix.
     */
    private String mStandardMac;

    /**
     * Recoloured together with the title-bar swap so the status area matches whichever bar is
     * showing.
     */
    private View mStatusBarView;

    @Override
    public int getLayoutId() {
        return R.layout.sntvmodule_activity_sn_tv_main;
    }

    @Override
    public void showView(int flag, Object data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    switch (flag) {
                        case 0:
                        case 1:
                            // Both bars get the same text so the name stays the same when
                            // scrolling swaps them.
                            mTitleFragment.setTitle((String) data);
                            mTitleFragmentScrolled.setTitle((String) data);
                            break;
                        case 2:
                            if (data instanceof String && !TextUtils.isEmpty((String) data)) {
                                // An empty title leaves the view as it is. Hiding is done only by
                                // the close button or by a websocket event other than "1".
                                mPlayingVideoTitle.setText("正在播放\"" + data + "\"");
                                mPlayingView.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 4:
                            int status = (int) data;
                            showWatchHome(status);
                            break;
                    }
                } catch (Exception e) {
                    // A data object of the wrong type, for example a non-Integer for flag 4, ends
                    // here as a ClassCastException and changes nothing.
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public SnTVMainPresenter createPresenter() {
        return new SnTVMainPresenter();
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this);
        // Registered before the device-id check so that onDestroy's unregister always has a
        // matching registration, even when onCreate returns early below.
        initBroadcastReceiver();
        getDataFromIntent();
        // Without a device id the method returns before views, listeners, the presenter id and the
        // websocket are set up, so the screen shows only the toast.
        if (StringUtil.isBlank(mac)) {
            TipToast.tip("mac is null");
            return;
        }
        // Order matters: the title fragments must exist before getData and getDeviceName set them,
        // views must be found before setListener and hasNewMessage touch them, and
        // getDataFromIntent must have produced mStandardMac before the pull and websocket steps.
        initTitleView();
        initView();
        setListener();
        getData();
        getDeviceName();
        hasNewMessage();

        StaticUtils.setElementNo("019001001");
        startPullPlayingVideoInfo();
        startWebSocketListener();
    }

    /**
     * Normalises the id. For example, "aa:bb:cc:dd:ee:ff" gives mac "aabbccddeeff", which is split
     * into six pairs joined by five colons and upper-cased into mStandardMac "AA:BB:CC:DD:EE:FF".
     */
    private void getDataFromIntent() {
        Intent intent = getIntent();
        mac = intent.getStringExtra("deviceId");
        deviceName = intent.getStringExtra("deviceName");

        pId = intent.getStringExtra("pid");
        // Defaults to 3 when the extra is absent.
        supportMonitor = intent.getIntExtra("supportMonitor", 3);

        LogX.e("WatchHome", "mac:  " + mac);
        LogX.e("WatchHome", "deviceName:  " + deviceName);
        LogX.e("WatchHome", "pId:  " + pId);
        LogX.e("WatchHome", "supportMonitor:  " + supportMonitor);

        // Taken before separator stripping, so umid keeps colons or spaces exactly as sent.
        if (mac != null) {
            umid = mac.toUpperCase();
        }
        LogX.e("WatchHome", "umid:  " + umid);
        if (!TextUtils.isEmpty(mac)) {
            mac = mac.replace(" ", "");
            mac = mac.replace(":", "");
            StringBuilder sb = new StringBuilder();
            // Only an exact 12-character id is split. Any other length leaves the builder empty,
            // which the length check below turns into an empty mStandardMac.
            if (mac != null && mac.length() == 12) {
                for (int i = 0; i < 6; i++) {
                    sb.append(mac.substring(2 * i, 2 * (i + 1)));
                    if (i < 5) {
                        sb.append(":");
                    }
                }
            }
            // 17 characters is 12 hex digits plus 5 colons.
            if (sb.toString().length() == 17) {
                mStandardMac = sb.toString().toUpperCase();
            } else {
                mStandardMac = "";
            }
        }
    }

    /**
     * Resolves the display name from three sources in order: the intent name, the nickname stored
     * for this device id, then a presenter lookup whose answer comes back through showView flag 0
     * or 1. It is also re-run after a rename event for this device.
     */
    private void getDeviceName() {
        if (StringUtil.isBlank(mac)) {
            return;
        }
        if (TextUtils.isEmpty(deviceName)) {
            SmartDeviceInfo info = SmartDeviceManager.getSingleton().getSmartDeviceInfoByDeviceId(mac);
            if (info != null) {
                deviceName = info.getNickName();
            }
        }
        if (!TextUtils.isEmpty(deviceName)) {
            mTitleFragment.setTitle(deviceName);
            return;
        }
        getPresenter().getDeviceNameById(mac);
    }

    /**
     * Listens for system Wi-Fi state changes and the app's watch-home result broadcast. On API 33
     * and later the receiver is registered as not exported, so the watch-home action can only come
     * from inside the app.
     */
    private void initBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("com.mivaro.smarthome.watchhome");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, filter);
        }
    }

    /**
     * Configures two TitleFragment instances the same way. The top one is visible at start, and
     * the scrolled one stays hidden until setTitleScrollChange swaps them. Back on either bar
     * finishes the activity.
     */
    private void initTitleView() {
        // 初始化TitleFragment
        mTitleFragment = (TitleFragment) getSupportFragmentManager()
                .findFragmentById(R.id.sntv_main_title);
        mTitleFragment.setTitleBackgroud("#B1D1F7");
        mTitleFragment.setTitleColor("#000000");
        mTitleFragment.setBackViewColor("#000000");
        mTitleFragment.setMoreViewColor("#000000");
        mTitleFragment.setMoreDatas(AirDataUtils.getMoreDataRoom());
        mTitleFragment.setMoreVisibility();
        // 设置返回按钮的点击监听事件
        mTitleFragment.setOnBackListener(new TitleFragment.OnBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
        // 设置Title
        mTitleFragment.setTitle(deviceName);
        // 设置更多按钮的监听事件
        mTitleFragment.setOnMoreListener(new TitleFragment.OnMoreListener() {
            @Override
            public void onMore() {
                mTitleFragment.doMore();
            }
        });
        // 设置改名时的回调监听事件
        mTitleFragment.setOnModifyNameListener(new TitleFragment.OnModifyNameListener() {
            @Override
            public void onModifyName(String name) {

                mTitleFragment.setTitle(name);
            }
        });

        mTitleFragmentScrolled = (TitleFragment) getSupportFragmentManager()
                .findFragmentById(R.id.sntv_main_title_scrolled);
        mTitleFragmentScrolled.setTitleBackgroud("#B1D1F7");
        mTitleFragmentScrolled.setTitleColor("#000000");
        mTitleFragmentScrolled.setBackViewColor("#000000");
        mTitleFragmentScrolled.setMoreViewColor("#000000");
        mTitleFragmentScrolled.setMoreDatas(AirDataUtils.getMoreDataRoom());
        mTitleFragmentScrolled.setMoreVisibility();
        // 设置返回按钮的点击监听事件
        mTitleFragmentScrolled.setOnBackListener(new TitleFragment.OnBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
        // 设置Title
        mTitleFragmentScrolled.setTitle(deviceName);
        // 设置更多按钮的监听事件
        mTitleFragmentScrolled.setOnMoreListener(new TitleFragment.OnMoreListener() {
            @Override
            public void onMore() {
                mTitleFragmentScrolled.doMore();
            }
        });
        // 设置改名时的回调监听事件
        mTitleFragmentScrolled.setOnModifyNameListener(new TitleFragment.OnModifyNameListener() {
            @Override
            public void onModifyName(String name) {
                mTitleFragmentScrolled.setTitle(name);
            }
        });

        // Hidden at start so only one title bar is visible.
        mTitleFragmentScrolled.setVisibility(View.GONE);
    }

    private void initView() {
        sn_tv_family_rl = findViewById(R.id.sn_tv_family_rl);
        sn_tv_control_rl = findViewById(R.id.sn_tv_control_rl);
        sn_tv_setting_rl = findViewById(R.id.sn_tv_setting_rl);
        sn_tv_setting_card = findViewById(R.id.sn_tv_setting_card);
        sn_tv_dianbo_rl = findViewById(R.id.sn_tv_dianbo_rl);
        mStatusBarView = findViewById(R.id.status_bar_view);
        mStatusBarView.setBackgroundColor(getResources().getColor(R.color.color_biu_tv_title));
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        snTvWatchhomeRl = findViewById(R.id.sn_tv_watchhome_rl);
        mPlayingView = findViewById(R.id.playing_video_info_layout);
        mPlayingVideoTitle = findViewById(R.id.current_playing_video_title);
        mPlayingVideoTitle.setSelected(true);
        mClosePlayingView = findViewById(R.id.image_close);
        sn_tv_family_line_new_iv = findViewById(R.id.sn_tv_family_line_new_iv);
    }

    private void setListener() {
        sn_tv_family_rl.setOnClickListener(this);
        sn_tv_setting_rl.setOnClickListener(this);
        sn_tv_control_rl.setOnClickListener(this);
        sn_tv_dianbo_rl.setOnClickListener(this);
        snTvWatchhomeRl.setOnClickListener(this);
        mClosePlayingView.setOnClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void setTitleScrollChange() {
        nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY < 100) {
                    if (mTitleFragment.getVisibility() == View.GONE) {
                        mStatusBarView.setBackgroundColor(getResources().getColor(R.color.color_biu_tv_title));
                        fullScreen(SnTVMainActivity.this);
                        mTitleFragment.setVisibility(View.VISIBLE);
                        mTitleFragmentScrolled.setVisibility(View.GONE);
                    }
                } else {
                    if (mTitleFragment.getVisibility() == View.VISIBLE) {
                        mStatusBarView.setBackgroundColor(getResources().getColor(R.color.white));
                        fullScreen(SnTVMainActivity.this, true);
                        mTitleFragment.setVisibility(View.GONE);
                        mTitleFragmentScrolled.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Passes the device id to the presenter and gives both bars the id, name and pid. The settings
     * card is visible only to the home admin, and onClick checks that visibility again.
     */
    private void getData() {
        getPresenter().initDeviceId(mac);
        mTitleFragment.setDatas(mac, mac, deviceName, pId);
        mTitleFragmentScrolled.setDatas(mac, mac, deviceName, pId);
        if (!HomeAdminManager.getInstance().isHomeAdmin()) {
            sn_tv_setting_card.setVisibility(View.GONE);
        } else {
            sn_tv_setting_card.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tile is guarded by ClickUtils.isFastClick so that quick repeated taps do not start
        // the same screen or request twice.
        if (v.getId() == R.id.sn_tv_dianbo_rl) {
            if (ClickUtils.isFastClick()) {
                return;
            }

            gotoVideoMainActivity();

        } else if (v.getId() == R.id.sn_tv_family_rl) {
            if (ClickUtils.isFastClick()) {
                return;
            }

            gotoFamilyLineActivity();
        } else if (v.getId() == R.id.sn_tv_watchhome_rl) {
            if (ClickUtils.isFastClick()) {
                return;
            }

            // Cancels any timeout still pending from an earlier request so that its 30-second
            // toast cannot fire during this new request.
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            // The loading state stays until the HTTP reply, the result broadcast, the timeout or
            // the non-Wi-Fi dialog clears it.
            showLoading();
            requestWatchHome();

        } else if (v.getId() == R.id.sn_tv_control_rl) {
            if (ClickUtils.isFastClick()) {
                return;
            }

            gotoRemoteControlActivity();
        } else if (v.getId() == R.id.sn_tv_setting_rl) {
            // A hidden settings card ignores taps, so non-admins cannot open settings.
            if (sn_tv_setting_card.getVisibility() != View.VISIBLE) {
                return;
            }
            if (ClickUtils.isFastClick()) {
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putString("deviceId", mac);
            gotoActivity(SnTVSettingActivity.class, bundle);
        } else if (v.getId() == R.id.image_close) {
            // Only hides the view. A later showView flag 2 or a websocket event "1" shows it
            // again.
            mPlayingView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true on Wi-Fi. Otherwise it shows the mobile-data dialog and returns false, and that
     * dialog's confirm button still opens watch-home, so off Wi-Fi the user only gets an extra
     * confirmation step.
     */
    private boolean isWifi() {
        if (NetUtils.isWifi(mContext)) {
            return true;
        } else {
            showNotWifiDialog();
            return false;
        }
    }

    /**
     * 非Wi-Fi下弹窗
     */
    private void showNotWifiDialog() {

        // The cancel action clears loading and the pending timeout. The continue action goes
        // through gotoWatchHomeActivity, which clears both as well.
        String tips = "在移动网络环境下会影响视频和音频质量，并产生手机流量";
        CommonDialog.showDialog(this.getActivity(), tips, "", "", "取消", "继续播放",
                new DialogInterface() {
                    @Override
                    public void invoke(Object... args) {
                        //隐藏loading
                        SnTVMainActivity.this.hideLoading();
                        SnTVMainActivity.this.mHandler.removeCallbacksAndMessages(null);
                    }
                }, new DialogInterface() {
                    @Override
                    public void invoke(Object... args) {
                        gotoWatchHomeActivity();
                    }
                });
    }

    private void showAdvisingDialog() {
        AdvisingDialog.newInstance().show(getSupportFragmentManager(), "");
    }

    private void gotoFamilyLineActivity() {
        Intent intent = new Intent(this, FamilyLineMainActivityV2.class);
        intent.putExtra("deviceId", mac);
        startActivity(intent);
    }

    private void gotoRemoteControlActivity() {
        Intent intent = new Intent(this, RemoteControlActivity.class);
        intent.putExtra("deviceId", mac);
        startActivity(intent);
    }

    /**
     * Reached once the success broadcast has arrived, so the loading state and the 30-second
     * timeout are cleared before the watch-home screen opens.
     */
    private void gotoWatchHomeActivity() {
        hideLoading();
        mHandler.removeCallbacksAndMessages(null);
        Intent intent = new Intent(this, SnTVWatchHomeActivity.class);
        intent.putExtra(UMID_KEY, umid);
        intent.putExtra("deviceId", mac);
        startActivity(intent);


    }

    private void gotoVideoMainActivity() {
        ModuleManager.gotoSnTVVideoMainActivity(mac);


    }

    /**
     * Status 1 shows the watch-home tile and gives the family tile its small background. Any other
     * value restores the full background and removes the watch-home tile.
     */
    private void showWatchHome(int status) {
        if (status == 1) {
            sn_tv_family_rl.setBackground(ContextCompat.getDrawable(mContext,
                    R.drawable.sntvmodule_icon_main_family_bg_small));
            snTvWatchhomeRl.setVisibility(View.VISIBLE);
        } else {
            sn_tv_family_rl.setBackground(ContextCompat.getDrawable(mContext,
                    R.drawable.sntvmodule_icon_main_family_bg));
            snTvWatchhomeRl.setVisibility(View.GONE);
        }
    }

    /**
     * Closing the socket fires onClose, which calls startWebSocketListener again. The isFinishing
     * and isDestroyed check there is what stops that reconnect once the activity goes. Only the most
     * recently created connect runnable is removed from the pool.
     */
    @Override
    public void onDestroy() {
        if (mWebSocketManager != null) {
            mWebSocketManager.close();
        }
        if (mConnectingRunnable != null) {
            ThreadPoolProxyFactory.getNormalThreadPoolProxy().remove(mConnectingRunnable);
        }
        // The receiver field is set when the object is created and was registered in onCreate
        // before any early return, so this unregister always has a matching registration.
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
        // Drops a watch-home timeout that may still be pending, so its toast cannot fire after the
        // screen is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessageUpdate(MessageBeanFamilyMessageEvent event) {
        LogX.e(TAG, "onReceiveMessageUpdate");

        hasNewMessage();
    }

    /**
     * Reads a per-user, per-family flag. For user "u1" in family "f2" the key is
     * "KEY_HAS_NEWFAMILY_MESSAGE_u1_f2"; with no user bean the user part is empty, giving
     * "KEY_HAS_NEWFAMILY_MESSAGE__f2". A missing flag defaults to false and hides the dot.
     */
    public void hasNewMessage() {
        String familyId = ApplicationUtils.getInstance().getmCurrentFamilyId();

        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        String userId = "";
        if (userBean != null) {
            userId = userBean.userId;
        }
        if (ApplicationUtils.getInstance().readPreferencesBoolean(
                "KEY_HAS_NEWFAMILY_MESSAGE_" + userId + "_" + familyId,
                Boolean.FALSE)) {
            sn_tv_family_line_new_iv.setVisibility(View.VISIBLE);
        } else {
            sn_tv_family_line_new_iv.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceNameUpdateEvent(ModifyDeviceNameEvent event) {
        if (event == null) {
            return;
        }
        if (StringUtil.isBlank(mac)) {
            TipToast.tip("mac is null");
            return;
        }
        if (StringUtil.equals(mac, event.getDeviceId())) {
            getDeviceName();
        }
    }

    /**
     * 监听广播
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action == null) {
                return;
            }
            if ("android.net.wifi.STATE_CHANGE".equals(action)) {
                NetworkInfo networkInfo = intent
                        .getParcelableExtra("networkInfo");
                if (networkInfo == null) {
                    return;
                }
                boolean isConnected = networkInfo.getState() == NetworkInfo.State.CONNECTED;
                // Acts only on a state transition, so repeated CONNECTED broadcasts do not start
                // extra connection attempts.
                if (isWifiConnected != isConnected) {
                    if (isConnected) {//网络连接后，长连接初始化
                        startWebSocketListener();
                    }
                    isWifiConnected = isConnected;
                }
            } else if ("com.mivaro.smarthome.watchhome".equals(action)) {
                String macId = intent.getStringExtra("macId");
                String statusCode = intent.getStringExtra("statusCode");
                String status = intent.getStringExtra("status");
                LogX.e("WatchHome", "收到推送0009： macId   " + macId);
                LogX.e("WatchHome", "收到推送0009： statusCode  " + statusCode);
                LogX.e("WatchHome", "收到推送0009： status  " + status);

                // "2000" goes on to the watch-home screen, straight away on Wi-Fi or through the
                // mobile-data dialog otherwise. "1000" means the camera is busy. Any other code
                // changes nothing, and the loading state then stays until the 30-second timeout.
                if ("2000".equals(statusCode)) {//跳转到看家界面
                    if (isWifi()) {//如果wifi状态
                        gotoWatchHomeActivity();
                    }
                } else if ("1000".equals(statusCode)) {//摄像头被占用

                    TipToast.tip("电视摄像头被占用，暂时无法使用");
                    hideLoading();
                }

            }
        }
    };//广播结束

    /**
     * Sends the device id and the push token as JSON. The result comes in two parts: the HTTP
     * reply only accepts or rejects the request, and the actual outcome arrives later through the
     * watch-home broadcast.
     */
    private void requestWatchHome() {
        ReqWatchHomeBean bean = new ReqWatchHomeBean();
        bean.setBiuDeviceId(mac);
        bean.setToken(ApplicationUtils.getInstance().getmNewPushToken());
        String content = GsonUtils.toJson(bean);
        LogX.e("WatchHome", "发起看家请求json:  " + content);
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsShCssWeb.REQUEST_WATCH_HOME, null, 7,
                content, true, new DoNetInterFace() {
            @Override
            public void getSuccess(String content_) {
                try {
                    LogX.e("WatchHome", "发起看家返回content:  " + content_);
                    CommonRespBean respBean = GsonUtils.fromJson(content_, CommonRespBean.class);
                    // Code "0" starts the push service and waits for the broadcast. "3101" opens
                    // the advising dialog, "3103" reports the device as offline, and any other
                    // code, a reply that fails to parse or a network failure shows the generic
                    // toast. Every path except "0" clears loading straight away.
                    if ("0".equals(respBean.getCode())) {
                        LogX.e("WatchHome", "发起看家成功，等待推送");
                        // Started here so that the result push can be delivered while the timeout
                        // runs.
                        ApplicationUtils.getInstance().startPushService(getActivity());

                        // 等待推送30秒超时
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                TipToast.tip("服务暂不可用，请稍候重试");
                                LogX.e("WatchHome", "等待推送30秒超时了");
                                hideLoading();
                            }
                        }, 30 * 1000);
                    } else if ("3101".equals(respBean.getCode())) {
                        LogX.e("WatchHome", "看家模式未开启，要提示用户电视上开启看家模式，弹出选择框");
                        showAdvisingDialog();
                        hideLoading();
                    } else if ("3103".equals(respBean.getCode())) {
                        TipToast.tip("设备已离线");
                        LogX.e("WatchHome", "发起看家失败 " + respBean.getErrorMessage());
                        hideLoading();
                    } else {
                        TipToast.tip("服务暂不可用，请稍候重试");
                        LogX.e("WatchHome", "发起看家失败 " + respBean.getErrorMessage());
                        hideLoading();
                    }
                } catch (Exception e) {
                    LogX.e("WatchHome", "发起看家失败 异常了");
                    TipToast.tip("服务暂不可用，请稍候重试");
                    hideLoading();
                    e.printStackTrace();
                }

            }

            @Override
            public void getFail(int responeCode, String content_) {
                LogX.e("WatchHome", "发起看家失败 Fail");
                TipToast.tip("服务暂不可用，请稍候重试");
                hideLoading();
            }
        }).execute();

    }//end requestWatchHome

    /**
     * 开始拉取当前正在播放视频信息
     */
    private void startPullPlayingVideoInfo() {
        // mStandardMac may be empty or null when the intent id is not exactly 12 characters. The
        // result comes back through showView flag 2.
        getPresenter().getPlayingInfo(mStandardMac);
    }

    /**
     * Current socket, replaced by a new instance on every connection attempt. It is read from the
     * pool thread and closed on the main thread.
     */
    private WebSocketManager mWebSocketManager;
    /**
     * Latest connection runnable handed to the pool, kept so that onDestroy can remove it.
     */
    private Runnable mConnectingRunnable;

    /**
     * Synchronized because it is called from the main thread (onCreate and the Wi-Fi receiver) and
     * from the socket's onClose thread. Each call builds a fresh runnable, replaces
     * mConnectingRunnable and hands it to the pool.
     */
    private synchronized void startWebSocketListener() {
        if (isFinishing() || isDestroyed()) {
            LogX.d(TAG, "WebSocket is finish");
            return;
        }
        mConnectingRunnable = new Runnable() {
            @Override
            public void run() {
                String messageURL = UrlConstans.PUSH_MESSAGE_URL.replace("http://", "");
                if (TextUtils.isEmpty(messageURL)) {
                    return;
                }
                // An already-open socket makes further attempts no-ops, so Wi-Fi and close
                // triggers do not open a second connection.
                if (mWebSocketManager != null && mWebSocketManager.isOpen()) {
                    return;
                }
                LogX.d(TAG, "WebSocket is connecting...");
                // With a server set (SmartHomeConfig.setServer) the socket goes to it, as the HTTP requests do.
                URI uri = URI.create(SuningCaller.getInstance().route(messageURL + mStandardMac).replaceFirst("^http", "ws"));
                LogX.d(TAG, "WebSocket is uri:" + uri);
                mWebSocketManager = new WebSocketManager(uri) {
                    @Override
                    public void onOpen(ServerHandshake serverHandshake) {
                        LogX.d(TAG, "WebSocket is onOpen success");
                    }

                    @Override
                    public void onMessage(String message) {
                        LogX.d(TAG, "WebSocket message:" + message);
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            final String title = jsonObject.optString("title");
                            final String event = jsonObject.optString("event");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!TextUtils.isEmpty(title)) {
                                        mPlayingVideoTitle.setText("正在播放\"" + title + "\"");
                                    }
                                    if (TextUtils.equals(event, "1")) {
                                        mPlayingView.setVisibility(View.VISIBLE);
                                    } else {
                                        mPlayingView.setVisibility(View.GONE);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // Malformed JSON is dropped here and the playing view keeps its state.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onClose(int i, String s, boolean b) {
                        LogX.d(TAG, "WebSocket is onClose,code:" + i + ",reason:" + s);
                        // Every close schedules a new connection attempt, so the socket reconnects
                        // until the activity is finishing or destroyed.
                        startWebSocketListener();
                    }

                    @Override
                    public void onError(Exception e) {
                        LogX.d(TAG, "WebSocket is onError:" + e.getMessage());
                    }
                };
                try {
                    // Blocks the pool thread until the connection opens or fails. An exception
                    // thrown here is only printed.
                    mWebSocketManager.connectBlocking();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Each trigger queues a new runnable on the shared normal pool, and the pool thread runs
        // the blocking connect.
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(mConnectingRunnable);
    }//end startWebSocketListener

}
