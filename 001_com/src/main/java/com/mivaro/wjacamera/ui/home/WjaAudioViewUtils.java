/*
 * Runs two-way voice intercom for one camera, identified by the macId passed to the constructor,
 * and drives the mute button, the talk panel views and screen-orientation locking alongside it.
 * initAudioData, initAudioView and initScreenHelper set up the audio and views this class needs.
 * The public layout fields are used here but never assigned, so the caller must set them before
 * talk starts. operaTalk switches on mIsOnTalk: startVoiceTalk saves the stored mute state,
 * unmutes playback, stops music, updates orientation, enables the device intercom and starts a
 * fresh AudioAcquisition thread. stopVoiceTalk undoes the audio side and restores the saved mute
 * state and the idle layout. A non-zero mForceOrientation overrides the sensor-based choice made
 * by updateOrientation.
 */
package com.mivaro.wjacamera.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.smarthome.utils.LogX;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.helper.MusicHelper;
import com.mivaro.wjacamera.helper.SPHelper;
import com.mivaro.wjacamera.helper.ScreenOrientationHelper;
import com.mivaro.wjacamera.helper.WjaSPHelper;
import com.mivaro.wjacamera.ui.WjaRealPlayActivity;
import com.mivaro.wjacamera.util.AudioPlayUtil;
import com.mivaro.wjacamera.util.toast.WjaToastUtil;
import com.mivaro.wjacamera.view.AspectRatioFrameLayout;
import com.mivaro.wjacamera.view.CheckTextButton;
import com.mivaro.wjacamera.view.RippleView;
import com.galsania.avlib.basemedia.MediaControl;
import com.galsania.avlib.utils.AudioAcquisition;
import com.galsania.avlib.widget.VideoPlayView;

public class WjaAudioViewUtils {
    private static final String TAG = "WjaRealPlayActivity";
    private String mMacId;
    //音频相关
    public AudioPlayUtil mAudioPlayUtil = null;
    public View mRealPlayTalkView; //对讲view父容器
    public AspectRatioFrameLayout rl_has_start;
    public ImageView img;
    private ImageButton mRealPlaySoundBtn;//关闭声音按钮，
    private CheckTextButton mFullscreenButton;//全屏按钮
    public RippleView rippleView;
    public AspectRatioFrameLayout rl_has_start_full;
    public RippleView rippleView_full;
    public ImageView img_full;
    public LinearLayout ll_no_start;

    public ImageButton mRealPlayTalkBtn = null; //对讲按钮

    public boolean mIsOnTalk = false; //是否在对讲中
    private boolean mIsMuteBeforeTalk = true; //对讲之前的非静音状态：true  为静音
    /**
     * Created in initAudioData and run on mAudioThread; the same instance is reused for each talk,
     * while each talk gets a new Thread.
     */
    private AudioAcquisition mAudioAcquisition;
    public Thread mAudioThread;
    /**
     * 0 means no forced orientation; any other value is a requested orientation, and while it is
     * set setOrientation does nothing.
     */
    private int mForceOrientation = 0;
    public ScreenOrientationHelper mScreenOrientationHelper;

    public WjaAudioViewUtils(String macId) {
        mMacId = macId;
    }

    /**
     * 关闭音频
     */
    private void closeAudio() {
        // The device-side intercom is switched off before recording stops; stopVoiceTalk calls
        // this before it resets the UI.
        MediaControl.getInstance().p2pSetIntercom(mMacId, false);
        LogX.easyD(TAG, "关闭音频线程 closeAudio | p2pSetIntercom");
        if (mAudioAcquisition != null) {
            mAudioAcquisition.stopRecording();
            LogX.easyD(TAG, "关闭音频线程 closeAudio | stopAcquisition");
        }
        if (mAudioThread != null) {
            // Nulling the field lets the next startAudio create a fresh thread without touching a
            // finished one.
            mAudioThread.interrupt();
            mAudioThread = null;
        }
    }

