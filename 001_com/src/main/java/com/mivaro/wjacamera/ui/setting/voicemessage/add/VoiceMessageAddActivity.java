/*
 * Screen for recording a voice message on the phone, playing it back on the phone or through a
 * camera, and uploading it with a name, a remind time and a repeat flag. onCreate builds the
 * views, reads the device id from the intent, creates the timer and recorder helpers, then asks
 * for permissions. mRecordStatus decides which of three panels is visible and how each timer tick
 * is read: while recording, ticks count the recording length; once complete, they drive playback
 * progress. The name and remind time come back from other screens through onActivityResult. A file
 * id returned by the server is kept and sent instead of the file on later requests.
 */
package com.mivaro.wjacamera.ui.setting.voicemessage.add;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.lamelib.RecordHelper;
import com.mivaro.smarthome.midea.CustomDialog;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.config.WjaCamera;
import com.mivaro.wjacamera.helper.RecordTimeHelper;
import com.mivaro.wjacamera.services.bean.WjaVoiceMessageAddRequest;
import com.mivaro.wjacamera.services.setting.message.WjaSettingVoiceMessageAddServices;
import com.mivaro.wjacamera.services.setting.record.WjaSettingRecordCameraListenServices;
import com.mivaro.wjacamera.ui.base.RootActivity;
import com.mivaro.wjacamera.util.toast.WjaToastUtil;

import java.io.File;

/**
 * 功能描述 : 添加语音留言,录制方式 / 手机试听 / 摄像头试听
 */
public class VoiceMessageAddActivity extends RootActivity {

    private static final String TAG = "VoiceMessageAddActivity";

    /**
     * Request codes used to tell results apart; PERMISSION_REQUEST_CODE is used both for the
     * settings screen result in onActivityResult and for the runtime request in
     * onRequestPermissionsResult.
     */
    private static final int EDIT_NAME_REQUEST_CODE = 1;
    private static final int REMIND_TIME_REQUEST_CODE = 2;
    private static final int PERMISSION_REQUEST_CODE = 3;

    /**
     * Tag values stored on mRepeatIv; toSubmit parses the tag with Integer.parseInt, so both must
     * stay numeric strings.
     */
    private static final String TAG_REPEAT_OPEN = "1";
    private static final String TAG_REPEAT_CLOSE = "0";
    /**
     * Extra key written by forward and read by initIntent, which defaults it to false.
     */
    private static final String FLAG_BUNDLE_FROM = "flag_bundle_from";//从 录制方式 进入添加页面

    /**
     * Sent as mcId in both the camera listen and the add request; it is null if the intent has no
     * "deviceMac" extra.
     */
    private String mMacId; //当前设备的mcId
    /**
     * Disabled and half transparent in initTitle; stopRecord enables it only after a recording of
     * at least 5 seconds.
     */
    private TextView mRightComplete;//右侧导航栏"完成"

    private View mPrepareRl; //准备页面

    private View mRecordingRl;//录制中页面

    private View mCompleteRl;//录制完成页面

    //录制展示时间
    private RecordTimeHelper mRecordTimeHelper;

    //底层录制与播放控制
    private RecordHelper mRecordHelper;

    private boolean mIsFromRecord;//是否从录制方式进入 ， true：从录制方式进入

    //录制状态
    public enum RecordStatus {
        PREPARE,//准备
        RECORDING,//录制中
        COMPLETE//录制完成
    }

    /**
     * Starts at PREPARE; only setCurrentStatus changes it, so panel visibility and this value stay
     * in step.
     */
    private RecordStatus mRecordStatus = RecordStatus.PREPARE;

    //采样时间s
    private int mRecordSecond;

    //名称编辑
    private RelativeLayout mSetNameRl;
    private TextView mSetNameTv;

    //设置提醒时间
    private RelativeLayout mRemindTimeRl;
    private TextView mRemindTimeTv;

    //是否重复
    private ImageView mRepeatIv;

    //录制开始
    private RelativeLayout mRecordStartRl;
    //录制结束
    private RelativeLayout mRecordEndRl;

    //手机试听
    private RelativeLayout mPhoneListenRl;

    //摄像头试听
    private RelativeLayout mCameraListenRl;

    //录制耗时
    private TextView mRecordTimeTv;

    //播放耗时 - left
    private TextView mPlayStartTimeTv;

    //播放耗时 - right
    private TextView mPlayWholeTimeTv;

    //播放进度
    private SeekBar mTimeSb;

    /**
     * Hour and minute parsed from the remind time text, e.g. "08:30" gives 8 and 30; they stay 0
     * until a time is picked.
     */
    private int mPlayHour;

