package com.mivaro.wjacamera.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import androidx.core.app.ActivityCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galsania.avlib.bean.EventMessage;
import com.galsania.avlib.listener.OnVideoViewListener;
import com.galsania.avlib.widget.VideoPlayView;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.helper.SPHelper;
import com.mivaro.wjacamera.helper.WjaSPHelper;
import com.mivaro.wjacamera.services.live.RegisterIdServices;
import com.mivaro.wjacamera.ui.base.RootActivity;
import com.mivaro.wjacamera.ui.home.WjaCuriseViewUtils;
import com.mivaro.wjacamera.ui.home.WjaPtzViewUtils;
import com.mivaro.wjacamera.ui.home.WjaAudioViewUtils;
import com.mivaro.wjacamera.ui.home.WjaCaptureViewUtils;
import com.mivaro.wjacamera.ui.home.WjaMusicViewUtils;
import com.mivaro.wjacamera.ui.setting.WjaSettingActivity;
import com.mivaro.wjacamera.util.ThreadPoolUtils;

/**
 * A camera's live picture: opened from the home page's camera card and the bind tips with the
 * device's mac, model, name, family and gateway. The picture plays through the camera SDK's
 * VideoPlayView (a stand-in here: no camera is reached); the sound button shows the kept mute state and mutes it, the talk button
 * starts and ends talking to the camera (with the microphone granted), the full-screen button
 * turns the screen and the setting button opens the camera's settings with the same device extras; 截图 and 录像 save
 * the picture and a recording (WjaCaptureViewUtils), whose thumbnail opens it. With no Wja id kept
 * for the user yet, it fetches it, as the home panel's camera does.
 */
@Route(path = "/wjacamera/ui/WjaRealPlayActivity")
public class WjaRealPlayActivity extends RootActivity implements OnVideoViewListener {

    /** The model of the camera on screen; the token request of the camera's cloud reads it. */
    public static String mModeId;