    /**
     * 结束语音对讲的统一状态方法
     */
    private void handleVoiceTalkStoped(Activity context, ImageButton realPlayTalkBtn, VideoPlayView videoPlayView, int networkState, int orientation) {
        // mIsOnTalk is cleared before the orientation is released, so updateOrientation then
        // runs on its non-talk branch.
        if (mIsOnTalk) {
            mIsOnTalk = false;
            if (mForceOrientation == 0) {
                updateOrientation(videoPlayView, orientation, networkState, context);
            } else {
                setForceOrientation(0, networkState, videoPlayView, orientation, context);
            }
        }
        // The layout below is reset even when no talk was active, so a repeated stop is harmless
        // for the views.
        mRealPlayTalkView.setVisibility(View.GONE);
        // Restores the mute state read in startVoiceTalk, not the current state, because
        // startVoiceTalk overwrote the stored flag with unmuted.
        if (mIsMuteBeforeTalk) {
            setCurrentMute(context, videoPlayView);
        } else {
            setCurrentNotMute(context, videoPlayView);
        }
        ll_no_start.setVisibility(View.VISIBLE);
        rl_has_start.setVisibility(View.GONE);
        realPlayTalkBtn.setVisibility(View.VISIBLE);
        rl_has_start_full.setVisibility(View.GONE);

    }

    /**
     * Only changes visibility: the talk panel and both ripple containers appear, while the idle
     * layout and the talk button are hidden; the other parameters are not read.
     */
    private void openTalkPopupWindow(ImageButton realPlayTalkBtn, Activity context, VideoPlayView videoPlayView, int networkState, int orientation) {
        mRealPlayTalkView.setVisibility(View.VISIBLE);
        ll_no_start.setVisibility(View.GONE);
        rippleView.setAutoRunOnAttached(true);
        rl_has_start.setVisibility(View.VISIBLE);
        realPlayTalkBtn.setVisibility(View.GONE);
        rippleView_full.setAutoRunOnAttached(true);
        rl_has_start_full.setVisibility(View.VISIBLE);
    }

    /**
     * 是否锁定屏幕
     *
     * @param rotation 是否锁定屏幕
     * @param context  当前界面
     */
    private void setOrientation(int rotation, Activity context) {
        if (mForceOrientation != 0) {
            LogX.d("WjaRealPlayActivity", "setOrientation mForceOrientation:" + mForceOrientation);
            return;
        }
        // Created lazily in case initScreenHelper was not called first.
        if (mScreenOrientationHelper == null) {
            mScreenOrientationHelper = new ScreenOrientationHelper(context, mFullscreenButton, null, false);
        }
        // 4 is ActivityInfo.SCREEN_ORIENTATION_SENSOR, so calls from updateOrientation with SENSOR
        // enable rotation and its PORTRAIT (1) call locks it.
        if (rotation == 4) {
            mScreenOrientationHelper.enableSensorOrientation();
        } else {
            mScreenOrientationHelper.disableSensorOrientation();
        }
    }

    /**
     * 开启对讲,重新new一个线程，不可重复利用
     */
    private void startAudio() {
        MediaControl.getInstance().p2pSetIntercom(mMacId, true);
        LogX.easyD(TAG, "开启音频线程 startAudio | p2pSetIntercom");
        // mAudioAcquisition must already exist from initAudioData; the P2P id is read from the
        // stored link code on every start, so a changed code applies on the next talk.
        mAudioAcquisition.setP2pId(WjaSPHelper.getPreLinkCode(mMacId));
        // A Java Thread cannot be started twice, so any previous one is interrupted and a new
        // Thread wraps the same runnable.
        if (mAudioThread != null) {
            mAudioThread.interrupt();
        }
        mAudioThread = new Thread(mAudioAcquisition);
        mAudioThread.start();
        LogX.easyD(TAG, "开启音频线程 startAudio | mAudioAcquisition.setLinkHandle");
    }

