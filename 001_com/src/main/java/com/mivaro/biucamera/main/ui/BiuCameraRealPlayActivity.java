/*
 * Runs the live-view screen for one camera: it reads the device extras, configures the camera SDK
 * and connects by AP, P2P or an offline path chosen from the connect type. It then drives
 * playback, talk, pan-tilt, snapshots, timed recording, stream quality, motion detection, privacy
 * cover and preset cruise through BiuSdkManager. onCreate fixes the call order: views are bound,
 * intent data read, the video area sized, admin entries set, listeners wired and the SDK
 * configured before connect() runs. On success the inner SnCameraSDKListenerCallBack starts play,
 * and setIsConnected pulls the cover, motion and stream state from the device. Flags such as
 * mBiuCameraCoverEnabled, isRecording and the six cruise slots in cruisePoints are shared between
 * the click and touch handlers and the SDK callbacks, and they decide which actions are allowed.
 */
package com.mivaro.biucamera.main.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivaro.biucamera.R;
import com.mivaro.biucamera.main.base.BiuCameraBaseActivity;
import com.mivaro.biucamera.main.constant.BiuCameraConstant;
import com.mivaro.biucamera.main.home.FullScreenUtils;
import com.mivaro.biucamera.main.net.ShHttpProcessor;
import com.mivaro.biucamera.main.ui.bean.CruisePointBean;
import com.mivaro.biucamera.main.ui.bean.CruisePointStatus;
import com.mivaro.biucamera.main.ui.bean.CruisePoints;
import com.mivaro.biucamera.main.ui.bean.MotionDetectBean;
import com.mivaro.biucamera.main.ui.cloud.BiuCameraCloudServiceActivity;
import com.mivaro.biucamera.main.ui.config.BiuCamera;
import com.mivaro.biucamera.main.ui.live.BiuCameraCruiseTimeActivity;
import com.mivaro.biucamera.main.ui.localalbum.BiuCameraLocalAibumActivity;
import com.mivaro.biucamera.main.ui.lookEvent.BiuCameraEventActivity;
import com.mivaro.biucamera.main.ui.lookEvent.BiuCameraOnlineEventActivity;
import com.mivaro.bkzjmlock.utils.BiuCameraCommonParamUtil;
import com.mivaro.biucamera.main.ui.seereplay.playback.BiuCameraDeviceOfflineDialog;
import com.mivaro.biucamera.main.ui.seereplay.playback.BiucameraPlayBackActivity;
import com.mivaro.biucamera.main.ui.seereplay.playback.helper.BiuCameraSpHelper;
import com.mivaro.biucamera.main.ui.seereplay.utils.SecondsUtil;
import com.mivaro.biucamera.main.ui.seereplay.utils.WjaToastUtil;
import com.mivaro.biucamera.main.ui.setting.BiuCameraSettingActivity;
import com.mivaro.biucamera.main.util.BiuCameraCuriseViewUtils;
import com.mivaro.biucamera.main.util.BiuCameraUnbindDeviceUtil;
import com.mivaro.wjacamera.util.WjaSPUtils;
import com.mivaro.biucamera.main.view.AspectRatioFrameLayout;
import com.mivaro.biucamera.main.view.BiuCameraCheckTextButton;
import com.mivaro.biucamera.main.view.dialog.BiuCameraUnBindDialog;
import com.mivaro.biucommonlib.config.BiuCameraEnvConfig;
import com.mivaro.smarthome.bean.ModifyNameRes;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.DensityUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.SharedPreferencesUtils;
import com.mivaro.smarthome.utils.SnSPUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.garlaza.BiuSdkConfig;
import com.garlaza.BiuSdkManager;
import com.garlaza.constants.AuthNetType;
import com.garlaza.facade.SnCameraSdkListener;
import com.garlaza.order.ResultCallBack;
import com.garlaza.order.mask.OneKeyMaskCallBack;
import com.garlaza.order.motion.MotionDetectCallBack;
import com.garlaza.order.preset.AutoTourConfigCallBack;
import com.garlaza.order.preset.CuriseTime;
import com.garlaza.order.preset.PresetPtzTourCallBack;
import com.garlaza.order.preset.Tour;
import com.garlaza.play.GetStreamCallBack;
import com.garlaza.play.PlayLayout;
import com.garlaza.play.SnapCallBack;
import com.garlaza.play.StartRecordVideoCallBack;
import com.garlaza.play.StopRecordVideoCallBack;
import com.garlaza.tasks.IGetPwdCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 摄像头直播界面
 */
public class BiuCameraRealPlayActivity extends BiuCameraBaseActivity implements PlayLayout.TouchCallback {
    private static final String TAG = BiuCameraRealPlayActivity.class.getSimpleName();

    /**
     * Public and static, so one flag is shared by every instance and is visible to other classes.
     * It becomes true only when the SDK reports onRecordStart, and false in either stopRecord
     * callback. onPause and the record button read it to decide whether a recording has to be
     * stopped.
     */
    public static volatile boolean isRecording = false; // 是否在录屏

    /**
     * 底部按钮
     */
    private LinearLayout llBottomLook;
    private LinearLayout llBottomLookBack;
    private LinearLayout llBottomCruise;
    private LinearLayout llBottomOperateBuy;
    private ImageView ivBottomCircle;
    private LinearLayout llRootBottom;
    /**
     * 底部控制栏
     */
    private RelativeLayout rlControlSound;
    private Button btnControlVideoQuality;
    private RelativeLayout rlControlMoveCheck;
    private RelativeLayout rlControlScreenShot;
    private RelativeLayout rlControlVideo;
    private ImageButton ibControlVideo;
    private BiuCameraCheckTextButton ctbControlFullScreen;
    /**
     * 竖屏 底部云台控制布局
     */
    private RelativeLayout rlBottomOperateDirection;
    private ImageButton ibBottomOperateLeft;
    private ImageButton ibBottomOperateBottom;
    private ImageButton ibBottomOperateRight;
    private ImageButton ibBottomOperateTop;
    /**
     * 悬浮顶部标题栏
     */
    private LinearLayout llTitle;
    /**
     * 底部操作栏布局
     */
    private RelativeLayout rlBottomOperateRoot;
    /**
     * 底部巡航根视图
     */
    private RelativeLayout rlBottomCruiseRoot;
    /**
     * 直播界面布局
     */
    private PlayLayout vpvVideo;
    /**
     * Read from the intent extra "biu_camera_connect_type" with a default of -1. connect() has no
     * case for -1, so a missing extra starts no connection at all.
     */
    private int connectType; // 连接类型 0-AP直连 1-P2P连接 2-设备离线
    /**
     * Replaced in initData by the "biucamera_umid" extra. initSDK treats an empty or null value as
     * AP direct mode and anything else as P2P, and setIsConnected skips the cover, motion and
     * stream queries when it is empty.
     */
    private String umid = ""; // 摄像机umid
    /**
     * 码流类型 0高清 1流畅
     */
    private int streamCode = -1;
    /* 视频控件按钮根布局 */
    private LinearLayout llControlRoot;
    // 是否在控件显示状态
    private boolean isControlRootVisible = true;
    /**
     * Created in initView and shared by the control auto-hide task and delayHideProgressDialog.
     * exit() clears all of its pending work, so initView must have run before exit() can be
     * reached.
     */
    private Handler mHandler;
    /**
     * 全屏管理类
     */
    private FullScreenUtils fullScreenUtils;
    /**
     * True between enterFullScreen and exitFullScreen. onBackPressed uses it to leave full screen
     * instead of exiting, and the stream popup uses it to pick a dark option background.
     */
    private boolean isfull = false;
    /**
     * Follows the real orientation reported to onConfigurationChanged, unlike isfull, and
     * setRealPlayVideoLayout reads it to choose between fill-parent and 16:9 sizing.
     */
    private boolean isLand = false;
    /**
     * 对讲层布局 小屏
     */
    private LinearLayout llTalkArea;
    private RelativeLayout rlTalkRelease;
    private AspectRatioFrameLayout rlTalkPressed;
    /**
     * 对讲层布局 横屏
     */
    private RelativeLayout biucameraLandscapeVoiceRoot;
    private LinearLayout landscapeLlTalkArea;
    private LinearLayout biucameraLandscapeVoicePlayll;
    private RelativeLayout landscapeRlTalkRelease;
    private AspectRatioFrameLayout landscapeRlTalkPressed;
    /**
     * SDK回调
     */
    private SnCameraSDKListenerCallBack mSnCameraSDKListenerCallBack; // biu_camera sdk 回调监听
    /**
     * 视频控件按钮
     */
    private ImageButton ibControlSound; // 声音
    /**
     * Changed only by the SDK isAudio callback. The sound button sends the opposite state to the
     * SDK but leaves this flag and the icon to be updated by that callback.
     */
    private boolean mIsAudio = false; // 当前设备是否有声音
    private ImageButton ibControlMoveCheck; // 移动侦测
    /**
     * Mirrors the device motion-detection switch; it is written by getMotionDetect, by the toggle
     * callbacks in onClick and by the EventBus handler onMotionDetect.
     */
    private boolean mIsMoveEnabled = false; // 当前移动侦测的状态
    /**
     * Set only by getCoverState. While it is true, the talk and pan-tilt touch listeners and the
     * cruise entry refuse to act and show a tip instead.
     */
    private boolean mBiuCameraCoverEnabled = false; //当前隐私遮蔽的状态
    /**
     * 设备信息
     */
    private String mDeviceMac; // 设备MAC地址
    private String mModeId; // 设备品类
    private String mDeviceName; // 设备名称
    private String mFamilyId; // 家庭id
    private String mGwId;
    /**
     * 更多操作
     */
    private ImageView ivHelp; // 帮助按钮
    private ImageView ivMore; // 更多按钮
    private ImageView mUnReadMsgImage2 = null; // 报警消息红点
    /**
     * False while the preset panel is in its normal state and true while it shows delete icons;
     * the edit click flips it after switching the views.
     */
    private boolean cruiseIsEdit = false;
    /**
     * 弹出更多操作界面
     */
    private PopupWindow mMorePopupWindow = null;
    /**
     * 弹出选择码率按钮界面
     */
    private PopupWindow popupWindow;
    private ImageButton ibtnBack;
    private ImageButton ibtnFullBack;
    /**
     * 巡航预置位
     */
    private ImageView biucameraCruiseIvBack;
    private ImageView biucameraCruiseIvDialog;
    private RelativeLayout biucameraCruiseRlPosition, biucameraCruisePreset, rlCruiseDirection, rlCruiseSet;
    /**
     * 巡航方向控制
     */
    private ImageButton ibCruiseOperateTop;
    private ImageButton ibCruiseOperateLeft;
    private ImageButton ibCruiseOperateBottom;
    private ImageButton ibCruiseOperateRight;
    private TextView biucameraCruiseTvUnset, biucameraCruiseTvStart, biucameraCruiseTvTimeUnset;
    private ImageView biucameraCruiseIvSwitch, biucameraCruiseIvBackPreset;
    private RelativeLayout biucameraCruiseRlAutoCruiseTime;
    private RelativeLayout rlLeftBottomImage;
    private ImageView ivLeftBottomCover, ivLeftBottomPlay;

    private RelativeLayout biucameraRlCover;
    private ImageView biucameraIvCover;
    private TextView biucameraTvCover;


    /**
     * 预置位按钮
     */
    private TextView biucameraTvCruiseEdit;
    private RelativeLayout rlPresetOne, rlPresetTwo, rlPresetThree, rlPresetFour, rlPresetFive, rlPresetSix;
    private ImageView ivPresetDelOne, ivPresetDelTwo, ivPresetDelThree, ivPresetDelFour, ivPresetDelFive,
            ivPresetDelSix;
    private TextView tvPresetOne, tvPresetTwo, tvPresetThree, tvPresetFour, tvPresetFive, tvPresetSix;
    private RelativeLayout biucameraRlRetry;
    private RelativeLayout biucameraRlRetryClick;
    private TextView tvDelete;
    /**
     * Null until the first getCruisePreset call, which replaces it with six empty slots before
     * marking the slots the device reports.
     */
    private CruisePoints cruisePoints;
    private BiuCameraCuriseViewUtils biuCameraCuriseViewUtils;
    /**
     * 当前选中的预置位id
     */
    private int currentOpId = -1;
    /**
     * Timestamp in milliseconds taken when a recording is requested; stopRecord subtracts it from
     * the current time to enforce a minimum length.
     */
    public long mRecordSecond = 0;
    private String fileName = "";

    private BiuCameraDeviceOfflineDialog biuCameraDeviceOfflineDialog;
    /**
     * Set on a successful snapshot together with name. stopRecord's failure path passes this field
     * to captureResult.
     */
    private String path;
    private String name;
    private BiuCameraUnBindDialog biuCameraUnBindDialog;
    private LinearLayout mRealPlayFullPtzPromptLl;
    private ImageView mIvLeftMore;
    private ImageView mIvLeftHelp;

    /**
     * 录像计时器
     */
    private ScheduledExecutorService mScheduledExecutorService;
    /**
     * Press time of the talk area in milliseconds, compared on release to reject presses shorter
     * than half a second.
     */
    private long mTalkSecond;

    /**
     * Hides the bottom-left capture thumbnail and its play badge and clears the image and tag. It
     * runs 5 seconds after a successful capture and right away when a capture fails.
     */
    public void initCaptureUI() {
        mCaptureDisplaySec = 0;
        rlLeftBottomImage.setVisibility(View.GONE);
        ivLeftBottomCover.setImageURI(null);
        ivLeftBottomPlay.setTag(null);
        ivLeftBottomPlay.setVisibility(View.GONE);
    }

