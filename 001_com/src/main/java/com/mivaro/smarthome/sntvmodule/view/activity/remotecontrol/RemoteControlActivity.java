/*
 * Shows a TV remote-control screen and sends key presses to the TV whose id arrives in the
 * launching intent. onCreate reads the intent extras, sets the page title, wires the buttons,
 * watches Wi-Fi state and asks the presenter for the TV's IP. When showView receives a non-empty
 * IP string, connectSocket opens a WebSocket to that address on a pool thread, but only if the
 * phone is on the same LAN. Each key press goes over the socket while it is open; otherwise it
 * goes through the presenter with its numeric key code. onDestroy closes the socket, unregisters
 * the receiver and drops the last queued connect task.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.remotecontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.event.device.ModifyDeviceNameEvent;
import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.popwindow.DeviceMorePopWindow4List;
import com.mivaro.smarthome.popwindow.PopItemBean;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.manager.WebSocketManager;
import com.mivaro.smarthome.sntvmodule.presenter.remotecontrol.RemoteControlPresenter;
import com.mivaro.smarthome.sntvmodule.util.LanUtil;
import com.mivaro.smarthome.sntvmodule.view.activity.SnTVBaseActivity;
import com.mivaro.smarthome.sntvmodule.view.activity.device.SnTVDeviceMainActivity;
import com.mivaro.smarthome.sntvmodule.view.widget.RoundMenuView;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.shlinepush.utils.ThreadPoolProxyFactory;
import com.mivaro.smarthome.utils.TipToast;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.java_websocket.handshake.ServerHandshake;

/**
 * 遥控器页面
 */
@Route(path = "/sntvmodule/remotecontrol/gotoRemoteControlActivity")
public class RemoteControlActivity extends SnTVBaseActivity<IBaseView, RemoteControlPresenter> {

    private static final String PORT = "8090";

    /**
     * Text commands sent either as WebSocket text frames or to the presenter fallback; each one
     * pairs with the CONTROL_KEYCODE_ constant of the same suffix.
     */
    public final static String CONTROL_KEYBOARD_UP = "up";//向上
    public final static String CONTROL_KEYBOARD_DOWN = "down";//向下
    public final static String CONTROL_KEYBOARD_LEFT = "left";//向左
    public final static String CONTROL_KEYBOARD_RIGHT = "right";//向右
    public final static String CONTROL_KEYBOARD_VOLUME = "volume";
    public final static String CONTROL_KEYBOARD_SWITCH = "switch";//电源
    public final static String CONTROL_KEYBOARD_INC = "inc";//音量加
    public final static String CONTROL_KEYBOARD_DEC = "dec";//音量减
    public final static String CONTROL_KEYBOARD_HOME = "home";//主页
    public final static String CONTROL_KEYBOARD_MENU = "menu";//菜单
    public final static String CONTROL_KEYBOARD_BACK = "back";//返回
    public final static String CONTROL_KEYBOARD_ENTER = "enter";//确定

    /**
     * Numeric codes reach only the presenter fallback in sendWebSocketMessage, never the socket.
     * The values do not follow the order of the string constants above: left is 20000 and up is
     * 20001.
     */
    public final static int CONTROL_KEYCODE_UP = 20001;//向上
    public final static int CONTROL_KEYCODE_DOWN = 20003;//向下
    public final static int CONTROL_KEYCODE_LEFT = 20000;//向左
    public final static int CONTROL_KEYCODE_RIGHT = 20002;//向右
    public final static int CONTROL_KEYCODE_VOLUME = 20004;
    public final static int CONTROL_KEYCODE_SWITCH = 20007;//电源
    public final static int CONTROL_KEYCODE_INC = 20005;//音量加
    public final static int CONTROL_KEYCODE_DEC = 20006;//音量减
    public final static int CONTROL_KEYCODE_HOME = 20008;//主页
    public final static int CONTROL_KEYCODE_MENU = 20009;//菜单
    public final static int CONTROL_KEYCODE_BACK = 20010;//返回
    public final static int CONTROL_KEYCODE_ENTER = 20011;//确定