    /**
     * 开始语音对讲的统一状态方法
     */
    private void startVoiceTalk(Activity context, VideoPlayView videoPlayView, ImageButton realPlayTalkBtn, MusicHelper mMusicHelper, int orientation, int networkState) {
        // Read before setCurrentNotMute overwrites the stored flag, so the state from before the
        // talk can be restored when it ends.
        mIsMuteBeforeTalk = SPHelper.getMuteStatus(context.getApplicationContext(), mMacId);
        setCurrentNotMute(context, videoPlayView);
        // Set before updateOrientation so that call takes its talk branch.
        mIsOnTalk = true;
        if (mMusicHelper != null) {
            mMusicHelper.setStop();
        }
        updateOrientation(videoPlayView, orientation, networkState, context);
        startAudio();
        openTalkPopupWindow(realPlayTalkBtn, context, videoPlayView, networkState, orientation);
        mRealPlayTalkBtn.setEnabled(true);
        realPlayTalkBtn.setEnabled(true);
    }

    /**
     * @param closeTalk 是否关闭对讲
     */
    public void closeTalkPopupWindow(boolean closeTalk, Activity context, ImageButton realPlayTalkBtn, VideoPlayView videoPlayView, int orientation, int networkState) {
        // With closeTalk false this does nothing.
        if (closeTalk) {
            stopVoiceTalk(context, realPlayTalkBtn, videoPlayView, orientation, networkState);
        }
    }

    public void initAudioData(Activity context) {
        mAudioPlayUtil = AudioPlayUtil.getInstance(context.getApplication());
        mAudioAcquisition = new AudioAcquisition(context, AudioAcquisition.AudioSamplingFrequencyType.Intercom_16, MediaControl.AgreementType.P2P);
        // The callback only shows a short toast; the error value it receives is not inspected.
        mAudioAcquisition.setErrorCallback(new ValueCallback<Integer>() {
            @Override
            public void onReceiveValue(Integer value) {
                WjaToastUtil.showToastShort(R.string.common_voice_message);
            }
        });
    }

    public void initAudioView(WjaRealPlayActivity wjaRealPlayActivity) {
        mRealPlayTalkView = wjaRealPlayActivity.findViewById(R.id.llTalkRoot);
        mRealPlaySoundBtn = wjaRealPlayActivity.findViewById(R.id.ibControlSound);
        mFullscreenButton = wjaRealPlayActivity.findViewById(R.id.ctbControlFullScreen);
    }

    public void initScreenHelper(Activity context) {
        mScreenOrientationHelper = new ScreenOrientationHelper(context, mFullscreenButton, null, false);
    }

    /**
     * Does nothing without permission; otherwise each call switches between starting and stopping
     * talk.
     */
    public void operaTalk(boolean isPermissionOk, Activity context, VideoPlayView videoPlayView, ImageButton realPlayTalkBtn, MusicHelper musicHelper, int orientation, int networkState) {
        if (isPermissionOk) {
            if (mIsOnTalk) {
                stopVoiceTalk(context, realPlayTalkBtn, videoPlayView, networkState, orientation);
            } else {
                startVoiceTalk(context, videoPlayView, realPlayTalkBtn, musicHelper, orientation, networkState);
            }
        }
    }

    /**
     * 设置为静音状态
     */
    public void setCurrentMute(Context context, VideoPlayView videoPlayView) {
        if (mRealPlaySoundBtn != null) {
            mRealPlaySoundBtn.setBackgroundResource(R.drawable.icon_sound_off);
        }
        // Muting passes true here and stores true as this device's mute status, which
        // startVoiceTalk reads back on the next talk.
        videoPlayView.setAudioEnabledLegacy(true, SPHelper.getNewPwd(context, mMacId));
        SPHelper.setMuteStatus(context, mMacId, true);
        LogX.easyD(TAG, "设置当前为静音 setCurrentMute | mVideoPlayView.p2pSetMute");
    }

