/*
 * Records a short video with the legacy Camera API and MediaRecorder, replays it in a loop, and on
 * send uploads the file on a pool thread before submitting a message request through the
 * presenter. onCreate wires the views, listeners and the orientation listener. onResume opens a
 * camera through startPreview and resets the screen. The record button toggles
 * onClickVideoCapture, which prepares and starts the recorder, then later stops it and starts
 * playback. The shared fields mCamera, mMediaRecorder, mMediaPlayer, recording, duration,
 * videoPath and mFileRespBeanData carry state between these steps, and onStop releases player,
 * recorder and camera in that order.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.familyline;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.mivaro.smarthome.app.AppConstants;
import com.mivaro.smarthome.commonlib.DBConstants;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.model.bean.FamilyLineReqData;
import com.mivaro.smarthome.sntvmodule.model.bean.FileRespBean;
import com.mivaro.smarthome.sntvmodule.model.bean.FileRespDataBean;
import com.mivaro.smarthome.sntvmodule.presenter.familyline.FamilyLinePresenter;
import com.mivaro.smarthome.sntvmodule.util.FileUploadUtil;
import com.mivaro.smarthome.sntvmodule.view.activity.SnTVBaseActivity;
import com.mivaro.smarthome.sntvmodule.view.widget.CameraFocusView;
import com.mivaro.smarthome.sntvmodule.view.widget.CameraPreview;
import com.mivaro.smarthome.urls.SmarthomeUrlsUpload;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.FileHelper;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ScreenUtils;
import com.mivaro.shlinepush.utils.ThreadPoolProxyFactory;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CameraRecordActivity extends SnTVBaseActivity<IBaseView, FamilyLinePresenter> implements Handler.Callback {

    public static final int RESULT_CODE_FOR_RECORD_VIDEO_FAILED = 3;
    private static final String TAG = "CameraRecordActivity";
    /**
     * Limit in seconds. The chronometer tick compares the elapsed duration with it and, once
     * reached, stops recording through the same path as a button tap.
     */
    private static final int RECORD_VIDEO_MAX_TIME = 60;
    /**
     * 文件上传失败标志
     */
    private static final int FILE_UPLOAD_FAIL = 1;
    /**
     * Side length of the focus rectangle in the camera's -1000..1000 coordinate space used by
     * calculateFocusArea.
     */
    private static final int FOCUS_AREA_SIZE = 500;
    /**
     * Both sizes are in dp and are multiplied by mDesity to get pixels: the record circle rests at
     * 50 and is animated down to 30 while recording.
     */
    private static final int SOURCE_WIDTH_HEIGHT = 50;
    private static final int TARGET_WIDTH_HEIGHT = 30;
    /**
     * Kept so onDestroy can remove the upload task from the pool if it has not started yet.
     */
    private Runnable mFileUploadRunnable;
    /**
     * 闪光灯开关
     */
    private boolean flash = false;
    /**
     * 是否是前置摄像头
     */
    private boolean cameraFront = true;
    /**
     * 标记是否正在录制
     */
    private boolean recording = false;
    /**
     * 总时长
     */
    private long duration;
    /**
     * 视频路径
     */
    private String videoPath;
    private MediaRecorder mMediaRecorder;
    private OrientationEventListener mOrientationListener;
    /**
     * Screen density from ScreenUtils, used to turn the dp constants into pixels.
     */
    private float mDesity;
    /**
     * Latest orientation bucket (0, 90, 180 or 270) written by the orientation listener;
     * mLastDegree is the copy taken when a recording stops and is sent as the video position.
     */
    private int mCurDegree;
    private int mLastDegree;

    private ValueAnimator mAnimator;
    private RelativeLayout.LayoutParams mRecordLayoutParams;
    private CameraFocusView mCameraFocusView;
    /**
     * Created with this activity as callback, so upload failures posted from the pool thread reach
     * handleMessage on the thread that built the activity.
     */
    private Handler mHandler = new Handler(this);
    /**
     * 切换前后置摄像头按钮
     */
    private ImageView mSwitchCamera;
    /**
     * 相机
     */
    private Camera mCamera;
    private CameraPreview mPreview;

    /**
     * Created lazily in startPlayVideo and set back to null on release; while it is playing, taps
     * on the preview do not trigger focusing.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * 预览层
     */
    private FrameLayout cameraPreview;
    /**
     * 闪光灯开关按钮
     */
    private ImageView buttonFlash;

    /**
     * 视频录制中显示
     */
    private ImageView recordingImage;
    /**
     * 录制的时间显示
     */
    private Chronometer textChrono;

    private String deviceId;
    /**
     * Set only when the presenter reports success; while false, onDestroy deletes the recorded
     * file.
     */
    private boolean isSendSuccess;
    private Dialog mResendDialog;

    private View mVideoCaptureView;
    /**
     * 录像按钮
     */
    private View mRecordView;
    /**
     * 播放相关view
     */
    private SurfaceView mPlaySurfaceView;
    private View mPlayView;
    private SurfaceHolder mPlayHolder;
    private View mRecordCircleView;

    private View mPlayViewContainer;
    /**
     * Playback length in milliseconds reported by the player; it is only logged.
     */
    private int mVideoDuration;

    /**
     * 取消/重拍/发送
     */
    private ImageView mCancleImage;
    private TextView mRetryText;
    private ImageView mSubmitImage;

    /**
     * Result of a finished upload. While non-null, sending skips the upload and resubmits with
     * these values; resetAllView clears it.
     */
    private FileRespDataBean mFileRespBeanData;

    @Override
    public int getLayoutId() {
        return R.layout.sntvmodule_activity_video_input;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler run its own handleMessage after this callback, as the
        // Handler.Callback contract defines.
        if (msg.what == FILE_UPLOAD_FAIL) {
            hideProgressDialog();
            // The code and description are empty because an upload failure carries no server
            // message.
            showResendDialog("", "");
        }
        return false;
    }

    public void initView() {
        mSwitchCamera = findViewById(R.id.switch_camera);
        cameraPreview = findViewById(R.id.camera_preview);
        buttonFlash = findViewById(R.id.buttonFlash);
        recordingImage = findViewById(R.id.image_chrono_recording);
        textChrono = findViewById(R.id.text_chrono);
        mVideoCaptureView = findViewById(R.id.layout_capture);
        mRecordView = findViewById(R.id.layout_record);
        mPlayView = findViewById(R.id.layout_play);
        mRecordCircleView = findViewById(R.id.view_record_circle);
        mCancleImage = findViewById(R.id.image_cancel);
        mRetryText = findViewById(R.id.tv_retry);
        mSubmitImage = findViewById(R.id.image_commit);

        // The playback layout is inflated separately and stacked above the camera preview at index
        // 1 so both share the same frame.
        mPlayViewContainer = LayoutInflater.from(this).inflate(R.layout.sntvmodule_play_view, null);

        mPlaySurfaceView = mPlayViewContainer.findViewById(R.id.surface_view);
        // Puts the playback surface above the camera preview surface so the replay is drawn over
        // the live image.
        mPlaySurfaceView.setZOrderMediaOverlay(true);
        // mCamera is still null at this point; startPreview in onResume supplies the opened camera
        // through refreshCamera.
        mPreview = new CameraPreview(mContext, mCamera, true);

        cameraPreview.addView(mPreview, 0);
        cameraPreview.addView(mPlayViewContainer, 1);
        mCameraFocusView = new CameraFocusView(this);

        mPlayHolder = mPlaySurfaceView.getHolder();
        mPlayHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // Cached so the record animation, the stop path and resetAllView all resize the same
        // params object.
        mRecordLayoutParams = (RelativeLayout.LayoutParams) mRecordCircleView.getLayoutParams();
    }

    /**
     * 把触摸点换算为相机坐标系(-1000~1000)下的对焦区域
     */
    private Rect calculateFocusArea(float x, float y) {
        // Maps the tap from view pixels to -1000..1000. For a 1000 px wide preview, x = 750 gives
        // 750 / 1000 * 2000 - 1000 = 500, and clamp turns that into a left edge of 250, so the
        // rectangle spans 250..750.
        int left = clamp(Float.valueOf((x / mPreview.getWidth()) * 2000 - 1000).intValue(), FOCUS_AREA_SIZE);
        int top = clamp(Float.valueOf((y / mPreview.getHeight()) * 2000 - 1000).intValue(), FOCUS_AREA_SIZE);
        return new Rect(left, top, left + FOCUS_AREA_SIZE, top + FOCUS_AREA_SIZE);
    }

    /**
     * Within range it returns x minus half the area, so x becomes the centre of the rectangle.
     * When |x| plus half the area exceeds 1000 it returns ±(1000 - half); for x = -1000 and size
     * 500 that is -750.
     */
    private int clamp(int x, int areaSize) {
        int result;
        if (Math.abs(x) + areaSize / 2 > 1000) {
            if (x > 0) {
                result = 1000 - areaSize / 2;
            } else {
                result = -1000 + areaSize / 2;
            }
        } else {
            result = x - areaSize / 2;
        }
        return result;
    }

    /**
     * Only logs whether focusing succeeded; no picture is taken and no state changes here.
     */
    private Camera.AutoFocusCallback mAutoFocusTakePictureCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (success) {
                LogX.i(TAG, "onAutoFocus----success!");
            } else {
                LogX.i(TAG, "onAutoFocus----fail!");
            }
        }
    };

    /**
     * 查找后置摄像头ID
     */
    private int findBackFacingCamera() {
        // Returns the index of the first back-facing camera, or -1. Only when one is found does it
        // set cameraFront to false, and callers rely on this side effect to know which camera is
        // open.
        int cameraId = -1;
        //Search for the back facing camera
        //get the number of cameras
        int numberOfCameras = Camera.getNumberOfCameras();
        //for every camera check
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                cameraFront = false;
                break;
            }
        }
        return cameraId;
    }

    /**
     * 查找前置摄像头ID
     */
    private int findFrontFacingCamera() {
        // Mirror of findBackFacingCamera: returns the first front-facing index or -1, and sets
        // cameraFront to true only on a match.
        int cameraId = -1;
        //Search for the front facing camera
        //get the number of cameras
        int numberOfCameras = Camera.getNumberOfCameras();
        //for every camera check
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                cameraFront = true;
                break;
            }
        }
        return cameraId;
    }

    private void startChronometer() {
        textChrono.setVisibility(View.VISIBLE);
        // Captured once per start, so every tick measures from the moment recording began rather
        // than from the previous tick.
        final long startTime = SystemClock.elapsedRealtime();
        textChrono.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer arg0) {
                // Whole seconds elapsed; the blinking dot is shown on even seconds and hidden on
                // odd ones.
                duration = (SystemClock.elapsedRealtime() - startTime) / 1000;
                if (duration % 2 == 0) {
                    recordingImage.setVisibility(View.VISIBLE);
                } else {
                    recordingImage.setVisibility(View.INVISIBLE);
                }
                // Formats minutes and seconds with two digits each, for example 75 seconds becomes
                // "01:15".
                String disPlayTime = String.format("%02d", (duration / 60)) + ":" + String.format("%02d", (duration % 60));
                textChrono.setText(disPlayTime);
                if (duration >= RECORD_VIDEO_MAX_TIME) {
                    // Since recording is true here, this call runs the stop branch and ends the
                    // clip at the time limit.
                    onClickVideoCapture();
                }
            }
        });
        //开始计时
        textChrono.start();
    }

    /**
     * Leaves duration at its last value, which the stop path and sending read afterwards.
     */
    private void stopChronometer() {
        recordingImage.setVisibility(View.INVISIBLE);
        textChrono.stop();
    }

    @Override
    public FamilyLinePresenter createPresenter() {
        return new FamilyLinePresenter();
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on during long recordings and shows the activity full screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        fullScreen(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setSwipeBackEnable(false);
        overridePendingTransition(R.anim.sntvmodule_anim_bottom_in, R.anim.slide_null);
        // The order matters: setListener needs the views found by initView, and
        // registerSensorManager starts filling mCurDegree before any recording.
        initData();
        initView();
        setListener();
        registerSensorManager();
    }

    private void initData() {
        mDesity = ScreenUtils.getScreenDensity(mContext);
        // Read from the extra that startActivityForResult puts in; it is sent as the target device
        // id of the message.
        deviceId = getIntent().getStringExtra("deviceId");
    }

    private void setListener() {
        cameraPreview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Touches are consumed but ignored while the replay is playing.
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    return true;
                }
                // Focusing happens only on finger-up; returning true for every event is what lets
                // the listener receive the ACTION_UP of the gesture.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        focusOnTouch(event);
                    } catch (Exception e) {
                        LogX.i(TAG, getString(R.string.sntvmodule_fail_when_camera_try_autofocus, e.toString()));
                    }
                }
                return true;
            }
        });
        buttonFlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flash changes are ignored while recording and on the front camera; "torch" keeps
                // the light on continuously rather than flashing.
                if (recording || cameraFront) {
                    return;
                }
                if (flash) {
                    flash = false;
                    buttonFlash.setImageResource(R.drawable.sntvmodule_ic_flash_off_white);
                    setFlashMode("off");
                } else {
                    flash = true;
                    buttonFlash.setImageResource(R.drawable.sntvmodule_ic_flash_on_white);
                    setFlashMode("torch");
                }
            }
        });
        mCancleImage.setOnClickListener(new View.OnClickListener() {//X关闭

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mRetryText.setOnClickListener(new View.OnClickListener() {//重拍

            @Override
            public void onClick(View view) {
                resetAllView();
            }
        });
        mVideoCaptureView.setOnClickListener(new View.OnClickListener() {//录制

            @Override
            public void onClick(View v) {
                // Drops rapid repeat taps so one quick double tap cannot start and immediately
                // stop a recording.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                onClickVideoCapture();
            }
        });
        mSwitchCamera.setOnClickListener(new View.OnClickListener() {//切换摄像头

            @Override
            public void onClick(View v) {
                switchCamera();
            }
        });

        mSubmitImage.setOnClickListener(new View.OnClickListener() {//发送

            @Override
            public void onClick(View view) {
                sendVideoMessage();
                // Reports a fixed element number through StaticUtils after each send tap.
                StaticUtils.setElementNo("019002006");
            }
        });
    }

    /**
     * 发送视频消息
     */
    private void sendVideoMessage() {
        displayProgressDialog("正在处理...");
        // A cached upload result means the file was already uploaded and only the submit step
        // failed, so only the request is resent.
        if (mFileRespBeanData == null) {
            // duration is cast to int for the upload task; for example 12 seconds is passed as 12
            // and later sent as the string "12".
            uploadFile(new File(videoPath), (int) duration);
        } else {
            submitMessageRequest(String.valueOf(duration), mFileRespBeanData.getFileObjectId(),
                    mFileRespBeanData.getFileSize(), mFileRespBeanData.getFileUrl());
        }

    }

    /**
     * Both arguments are ignored; the method only shows a failure toast.
     */
    private void showResendDialog(String code, String desc) {
        displayToast("发表失败");
    }

    /**
     * 上传
     */
    private void uploadFile(final File file, final int duration) {
        mFileUploadRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread. A null response or a response without a file object id is
                // treated as failure and routed to handleMessage through the Handler.
                Map<String, String> param = new HashMap<>();
                param.put("type", "4");
                FileRespBean mFileRespBean = FileUploadUtil.uploadFile(SmarthomeUrlsUpload.getBiuTVUploadUrl(), param, file);
                if (mFileRespBean == null) {
                    sendHandlerMessage(FILE_UPLOAD_FAIL, "");
                } else {
                    mFileRespBeanData = mFileRespBean.getData();
                    if (mFileRespBeanData == null || TextUtils.isEmpty(mFileRespBeanData.getFileObjectId())) {
                        // Cleared so the next send tries the whole upload again instead of reusing
                        // partial data.
                        mFileRespBeanData = null;//上传失败
                        sendHandlerMessage(FILE_UPLOAD_FAIL, "");
                    } else {
                        // Called from the pool thread right after a successful upload; the
                        // presenter's answer later arrives through showView.
                        submitMessageRequest(String.valueOf(duration), mFileRespBeanData.getFileObjectId(),
                                mFileRespBeanData.getFileSize(), mFileRespBeanData.getFileUrl());
                    }
                }
            }
        };
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(mFileUploadRunnable);
    }

    private void submitMessageRequest(String duration, String fileObjectId,
                                      long fileSize, String fileUrl) {
        // The file type matches the type parameter sent with the upload, and the video position is
        // the orientation snapshot taken when recording stopped.
        FamilyLineReqData familyLineReqData = new FamilyLineReqData();
        familyLineReqData.setUserId(DBConstants.userId);
        familyLineReqData.setBiuDeviceId(deviceId);
        familyLineReqData.setFileType("4");
        familyLineReqData.setLeaveWord("");
        familyLineReqData.setDuration(duration);
        familyLineReqData.setFileObjectId(fileObjectId);
        familyLineReqData.setFileUrl(fileUrl);
        familyLineReqData.setVideoPosition(String.valueOf(mLastDegree));
        familyLineReqData.setFileSize(String.valueOf(fileSize));
        getPresenter().sendDataToTv("", familyLineReqData);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without the camera system feature the activity cancels and closes before any camera is
        // opened.
        if (!hasCamera(getApplicationContext())) {
            displayToast(R.string.sntvmodule_dont_have_camera_error);
            setResult(RESULT_CANCELED);
            onBackPressed();
            return;
        }
        // startPreview opens a camera only when none is held, which is the case after onStop
        // released it.
        startPreview();
        // Resetting also deletes the current clip and the cached upload, so a recording is
        // discarded whenever the activity comes back to the foreground.
        resetAllView();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mResendDialog != null && mResendDialog.isShowing()) {
            mResendDialog.dismiss();
        }
        // if we are using MediaRecorder, release it first
        if (recording) {
            // stop recording and release camera
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid data was recorded;
                // the error is only printed so the release steps below still run.
                mMediaRecorder.stop();  // stop the recording
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMediaPlayer = null;
            recording = false;
        }
        // Release order matters: releaseMediaRecorder calls mCamera.lock, so it must run before
        // releaseCamera sets mCamera to null.
        stopChronometer();
        releaseMediaPlayer();
        releaseMediaRecorder(); // if you are using MediaRecorder, release it first
        releaseCamera(); // release the camera immediately
    }

    @Override
    public void onBackPressed() {
        // The transition is set after finish so the exit uses the slide-down animation.
        finish();
        overridePendingTransition(R.anim.slide_null, R.anim.sntvmodule_anim_bottom_out);
    }

    @Override
    public void onDestroy() {
        // Removing the task from the pool only helps if it has not started; an upload already
        // running continues.
        if (mFileUploadRunnable != null) {
            ThreadPoolProxyFactory.getNormalThreadPoolProxy().remove(mFileUploadRunnable);
            mFileUploadRunnable = null;
        }
        // Keeps the file only after a successful send; in every other case the recording is
        // deleted when the screen is destroyed.
        if (!isSendSuccess) {
            FileHelper.deleteFile(videoPath);
        }
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        super.onDestroy();
    }


    /**
     * 释放相机资源
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.release(); // release the camera for other applications
            mCamera = null;
        }
    }

    /**
     * 释放MediaRecorder
     */
    private void releaseMediaRecorder() {
        // reset then release frees the recorder. lock then gives the camera back to this app,
        // which prepareMediaRecorder had unlocked for recording; it assumes mCamera is still open.
        if (mMediaRecorder != null) {
            mMediaRecorder.reset(); // clear recorder configuration
            mMediaRecorder.release(); // release the recorder object
            mMediaRecorder = null;
            mCamera.lock(); // lock camera for later use
        }
    }

    /**
     * @Description:判断是否有摄像头
     */
    private boolean hasCamera(Context context) {
        PackageManager pm = context.getPackageManager();
        // Checks PackageManager.FEATURE_CAMERA only; the availability of front and back cameras is
        // checked later when a camera is opened.
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置自动对焦
     */
    private void focusOnTouch(MotionEvent event) {
        if (mCameraFocusView != null) {
            float x = event.getX();
            float y = event.getY();
            // The focus indicator is added to the window once, on the first tap, filling the
            // content area, and is only repositioned after that.
            if (mCameraFocusView.getParent() == null) {
                addContentView(mCameraFocusView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            mCameraFocusView.setPoint(x, y);
            mCameraFocusView.startFocus(x, y);
        }
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            // Focus areas are set only when the camera reports metering-area support; otherwise a
            // plain autofocus runs on the camera's default area.
            if (parameters.getMaxNumMeteringAreas() > 0) {
                Rect focusRect = calculateFocusArea(event.getX(), event.getY());
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
//              对焦区域及其权重
                meteringAreas.add(new Camera.Area(focusRect, 800));
//              设置对焦区域
                parameters.setFocusAreas(meteringAreas);
                mCamera.setParameters(parameters);
//              设置自动对焦回调
                mCamera.autoFocus(mAutoFocusTakePictureCallback);
            } else {
                mCamera.autoFocus(mAutoFocusTakePictureCallback);
            }
        }
    }

    /**
     * 选择摄像头
     */
    public void chooseCamera() {
        //if the camera preview is the front
        if (cameraFront) {
            // Expects the previous camera to be released already. The find helpers flip
            // cameraFront, and when no camera of the other facing exists, mCamera stays null.
            int cameraId = findBackFacingCamera();
            if (cameraId >= 0) {
                //open the back facing camera and refresh the preview
                mCamera = Camera.open(cameraId);
                mPreview.refreshCamera(mCamera);
            }
        } else {
            int cameraId = findFrontFacingCamera();
            if (cameraId >= 0) {
                //open the front facing camera, turn the flash off and refresh the preview
                mCamera = Camera.open(cameraId);
                // The flash state is reset when moving to the front camera because the flash
                // controls only act on the back camera.
                if (flash) {
                    flash = false;
                    buttonFlash.setImageResource(R.drawable.sntvmodule_ic_flash_off_white);
                    mPreview.setFlashMode("off");
                }
                mPreview.refreshCamera(mCamera);
            }
        }
    }


    /**
     * 发送Handler消息
     */
    private void sendHandlerMessage(int what, Object object) {
        // Builds a fresh message each time; handleMessage reads only what, so obj is not used.
        if (mHandler != null) {
            Message fileUploadCompleteMessage = new Message();
            fileUploadCompleteMessage.what = what;
            fileUploadCompleteMessage.obj = object;
            mHandler.sendMessage(fileUploadCompleteMessage);
        }
    }

    @Override
    public void showView(int what, Object object) {
        switch (what) {
            // Success from the presenter: marks the clip as sent so onDestroy keeps it, returns
            // RESULT_OK and closes the screen.
            case 1:
                isSendSuccess = true;
                hideProgressDialog();
                displayToast("发表成功");
                setResult(RESULT_OK, new Intent());
                onBackPressed();
                break;
            // Failure from the presenter: when the payload is a map, its desc and code entries are
            // extracted, although showResendDialog ignores them.
            case 2:
                hideProgressDialog();
                String code = "", msg = "";
                if (object instanceof Map) {
                    Map<String, String> errorMap = (Map<String, String>) object;
                    msg = errorMap.get("desc");
                    code = errorMap.get("code");
                }
                showResendDialog(code, msg);
                break;
        }
    }

    //获取输出文件
    private File getOutputMediaFile() {
        // Creates the cache directory on first use. The name carries a millisecond timestamp in
        // the form video_yyyyMMdd_HHmmssSSS.mp4.
        File appCacheDir = new File(AppConstants.CACHE_ROOT_DIR + "video/");
        if (!appCacheDir.exists()) {
            appCacheDir.mkdirs();
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.CHINA).format(new Date());
        // Side effect: videoPath is what playback, upload, reset and onDestroy later use to find
        // or delete the clip.
        videoPath = appCacheDir + "/" + "video_" + timeStamp + ".mp4";
        LogX.i("filePath", videoPath);
        return new File(videoPath);
    }

    private void onClickVideoCapture() {
        // Toggles between stopping and starting based on the recording flag.
        if (recording) {
            stopChronometer();//停止计时
            try {
                // Exceptions from stop are only printed, so the camera is still re-locked and the
                // flags are still cleared.
                mMediaRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            releaseMediaRecorder();
            recording = false;
            // duration counts whole seconds, so a clip shorter than one second is deleted and the
            // screen returns to capture mode.
            if (duration < 1) {
                resetAllView();
                return;
            }

            // The orientation at the moment of stopping is kept and later sent with the message.
            mLastDegree = mCurDegree;
            startPlayVideo(videoPath);
            mRecordView.setVisibility(View.GONE);
            mPlayView.setVisibility(View.VISIBLE);

            // Restores the circle to its 50 dp rest size, which the start animation had shrunk to
            // 30 dp.
            mRecordLayoutParams.width = (int) (SOURCE_WIDTH_HEIGHT * mDesity);
            mRecordLayoutParams.height = (int) (SOURCE_WIDTH_HEIGHT * mDesity);
            mRecordCircleView.setLayoutParams(mRecordLayoutParams);
        } else {
            // A failed prepare leaves the screen unchanged; prepareMediaRecorder has already
            // released the recorder and re-locked the camera.
            if (!prepareMediaRecorder()) {
                return;
            }
            recording = true;
            startChronometer();//开始录像 显示时间
            showStartRecordAnimation();
            mCancleImage.setVisibility(View.GONE);
            mSwitchCamera.setVisibility(View.GONE);
            // start runs on a separate thread so the UI updates without waiting for it; a failure
            // there is only logged, and recording stays true.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mMediaRecorder.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogX.e(TAG, "mMediaRecorder start exception");
                    }
                }
            }).start();
        }
    }

    private void startPlayVideo(String videoPath) {
        // Shows the playback layer that resetAllView had hidden.
        mPlayViewContainer.setVisibility(View.VISIBLE);
        mPlaySurfaceView.setVisibility(View.VISIBLE);
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        try {
            // The player loops the clip and starts itself in onPrepared once prepareAsync
            // finishes, so this method returns before playback begins.
            mMediaPlayer.setDataSource(videoPath);
            mMediaPlayer.setLooping(true);
            mMediaPlayer.setDisplay(mPlayHolder);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    mVideoDuration = mp.getDuration();
                    LogX.d(TAG, "mVideoDuration:" + mVideoDuration);
                }
            });
            mMediaPlayer.prepareAsync();
            // When the video size becomes known, the surface is resized to fit the screen.
            mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    LogX.d(TAG, "onVideoSizeChanged: width=" + width + "height=" + height);
                    changeVideoSize();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void changeVideoSize() {
        // Uses the larger of the two size ratios so the whole video fits on screen with its aspect
        // ratio kept. In portrait, a 480x640 video on a 1080x1920 screen gives ratios 0.444 and
        // 0.333, so max is 0.444 and the surface becomes 1080x1440.
        int videoWidth = mMediaPlayer.getVideoWidth();
        int videoHeight = mMediaPlayer.getVideoHeight();
        float max;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏模式下按视频宽度计算放大倍数值
            max = Math.max((float) videoWidth / (float) ScreenUtils.getScreenWidth(mContext), (float) videoHeight / (float) ScreenUtils.getScreenHeight(mContext));
        } else {
            // In landscape, the video width is compared with the screen height and the video
            // height with the screen width.
            max = Math.max((float) videoWidth / (float) ScreenUtils.getScreenHeight(mContext), (float) videoHeight / (float) ScreenUtils.getScreenWidth(mContext));
        }
        videoWidth = (int) Math.ceil((float) videoWidth / max);
        videoHeight = (int) Math.ceil((float) videoHeight / max);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mPlaySurfaceView.getLayoutParams();
        layoutParams.width = videoWidth;
        layoutParams.height = videoHeight;
        // 17 is the value of Gravity.CENTER, so the resized surface stays centred in its frame.
        layoutParams.gravity = 17;
        mPlaySurfaceView.setLayoutParams(layoutParams);
    }

    private void startPreview() {
        // Runs only when no camera is held. original keeps the user's last choice because
        // findFrontFacingCamera overwrites cameraFront.
        if (mCamera == null) {
            boolean original = cameraFront;
            int cameraId = findFrontFacingCamera();
            // Without a front camera, the switch button only shows a toast, the back camera is
            // used, and a torch that was on before is shown and set again.
            if (cameraId < 0) {
                mSwitchCamera.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        displayToast(R.string.sntvmodule_dont_have_front_camera);
                    }
                });
                cameraId = findBackFacingCamera();
                if (flash) {
                    mPreview.setFlashMode("torch");
                    buttonFlash.setImageResource(R.drawable.sntvmodule_ic_flash_on_white);
                }
            } else if (!original) {
                cameraId = findBackFacingCamera();
                if (flash) {
                    mPreview.setFlashMode("torch");
                    buttonFlash.setImageResource(R.drawable.sntvmodule_ic_flash_on_white);
                }
            }
            mCamera = Camera.open(cameraId);
            mPreview.refreshCamera(mCamera); // This will refresh the camera for the CameraPreview
        }
    }

    /**
     * 重置view
     */
    private void resetAllView() {
        // Returns the screen to capture mode. The clip and the cached upload are dropped so the
        // next send uploads a new file, and the playback surface is set back to full screen.
        releaseMediaPlayer();
        mFileRespBeanData = null;
        FileHelper.deleteFile(videoPath);
        textChrono.setText("00:00");
        mCancleImage.setVisibility(View.VISIBLE);
        mSwitchCamera.setVisibility(View.VISIBLE);
        mRecordView.setVisibility(View.VISIBLE);
        mPlayView.setVisibility(View.GONE);
        mPlayViewContainer.setVisibility(View.INVISIBLE);
        mPlaySurfaceView.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mPlaySurfaceView.getLayoutParams();
        layoutParams.width = (int) ScreenUtils.getScreenWidth(this);
        layoutParams.height = (int) ScreenUtils.getScreenHeight(this);
        layoutParams.gravity = Gravity.CENTER;
        mPlaySurfaceView.setLayoutParams(layoutParams);
        // Checked because onResume can call this before mRecordLayoutParams is set if initView has
        // not run.
        if (mRecordLayoutParams != null) {
            mRecordLayoutParams.width = (int) (SOURCE_WIDTH_HEIGHT * mDesity);
            mRecordLayoutParams.height = (int) (SOURCE_WIDTH_HEIGHT * mDesity);
            mRecordCircleView.setLayoutParams(mRecordLayoutParams);
        }
    }

    /**
     * 切换摄像头
     */
    private void switchCamera() {
        // Switching is ignored while recording. The current camera is released first, then
        // chooseCamera opens one of the other facing.
        if (recording) {
            return;
        }
        if (Camera.getNumberOfCameras() > 1) {
            releaseCamera();
            chooseCamera();
        } else {
            displayToast(R.string.sntvmodule_only_have_one_camera);
        }
    }

    private void showStartRecordAnimation() {
        // The animator is built once and reused; each start shrinks the circle from 50 dp to 30 dp
        // over 300 ms.
        if (mAnimator == null) {
            mAnimator = ValueAnimator.ofInt((int) (SOURCE_WIDTH_HEIGHT * mDesity), (int) (TARGET_WIDTH_HEIGHT * mDesity));
            mAnimator.setDuration(300);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    mRecordLayoutParams.width = value;
                    mRecordLayoutParams.height = value;
                    mRecordCircleView.setLayoutParams(mRecordLayoutParams);
                }
            });
        }
        mAnimator.start();
    }

    private boolean prepareMediaRecorder() {
        // The setter order follows MediaRecorder's state machine: sources first, then output
        // format, then size, bit rate and encoders, then output file, then prepare. The camera
        // must be unlocked before setCamera so the recorder can use it.
        try {
            mMediaRecorder = new MediaRecorder();
            mCamera.unlock();
            mMediaRecorder.setCamera(mCamera);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.VOICE_RECOGNITION);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // An orientation hint is set only in portrait. For the front camera, 0 or 180 adds 270
            // (0 becomes 270) and 90 or 270 adds 90 (90 becomes 180); for the back camera every
            // value adds 90 (0 becomes 90).
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (cameraFront) {
                    //前置摄像头时按手机方向调整角度
                    if (mCurDegree == 0 || mCurDegree == 180) {
                        mMediaRecorder.setOrientationHint((mCurDegree + 270) % 360);
                    } else {
                        mMediaRecorder.setOrientationHint((mCurDegree + 90) % 360);
                    }
                } else {
                    mMediaRecorder.setOrientationHint((mCurDegree + 90) % 360);
                }
            }
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            Pair<Integer, Integer> bestSize = getVideoSize();
            LogX.d(TAG, "最佳视频宽度 " + bestSize.first + " " + "最佳视频高度 " + bestSize.second);
            mMediaRecorder.setVideoSize(bestSize.first, bestSize.second);
            // 5 * 1024 * 1024 is 5,242,880 bits per second.
            mMediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            File videoFile = getOutputMediaFile();
            // Removes any file with the same name so the recorder writes into a fresh file.
            if (videoFile.exists()) {
                videoFile.delete();
            }
            mMediaRecorder.setOutputFile(videoFile.toString());
            mMediaRecorder.prepare();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Releasing here also re-locks the camera that was unlocked at the start of this
            // method.
            releaseMediaRecorder();
            return false;
        }
    }

    private Pair<Integer, Integer> getVideoSize() {
        // Compares the screen's width/height ratio with height/width of the preview sizes whose
        // height is 720 or 480. On a 1080x1920 screen t is 0.5625, and 1280x720 gives 720 / 1280 =
        // 0.5625, a delta of 0, so it is chosen at once.
        float width = ScreenUtils.getScreenWidth(mContext);
        float height = ScreenUtils.getScreenHeight(mContext);
        float t = width / height;
        int bestPort = 0;
        int backWidth = 0;
        float minDelta = Float.MAX_VALUE;
        List<Camera.Size> choices = mPreview.getAvailablePreviewSizes();
        for (Camera.Size size : choices) {
            int h = size.height;
            int w = size.width;
            if (!(h == 720 || h == 480)) {
                continue;
            }
            // As soon as a 480-high size appears after a size was already chosen, the current
            // choice is returned, so earlier 720-high sizes win.
            if (h == 480 && backWidth > 0) {
                return new Pair<>(backWidth, bestPort);
            }
            float rate = Math.abs(h * 1F / w);
            float delta = Math.abs(rate - t);
            if (delta == 0) {
                bestPort = h;
                backWidth = w;
                break;
            } else if (minDelta > delta) {
                minDelta = delta;
                bestPort = h;
                backWidth = w;
            }
        }
        // When no size has a height of 720 or 480, this returns (0, 0).
        return new Pair<>(backWidth, bestPort);
    }


    private void registerSensorManager() {
        if (mOrientationListener == null) {
            mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int orientation) {
                    // Buckets the raw angle into quarters: 100 becomes 90 and 330 becomes 0.
                    // ORIENTATION_UNKNOWN (-1) also falls through to 0.
                    if (orientation >= 45 && orientation < 135) {
                        mCurDegree = 90;
                    } else if (orientation >= 135 && orientation < 225) {
                        mCurDegree = 180;
                    } else if (orientation >= 225 && orientation < 315) {
                        mCurDegree = 270;
                    } else {
                        mCurDegree = 0;
                    }
                }
            };
        }
        // Listening starts only when the device can report orientation; otherwise mCurDegree stays
        // 0.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }

    }


    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            // stop, reset and release are called in sequence, and the field is cleared so the next
            // replay builds a new player.
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * 启动录像页面
     */
    public static void startActivityForResult(Activity context, int requestCode, String deviceId) {
        // The deviceId extra is what initData reads when the activity starts.
        Intent intent = new Intent(context, CameraRecordActivity.class);
        intent.putExtra("deviceId", deviceId);
        ActivityCompat.startActivityForResult(context, intent, requestCode, null);
    }

    /**
     * 设置闪光灯模式
     * off:关; torch:常亮
     */
    private void setFlashMode(String mode) {
        try {
            // The mode is applied only when the device has a flash, a camera is open and the back
            // camera is active; refreshCamera then applies it to the preview. Any exception shows
            // a toast instead.
            boolean isFlash = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
            if (isFlash && mCamera != null && !cameraFront) {
                mPreview.setFlashMode(mode);
                mPreview.refreshCamera(mCamera);
            }
        } catch (Exception e) {
            e.printStackTrace();
            displayToast(R.string.sntvmodule_changing_flashLight_mode);
        }

    }
}
