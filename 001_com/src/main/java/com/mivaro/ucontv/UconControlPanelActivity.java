/*
 * Remote-control panel that sends TV key codes over the local network. onCreate copies the intent
 * extras into the shared static ActionConstants fields and then into instance fields. It builds
 * the title bar and buttons, initializes the remote API, registers the device-change listener and
 * starts a search loop that calls findTV every 1.5 s. When the listener reports a device whose
 * normalized MAC equals mMacId, it stores that device's IP and stops the loop; until then every
 * key press is dropped. If seven searches pass with no match, a retry row appears that restarts
 * the loop, and onDestroy clears the loop and unregisters from the API.
 */
package com.mivaro.ucontv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.ui.fragment.TitleFragment;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.view.more.widget.pop.AirDataUtils;
import com.dalrator.remote.tvnet.api.IDeviceManager;
import com.dalrator.remote.tvnet.api.UconTvNetControlApi;

/**
 * 万能遥控器控制面板界面
 */
public class UconControlPanelActivity extends SmartHomeBaseActivity implements View.OnClickListener {


    private ImageView mBtnPowOff;
    private ImageView mBtnVolUp;
    private ImageView mBtnVolDown;
    private ImageView mBtnOk;
    private ImageView mBtnLeft;
    private ImageView mBtnUp;
    private ImageView mBtnRight;
    private ImageView mBtnDown;
    private ImageView mBtnHome;
    private ImageView mBtnMenu;
    private ImageView mBtnBack;
    /**
     * Toggle for vibration feedback on button presses; its state lives in isShakeOpen, which
     * starts enabled.
     */
    private ImageView btn_shake_state;//震动效果逻辑

    /**
     * Stays null until deviceChangeListener matches this device's MAC, and it is replaced each
     * time that device reports a change.
     */
    private String deviceIp;

    private boolean isShakeOpen = true;
    //震动效果对象
    private Vibrator vibrator;

    private TextView shake_txt;

    private LinearLayout find_ll;

    private static final String TAG = "UconControlPanelActivity";


