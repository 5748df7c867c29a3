/*
 * Records a voice message on the phone, lets the user preview it on the phone or on the device,
 * and uploads it for the device id passed in the deviceMac extra. A three-value status (PREPARE,
 * RECORDING, COMPLETE) chooses which of three view containers is shown, what Back and Cancel do,
 * and how each timer tick is handled. RecordHelper captures and plays the audio, while
 * RecordTimeHelper reports elapsed seconds to mOnRecordTimeListener. That listener measures the
 * recording while one is in progress and moves the playback progress bar once it is complete. The
 * device preview and the final submit each build a WjaVoiceMessageAddRequest and send it through a
 * service object whose callback hides the progress dialog.
 */
package com.mivaro.wjacamera.ui.setting.discovery;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivaro.lamelib.RecordHelper;
import com.mivaro.smarthome.midea.CustomDialog;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.config.WjaCamera;
import com.mivaro.wjacamera.helper.RecordTimeHelper;
import com.mivaro.wjacamera.services.bean.WjaVoiceMessageAddRequest;
import com.mivaro.wjacamera.services.setting.record.WjaRecordAddServices;
import com.mivaro.wjacamera.services.setting.record.WjaSettingRecordCameraListenServices;
import com.mivaro.wjacamera.ui.base.RootActivity;
import com.mivaro.wjacamera.util.toast.WjaToastUtil;

import java.io.File;

public class WjaRecordAddActivity extends RootActivity {

    private static final String TAG = "VoiceMessageAddActivity";
    /**
     * Shared by the all-files-access settings screen and the runtime permission prompt;
     * onActivityResult and onRequestPermissionsResult both filter on it.
     */
    private static final int PERMISSION_REQUEST_CODE = 3;
    private TextView mRightComplete;

    public enum RecordStatus {
        PREPARE,//录制准备界面
        RECORDING,//录制中界面
        COMPLETE//录制完成界面
    }

    private String mMacId;
    private String mFilePath;
    private String mFileId;
    /**
     * Whole seconds reached by the last recording; it sets the progress bar maximum and the point
     * where playback ticks stop.
     */
    private int mRecordSecond;

    /**
     * Index 0 is storage and index 1 is audio; hasPermissions and onRequestPermissionsResult read
     * these slots by position, so reordering the array changes which permission is checked.
     */
    private String[] mNeedPermissionArrays = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
    /**
     * Used on Android 11 and above, where storage access is granted on a settings screen and only
     * the microphone goes through the runtime prompt.
     */
    private final String[] mNeedPermissionArraysNew = new String[]{Manifest.permission.RECORD_AUDIO};
    private RecordStatus mRecordStatus = RecordStatus.PREPARE;

    private LinearLayout mPrepareRl;// 录制准备界面容器
    private RelativeLayout mRecordStartRl;//开始录制按钮
    private TextView mRecordTimeTv;//录制中时长

    private LinearLayout mRecordingRl;//录制中界面容器
    private RelativeLayout mRecordEndRl;//结束录制按钮

    private LinearLayout mCompleteRl;//录制完成界面容器
    private RelativeLayout mPhoneListenRl;//手机试听
    private RelativeLayout mCameraListenRl;//摄像头试听
    private TextView mPlayStartTimeTv;//播放当前时间
    private ProgressBar mTimeSb;//播放进度
    private TextView mPlayWholeTimeTv;//录音总时长

    private RecordTimeHelper mRecordTimeHelper;
    private RecordHelper mRecordHelper;

    /**
     * The extra key written here must match the one initIntent reads.
     */
    public static void forward(RootActivity pActivity, String mc_id) {
        if (pActivity != null) {
            Intent intent = new Intent(pActivity, WjaRecordAddActivity.class);
            intent.putExtra("deviceMac", mc_id);
            pActivity.startActivity(intent);
        }
    }

