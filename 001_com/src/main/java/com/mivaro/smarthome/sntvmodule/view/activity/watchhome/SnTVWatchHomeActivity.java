/*
 * Hosts a full-screen live view driven by SNWatchHouseSDK, with mute, snapshot and exit controls.
 * onCreate reads the umid extra, starts the SDK against the iv_live view and arms a 30-second
 * timeout on mHandler. Every SDK listener event becomes a Message on handler, so GetDescription
 * runs on the main thread as a small state machine. Connect success (112) schedules startPlay,
 * playing (2) cancels the timeout and mutes audio, and a non-playing state while isPlaying is set
 * counts as a TV hang-up. Exit, back, onStop and the timeout all go through stopSDK, and the
 * activity finishes only when message 0x124 is handled.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.watchhome;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.umeyesdk.SNWatchHouseSDK;
import com.example.umeyesdk.SNWatchHouseSDKImpl;
import com.example.umeyesdk.SNWatchHouseSDKListener;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.presenter.SnTVMainPresenter;
import com.mivaro.smarthome.sntvmodule.view.activity.SnTVBaseActivity;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.TipToast;

/**
 * @className:SnTVWatchHomeActivity
 * @description: SnTV Watch Home详情页
 */
@Route(path = "/sntvmodule/view/activity/watchhome/SnTVWatchHomeActivity.java")
public class SnTVWatchHomeActivity extends SnTVBaseActivity<IBaseView, SnTVMainPresenter> implements View.OnClickListener {

    private final String TAG = "WatchHome";

    /**
     * Device identifier from the umid_key extra; it is passed to initSDK, so initData must run
     * before initWatchHomeSDK.
     */
    private String umid;

