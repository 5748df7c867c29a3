/*
 * Drives the smart-lock home screen, turning presenter status codes into the visible state of its
 * connect, sync, slide-to-unlock, safe-mode, battery and unread-log areas. The activity acts as
 * the presenter's view: the presenter calls showView with an integer code and optional data, and
 * showView switches the shared layout on the UI thread. Bluetooth and device events arrive through
 * main-thread @Subscribe methods and are forwarded to the presenter, which reports back through
 * showView. Sub-pages are opened from clickable tiles, and two flags set when leaving let onResume
 * refresh safe mode, quick unlock, update state and the unread log count on return. Leaving the
 * page always calls the lock SDK's disconnect method before finishing.
 */
package com.smarthome.puretownlock.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dralefen.btlock.SnPuretownLockSDK;
import com.cunoraz.gifview.library.GifView;
import com.smarthome.puretownlock.R;
import com.smarthome.puretownlock.base.PuretownMVPBaseActivity;
import com.smarthome.puretownlock.event.AgingListEvent;
import com.smarthome.puretownlock.event.DeviceStatusEvent;
import com.smarthome.puretownlock.event.DeviceVersionEvent;
import com.smarthome.puretownlock.event.FingerprintListEvent;
import com.smarthome.puretownlock.event.LogEvent;
import com.smarthome.puretownlock.fingerprint.FingerprintManagerActivity;
import com.smarthome.puretownlock.home.view.SlideUnlockSeekBar;
import com.smarthome.puretownlock.locklog.PuretownLogActivity;
import com.smarthome.puretownlock.password.PuretownPwdManagerActivity;
import com.smarthome.puretownlock.settings.PuretownSettingsActivity;
import com.mivaro.bluetooth.sdk.SnSmarthomeBleSDK;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.controler.DeviceTaskManager;
import com.mivaro.smarthome.event.device.ModifyDeviceNameEvent;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.popwindow.DeviceMorePopWindow4List;
import com.mivaro.smarthome.popwindow.PopItemBean;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DensityUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The generic arguments tie this activity to its presenter; createView returns the activity
 * itself, so the presenter's showView calls land in this class.
 */
public class PuretownMainActivity extends PuretownMVPBaseActivity<IBaseView,PuretownMainPresenter<IBaseView>> implements View.OnClickListener {

    /**
     * Log tag for general page events; showView uses TAG_SHOW_VIEW so status-code traces can be
     * filtered apart from them.
     */
    private final String TAG = PuretownMainActivity.class.getSimpleName();
    private final String TAG_SYNCHRONIZE="SYNCHRONIZE";
    private final String TAG_SHOW_VIEW="ShowView";
    //电池显示最大宽度
    private static final float BATTERY_MAX_WIDTH = 14f;
    //头部按钮
    private ImageView ivRight;
    //主界面按钮
    private RelativeLayout rlOpenBle;
    /**
     * Function tiles whose clicks setPageListener attaches and detaches together, with their icons
     * swapped between the on and off images.
     */
    private LinearLayout llPasswordManager;
    private LinearLayout llFingerprintManager;
    private RelativeLayout rlLockLog;
    private LinearLayout llSettings;
    /**
     * Slide-to-unlock bar; reaching its maximum while showSlideUnlock is true triggers the unlock
     * call.
     */
    private SlideUnlockSeekBar sb;
    private LinearLayout llSafeModeTop;
    /**
     * Loading animation, made visible in initView and hidden by the safe-mode views and by the
     * no-permission status (code 8).
     */
    private GifView ivLoading;


    //电池
    private View viewBatteryRed;
    /**
     * The red and white views are alternative battery fills; setElectricQuantity shows exactly one
     * of them, sized to the charge.
     */
    private View viewBatteryWhite;

    //左侧图标
    private ImageView ivNormalLogo;
    /**
     * Shown in place of ivNormalLogo while safe mode is on; safeModeClose swaps them back.
     */
    private RelativeLayout rlSafeModeLogo;

    //主界面显示状态
    private TextView tvOpenBle;
    private TextView tvStatus;
    /**
     * Bottom status text reused for connecting, syncing progress, no permission and the safe-mode
     * notice.
     */
    private TextView tvConnect;

    private RelativeLayout rlUnlock;
    private TextView tvUnlockDescription;
    private ImageView ivUnlock;
    /**
     * Overlay shown during the unlocking state; it gets an empty click listener so taps are
     * consumed instead of reaching the views beneath.
     */
    private RelativeLayout rlUnlockUnclick;
    private ImageView ivSafeModeTop;
    /**
     * Header text set to the safe-mode notice by both safe-mode views.
     */
    private TextView tvTopTip;

    //各个功能按钮的图标
    private ImageView ivUpdate;
    private ImageView ivPasswordManager;
    private ImageView ivFingerprintManager;
    private ImageView ivLogIcon;
    /**
     * Settings icon; together with the other three icons it switches between on and off images as
     * tile clicks are enabled or disabled.
     */
    private ImageView ivSetting;