    /**
     * 设置为非静音状态
     */
    public void setCurrentNotMute(Context context, VideoPlayView videoPlayView) {
        if (mRealPlaySoundBtn != null) {
            mRealPlaySoundBtn.setBackgroundResource(R.drawable.icon_sound_on);
        }
        videoPlayView.setAudioEnabledLegacy(false, SPHelper.getNewPwd(context, mMacId));
        SPHelper.setMuteStatus(context, mMacId, false);
        LogX.easyD(TAG, "设置当前为非静音 setCurrentNotMute | mVideoPlayView.p2pSetMute");
    }

    public void setForceOrientation(int orientation, int networkState, VideoPlayView videoPlayView, int rotation, Activity activity) {
        // Repeating the current value is ignored, so a repeated request does not rotate or relock
        // the screen again.
        if (mForceOrientation == orientation) {
            LogX.d("WjaRealPlayActivity", "setForceOrientation no change");
            return;
        }
        mForceOrientation = orientation;
        // Example: orientation 1 (SCREEN_ORIENTATION_PORTRAIT) with networkState 0 calls
        // portrait(); if networkState already equals orientation no rotation call is made; the
        // sensor is locked in both cases.
        if (orientation != 0) {
            if (orientation != networkState) {
                if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    mScreenOrientationHelper.portrait();
                } else {
                    mScreenOrientationHelper.landscape();
                }
            }
            //屏幕方向确定后即锁死屏幕方向，避免重力感应干涉屏幕方向
            mScreenOrientationHelper.disableSensorOrientation();
        } else {
            // mForceOrientation is already 0 at this point, so setOrientation is no longer blocked
            // and updateOrientation's choice applies.
            updateOrientation(videoPlayView, rotation, networkState, activity);
        }
    }

    public void stopVoiceTalk(Activity context, ImageButton realPlayTalkBtn, VideoPlayView videoPlayView, int networkState, int orientation) {
        closeAudio();
        handleVoiceTalkStoped(context, realPlayTalkBtn, videoPlayView, networkState, orientation);
    }

    /**
     * 更新横竖屏状态
     *
     * @param rotation     当前是否为锁屏状态
     * @param networkState 当前的网络
     * @param lockActivity 当前界面
     */
    public void updateOrientation(VideoPlayView videoPlayView, int rotation, int networkState, Activity lockActivity) {
        // During talk, a present videoPlayView keeps sensor rotation, while a null one forces
        // portrait through setForceOrientation.
        if (mIsOnTalk) {
            if (videoPlayView != null) {
                setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR, lockActivity);
            } else {
                setForceOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, networkState, videoPlayView, rotation, lockActivity);
            }
        } else {
            // Outside talk, rotation 3 enables the sensor; otherwise networkState equal to
            // SCREEN_ORIENTATION_PORTRAIT (1) locks it, and any other value enables it.
            if (rotation == 3) {
                setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR, lockActivity);
            } else if (networkState == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, lockActivity);
            } else {
                setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR, lockActivity);
            }
        }
    }

    /**
     * 更新对讲ui
     */
    public void updateTalkUI(int networkState, ImageButton realPlayTalkBtn, Activity context, VideoPlayView videoPlayView, int orientation) {
        // Views are only touched while a talk is running.
        if (!mIsOnTalk) { //没有开启对讲不执行
            return;
        }
        // Value 1 reopens the talk panel; any other value calls closeTalkPopupWindow with false,
        // which does not stop the talk.
        if (networkState == 1) {
            openTalkPopupWindow(realPlayTalkBtn, context, videoPlayView, networkState, orientation);
        } else {
            closeTalkPopupWindow(false, context, realPlayTalkBtn, videoPlayView, networkState, orientation);
        }
    }
}