    private int mPlayMinute;

    /**
     * Refreshed from RecordHelper before each upload, so it always names the latest recording.
     */
    private String mFilePath;

    /**
     * Null until a server callback returns an id; once set, both requests send the id instead of
     * uploading the file again.
     */
    private String mFileId;

    /**
     * Index order matters: hasPermissions checks index 1 (RECORD_AUDIO) on API R and above, and
     * both indexes below R.
     */
    private String[] mNeedPermissionArrays = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO};

    /**
     * Requested on API R and above only after all-files access has been granted in system
     * settings.
     */
    private final String[] mNeedPermissionArraysNew = {android.Manifest.permission.RECORD_AUDIO};

    /**
     * initView runs before initData, and initData before any click can reach the recorder;
     * permissions are asked up front on API 23 and above.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_message_add_wja);
        initView();
        initIntent();
        initData();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestRecordPermission();
        }
    }

    /**
     * Checks the name first, then the remind time, and toasts only the first missing one; returns
     * true only when both labels are non-empty.
     */
    private boolean checkInputValid() {
        if (!TextUtils.isEmpty(mSetNameTv.getText())) {
            if (!TextUtils.isEmpty(mRemindTimeTv.getText())) {
                return true;
            } else {
                WjaToastUtil.showToastShort("请选择提醒时间");
            }
        } else {
            WjaToastUtil.showToastShort("请输入留言名称");
        }
        return false;
    }

    /**
     * Upload is only possible after a finished recording; in any other state a toast explains why
     * nothing happens.
     */
    private void clickFinish() {
        if (RecordStatus.COMPLETE == mRecordStatus) {
            if (checkInputValid()) {
                toSubmit();
            }
        } else {
            WjaToastUtil.showToastShort("未录制留言");
        }
    }

    /**
     * super is not called, so the back key never closes the screen directly; toQuitPage decides
     * whether to confirm or finish.
     */
    @Override
    public void onBackPressed() {
        toQuitPage();
    }

    @Override
    public void clickCancel() {
        super.clickCancel();
        toQuitPage();
    }

    /**
     * mRecordHelper is released without a null check because initData always creates it during
     * onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRecordTimeHelper != null) {
            mRecordTimeHelper.release();
        }
        mRecordHelper.release();
    }

    /**
     * Does nothing when the caller is null; the extras written here are the ones initIntent reads.
     */
    public static void forward(RootActivity baseActivity, String macId, boolean fromRecord) {
        if (baseActivity != null) {
            Intent intent = new Intent(baseActivity, VoiceMessageAddActivity.class);
            intent.putExtra("deviceMac", macId);
            intent.putExtra(FLAG_BUNDLE_FROM, fromRecord);
            baseActivity.startActivity(intent);
        }
    }

    private void initIntent() {
        if (getIntent() != null) {
            mMacId = getIntent().getStringExtra("deviceMac");
            mIsFromRecord = getIntent().getBooleanExtra(FLAG_BUNDLE_FROM, false);
        }
    }

    /**
     * The right-hand "complete" button starts disabled and calls clickFinish when tapped.
     */
    private void initTitle() {
        mRightComplete = (TextView) findViewById(R.id.btn_right_tv);
        if (mRightComplete != null) {
            mRightComplete.setAlpha(0.5f);
            mRightComplete.setEnabled(false);
        }
        disPlayLeftCancel();
        setSubPageTitle(getString(R.string.wja_voice_message_add));
        initRightBtn(getString(R.string.wja_complete), R.color.color_ff4678ff,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickFinish();
                    }
                });
    }

    /**
     * The repeat switch starts off, with its tag set to TAG_REPEAT_CLOSE to match the image.
     */
    private void initView() {
        initTitle();

        mPrepareRl = findViewById(R.id.rlPrepareRoot);
        mRecordingRl = findViewById(R.id.rlRecordingRoot);
        mCompleteRl = findViewById(R.id.rlCompleteRoot);

        //名称编辑
        mSetNameRl = (RelativeLayout) findViewById(R.id.rlVoiceMessageName);
        mSetNameTv = (TextView) findViewById(R.id.tvVoiceMessageName);

        //设置提醒时间
        mRemindTimeRl = (RelativeLayout) findViewById(R.id.rlVoiceMessageRemindTime);
        mRemindTimeTv = (TextView) findViewById(R.id.tvVoiceMessageRemindTime);

        //是否重复
        mRepeatIv = (ImageView) findViewById(R.id.ivVoiceMessageRepeatSwitch);
        mRepeatIv.setBackgroundResource(R.drawable.icon_switch_off);
        mRepeatIv.setTag(TAG_REPEAT_CLOSE);

        //录制开始
        mRecordStartRl = (RelativeLayout) findViewById(R.id.rlVoiceMessagePrepare);
        //录制结束
        mRecordEndRl = (RelativeLayout) findViewById(R.id.rlVoiceMessageEnd);

        //手机试听
        mPhoneListenRl = (RelativeLayout) findViewById(R.id.rlPhoneListen);

        //摄像头试听
        mCameraListenRl = (RelativeLayout) findViewById(R.id.rlCameraListen);

        //录制耗时
        mRecordTimeTv = (TextView) findViewById(R.id.tvVoiceMessageTime);

        mPlayStartTimeTv = (TextView) findViewById(R.id.tvTimeStart);
        mTimeSb = (SeekBar) findViewById(R.id.sbPlayTime);
        // Returning true consumes every touch, so the user cannot drag the seek bar; only code
        // moves its progress.
        mTimeSb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        mPlayWholeTimeTv = (TextView) findViewById(R.id.tvTimeWhole);
        // The seven views registered here are told apart by identity in onClick.
        setOnClickListeners(mSetNameRl, mRemindTimeRl, mRepeatIv, mRecordStartRl,
                mRecordEndRl, mPhoneListenRl, mCameraListenRl);
    }

    /**
     * The timer listener is attached before any recording can start, so no tick is missed.
     */
    private void initData() {
        mRecordTimeHelper = new RecordTimeHelper();
        mRecordTimeHelper.setOnRecordTimeListener(mOnRecordTimeListener);
        mRecordHelper = new RecordHelper();
    }

    /**
     * Ticks are read according to mRecordStatus; in PREPARE they are ignored.
     */
    private RecordTimeHelper.OnRecordTimeListener mOnRecordTimeListener = new RecordTimeHelper.OnRecordTimeListener() {

        @Override
        public void onTimeChange(int second, String timeStr) {
            if (RecordStatus.RECORDING == mRecordStatus) {
                mRecordSecond = second;
                mRecordTimeTv.setText(timeStr);
                mPlayWholeTimeTv.setText(timeStr);
                // At 300 seconds (five minutes) recording stops on its own and an alert explains
                // the limit.
                if (second >= 300) {
                    stopRecord();
                    displayAlertDialog(getString(R.string.wja_voice_message_add_overtime));
                }
            } else if (RecordStatus.COMPLETE == mRecordStatus) {
                // Playback ticks stop once they pass the recorded length: for a 12 second
                // recording, ticks 0 to 12 update the label and seek bar, and tick 13 stops the
                // timer.
                if (second > mRecordSecond) {
                    mRecordTimeHelper.stopCalcTime();
                } else {
                    mPlayStartTimeTv.setText(timeStr);
                    mTimeSb.setProgress(second);
                }
            }
        }
    };

    /**
     * On API R and above this opens the all-files access settings screen, and onActivityResult
     * then asks for RECORD_AUDIO; below R both permissions are requested at once.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestRecordPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
            startActivityForResult(intent, PERMISSION_REQUEST_CODE);
        } else {
            requestPermissions(mNeedPermissionArrays, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Checked again on every record start and stop tap; returns true below API 23, and toasts
     * before returning false.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (checkSelfPermission(mNeedPermissionArrays[1]) == PackageManager.PERMISSION_GRANTED
                    && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager())) {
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

    /**
     * The permission branch runs on every result under PERMISSION_REQUEST_CODE, before and apart
     * from the data check below; results with no data or not RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (PERMISSION_REQUEST_CODE == requestCode) {
                if (Environment.isExternalStorageManager()) {
                    requestPermissions(mNeedPermissionArraysNew, PERMISSION_REQUEST_CODE);
                } else {
                    WjaToastUtil.showToastShort("未获得权限，语音留言功能将无法使用");
                }
            }
        }

        if (data != null) {
            if (Activity.RESULT_OK == resultCode) {
                switch (requestCode) {
                    case EDIT_NAME_REQUEST_CODE: {
                        // A missing name becomes an empty string, which later fails
                        // checkInputValid; surrounding spaces are trimmed.
                        String mName = data.getStringExtra("back_edit_name");
                        if (TextUtils.isEmpty(mName)) {
                            mName = "";
                        }
                        mSetNameTv.setText(mName.trim());
                    }
                    break;

                    case REMIND_TIME_REQUEST_CODE: {
                        // An empty result clears the label, but mPlayHour and mPlayMinute keep
                        // their earlier values.
                        String result = data.getStringExtra("time_result_intent");
                        if (!TextUtils.isEmpty(result)) {
                            mPlayHour = parse2RequestTime(result, 0);
                            mPlayMinute = parse2RequestTime(result, 1);
                        } else {
                            result = "";
                        }
                        mRemindTimeTv.setText(result);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Splits the text on ":" and parses the part at position, dropping a leading zero from
     * two-character parts. Example: "07:05" at position 1 gives "05", then 5. Any exception, such
     * as a missing part or a non-number, leaves the result at 0.
     */
    private int parse2RequestTime(String result, int position) {
        int t = 0;
        try {
            if (!TextUtils.isEmpty(result)) {
                String[] timeArray = result.split(":");
                String time = timeArray[position];
                if (time.length() == 2 && time.startsWith("0")) {
                    t = Integer.parseInt(String.valueOf(time.charAt(1)));
                } else {
                    t = Integer.parseInt(time);
                }
            }
        } catch (Exception e) {}
        return t;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mSetNameRl) {
            goToEditNameActivity();
        } else if (v == mRemindTimeRl) {
            setRemindTime();
        } else if (v == mRepeatIv) {
            // The tag, not the image, holds the switch state; the switch flips between the two tag
            // values and their images.
            if (TAG_REPEAT_CLOSE.equals(mRepeatIv.getTag())) {
                mRepeatIv.setTag(TAG_REPEAT_OPEN);
                mRepeatIv.setBackgroundResource(R.drawable.wja_icon_switch_on);
            } else {
                mRepeatIv.setTag(TAG_REPEAT_CLOSE);
                mRepeatIv.setBackgroundResource(R.drawable.wja_icon_switch_off);
            }
        } else if (v == mRecordStartRl) {
            // Start and stop are both gated by permissions, so a recording cannot start or stop
            // without them.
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
            // The label and seek bar are reset to zero before the camera request is sent.
            mPlayStartTimeTv.setText(RecordTimeHelper.getTimeValue(null, 0));
            mTimeSb.setProgress(0);
            startCameraListen();
        }
    }

    /**
     * Passes the current time text so the picker can start from it, or null when none is set.
     */
    private void setRemindTime() {
        VoiceMessageTimeSetActivity.forward(VoiceMessageAddActivity.this,
                REMIND_TIME_REQUEST_CODE, TextUtils.isEmpty(mRemindTimeTv.getText()) ? null : mRemindTimeTv.getText().toString());
    }

    /**
     * Whether the timer starts or stops is chosen from isPhoneListening before startPhoneListen is
     * called; the label and seek bar are reset to zero either way. A failure is logged and shown
     * as a toast.
     */
    private void startPhoneListen() {
        if (mRecordHelper.isPhoneListening()) {
            mRecordTimeHelper.stopCalcTime();//播放停止
        } else {
            mRecordTimeHelper.startCalcTime();//播放开始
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
     * The first call uploads the local file; after a success, later calls send the stored file id.
     */
    private void startCameraListen() {
        mFilePath = mRecordHelper.getMp3FilePath();//本地录音文件路径
        WjaSettingRecordCameraListenServices mRecordCameraListenServices = new WjaSettingRecordCameraListenServices();
        mRecordCameraListenServices.setCameraListenMainCallback(new WjaSettingRecordCameraListenServices.CameraListenMainCallback() {
            @Override
            public void onCameraListenMainSuccess(String fileId) {
                mFileId = fileId;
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
        if (TextUtils.isEmpty(mFileId)) {
            request.setFile(new File(mFilePath));
        } else {
            request.setFileId(mFileId);
        }
        // Shown before the request is dispatched, as its answer may come at once. Every callback hides it.
        displayProgressDialog("请稍候");
        mRecordCameraListenServices.listenByCamera(request);
    }

    /**
     * Builds the add request from the recording, the name, the parsed hour and minute, and the
     * repeat tag. A success finishes the screen; a failure or a duplicate time only hides the
     * dialog and shows a toast, so the user can retry.
     */
    private void toSubmit() {
        mFilePath = mRecordHelper.getMp3FilePath();//本地录音文件路径

        WjaSettingVoiceMessageAddServices voiceMessageAddServices = new WjaSettingVoiceMessageAddServices();
        voiceMessageAddServices.setMessageVoiceMainCallback(new WjaSettingVoiceMessageAddServices.MessageVoiceMainCallback() {
            @Override
            public void onAddVoiceMessageMainSuccess(String fileId) {
                mFileId = fileId;
                hideProgressDialog();
                WjaToastUtil.showToastShort("上传成功");
                finish();
            }

            @Override
            public void onMainServicesFail() {
                hideProgressDialog();
                WjaToastUtil.showToastShort("上传失败，请稍后重试");
            }

            @Override
            public void onAddRepeat() {
                hideProgressDialog();
                WjaToastUtil.showToastShort("请勿添加相同时间的语音留言");
            }
        });
        WjaVoiceMessageAddRequest request = new WjaVoiceMessageAddRequest();
        request.setUserId(getUserId_2());
        request.setMcId(mMacId);
        if (TextUtils.isEmpty(mFileId)) {
            request.setFile(new File(mFilePath));
        } else {
            request.setFileId(mFileId);
        }
        request.setFileName(mSetNameTv.getText().toString());
        request.setHour(mPlayHour);
        request.setMinute(mPlayMinute);
        // The tag is "1" or "0", so this sends 1 when repeat is on and 0 when it is off.
        request.setRepeat(Integer.parseInt((String) mRepeatIv.getTag()));
        voiceMessageAddServices.addVoiceMessage(request);
        displayProgressDialog("正在上传");
    }

    /**
     * Opens the shared name editor with the current name; the result comes back under
     * EDIT_NAME_REQUEST_CODE with the "back_edit_name" extra.
     */
    private void goToEditNameActivity() {
        ARouter.getInstance().build("/snbasecommonlibrary/commonactivity/CommonEditNameActivity")
                .withString("name", mSetNameTv.getText().toString())
                .withString("title", getString(R.string.wja_voice_message_name))
                .withString("hint", getString(R.string.wja_voice_message_name_hint))
                .navigation(this, EDIT_NAME_REQUEST_CODE);
    }

    /**
     * If the recorder throws, the timer is not started and the status stays as it was; the error
     * is only logged.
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

    /**
     * The seek bar max is set to the recorded seconds, so each playback tick moves it one step: a
     * 42 second recording gives max 42.
     */
    private void stopRecord() {
        mPlayStartTimeTv.setText(RecordTimeHelper.getTimeValue(null, 0));
        mTimeSb.setMax(mRecordSecond);
        mTimeSb.setProgress(0);
        // Recordings under 5 seconds are dropped: a 3 second take calls interrupt, resets the
        // length to 0 and returns to the prepare panel.
        if (mRecordSecond < 5) {
            mRecordHelper.interrupt();
            mRecordSecond = 0;
            mRecordTimeHelper.stopCalcTime();
            setCurrentStatus(RecordStatus.PREPARE);
            WjaToastUtil.showToastShort("录制时长不能少于5秒钟");
        } else {
            if (mRightComplete != null) {
                mRightComplete.setAlpha(1f);
                mRightComplete.setEnabled(true);
            }
            mRecordHelper.stopRecord();
            mRecordTimeHelper.stopCalcTime();
            setCurrentStatus(RecordStatus.COMPLETE);
        }
    }

    /**
     * Each state shows exactly one of the three panels and hides the other two.
     */
    private void setCurrentStatus(RecordStatus recordStatus) {
        mRecordStatus = recordStatus;
        switch (recordStatus) {
            case PREPARE: {
                mPrepareRl.setVisibility(View.VISIBLE);
                mRecordingRl.setVisibility(View.GONE);
                mCompleteRl.setVisibility(View.GONE);
            }
            break;

            case RECORDING: {
                mPrepareRl.setVisibility(View.GONE);
                mRecordingRl.setVisibility(View.VISIBLE);
                mCompleteRl.setVisibility(View.GONE);
            }
            break;

            case COMPLETE: {
                mPrepareRl.setVisibility(View.GONE);
                mRecordingRl.setVisibility(View.GONE);
                mCompleteRl.setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    /**
     * A finished or ongoing recording asks for confirmation before finishing, and cancel does
     * nothing; in PREPARE the screen finishes at once.
     */
    private void toQuitPage() {
        if(RecordStatus.COMPLETE == mRecordStatus){
            new CustomDialog.Builder(this).setTitleVisible(false).setMessage("确定放弃添加语音留言？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).create().show();
        }else if (RecordStatus.RECORDING == mRecordStatus) {
            new CustomDialog.Builder(this).setTitleVisible(false).setMessage(getString(R.string.wja_voice_message_quit_tips))
                    .setPositiveButton(getString(R.string.wja_determine), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    }).setNegativeButton(R.string.wja_cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            }).create().show();
        } else {
            finish();
        }
    }

    /**
     * On API R and above one result is expected, for RECORD_AUDIO; below R two are expected. Any
     * other count, for example an empty array, is treated as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PERMISSION_REQUEST_CODE == requestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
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
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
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
}