    /**
     * Read from the "pid" extra and forwarded only as "deviceCategory" when sharing the device.
     */
    private String pId;
    /**
     * Read from the "deviceId" extra and logged as the mac. It keys every presenter call, the
     * local device lookup and the filtering of rename events.
     */
    private String mDeviceId;
    private String deviceName;

    /**
     * Holds only the most recently queued connect task, so onDestroy can remove that one and no
     * earlier ones.
     */
    private Runnable mConnectingRunnable;

    /**
     * Held for the whole body of a connect task, so two queued tasks cannot both find the socket
     * closed and each build a new manager.
     */
    private final Object mConnectLock = new Object();

    /**
     * Assigned on a pool thread inside mConnectLock, but read on the main thread by
     * sendWebSocketMessage and onDestroy.
     */
    private WebSocketManager mWebSocketManager;

    /**
     * Set only from showView type 1 with a non-empty string. While it is empty, every connect task
     * returns without doing anything.
     */
    private String mTvIpAddress;

    /**
     * 菜单选择类
     */
    private RoundMenuView mRoundMenuView;
    /**
     * The four arrow images and the center image switch between pressed and normal drawables from
     * the RoundMenuView callbacks in setListener.
     */
    private ImageView mMenuUpImage;
    private ImageView mMenuDownImage;
    private ImageView mMenuLeftImage;
    private ImageView mMenuRightImage;
    private ImageView mMenuCenterCircleImage;
    private View mMenuBackView;//返回按钮
    private View mMenuHomeView;//主页按钮
    private View mMenuMenuView;//菜单按钮
    private View mMenuVolReduceView;//减音量按钮
    private View mMenuVolAddView;//增加量按钮

    /**
     * Starts false, so the first CONNECTED Wi-Fi broadcast triggers a connect attempt. If that
     * happens before the IP arrives, the task is a no-op.
     */
    private boolean isWifiConnected;

    @Override
    public RemoteControlPresenter createPresenter() {
        return new RemoteControlPresenter();
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sntvmodule_activity_remote_control;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // initData runs before initView, so the title may be set from the intent or the device
        // database before the view fields are looked up.
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        initData();
        initView();
        // Must follow initView, because every listener here dereferences the view fields that
        // initView assigns.
        setListener();
        initBroadcastReceiver();
        // Asked last, after the receiver is registered. The answer is handled in showView type 1,
        // which triggers the first real connection.
        requestIpAddress();
    }

    @Override
    public void onDestroy() {
        // The socket is closed before the pending task is removed. A task that is already running
        // can still assign a new manager after this point.
        if (mWebSocketManager != null) {
            mWebSocketManager.close();
        }
        // mBroadcastReceiver is assigned at construction and registered in onCreate, so this check
        // passes on every normal lifecycle.
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
        if (mConnectingRunnable != null) {
            ThreadPoolProxyFactory.getNormalThreadPoolProxy().remove(mConnectingRunnable);
        }
        super.onDestroy();
    }

    private void initData() {
        // Any of these extras may be null. getDeviceName returns early when the id is blank, which
        // leaves the title unset.
        mDeviceId = getIntent().getStringExtra("deviceId");
        deviceName = getIntent().getStringExtra("deviceName");
        pId = getIntent().getStringExtra("pid");
        // The presenter receives the id before any request that relies on it is made.
        getPresenter().initDeviceId(mDeviceId);
        getDeviceName();
        LogX.e("WatchHome", "mac:  " + mDeviceId);
        LogX.e("WatchHome", "deviceName:  " + deviceName);
        LogX.e("WatchHome", "pId:  " + pId);
    }

