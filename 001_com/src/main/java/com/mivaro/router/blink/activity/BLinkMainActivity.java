/*
 * Shows the live state of one router and lets the user reboot it or open related screens. Commands
 * go out through CommandUtils, and the replies come back as MQTT push broadcasts that
 * MQTTMsgReceiver handles. The handler polls the status command every five seconds from onCreate
 * until onDestroy. Each parsed status reply goes through refresh, which fills the speed header,
 * the online-count tip and the device list. The last compressed status is cached in activity
 * preferences under the device id, so the next start can draw it before the first reply arrives. A
 * reboot greys out the controls, and they stay locked until a successful reboot reply comes in.
 */
package com.mivaro.router.blink.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.router.blink.adapter.BLinkDeviceSpeedAdapter;
import com.mivaro.router.blink.bean.RouterStatusData;
import com.mivaro.router.blink.bean.RouterStatusTerminal;
import com.mivaro.router.blink.constants.Constant;
import com.mivaro.router.blink.util.CommandUtils;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.snoldlibrary.bind.RequestHeadUtils;
import com.mivaro.smarthome.ui.fragment.TitleFragment;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.GzipUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.utils.ViewUtils;
import com.mivaro.smarthome.view.dialog.FailDialog;
import com.mivaro.smarthome.view.more.widget.pop.AirDataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BLinkMainActivity extends SmartHomeBaseActivity {
    private static final String TAG = "BLinkMainActivity";

    private TitleFragment titleFragment;
    private MQTTMsgReceiver mMQTTMsgReceiver;
    private NetChangeReceiver mNetChangeReceiver;

    // 定时轮询路由状态
    private static final int GET_STATUS_DELAY = 5000; // 轮询状态间隔
    /**
     * This is the only message code handleMessage reacts to; any other message that CommandUtils
     * may post to the shared handler is ignored.
     */
    private static final int GET_STATUS_WHAT = 100;
    /**
     * Cleared by the first status reply, which also hides the progress dialog shown in
     * startGetStatus; if no reply ever arrives, the dialog stays up.
     */
    private boolean isFirst = true; // 是否是第一次查询状态
    private boolean isRebooting = false; // 是否正在重启
    /**
     * Holds the still-compressed C_DATA text of the last status reply. saveData writes it in
     * onDestroy, and refreshLocalData uncompresses it on the next start, so the stored form must
     * stay compressed.
     */
    private String needSaveData; // 需要缓存的数据

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == GET_STATUS_WHAT) {
                sendGetStatus();
                // Each poll schedules the next one, giving a self-repeating loop every
                // GET_STATUS_DELAY ms; stopGetStatus breaks it by removing the pending message.
                handler.sendEmptyMessageDelayed(GET_STATUS_WHAT, GET_STATUS_DELAY);
            }
        }
    };

    // 设备相关
    private String mDeviceId;
    private String mMacId;
    private String mPreNickName;
    private String mDeviceCategory;

    /**
     * All three views are filled from the same data. The tip and the list each read the raw
     * terminal list separately, so their counts can differ when some flags are neither T nor F.
     */
    private void refresh(RouterStatusData data) {
        if (data == null) {
            return;
        }

        // 网速
        setSpeed(data);

        // 设备网速
        setDeviceSpeedTip(data.getTerminals());

        // 设备
        setDevice(data.getTerminals());
    }

    // 无网络
    private FailDialog noNetDialg;

    private void hideNoNet() {
        if (noNetDialg != null && noNetDialg.isShowing()) {
            noNetDialg.dismiss();
        }
    }

    /**
     * The dialog is built once and then reused: later calls only show it again if it is hidden.
     * Both its OK button and the back key finish the activity.
     */
    private void showNoNet() {
        if (this == null || this.isFinishing()) {
            return;
        }

        if (noNetDialg == null) {
            noNetDialg = new FailDialog(this, R.style.versionDialog, "网络连接已断开，请退出重试！");
            int w = ViewUtils.getWidthSize(this, 540);
            int h = ViewUtils.getHightSize(this, 240);
            noNetDialg.show();
            noNetDialg.setSize(w, h);
            noNetDialg.setOkText(getString(R.string.confirm));
            noNetDialg.setIsCanceledOnOutside(false);
            noNetDialg.mDialogOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
            noNetDialg.setOnBackListener(new FailDialog.OnBackListener() {
                @Override
                public void onBack() {
                    close();
                }
            });
        } else {
            if (!noNetDialg.isShowing()) {
                noNetDialg.show();
            }
        }
    }

    // 路由器离线
    private FailDialog noRouterDialg;

    private void hideNoRouter() {
        if (noRouterDialg != null && noRouterDialg.isShowing()) {
            noRouterDialg.dismiss();
        }
    }

    /**
     * Works the same way as showNoNet, but with its own dialog instance, so the offline-router and
     * no-network dialogs can both be on screen.
     */
    private void showNoRouter() {
        if (this == null || this.isFinishing()) {
            return;
        }

        if (noRouterDialg == null) {
            noRouterDialg = new FailDialog(this, R.style.versionDialog, "路由器已离线，请及时检查！");
            int w = ViewUtils.getWidthSize(this, 540);
            int h = ViewUtils.getHightSize(this, 240);
            noRouterDialg.show();
            noRouterDialg.setSize(w, h);
            noRouterDialg.setOkText(getString(R.string.confirm));
            noRouterDialg.setIsCanceledOnOutside(false);
            noRouterDialg.mDialogOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
            noRouterDialg.setOnBackListener(new FailDialog.OnBackListener() {
                @Override
                public void onBack() {
                    close();
                }
            });
        } else {
            if (!noRouterDialg.isShowing()) {
                noRouterDialg.show();
            }
        }
    }

    private void close() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blink_main);

        // initData must run first, because the title, the cache key and the MQTT filter all read
        // the ids it fills from the intent.
        initData();
        initTitle();

        // The adapter and the views must exist before refreshLocalData, since refresh writes into
        // them straight away.
        initDevice();
        initReboot();
        initRebootWating();
        initSpeed();
        initToolBox();
        initCheckup();
        initDeviceSpeedTip();

        // Cached data is drawn before polling starts, so the screen shows the last known state
        // while the first live reply is pending.
        refreshLocalData();

        // The receiver is registered before any command is sent, so replies to the login and first
        // status commands are not missed.
        startMqtt();
        sendLoginRouter();
        startGetStatus();

        registerNetReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Receivers and the polling loop are stopped first, so no late reply can change
        // needSaveData while it is being saved.
        stopMqtt();
        stopGetStatus();

        unregisterNetReceiver();

        // 缓存路由状态
        saveData();
    }

    /**
     * An empty needSaveData means no status reply was parsed during this session, so the earlier
     * cache entry is left as it is.
     */
    private void saveData() {
        if (TextUtils.isEmpty(needSaveData)) {
            return;
        }

        // getPreferences gives a file private to this activity, and the device id is the key, so
        // each router keeps its own cached status.
        SharedPreferences sp = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(mDeviceId, needSaveData);
        // commit writes synchronously, so the cache is on disk before onDestroy returns.
        editor.commit();
    }

    private void refreshLocalData() {
        if (TextUtils.isEmpty(mDeviceId)) {
            return;
        }

        SharedPreferences sp = getPreferences(MODE_PRIVATE);
        String data = sp.getString(mDeviceId, "");

        if (TextUtils.isEmpty(data)) {
            return;
        }

        // The cache holds the compressed C_DATA text exactly as it arrived, so it is uncompressed
        // here the same way a live reply is.
        String cDataNew = GzipUtil.uncompress(data);

        Gson gson = new Gson();
        RouterStatusData _data = gson.fromJson(cDataNew, RouterStatusData.class);

        refresh(_data);
    }

    private void registerNetReceiver() {
        mNetChangeReceiver = new NetChangeReceiver();
        // The receiver shows or hides the no-network dialog on each connectivity change for as
        // long as the activity is alive.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetChangeReceiver, filter);
    }

    private void unregisterNetReceiver() {
        if (mNetChangeReceiver != null) {
            unregisterReceiver(mNetChangeReceiver);
        }
    }

    private void sendLoginRouter() {
        // 登录路由器
        Map params5 = new HashMap();
        params5.put("C_NAME", "C7");
        // The reply is not read here; it arrives later as an MQTT broadcast whose result is only
        // logged.
        CommandUtils.sendCmd(BLinkMainActivity.this, handler, params5);
    }

    private void startGetStatus() {
        displayProgressDialog(getResources().getString(R.string.doing));
        // Sends the first message at once rather than after a delay, so the first poll happens
        // straight away.
        handler.sendEmptyMessage(GET_STATUS_WHAT);
    }

    private void sendGetStatus() {
        // While offline the poll is skipped, but the loop keeps rescheduling itself, so polling
        // resumes by itself once the network returns.
        if (!UIHelper.isNetworkConnected(this)) {
            return;
        }

        Map params7 = new HashMap();
        params7.put("C_NAME", "F1");
        CommandUtils.sendCmd(BLinkMainActivity.this, handler, params7);
    }

    private void stopGetStatus() {
        if (handler != null) {
            handler.removeMessages(GET_STATUS_WHAT);
        }
    }

    private void startMqtt() {
        mMQTTMsgReceiver = new MQTTMsgReceiver();
        IntentFilter mqttFilter = new IntentFilter();
        mqttFilter.addAction("com.mivaro.smarthome.mqtt.push.receiver");
        // From Android 13 the export flag can be passed. RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts from this app and the system, so other apps cannot inject push messages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMQTTMsgReceiver, mqttFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mMQTTMsgReceiver, mqttFilter);
        }
    }

    private void stopMqtt() {
        if (mMQTTMsgReceiver != null) {
            unregisterReceiver(mMQTTMsgReceiver);
        }
    }

    /**
     * With a null intent every id stays null. refreshLocalData then returns early, and the MQTT
     * filter accepts messages for any device.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mDeviceId = intent.getStringExtra("device_id");
            mMacId = intent.getStringExtra("mac_id");
            mPreNickName = intent.getStringExtra("mc_name");
            mDeviceCategory = intent.getStringExtra("device_category");

            // The ids are also copied into static Constant fields, and each new opening of this
            // screen overwrites them.
            Constant.deviceId = mDeviceId;
            Constant.deviceCategory = mDeviceCategory;
        }
    }

    private void initTitle() {
        titleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.title);
        titleFragment.setTitleBackgroud(R.color.color_0068C9);
        titleFragment.setTitle(mPreNickName);
        titleFragment.setDatas(mDeviceId, mMacId, mPreNickName, mDeviceCategory);
        titleFragment.setMoreDatas(AirDataUtils.getMoreDataGroup(this));
        titleFragment.setOnMoreListener(new TitleFragment.OnMoreListener() {
            @Override
            public void onMore() {
                titleFragment.doMore();
            }
        });
    }

    // 重启路由器
    private ImageView rebootView;

    private void initReboot() {
        rebootView = (ImageView) findViewById(R.id.reboot);
        rebootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticUtils.setElementNo("004038001");
                // The reboot command is not sent while offline, so the controls are never locked
                // when no reply could come back.
                if (!UIHelper.isNetworkConnected(BLinkMainActivity.this)) {
                    Toast.makeText(BLinkMainActivity.this, R.string.network_withoutnet, Toast.LENGTH_SHORT).show();
                    return;
                }
                doReboot();
            }
        });
    }

    // 重启中
    private RelativeLayout rebootWatingRootView;
    private ImageView rebootWatingView;
    private AnimationDrawable rebootWatingDrawable;

    private void initRebootWating() {
        rebootWatingRootView = (RelativeLayout) findViewById(R.id.reboot_wating_root);
        rebootWatingView = (ImageView) findViewById(R.id.reboot_wating);
        // The waiting animation is the background drawable of the layout's image view, so the
        // layout must give it an animation-list drawable for this cast.
        rebootWatingDrawable = (AnimationDrawable) rebootWatingView.getBackground();
    }

    private void doReboot() {
        // The UI is locked before the command goes out, so a second tap cannot send another reboot
        // while one is pending.
        rebooting();
        // 发送重启命令
        Map params = new HashMap();
        params.put("C_NAME", "F33"); // 立即重启命令
        CommandUtils.sendCmd(BLinkMainActivity.this, handler, params);
    }

    /**
     * Sets isRebooting, which makes MQTTMsgReceiver drop status replies. Only a successful reboot
     * reply clears it again through rebootSuccess; a failed reply just shows a toast.
     */
    private void rebooting() {
        isRebooting = true;

        // 重启按钮
        rebootView.setAlpha(0.3f);
        rebootView.setEnabled(false);

        // 显示重启中
        speedRootView.setVisibility(View.INVISIBLE);
        rebootWatingRootView.setVisibility(View.VISIBLE);

        // 播放动画
        if (rebootWatingDrawable.isRunning()) {
            rebootWatingDrawable.stop();
        }
        // Forced to loop, so the animation runs until rebootSuccess stops it, whatever the
        // drawable's own one-shot setting is.
        rebootWatingDrawable.setOneShot(false);
        rebootWatingDrawable.start();

        // 路由管家
        toolBoxView.setAlpha(0.3f);
        toolBoxTipView.setAlpha(0.3f);
        toolBoxTipView.setTextColor(getResources().getColor(R.color.color_CCCCCC));
        toolBoxRootView.setEnabled(false);

        // 安全检测
        checkupView.setAlpha(0.3f);
        checkupTipView.setAlpha(0.3f);
        checkupTipView.setTextColor(getResources().getColor(R.color.color_CCCCCC));
        checkupRootView.setEnabled(false);

        // 设备网速
        int count = bLinkDeviceSpeedAdapter.getCount();
        // 0 and 12 give "设备网速(0/12)".
        deviceSpeedTipView.setText(String.format("设备网速(%s/%s)", 0, count));
        deviceSpeedView.setEnabled(false);
        // The adapter is told about the reboot, so its rows can be drawn differently until
        // rebootSuccess clears the flag.
        bLinkDeviceSpeedAdapter.setIsReboot(true);
        bLinkDeviceSpeedAdapter.notifyDataSetChanged();
    }

    /**
     * Undoes each change made in rebooting. The device tip is recounted from the adapter's list,
     * which holds only terminals with a T or F flag, so its total can be lower than the count a
     * full status reply would give.
     */
    private void rebootSuccess() {
        isRebooting = false;

        // 重启按钮
        rebootView.setAlpha(1.0f);
        rebootView.setEnabled(true);

        // 隐藏重启中
        speedRootView.setVisibility(View.VISIBLE);
        rebootWatingRootView.setVisibility(View.INVISIBLE);

        // 停止动画
        if (rebootWatingDrawable.isRunning()) {
            rebootWatingDrawable.stop();
        }

        // 路由管家
        toolBoxView.setAlpha(1.0f);
        toolBoxTipView.setAlpha(1.0f);
        toolBoxTipView.setTextColor(getResources().getColor(R.color.color_FFFFFF));
        toolBoxRootView.setEnabled(true);

        // 安全检测
        checkupView.setAlpha(1.0f);
        checkupTipView.setAlpha(1.0f);
        checkupTipView.setTextColor(getResources().getColor(R.color.color_FFFFFF));
        checkupRootView.setEnabled(true);

        // 设备网速
        List<RouterStatusTerminal> terminals = bLinkDeviceSpeedAdapter.getTerminals();
        setDeviceSpeedTip(terminals);
        deviceSpeedView.setEnabled(true);
        bLinkDeviceSpeedAdapter.setIsReboot(false);
        bLinkDeviceSpeedAdapter.notifyDataSetChanged();
    }

    // 网速
    private RelativeLayout speedRootView;
    private TextView bigNumView;
    private TextView smallNumView;
    private TextView speedUnitView;
    private TextView brandTipView;

    private void initSpeed() {
        speedRootView = (RelativeLayout) findViewById(R.id.speed_root);
        bigNumView = (TextView) findViewById(R.id.big_num);
        smallNumView = (TextView) findViewById(R.id.small_num);
        speedUnitView = (TextView) findViewById(R.id.speed_unit);
        brandTipView = (TextView) findViewById(R.id.brand_tip);
    }

    private void setSpeed(RouterStatusData data) {
        if (data == null) {
            return;
        }

        // 网速
        Map<String, String> bigSmall = getBigSmall(String.valueOf(data.getCur_speed()));
        String big = bigSmall.get("big");
        String small = bigSmall.get("small");
        bigNumView.setText(big);
        smallNumView.setText("." + small);
        speedUnitView.setText("KB/S");

        // 带宽、运行时间
        String totalSpeed = CommonUtils.formatDouble(CommonUtils.kb2M(data.getTotal_speed()));
        String ontime = CommonUtils.formatS(data.getOntime());
        // When formatS returns an empty string, the running time part is left out and only the
        // total bandwidth is shown.
        String tipStr = TextUtils.isEmpty(ontime) ?
                String.format("总带宽%1sMB/S", totalSpeed) :
                String.format("总带宽%1sMB/S,已正常运行%2s", totalSpeed, ontime);
        brandTipView.setText(tipStr);
    }

    /**
     * 获取整数部分、小数部分
     */
    private Map<String, String> getBigSmall(String num) {
        String big = "";
        String small = "";

        // A number without a point gets a fractional part of "0", so 7 becomes "7" and "0". An
        // empty input leaves both parts empty, and the small view then shows only ".".
        if (!TextUtils.isEmpty(num)) {
            int index = num.indexOf(".");
            if (index >= 0) {
                big = num.substring(0, index);
                small = num.substring(index + 1, num.length());
            } else {
                big = num;
                small = "0";
            }
        } else {
            big = "";
        }

        Map<String, String> map = new HashMap<>();
        map.put("big", big);
        map.put("small", small);
        return map;
    }

    // 路由管家
    private RelativeLayout toolBoxRootView;
    private ImageView toolBoxView;
    private TextView toolBoxTipView;

    private void initToolBox() {
        toolBoxRootView = (RelativeLayout)findViewById(R.id.tool_box_root);
        toolBoxView = (ImageView)findViewById(R.id.tool_box);
        toolBoxTipView = (TextView) findViewById(R.id.tool_box_tip);
        toolBoxRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticUtils.setElementNo("004038002");
                doToolBox();
            }
        });
    }

    private void doToolBox() {
        gotoActivity(ToolsActivity.class, null);
    }

    // 安全检测
    private RelativeLayout checkupRootView;
    private ImageView checkupView;
    private TextView checkupTipView;

    private void initCheckup() {
        checkupRootView = (RelativeLayout)findViewById(R.id.checkup_root);
        checkupView = (ImageView)findViewById(R.id.checkup);
        checkupTipView = (TextView) findViewById(R.id.checkup_tip);
        checkupRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticUtils.setElementNo("004038003");
                doCheckup();
            }
        });
    }

    private void doCheckup() {
        gotoActivity(WifiSafeExamineActivity.class, null);
    }

    // 设备网速
    private TextView deviceSpeedTipView;

    private void initDeviceSpeedTip() {
        deviceSpeedTipView = (TextView) findViewById(R.id.device_speed_tip);
    }

    /**
     * A terminal counts as online when the second character of its flag is T or t. For flags "1T",
     * "0F" and "x", the tip reads (1/3), because short or empty flags still add to the total.
     */
    private void setDeviceSpeedTip(List<RouterStatusTerminal> terminals) {
        int size = 0;
        int online = 0;
        if (terminals != null) {
            size = terminals.size();

            for (RouterStatusTerminal terminal : terminals) {
                String flag = terminal.getFlag();
                if (!TextUtils.isEmpty(flag) && flag.length() >= 2) {
                    String type = flag.substring(1, 2);
                    if ("T".equalsIgnoreCase(type)) {
                        online += 1;
                    }
                }
            }
        }

        String tip = "设备网速(" + online + "/" + size + ")";
        deviceSpeedTipView.setText(String.format(tip, online, size));
    }

    // 设备
    private BLinkDeviceSpeedAdapter bLinkDeviceSpeedAdapter;
    private ListView deviceSpeedView;

    private void initDevice() {
        bLinkDeviceSpeedAdapter = new BLinkDeviceSpeedAdapter(this);
        deviceSpeedView = (ListView)findViewById(R.id.device_speed);
        View view = LayoutInflater.from(this).inflate(R.layout.view_blink_main_header, null);
        // The header occupies list position 0, which is why the click handler shifts positions
        // before indexing into the adapter.
        deviceSpeedView.addHeaderView(view);
        deviceSpeedView.setAdapter(bLinkDeviceSpeedAdapter);
        deviceSpeedView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions include header views, so a click on the header becomes
                // position -1 and is rejected by the range check below.
                int headerViewsCount = deviceSpeedView.getHeaderViewsCount();
                if (headerViewsCount > 0) {
                    position -= headerViewsCount;
                }

                if (position < 0 || position >= bLinkDeviceSpeedAdapter.getCount()) {
                    return;
                }

                StaticUtils.setElementNo("004038004");
                RouterStatusTerminal item = bLinkDeviceSpeedAdapter.getItem(position);
                goDeviceSpeed(item);
            }
        });
    }

    /**
     * Rebuilds the list with online terminals first and offline ones after, each group keeping the
     * order it arrived in. Terminals whose flag is empty, shorter than two characters, or whose
     * second character is neither T nor F, are left out of the list.
     */
    private void setDevice(List<RouterStatusTerminal> terminals) {
        List<RouterStatusTerminal> _terminals = new ArrayList<RouterStatusTerminal>(); // 返回值

        if (terminals != null) {
            List<RouterStatusTerminal> _terminalsOn = new ArrayList<RouterStatusTerminal>(); // 已在线
            List<RouterStatusTerminal> _terminalsOff = new ArrayList<RouterStatusTerminal>(); // 已离线

            // 分类：已在线、已离线
            for (RouterStatusTerminal terminal : terminals) {
                String flag = terminal.getFlag();
                if (!TextUtils.isEmpty(flag) && flag.length() >= 2) {
                    String type = flag.substring(1, 2);
                    if ("T".equalsIgnoreCase(type)) {
                        _terminalsOn.add(terminal);
                    } else if ("F".equalsIgnoreCase(type)) {
                        _terminalsOff.add(terminal);
                    }
                }
            }

            // 返回值
            _terminals.addAll(_terminalsOn);
            _terminals.addAll(_terminalsOff);
        }

        // The adapter is given a new list on each refresh; an empty or null input clears the rows.
        bLinkDeviceSpeedAdapter.setDatas(_terminals);
        bLinkDeviceSpeedAdapter.notifyDataSetChanged();
    }

    private void goDeviceSpeed(RouterStatusTerminal terminal) {
        if (terminal == null) {
            return;
        }

        // Only a terminal marked F is refused. One with a missing or short flag still opens the
        // detail screen.
        String flag = terminal.getFlag();
        if (!TextUtils.isEmpty(flag) && flag.length() >= 2) {
            String type = flag.substring(1, 2);
            if ("F".equalsIgnoreCase(type)) {
                displayToast("已离线");
                return;
            }
        }

        Intent intent = new Intent();
        intent.putExtra("data", terminal);
        intent.putExtra("deviceId", mDeviceId);

        intent.setClass(BLinkMainActivity.this, BLinkDeviceSpeedActivity.class);
        startActivity(intent);
    }

    /**
     * Each push is a JSON object whose content field holds a second JSON document in string form;
     * that inner document is parsed on its own.
     */
    private class MQTTMsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msg = intent.getStringExtra("mqtt_push_msg");
            LogX.d(TAG, "MQTTMsgReceiver:msg=" + msg);
            try {
                JSONObject jsonObject = new JSONObject(msg);
                String type = jsonObject.optString("type");
                String content = jsonObject.optString("content");

                JSONObject jsonObjectC = new JSONObject(content);
                String mcId = jsonObjectC.optString("mcId");
                LogX.d(TAG, "MQTTMsgReceiver:mcId=" + mcId);
                // Messages for another router are dropped. When this screen has no device id, the
                // filter is skipped and every message is handled.
                if (!TextUtils.isEmpty(mDeviceId) && !mDeviceId.equals(mcId)) {
                    // 非本deviceId
                    return;
                }

                // optJSONObject gives null when status is missing. Any branch that reads it then
                // throws, and the general catch at the end logs the error.
                JSONObject status = jsonObjectC.optJSONObject("status");
                if ("1".equals(type) || "6".equals(type)) {
                    // 路由器在离线通知
                    String onlineStatus = status.optString("onlineStatus");
                    // Values other than "1" and "0" change neither dialog.
                    if ("1".equals(onlineStatus)) {
                        hideNoRouter();
                    } else if ("0".equals(onlineStatus)) {
                        showNoRouter();
                    }
                } else if ("10".equals(type)) {
                    // 回复
                    String C_NAME = status.optString("C_NAME");
                    String DEV_NO = status.optString("DEV_NO");
                    String C_DATA = status.optString("C_DATA"); // C_DATA内容
                    // Status replies are not filtered by DEV_NO, unlike the F33 and C7 replies
                    // below; only the mcId check above applies to them.
                    if ("F1".equals(C_NAME)) {
                        // The progress dialog is hidden before the reboot check, so it still
                        // closes when the first reply comes in during a reboot.
                        if (isFirst) {
                            isFirst = false;
                            hideProgressDialog();
                        }

                        if (isRebooting) {
                            // 重启中
                            return;
                        }

                        String cDataNew = GzipUtil.uncompress(C_DATA);
                        LogX.d(TAG, "MQTTMsgReceiver:cDataNew=" + cDataNew);
                        Gson gson = new Gson();
                        RouterStatusData data = gson.fromJson(cDataNew, RouterStatusData.class);
                        // Stored after decoding, so the compressed text is cached only when the
                        // parse above succeeds.
                        needSaveData = C_DATA;

                        refresh(data);
                    } else if ("F33".equals(C_NAME)) {
                        // RequestHeadUtils.getDeviceId must not return null here, or equals throws
                        // and the general catch logs it.
                        if (!RequestHeadUtils.getDeviceId().equals(DEV_NO)) { // 过滤掉其他设备的回应
                            return;
                        }

                        JSONObject jsonObjectCData = new JSONObject(C_DATA);
                        long error = jsonObjectCData.optLong("error");
                        LogX.d(TAG, "MQTTMsgReceiver:error=" + error);
                        // optLong gives 0 when error is absent, so a reply without that field
                        // counts as a success.
                        if (error == 0) {
                            rebootSuccess();
                            displayToast("操作成功");
                        } else {
                            displayToast("操作失败");
                        }
                    } else if ("C7".equals(C_NAME)) {
                        if (!RequestHeadUtils.getDeviceId().equals(DEV_NO)) { // 过滤掉其他设备的回应
                            return;
                        }

                        JSONObject jsonObjectCData = new JSONObject(C_DATA);
                        // The login result is only logged; nothing on screen depends on it.
                        long result = jsonObjectCData.optLong("result");
                        LogX.d(TAG, "MQTTMsgReceiver:result=" + result);
                    }
                }
            } catch (JSONException e) {
                LogX.e(TAG, "MQTTMsgReceiver:e=" + e);
            } catch (Exception e) {
                LogX.e(TAG, "MQTTMsgReceiver:e=" + e);
            }
        }
    }

    /**
     * Only the mobile and Wi-Fi network types are checked, using the older per-type NetworkInfo
     * API.
     */
    private class NetChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // One connected type is enough to count as online; the dialog is shown only when
            // neither type is connected.
            if ((mobileInfo != null && mobileInfo.isConnected()) || (wifiInfo != null && wifiInfo.isConnected())) {
                // 网络可用
                hideNoNet();
            } else {
                // 网络断开
                showNoNet();
            }
        }
    }
}