    //日志未读条数
    private TextView tvLogNum;


    private RelativeLayout rlConnectStatus;
    /**
     * Battery description text, set from presenter data (code 18) or to the cannot-read message
     * (code 17).
     */
    private TextView tvBattery;

    /**
     * The initial empty strings are replaced in initData with the intent extras, which are null
     * when an extra is absent.
     */
    private String pid = "";
    private String mac = "";
    private String name = "";


    //此标记为是否进入了设置页面
    private boolean isEnterSettingPage = false;
    //此标记为是否通过日志页面查看了日志
    private boolean isEnteredLogPage = false;


    /**
     * Order matters: the Bluetooth SDK is set up with the application context first, extras are
     * read before the title is set, views are found before listeners are attached, and the
     * presenter's init runs last once everything it reports to exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puretown_main);

        SnSmarthomeBleSDK.getSingleton().initSnBleSDK(getApplication(), 0, false);

        //初始化数据
        initData();
        //初始化视图
        initView();
        //设置点击监听
        setListener();
        //SDK的初始化
        getPresenter().init();


    }


    /**
     * Reads device category, MAC and display name from the launching intent under fixed keys and
     * hands MAC and category to the presenter before any connection starts.
     */
    private void initData() {
        pid = getIntent().getStringExtra("device_category");
        mac = getIntent().getStringExtra("mac_id");
        name = getIntent().getStringExtra("mc_name");
        getPresenter().initData(mac,pid);
        // Both return-flags start cleared so the first onResume does no refresh or count reset.
        isEnterSettingPage = false;
        isEnteredLogPage = false;
    }