    private void initView() {
        displayBackBtn(this);
        initRightIV(R.drawable.icon_more_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMorePop(v);
            }
        });
        mRoundMenuView = findViewById(R.id.round_menu_view);
        mMenuUpImage = (ImageView) findViewById(R.id.menu_up_image);
        mMenuDownImage = (ImageView) findViewById(R.id.menu_down_image);
        mMenuLeftImage = (ImageView) findViewById(R.id.menu_left_image);
        mMenuRightImage = (ImageView) findViewById(R.id.menu_right_image);
        mMenuCenterCircleImage = (ImageView) findViewById(R.id.menu_center_circle_image);

        mMenuBackView = findViewById(R.id.menu_back_layout);
        mMenuHomeView = findViewById(R.id.menu_home_layout);
        mMenuMenuView = findViewById(R.id.menu_menu_layout);
        mMenuVolReduceView = findViewById(R.id.menu_vol_reduce_layout);
        mMenuVolAddView = findViewById(R.id.menu_vol_add_layout);
    }

    /**
     * 获取电视的Ip
     */
    private void requestIpAddress() {
        // mDeviceId is passed as both arguments.
        getPresenter().requestTvIpAddress(mDeviceId, mDeviceId);
    }

    @Override
    public void showView(int type, Object obj) {
        switch (type) {
            case 1:
                if (obj instanceof String) {
                    String ipAddress = (String) obj;
                    if (!TextUtils.isEmpty(ipAddress)) {
                        mTvIpAddress = ipAddress;
                        connectSocket();
                    }
                }
                break;
            case 3:
                // deviceName is overwritten even when the new value is empty; only the title
                // update is skipped in that case.
                deviceName = (String) obj;
                if (!TextUtils.isEmpty(deviceName)) {
                    setSubPageTitle(deviceName);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 999) {
                String name = data.getStringExtra("back_edit_name");
                if (!StringUtil.isBlank(name)) {
                    getPresenter().requestChangeDeviceName(mDeviceId, name);
                }
            }
        }
    }

    /**
     * Acts only on a change of Wi-Fi state. Becoming connected queues a reconnect. Becoming
     * disconnected only records the state and leaves any open socket alone.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                boolean isConnected = networkInfo.getState() == NetworkInfo.State.CONNECTED;
                if (isWifiConnected != isConnected) {
                    if (isConnected) {
                        LogX.d(TAG, "WebSocket is connecting...");
                        connectSocket();
                    }
                    isWifiConnected = isConnected;
                }
            }
        }
    };

    /**
     * Each call queues a new task and overwrites mConnectingRunnable, so onDestroy can cancel only
     * the most recent one. synchronized covers only this hand-off; the task body runs later on a
     * pool thread, one task at a time under mConnectLock.
     */
    private synchronized void connectSocket() {
        mConnectingRunnable = new Runnable() {
            @Override
            public void run() {
                synchronized (mConnectLock) {
                // The task stops without a new socket when the IP is unknown, the phone is not on
                // the TV's LAN, or the current manager is still open.
                if (!TextUtils.isEmpty(mTvIpAddress)) {
                    if (LanUtil.isInSameLAN(mTvIpAddress)) {
                        if (mWebSocketManager == null || !mWebSocketManager.isOpen()) {
                            // URI.create throws IllegalArgumentException if the IP text cannot
                            // form a valid URI; nothing in this task catches it.
                            URI uri = URI.create("ws://" + mTvIpAddress + ":" + PORT);
                            LogX.d(TAG, "WebSocket is uri" + uri);
                            // The callbacks only log. Messages from the TV are written to the log
                            // and not acted on.
                            mWebSocketManager = new WebSocketManager(uri) {
                                @Override
                                public void onOpen(ServerHandshake handshakedata) {
                                    LogX.d(TAG, "WebSocket is onOpen" + handshakedata);
                                }

                                @Override
                                public void onMessage(String message) {
                                    //消息接收
                                    LogX.e("message", message);
                                }

                                @Override
                                public void onClose(int code, String reason, boolean remote) {
                                    LogX.d(TAG, "WebSocket is onClose," + "code:" + code + "reason:" + reason);
                                }

                                @Override
                                public void onError(Exception ex) {
                                    LogX.d(TAG, "WebSocket is onError" + ex.getMessage());
                                }
                            };
                            try {
                                // Blocks this pool thread, while still holding mConnectLock, until
                                // the handshake ends. Queued connect tasks wait behind it. If the
                                // socket does not open, key presses keep using the presenter path.
                                mWebSocketManager.connectBlocking();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                }
            }
        };
        // Runs on a normal pool thread, so the blocking connect never runs on the UI thread.
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(mConnectingRunnable);
    }

    /**
     * 获取设备名称
     */
    private void getDeviceName() {
        if (StringUtil.isBlank(mDeviceId)) {
            return;
        }
        if (TextUtils.isEmpty(deviceName)) {
            SmartDeviceInfo deviceInfo = SmartDeviceManager.getSingleton().getSmartDeviceInfoByDeviceId(mDeviceId);
            if (deviceInfo != null) {
                deviceName = deviceInfo.getNickName();
            }
        }
        if (!TextUtils.isEmpty(deviceName)) {
            setSubPageTitle(deviceName);
        } else {
            getPresenter().getDeviceNameById(mDeviceId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceNameUpdateEvent(ModifyDeviceNameEvent event) {
        if (event == null) {
            return;
        }
        // A blank id can only come from the launching intent, so this toast shows for every rename
        // event on such a screen.
        if (StringUtil.isBlank(mDeviceId)) {
            TipToast.tip("mac is null");
            return;
        }
        if (StringUtil.equals(mDeviceId, event.getDeviceId())) {
            deviceName = event.getName();
            getDeviceName();
        }
    }

    private void initBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private void setListener() {
        // Positions map as 0 down, 1 left, 2 up, 3 right and -1 center. onStartMenuClick shows the
        // pressed drawable, onFinishMenuClick restores the normal one, and onMenuClick sends the
        // command. Any other position does nothing.
        mRoundMenuView.setOnMenuClickListener(new RoundMenuView.OnMenuClickListener() {
            @Override
            public void onFinishMenuClick(int position) {
                switch (position) {
                    case 0:
                        mMenuDownImage.setImageResource(R.drawable.sntvmodule_icon_normal_down);
                        break;
                    case 1:
                        mMenuLeftImage.setImageResource(R.drawable.sntvmodule_icon_normal_left);
                        break;
                    case 2:
                        mMenuUpImage.setImageResource(R.drawable.sntvmodule_icon_normal_up);
                        break;
                    case 3:
                        mMenuRightImage.setImageResource(R.drawable.sntvmodule_icon_normal_right);
                        break;
                    case -1:
                        mMenuCenterCircleImage.setImageResource(R.drawable.sntvmodule_center_menu_circle_shape);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onStartMenuClick(int position) {
                switch (position) {
                    case 0:
                        mMenuDownImage.setImageResource(R.drawable.sntvmodule_icon_press_down);
                        break;
                    case 1:
                        mMenuLeftImage.setImageResource(R.drawable.sntvmodule_icon_press_left);
                        break;
                    case 2:
                        mMenuUpImage.setImageResource(R.drawable.sntvmodule_icon_press_up);
                        break;
                    case 3:
                        mMenuRightImage.setImageResource(R.drawable.sntvmodule_icon_press_right);
                        break;
                    case -1:
                        mMenuCenterCircleImage.setImageResource(R.drawable.sntvmodule_center_menu_circle_press_shape);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onMenuClick(int position) {
                switch (position) {
                    case 0:
                        //下
                        sendWebSocketMessage(CONTROL_KEYBOARD_DOWN, CONTROL_KEYCODE_DOWN);
                        break;
                    case 1:
                        //左
                        sendWebSocketMessage(CONTROL_KEYBOARD_LEFT, CONTROL_KEYCODE_LEFT);
                        break;
                    case 2:
                        //上
                        sendWebSocketMessage(CONTROL_KEYBOARD_UP, CONTROL_KEYCODE_UP);
                        break;
                    case 3:
                        //右
                        sendWebSocketMessage(CONTROL_KEYBOARD_RIGHT, CONTROL_KEYCODE_RIGHT);
                        break;
                    // The center of the ring sends the enter command.
                    case -1:
                        //中
                        sendWebSocketMessage(CONTROL_KEYBOARD_ENTER, CONTROL_KEYCODE_ENTER);
                        break;
                    default:
                        break;
                }
            }
        });

        // The side buttons send their commands directly and have no pressed-state images to swap.
        mMenuBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendWebSocketMessage(CONTROL_KEYBOARD_BACK, CONTROL_KEYCODE_BACK);
            }
        });
        mMenuHomeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendWebSocketMessage(CONTROL_KEYBOARD_HOME, CONTROL_KEYCODE_HOME);
            }
        });
        mMenuMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendWebSocketMessage(CONTROL_KEYBOARD_MENU, CONTROL_KEYCODE_MENU);
            }
        });
        mMenuVolReduceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendWebSocketMessage(CONTROL_KEYBOARD_DEC, CONTROL_KEYCODE_DEC);
            }
        });
        mMenuVolAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendWebSocketMessage(CONTROL_KEYBOARD_INC, CONTROL_KEYCODE_INC);
            }
        });
    }

    /**
     * 发送消息：Socket已连接时走Socket，否则走接口
     */
    private void sendWebSocketMessage(String command, int keyCode) {
        // Only the text command goes over the socket. For example, volume-up with the socket
        // closed becomes sendCommandToTv(mDeviceId, "inc", 20005).
        if (mWebSocketManager != null && mWebSocketManager.isOpen()) {
            mWebSocketManager.send(command);
            LogX.d(TAG, "sendWebSocketMessage," + "通过Socket发送指令:" + command);
        } else {
            getPresenter().sendCommandToTv(mDeviceId, command, keyCode);
            LogX.d(TAG, "sendWebSocketMessage," + "通过接口发送指令:" + command);
        }
    }

    /**
     * Index values follow insertion order, so index 4 exists only for a home admin. Reordering
     * this list requires the same change to the switch in onClickItem.
     */
    private void showMorePop(final View v) {
        List<PopItemBean> popItems = new ArrayList<>();
        popItems.add(new PopItemBean("修改名称", R.drawable.device_pop_more_edit_name_icon));
        popItems.add(new PopItemBean("分享设备", R.drawable.device_pop_more_share_controller_icon));
        popItems.add(new PopItemBean("查看详情", R.drawable.device_pop_more_device_detail_icon));
        popItems.add(new PopItemBean("删除设备", R.drawable.device_pop_more_delete_device_icon));

        if (HomeAdminManager.getInstance().isHomeAdmin()) {
            popItems.add(new PopItemBean("通知设置", R.drawable.device_pop_more_notice_icon));
        }

        DeviceMorePopWindow4List pop = new DeviceMorePopWindow4List(this.getActivity(), popItems) {
            @Override
            public void onClickItem(View view, int index) {
                switch (index) {
                    case 0:
                        // 修改名称
                        ModuleManager.gotoCommonEditNameActivity(RemoteControlActivity.this.getActivity(), 999, StringUtil.getNotNullStr(deviceName), "修改名称", "请输入设备名称");
                        break;
                    case 1:
                        // 分享控制
                        Bundle bundle = new Bundle();
                        bundle.putString("macId", mDeviceId);
                        bundle.putString("deviceCategory", pId);
                        bundle.putString("deviceName", deviceName);
                        ModuleManager.gotoShareControlActivity(RemoteControlActivity.this.getActivity(), bundle);
                        break;
                    case 2:
                        // 设备详情
                        ModuleManager.gotoDeviceDetailActivity(RemoteControlActivity.this.getActivity(), mDeviceId);
                        break;
                    case 3:
                        //删除设备
                        TipToast.tip("请至电视机上退出登录");
                        break;
                    case 4:
                        // The fast-click guard applies only to this item. Its return exits
                        // onClickItem entirely, not just the switch.
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        RemoteControlActivity.this.gotoActivity(SnTVDeviceMainActivity.class, null);
                        break;
                }
            }
        };
        // The popup is rebuilt on every tap, so the admin-only item reflects the admin state at
        // the moment of the tap.
        pop.showPopupWindow(this.getActivity(), v);
    }


}