    /**
     * Press-to-talk handler shared by the portrait and landscape talk areas. A press starts the
     * intercom once the audio permission is held, and a release stops it and restores the idle
     * views in both layouts. It returns true for every event so the touch stream keeps coming to
     * this listener.
     */
    public View.OnTouchListener talkLinstner = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mBiuCameraCoverEnabled) {
                TipToast.tip("请先关闭隐私遮蔽");
                return true;
            }
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    LogX.e("xxx", "移动");
                    break;
                case MotionEvent.ACTION_DOWN:
                    mTalkSecond = System.currentTimeMillis();
                    LogX.e("xxx", "按下");
                    LogX.e(TAG, "eeeeeeeeee");
                    if (!isPlaying()) {
                        TipToast.tip(getResources().getString(R.string.biucamera_not_connected));
                        return true;
                    }
                    // Without RECORD_AUDIO the press only leads to a permission flow and the
                    // intercom is not started; the user has to press again after granting.
                    boolean recordAudio = checkPermissions(new String[]{Manifest.permission.RECORD_AUDIO});
                    //  第一次权限认证前弹框提示 并在同意或者不允许的回调中进行处理
                    if (!recordAudio) {
                        //   不是第一次进入则直接请求权限
                        boolean isAllowTip = SnSPUtils.getInstance().readPreferencesBoolean(
                                "isAllowCameraAudioDialog", false);
                        // The "isAllowCameraAudioDialog" preference records whether the
                        // explanation dialog was accepted before. "允许" saves it and requests the
                        // permission, while "不允许" only shows a toast and leaves the flag unset, so
                        // the dialog comes back on the next press.
                        if (!isAllowTip) {
                            CommonDialog.showDialog(mContext, mContext.getResources().getString(R.string.voice_info_title),
                                    mContext.getResources().getString(R.string.voice_talk_content), "", "不允许", "允许",
                                    new DialogInterface() {

                                        @Override
                                        public void invoke(Object... msg) {
                                            Toast.makeText(mContext, "录音权限未开启，无法对讲", Toast.LENGTH_SHORT).show();
                                        }
                                    }, new DialogInterface() {

                                        @Override
                                        public void invoke(Object... msg) {
                                            SnSPUtils.getInstance().savePreferencesBoolean("isAllowCameraAudioDialog", true);
                                            checkCameraPermissions();
                                        }
                                    });
                        } else {
                            // Once the explanation was accepted, later presses go straight to the
                            // system permission request.
                            checkCameraPermissions();
                        }

                    } else {
                        // Both the portrait and the landscape pressed views are switched on, so
                        // the talk state looks the same after a rotation.
                        rlTalkPressed.setVisibility(View.VISIBLE);
                        rlTalkRelease.setVisibility(View.GONE);
                        landscapeRlTalkPressed.setVisibility(View.VISIBLE);
                        landscapeRlTalkRelease.setVisibility(View.GONE);
                        biucameraLandscapeVoicePlayll.setVisibility(View.VISIBLE);
                        BiuSdkManager.getInstance().intercomStart();
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                // CANCEL is handled like UP, so a drag off the talk area still stops the intercom
                // and restores the idle views.
                case MotionEvent.ACTION_UP:
                    LogX.e("xxx", "抬起");
                    if (BiuCameraRealPlayActivity.this.checkPermissions(new String[]{Manifest.permission.RECORD_AUDIO})) {
                        // Example: a press released after 300 ms gives 0.3, which is below 0.5 and
                        // only shows the long-press tip; a 1200 ms press gives 1.2 and calls
                        // setAudioEnabled(true). In both cases the intercom is stopped below.
                        double mCurrSecond = (System.currentTimeMillis() - mTalkSecond) / 1000d;
                        if (mCurrSecond < 0.5) {
                            TipToast.tip("请长按说话");
                        } else {
                            BiuSdkManager.getInstance().setAudioEnabled(true);
                        }
                        // When isPlaying() is false at release, a tip is shown and the pressed
                        // talk UI and the intercom are still reset.
                        if (!isPlaying()) {
                            TipToast.tip(getResources().getString(R.string.biucamera_not_connected));
                        }
                        rlTalkPressed.setVisibility(View.GONE);
                        rlTalkRelease.setVisibility(View.VISIBLE);
                        landscapeRlTalkPressed.setVisibility(View.GONE);
                        landscapeRlTalkRelease.setVisibility(View.VISIBLE);
                        biucameraLandscapeVoicePlayll.setVisibility(View.GONE);
                        BiuSdkManager.getInstance().intercomStop();
                        LogX.e("xxx", "抬起");
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * Set to 5 by the delayed task in captureResult and back to 0 by initCaptureUI;
     * updateCaptureUI clears the thumbnail once it reaches 5.
     */
    public int mCaptureDisplaySec = 0;

    /**
     * Pan-tilt handler shared by the portrait direction pad and the cruise direction pad. A press
     * maps the pressed button to a direction code and starts movement, and a release stops it.
     * While the cover is on, every event is rejected with a tip.
     */
    public View.OnTouchListener ptzListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mBiuCameraCoverEnabled) {
                TipToast.tip("请先关闭隐私遮蔽");
                return true;
            }
            int action = event.getAction();
            // If the view id matches none of the eight buttons, the code stays 0 and ptzStart is
            // still called with 0.
            byte ptzCode = 0;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    LogX.e(TAG, "按下");
                    if (!isPlaying()) {
                        TipToast.tip(getResources().getString(R.string.biucamera_not_connected));
                        return true;
                    }
                    // 云台指令：9上 10下 11左 12右
                    int viewId = v.getId();
                    if (viewId == R.id.ibBottomOperateLeft) {
                        setPtzDrawable(getResources().getDrawable(R.drawable.biucamera_ptz_left_sel));
                        ptzCode = 11;
                    } else if (viewId == R.id.ibBottomOperateBottom) {
                        setPtzDrawable(getResources().getDrawable(R.drawable.biucamera_ptz_bottom_sel));
                        ptzCode = 10;
                    } else if (viewId == R.id.ibBottomOperateRight) {
                        setPtzDrawable(getResources().getDrawable(R.drawable.biucamera_ptz_right_sel));
                        ptzCode = 12;
                    } else if (viewId == R.id.ibBottomOperateTop) {
                        setPtzDrawable(getResources().getDrawable(R.drawable.biucamera_ptz_up_sel));
                        ptzCode = 9;
                    } else if (viewId == R.id.ibCruiseOperateTop) {
                        setPtzDrawable(getResources().getDrawable(R.drawable.biucamera_ptz_up_sel));
                        ptzCode = 9;
                    } else if (viewId == R.id.ibCruiseOperateLeft) {
                        setPtzDrawable(getResources().getDrawable(R.drawable.biucamera_ptz_left_sel));
                        ptzCode = 11;
                    } else if (viewId == R.id.ibCruiseOperateBottom) {
                        setPtzDrawable(getResources().getDrawable(R.drawable.biucamera_ptz_bottom_sel));
                        ptzCode = 10;
                    } else if (viewId == R.id.ibCruiseOperateRight) {
                        setPtzDrawable(getResources().getDrawable(R.drawable.biucamera_ptz_right_sel));
                        ptzCode = 12;
                    }
                    // Movement runs on the device from ptzStart until ptzStop on release; a press
                    // made while not playing returns above, before any start is sent.
                    BiuSdkManager.getInstance().ptzStart(ptzCode);
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    LogX.e(TAG, "抬起");
                    if (!isPlaying()) {
                        TipToast.tip(getResources().getString(R.string.biucamera_not_connected));
                    }
                    // ptzStop is sent and the pressed background is reset on every release,
                    // whether or not isPlaying() is true.
                    BiuSdkManager.getInstance().ptzStop();
                    setPtzDrawable(getResources().getDrawable(R.drawable.biucamera_play_ptz_bg));
                    LogX.e("xxx", "抬起");
                    break;
            }
            return true;
        }
    };

    /**
     * The same drawable is set on both pads, so the pressed look stays the same whichever pad was
     * touched.
     */
    private void setPtzDrawable(Drawable drawable) {
        rlBottomOperateDirection.setBackground(drawable);
        rlCruiseDirection.setBackground(drawable);
    }

    /**
     * Binds every view field and must run before any other method that touches views, which is why
     * onCreate calls it first. It ends by loading the saved stream code and showing it on the
     * quality button.
     */
    public void initView() {
        setSwipeBackEnable(false);
        // 竖屏底部 按钮
        rlControlSound = (RelativeLayout) findViewById(R.id.rlControlSound);
        btnControlVideoQuality = (Button) findViewById(R.id.btnControlVideoQuality);
        rlControlMoveCheck = (RelativeLayout) findViewById(R.id.rlControlMoveCheck);
        rlControlScreenShot = (RelativeLayout) findViewById(R.id.rlControlScreenShot);
        ivBottomCircle = (ImageView) findViewById(R.id.iv_bottom_circle);
        llRootBottom = (LinearLayout) findViewById(R.id.ll_root_bottom);
        ibtnFullBack = (ImageButton) findViewById(R.id.ibtn_full_back);
        llControlRoot = (LinearLayout) findViewById(R.id.biucamera_ll_controlroot);
        rlControlVideo = (RelativeLayout) findViewById(R.id.rlControlVideo);
        ibControlMoveCheck = (ImageButton) findViewById(R.id.ibControlMoveCheck);
        ibControlSound = (ImageButton) findViewById(R.id.ibControlSound);
        ctbControlFullScreen = (BiuCameraCheckTextButton) findViewById(R.id.ctbControlFullScreen);
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        // 竖屏云台 控制
        rlBottomOperateDirection = (RelativeLayout) findViewById(R.id.rlBottomOperateDirection);
        llBottomOperateBuy = (LinearLayout) findViewById(R.id.llBottomOperateBuy);
        llBottomLook = (LinearLayout) findViewById(R.id.llBottomLook);
        llBottomLookBack = (LinearLayout) findViewById(R.id.llBottomLookBack);
        llBottomCruise = (LinearLayout) findViewById(R.id.llBottomCruise);
        ibtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        // The top back button calls exit() directly, so it skips onBackPressed's steps that first
        // close the cruise panels or full screen.
        ibtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        ibBottomOperateLeft = (ImageButton) findViewById(R.id.ibBottomOperateLeft);
        ibBottomOperateBottom = (ImageButton) findViewById(R.id.ibBottomOperateBottom);
        ibBottomOperateTop = (ImageButton) findViewById(R.id.ibBottomOperateTop);
        ibBottomOperateRight = (ImageButton) findViewById(R.id.ibBottomOperateRight);
        rlBottomCruiseRoot = (RelativeLayout) findViewById(R.id.biucamera_cruise_rl_root);
        // 更多操作
        ivHelp = (ImageView) findViewById(R.id.ivHelp);
        ivMore = (ImageView) findViewById(R.id.ivMore);
        vpvVideo = (PlayLayout) findViewById(R.id.biucamera_play_layout);
        ibControlVideo = (ImageButton) findViewById(R.id.ibControlVideo);
        rlBottomOperateRoot = (RelativeLayout) findViewById(R.id.rlBottomOperateRoot);
        // exit() and the auto-hide task depend on this handler, so it must exist before any
        // listener can fire.
        mHandler = new Handler();
        biucameraCruiseIvBack = (ImageView) findViewById(R.id.biucamera_cruise_iv_back);
        biucameraCruiseIvDialog = (ImageView) findViewById(R.id.biucamera_cruise_iv_dialog);
        biucameraCruiseRlPosition = (RelativeLayout) findViewById(R.id.biucamera_cruise_rl_position);
        biucameraCruiseTvUnset = (TextView) findViewById(R.id.biucamera_cruise_tv_unset);
        biucameraCruiseTvStart = (TextView) findViewById(R.id.biucamera_cruise_tv_start);
        biucameraCruiseIvSwitch = (ImageView) findViewById(R.id.biucamera_cruise_iv_switch);
        biucameraCruiseRlAutoCruiseTime = (RelativeLayout) findViewById(R.id.biucamera_cruise_rl_auto_cruise_time);
        biucameraCruiseTvTimeUnset = (TextView) findViewById(R.id.biucamera_cruise_tv_time_unset);
        biucameraRlCover = (RelativeLayout) findViewById(R.id.biucamera_rl_cover);
        biucameraIvCover = (ImageView) findViewById(R.id.biucamera_iv_cover);
        biucameraTvCover = (TextView) findViewById(R.id.biucamera_tv_cover);
        biucameraCruisePreset = (RelativeLayout) findViewById(R.id.biucamera_cruise_preset);
        rlCruiseSet = (RelativeLayout) findViewById(R.id.rlCruiseSet);
        rlCruiseDirection = (RelativeLayout) findViewById(R.id.rlCruiseDirection);
        ibCruiseOperateTop = (ImageButton) findViewById(R.id.ibCruiseOperateTop);
        ibCruiseOperateLeft = (ImageButton) findViewById(R.id.ibCruiseOperateLeft);
        ibCruiseOperateBottom = (ImageButton) findViewById(R.id.ibCruiseOperateBottom);
        ibCruiseOperateRight = (ImageButton) findViewById(R.id.ibCruiseOperateRight);
        biucameraCruiseIvBackPreset = (ImageView) findViewById(R.id.biucamera_cruise_iv_back_preset);
        biucameraTvCruiseEdit = (TextView) findViewById(R.id.biucamera_tv_cruise_edit);
        biucameraTvCruiseEdit.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // 普通对话
        llTalkArea = (LinearLayout) findViewById(R.id.talk_area_ll);
        rlTalkRelease = (RelativeLayout) findViewById(R.id.rl_talk_release);
        rlTalkPressed = (AspectRatioFrameLayout) findViewById(R.id.rl_talk_pressed);
        // 横屏对话
        biucameraLandscapeVoiceRoot = (RelativeLayout) findViewById(R.id.biucamera_landscape_voice_root);
        landscapeLlTalkArea = (LinearLayout) findViewById(R.id.landscape_talk_area_ll);
        biucameraLandscapeVoicePlayll = (LinearLayout) findViewById(R.id.biucamera_landscape_voice_play_ll);
        landscapeRlTalkRelease = (RelativeLayout) findViewById(R.id.landscape_rl_talk_release);
        landscapeRlTalkPressed = (AspectRatioFrameLayout) findViewById(R.id.landscape_rl_talk_pressed);
        // 全屏工具实例
        fullScreenUtils = new FullScreenUtils(this);
        fullScreenUtils.initScreenHelper(this);
        biucameraRlRetry = (RelativeLayout) findViewById(R.id.biucamera_rl_retry);
        biucameraRlRetryClick = (RelativeLayout) findViewById(R.id.biucamera_rl_retry_click);
        rlLeftBottomImage = (RelativeLayout) findViewById(R.id.rlLeftBottomImage);
        ivLeftBottomCover = (ImageView) findViewById(R.id.ivLeftBottomCover);
        ivLeftBottomPlay = (ImageView) findViewById(R.id.ivLeftBottomPlay);
        rlPresetOne = (RelativeLayout) findViewById(R.id.rl_preset_one);
        ivPresetDelOne = (ImageView) findViewById(R.id.iv_preset_del_one);
        rlPresetTwo = (RelativeLayout) findViewById(R.id.rl_preset_two);
        ivPresetDelTwo = (ImageView) findViewById(R.id.iv_preset_del_two);
        rlPresetThree = (RelativeLayout) findViewById(R.id.rl_preset_three);
        ivPresetDelThree = (ImageView) findViewById(R.id.iv_preset_del_three);
        rlPresetFour = (RelativeLayout) findViewById(R.id.rl_preset_four);
        ivPresetDelFour = (ImageView) findViewById(R.id.iv_preset_del_four);
        rlPresetFive = (RelativeLayout) findViewById(R.id.rl_preset_five);
        ivPresetDelFive = (ImageView) findViewById(R.id.iv_preset_del_five);
        rlPresetSix = (RelativeLayout) findViewById(R.id.rl_preset_six);
        ivPresetDelSix = (ImageView) findViewById(R.id.iv_preset_del_six);
        tvPresetOne = (TextView) findViewById(R.id.tv_preset_one);
        tvPresetTwo = (TextView) findViewById(R.id.tv_preset_two);
        tvPresetThree = (TextView) findViewById(R.id.tv_preset_three);
        tvPresetFour = (TextView) findViewById(R.id.tv_preset_four);
        tvPresetFive = (TextView) findViewById(R.id.tv_preset_five);
        tvPresetSix = (TextView) findViewById(R.id.tv_preset_six);
        tvDelete = (TextView) findViewById(R.id.tv_delete);
        mIvLeftMore = (ImageView) findViewById(R.id.iv_left_more);
        mIvLeftHelp = (ImageView) findViewById(R.id.iv_left_help);
        mRealPlayFullPtzPromptLl = (LinearLayout) findViewById(R.id.llPromptSlideGuide);
        // 读取本地保存的码流类型
        streamCode = getSavedStreamType();
        LogX.e(TAG, "onCreate获取到的streamCode: " + streamCode);
        setStreamType();
    }

    /**
     * 初始化工具类
     */
    private void initUtils() {
        // Helper that shows the cruise introduction; it is created after initView and before any
        // click can reach showCuriseIntroduce.
        biuCameraCuriseViewUtils = new BiuCameraCuriseViewUtils(this);
    }

    /**
     * 开始手动巡航
     */
    private void startManualTour() {
        // Sends 1 to tourSetManualTour; nothing local changes, and the result is only shown as a
        // tip before the progress dialog is hidden.
        if (!isConnected()) {
            TipToast.tip(getResources().getString(R.string.biucamera_not_connected));
            return;
        }
        BiuSdkManager.getInstance().tourSetManualTour(1, new ResultCallBack() {
            @Override
            public void onFail() {
                TipToast.tip("手动巡航开启失败");
                LogX.e(TAG, "手动巡航开启失败");
                hideProgressDialog();
            }

            @Override
            public void onSuccess() {
                TipToast.tip("手动巡航启动成功");
                LogX.e(TAG, "手动巡航启动成功");
                hideProgressDialog();
            }
        });
    }

    /**
     * Local copy of the device auto-cruise switch. Each start or stop callback sets it to the
     * state the device is left in: a failed start leaves false, a failed stop leaves true.
     * setAutoCruiseSwitch redraws from it.
     */
    private boolean isAutoCruiseEnabled;

    /**
     * 开始自动巡航
     */
    private void startAutoCruise() {
        if (!isConnected()) {
            TipToast.tip(getResources().getString(R.string.biucamera_not_connected));
            return;
        }
        // 1 asks the device to start auto cruise; stopAutoCruise sends 0 through the same call.
        BiuSdkManager.getInstance().tourSetAutoTour(1, new ResultCallBack() {
            @Override
            public void onFail() {
                isAutoCruiseEnabled = false;
                LogX.e(TAG, "开启自动巡航失败");
                setAutoCruiseSwitch();
                hideProgressDialog();
            }

            @Override
            public void onSuccess() {
                isAutoCruiseEnabled = true;
                LogX.e(TAG, "开启自动巡航成功");
                setAutoCruiseSwitch();
                hideProgressDialog();
            }
        });
    }

    /**
     * 停止自动巡航
     */
    private void stopAutoCruise() {
        if (!isConnected()) {
            TipToast.tip(getResources().getString(R.string.biucamera_not_connected));
            return;
        }
        // Also called by getCruisePreset when no presets exist, so auto cruise is switched off
        // whenever the device reports an empty preset list.
        BiuSdkManager.getInstance().tourSetAutoTour(0, new ResultCallBack() {
            @Override
            public void onFail() {
                LogX.e(TAG, "停止自动巡航失败");
                isAutoCruiseEnabled = true;
                setAutoCruiseSwitch();
                hideProgressDialog();
            }

            @Override
            public void onSuccess() {
                LogX.e(TAG, "停止自动巡航成功");
                isAutoCruiseEnabled = false;
                setAutoCruiseSwitch();
                hideProgressDialog();
            }
        });
    }

    /**
     * 设置自动巡航开关状态
     */
    private void setAutoCruiseSwitch() {
        // Example: with auto cruise on and two time ranges in mCruiseTimeList the label reads
        // "已设置2个时间段"; with none it reads "未设置". When the switch is off the time row is hidden and
        // its label cleared.
        if (isAutoCruiseEnabled) {
            biucameraCruiseIvSwitch.setBackgroundResource(R.drawable.icon_switch_on);
            biucameraCruiseRlAutoCruiseTime.setVisibility(View.VISIBLE);
            if (mCruiseTimeList != null && mCruiseTimeList.size() > 0) {
                biucameraCruiseTvTimeUnset.setText("已设置" + mCruiseTimeList.size() + "个时间段");
            } else {
                biucameraCruiseTvTimeUnset.setText("未设置");
            }
        } else {
            biucameraCruiseIvSwitch.setBackgroundResource(R.drawable.icon_switch_disable);
            biucameraCruiseRlAutoCruiseTime.setVisibility(View.GONE);
            biucameraCruiseTvTimeUnset.setText("");
        }
    }

    /**
     * 获取一键隐私遮蔽的当前状态
     */
    private void getCoverState() {
        // Reads the one-key mask state. 0 hides the cover, removes its click handlers and starts
        // playback; 1 shows the cover, sends its taps to onClick (which turns the mask off) and
        // hides the controls. Any other value starts playback and treats the mask as off. This is
        // where playback starts after connecting or returning from settings.
        BiuSdkManager.getInstance().coverGetOneClickMask(new OneKeyMaskCallBack() {
            @Override
            public void onStatus(int state) {
                switch (state) {
                    case 0:
                        LogX.e(TAG, "一键遮蔽关闭");
                        mBiuCameraCoverEnabled = false;
                        biucameraRlCover.setVisibility(View.GONE);
                        biucameraIvCover.setOnClickListener(null);
                        biucameraTvCover.setOnClickListener(null);
                        llControlRoot.setVisibility(View.VISIBLE);
                        BiuSdkManager.getInstance().startPlay();
                        break;
                    case 1:
                        LogX.e(TAG, "一键遮蔽打开");
                        mBiuCameraCoverEnabled = true;
                        biucameraRlCover.setVisibility(View.VISIBLE);
                        // Routing the cover image and text to onClick means a tap on the cover
                        // calls setCoverState(0).
                        biucameraIvCover.setOnClickListener(BiuCameraRealPlayActivity.this);
                        biucameraTvCover.setOnClickListener(BiuCameraRealPlayActivity.this);
                        llControlRoot.setVisibility(View.GONE);
                        break;
                    default:
                        BiuSdkManager.getInstance().startPlay();
                        LogX.e(TAG, "获取一键遮蔽失败");
                        mBiuCameraCoverEnabled = false;
                        break;
                }
                hideProgressDialog(); // 关闭加载进度条
            }
        });
    }

    /**
     * 设置一键隐私遮蔽的当前状态
     */
    private void setCoverState(final int state) {
        // Both outcomes re-read the state through getCoverState, so the cover and controls reflect
        // what the device reports rather than the requested state.
        if (!isConnected()) {
            TipToast.tip(getResources().getString(R.string.biucamera_not_connected));
            return;
        }
        BiuSdkManager.getInstance().coverSetOneClickMask(state, new ResultCallBack() {
            @Override
            public void onFail() {
                LogX.e(TAG, "设置一键遮蔽失败 设置的state是:" + state);
                getCoverState();
            }

            @Override
            public void onSuccess() {
                LogX.e(TAG, "设置一键遮蔽成功 设置的state是:" + state);
                getCoverState();
            }
        });
    }

    /**
     * 直播是否可操作
     */
    private void setIsConnected(boolean isConnected) {
        // Only the true case does anything; the failure UI is handled by onConnectFail. The cover,
        // motion and stream queries run only in P2P mode (non-empty umid), but the first-time
        // detection setup below runs in both modes.
        if (isConnected) {
            if (!TextUtils.isEmpty(umid)) {
                biucameraRlRetry.setVisibility(View.GONE);
                llControlRoot.setVisibility(View.VISIBLE);
                Toast.makeText(this, "摄像头连接成功", Toast.LENGTH_SHORT).show();
                getCoverState();
                getMotionDetect();
                setStreamType();
            }
            //获取本地是否设置过人形侦测的信息，为1则不做设置处理
            String is_human_detection = WjaSPUtils.getString(mContext, "human_detection" + mDeviceMac, "");
            if (!TextUtils.isEmpty(is_human_detection) && is_human_detection.equals("1")) {
                LogX.e(TAG, "已设置过人形侦测，不做处理");
            } else {
                LogX.e(TAG, "首次绑定设备进入摄像头，要打开移动侦测和人形侦测");
                openHumanDetection();
            }
        }
    }

    /**
     * Chains two device calls: motion detection is turned on, the button is refreshed through
     * getMotionDetect, then human detection is set to 1. The "1" flag is saved only after both
     * succeed, so a failure at either step makes the next connection try again.
     */
    private void openHumanDetection() {
        BiuSdkManager.getInstance().detectionSetMotionDetect(true, new ResultCallBack() {
            @Override
            public void onFail() {
                LogX.e(TAG, "移动侦测自动打开失败");
            }

            @Override
            public void onSuccess() {
                LogX.e(TAG, "移动侦测自动打开成功");
                getMotionDetect();
                BiuSdkManager.getInstance().detectionSetHumanDetection(1, new ResultCallBack() {
                    @Override
                    public void onFail() {
                        LogX.e(TAG, "人形侦测自动打开失败");
                    }

                    @Override
                    public void onSuccess() {
                        LogX.e(TAG, "人形侦测自动打开成功");
                        //本地保存，当前设备已进行人形侦测的打开操作
                        WjaSPUtils.putString(mContext, "human_detection" + mDeviceMac, "1");
                    }
                });
            }
        });
    }

    /**
     * 获取移动侦测
     */
    private void getMotionDetect() {
        // 0 and 1 update the button and mIsMoveEnabled; any other state only logs and leaves both
        // as they were.
        if (!isConnected()) {
            TipToast.tip(getResources().getString(R.string.biucamera_not_connected));
            return;
        }
        BiuSdkManager.getInstance().detectionGetMotionDetect(new MotionDetectCallBack() {
            @Override
            public void onStatus(int state) {
                switch (state) {
                    case 0:
                        ibControlMoveCheck.setBackgroundResource(R.drawable.icon_warning_off);
                        mIsMoveEnabled = false;
                        LogX.e(TAG, "移动侦测关闭");
                        break;
                    case 1:
                        ibControlMoveCheck.setBackgroundResource(R.drawable.icon_warning_on);
                        mIsMoveEnabled = true;
                        LogX.e(TAG, "移动侦测打开");
                        break;
                    default:
                        LogX.e(TAG, "移动侦测获取失败");
                        break;
                }
            }
        });
    }

    /**
     * 设置当前码率
     */
    private void setStreamType() {
        // While playing, the code is taken from the SDK; otherwise the current streamCode is shown
        // as is. 0 and 1 set the label and save the value under "biucamera_flag_stream" for the
        // next launch; other values such as -1 update nothing but still make the button visible.
        try {
            if (isPlaying()) {
                streamCode = BiuSdkManager.getInstance().getStreamType();
                LogX.e(TAG, "调用SDK获取码率 streamCode" + streamCode);
            }
            // runOnUiThread is used because this method is also reached from SDK callbacks (stream
            // change results and connection success).
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (streamCode) {
                        case 0:
                            btnControlVideoQuality.setText(R.string.wja_quality_super_clear);
                            SharedPreferencesUtils.setParam(mContext, "biucamera_flag_stream", 0); // 本地持久化保存当前状态：0高清 1流畅
                            break;
                        case 1:
                            btnControlVideoQuality.setText(R.string.wja_quality_fluent);
                            SharedPreferencesUtils.setParam(mContext, "biucamera_flag_stream", 1);
                            break;
                    }
                    btnControlVideoQuality.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取码率
     */
    private int getSavedStreamType() {
        // Returns 1 (fluent) when nothing is saved or when reading or casting the stored value
        // throws.
        try {
            int status = (int) SharedPreferencesUtils.getParam(mContext, "biucamera_flag_stream", 1);
            return status;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * 初始化监听
     */
    private void setListener() {
        // Most views are sent to this activity's onClick, which dispatches on view id; the
        // direction buttons and talk areas get the touch listeners instead, since they act on
        // press and release.
        rlControlSound.setOnClickListener(this);
        btnControlVideoQuality.setOnClickListener(this);
        rlControlMoveCheck.setOnClickListener(this);
        rlControlScreenShot.setOnClickListener(this);
        rlControlVideo.setOnClickListener(this);
        ctbControlFullScreen.setOnClickListener(this);
        // 竖屏 云台控制
        llBottomOperateBuy.setOnClickListener(this);
        llBottomLook.setOnClickListener(this);
        llBottomLookBack.setOnClickListener(this);
        llBottomCruise.setOnClickListener(this);
        ivHelp.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        ibtnFullBack.setOnClickListener(this);
        ibBottomOperateLeft.setOnTouchListener(ptzListener);
        ibBottomOperateBottom.setOnTouchListener(ptzListener);
        ibBottomOperateRight.setOnTouchListener(ptzListener);
        ibBottomOperateTop.setOnTouchListener(ptzListener);
        // 巡航界面
        rlBottomCruiseRoot.setOnClickListener(this);
        biucameraCruiseIvDialog.setOnClickListener(this);
        biucameraCruiseIvBack.setOnClickListener(this);
        biucameraCruiseRlPosition.setOnClickListener(this);
        rlCruiseSet.setOnClickListener(this);
        biucameraCruiseTvStart.setOnClickListener(this);
        ibCruiseOperateTop.setOnTouchListener(ptzListener);
        ibCruiseOperateLeft.setOnTouchListener(ptzListener);
        ibCruiseOperateBottom.setOnTouchListener(ptzListener);
        ibCruiseOperateRight.setOnTouchListener(ptzListener);
        biucameraCruiseIvBackPreset.setOnClickListener(this);
        biucameraTvCruiseEdit.setOnClickListener(this);
        biucameraCruiseIvSwitch.setOnClickListener(this);
        biucameraCruiseRlAutoCruiseTime.setOnClickListener(this);
        // Turns off scrolling in the play layout so touches on the video are not treated as page
        // swipes.
        vpvVideo.setCanScroll(false); //设置播放不滑动
        llTalkArea.setOnTouchListener(talkLinstner);
        landscapeLlTalkArea.setOnTouchListener(talkLinstner);

        biucameraRlRetryClick.setOnClickListener(this);

        rlPresetOne.setOnClickListener(this);
        rlPresetTwo.setOnClickListener(this);
        rlPresetThree.setOnClickListener(this);
        rlPresetFour.setOnClickListener(this);
        rlPresetFive.setOnClickListener(this);
        rlPresetSix.setOnClickListener(this);

        ivPresetDelOne.setOnClickListener(this);
        ivPresetDelTwo.setOnClickListener(this);
        ivPresetDelThree.setOnClickListener(this);
        ivPresetDelFour.setOnClickListener(this);
        ivPresetDelFive.setOnClickListener(this);
        ivPresetDelSix.setOnClickListener(this);
        vpvVideo.setTouchCallback(this);
        tvDelete.setOnClickListener(this);

        mRealPlayFullPtzPromptLl.setOnClickListener(this);
    }

    /**
     * 设置声音按钮
     */
    private void setAudioView() {
        // Only draws the icon from mIsAudio; the SDK isAudio callback calls it after updating the
        // flag.
        if (!mIsAudio) {
            ibControlSound.setBackgroundResource(R.drawable.icon_sound_off);
        } else {
            ibControlSound.setBackgroundResource(R.drawable.icon_sound_on);
        }
    }

    /**
     * Replaced only when the device returns at least one time range; an empty or null result keeps
     * the previous list.
     */
    private List<CuriseTime> mCruiseTimeList = new ArrayList<>();

    /**
     * 获取自动巡航配置
     */
    private void getAutoCruiseConfig() {
        // Reads the auto-cruise switch and its time ranges. States 0 and 1 set
        // isAutoCruiseEnabled, and other values keep the previous setting. The switch is then
        // redrawn and the progress dialog hidden.
        if (!isConnected()) {
            TipToast.tip(getResources().getString(R.string.biucamera_not_connected));
            return;
        }
        BiuSdkManager.getInstance().tourGetAutoTourConfig(new AutoTourConfigCallBack() {
            @Override
            public void onConfig(int state, CuriseTime[] data) {
                switch (state) {
                    case 0:
                        isAutoCruiseEnabled = false;
                        LogX.e(TAG, "自动巡航关闭");
                        break;
                    case 1:
                        isAutoCruiseEnabled = true;
                        LogX.e(TAG, "自动巡航开启");
                        break;
                    default:
                        break;
                }
                // A new list is built instead of clearing the old one, so a later empty reply
                // cannot wipe the ranges shown before.
                if (data != null && data.length > 0) {
                    mCruiseTimeList = new ArrayList<>();
                    for (CuriseTime curiseTime : data) {
                        mCruiseTimeList.add(curiseTime);
                    }
                }
                setAutoCruiseSwitch();
                hideProgressDialog(); // 关闭加载进度条
            }
        });
    }


    /**
     * 预置位数量
     */
    private int cruisePresetNum = 0;

    /**
     * 获取当前预置位
     */
    private void getCruisePreset(final boolean isHideLoading) {
        // Rebuilds the six slots from the device. Every slot is first reset to empty, then each
        // returned id from 240 to 245 marks slot 1 to 6 as set; other ids mark no slot. With no
        // presets the label shows unset and auto cruise is stopped. isHideLoading decides whether
        // the dialog shown by the caller is hidden here.
        if (!isConnected()) {
            TipToast.tip(getResources().getString(R.string.biucamera_not_connected));
            return;
        }
        // Resetting first ensures a preset deleted on the device turns back to empty instead of
        // keeping its old state.
        initCruisePoints();
        BiuSdkManager.getInstance().tourGetPresetPosition(new PresetPtzTourCallBack() {
            @Override
            public void onPresetPtzTour(Tour[] data) {
                // An empty list also sends stopAutoCruise.
                if (data == null || data.length == 0) {
                    cruisePresetNum = 0;
                    biucameraCruiseTvUnset.setText("未设置");
                    LogX.e(TAG, "获取巡航位置: 未设置");
                    stopAutoCruise();
                } else {
                    for (int i = 0; i < data.length; i++) {
                        switch (data[i].getId()) {
                            case 240:
                                cruisePoints.setCruisePointBean1(new CruisePointBean(1
                                        , 240, CruisePointStatus.CRUISE_STATUS_NORMAL));
                                break;
                            case 241:
                                cruisePoints.setCruisePointBean2(new CruisePointBean(2
                                        , 241, CruisePointStatus.CRUISE_STATUS_NORMAL));
                                break;
                            case 242:
                                cruisePoints.setCruisePointBean3(new CruisePointBean(3
                                        , 242, CruisePointStatus.CRUISE_STATUS_NORMAL));
                                break;
                            case 243:
                                cruisePoints.setCruisePointBean4(new CruisePointBean(4
                                        , 243, CruisePointStatus.CRUISE_STATUS_NORMAL));
                                break;
                            case 244:
                                cruisePoints.setCruisePointBean5(new CruisePointBean(5
                                        , 244, CruisePointStatus.CRUISE_STATUS_NORMAL));
                                break;
                            case 245:
                                cruisePoints.setCruisePointBean6(new CruisePointBean(6
                                        , 245, CruisePointStatus.CRUISE_STATUS_NORMAL));
                                break;
                        }
                    }
                    // The count is the raw array length. Example: ids {240, 243} fill slots 1 and
                    // 4 and the label reads "已设置2个位置".
                    cruisePresetNum = data.length;
                    biucameraCruiseTvUnset.setText("已设置" + cruisePresetNum + "个位置");
                    LogX.e(TAG, "查询到 " + data.length + " 个预置位");
                    LogX.e(TAG, "实际可用 " + String.valueOf(cruisePoints) + " 个预置位");
                }
                if (isHideLoading) {
                    hideProgressDialog(); // 关闭加载进度条
                }
                setCruiseView();
            }
        });
    }

    /**
     * 添加巡航位置
     */
    private void addCruisePoint(int id, final int i) {
        // Saves the current camera position as preset id in slot i with an empty name. The caller
        // shows the progress dialog, so the not-connected branch hides it here, and both results
        // reload the slots through getCruisePreset(true), which hides it later.
        if (!isConnected()) {
            TipToast.tip(getResources().getString(R.string.biucamera_not_connected));
            hideProgressDialog();
            return;
        }
        // Success and failure both re-query the device instead of changing cruisePoints locally.
        BiuSdkManager.getInstance().tourSetPresetPosition(id, i, "", new ResultCallBack() {
            @Override
            public void onFail() {
                TipToast.tip("添加巡航位置失败");
                getCruisePreset(true);
            }

            @Override
            public void onSuccess() {
                TipToast.tip("添加巡航位置成功");
                getCruisePreset(true);
            }
        });
    }

    /**
     * 删除巡航位置
     */
    private void delCruisePoint(final int id, final int i) {
        // Unlike addCruisePoint, this shows its own progress dialog, which getCruisePreset(true)
        // hides after either result.
        if (!isConnected()) {
            TipToast.tip(getResources().getString(R.string.biucamera_not_connected));
            return;
        }
        showProgressDialog();
        BiuSdkManager.getInstance().tourClearPresetPosition(id, i, new ResultCallBack() {
            @Override
            public void onFail() {
                TipToast.tip("删除巡航位置失败");
                getCruisePreset(true);
            }

            @Override
            public void onSuccess() {
                TipToast.tip("删除巡航位置成功");
                // On success the delete icon of the removed slot is hidden at once, before the
                // refreshed list comes back.
                switch (id) {
                    case 240:
                        ivPresetDelOne.setVisibility(View.GONE);
                        break;
                    case 241:
                        ivPresetDelTwo.setVisibility(View.GONE);
                        break;
                    case 242:
                        ivPresetDelThree.setVisibility(View.GONE);
                        break;
                    case 243:
                        ivPresetDelFour.setVisibility(View.GONE);
                        break;
                    case 244:
                        ivPresetDelFive.setVisibility(View.GONE);
                        break;
                    case 245:
                        ivPresetDelSix.setVisibility(View.GONE);
                        break;
                }
                getCruisePreset(true);
            }
        });
    }

    /**
     * 设置所有的预置位按钮背景
     */
    private void setAllPointStatus(Drawable cruise_cfu) {
        // Applies one drawable to all six preset buttons.
        rlPresetOne.setBackground(cruise_cfu);
        rlPresetTwo.setBackground(cruise_cfu);
        rlPresetThree.setBackground(cruise_cfu);
        rlPresetFour.setBackground(cruise_cfu);
        rlPresetFive.setBackground(cruise_cfu);
        rlPresetSix.setBackground(cruise_cfu);
    }

    /**
     * 设置编辑按钮是否可点击，不可点击时恢复为非编辑状态
     */
    private void setCruiseEditClickable(boolean clickable) {
        // Enabled shows the edit text in opaque blue and makes it clickable. Disabled uses the
        // same blue at alpha 0x4D (about 30 percent), removes its click listener and puts the
        // panel back into the non-edit state: text "编辑", back arrow shown, direction pad and set
        // button at full opacity with their listeners back, and preset buttons clickable.
        if (clickable) {
            biucameraTvCruiseEdit.setTextColor(0xFF4678FF);
            biucameraTvCruiseEdit.setClickable(true);
            biucameraTvCruiseEdit.setOnClickListener(this);
        } else {
            biucameraTvCruiseEdit.setTextColor(0x4D4678FF);
            biucameraTvCruiseEdit.setClickable(false);
            biucameraTvCruiseEdit.setOnClickListener(null);
            biucameraTvCruiseEdit.setText("编辑");
            biucameraCruiseIvBackPreset.setVisibility(View.VISIBLE);
            rlCruiseDirection.setAlpha(1);
            rlCruiseSet.setAlpha(1);
            rlCruiseSet.setOnClickListener(this);
            rlCruiseSet.setClickable(true);
            ibCruiseOperateTop.setOnTouchListener(ptzListener);
            ibCruiseOperateLeft.setOnTouchListener(ptzListener);
            ibCruiseOperateRight.setOnTouchListener(ptzListener);
            ibCruiseOperateBottom.setOnTouchListener(ptzListener);
            setCruiseCanClick(true);
        }
    }

    /**
     * 按预置位状态刷新预置位按钮
     */
    private void setCruiseView() {
        try {
            // The first check disables editing when all six slots are empty. The loop below then
            // resets each slot's text color and sets its background by status, which also removes
            // any selection highlight; the preset click handlers call this before highlighting the
            // new choice.
            if (cruisePoints.getCruisePointBean1().getStatus().equals(CruisePointStatus.CRUISE_STATUS_EMPTY) &&
                    cruisePoints.getCruisePointBean2().getStatus().equals(CruisePointStatus.CRUISE_STATUS_EMPTY) &&
                    cruisePoints.getCruisePointBean3().getStatus().equals(CruisePointStatus.CRUISE_STATUS_EMPTY) &&
                    cruisePoints.getCruisePointBean4().getStatus().equals(CruisePointStatus.CRUISE_STATUS_EMPTY) &&
                    cruisePoints.getCruisePointBean5().getStatus().equals(CruisePointStatus.CRUISE_STATUS_EMPTY) &&
                    cruisePoints.getCruisePointBean6().getStatus().equals(CruisePointStatus.CRUISE_STATUS_EMPTY)) {
                setCruiseEditClickable(false);
            } else {
                setCruiseEditClickable(true);
            }
            // When cruisePoints is null the getter calls above throw, and the surrounding catch
            // logs the exception.
            if (cruisePoints != null) {
                if (cruisePoints.getCruisePointBean1() != null) {
                    tvPresetOne.setTextColor(0xFF333333);
                    switch (cruisePoints.getCruisePointBean1().getStatus()) {
                        case CRUISE_STATUS_EMPTY:
                            rlPresetOne.setBackground(getResources().getDrawable(R.drawable.item_cruise_bg_empty_shape));
                            break;
                        case CRUISE_STATUS_NORMAL:
                            rlPresetOne.setBackground(getResources().getDrawable(R.drawable.item_cruise_bg_normal));
                            break;
                        default:
                            break;
                    }
                }
                if (cruisePoints.getCruisePointBean2() != null) {
                    tvPresetTwo.setTextColor(0xFF333333);
                    switch (cruisePoints.getCruisePointBean2().getStatus()) {
                        case CRUISE_STATUS_EMPTY:
                            rlPresetTwo.setBackground(getResources().getDrawable(R.drawable.item_cruise_bg_empty_shape));
                            break;
                        case CRUISE_STATUS_NORMAL:
                            rlPresetTwo.setBackground(getResources().getDrawable(R.drawable.item_cruise_bg_normal));
                            break;
                        default:
                            break;
                    }
                }
                if (cruisePoints.getCruisePointBean3() != null) {
                    tvPresetThree.setTextColor(0xFF333333);
                    switch (cruisePoints.getCruisePointBean3().getStatus()) {
                        case CRUISE_STATUS_EMPTY:
                            rlPresetThree.setBackground(getResources().getDrawable(R.drawable.item_cruise_bg_empty_shape));
                            break;
                        case CRUISE_STATUS_NORMAL:
                            rlPresetThree.setBackground(getResources().getDrawable(R.drawable.item_cruise_bg_normal));
                            break;
                        default:
                            break;
                    }
                }
                if (cruisePoints.getCruisePointBean4() != null) {
                    tvPresetFour.setTextColor(0xFF333333);
                    switch (cruisePoints.getCruisePointBean4().getStatus()) {
                        case CRUISE_STATUS_EMPTY:
                            rlPresetFour.setBackground(getResources().getDrawable(R.drawable.item_cruise_bg_empty_shape));
                            break;
                        case CRUISE_STATUS_NORMAL:
                            rlPresetFour.setBackground(getResources().getDrawable(R.drawable.item_cruise_bg_normal));
                            break;
                        default:
                            break;
                    }
                }
                if (cruisePoints.getCruisePointBean5() != null) {
                    tvPresetFive.setTextColor(0xFF333333);
                    switch (cruisePoints.getCruisePointBean5().getStatus()) {
                        case CRUISE_STATUS_EMPTY:
                            rlPresetFive.setBackground(getResources().getDrawable(R.drawable.item_cruise_bg_empty_shape));
                            break;
                        case CRUISE_STATUS_NORMAL:
                            rlPresetFive.setBackground(getResources().getDrawable(R.drawable.item_cruise_bg_normal));
                            break;
                        default:
                            break;
                    }
                }
                if (cruisePoints.getCruisePointBean6() != null) {
                    tvPresetSix.setTextColor(0xFF333333);
                    switch (cruisePoints.getCruisePointBean6().getStatus()) {
                        case CRUISE_STATUS_EMPTY:
                            rlPresetSix.setBackground(getResources().getDrawable(R.drawable.item_cruise_bg_empty_shape));
                            break;
                        case CRUISE_STATUS_NORMAL:
                            rlPresetSix.setBackground(getResources().getDrawable(R.drawable.item_cruise_bg_normal));
                            break;
                        default:
                            break;
                    }
                }
            } else {
                setAllPointStatus(getResources().getDrawable(R.drawable.item_cruise_bg_empty_shape));
                setCruiseEditClickable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭云台控制浮层
     */
    public void closePtzView() {
        // Hides the full-screen pan-tilt guide only if it is currently shown; a tap on the guide
        // and exitFullScreen both reach it.
        if (mRealPlayFullPtzPromptLl.getVisibility() == View.VISIBLE) {
            mRealPlayFullPtzPromptLl.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the stored "usrId" and the guide view to BiuCameraSpHelper.setFirstPtzPrompt;
     * enterFullScreen calls it each time full screen is entered.
     */
    public void openPtzView(Activity activity) {
        LogX.e("===openPtzView===", "===openPtzView===1");
        BiuCameraSpHelper.setFirstPtzPrompt(activity, ApplicationUtils.getInstance().readPreferencesString("usrId", ""), mRealPlayFullPtzPromptLl);
    }

    /**
     * 初始化巡航位状态
     */
    private void initCruisePoints() {
        // Six slots numbered 1 to 6, each with id -1 and empty status, and the selected slot is
        // cleared.
        cruisePoints = new CruisePoints();
        cruisePoints.setCruisePointBean1(new CruisePointBean(1, -1, CruisePointStatus.CRUISE_STATUS_EMPTY));
        cruisePoints.setCruisePointBean2(new CruisePointBean(2, -1, CruisePointStatus.CRUISE_STATUS_EMPTY));
        cruisePoints.setCruisePointBean3(new CruisePointBean(3, -1, CruisePointStatus.CRUISE_STATUS_EMPTY));
        cruisePoints.setCruisePointBean4(new CruisePointBean(4, -1, CruisePointStatus.CRUISE_STATUS_EMPTY));
        cruisePoints.setCruisePointBean5(new CruisePointBean(5, -1, CruisePointStatus.CRUISE_STATUS_EMPTY));
        cruisePoints.setCruisePointBean6(new CruisePointBean(6, -1, CruisePointStatus.CRUISE_STATUS_EMPTY));
        currentOpId = -1;
    }

    /**
     * 初始化摄像头SDK配置
     */
    private void initBiuCameraConfig() {
        // Maps the app environment to the SDK one; PRE becomes XGPRE and any unlisted value falls
        // back to PRD. It must run after initData, because the device id is mDeviceMac, and before
        // connect().
        BiuCameraEnvConfig.Env env;
        switch (SmartHomeConfig.getInstance().getConfig()) {
            case PRD:
                env = BiuCameraEnvConfig.Env.PRD;
                break;
            case SIT:
                env = BiuCameraEnvConfig.Env.SIT;
                break;
            case XZPRE:
                env = BiuCameraEnvConfig.Env.XZPRE;
                break;
            case PRE:
                env = BiuCameraEnvConfig.Env.XGPRE;
                break;
            default:
                env = BiuCameraEnvConfig.Env.PRD;
                break;
        }
        // The SDK is told not to use its own network layer but ShHttpProcessor, with cookie
        // authentication and debug output on.
        BiuSdkConfig.getConfig().setUseSdkNetFrame(false).setAuthNetType(AuthNetType.NET_TYPE_COOKIE)
                .setUserId(getUserId_2()).setHttpProcessor(new ShHttpProcessor()).setCameraDeviceId(mDeviceMac)
                .setDebug(true).setEnv(env).init();
    }

    /**
     * Copies the device extras into fields, stores umid as the SDK device id, and sets the title
     * and back button; missing extras leave the fields null.
     */
    private void initData() {
        connectType = getIntent().getIntExtra("biu_camera_connect_type", -1);
        umid = getIntent().getStringExtra("biucamera_umid");
        // Stored before any connection so later SDK calls can read the device id.
        BiuCameraCommonParamUtil.getInstance().setDeviceId(getApplicationContext(), umid);
        mDeviceMac = getIntent().getStringExtra("deviceMac");
        mModeId = getIntent().getStringExtra("modelId");
        mDeviceName = getIntent().getStringExtra("deviceName");
        mFamilyId = getIntent().getStringExtra("fId");
        mGwId = getIntent().getStringExtra("gwId");
        setSubPageTitle(mDeviceName);
        displayBackBtn(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order below matters: initView binds the views everything else uses, initData
        // supplies connectType for the layout and mDeviceMac for the SDK config, and connect()
        // comes last once listeners and config exist.
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setStatusBar(R.color.color_333333);
        setContentView(R.layout.biucamera_activity_realplay);
        initView();
        initData();
        setRealPlayVideoLayout();
        initUtils();
        checkIsAdmin();
        setListener();
        initBiuCameraConfig();
        connect();
    }

    /**
     * 0 connects directly; 1 first fetches the camera key and connects in its callback; 2 fetches
     * the key but never connects, and shows the offline dialog instead. Any other value does
     * nothing. The retry overlay calls this again.
     */
    private void connect() {
        switch (connectType) {
            case 0:
                initSDK();
                break;
            case 1:
                requestCameraKey();
                break;
            case 2:
                requestCameraKey();
                biucameraRlRetry.setVisibility(View.GONE);
                llControlRoot.setVisibility(View.VISIBLE);
                showDeviceOffline();
                break;
        }
    }

    /**
     * The dialog is built once and reused. A visible dialog is dismissed and shown again. Its
     * buttons exit the screen, open cloud playback with "biucamera_online" true, or open the
     * online event list.
     */
    private void showDeviceOffline() {
        if (isFinishing()) {
            return;
        }
        if (biuCameraDeviceOfflineDialog == null) {
            biuCameraDeviceOfflineDialog = new BiuCameraDeviceOfflineDialog(mContext,
                    new BiuCameraDeviceOfflineDialog.WatchCloudPlayListener() {
                        // 退出摄像头
                        @Override
                        public void exit() {
                            BiuCameraRealPlayActivity.this.exit();
                        }

                        // 查看云回放
                        @Override
                        public void watchCloud() {
                            Intent intent = new Intent(BiuCameraRealPlayActivity.this.mContext, BiucameraPlayBackActivity.class);
                            intent.putExtra("biucamera_online", true);
                            intent.putExtra("biucamera_umid", umid);
                            BiuCameraRealPlayActivity.this.startActivity(intent);
                        }

                        // 查看事件
                        @Override
                        public void watchEvent() {
                            Intent intent = new Intent(BiuCameraRealPlayActivity.this.mContext, BiuCameraOnlineEventActivity.class);
                            intent.putExtra("biucamera_umid", umid);
                            BiuCameraRealPlayActivity.this.startActivity(intent);
                        }
                    }, R.style.versionDialog);
            biuCameraDeviceOfflineDialog.show();
        } else {
            // Both branches end in show(); the showing case dismisses first.
            if (biuCameraDeviceOfflineDialog.isShowing()) {
                biuCameraDeviceOfflineDialog.dismiss();
                biuCameraDeviceOfflineDialog.show();
            } else {
                biuCameraDeviceOfflineDialog.show();
            }
        }
    }

    // 从服务器获取摄像机密码，成功后保存，P2P连接时再初始化SDK
    private void requestCameraKey() {
        // The key is kept in a static field on BiuCameraConstant, so it stays available to later
        // SDK calls. A failure is logged, and in P2P mode the retry overlay and a message are
        // shown.
        BiuSdkManager.getInstance().getCameraPwd(new IGetPwdCallBack() {
            @Override
            public void getPwdFail() {
                LogX.e(TAG, "requestCameraKey 获取密码失败，还没开始连接");
                if (connectType == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            biucameraRlRetry.setVisibility(View.VISIBLE);
                            llControlRoot.setVisibility(View.GONE);
                            TipToast.tip("摄像头连接失败");
                        }
                    });
                }
            }

            @Override
            public void getPwdSuccess(String keyPassWord) {
                // An empty key is treated as failure and only shows a tip; unlike getPwdFail it
                // does not bring up the retry overlay.
                if (!TextUtils.isEmpty(keyPassWord)) {
                    LogX.e(TAG, "requestCameraKey 获取密码成功，保存密码用于拼凑解密key");
                    BiuCameraConstant.biuCameraKey = keyPassWord;
                    if (connectType == 1) {
                        initSDK();
                    }
                } else {
                    TipToast.tip("摄像头连接失败");
                }
            }
        });
    }

    /**
     * 初始化SDK
     */
    private void initSDK() {
        // A new SDK listener is created on each call, so a retry replaces the previous one. The
        // third argument to connect() is 1 for P2P and 0 for AP direct, next to the current stream
        // code.
        mSnCameraSDKListenerCallBack = new SnCameraSDKListenerCallBack();
        if (!TextUtils.isEmpty(umid)) {
            LogX.e(TAG, "initSDK P2P的 streamCode: " + streamCode);
            BiuSdkManager.getInstance().connect(this, vpvVideo, 1, streamCode, mSnCameraSDKListenerCallBack);
        } else {
            // AP direct mode goes straight to landscape with the title, bottom bar, landscape talk
            // bar and controls hidden; a full-screen back button that exits is the only control
            // left.
            LogX.e(TAG, "initSDK AP直连的 streamCode: " + streamCode);
            // AP直连的直接默认为横屏播放
            llTitle.setVisibility(View.GONE);
            ibtnFullBack.setVisibility(View.VISIBLE);
            ibtnFullBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exit();
                }
            });
            rlBottomOperateRoot.setVisibility(View.GONE);
            biucameraLandscapeVoiceRoot.setVisibility(View.GONE);
            llControlRoot.setVisibility(View.GONE);
            isControlRootVisible = false;
            // This orientation change leads to onConfigurationChanged, which sizes the video to
            // fill the screen.
            fullScreenUtils.setActivityLandscape();
            BiuSdkManager.getInstance().connect(this, vpvVideo, 0, streamCode, mSnCameraSDKListenerCallBack);
        }
    }

    /**
     * 判断是否是管理员
     */
    private void checkIsAdmin() {
        // Admins get the more menu and the four bottom entries; others get only the delete entry.
        if (HomeAdminManager.getInstance().isHomeAdmin()) {
            ivMore.setVisibility(View.VISIBLE);
            mIvLeftHelp.setVisibility(View.INVISIBLE);
            mIvLeftMore.setVisibility(View.INVISIBLE);
            tvDelete.setVisibility(View.GONE);
            llBottomLook.setVisibility(View.VISIBLE);
            llBottomLookBack.setVisibility(View.VISIBLE);
            llBottomCruise.setVisibility(View.VISIBLE);
            llBottomOperateBuy.setVisibility(View.VISIBLE);
            ivBottomCircle.setVisibility(View.VISIBLE);
            llRootBottom.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            ivMore.setVisibility(View.GONE);
            mIvLeftHelp.setVisibility(View.GONE);
            mIvLeftMore.setVisibility(View.GONE);
            tvDelete.setVisibility(View.VISIBLE);
            // INVISIBLE instead of GONE keeps the space of the hidden bottom entries, so the
            // bottom bar keeps its layout.
            llBottomLook.setVisibility(View.INVISIBLE);
            llBottomLookBack.setVisibility(View.INVISIBLE);
            llBottomCruise.setVisibility(View.INVISIBLE);
            llBottomOperateBuy.setVisibility(View.INVISIBLE);
            ivBottomCircle.setVisibility(View.GONE);
            llRootBottom.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
        }
    }

    /**
     * 调用播放直播
     */
    @Override
    public void onResume() {
        // Playback restarts only if the SDK still holds a connection; otherwise the screen waits
        // for a connect or retry.
        super.onResume();
        if (BiuSdkManager.getInstance().isConnected()) {
            BiuSdkManager.getInstance().restartPlay();
        }
    }

    /**
     * 调用暂停直播
     */
    @Override
    public void onPause() {
        // A running recording is stopped and saved first, because playback is paused at the end of
        // this method.
        super.onPause();
        if (isRecording) {
            // 如果正在录屏 自动停止录屏并保存
            LogX.e(TAG, "直播已暂停，录像自动停止");
            stopRecord("直播已暂停，录像自动停止");
        }

        // Unless a recording is still running, this drops the per-second record timer and resets
        // its tick count, so the next recording starts its 3-minute limit from zero.
        if (!isRecording && mScheduledExecutorService != null) {
            mScheduledExecutorService.shutdownNow();
            mScheduledExecutorService.shutdown();
            mScheduledExecutorService = null;
            mInitTimes = 0;
        }

        // Pauses the stream; onResume restarts it through restartPlay.
        BiuSdkManager.getInstance().pausePlay();
    }

    /**
     * 调用UnInit释放直播
     */
    @Override
    public void onDestroy() {
        // Resets the BiuCamera static tip flags and count so the next opening of the screen starts
        // from defaults, then releases everything through exit().
        BiuCamera.tipNum = -1;
        BiuCamera.tipFlag = false;
        BiuCamera.tipFlagXh = false;
        BiuCamera.tipFlagZc = false;
        BiuCamera.tipplayFlag = false;
        super.onDestroy();
        exit();
    }

    /**
     * Shared shutdown path for the back buttons, the offline dialog, onBackPressed and onDestroy.
     * It stops the record timer, clears every pending mHandler task, releases the SDK right away
     * and finishes the activity 500 ms later.
     */
    private void exit() {
        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.shutdownNow();
            mScheduledExecutorService.shutdown();
            mScheduledExecutorService = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        // A fresh Handler is used for the delayed finish, since mHandler was just cleared and must
        // not cancel it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
                finish();
            }
        }, 500);
        BiuSdkManager.getInstance().unInitSdk();
    }

    @Override
    public void onBackPressed() {
        // Back goes one level at a time: preset panel to cruise panel, cruise panel to the
        // pan-tilt panel, full screen to portrait, and only then exit().
        if (biucameraCruisePreset.getVisibility() == View.VISIBLE) {
            biucameraCruisePreset.setVisibility(View.GONE);
            rlBottomCruiseRoot.setVisibility(View.VISIBLE);
            rlBottomOperateRoot.setVisibility(View.GONE);
        } else if (rlBottomCruiseRoot.getVisibility() == View.VISIBLE) {
            rlBottomOperateRoot.setVisibility(View.VISIBLE);
            rlBottomCruiseRoot.setVisibility(View.GONE);
        } else {
            LogX.e(TAG, "isfull=====" + isfull);
            if (isfull) {
                exitFullScreen();
            } else {
                exit();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // ClickUtils.isFastClick drops rapid repeats for every view dispatched here, including the
        // preset, delete and cover taps.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.ivHelp) {
            ModuleManager.goToWebviewCommonActivity(mContext, com.mivaro.mobile.ebuy.snsdk.net.SuningCaller.getInstance().route("https://smarthome.example/help_entry.html?env=PRD"),
                    Boolean.FALSE, Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (viewId == R.id.ivMore) {
            showMoreOperateView();
        } else if (viewId == R.id.biucamera_rl_retry_click) {
            // Retry re-runs connect() with the same connectType and hides the retry overlay right
            // away, before the result is known.
            connect();
            biucameraRlRetry.setVisibility(View.GONE);
            llControlRoot.setVisibility(View.VISIBLE);
        } else if (viewId == R.id.tv_delete) {
            // The delete entry shown to non-admins goes to the unbind dialog in non-shared mode.
            dismissMoreOperateView();
            showUnBindDialog(false);
        } else if (viewId == R.id.ibtn_full_back) {
            // 全屏下的返回
            exitFullScreen();
        } else if (viewId == R.id.llBottomLook) {
            // 实时事件
            Intent intent = new Intent(this, BiuCameraEventActivity.class);
            intent.putExtra("biucamera_umid", umid);
            startActivity(intent);
        } else if (viewId == R.id.llBottomLookBack) {
            // 查看回放
            Intent intent = new Intent(this, BiucameraPlayBackActivity.class);
            intent.putExtra("biucamera_umid", umid);
            intent.putExtra("biucamera_online", false);
            startActivity(intent);
        } else if (viewId == R.id.llBottomCruise) {
            // Cruise is blocked while the privacy cover is on, since the camera cannot be steered
            // then.
            if (mBiuCameraCoverEnabled) {
                TipToast.tip("请先关闭隐私遮蔽");
                return;
            }
            rlBottomOperateRoot.setVisibility(View.GONE);
            rlBottomCruiseRoot.setVisibility(View.VISIBLE);
            // One progress dialog covers two requests; each hides it when its reply arrives.
            showProgressDialog();
            getCruisePreset(true);
            getAutoCruiseConfig(); // 请求自动巡航状态
            // Both requests return early with a tip when not connected, and nothing else would
            // hide the dialog.
            if (!isConnected()) {
                hideProgressDialog();
            }
            // BiuCameraSpHelper.getFirstCruise, keyed by the stored "usrId", decides whether the
            // cruise introduction is shown when the panel opens.
            boolean isFirst = BiuCameraSpHelper.getFirstCruise(mContext, ApplicationUtils.getInstance().readPreferencesString("usrId", ""));
            if (isFirst) {
                biuCameraCuriseViewUtils.showCuriseIntroduce();
            }
        } else if (viewId == R.id.llBottomOperateBuy) {
            // 跳转摄像头服务列表
            Intent intent = new Intent(this, BiuCameraCloudServiceActivity.class);
            intent.putExtra("biucamera_umid", umid);
            startActivity(intent);

        } else if (viewId == R.id.biucamera_iv_cover || viewId == R.id.biucamera_tv_cover) {
            // 一键隐私遮蔽
            if (!isConnected()) {
                TipToast.tip(getResources().getString(R.string.biucamera_not_connected));
                return;
            } else {
                // A tap on the cover only ever sends 0, turning the mask off.
                setCoverState(0);
            }
        } else if (viewId == R.id.rlControlSound) {
            // 声音
            if (!isPlaying()) {
                TipToast.tip(getResources().getString(R.string.biucamera_not_connected));
                return;
            }
            // The icon and mIsAudio change only when the SDK reports the new audio state through
            // isAudio.
            if (mIsAudio) {
                BiuSdkManager.getInstance().setAudioEnabled(false);
            } else {
                BiuSdkManager.getInstance().setAudioEnabled(true);
            }

        } else if (viewId == R.id.btnControlVideoQuality) {
            if (!isPlaying()) {
                TipToast.tip(getResources().getString(R.string.biucamera_not_connected));
                return;
            }
            showStreamSelection();

        } else if (viewId == R.id.rlControlMoveCheck) {
            // 侦测
            if (!isPlaying()) {
                TipToast.tip(getResources().getString(R.string.biucamera_not_connected));
                return;
            }
            // The request sent is the opposite of the cached flag; the icon and flag change only
            // on success, and failure leaves both unchanged with a tip.
            if (mIsMoveEnabled) {
                BiuSdkManager.getInstance().detectionSetMotionDetect(false, new ResultCallBack() {
                    @Override
                    public void onFail() {
                        TipToast.tip("关闭移动侦测失败，请稍后再试");
                        hideProgressDialog();
                    }

                    @Override
                    public void onSuccess() {
                        ibControlMoveCheck.setBackgroundResource(R.drawable.icon_warning_off);
                        mIsMoveEnabled = false;
                        TipToast.tip("移动侦测已关闭");
                        LogX.e(TAG, "移动侦测已关闭");
                        hideProgressDialog();
                    }
                });
                LogX.e(TAG, "设置移动侦测关闭");
            } else {
                BiuSdkManager.getInstance().detectionSetMotionDetect(true, new ResultCallBack() {
                    @Override
                    public void onFail() {
                        TipToast.tip("打开移动侦测失败，请稍后再试");
                        hideProgressDialog();
                    }

                    @Override
                    public void onSuccess() {
                        ibControlMoveCheck.setBackgroundResource(R.drawable.icon_warning_on);
                        mIsMoveEnabled = true;
                        TipToast.tip("移动侦测已开启");
                        LogX.e(TAG, "移动侦测已开启");
                        hideProgressDialog();
                    }
                });
                LogX.e(TAG, "设置移动侦测打开");
            }

        } else if (viewId == R.id.rlControlScreenShot) {
            // 截屏
            if (!isPlaying()) {
                TipToast.tip(getResources().getString(R.string.biucamera_not_connected));
                return;
            }
            // The file name comes from SecondsUtil.getYMD and is captured as final so the success
            // callback can store it.
            final String fileName = SecondsUtil.getYMD();
            // The SDK saves under "/sdcard/BiuCamera/"; on success the reported path feeds the
            // thumbnail via captureResult with state false (image).
            BiuSdkManager.getInstance().snap("/sdcard/BiuCamera/", fileName, new SnapCallBack() {

                @Override
                public void onSnapSuccess(String path) {
                    LogX.e(TAG, "截屏成功： " + path);
                    TipToast.tip("截屏已保存到 " + path);
                    hideProgressDialog();
                    BiuCameraRealPlayActivity.this.path = path;
                    BiuCameraRealPlayActivity.this.name = fileName;
                    // Result 0 with state false shows the saved image as the thumbnail and sends a
                    // media scan for it.
                    captureResult(0, path, false);
                }

                @Override
                public void onSnapFail() {
                    TipToast.tip("截屏保存失败");
                    hideProgressDialog();
                    captureResult(-1, "", false);
                }
            });

        } else if (viewId == R.id.rlControlVideo) {
            if (!isPlaying()) {
                TipToast.tip(getResources().getString(R.string.biucamera_not_connected));
                return;
            }
            // 录像
            if (isRecording) {
                // A second tap stops the recording, subject to stopRecord's minimum length.
                stopRecord("录屏保存成功");
            } else {
                // The start time is taken when the request is sent, not when the SDK confirms, so
                // the minimum-length check counts from the tap.
                fileName = SecondsUtil.getYMDVideo();
                mRecordSecond = System.currentTimeMillis();
                BiuSdkManager.getInstance().startRecordVideo("/sdcard/BiuCamera/", fileName,
                        new StartRecordVideoCallBack() {
                            @Override
                            public void onRecordStart() {
                                // The tick count restarts at zero for each new recording, so the
                                // 180-tick limit applies per recording.
                                mInitTimes = 0;
                                isRecording = true;
                                ibControlVideo.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_recording));
                                //开启一个定时任务，每秒计时
                                mScheduledExecutorService = Executors.newScheduledThreadPool(1);
                                mScheduledExecutorService.scheduleAtFixedRate(recordRunnable(), 0, 1, TimeUnit.SECONDS);
                            }

                            @Override
                            public void onRecordVideoFail() {
                                // On a start failure any timer left over is dropped; isRecording
                                // stays false since onRecordStart never ran.
                                if (mScheduledExecutorService != null) {
                                    mScheduledExecutorService.shutdownNow();
                                    mScheduledExecutorService.shutdown();
                                    mScheduledExecutorService = null;
                                    LogX.e(TAG, "onRecordVideoFail");
                                    mInitTimes = 0;
                                }
                            }
                        });
            }
        } else if (viewId == R.id.ctbControlFullScreen) {
            // 全屏
            LogX.e(TAG, "ctbControlFullScreen====onClick===" + isfull);
            // The same button enters or leaves full screen depending on isfull.
            if (isfull) {
                exitFullScreen();
            } else {
                enterFullScreen();
            }
        } else if (viewId == R.id.biucamera_cruise_iv_back) {
            // 返回云台操作界面
            rlBottomOperateRoot.setVisibility(View.VISIBLE);
            rlBottomCruiseRoot.setVisibility(View.GONE);
        } else if (viewId == R.id.biucamera_cruise_iv_dialog) {
            // 显示巡航介绍弹窗
            biuCameraCuriseViewUtils.showCuriseIntroduce();
        } else if (viewId == R.id.biucamera_cruise_rl_position) {
            // 进入预置位界面
            biucameraCruisePreset.setVisibility(View.VISIBLE);
            // The preset panel replaces both other bottom panels; setCruiseView redraws it from
            // the last fetched slots and the selection is cleared.
            rlBottomOperateRoot.setVisibility(View.GONE);
            rlBottomCruiseRoot.setVisibility(View.GONE);
            setCruiseView();
            currentOpId = -1;
        } else if (viewId == R.id.biucamera_cruise_tv_start) {
            // 手动巡航开始
            if (cruisePresetNum <= 0) {
                TipToast.tip("请设置至少1个预置位");
                return;
            }
            // Manual cruise needs at least one saved preset, counted from the last getCruisePreset
            // reply.
            startManualTour(); // 开启手动巡航
        } else if (viewId == R.id.rlCruiseSet) {
            // 设置预置位
            if (currentOpId == -1) {
                TipToast.tip("请先选择巡航位置");
                return;
            }
            // Maps the selected id to its slot: 240 to 1, 241 to 2, and so on up to 245 to 6; the
            // dialog shown here is hidden by addCruisePoint's refresh.
            showProgressDialog();
            switch (currentOpId) {
                case 240:
                    addCruisePoint(240, 1);
                    break;
                case 241:
                    addCruisePoint(241, 2);
                    break;
                case 242:
                    addCruisePoint(242, 3);
                    break;
                case 243:
                    addCruisePoint(243, 4);
                    break;
                case 244:
                    addCruisePoint(244, 5);
                    break;
                case 245:
                    addCruisePoint(245, 6);
                    break;
            }
        } else if (viewId == R.id.biucamera_cruise_iv_switch) {
            // 自动巡航开关
            if (isAutoCruiseEnabled) {
                stopAutoCruise(); // 关闭自动巡航
            } else {
                // Only turning auto cruise on needs a preset; turning it off is allowed with none.
                if (cruisePresetNum <= 0) {
                    TipToast.tip("请设置至少1个预置位");
                    return;
                }
                startAutoCruise(); // 开启自动巡航
            }
        } else if (viewId == R.id.biucamera_cruise_rl_auto_cruise_time) {
            // 设置自动巡航时间段
            Intent intent = new Intent(mContext, BiuCameraCruiseTimeActivity.class);
            // Request code 4000 makes onActivityResult re-read the auto-cruise config when the
            // time screen returns with RESULT_OK.
            startActivityForResult(intent, 4000);
        } else if (viewId == R.id.biucamera_cruise_iv_back_preset) {
            // 返回至巡航配置界面
            biucameraCruisePreset.setVisibility(View.GONE);
            rlBottomCruiseRoot.setVisibility(View.VISIBLE);
            rlBottomOperateRoot.setVisibility(View.GONE);
        } else if (viewId == R.id.llPromptSlideGuide) {
            if (mRealPlayFullPtzPromptLl.getVisibility() == View.VISIBLE) {
                closePtzView();
            }
        } else if (viewId == R.id.biucamera_tv_cruise_edit) {
            /*** 编辑预置位*/
            if (cruiseIsEdit) {
                // 由完成状态，进入空闲状态
                biucameraCruiseIvBackPreset.setVisibility(View.VISIBLE);
                // Leaving edit mode hides every delete icon and gives back the direction pad, the
                // set button and the preset taps.
                biucameraTvCruiseEdit.setText("编辑");
                ivPresetDelOne.setVisibility(View.GONE);
                ivPresetDelTwo.setVisibility(View.GONE);
                ivPresetDelThree.setVisibility(View.GONE);
                ivPresetDelFour.setVisibility(View.GONE);
                ivPresetDelFive.setVisibility(View.GONE);
                ivPresetDelSix.setVisibility(View.GONE);
                rlCruiseDirection.setAlpha(1);
                rlCruiseSet.setAlpha(1);
                rlCruiseSet.setOnClickListener(this);
                rlCruiseSet.setClickable(true);
                ibCruiseOperateTop.setOnTouchListener(ptzListener);
                ibCruiseOperateLeft.setOnTouchListener(ptzListener);
                ibCruiseOperateRight.setOnTouchListener(ptzListener);
                ibCruiseOperateBottom.setOnTouchListener(ptzListener);
                setCruiseCanClick(true);
            } else {
                // 由空闲状态，进入完成状态
                if (cruisePoints == null || cruisePoints.getCruisePointBean1().getStatus().equals(CruisePointStatus.CRUISE_STATUS_EMPTY) &&
                        cruisePoints.getCruisePointBean2().getStatus().equals(CruisePointStatus.CRUISE_STATUS_EMPTY) &&
                        cruisePoints.getCruisePointBean3().getStatus().equals(CruisePointStatus.CRUISE_STATUS_EMPTY) &&
                        cruisePoints.getCruisePointBean4().getStatus().equals(CruisePointStatus.CRUISE_STATUS_EMPTY) &&
                        cruisePoints.getCruisePointBean5().getStatus().equals(CruisePointStatus.CRUISE_STATUS_EMPTY) &&
                        cruisePoints.getCruisePointBean6().getStatus().equals(CruisePointStatus.CRUISE_STATUS_EMPTY)) {
                    // The check reads as cruisePoints being null or all six slots empty, because
                    // && binds tighter than ||; either way nothing can be deleted, and the early
                    // return leaves cruiseIsEdit unchanged.
                    TipToast.tip("没有可以删除的巡航位置");
                    return;
                }
                // Entering edit mode clears any selection, then shows a delete icon only on slots
                // whose status is normal.
                setCruiseView();
                currentOpId = -1;
                biucameraCruiseIvBackPreset.setVisibility(View.GONE);
                biucameraTvCruiseEdit.setText("完成");
                if (cruisePoints.getCruisePointBean1().getStatus().equals(CruisePointStatus.CRUISE_STATUS_NORMAL)) {
                    ivPresetDelOne.setVisibility(View.VISIBLE);
                }
                if (cruisePoints.getCruisePointBean2().getStatus().equals(CruisePointStatus.CRUISE_STATUS_NORMAL)) {
                    ivPresetDelTwo.setVisibility(View.VISIBLE);
                }
                if (cruisePoints.getCruisePointBean3().getStatus().equals(CruisePointStatus.CRUISE_STATUS_NORMAL)) {
                    ivPresetDelThree.setVisibility(View.VISIBLE);
                }
                if (cruisePoints.getCruisePointBean4().getStatus().equals(CruisePointStatus.CRUISE_STATUS_NORMAL)) {
                    ivPresetDelFour.setVisibility(View.VISIBLE);
                }
                if (cruisePoints.getCruisePointBean5().getStatus().equals(CruisePointStatus.CRUISE_STATUS_NORMAL)) {
                    ivPresetDelFive.setVisibility(View.VISIBLE);
                }
                if (cruisePoints.getCruisePointBean6().getStatus().equals(CruisePointStatus.CRUISE_STATUS_NORMAL)) {
                    ivPresetDelSix.setVisibility(View.VISIBLE);
                }
                // At 0.3 alpha with their listeners removed, the direction pad and set button look
                // and act disabled, so the camera cannot move or save while deleting.
                rlCruiseDirection.setAlpha((float) 0.3);
                rlCruiseSet.setAlpha((float) 0.3);
                rlCruiseSet.setOnClickListener(null);
                rlCruiseSet.setClickable(false);
                ibCruiseOperateTop.setOnTouchListener(null);
                ibCruiseOperateLeft.setOnTouchListener(null);
                ibCruiseOperateRight.setOnTouchListener(null);
                ibCruiseOperateBottom.setOnTouchListener(null);
                setCruiseCanClick(false);
            }
            // Reached after either branch finishes, so the flag always matches the text now on the
            // edit button.
            cruiseIsEdit = !cruiseIsEdit;
        } else if (viewId == R.id.rl_preset_one) {
            // Selecting a slot stores its id for the set button; setCruiseView clears the previous
            // highlight before this slot gets the edit background and white text. Slots 2 to 6
            // repeat this with ids 241 to 245.
            currentOpId = 240;
            setCruiseView();
            rlPresetOne.setBackground(getResources().getDrawable(R.drawable.item_cruise_bg_edit_shape));
            tvPresetOne.setTextColor(getResources().getColor(R.color.white));
        } else if (viewId == R.id.rl_preset_two) {
            currentOpId = 241;
            setCruiseView();
            rlPresetTwo.setBackground(getResources().getDrawable(R.drawable.item_cruise_bg_edit_shape));
            tvPresetTwo.setTextColor(getResources().getColor(R.color.white));
        } else if (viewId == R.id.rl_preset_three) {
            currentOpId = 242;
            setCruiseView();
            rlPresetThree.setBackground(getResources().getDrawable(R.drawable.item_cruise_bg_edit_shape));
            tvPresetThree.setTextColor(getResources().getColor(R.color.white));
        } else if (viewId == R.id.rl_preset_four) {
            currentOpId = 243;
            setCruiseView();
            rlPresetFour.setBackground(getResources().getDrawable(R.drawable.item_cruise_bg_edit_shape));
            tvPresetFour.setTextColor(getResources().getColor(R.color.white));
        } else if (viewId == R.id.rl_preset_five) {
            currentOpId = 244;
            setCruiseView();
            rlPresetFive.setBackground(getResources().getDrawable(R.drawable.item_cruise_bg_edit_shape));
            tvPresetFive.setTextColor(getResources().getColor(R.color.white));
        } else if (viewId == R.id.rl_preset_six) {
            currentOpId = 245;
            setCruiseView();
            rlPresetSix.setBackground(getResources().getDrawable(R.drawable.item_cruise_bg_edit_shape));
            tvPresetSix.setTextColor(getResources().getColor(R.color.white));
        } else if (viewId == R.id.iv_preset_del_one) {
            // Each delete icon removes its own slot: 240 with 1 up to 245 with 6.
            delCruisePoint(240, 1);
        } else if (viewId == R.id.iv_preset_del_two) {
            delCruisePoint(241, 2);
        } else if (viewId == R.id.iv_preset_del_three) {
            delCruisePoint(242, 3);
        } else if (viewId == R.id.iv_preset_del_four) {
            delCruisePoint(243, 4);
        } else if (viewId == R.id.iv_preset_del_five) {
            delCruisePoint(244, 5);
        } else if (viewId == R.id.iv_preset_del_six) {
            delCruisePoint(245, 6);
        }
    }

    /**
     * 设置所有的预置位是否可点击
     */
    private void setCruiseCanClick(boolean b) {
        // Switches the six preset buttons between clickable with this activity as listener and not
        // clickable with no listener; edit mode uses it so taps cannot change the selection while
        // deleting.
        if (b) {
            rlPresetOne.setClickable(true);
            rlPresetTwo.setClickable(true);
            rlPresetThree.setClickable(true);
            rlPresetFour.setClickable(true);
            rlPresetFive.setClickable(true);
            rlPresetSix.setClickable(true);
            rlPresetOne.setOnClickListener(this);
            rlPresetTwo.setOnClickListener(this);
            rlPresetThree.setOnClickListener(this);
            rlPresetFour.setOnClickListener(this);
            rlPresetFive.setOnClickListener(this);
            rlPresetSix.setOnClickListener(this);
        } else {
            rlPresetOne.setClickable(false);
            rlPresetTwo.setClickable(false);
            rlPresetThree.setClickable(false);
            rlPresetFour.setClickable(false);
            rlPresetFive.setClickable(false);
            rlPresetSix.setClickable(false);

            rlPresetOne.setOnClickListener(null);
            rlPresetTwo.setOnClickListener(null);
            rlPresetThree.setOnClickListener(null);
            rlPresetFour.setOnClickListener(null);
            rlPresetFive.setOnClickListener(null);
            rlPresetSix.setOnClickListener(null);
        }
    }

    /**
     * 直播界面触屏回调，抬起时切换控件显隐，显示后5秒自动隐藏
     */
    @Override
    public void onTouchCallback(MotionEvent motionEvent) {
        // Play-layout touch callback; only ACTION_UP leads to any change of the controls.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) { // 手指按下屏幕
            float x = motionEvent.getX();
            float y = motionEvent.getY();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) { // 手指在屏幕上移动
            float x = motionEvent.getX(); // 移动时的横坐标
            float y = motionEvent.getY(); // 移动时的纵坐标
        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {

        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) { // 手指离开屏幕
            float x2 = 0; // 抬起时的横坐标
            float y2 = 0; // 抬起时的纵坐标
            float dataX = Math.abs(x2);
            float dataY = Math.abs(y2);
            if (dataX < 10 && dataY < 10) {
                // This clears every pending task on the shared mHandler, not just the auto-hide.
                // That includes a delayed progress-dialog hide.
                mHandler.removeCallbacksAndMessages(null);
                // Visible controls are hidden at once. Hidden controls are shown and a 5 second
                // task hides them again. The callbacks were cleared just before, so an older timer
                // cannot hide freshly shown controls early.
                if (isControlRootVisible) {
                    llControlRoot.setVisibility(View.GONE);
                    isControlRootVisible = false;
                } else {
                    llControlRoot.setVisibility(View.VISIBLE);
                    isControlRootVisible = true;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            llControlRoot.setVisibility(View.GONE);
                            isControlRootVisible = false;
                        }
                    }, 5000);
                }
            }
        }
    }

    /**
     * 进入全屏
     */
    private void enterFullScreen() {
        // Hides the portrait title and pan-tilt panel, shows the landscape back button and talk
        // bar, then switches to landscape; the layout is resized when the configuration change
        // arrives.
        llTitle.setVisibility(View.GONE);
        ibtnFullBack.setVisibility(View.VISIBLE);
        biucameraLandscapeVoiceRoot.setVisibility(View.VISIBLE);
        rlBottomOperateRoot.setVisibility(View.GONE);
        fullScreenUtils.setActivityLandscape();
        isfull = true;
        ctbControlFullScreen.setChecked(true);
        // After isfull is set, the first-time pan-tilt guide is shown through openPtzView.
        openPtzView(this);
    }

    /**
     * 退出全屏
     */
    private void exitFullScreen() {
        // Reverses enterFullScreen and also hides the pan-tilt guide if it is open.
        llTitle.setVisibility(View.VISIBLE);
        ibtnFullBack.setVisibility(View.GONE);
        biucameraLandscapeVoiceRoot.setVisibility(View.GONE);
        rlBottomOperateRoot.setVisibility(View.VISIBLE);
        fullScreenUtils.setActivityPortrait();
        isfull = false;
        ctbControlFullScreen.setChecked(false);
        closePtzView();
    }

    /**
     * 设置窗口是否全屏
     */
    private void fullScreen(boolean isFull) {
        // Sets or clears both FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS together, so landscape
        // hides the status bar and lets the video reach the screen edges.
        if (isFull) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attributes);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attributes);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * BiuCamera sdk 回调监听实现
     */
    public class SnCameraSDKListenerCallBack implements SnCameraSdkListener {

        /**
         * Playback is started here on connect; getCoverState, reached through setIsConnected, also
         * starts it when the cover is off.
         */
        @Override
        public void onConnectSuccess() {
            LogX.e(TAG, "onConnectSuccess");
            BiuSdkManager.getInstance().startPlay();
            // In AP mode the video is fixed to landscape and the touch callback removed, so taps
            // no longer toggle the controls.
            if (connectType == 0) {
                // AP直连的设置为横屏状态不旋转且不触发触屏事件
                vpvVideo.setLand(true);
                vpvVideo.setOnClickListener(null);
                vpvVideo.setClickable(false);
                vpvVideo.setFocusableInTouchMode(false);
                vpvVideo.setTouchCallback(null);
            }
            setIsConnected(true); // 设置首页可操作
        }

        @Override
        public void onConnectFail(String errorMsg) {
            // The error text is only logged; the user sees the retry overlay and a generic failure
            // toast.
            if (!TextUtils.isEmpty(errorMsg)) {
                LogX.e(TAG, "onConnectFail " + errorMsg);
            }
            setIsConnected(false); // 设置首页不可操作
            biucameraRlRetry.setVisibility(View.VISIBLE);
            llControlRoot.setVisibility(View.GONE);
            Toast.makeText(BiuCameraRealPlayActivity.this, "摄像头连接失败", Toast.LENGTH_SHORT).show();
            LogX.e(TAG, "onConnectFail");
        }

        @Override
        public void onSnapSuccess() {
            LogX.e(TAG, "onSnapSuccess");
        }

        @Override
        public void onSnapFail() {
            LogX.e(TAG, "onSnapFail");
        }

        @Override
        public void onRecordVideoSuccess(String path, long recordTimeSecond) {

            LogX.e(TAG, "onRecordVideoSuccess path: " + path + " recordTimeSecond: " + recordTimeSecond);
        }

        @Override
        public void onRecordVideoFail() {
            LogX.e(TAG, "onRecordVideoFail");

        }

        @Override
        public void isMainStream(int channel, int isMainStream) {

        }

        @Override
        public void isAudio(final int channel, final boolean isAudio) {
            if (isFinishing()) {
                return;
            }
            mIsAudio = isAudio;
            setAudioView();
        }

        @Override
        public void showControlBtn(int channel, boolean isShown) {

        }

        @Override
        public void pageChange() {

        }

        @Override
        public void isPlaying(int channel, boolean isPlayed) {
            // Playing, talk and record state changes are only checked against finishing and
            // otherwise ignored; the screen asks the SDK directly through isPlaying().
            if (isFinishing()) {
                return;
            }
        }

        @Override
        public void isTalk(int channel, boolean isTalk) {
            if (isFinishing()) {
                return;
            }
        }

        @Override
        public void stateChange(int step, int rate, final String stateDesc, String client, final int channel) {

        }

        @Override
        public void isRecord(int channel, boolean isRecord) {
            if (isFinishing()) {
                return;
            }
        }
    }

    /**
     * 切换横竖屏幕
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Orientation changes arrive here instead of recreating the activity, so isLand, the play
        // layout's landscape mode and the window flags are updated here before the video is
        // resized.
        super.onConfigurationChanged(newConfig);
        LogX.i(TAG, "onConfigurationChanged: " + newConfig.orientation);
        if (vpvVideo != null) {
            // Only landscape counts as landscape; any other orientation is handled as portrait.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isLand = true;
                vpvVideo.setLand(true);
                fullScreen(true);
            } else {
                isLand = false;
                vpvVideo.setLand(false);
                fullScreen(false);
            }
            setRealPlayVideoLayout(); // 重新设置布局
        }
    }

    /**
     * 设置横竖屏布局
     */
    private void setRealPlayVideoLayout() {
        // The video, privacy cover and retry overlay get the same size so the overlays sit exactly
        // over the video. AP mode or landscape fills the parent; portrait uses the screen width at
        // 16:9. Example: a 1080 px wide screen gives 1080 * 9 / 16 = 607 px height after integer
        // division.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vpvVideo.getLayoutParams();
        RelativeLayout.LayoutParams coverLayoutParams = (RelativeLayout.LayoutParams) biucameraRlCover.getLayoutParams();
        RelativeLayout.LayoutParams retryLayoutParams = (RelativeLayout.LayoutParams) biucameraRlRetry.getLayoutParams();
        /**　AP直连或横屏时铺满，竖屏时按屏幕宽度16:9显示 */
        if (connectType == 0 || isLand) {
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            coverLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            coverLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            retryLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            retryLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        } else {
            // Integer math truncates, so the height can be up to one pixel short of an exact 16:9
            // ratio.
            layoutParams.width = DensityUtils.getScreenWidth(mContext);
            layoutParams.height = layoutParams.width * 9 / 16;
            coverLayoutParams.width = DensityUtils.getScreenWidth(mContext);
            coverLayoutParams.height = coverLayoutParams.width * 9 / 16;
            retryLayoutParams.width = DensityUtils.getScreenWidth(mContext);
            retryLayoutParams.height = retryLayoutParams.width * 9 / 16;
        }
        vpvVideo.setLayoutParams(layoutParams);
        biucameraRlCover.setLayoutParams(coverLayoutParams);
        biucameraRlRetry.setLayoutParams(retryLayoutParams);
    }

    /**
     * 显示码率选择弹框
     */
    private void showStreamSelection() {
        // Builds a new two-option popup each time. The options take the quality button's size and
        // appear over it, and the button is hidden while the popup is open and shown again on
        // dismiss.
        if (isFinishing()) {
            return;
        }
        // Any popup still open from a previous tap is closed first, so only one is ever shown.
        dismissSelectStreamPop();
        View mStreamSelectView = LayoutInflater.from(mContext).inflate(R.layout.biucamera_layout_select_stream, null);
        popupWindow = new PopupWindow(mStreamSelectView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        final TextView highStream = (TextView) mStreamSelectView.findViewById(R.id.biucamera_tv_high_stream);
        final TextView lowStream = (TextView) mStreamSelectView.findViewById(R.id.biucamera_tv_low_stream);
        // Full screen uses a dark background (0xB3333333, about 70 percent opaque) so the options
        // stay readable over video; portrait keeps them transparent.
        if (isfull) {
            highStream.setBackgroundColor(0xB3333333);
            lowStream.setBackgroundColor(0xB3333333);
        } else {
            highStream.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
            lowStream.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
        }
        ViewGroup.LayoutParams highParams = highStream.getLayoutParams();
        ViewGroup.LayoutParams lowParams = lowStream.getLayoutParams();
        /**
         * 选项宽高与码率切换按钮保持一致
         * */
        btnControlVideoQuality.requestLayout();
        btnControlVideoQuality.setGravity(Gravity.CENTER);

        LogX.e(TAG, "宽:" + btnControlVideoQuality.getMeasuredWidth());
        LogX.e(TAG, "长:" + btnControlVideoQuality.getMeasuredHeight());
        btnControlVideoQuality.getMeasuredWidth();
        // getWidth and getHeight are only non-zero once the button has been laid out; here it has
        // already been drawn on screen.
        highParams.width = btnControlVideoQuality.getWidth();
        highParams.height = btnControlVideoQuality.getHeight();
        highStream.setLayoutParams(highParams);
        lowParams.width = btnControlVideoQuality.getWidth();
        lowParams.height = btnControlVideoQuality.getHeight();
        lowStream.setLayoutParams(lowParams);
        // 高清
        highStream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSelectStreamPop();
                if (!isConnected()) {
                    TipToast.tip(getResources().getString(R.string.biucamera_not_connected));
                    return;
                }
                // 0 selects high definition and 1 fluent. Both results call setStreamType, which
                // reads the actual code back from the SDK and saves it, so a failed switch keeps
                // showing the old quality.
                BiuSdkManager.getInstance().setStreamType(0, new GetStreamCallBack() {

                    @Override
                    public void onSuccess() {
                        setStreamType();
                    }

                    @Override
                    public void onFail() {
                        setStreamType();
                    }
                });
                // Hides the progress dialog after 1.5 seconds through mHandler; a tap on the video
                // that clears mHandler cancels this hide.
                delayHideProgressDialog(1500);
            }
        });
        // 流畅
        lowStream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSelectStreamPop();
                if (!isConnected()) {
                    TipToast.tip(getResources().getString(R.string.biucamera_not_connected));
                    return;
                }
                BiuSdkManager.getInstance().setStreamType(1, new GetStreamCallBack() {

                    @Override
                    public void onSuccess() {
                        setStreamType();
                    }

                    @Override
                    public void onFail() {
                        setStreamType();
                    }
                });
                delayHideProgressDialog(1500);
            }
        });
        popupWindow.setContentView(mStreamSelectView);
        // The quality button is hidden while the popup covers it; this listener restores it on
        // every dismiss, including outside taps.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                btnControlVideoQuality.setVisibility(View.VISIBLE);
            }
        });
        try {
            // The negative 80 dp vertical offset pulls the dropdown up so it covers the button
            // instead of opening below it.
            popupWindow.showAsDropDown(btnControlVideoQuality,
                    DensityUtils.dip2px(0), -DensityUtils.dip2px(80F));
            btnControlVideoQuality.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 关闭popupwindow
     */
    private void dismissSelectStreamPop() {
        if (isFinishing()) {
            return;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /*******************
     * 更多操作
     *********************/
    private void showMoreOperateView() {
        // The menu view is built only on the first call and reused after that. Each entry closes
        // the menu before opening its target, and the unread dot is made visible every time the
        // menu opens.
        if (isFinishing()) {
            return;
        }
        dismissMoreOperateView();
        // The unread dot view is captured once here and reused on later openings.
        if (mMorePopupWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.biucamera_more_operate_pop_view, null);
            mMorePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mMorePopupWindow.setAnimationStyle(R.style.PopupAnimation);
            this.mUnReadMsgImage2 = (ImageView) view.findViewById(R.id.message_unread);
            view.findViewById(R.id.llSetting).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissMoreOperateView();
                    goToSettingActivity();
                }
            });
            view.findViewById(R.id.share_device_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissMoreOperateView();
                    goToShareControlActivity();
                }
            });
            view.findViewById(R.id.edit_name_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissMoreOperateView();
                    ModuleManager.gotoCommonEditNameActivity(BiuCameraRealPlayActivity.this, 17, StringUtil.getNotNullStr
                            (mDeviceName), getString(R.string.ez_modify_name), getString(R.string.ez_device_name_hint));
                }
            });
            view.findViewById(R.id.device_detail_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissMoreOperateView();
                    goToDeviceDetailActivity();
                }
            });
            view.findViewById(R.id.delete_device_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissMoreOperateView();
                    showUnBindDialog(false);
                }
            });
            view.findViewById(R.id.warning_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            view.findViewById(R.id.local_album_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissMoreOperateView();
                    goToLocalAlbumListActivity();
                }
            });
            view.findViewById(R.id.play_back_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            mMorePopupWindow.setTouchable(true);
            mMorePopupWindow.setOutsideTouchable(true);
            mMorePopupWindow.setFocusable(true);
            mMorePopupWindow.setBackgroundDrawable(new ColorDrawable());
        }
        try {
            // A throw while showing, for example from the window state, is caught so the tap does
            // nothing instead of crashing.
            this.mUnReadMsgImage2.setVisibility(View.VISIBLE);
            mMorePopupWindow.showAsDropDown(this.ivMore, -DensityUtils.dip2px(92F),
                    DensityUtils.dip2px(0F));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 去设置界面
     */
    public void goToSettingActivity() {
        // Request code 3000 makes onActivityResult re-read the privacy cover state when settings
        // returns with RESULT_OK, since it may have changed there.
        Intent intent = new Intent(this, BiuCameraSettingActivity.class);
        intent.putExtra("biucamera_umid", umid);
        startActivityForResult(intent, 3000);
    }

    /**
     * 隐藏更多操作pop
     */
    private void dismissMoreOperateView() {
        if (isFinishing()) {
            return;
        }
        if (mMorePopupWindow != null && mMorePopupWindow.isShowing()) {
            mMorePopupWindow.dismiss();
        }
    }

    /**
     * 去分享设备界面
     */
    public void goToShareControlActivity() {
        // Passes the MAC, category and name to the shared device screen under the keys "macId",
        // "deviceCategory" and "deviceName".
        Bundle mBundle = new Bundle();
        mBundle.putString("macId", this.mDeviceMac);
        mBundle.putString("deviceCategory", this.mModeId);
        mBundle.putString("deviceName", mDeviceName);
        ModuleManager.gotoShareControlActivity(this, mBundle);
    }

    /**
     * 删除设备
     */
    private void showUnBindDialog(boolean isShare) {
        // Offers device removal. Without a network connection only a tip is shown. The dialog is
        // created on the first call and reused after that, dismissed and shown again if it is
        // already visible.
        if (isFinishing()) {
            return;
        }
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            TipToast.tip("网络异常，请稍后重试");
            return;
        }
        if (biuCameraUnBindDialog == null) {
            biuCameraUnBindDialog = new BiuCameraUnBindDialog(this, R.style.versionDialog, isShare, new BiuCameraUnBindDialog.BiuCameraUnBindDialogListener() {
                @Override
                public void unBindDevice(boolean isDeleteCloudPicAndVideo) {
                    // For a shared device the last argument is 0; otherwise it is 1 when the user
                    // chose to delete cloud pictures and videos and 0 if not.
                    if (isShare) {
                        BiuCameraUnbindDeviceUtil.getInstance().deleteDevice(BiuCameraRealPlayActivity.this, mDeviceMac, mModeId,
                                mFamilyId, true, false, 0);
                    } else {
                        BiuCameraUnbindDeviceUtil.getInstance().deleteDevice(BiuCameraRealPlayActivity.this, mDeviceMac, mModeId,
                                mFamilyId, true, false, isDeleteCloudPicAndVideo ? 1 : 0);
                    }
                }
            });
            biuCameraUnBindDialog.show();
        } else {
            if (biuCameraUnBindDialog.isShowing()) {
                biuCameraUnBindDialog.dismiss();
                biuCameraUnBindDialog.show();
            } else {
                biuCameraUnBindDialog.show();
            }
        }
    }

    /**
     * 去本地相册列表
     */
    private void goToLocalAlbumListActivity() {
        // The local album is opened for this device's MAC.
        Intent intent = new Intent(this, BiuCameraLocalAibumActivity.class);
        intent.putExtra("deviceMac", mDeviceMac);
        startActivity(intent);
    }

    /**
     * 设备详情页
     */
    private void goToDeviceDetailActivity() {
        // Opens the common device detail screen with the MAC and gateway id; the last argument is
        // false.
        ModuleManager.gotoDeviceDetailActivity(this, mDeviceMac, mGwId, false);
    }

    /**
     * 抓图录像成功后界面监听
     */
    public void captureResult(int result, String path, boolean state) {
        // Result 0 shows a thumbnail 200 ms later, and result -1 clears it with a retry toast.
        // state true means a video, whose first frame is read with MediaMetadataRetriever; false
        // means an image loaded from path. A successful file is also broadcast to the media
        // scanner so galleries can list it.
        try {
            if (0 == result) { // 已保存成功
                // A fresh Handler is used, so clearing mHandler cannot cancel the thumbnail or its
                // 5 second hide.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlLeftBottomImage.setVisibility(View.VISIBLE);
                        rlLeftBottomImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onCaptureRlClick();
                            }
                        });
                        // For a video the play badge is shown and the first frame becomes the
                        // cover; the retriever is released in finally whether or not reading the
                        // frame worked.
                        if (state) {
                            MediaMetadataRetriever media = new MediaMetadataRetriever();
                            try {
                                ivLeftBottomPlay.setVisibility(View.VISIBLE);
                                media.setDataSource(path);
                                final Bitmap bitmap = media.getFrameAtTime();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ivLeftBottomCover.setImageBitmap(bitmap);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                try { media.release(); } catch (Exception e) { e.printStackTrace(); }
                            }
                        } else {
                            ivLeftBottomPlay.setVisibility(View.GONE);
                            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.grey_drawable,
                                    R.drawable.grey_drawable, DiskCacheStrategy.NONE, path, ivLeftBottomCover);
                            TipToast.tip(mContext.getResources().getString(R.string.already_saved_to_volume) + path);
                        }
                        updateCaptureUI(); // 更新UI状态
                        // 5 seconds after it appears, the thumbnail is cleared through
                        // initCaptureUI.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mCaptureDisplaySec = 5;
                                initCaptureUI();
                            }
                        }, 5000);
                    }
                }, 200);
                // 通知媒体库扫描新文件
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // Only a non-empty path reaches here, since failed captures use result -1.
                intent.setData(Uri.fromFile(new File(path)));
                mContext.sendBroadcast(intent);
            } else if (-1 == result) { // 未保存成功
                // A failed capture clears any thumbnail still shown from an earlier one.
                initCaptureUI();
                WjaToastUtil.showToastShort("视频正在加载中，请稍后操作");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新抓图时UI
     */
    public void updateCaptureUI() {
        // A tagged play badge is made visible and its tag cleared; after 5 seconds of display the
        // whole thumbnail is reset.
        if (rlLeftBottomImage.getVisibility() == View.VISIBLE && ivLeftBottomPlay.getTag() != null) {
            ivLeftBottomPlay.setVisibility(View.VISIBLE);
            ivLeftBottomPlay.setTag(null);
        }

        if (mCaptureDisplaySec >= 5) {
            initCaptureUI();
        }
    }

    /**
     * 抓图预览界面
     */
    public void onCaptureRlClick() {
        if (ivLeftBottomPlay.getVisibility() == View.VISIBLE) {
            goToLocalAlbumListActivity();
        } else {
            goToLocalAlbumListActivity();
        }
    }

    /**
     * Uses the shared mHandler, so exit() or a tap on the video that clears mHandler also drops a
     * pending hide.
     */
    private void delayHideProgressDialog(int delayTime) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
            }
        }, delayTime);
    }


    /**
     * At one tick per second, 180 ticks give the 3 minute maximum per recording.
     */
    private static final int mTotalTimes = 180;   //最长3分钟的监控录制
    /**
     * Volatile because the timer thread increments it while the UI thread resets it.
     */
    private volatile int mInitTimes = 0;

    /**
     * 录像计时任务，每秒计数一次，满3分钟自动停止并保存
     */
    private Runnable recordRunnable() {
        // Counts one tick per second on the timer thread. Example: the first tick makes 1, and the
        // 181st, after about 180 seconds, is the first to exceed 180; it then shuts the timer down
        // and calls stopRecord to save the file.
        return new Runnable() {
            @Override
            public void run() {
                mInitTimes++;
                // The null check ensures only a live timer triggers the automatic stop; once
                // stopped and nulled, any later tick does nothing.
                if (mInitTimes > mTotalTimes && null != mScheduledExecutorService) {
                    //先停止服务
                    mScheduledExecutorService.shutdownNow();
                    mScheduledExecutorService.shutdown();
                    mScheduledExecutorService = null;

                    LogX.e(TAG, "录像已满3分钟，录像自动保存");
                    stopRecord("已满3分钟，录像自动保存");
                    mInitTimes = 0;
                }

                LogX.e(TAG, "计时器 总: " + mTotalTimes + " 当前: " + mInitTimes);
            }
        };
    }

    /**
     * 停止录像
     *
     * @param message 保存成功时提示给用户的消息
     */
    private void stopRecord(String message) {
        // Stops and saves the recording unless it is too short. The button, onPause and the
        // 3-minute timer all call it, each passing the message to show on success.
        LogX.e(TAG, "------->mRecordSecond=" + mRecordSecond + "::" + System.currentTimeMillis());
        // Example: started 4 seconds ago gives 4.0, below 6, so a tip is shown and the recording
        // and its timer keep running; at 7.0 the stop goes ahead.
        double mCurrSeconds = (System.currentTimeMillis() - mRecordSecond) / 1000d;
        if (mCurrSeconds < 6) {
            TipToast.tip("请录制5秒以上");
            return;
        }
        // The timer is dropped before the SDK is asked to stop, so no further tick can start a
        // second stop.
        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.shutdownNow();
            mScheduledExecutorService.shutdown();
            mScheduledExecutorService = null;
        }
        // Success resets the button icon, clears isRecording and shows the video thumbnail with
        // its first frame; failure resets the same state and clears the thumbnail.
        BiuSdkManager.getInstance().stopRecordVideo(new StopRecordVideoCallBack() {
            @Override
            public void onRecordVideoSuccess(String path, long recordTimeSecond) {
                LogX.e(TAG, "录屏 path: " + path + " recordTimeSecond:" + recordTimeSecond);
                ibControlVideo.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_operate_video));
                isRecording = false;
                captureResult(0, path, true);
                Toast.makeText(BiuCameraRealPlayActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRecordVideoFail() {
                String errorMsg = "录屏失败";
                ibControlVideo.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_operate_video));
                isRecording = false;
                Toast.makeText(BiuCameraRealPlayActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                captureResult(-1, path, true);
            }
        });

    }

    /**
     * 修改摄像头名称
     */
    private void updateDeviceName(final String name) {
        // Sends the new name for this MAC to the rename service as JSON with "deviceId" and
        // "deviceName". Only response code "0" updates the title and the local device database; a
        // missing body, an unparsable body or another code shows a failure toast.
        displayProgressDialog("修改名称中...");
        Map<String, String> content = new HashMap<String, String>();
        content.put("deviceId", mDeviceMac);
        content.put("deviceName", name);
        String params = GsonUtils.toJson(content);
        // Network failures also hide the progress dialog and show the failure toast.
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.rename, null, 10, params, true, new DoNetInterFace() {
            @Override
            public void getSuccess(String jsonStr) {
                hideProgressDialog();
                if (jsonStr != null) {
                    HttpItapigBaseBean result = null;
                    try {
                        result = GsonUtils.fromJsonObject(jsonStr, ModifyNameRes.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (result != null) {
                        // The title update is posted to the UI thread; the database update and
                        // toast run where the callback runs.
                        if ("0".equals(result.getResponseCode())) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mDeviceName = name;
                                    setSubPageTitle(mDeviceName);
                                }
                            });
                            SmartDeviceManager.getSingleton().updateNickNameByMac(mDeviceMac, name);
                            ToastUtil.showToast(BiuCameraRealPlayActivity.this, "修改设备名称成功", Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.showToast(BiuCameraRealPlayActivity.this, "修改设备名称失败", Toast.LENGTH_SHORT);
                        }
                    } else {
                        ToastUtil.showToast(BiuCameraRealPlayActivity.this, "信息获取失败", Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtil.showToast(BiuCameraRealPlayActivity.this, "信息获取失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void getFail(int optionType, String errorMsg) {
                hideProgressDialog();
                ToastUtil.showToast(BiuCameraRealPlayActivity.this, "修改设备名称失败", Toast.LENGTH_SHORT);
            }
        }).execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK replies are handled: 17 applies a non-empty edited name, 3000 re-reads
        // the privacy cover after settings, and 4000 re-reads the auto-cruise config after the
        // time screen.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 17 is the request code passed to gotoCommonEditNameActivity from the more menu.
                case 17:
                    if (data != null) {
                        String result = data.getStringExtra("back_edit_name");
                        if (!TextUtils.isEmpty(result)) {
                            updateDeviceName(result);
                        }
                    }
                    break;
                case 3000:
                    getCoverState();
                    LogX.e(TAG, "设置页面返回");
                    break;
                case 4000:
                    getAutoCruiseConfig();
                    break;
            }
        }
    }

    /**
     * 设置页等处修改移动侦测后同步按钮状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMotionDetect(MotionDetectBean bean) {
        // As an EventBus subscriber on the main thread, it applies a motion-detection change made
        // on another screen to the flag and the button icon; a null event is ignored.
        if (bean != null) {
            LogX.e(TAG, "首页接收到EventBus 移动侦测" + bean.isMotionDetectEnabled());
            mIsMoveEnabled = bean.isMotionDetectEnabled();
            if (mIsMoveEnabled) {
                ibControlMoveCheck.setBackgroundResource(R.drawable.icon_warning_on);
            } else {
                ibControlMoveCheck.setBackgroundResource(R.drawable.icon_warning_off);
            }
        }
    }

    // 请求录音权限
    private void checkCameraPermissions() {
        // Request code 1000; the results arrive in permissinSucceed, permissionRefused or
        // permissionFailing.
        String permissions[] = {Manifest.permission.RECORD_AUDIO,};
        requestPermission(this, permissions, 1000);
    }

    @Override
    public void permissinSucceed(int requestCode) {
        // A grant saves the explanation flag too, so the explanation dialog is not shown again for
        // this app.
        SnSPUtils.getInstance().savePreferencesBoolean("isAllowCameraAudioDialog", true);
        super.permissinSucceed(requestCode);
    }

    @Override
    public void permissionRefused(int requestCode) {
        super.permissionRefused(requestCode);
        // A refusal shows an explanation with a single "我知道了" button; the next talk press goes
        // through the permission check again.
        CommonDialog.showDialog(mContext, mContext.getResources().getString(R.string.common_voice_title), mContext.getResources().getString(R.string.common_voice_message), "", "我知道了", new DialogInterface() {
            @Override
            public void invoke(Object... msg) {
            }
        });
    }

    @Override
    public void permissionFailing(int requestCode) {
        super.permissionFailing(requestCode);
    }
}