    /**
     * mDeviceId and mMacId both come from MAC_ID; mMacId is compared against colon-free,
     * lower-cased MACs in the listener.
     */
    private String mDeviceId;
    private String mMacId;
    private String mPreNickName;
    private String mDeviceCategory;
    public TitleFragment mTitleFragment;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ucon_control_panel);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        Intent idntent = getIntent();
        // With no intent, the static ActionConstants values left by an earlier screen are used
        // unchanged.
        if (idntent != null) {
            try {
                // The extras go into static fields shared with other code, so a missing extra
                // overwrites them with null.
                ActionConstants.TITLE = idntent.getStringExtra("mc_name");
                ActionConstants.MODEL_ID = idntent.getStringExtra("device_category");
                ActionConstants.MAC_ID = idntent.getStringExtra("mac_id");
                LogX.d(TAG, "------ActionConstants.MAC_ID = " + ActionConstants.MAC_ID);
            } catch (Exception e) {
                LogX.d(TAG, e.toString());
                Toast.makeText(this, "电视连接异常", Toast.LENGTH_SHORT).show();
                // Returns before any view, API or listener setup takes place.
                finish();
                return;
            }
        }
        mDeviceId = ActionConstants.MAC_ID;
        mPreNickName = ActionConstants.TITLE;
        mDeviceCategory = ActionConstants.MODEL_ID;
        mMacId = ActionConstants.MAC_ID;
        // initTitleViews reads mDeviceId, mMacId, mPreNickName and mDeviceCategory, so they must
        // be assigned first.
        initTitleViews();
        initView();
        //初始化遥控器控制类
        UconTvNetControlApi.init(this);
        //添加电视设备监听，用于检测电视是否变更ip地址
        UconTvNetControlApi.addDeviceChangeListener(deviceChangeListener);
        // The first search runs 1.5 s after this call, and the progress dialog stays up until a
        // device matches or the attempts run out.
        objHandler.postDelayed(mTasks, 1500);
        displayProgressDialog("正在加载...");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending mTasks so findTV cannot run after the API below is destroyed.
        objHandler.removeCallbacksAndMessages(null);
        //移除电视设备监听
        UconTvNetControlApi.removeDeviceChangeListener(deviceChangeListener);
        //注销遥控器控制类
        UconTvNetControlApi.distroy();
    }

    /**
     * 查找电视局域网
     */
    private void findTV() {
        // Results do not come back from this call; they arrive through deviceChangeListener.
        UconTvNetControlApi.findTV();
    }

    /**
     * 控件的初始化
     */
    private void initView() {
        find_ll = (LinearLayout) findViewById(R.id.find_ll);
        find_ll.setOnClickListener(this);
        shake_txt = (TextView) findViewById(R.id.shake_txt);
        mBtnBack = (ImageView) findViewById(R.id.btn_back);
        mBtnDown = (ImageView) findViewById(R.id.btn_down);
        mBtnHome = (ImageView) findViewById(R.id.btn_home);

        mBtnLeft = (ImageView) findViewById(R.id.btn_left);
        mBtnMenu = (ImageView) findViewById(R.id.btn_menu);
        mBtnPowOff = (ImageView) findViewById(R.id.btn_power_off);
        mBtnRight = (ImageView) findViewById(R.id.btn_right);
        mBtnUp = (ImageView) findViewById(R.id.btn_up);
        mBtnVolDown = (ImageView) findViewById(R.id.btn_volume_down);
        mBtnVolUp = (ImageView) findViewById(R.id.btn_volume_up);
        mBtnOk = (ImageView) findViewById(R.id.btn_ok);
        btn_shake_state = (ImageView) findViewById(R.id.btn_shake_state);

        //设置震动开关点击监听
        btn_shake_state.setOnClickListener(this);

        mBtnPowOff.setOnClickListener(this);
        mBtnVolDown.setOnClickListener(this);
        mBtnVolUp.setOnClickListener(this);
        mBtnHome.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        mBtnMenu.setOnClickListener(this);
        mBtnDown.setOnClickListener(this);
        mBtnLeft.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
        mBtnUp.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
    }

    /**
     * Without a known IP the key is silently discarded, and the UI gives no feedback.
     */
    private void sendKey(int keyCode) {
        if (!TextUtils.isEmpty(deviceIp)) {
            UconTvNetControlApi.sendKey(deviceIp, keyCode);
        }
    }

    public void initTitleViews() {
        // The layout must contain this fragment. Its title falls back to the fixed name when TITLE
        // is null or empty.
        mTitleFragment = (TitleFragment) this.getSupportFragmentManager().findFragmentById(R.id.ucontv_main_title);
        String title = "万能遥控器";
        if (ActionConstants.TITLE !=null && !ActionConstants.TITLE.isEmpty()) {
            title = ActionConstants.TITLE;
        }
        mTitleFragment.setTitle(title);
        mTitleFragment.setTitleBackgroud(R.color.color_00b4fa);
        mTitleFragment.setDatas(mDeviceId, mMacId, mPreNickName, mDeviceCategory);
        mTitleFragment.setMoreDatas(AirDataUtils.getMoreDataGroup(this));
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
        mTitleFragment.setOnModifyNameListener(new TitleFragment.OnModifyNameListener() {

            @Override
            public void onModifyName(String newName) {
                // Writing the static TITLE lets other code that reads ActionConstants see the new
                // name.
                ActionConstants.TITLE = newName;
                mTitleFragment.setTitle(newName);
            }
        });
    }

    @Override
    public void onClick(View v) {
        //震动效果:
        if (isShakeOpen) {
            // The vibration check runs before the toggle is handled. Turning vibration off still
            // vibrates on that click, while turning it back on does not.
            vibrator.vibrate(30);
        }
        int id = v.getId();
        if (id == R.id.btn_shake_state) {
            //处理震动开关状态 打开or关闭
            if (isShakeOpen) {
                // Half alpha dims the label to show that vibration is off.
                shake_txt.setAlpha(0.5f);
                btn_shake_state.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_shake_btn_close));
                isShakeOpen = false;
            } else {
                shake_txt.setAlpha(1.0f);
                btn_shake_state.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_shake_btn_open));
                isShakeOpen = true;
            }
        } else if (id == R.id.btn_ok) {
            sendKey(KeyEvent.KEYCODE_DPAD_CENTER);

        } else if (id == R.id.btn_up) {
            sendKey(KeyEvent.KEYCODE_DPAD_UP);

        } else if (id == R.id.btn_right) {
            sendKey(KeyEvent.KEYCODE_DPAD_RIGHT);

        } else if (id == R.id.btn_down) {
            sendKey(KeyEvent.KEYCODE_DPAD_DOWN);

        } else if (id == R.id.btn_left) {
            sendKey(KeyEvent.KEYCODE_DPAD_LEFT);

        } else if (id == R.id.btn_home) {
            sendKey(KeyEvent.KEYCODE_HOME);

        } else if (id == R.id.btn_back) {
            sendKey(KeyEvent.KEYCODE_BACK);

        } else if (id == R.id.btn_menu) {
            sendKey(KeyEvent.KEYCODE_MENU);

        } else if (id == R.id.btn_power_off) {
            sendKey(KeyEvent.KEYCODE_POWER);

        } else if (id == R.id.btn_volume_down) {
            sendKey(KeyEvent.KEYCODE_VOLUME_DOWN);

        } else if (id == R.id.btn_volume_up) {
            sendKey(KeyEvent.KEYCODE_VOLUME_UP);
        } else if (id == R.id.find_ll) {
            // A manual retry hides the row, resets the attempt count and restarts the same 1.5 s
            // search loop.
            find_ll.setVisibility(View.GONE);
            intCounter = 0;
            objHandler.postDelayed(mTasks, 1500);
            displayProgressDialog("正在加载...");
        }
    }

    /**
     * Counts findTV attempts in the current search loop and is reset only by the retry row.
     */
    private int intCounter = 0;
    /**
     * This Handler is created on the main thread during construction, so mTasks runs there.
     */
    private Handler objHandler = new Handler();
    private Runnable mTasks = new Runnable() {
        @Override
        public void run() {
            // Trace: runs at 1.5 s, 3 s, … 10.5 s each raise the count from 0 to 7 and call
            // findTV, so seven searches happen. The run at 12 s sees 7 and gives up.
            if (intCounter >= 7) {
                objHandler.removeCallbacks(mTasks);
                hideProgressDialog();
                find_ll.setVisibility(View.VISIBLE);
            } else {
                intCounter++;
                findTV();
                objHandler.postDelayed(mTasks, 1500);
            }
        }
    };

    //首次进入电视网络控制界面或者遥控过程中如遇到电视设备发生变更，通过如下监听回调，可以获取最新的设备信息，如ip地址
    private IDeviceManager.DeviceChangeListener deviceChangeListener = new IDeviceManager.DeviceChangeListener() {
        @Override
        public void onDeviceChageListener(
                IDeviceManager.RemoteDevice remoteDevice,
                IDeviceManager.ChageType chageType) {
            // The reported MAC is normalized before comparing, e.g. "AA:BB:CC:DD:EE:FF" becomes
            // "aabbccddeeff". The change type is not checked, so any event for the matching device
            // updates the IP.
            if (remoteDevice != null && !TextUtils.isEmpty(remoteDevice.getMac()) && mMacId.equals(remoteDevice.getMac().replace(":", "").toLowerCase())) {
                deviceIp = remoteDevice.getIp();
                // Stopping the loop and closing the dialog are posted with runOnUiThread, so they
                // run on the main thread whichever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        objHandler.removeCallbacks(mTasks);
                        hideProgressDialog();
                    }
                });
            }
        }
    };

}