    /**
     * 初始化视图和接口的实现
     */
    private void initView() {
        // Back button in the title bar: with hasConnectedSuccess true the page disconnects and
        // closes at once; otherwise it shows a disconnecting dialog and closes 1500 ms after
        // calling the disconnect method. onKeyDown repeats this logic for the hardware back key,
        // so both must be changed together.
        displayBackBtn(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getPresenter().hasConnectedSuccess) {
                    exitPuretownHomePage();
                    PuretownMainActivity.this.finish();
                } else {
                    displayProgressDialog("正在断开蓝牙连接");
                    exitPuretownHomePage();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PuretownMainActivity.this.finish();
                        }
                    }, 1500);
                }
            }
        });

        ivNormalLogo = findViewById(R.id.iv_normal_logo);
        rlSafeModeLogo = findViewById(R.id.rl_safe_mode_logo);

        viewBatteryRed = findViewById(R.id.view_battery_red);
        viewBatteryWhite = findViewById(R.id.view_battery_white);

        tvOpenBle = findViewById(R.id.tv_open_ble);
        tvConnect = findViewById(R.id.tv_connect);
        tvLogNum = findViewById(R.id.tv_log_num);

        llPasswordManager = findViewById(R.id.ll_password_manager);
        llFingerprintManager = findViewById(R.id.ll_fingerprint_manager);
        rlLockLog = findViewById(R.id.rl_lock_log);
        llSettings = findViewById(R.id.ll_settings);

        tvStatus = findViewById(R.id.tv_status);
        rlOpenBle = findViewById(R.id.rl_open_ble);
        rlConnectStatus = findViewById(R.id.rl_connect_status);
        rlUnlock = findViewById(R.id.rl_unlock);
        tvUnlockDescription = findViewById(R.id.tv_unlock_description);
        ivUnlock = findViewById(R.id.iv_unlock);
        llSafeModeTop = findViewById(R.id.ll_safe_mode_top);
        ivSafeModeTop = findViewById(R.id.iv_safe_mode_top);


        ivRight = findViewById(R.id.iv_right);
        tvBattery = findViewById(R.id.tv_battery);
        tvUnlockDescription = findViewById(R.id.tv_unlock_description);
        rlUnlockUnclick = findViewById(R.id.rl_unlock_unclick);
        sb = findViewById(R.id.sb);
        ivUnlock = findViewById(R.id.iv_unlock);


        // showSlideUnlock is refreshed from the presenter only while progress changes, so a drag
        // that does not move the thumb keeps its previous value, false by default.
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //可以滑动过程中然后改变状态
                showSlideUnlock = getPresenter().isShowSlideUnlock();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While dragging, the description, check icon and overlay are hidden so only the
                // thumb shows.
                setUnlockStatus(seekBar, UNLOCK_STATUS_SLIDING);
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
                // Only a drag released at the maximum with unlocking allowed performs the unlock;
                // e.g. with max 100, releasing at 95 snaps back to 0 in the initial state.
                if (showSlideUnlock) {
                    if (seekBar.getProgress() != seekBar.getMax()) {
                        setUnlockStatus(seekBar, UNLOCK_STATUS_INITIAL);
                    } else {
                        setUnlockStatus(seekBar, UNLOCK_STATUS_UNLOCKING);
                        //开锁设置点击时间间隔
                        setPageListener(false);
                        //调用开锁方法
                        getPresenter().exeUnlock();
                        // Posted on mHandler so onDestroy can remove this pending reset together
                        // with any other callbacks.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setUnlockStatus(seekBar, UNLOCK_STATUS_INITIAL);
                                setPageListener(true);
                            }
                        }, 7000);
                    }
                } else {
                    setUnlockStatus(seekBar, UNLOCK_STATUS_INITIAL);
                }
            }
        });


        tvTopTip = findViewById(R.id.tv_top_tip);
        ivUpdate = findViewById(R.id.iv_update);
        ivPasswordManager = findViewById(R.id.iv_password_manager);
        ivFingerprintManager = findViewById(R.id.iv_fingerprint_manager);
        ivLogIcon = findViewById(R.id.iv_log_icon);
        ivSetting = findViewById(R.id.iv_setting);
        ivLoading = findViewById(R.id.gif_view);

        // The loading animation is visible from the start; only some status views hide it again.
        ivLoading.setVisibility(View.VISIBLE);

        setSubPageTitle(name);
    }


    /**
     * Enables the four function tiles, then routes the Bluetooth button, the more-menu icon and
     * the safe-mode header to onClick; onClick has no branch for the Bluetooth button or the
     * header, so those two do nothing until a showView state installs its own listener.
     */
    private void setListener() {
        setPageListener(true);

        //打开蓝牙
        rlOpenBle.setOnClickListener(this);
        //更多操作
        ivRight.setOnClickListener(this);
        //顶部背景
        llSafeModeTop.setOnClickListener(this);
    }


    //解绑之后，就等待清空完毕，再退出
    private void deleteLockDevice(){
        // Unbinds the device through the task manager; on success it shows the message and closes
        // the page, on failure it only shows the message and the page stays. Used by the delete
        // menu item after confirmation and by the factory-reset dialog.
        DeviceTaskManager.getInstance().unBindDevice(getActivity(), mac, pid, new DeviceTaskManager.DeleteCallBack() {
            @Override
            public void onFail(String message) {
                TipToast.tip(message);
            }

            @Override
            public void onSuccess(String message) {
                TipToast.tip(message);
                finish();
            }
        });

    }

    /**
     * Called on every exit path so the lock SDK drops its operations for this MAC before the page
     * goes away.
     */
    private void exitPuretownHomePage(){
        LogX.e("TA_BLE","面板退出，调用SDK的断开方法");
        SnPuretownLockSDK.getInstance().breakallop(mac);
    }

    /**
     * 主用户显示安全模式下的页面显示
     */
    private void adminSafeModeEnable() {
        // Admin safe-mode view: the header is made clickable and opens settings with the MAC and
        // the presenter's OTA response, which also sets isEnterSettingPage so onResume refreshes
        // safe mode on return.
        llSafeModeTop.setVisibility(View.VISIBLE);
        llSafeModeTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isEnterSettingPage = true;
                Intent intent = new Intent(PuretownMainActivity.this,PuretownSettingsActivity.class);
                intent.putExtra("mac",mac);
                intent.putExtra("check_update",((PuretownMainPresenter)getPresenter()).otaResponse);
                startActivity(intent);
            }
        });
        rlSafeModeLogo.setVisibility(View.VISIBLE);
        ivNormalLogo.setVisibility(View.GONE);
        tvTopTip.setText("安全模式已开启，需密码和指纹组合才能开锁");
        ivSafeModeTop.setVisibility(View.VISIBLE);

        LogX.d(TAG, "adminSafeModeEnable");

        //底部显示状态控制
        rlConnectStatus.setVisibility(View.VISIBLE);
        tvConnect.setText("安全模式下，不支持蓝牙开锁");
        tvStatus.setVisibility(View.INVISIBLE);

        rlOpenBle.setVisibility(View.GONE);
        rlUnlock.setVisibility(View.GONE);
        rlUnlockUnclick.setVisibility(View.GONE);
        ivLoading.setVisibility(View.GONE);

    }

    //子用户显示安全模式下的页面显示
    private void notAdminSafeModeEnable() {
        // Same layout as the admin safe-mode view, but the header listener is cleared and its
        // arrow hidden, so sub-users cannot open settings from it.
        llSafeModeTop.setVisibility(View.VISIBLE);
        llSafeModeTop.setOnClickListener(null);
        rlSafeModeLogo.setVisibility(View.VISIBLE);
        ivNormalLogo.setVisibility(View.GONE);
        tvTopTip.setText("安全模式已开启，需密码和指纹组合才能开锁");
        ivSafeModeTop.setVisibility(View.GONE);

        LogX.d(TAG, "notAdminSafeModeEnable");

        //底部显示状态控制
        rlConnectStatus.setVisibility(View.VISIBLE);
        tvConnect.setText("安全模式下，不支持蓝牙开锁");
        tvStatus.setVisibility(View.INVISIBLE);

        rlOpenBle.setVisibility(View.GONE);
        rlUnlock.setVisibility(View.GONE);
        rlUnlockUnclick.setVisibility(View.GONE);
        ivLoading.setVisibility(View.GONE);

    }

    /**
     * Restores the normal logo and hides the safe-mode header; the bottom area is left to the
     * caller, as showView case 16 does.
     */
    private void safeModeClose() {

        ivNormalLogo.setVisibility(View.VISIBLE);
        rlSafeModeLogo.setVisibility(View.GONE);
        llSafeModeTop.setVisibility(View.GONE);

        LogX.d(TAG, "safeModeClose");
    }

    /**
     * Clamps the percentage to 0..1 and scales the 14 dp maximum fill. E.g. 50 gives 0.5 and a 7
     * dp white bar; 20 gives 0.2, a 2.8 dp red bar and the low-battery dialog; 150 clamps to 1 and
     * a 14 dp bar; -5 clamps to 0.
     */
    private void setElectricQuantity(float value) {
        float w = BATTERY_MAX_WIDTH;
        float s = value / 100;
        if (s < 0) {
            s = 0;
        }
        if (s > 1) {
            s = 1;
        }
        // The width is in dp and is turned into pixels with dip2px just before being applied.
        w = w * s;
        double d = s;
        try {
            // Below 35% the red fill is used and the one-time low-battery warning is raised; at
            // exactly 0.35 the white fill is shown.
            if (d < 0.35) {
                ViewGroup.LayoutParams rPrams = viewBatteryRed.getLayoutParams();
                rPrams.width = DensityUtils.dip2px(w);
                viewBatteryRed.setLayoutParams(rPrams);
                viewBatteryRed.setVisibility(View.VISIBLE);
                viewBatteryWhite.setVisibility(View.GONE);
                showLowBatteryDialog();
            } else {
                ViewGroup.LayoutParams wPrams = viewBatteryWhite.getLayoutParams();
                wPrams.width = DensityUtils.dip2px(w);
                viewBatteryWhite.setLayoutParams(wPrams);
                viewBatteryRed.setVisibility(View.GONE);
                viewBatteryWhite.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogX.d(TAG, "setElectricQuantity " + value);
    }


    private boolean showSlideUnlock;
    /**
     * Unlock bar states handled by setUnlockStatus: reset, unlocking (check icon and overlay
     * shown), and sliding.
     */
    private final int UNLOCK_STATUS_INITIAL = 0;
    private final int UNLOCK_STATUS_UNLOCKING = 1;
    private final int UNLOCK_STATUS_SLIDING = 2;

    /**
     * Applies one of the three unlock bar states; only the initial state moves the bar back to 0,
     * so the unlocking state keeps the thumb at the end until the delayed reset.
     */
    private void setUnlockStatus(SeekBar seekBar, int status) {
        switch (status) {
            case UNLOCK_STATUS_INITIAL:
                seekBar.setProgress(0);
                ivUnlock.setVisibility(View.GONE);
                tvUnlockDescription.setText("右滑以开锁");
                rlUnlockUnclick.setVisibility(View.GONE);
                tvUnlockDescription.setVisibility(View.VISIBLE);
                break;
            case UNLOCK_STATUS_UNLOCKING:
                ivUnlock.setVisibility(View.VISIBLE);
                tvUnlockDescription.setText("已开锁");
                rlUnlockUnclick.setVisibility(View.VISIBLE);
                rlUnlockUnclick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                tvUnlockDescription.setVisibility(View.VISIBLE);
                break;
            case UNLOCK_STATUS_SLIDING:
                ivUnlock.setVisibility(View.GONE);
                rlUnlockUnclick.setVisibility(View.GONE);
                tvUnlockDescription.setVisibility(View.GONE);
                break;
        }
        LogX.d(TAG, "setUnlockStatus ");
    }

    /**
     * Guards the low-battery alert so it appears at most once per activity instance, however many
     * battery updates arrive.
     */
    public boolean hasShowLowBatteryDialog = false;

    private void showLowBatteryDialog() {
        if(!hasShowLowBatteryDialog) {
            hasShowLowBatteryDialog = true;
            displayAlertDialog("电池电量过低，请及时更换电池", "知道了", new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            LogX.d(TAG, "showLowBatteryDialog ");
        }

    }

    /**
     * Counts above 99 are capped in the badge text, e.g. 120 shows "99+"; hiding also clears the
     * text.
     */
    private void setLogNum(boolean isShow, int number) {
        if (isShow) {
            if (number > 99) {
                tvLogNum.setText("99+");
            } else {
                tvLogNum.setText("" + number);
            }
            tvLogNum.setVisibility(View.VISIBLE);
        } else {
            tvLogNum.setText("");
            tvLogNum.setVisibility(View.GONE);
        }

        LogX.d(TAG, "setLogNum " + isShow + " " + number);
    }

    /**
     * Attaches or removes this activity as click listener on all four function tiles and swaps
     * their icons to match, so a disabled tile both looks and behaves inactive.
     */
    private void setPageListener(boolean isListener) {
        if (isListener) {
            llPasswordManager.setOnClickListener(this);
            llFingerprintManager.setOnClickListener(this);
            rlLockLog.setOnClickListener(this);
            llSettings.setOnClickListener(this);

            ivPasswordManager.setImageDrawable(ContextCompat.getDrawable(this,R.mipmap.puretown_pwd_on));
            ivFingerprintManager.setImageDrawable(ContextCompat.getDrawable(this,R.mipmap.puretown_fingerprint_on));
            ivLogIcon.setImageDrawable(ContextCompat.getDrawable(this,R.mipmap.puretown_log_on));
            ivSetting.setImageDrawable(ContextCompat.getDrawable(this,R.mipmap.puretown_settings_on));
        } else {
            llPasswordManager.setOnClickListener(null);
            llFingerprintManager.setOnClickListener(null);
            rlLockLog.setOnClickListener(null);
            llSettings.setOnClickListener(null);

            ivPasswordManager.setImageDrawable(ContextCompat.getDrawable(this,R.mipmap.puretown_pwd_off));
            ivFingerprintManager.setImageDrawable(ContextCompat.getDrawable(this,R.mipmap.puretown_fingerprint_off));
            ivLogIcon.setImageDrawable(ContextCompat.getDrawable(this,R.mipmap.puretown_log_off));
            ivSetting.setImageDrawable(ContextCompat.getDrawable(this,R.mipmap.puretown_settings_off));
        }

        LogX.d(TAG, "setPageListener");
    }

    //主界面按钮点击事件
    @Override
    public void onClick(View v) {
        // Each tile is matched by view id; password and fingerprint pages get only the MAC, the
        // log page also gets the device category.
        if (v.getId() == R.id.ll_password_manager) {
            PuretownPwdManagerActivity.goToPuretownPwdManagerActivity(this,mac);
        } else if (v.getId() == R.id.ll_fingerprint_manager) {
            FingerprintManagerActivity.goToFingerprintManagerActivity(this,mac);
        } else if (v.getId() == R.id.rl_lock_log) {
            //管理员进去，和子用户进去的消除所有消息条数
            if(getPresenter().isAdmin()) {
                isEnteredLogPage = true;
            } else {
                isEnteredLogPage = false;
            }

            Intent intent = new Intent(this, PuretownLogActivity.class);
            intent.putExtra("mac_id", mac);
            intent.putExtra("device_category", pid);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_settings) {
            // Marks the trip to settings so onResume reloads safe mode, quick unlock and update
            // state on return.
            isEnterSettingPage = true;
            Intent intent = new Intent(this,PuretownSettingsActivity.class);
            intent.putExtra("mac", mac);
            intent.putExtra("check_update",((PuretownMainPresenter)getPresenter()).otaResponse);
            startActivity(intent);
        } else if(v.getId() == R.id.iv_right) {
            showMorePop(ivRight);
        }
    }

    /**
     * Menu items are handled by list position, so reordering the list needs the switch cases
     * reordered as well.
     */
    private void showMorePop(View view) {
        List<PopItemBean> list = new ArrayList<>();
        list.add(new PopItemBean("修改名称", R.mipmap.puretown_pop_more_edit_name_icon));
        list.add(new PopItemBean("查看详情", R.mipmap.puretown_pop_more_device_detail_icon));
        list.add(new PopItemBean("删除设备", R.mipmap.puretown_pop_more_delete_device_icon));
        list.add(new PopItemBean("使用说明书", R.mipmap.puretown_pop_more_instruction_icon));
        new DeviceMorePopWindow4List(getActivity(), list){
            @Override
            public void onClickItem(View view, int popItemIndex) {
                switch (popItemIndex) {
                    case 0:
                        // Request code 999 is matched in onActivityResult to pick up the edited
                        // name.
                        ModuleManager.gotoCommonEditNameActivity(PuretownMainActivity.this.getActivity(), 999, StringUtil.getNotNullStr(PuretownMainActivity.this.name), "修改名称", "请输入设备名称");
                        break;
                    case 1:
                        ModuleManager.gotoDeviceDetailActivityFromPanel(PuretownMainActivity.this.getActivity(), PuretownMainActivity.this.mac);
                        break;
                    case 2:
                        // Deletion runs only from the confirm button; cancel does nothing.
                        PuretownMainActivity.this.displayAlertDialog("是否确认删除？", "确认", "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                deleteLockDevice();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                        break;
                    case 3:
                        // Opens the instruction manual page in the common web view.
                        ModuleManager.goToWebviewCommonActivity(PuretownMainActivity.this.mContext, "https://lock-docs.example/specification.html?pid=0078001000040000", true);
                        break;
                }
            }
        }.showPopupWindow(getActivity(), view);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            //修改名称
            case 999:
                // -1 is Activity.RESULT_OK; the returned name goes to the presenter, and the title
                // is updated later through the name-change event or showView code 27.
                if (resultCode == -1 && null != data) {
                    String newName = data.getStringExtra("back_edit_name");
                    getPresenter().changeDeviceName(newName);
                }
                break;

            //打开蓝牙
            case 1000:
                // Request code 1000 is handled as the return from the Bluetooth prompt: if it is
                // now on the presenter starts over, otherwise the open-Bluetooth view is shown
                // again with a toast.
                if (getPresenter().isBleEnabled()) {
                    getPresenter().init();
                } else {
                    TipToast.shortTip("您未打开蓝牙，请到设置页面打开蓝牙。");
                    showViewOpenBle();
                }
                break;
            default:
                break;
        }

        LogX.d(TAG, "onActivityResult "+getPresenter().isBleEnabled());

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Holds the delayed unlock reset so onDestroy can cancel it.
     */
    public Handler mHandler = new Handler();

    /**
     * The presenter is torn down before the activity; removing all pending callbacks stops the
     * 7000 ms reset from touching views after destruction.
     */
    @Override
    public void onDestroy() {
        getPresenter().onDestroy();
        super.onDestroy();

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

    }


    /**
     * Stores the new name, then showView code 27 sets it again and updates the title on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceNameUpdateEvent(ModifyDeviceNameEvent event){
        if(event == null){
            return;
        }
        this.name = event.getName();
        showView(27,name);
    }

    /**
     * Return-flag work runs once per return because each flag is cleared after use; the connected
     * checks then refresh quick unlock and battery whenever the page resumes with the lock
     * connected.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(isEnterSettingPage) {
            //显示本地安全模式的信息
            getPresenter().showLocalSafeMode();
            if (SnPuretownLockSDK.getInstance().isLockConnected()) {
                getPresenter().checkQuickUnlock();
            }
            getPresenter().checkUpdate();
            isEnterSettingPage = false;
        }
        if(isEnteredLogPage) {
            //消除所有消息条数
            setLogNum(false, 0);
            int number = 0;
            // The unread count is stored per device under the key prefix plus the presenter's MAC,
            // and is reset to 0 here so the badge stays cleared.
            ApplicationUtils.getInstance().savePreferencesInt("key_puretown_lock_unread_log_num" + getPresenter().getMacAddress(), number);
            isEnteredLogPage = false;
        }

        LogX.e(TAG,"tata:"+ SnPuretownLockSDK.getInstance().getTbta()+",CONNECTED:"+SnPuretownLockSDK.getInstance().CONNECTED);

        // When both flags and a connection apply, checkQuickUnlock runs twice in one resume.
        if (SnPuretownLockSDK.getInstance().isLockConnected()) {
            getPresenter().checkQuickUnlock();
            getPresenter().showBatteryFromOtherPage();
        }

    }


    /**
     * Consumes the back key with the same disconnect-then-finish rule as the title bar back
     * button; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if( keyCode == KeyEvent.KEYCODE_BACK) {
            if(getPresenter().hasConnectedSuccess) {
                exitPuretownHomePage();
                PuretownMainActivity.this.finish();
            } else {
                displayProgressDialog("正在断开蓝牙连接");
                exitPuretownHomePage();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PuretownMainActivity.this.finish();
                    }
                }, 1500);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows a connect button whose click marks a home sync, switches to the connecting view and
     * starts a fresh device connection.
     */
    private void showViewConnectFail() {
        rlOpenBle.setVisibility(View.VISIBLE);
        rlUnlock.setVisibility(View.GONE);
        rlUnlockUnclick.setVisibility(View.GONE);
        rlConnectStatus.setVisibility(View.GONE);
        tvOpenBle.setText("连接门锁");
        rlOpenBle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().setHomeSyn(true);
                showViewStartConnect();
                getPresenter().initConnectDevice();
            }
        });
        tvStatus.setText("未连接，请确保门锁在2米范围内");
        tvStatus.setVisibility(View.VISIBLE);
        LogX.d(TAG, "showViewConnectFail");
    }

    /**
     * Sub-user retry after a failed permission sync: if the lock is still connected the presenter
     * replays start and success, otherwise it reconnects.
     */
    private void showViewNotAdminRetry() {
        LogX.d(TAG, "showViewNotAdminRetry");
        rlOpenBle.setVisibility(View.VISIBLE);
        tvOpenBle.setText("重试");
        tvStatus.setText("网络异常，蓝牙开锁权限同步失败");
        tvStatus.setVisibility(View.VISIBLE);
        rlOpenBle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().setHomeSyn(true);
                if(SnPuretownLockSDK.getInstance().isLockConnected()) {
                    getPresenter().showOnStartConnect();
                    getPresenter().showOnConnectSuccess();
                } else {
                    getPresenter().connectDevice();
                }
            }
        });
        rlConnectStatus.setVisibility(View.GONE);
        rlUnlock.setVisibility(View.GONE);
        rlUnlockUnclick.setVisibility(View.GONE);
    }

    /**
     * The button re-checks Bluetooth on each click: if already on it connects, otherwise it asks
     * the presenter to enable Bluetooth, whose result arrives in onActivityResult as request code
     * 1000.
     */
    private void showViewOpenBle() {
        LogX.d(TAG, "showViewOpenBle");
        rlOpenBle.setVisibility(View.VISIBLE);
        rlOpenBle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getPresenter().isBleEnabled()) {
                    showViewStartConnect();
                    getPresenter().init();
                } else {
                    getPresenter().enableBle();
                }
            }
        });
        rlConnectStatus.setVisibility(View.GONE);
        rlUnlock.setVisibility(View.GONE);
        rlUnlockUnclick.setVisibility(View.GONE);

        tvOpenBle.setText("打开蓝牙");
        tvStatus.setText("打开手机蓝牙并靠近门锁以连接");
        tvStatus.setVisibility(View.VISIBLE);
    }

    /**
     * Only progress "1" rearranges the layout into the status view; later values only update the
     * text, e.g. "40" shows "同步数据中 40%".
     */
    private void showViewProgress(String data){
        if(data.equals("1")) {
            rlConnectStatus.setVisibility(View.VISIBLE);
            tvStatus.setVisibility(View.INVISIBLE);
            rlOpenBle.setVisibility(View.GONE);
            rlUnlock.setVisibility(View.GONE);
            rlUnlockUnclick.setVisibility(View.GONE);
        }
        tvConnect.setText("同步数据中 "+data+"%");

        LogX.d(TAG, "showViewProgress");
    }

    /**
     * Connecting view: status area shown with the connecting string, action buttons and slide bar
     * hidden.
     */
    private void showViewStartConnect() {
        rlConnectStatus.setVisibility(View.VISIBLE);
        tvConnect.setText(getResources().getString(R.string.puretown_connecting));
        tvStatus.setVisibility(View.INVISIBLE);
        rlOpenBle.setVisibility(View.GONE);
        rlUnlock.setVisibility(View.GONE);
        rlUnlockUnclick.setVisibility(View.GONE);

        LogX.d(TAG, "showViewStartConnect");
    }

    /**
     * A single-button dialog whose confirmation unbinds the device, used for the two factory-reset
     * messages.
     */
    private void showResetDialog(String reason) {
        displayAlertDialog(reason, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteLockDevice();
            }
        });
        LogX.d(TAG, "showResetDialog ");
    }

    /**
     * Dispatches presenter status codes; the work is posted with runOnUiThread so callers on any
     * thread can update views. Data types per code: 18, 23 and 27 expect a String, 19 an Integer,
     * and 12 anything whose text parses as a float.
     */
    @Override
    public void showView(final int code, final Object data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (code) {
                    case 0:
                        llSettings.setVisibility(View.VISIBLE);
                        LogX.d(TAG_SHOW_VIEW, "主用户");
                        break;
                    case 1:
                        llSettings.setVisibility(View.INVISIBLE);
                        LogX.d(TAG_SHOW_VIEW, "子用户");
                        break;
                    case 3:
                        showViewConnectFail();
                        LogX.d(TAG_SHOW_VIEW, "连接失败");
                        break;
                    case 6:
                        showViewOpenBle();
                        //更改提示
                        getPresenter().showView(17);
                        LogX.d(TAG_SHOW_VIEW, "蓝牙未打开");
                        break;
                    case 2:
                        // Passes code 18 and a syncing text to the presenter, then shows the
                        // syncing status in place of the action buttons.
                        getPresenter().showView(18, "同步中...");
                        tvConnect.setText("同步数据中...");
                        rlConnectStatus.setVisibility(View.VISIBLE);
                        rlOpenBle.setVisibility(View.GONE);
                        rlUnlock.setVisibility(View.GONE);
                        rlUnlockUnclick.setVisibility(View.GONE);
                        tvStatus.setVisibility(View.INVISIBLE);
                        LogX.d(TAG_SHOW_VIEW, "连接成功");
                        break;
                    case 4:
                        showViewStartConnect();
                        LogX.d(TAG_SHOW_VIEW, "开始连接");
                        break;
                    case 5:
                        showViewConnectFail();
                        LogX.d(TAG_SHOW_VIEW, "连接成功之后断开连接");
                        break;
                    case 18:
                        tvBattery.setText((String) data);
                        LogX.d(TAG_SHOW_VIEW, "展示电量描述规则");
                        break;
                    case 8:
                        rlConnectStatus.setVisibility(View.VISIBLE);
                        tvConnect.setText("无蓝牙开锁权限");
                        tvStatus.setVisibility(View.INVISIBLE);
                        rlOpenBle.setVisibility(View.GONE);
                        rlUnlock.setVisibility(View.GONE);
                        rlUnlockUnclick.setVisibility(View.GONE);
                        ivLoading.setVisibility(View.GONE);
                        LogX.d(TAG_SHOW_VIEW, "子用户无开锁权限");
                        break;
                    case 9:
                        // Safe-mode views are shown only while the lock is connected; otherwise
                        // the connect-failed view takes their place, and code 10 follows the same
                        // rule.
                        if (SnPuretownLockSDK.getInstance().isLockConnected()) {
                            adminSafeModeEnable();
                        } else {
                            showViewConnectFail();
                        }
                        LogX.d(TAG_SHOW_VIEW, "主用户开启安全模式");
                        break;
                    case 10:
                        if (SnPuretownLockSDK.getInstance().isLockConnected()) {
                            notAdminSafeModeEnable();
                        } else {
                            showViewConnectFail();
                        }
                        LogX.d(TAG_SHOW_VIEW, "子用户开启安全模式");
                        break;
                    case 16:
                        // Leaving safe mode shows the slide bar and hides every other bottom
                        // control.
                        safeModeClose();
                        tvStatus.setVisibility(View.INVISIBLE);
                        rlOpenBle.setVisibility(View.GONE);
                        rlConnectStatus.setVisibility(View.GONE);
                        rlUnlockUnclick.setVisibility(View.GONE);
                        rlUnlock.setVisibility(View.VISIBLE);
                        LogX.d(TAG_SHOW_VIEW, "显示滑动开锁");
                        break;
                    case 19:
                        // Unboxes the count; zero or negative hides the badge.
                        int s = (int) data;
                        if(s > 0) {
                            setLogNum(true, s);
                        } else {
                            setLogNum(false, 0);
                        }
                        LogX.d(TAG_SHOW_VIEW, "显示日志条数:" + s);
                        break;
                    case 21:
                        setPageListener(true);
                        break;
                    case 17:
                        tvBattery.setText("无法获取电量");
                        LogX.d(TAG_SHOW_VIEW, "无法获取本地电量");
                        break;
                    case 22:
                        setPageListener(false);
                        break;
                    case 12:
                        if (data != null) {
                            try {
                                // The battery value is parsed from its text form, e.g. "76" or 76;
                                // unparsable data is logged and the battery view stays as it was.
                                float quantity = Float.parseFloat(String.valueOf(data));
                                setElectricQuantity(quantity);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            LogX.d(TAG_SHOW_VIEW, "展示电量");
                        }
                        break;
                    case 23:
                        showViewProgress((String) data);
                        break;
                    case 24:
                        showViewNotAdminRetry();
                        break;
                    case 25:
                        showResetDialog("该设备已恢复出厂设置，请重新绑定");
                        break;
                    case 26:
                        showResetDialog("该设备已恢复出厂设置或删除，请联系主用户");
                        break;
                    case 14:
                        ivUpdate.setVisibility(View.VISIBLE);
                        LogX.d(TAG_SHOW_VIEW, "有固件更新，设置显示红点提示");
                        break;
                    case 20:
                        ivUpdate.setVisibility(View.INVISIBLE);
                        LogX.d(TAG_SHOW_VIEW, "没有固件更新，设置去掉红点提示");
                        break;
                    case 27:
                        if(data != null){
                            name = (String) data;
                            setSubPageTitle(name);
                        }
                        break;
                    default:
                        break;
                }

            }
        });

    }


    /**
     * Any device status event hides a progress dialog before the presenter interprets it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceStatusEvent deviceStatusEvent) {
        hideProgressDialog();
        getPresenter().receiveDeviceStatus(deviceStatusEvent);
        LogX.d(TAG, "DeviceStatusEvent" + deviceStatusEvent.toString());
    }

    /**
     * Version, aging-list, fingerprint-list and log events are each forwarded unchanged to the
     * matching presenter handler on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceVersionEvent deviceVersionEvent) {
        getPresenter().receiveDeviceInfo(deviceVersionEvent);
        LogX.d(TAG, "DeviceVersionEvent" + deviceVersionEvent.toString());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AgingListEvent agingListEvent) {
        getPresenter().receiveAgingData(agingListEvent);
        LogX.d(TAG, "AgingListEvent" + agingListEvent.toString());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FingerprintListEvent fingerprintListEvent) {
        getPresenter().receiveFingerprintData(fingerprintListEvent);
        LogX.d(TAG, "FingerprintListEvent" + fingerprintListEvent.toString());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogEvent logEvent) {
        getPresenter().handleReceivedLogData(logEvent);
    }

    /**
     * Base-class hook that creates the presenter; a new instance is made each time the base class
     * asks for one.
     */
    @Override
    public PuretownMainPresenter createPresenter() {
        return new PuretownMainPresenter<>();
    }

    /**
     * Returns this activity as the view, which is why the presenter's updates reach showView here.
     */
    @Override
    public IBaseView createView() {
        return PuretownMainActivity.this;
    }
}