    private ImageView iv_live;
    private ImageView iv_mute;
    private SNWatchHouseSDK snWatchHouseSDK;
    private RelativeLayout rl_mute;
    private RelativeLayout rl_take_picture;
    private RelativeLayout rl_exit;
    /**
     * Mirrors the SDK's audio state; it flips only when openAudio or closeAudio returns 0, and the
     * mute icon is switched in the same step.
     */
    private boolean isMute = false;
    /**
     * Set true only when state 2 arrives. It gates the mute and snapshot buttons and makes
     * GetDescription treat most later states as a hang-up.
     */
    private boolean isPlaying = false;
    private RelativeLayout rl_dialog_cover;
    private LinearLayout ll_dialog;
    private TextView tv_i_know;
    /**
     * Built with the no-argument constructor during field initialization, so it is bound to the
     * looper of the thread that constructs the activity; all SDK callbacks post here, which keeps
     * view updates on that thread.
     */
    private Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            // what 0 carries an SDK state in arg1; what 0x124 (DESTORY_CILENT) ends the activity.
            switch (msg.what) {
                case 0:
                    try {
                        int state = msg.arg1;
                        // The returned text is only logged; the real work happens through
                        // GetDescription's side effects.
                        String desp = GetDescription(mContext, msg.arg1);
                        LogX.e(TAG, "state: " + state + " GetDescription: " + desp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 0x124:
                    hideLoading();
                    try {
                        // A second 0x124 can arrive, for example when onStop runs stopSDK again
                        // after the SDK was cleared, so finish is called only once.
                        if (!isFinishing()) {
                            finish();
                            // Cancels the pending 30-second timeout, the only task ever posted to
                            // mHandler.
                            mHandler.removeCallbacksAndMessages(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            super.handleMessage(msg);
        }

    };
    private SNWatchHouseSDKListenerCallBack snWatchHouseSDKListenerCallBack;
    /**
     * Same value as the 0x124 literal matched in handleMessage; onSDKDestroyFinsih sends it, and
     * stopSDK sends it directly when no SDK is left.
     */
    public static final int DESTORY_CILENT = 0x124;
    /**
     * Main-thread handler reserved for the connection timeout; it is created in initView, which
     * must therefore run before onCreate posts the timeout.
     */
    private Handler mHandler;

    private void initData() {
        Intent intent = getIntent();
        umid = intent.getStringExtra("umid_key");
        // Read only for logging.
        String biuDeviceId = intent.getStringExtra("deviceId");
        LogX.e(TAG, "接收到umid:  " + umid);
        LogX.e(TAG, "接收到biuDeviceId:  " + biuDeviceId);
    }

    private void initView() {
        iv_live = findViewById(R.id.iv_live);
        rl_mute = findViewById(R.id.rl_mute);
        iv_mute = findViewById(R.id.iv_mute);
        // The icon starts unmuted; state 2 switches it to muted once closeAudio succeeds.
        iv_mute.setBackground(ContextCompat.getDrawable(mContext, R.drawable.sntvmodule_icon_nomute));
        rl_take_picture = findViewById(R.id.rl_take_picture);
        rl_exit = findViewById(R.id.rl_exit);
        rl_dialog_cover = findViewById(R.id.rl_dialog_cover);
        ll_dialog = findViewById(R.id.ll_dialog);
        tv_i_know = findViewById(R.id.tv_i_know);
        mHandler = new Handler();
    }

    private void initWatchHomeSDK() {
        // The loading indicator stays up until GetDescription hides it for states 2, 3, 4, 7 or
        // 113, or until 0x124 is handled.
        showLoading();
        snWatchHouseSDKListenerCallBack = new SNWatchHouseSDKListenerCallBack();
        // The upload flag is true only in the PRD environment with YUNJI_UPLOAD_PRD set to 1.
        boolean isLiverUpload = DebugOrRelease.getDebugOrRelease().equals(SmartHomeConfig.Env.PRD) && DebugOrRelease.YUNJI_UPLOAD_PRD == 1;
        snWatchHouseSDK = new SNWatchHouseSDKImpl(3, isLiverUpload);
        String version = snWatchHouseSDK.getSdkVersion();
        LogX.e(TAG, "SNWatchHouse SDK Version=" + version);
        // Hands over the activity, the umid, the iv_live view and the listener; all later progress
        // arrives through the listener.
        snWatchHouseSDK.initSDK(this, umid, iv_live, snWatchHouseSDKListenerCallBack);
        isPlaying = false;
    }

    private void setListener() {
        rl_mute.setOnClickListener(this);
        rl_take_picture.setOnClickListener(this);
        rl_exit.setOnClickListener(this);
    }

    /**
     * 停止SDK
     */
    private void stopSDK() {
        // With a live SDK it stops playback, uninitializes, clears the reference and posts
        // pseudo-state 1000; the activity then finishes only when onSDKDestroyFinsih or a later
        // call posts 0x124. With no SDK it posts 0x124 at once. Because the field is cleared,
        // every later call takes that second path.
        try {
            showLoading();
            if (snWatchHouseSDK != null) {
                snWatchHouseSDK.stopPlay();
                snWatchHouseSDK.uninitSDK();
                snWatchHouseSDK = null;
                Message message = new Message();
                message.what = 0;
                message.arg1 = 1000;
                message.arg2 = 0;
                handler.sendMessage(message);
            } else {
                Message message = new Message();
                message.what = 0x124;
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * TV挂断：停止播放并显示提示框
     */
    private void tvHangUp() {
        // Only playback stops here; the SDK stays initialized so the dialog button can still run
        // the full stopSDK exit.
        if (snWatchHouseSDK != null) {
            snWatchHouseSDK.stopPlay();
        }
        rl_dialog_cover.setVisibility(View.VISIBLE);
        ll_dialog.setVisibility(View.VISIBLE);
        // The listener is reinstalled on every hang-up; if the SDK has already been cleared, the
        // tap does nothing and the dialog stays.
        tv_i_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (snWatchHouseSDK!=null){
                    stopSDK();
                }
            }
        });
    }


    public String GetDescription(Context context, int state) {
        // This check runs before the switch. Once playing, any state other than 2, 4 or the exit
        // marker 1000 counts as a hang-up and returns early with isPlaying still true. For
        // example, state 3 while playing shows the dialog instead of the failure toast, and the
        // later 1000 from stopSDK passes through to the switch.
        if (isPlaying && state != 2 && state != 4 && state != 1000) {
            //tv挂断
            tvHangUp();
            return "tv挂断";
        }
        // Default text for codes with no case; most cases also clear isPlaying.
        String staString = "连接失败，请稍候重试";
        switch (state) {
            case 0:
                staString = "准备就绪";
                isPlaying = false;
                break;
            case -101:
                staString = "用户名错误";
                isPlaying = false;
                break;
            case -102:
                staString = "密码错误";
                isPlaying = false;
                break;
            case 1:
                staString = "连接中";
                isPlaying = false;
                break;
            case 2:
                staString = "播放中";
                // Playback has begun, so the 30-second failure timeout is cancelled.
                mHandler.removeCallbacksAndMessages(null);
                isPlaying = true;
                if (snWatchHouseSDK != null) {
                    // Audio starts muted; isMute and the icon change only if closeAudio returns 0.
                    if (snWatchHouseSDK.closeAudio() == 0) {
                        iv_mute.setBackground(ContextCompat.getDrawable(mContext, R.drawable.sntvmodule_icon_mute));
                        isMute = true;
                        LogX.e(TAG, "初始化静音了");
                    }
                }
                hideLoading();
                break;
            case 3:
                staString = "连接失败，请稍候重试";
                isPlaying = false;
                hideLoading();
                // isPlaying was cleared on the line above, so this test passes and the toast shows
                // for every state 3 that reaches here.
                if (!(isPlaying && state != 2 && state != 4 && state != 1000)) {
                    TipToast.tip("连接失败，请稍候重试");
                }
                break;
            case 4:
                staString = "停止4";
                isPlaying = false;
                hideLoading();
                break;
            case 7:
                staString = "停止7";
                hideLoading();
                isPlaying = false;
                break;
            case 10:
                staString = "缓冲中";
                isPlaying = false;
                break;
            case 111:
                staString = "权限不够";
                isPlaying = false;
                break;
            case 112:
                staString = "注册成功";
                isPlaying = false;
                // 112 is the code onConnectSuccess sends. startPlay runs 100 ms later on handler
                // and is skipped if stopSDK has cleared the SDK in the meantime; onDestroy removes
                // it if still pending.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (snWatchHouseSDK != null) {
                            LogX.e(TAG, "延时调用startPlay");
                            snWatchHouseSDK.startPlay();
                        }
                    }
                }, 100);
                break;
            case 113:
                // 113 is the code onConnectFail sends.
                staString = "连接失败，请稍候重试";
                isPlaying = false;
                TipToast.tip("连接失败，请稍候重试");
                hideLoading();
                break;
            // Posted by stopSDK after uninit; isPlaying is left unchanged, and the hang-up check
            // above lets 1000 through to here.
            case 1000:
                //销毁  退出中
                staString = "退出中";
                break;
            default:
                staString = "连接失败，请稍候重试";
                break;
        }
        return staString;
    }