    private String mDeviceMac;
    private VideoPlayView mVideoPlayView;
    private WjaPtzViewUtils mWjaPtzViewUtils;
    private WjaCuriseViewUtils mWjaCuriseViewUtils;
    private WjaAudioViewUtils mWjaAudioViewUtils;
    private WjaCaptureViewUtils mWjaCaptureViewUtils;
    private boolean mPlaySuccess;
    /** 截图s asked for whose answer (4117/4118) has not come: another player's picture of this camera (the home card's) is not one. */
    private int mCapturesAsked;
    private WjaMusicViewUtils mWjaMusicViewUtils;
    private final ThreadPoolUtils mFixedThread = new ThreadPoolUtils(ThreadPoolUtils.Type.FixedThread, 1);
    private final Handler mHandler = new Handler();
    /** Each second: a recording's time counted and shown, the thumbnail's time counted (hidden after its time). */
    private final Runnable mSecondTick = new Runnable() {
        @Override
        public void run() {
            if (mWjaCaptureViewUtils.mIsRecording) {
                int second = ++mWjaCaptureViewUtils.mRecordSecond;
                mWjaCaptureViewUtils.mRealPlayRecordTv.setText(String.format("%02d:%02d", second / 60, second % 60));
            }
            mWjaCaptureViewUtils.mCaptureDisplaySec++;
            mWjaCaptureViewUtils.updateCaptureUI();
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wja_activity_real_play);
        mDeviceMac = getIntent().getStringExtra("deviceMac");
        mModeId = getIntent().getStringExtra("modelId");
        WjaSPHelper.setWjaDeviceId(mDeviceMac); // the camera on screen: its pages close when it is unbound
        setSubPageTitle(getIntent().getStringExtra("deviceName"));
        displayBackBtn(this);

        mVideoPlayView = (VideoPlayView) findViewById(R.id.videoPlayView);
        mVideoPlayView.setOnVideoPlayViewListener(this);
        // the direction pad and the cruise bars, which take the place of the pad's operate bar (its cruise button opens them)
        View operateBar = findViewById(R.id.rlBottomOperateRoot);
        mWjaPtzViewUtils = new WjaPtzViewUtils(mDeviceMac, this);
        mWjaCuriseViewUtils = new WjaCuriseViewUtils(mDeviceMac, this);
        mWjaPtzViewUtils.setWjaCuriseViewUtils(mWjaCuriseViewUtils);
        mWjaCuriseViewUtils.setWjaPtzViewUtils(mWjaPtzViewUtils);
        mWjaPtzViewUtils.initPtzView(this);
        mWjaPtzViewUtils.openPtzView(this);
        mWjaCuriseViewUtils.initCruiseBarUI(this, operateBar);
        mWjaCuriseViewUtils.curiseClick(this, operateBar);
        mWjaAudioViewUtils = new WjaAudioViewUtils(mDeviceMac);
        mWjaAudioViewUtils.initAudioView(this);
        mWjaAudioViewUtils.initScreenHelper(this);
        mWjaAudioViewUtils.initAudioData(this);
        mWjaAudioViewUtils.mRealPlayTalkBtn = (ImageButton) findViewById(R.id.ibControlTalk);
        mWjaAudioViewUtils.ll_no_start = findViewById(R.id.ll_no_start);
        mWjaAudioViewUtils.rl_has_start = findViewById(R.id.rl_has_start);
        mWjaAudioViewUtils.rippleView = findViewById(R.id.rippleView);
        mWjaAudioViewUtils.img = findViewById(R.id.img);
        mWjaAudioViewUtils.rl_has_start_full = findViewById(R.id.rl_has_start_full);
        mWjaAudioViewUtils.rippleView_full = findViewById(R.id.rippleView_full);
        mWjaAudioViewUtils.img_full = findViewById(R.id.img_full);
        mWjaCaptureViewUtils = new WjaCaptureViewUtils(mDeviceMac, this);
        mWjaCaptureViewUtils.initCaptureView(this);
        mWjaCaptureViewUtils.setWjaAudioViewUtils(mWjaAudioViewUtils);
        mWjaCaptureViewUtils.initCaptureUI();
        mWjaCaptureViewUtils.mRealPlayRecordBtn = (ImageButton) findViewById(R.id.ibControlVideo);
        mHandler.postDelayed(mSecondTick, 1000);
        setOnClickListeners(findViewById(R.id.ibControlSound), findViewById(R.id.ibControlTalk), findViewById(R.id.img), findViewById(R.id.img_full),
                findViewById(R.id.ivSetting), findViewById(R.id.tvControlScreenShot), findViewById(R.id.llControlVideo), findViewById(R.id.rlLeftBottomImage));
        // the music bar: the camera's music (played, paused, skipped) and its volume, in place of the operate bar
        mWjaMusicViewUtils = new WjaMusicViewUtils(mDeviceMac, this);
        mWjaMusicViewUtils.initMusicBarUI(findViewById(R.id.llRealPlayOperateBar));
        mWjaMusicViewUtils.musicClick(mModeId, findViewById(R.id.llRealPlayOperateBar));

        if (SPHelper.getMuteStatus(this, mDeviceMac)) { // the sound button shows (and the picture plays with) the kept mute state
            mWjaAudioViewUtils.setCurrentMute(this, mVideoPlayView);
        } else {
            mWjaAudioViewUtils.setCurrentNotMute(this, mVideoPlayView);
        }
        mVideoPlayView.playLiveStream(mDeviceMac, SPHelper.getNewPwd(this, mDeviceMac), WjaSPHelper.getPreLinkCode(mDeviceMac));
        if (TextUtils.isEmpty(WjaSPHelper.getRegisterId())) { // the user's Wja id, which the camera's commands (a password change) carry
            RegisterIdServices services = new RegisterIdServices();
            services.addCallBack(new RegisterIdServices.RegisterIdMainCallback() {
                @Override
                public void onRegisterIdMainSuccess(String registerId) {
                    WjaSPHelper.setRegisterId(registerId);
                }

                @Override
                public void onMainServicesFail() { // fetched again on the next opening; the password page says it is missing
                }
            });
            services.getRegisterId();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibControlSound) {
            if (SPHelper.getMuteStatus(this, mDeviceMac)) {
                mWjaAudioViewUtils.setCurrentNotMute(this, mVideoPlayView);
            } else {
                mWjaAudioViewUtils.setCurrentMute(this, mVideoPlayView);
            }
        } else if (v.getId() == R.id.ibControlTalk || v.getId() == R.id.img || v.getId() == R.id.img_full) {
            boolean granted = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            }
            mWjaAudioViewUtils.operaTalk(granted, this, mVideoPlayView, mWjaAudioViewUtils.mRealPlayTalkBtn, null,
                    getRequestedOrientation(), getResources().getConfiguration().orientation);
        } else if (v.getId() == R.id.ivSetting) {
            startActivity(new Intent(this, WjaSettingActivity.class).putExtras(getIntent()));
        } else if (v.getId() == R.id.tvControlScreenShot) {
            mCapturesAsked++;
            mWjaCaptureViewUtils.onCapturePicBtnClick(mVideoPlayView, mFixedThread, getIntent().getStringExtra("deviceName"));
        } else if (v.getId() == R.id.llControlVideo) {
            mWjaCaptureViewUtils.recordClick(mVideoPlayView, false, getResources().getConfiguration().orientation);
        } else if (v.getId() == R.id.rlLeftBottomImage) {
            mWjaCaptureViewUtils.onCaptureRlClick();
        } else {
            super.onClick(v);
        }
    }

    /** The cruise times set on their page (opened from the cruise bar with request 19). */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 19 && resultCode == RESULT_OK && data != null) {
            mWjaCuriseViewUtils.mCuriseTimeArr = data.getStringArrayListExtra("timeArr");
        }
    }

    /** Whether the picture has come, so a capture or recording can be taken. */
    public boolean isPlaySuccessTip() {
        return mPlaySuccess;
    }

    /** The camera cloud's token asked for (4097: by the music bar, which then reads the camera's volume and music). */
    @Override
    public void tokenSuccess(int errorCode) {
        if (errorCode == 4097) {
            mWjaMusicViewUtils.queryVoiceVolume(findViewById(R.id.llRealPlayOperateBar));
            mWjaMusicViewUtils.queryMusicList(true, findViewById(R.id.llRealPlayOperateBar));
        }
    }

    @Override
    public void onStop() {
        if (mWjaCaptureViewUtils.mIsRecording) { // a recording ends (kept from five seconds) when the live view is left, by back too
            mWjaCaptureViewUtils.onRecordBtnClick(0, mVideoPlayView, true, getResources().getConfiguration().orientation);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        mWjaAudioViewUtils.closeTalkPopupWindow(mWjaAudioViewUtils.mIsOnTalk, this, mWjaAudioViewUtils.mRealPlayTalkBtn,
                mVideoPlayView, getRequestedOrientation(), getResources().getConfiguration().orientation);
        mHandler.removeCallbacksAndMessages(null);
        mFixedThread.shutDownNow();
        mVideoPlayView.stopPlayback();
        super.onDestroy();
    }

    @Override
    public void onPlayComplete() {
        mPlaySuccess = false;
    }

    @Override
    public void onLoading() {
        mPlaySuccess = false;
    }

    @Override
    public void onHideLoading() {
        mPlaySuccess = true;
    }

    @Override
    public void onVideoMessage(EventMessage message) {
        if ((message.getCode() == 4117 || message.getCode() == 4118) && mCapturesAsked > 0) { // the picture taken saved, or not
            mCapturesAsked--;
            mWjaCaptureViewUtils.captureResult(message.getCode());
        }
    }
}