    /**
     * Below API 23 it returns true without checking. On API 30 and above it needs RECORD_AUDIO
     * plus all-files access; between those it needs both runtime permissions. On any miss it shows
     * a toast and returns false, so the click in onClick does nothing.
     */
    @TargetApi(23)
    private boolean hasPermissions() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (checkSelfPermission(mNeedPermissionArrays[1]) == PackageManager.PERMISSION_GRANTED
                        && Environment.isExternalStorageManager()) {
                    return true;
                }
            } else {
                if (checkSelfPermission(mNeedPermissionArrays[0]) == PackageManager.PERMISSION_GRANTED
                        && checkSelfPermission(mNeedPermissionArrays[1]) == PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            }
            WjaToastUtil.showToastShort("未获取到权限，请到系统设置里进行应用的权限添加");
            return false;
        }
    }

    /**
     * On API 30 and above this opens the settings screen first, and the microphone prompt follows
     * from onActivityResult; older versions ask for both permissions at once.
     */
    @TargetApi(23)
    private void requestRecordPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
            startActivityForResult(intent, PERMISSION_REQUEST_CODE);
        } else {
            requestPermissions(mNeedPermissionArrays, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_add);

        // Views must exist before the listener and helpers created in initData can update them.
        initView();
        initIntent();
        initData();

        // The request is made on every creation, whether or not the permissions are already held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestRecordPermission();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && PERMISSION_REQUEST_CODE == requestCode) {
            // The microphone request is only made once the user has granted all-files access,
            // which chains the two steps together.
            if (Environment.isExternalStorageManager()) {
                requestPermissions(mNeedPermissionArraysNew, PERMISSION_REQUEST_CODE);
            } else {
                WjaToastUtil.showToastShort("未获得权限，语音留言功能将无法使用");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mRecordTimeHelper != null) {
            mRecordTimeHelper.release();
        }
        mRecordHelper.release();
    }

    /**
     * Before any recording exists, Back leaves directly; otherwise toQuitPage asks for
     * confirmation.
     */
    @Override
    public void onBackPressed() {
        if (RecordStatus.PREPARE == mRecordStatus) {
            super.onBackPressed();
            return;
        }
        toQuitPage();
    }

    @Override
    public void clickCancel() {
        super.clickCancel();
        toQuitPage();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PERMISSION_REQUEST_CODE == requestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // A result array of the wrong length, such as the empty one Android delivers for
                // an interrupted request, is treated as a denial. Success is only logged, because
                // the click handlers check permissions again anyway.
                if (grantResults.length == mNeedPermissionArraysNew.length) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        LogX.d(TAG, "onRequestPermissionsResult | request permissions success");
                    } else {
                        WjaToastUtil.showToastShort("未获得权限，语音留言功能将无法使用");
                    }
                } else {
                    WjaToastUtil.showToastShort("未获得权限，语音留言功能将无法使用");
                }
            } else {
                if (grantResults.length == mNeedPermissionArrays.length) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                            && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        LogX.d(TAG, "onRequestPermissionsResult | request permissions success");
                    } else {
                        WjaToastUtil.showToastShort("未获得权限，语音留言功能将无法使用");
                    }
                } else {
                    WjaToastUtil.showToastShort("未获得权限，语音留言功能将无法使用");
                }
            }
        }
    }

    private void initIntent() {
        Intent intent = this.getIntent();
        if (intent != null) {
            mMacId = intent.getStringExtra("deviceMac");
        }
    }

    private void initView() {
        initTitle();

        mPrepareRl = findViewById(R.id.rlPrepareRoot);
        mRecordingRl = findViewById(R.id.rlRecordingRoot);
        mCompleteRl = findViewById(R.id.rlCompleteRoot);

        mRecordStartRl = findViewById(R.id.rlVoiceMessagePrepare);
        mRecordEndRl = findViewById(R.id.rlVoiceMessageEnd);

        mPhoneListenRl = findViewById(R.id.rlPhoneListen);
        mCameraListenRl = findViewById(R.id.rlCameraListen);

        mRecordTimeTv = findViewById(R.id.tvVoiceMessageTime);

        mPlayStartTimeTv = findViewById(R.id.tvTimeStart);
        mTimeSb = findViewById(R.id.sbPlayTime);
        // 进度条仅用于展示，屏蔽拖动
        mTimeSb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mPlayWholeTimeTv = findViewById(R.id.tvTimeWhole);

        setOnClickListeners(mRecordStartRl,
                mRecordEndRl,
                mPhoneListenRl,
                mCameraListenRl
        );
    }

    /**
     * The right-hand Complete button starts disabled at half opacity, and only stopRecord
     * re-enables it after an accepted recording.
     */
    private void initTitle() {
        mRightComplete = findViewById(R.id.btn_right_tv);
        if (mRightComplete != null) {
            mRightComplete.setAlpha(0.5f);
            mRightComplete.setEnabled(false);
        }
        TextView leftCancel = findViewById(R.id.tvLeftCancel);
        if (leftCancel != null) {
            leftCancel.setTextColor(Color.BLACK);
        }
        disPlayLeftCancel();
        setSubPageTitle(getString(R.string.wja_record_add));
        initRightBtn(getString(R.string.wja_complete), R.color.color_ff4678ff, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickFinish();
            }
        });
    }

    /**
     * The status check is a second guard on top of the disabled button.
     */
    private void clickFinish() {
        if (RecordStatus.COMPLETE == mRecordStatus) {
            toSubmit();
        } else {
            WjaToastUtil.showToastShort("暂未录制");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mRecordStartRl) {
            if (hasPermissions()) {
                startRecord();
            }
        } else if (v == mRecordEndRl) {
            if (hasPermissions()) {
                stopRecord();
            }
        } else if (v == mPhoneListenRl) {
            startPhoneListen();
        } else if (v == mCameraListenRl) {
            // The local timer is not started on this path, so the label and bar stay at zero while
            // the device preview runs.
            mPlayStartTimeTv.setText(RecordTimeHelper.getTimeValue(null, 0));
            mTimeSb.setProgress(0);
            startCameraListen();
        }
    }

    /**
     * mOnRecordTimeListener is a field initializer, so it already exists when it is registered
     * here.
     */
    private void initData() {
        mRecordTimeHelper = new RecordTimeHelper();
        mRecordTimeHelper.setOnRecordTimeListener(mOnRecordTimeListener);

        mRecordHelper = new RecordHelper();
    }

    /**
     * The status moves to RECORDING only if both start calls return normally. If either throws,
     * the error is logged and the screen stays in PREPARE.
     */
    private void startRecord() {
        mRecordSecond = 0;
        try {
            mRecordHelper.startRecord(WjaCamera.RECORD_DIR);
            mRecordTimeHelper.startCalcTime();
            setCurrentStatus(RecordStatus.RECORDING);
        } catch (Exception e) {
            LogX.e(TAG, "startRecord | record fail. e:" + e.getMessage());
        }
    }

    private void stopRecord() {
        // The bar maximum is set before branching. After a 12-second recording, playback ticks 0
        // through 12 then fill the bar exactly.
        mPlayStartTimeTv.setText(RecordTimeHelper.getTimeValue(null, 0));
        mTimeSb.setMax(mRecordSecond);
        mTimeSb.setProgress(0);
        // For example, stopping at 3 seconds discards the capture with interrupt, zeroes the
        // counter and returns to PREPARE. Stopping at 5 or later keeps the file and moves to
        // COMPLETE.
        if (mRecordSecond < 5) {
            mRecordHelper.interrupt();
            mRecordSecond = 0;
            mRecordTimeHelper.stopCalcTime();
            setCurrentStatus(RecordStatus.PREPARE);
            WjaToastUtil.showToastShort("录制时长不能少于5秒钟");
        } else {
            if (mRightComplete != null) {
                mRightComplete.setAlpha(1.0f);
                mRightComplete.setEnabled(true);
            }
            mRecordHelper.stopRecord();
            mRecordTimeHelper.stopCalcTime();
            setCurrentStatus(RecordStatus.COMPLETE);
        }
    }

    /**
     * The timer toggles on whether phone playback is already running: it stops if so, otherwise it
     * starts. The label and bar are reset and startPhoneListen is called in both cases.
     */
    private void startPhoneListen() {
        if (mRecordHelper.isPhoneListening()) {
            mRecordTimeHelper.stopCalcTime();
        } else {
            mRecordTimeHelper.startCalcTime();
        }
        mPlayStartTimeTv.setText(RecordTimeHelper.getTimeValue(null, 0));
        mTimeSb.setProgress(0);
        try {
            mRecordHelper.startPhoneListen();
        } catch (Exception e) {
            LogX.e(TAG, "startPhoneListen | e:" + e.getMessage());
            WjaToastUtil.showToastShort("播放异常");
        }
    }

    /**
     * Sends the recording to the device for preview. The success callback keeps the returned file
     * id in mFileId.
     */
    private void startCameraListen() {
        mFilePath = mRecordHelper.getMp3FilePath();

        WjaSettingRecordCameraListenServices services = new WjaSettingRecordCameraListenServices();
        services.setCameraListenMainCallback(new WjaSettingRecordCameraListenServices.CameraListenMainCallback() {
            @Override
            public void onCameraListenMainSuccess(String pFileId) {
                mFileId = pFileId;

                hideProgressDialog();
                WjaToastUtil.showToastShort("正准备试听");
            }

            @Override
            public void onMainServicesFail() {
                hideProgressDialog();
                WjaToastUtil.showToastShort("试听失败，请稍后重试");
            }
        });

        WjaVoiceMessageAddRequest request = new WjaVoiceMessageAddRequest();
        request.setUserId(getUserId_2());
        request.setMcId(mMacId);
        // The first request carries the local file. Once an id has come back, later previews and
        // toSubmit send that id instead of the file.
        if (TextUtils.isEmpty(mFileId)) {
            request.setFile(new File(mFilePath));
        } else {
            request.setFileId(mFileId);
        }
        // Both callbacks hide this dialog, so it is cleared on success and on failure.
        displayProgressDialog("请稍候");
        services.listenByCamera(request);
    }

    /**
     * Every status change after the initial PREPARE goes through here, so the shown container
     * always matches mRecordStatus.
     */
    private void setCurrentStatus(RecordStatus pStatus) {
        mRecordStatus = pStatus;

        switch (pStatus) {
            case PREPARE:
                mPrepareRl.setVisibility(View.VISIBLE);
                mRecordingRl.setVisibility(View.GONE);
                mCompleteRl.setVisibility(View.GONE);
                break;
            case RECORDING:
                mPrepareRl.setVisibility(View.GONE);
                mRecordingRl.setVisibility(View.VISIBLE);
                mCompleteRl.setVisibility(View.GONE);
                break;
            case COMPLETE:
                mPrepareRl.setVisibility(View.GONE);
                mRecordingRl.setVisibility(View.GONE);
                mCompleteRl.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 提交录制的音频
     */
    private void toSubmit() {
        // The path is read again here because the submit can run without a device preview having
        // happened first.
        mFilePath = mRecordHelper.getMp3FilePath();

        // 提交服务
        WjaRecordAddServices services = new WjaRecordAddServices();
        services.setRecordAddMainCallback(new WjaRecordAddServices.RecordAddMainCallback() {
            @Override
            public void onAddRecordMainSuccess(String pFileId) {
                mFileId = pFileId;
                hideProgressDialog();
                WjaToastUtil.showToastShort("上传成功");
                // Only a successful upload closes the page. A failure leaves it open in COMPLETE
                // so the user can press Complete again.
                finish();
            }

            @Override
            public void onMainServicesFail() {
                hideProgressDialog();
                WjaToastUtil.showToastShort("上传失败，请稍后重试");
            }
        });

        WjaVoiceMessageAddRequest request = new WjaVoiceMessageAddRequest();
        request.setUserId(getUserId_2());
        if (TextUtils.isEmpty(mFileId)) {
            request.setFile(new File(mFilePath));
        } else {
            request.setFileId(mFileId);
        }

        // The duration sent is the last time string written during recording, the same text shown
        // as the total length.
        if (mPlayWholeTimeTv.getText() != null) {
            request.setDuration(mPlayWholeTimeTv.getText().toString());
        }

        displayProgressDialog("正在上传");
        services.addRecord(request);
    }

    /**
     * COMPLETE asks whether to save, where Save uploads and closes only on success and Don't Save
     * closes at once. RECORDING asks before leaving, with an empty Cancel handler. PREPARE closes
     * directly.
     */
    private void toQuitPage() {
        if (RecordStatus.COMPLETE == mRecordStatus) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setTitleVisible(false)
                    .setMessage("是否保存本条录音？")
                    .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            toSubmit();
                        }
                    }).setNegativeButton("不保存", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).create().show();
        } else if (RecordStatus.RECORDING == mRecordStatus) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setTitleVisible(false)
                    .setMessage(getString(R.string.wja_voice_message_quit_tips))
                    .setPositiveButton(getString(R.string.wja_determine), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setNegativeButton(R.string.wja_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).create().show();
        } else {
            finish();
        }
    }

    /**
     * One listener serves two roles, chosen by status. During RECORDING it stores the elapsed
     * seconds and updates both time labels. In COMPLETE it moves the progress bar during playback.
     * In PREPARE, ticks are ignored.
     */
    private RecordTimeHelper.OnRecordTimeListener mOnRecordTimeListener = new RecordTimeHelper.OnRecordTimeListener() {
        @Override
        public void onTimeChange(int second, String timeStr) {
            if (RecordStatus.RECORDING == mRecordStatus) {// 录音界面
                mRecordSecond = second;
                mRecordTimeTv.setText(timeStr);
                mPlayWholeTimeTv.setText(timeStr);
                // At 300 seconds the recording is stopped as a normal stop, which keeps it because
                // 300 is far above the 5-second minimum, and an alert tells the user.
                if (second >= 300) {// 最多录制5分钟
                    stopRecord();
                    displayAlertDialog(getString(R.string.wja_voice_message_add_overtime));
                }
            } else if (RecordStatus.COMPLETE == mRecordStatus) {// 录音完成界面
                // With a 12-second recording, ticks 1 to 12 move the label and bar, and tick 13
                // exceeds mRecordSecond and stops the timer, so the bar never goes past its
                // maximum.
                if (second > mRecordSecond) {
                    mRecordTimeHelper.stopCalcTime();
                } else {
                    mPlayStartTimeTv.setText(timeStr);
                    mTimeSb.setProgress(second);
                }
            }
        }
    };
}