    /**
     * SDK消息回调类
     */
    public class SNWatchHouseSDKListenerCallBack implements SNWatchHouseSDKListener {
        @Override
        public void onShowState(int type, boolean isNeedReSnap, boolean play) {
            // The state code goes into arg1 for GetDescription; arg2 holds isNeedReSnap as 1 or 0.
            Message message = new Message();
            message.what = 0;
            message.arg1 = type;
            message.arg2 = isNeedReSnap ? 1 : 0;
            handler.sendMessage(message);

        }


        @Override
        public void onSnapFinsh(int retcode) {
            LogX.e(TAG, "onSnapFinsh retcode:" + retcode);
        }

        @Override
        public void onSDKDestroyFinsih() {
            // When handler receives DESTORY_CILENT, it finishes the activity and cancels the
            // timeout.
            Message message = new Message();
            message.what = DESTORY_CILENT;
            handler.sendMessage(message);
        }

        @Override
        public void onConnectSuccess() {
            // Connection results are folded into the state path as codes 112 and 113, so
            // GetDescription handles them alongside the SDK states.
            Message message = new Message();
            message.what = 0;
            message.arg1 = 112;
            message.arg2 = 0;
            handler.sendMessage(message);
        }

        @Override
        public void onConnectFail() {
            Message message = new Message();
            message.what = 0;
            message.arg1 = 113;
            message.arg2 = 0;
            handler.sendMessage(message);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.sntvmodule_activity_sn_tv_watch_home;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; leaving goes through stopSDK, and the activity
        // finishes when 0x124 is handled.
        TipToast.tip("正在退出，请稍候");
        stopSDK();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_mute) {
            // Each button ignores rapid repeat taps through ClickUtils.isFastClick.
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Toggling mute needs an active stream and a live SDK.
            if (!isPlaying) {
                return;
            }
            if (snWatchHouseSDK == null) {
                return;
            }
            if (isMute) {
                if (snWatchHouseSDK.openAudio() == 0) {
                    iv_mute.setBackground(ContextCompat.getDrawable(mContext, R.drawable.sntvmodule_icon_nomute));
                    isMute = false;
                    LogX.e(TAG, "不静音了");
                }
            } else {
                if (snWatchHouseSDK.closeAudio() == 0) {
                    iv_mute.setBackground(ContextCompat.getDrawable(mContext, R.drawable.sntvmodule_icon_mute));
                    isMute = true;
                    LogX.e(TAG, "静音了");
                }
            }

        } else if (view.getId() == R.id.rl_take_picture) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (!isPlaying) {
                return;
            }
            if (snWatchHouseSDK == null) {
                return;
            }
            //Android11 适配 拍照保存
            if (Build.VERSION.SDK_INT >= 30) {
                if (Environment.isExternalStorageManager()) {
                    LogX.e(TAG, "有相册权限");
                    showLoading();
                    snWatchHouseSDK.snap("/sdcard/SmartHome/WatchHome/Album/");
                    // The success toast follows the snap call directly; the SDK's result code
                    // reaches only onSnapFinsh, which just logs it.
                    TipToast.tip("截图保存成功");
                    hideLoading();
                } else {
                    LogX.e(TAG, "无相册权限");
                    //跳转到设置里去赋予权限
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                    // Opens the system settings page with request code 10; no snapshot is taken in
                    // this call, so the user taps again after granting access.
                    startActivityForResult(intent, 10);
                }
            } else {
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (checkPermissions(permissions)) {
                    LogX.e(TAG, "有相册权限");
                    showLoading();
                    snWatchHouseSDK.snap("/sdcard/SmartHome/WatchHome/Album/");
                    TipToast.tip("截图保存成功");
                    hideLoading();

                } else {
                    LogX.e(TAG, "无相册权限");
                    // checkPermissions and requestPermission come from the base activity; request
                    // code 10 matches the settings path.
                    requestPermission(this, permissions, 10);
                }
            }
        } else if (view.getId() == R.id.rl_exit) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            TipToast.tip("正在退出，请稍候");
            stopSDK();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //full screen
        fullScreen(this);
        // Order matters: initView finds iv_live and creates mHandler, and initData reads umid,
        // before initWatchHomeSDK uses them.
        initView();
        setListener();
        initData();
        initWatchHomeSDK();
        // 30秒内未开始播放则视为连接失败（开始播放时会清除此任务）
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs only if state 2 never arrives within 30 s; handling 0x124 also removes it.
                TipToast.tip("连接失败，请稍候重试");
                stopSDK();
            }
        }, 30 * 1000);

    }

    @Override
    public void onDestroy() {
        LogX.e(TAG, "调用了onDestroy");
        // Drops pending state messages, the delayed startPlay and the timeout, so none of them run
        // against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogX.e(TAG, "onStop");
        TipToast.tip("正在退出，请稍候");
        // Leaving the foreground ends the session, including the onStop that follows finish; that
        // call finds the SDK cleared and posts 0x124, and the isFinishing guard keeps finish from
        // running twice.
        stopSDK();
    }

    @Override
    public SnTVMainPresenter createPresenter() {
        return new SnTVMainPresenter();
    }

    @Override
    public IBaseView createView() {
        // Returns the activity itself as the view for the presenter.
        return this;
    }

    @Override
    public void showView(int type, Object object) {
    }

}
