/*
 * Builds and uploads a voice message for the device whose MAC id arrives in the launch intent.
 * Taps on RecordGroupView drive the flow: they start and stop recording through BiuSdkManager's
 * recorder, play the result on the phone or send it to the camera, and a name, reminder time and
 * repeat flag are then submitted together. RecordTimeHelper ticks feed mOnRecordTimeListener,
 * which tracks the recorded length, moves the display-only seek bar and caps recording at 20
 * seconds. mFileId is shared state: each new recording clears it, and a camera preview or upload
 * fills it so later requests send the server id instead of the file. The recorder and timer are
 * released once, by finshPage or else by onDestroy.
 */
package com.mivaro.biucamera.main.ui.setting.voicemessage;

import android.Manifest;
import android.annotation.TargetApi;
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

import com.mivaro.biucamera.R;
import com.mivaro.biucamera.main.base.BiuCameraBaseActivity;
import com.mivaro.biucamera.main.ui.setting.voicemessage.bean.BiucameraVoiceMessageAddRequest;
import com.mivaro.biucamera.main.ui.setting.voicemessage.helper.RecordTimeHelper;
import com.mivaro.biucamera.main.ui.setting.voicemessage.task.BiuCameraSettingVoiceMessageAddServices;
import com.mivaro.biucamera.main.ui.setting.voicemessage.task.BiucameraRecordCameraListenServices;
import com.mivaro.biucamera.main.ui.setting.voicemessage.view.RecordGroupView;
import com.mivaro.biucamera.main.ui.setting.voicemessage.view.RecordResultCallback;
import com.mivaro.biucamera.main.util.toast.WjaTipToast;
import com.mivaro.biucamera.main.view.RecordShowView;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.SnSPUtils;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.garlaza.BiuSdkManager;

import java.io.File;

/**
 * The screen state lives in RecordGroupView's load state: LOADING while recording and END once a
 * recording exists. Other methods branch on that state.
 */
public class BiuCameraAddMsgActivity extends BiuCameraBaseActivity {

    /**
     * Used for error logs; the trace logs use the tag "AA".
     */
    private static final String TAG = "VoiceMessageAddActivity";
    private TextView mRightComplete;
    private RelativeLayout mSetNameRl, mRemindTimeRl;
    private TextView mSetNameTv, mRemindTimeTv, mPlayStartTimeTv, mPlayWholeTimeTv;
    private ImageView mRepeatIv;
    private RecordGroupView mRecordGroupView;
    private SeekBar mTimeSb;
    private String mMacId;
    private boolean mIsFromRecord;

    /**
     * Path the SDK reports for the current recording. It is read again before each camera preview
     * and each submit.
     */
    private String mFilePath;
    /**
     * Server id of the uploaded recording. An empty value means the next request must carry the
     * file itself.
     */
    private volatile String mFileId;

    private static final String FLAG_BUNDLE_FROM = "flag_bundle_from";
    /**
     * The repeat switch keeps its state as the view tag. toSubmit passes that tag to
     * Integer.parseInt, so both values must stay numeric strings.
     */
    private static final String TAG_REPEAT_OPEN = "1";
    private static final String TAG_REPEAT_CLOSE = "0";
    /**
     * Code 4 is the runtime RECORD_AUDIO request. The storage step uses PERMISSION_REQUEST_CODE,
     * both for the runtime request and for the all-files settings screen on API 30+.
     */
    private static final int EDIT_NAME_REQUEST_CODE = 1, REMIND_TIME_REQUEST_CODE = 2, PERMISSION_REUQEST_AUDIO = 4;
    /**
     * mRecordSecond is the length of the last recording, set only while recording. The hour and
     * minute stay 0 until a reminder time is picked.
     */
    private int mRecordSecond, mPlayHour, mPlayMinute;
    private RecordTimeHelper mRecordTimeHelper;
    /**
     * Set by finshPage or onDestroy, so the recorder is released at most once.
     */
    private boolean mRecorderReleased;
    /**
     * hasPermissions reads this array by index: 0 is storage and 1 is audio. The order must not
     * change.
     */
    private String []mNeedPermissionArrays = new String []{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO};
    /**
     * 权限申请请求码
     */
    private static final int PERMISSION_REQUEST_CODE = 3;


    /**
     * A null activity does nothing. The two extras use the keys that initIntent reads back.
     */
    public static void forward(BiuCameraBaseActivity activity, String mMacId, boolean isFromRecord) {
        if (activity != null) {
            Intent intent = new Intent(activity, BiuCameraAddMsgActivity.class);
            intent.putExtra("deviceMac", mMacId);
            intent.putExtra(FLAG_BUNDLE_FROM, isFromRecord);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_message_add_biucamera);

        // initView registers callbacks that use mRecordTimeHelper, which initData creates later.
        // That is fine only because the callbacks fire on user taps, after onCreate returns.
        initView();

        initIntent();

        initData();

        WjaTipToast.init(this);
    }

    @Override
    public void onDestroy() {
        // Releases the timer and the recorder when the page is destroyed without finshPage.
        if (!mRecorderReleased) {
            // Exceptions from the release calls are swallowed so that super.onDestroy still runs.
            try {
                if (mRecordTimeHelper != null) {
                    mRecordTimeHelper.release();
                }
                BiuSdkManager.getInstance().recordRelease();
                mRecorderReleased = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**
     * 页面基本信息
     */
    private void initView() {
        initTitle();
        mSetNameRl = (RelativeLayout) findViewById(R.id.rlVoiceMessageName);
        mSetNameTv = (TextView) findViewById(R.id.tvVoiceMessageName);
        mRemindTimeRl = (RelativeLayout) findViewById(R.id.rlVoiceMessageRemindTime);
        mRemindTimeTv = (TextView) findViewById(R.id.tvVoiceMessageRemindTime);
        mRepeatIv = (ImageView) findViewById(R.id.ivVoiceMessageRepeatSwitch);
        // The switch starts off, so a new message defaults to repeat "0".
        mRepeatIv.setBackgroundResource(R.drawable.icon_switch_off);
        mRepeatIv.setTag(TAG_REPEAT_CLOSE);
        mRecordGroupView = (RecordGroupView) findViewById(R.id.rgvVoiceMessage);

        mPlayStartTimeTv = mRecordGroupView.findViewById(R.id.tvTimeStart);
        mTimeSb = mRecordGroupView.findViewById(R.id.sbPlayTime);
        // Consuming every touch makes the seek bar display-only. Only the timer listener moves its
        // progress.
        mTimeSb.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mPlayWholeTimeTv = mRecordGroupView.findViewById(R.id.tvTimeWhole);
        mRecordGroupView.setRecordResultCallback(new RecordResultCallback() {

            @Override
            public void onStartRecord() {
                // hasPermissions shows its own toast when it returns false. Saving the flag here
                // stops the explanation dialog from appearing later.
                if (hasPermissions()){
                    SnSPUtils.getInstance().savePreferencesBoolean("isAllowCameraMessageDialog",true);
                    startRecord();
                }else{
                    // On the first denial, an explanation dialog is shown. "Allow" saves the flag
                    // and starts the request; the other button does nothing. Once the flag is
                    // saved, later taps go straight to the request.
                    if (!SnSPUtils.getInstance().readPreferencesBoolean("isAllowCameraMessageDialog",false)){
                        CommonDialog.showDialog(mContext, "“小Biu智家”想访问您的录音和存储功能", "允许“小Biu智家”访问您的录音和存储，以便您使用对讲和存储功能", "", "不允许", "允许",
                                new DialogInterface() {

                            @Override
                            public void invoke(Object... args) {
                            }
                        }, new DialogInterface() {
                            @Override
                            public void invoke(Object... args) {
                                SnSPUtils.getInstance().savePreferencesBoolean("isAllowCameraMessageDialog",true);
                                checkVoicePermission();
                            }
                        });
                    }else{
                        checkVoicePermission();
                    }
                    // Recording has not started and the permission results arrive later, so the
                    // record view is put back to its interrupted state.
                    mRecordGroupView.setInterruptRecordView();
                }
            }

            // If audio is already granted, only storage is left. On API 30+ that means the
            // all-files access settings screen, answered in onActivityResult; below 30 it is a
            // runtime request. Otherwise audio is requested first with code 4, and the permission
            // callbacks below chain on to the storage step.
            public void checkVoicePermission() {
                if (checkPermissions(new String[]{Manifest.permission.RECORD_AUDIO})){
                    if(Build.VERSION.SDK_INT >= 30){
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                        startActivityForResult(intent,PERMISSION_REQUEST_CODE);
                    }else{
                        requestPermission(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                                , PERMISSION_REQUEST_CODE);
                    }
                }else {
                    requestPermission(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}
                            , PERMISSION_REUQEST_AUDIO);
                }
            }

            // Stops any phone playback before a new recording starts. If the check throws,
            // playback is stopped anyway.
            @Override
            public void onRevStartRecord() {
                try {
                    if (BiuSdkManager.getInstance().recordIsPhoneListening()) {
                        mRecordTimeHelper.stopCalcTime();
                        BiuSdkManager.getInstance().recordStopPhoneListen();
                    }
                } catch (Exception e) {
                    mRecordTimeHelper.stopCalcTime();
                    BiuSdkManager.getInstance().recordStopPhoneListen();
                    e.getMessage();
                }
            }

            // The position display is reset because the preview plays on the camera, not through
            // the local timer.
            @Override
            public void onCameraListening() {
                mPlayStartTimeTv.setText(RecordTimeHelper.getTimeValue(null, 0));
                mTimeSb.setProgress(0);
                startCameraListen();
            }

            @Override
            public void onPhoneListening() {
                startPhoneListen();
            }

            // Without permissions the recorder never started, so only the view is reset.
            @Override
            public void onEndRecord() {
                if (!hasPermissions()) {
                    mRecordGroupView.setInterruptRecordView();
                } else {
                    stopRecord();
                }
            }
        });

        setOnClickListeners(mSetNameRl, mRemindTimeRl, mRepeatIv);
    }

    /**
     * The name is checked first, then the reminder time. The tip shown is for the first empty
     * field.
     */
    private boolean checkInputValid() {
        if (TextUtils.isEmpty(mSetNameTv.getText())) {
            TipToast.shortTip("请输入留言名称");
            return false;
        }
        if (TextUtils.isEmpty(mRemindTimeTv.getText())) {
            TipToast.shortTip("请选择提醒时间");
            return false;
        }
        return true;
    }

    /**
     * Sends the recording to the camera to play. The first successful call stores the returned id,
     * so later previews and the submit reuse it instead of uploading the file again. Both
     * callbacks dismiss the progress dialog.
     */
    private void startCameraListen() {
        mFilePath = BiuSdkManager.getInstance().recordGetFilePath();

        BiucameraRecordCameraListenServices listenServices = new BiucameraRecordCameraListenServices();
        listenServices.setCameraListenMainCallback(new BiucameraRecordCameraListenServices.CameraListenMainCallback() {
            @Override
            public void onCameraListenMainSuccess(String fileId) {
                mFileId = fileId;
                hideProgressDialog();
                TipToast.shortTip("发送成功");
            }

            @Override
            public void onMainServicesFail() {
                hideProgressDialog();
                TipToast.shortTip("试听失败，请稍后重试");
            }
        });

        BiucameraVoiceMessageAddRequest request = new BiucameraVoiceMessageAddRequest();
        request.setUserId(getUserId_2());
        request.setMcId(mMacId);
        // Example: right after recording, mFileId is "" and the file is attached. After the
        // service returns id X, the next request sends only X.
        if (TextUtils.isEmpty(mFileId)) {
            request.setFile(new File(mFilePath));
        } else {
            request.setFileId(mFileId);
        }

        listenServices.listenByCamera(request);
        displayProgressDialog("请稍候");
    }



    /**
     * Clearing mFileId forces the new recording to be uploaded. The timer starts after
     * recordStart, so if the SDK throws, no timer runs.
     */
    private void startRecord() {
        LogX.e("AA","-------------------->>startRecord");
        mFileId = "";
        mRecordSecond = 0;
        try {
            BiuSdkManager.getInstance().recordStart();
            mRecordTimeHelper.startCalcTime();
        } catch (Exception e) {
            LogX.e(TAG, "startRecord | record fail. e:" + e.getMessage());
        }
    }

    /**
     * Toggles phone playback. If it is playing, it stops and the display resets to zero; otherwise
     * the timer and playback start together. Ticks during playback reach the END branch of the
     * timer listener.
     */
    private void startPhoneListen() {
        try {
            if (BiuSdkManager.getInstance().recordIsPhoneListening()) {
                mRecordTimeHelper.stopCalcTime();
                BiuSdkManager.getInstance().recordStopPhoneListen();
                mPlayStartTimeTv.setText(RecordTimeHelper.getTimeValue(null, 0));
                mTimeSb.setProgress(0);
            } else {
                mRecordTimeHelper.startCalcTime();
                BiuSdkManager.getInstance().recordStartPhoneListen();
            }
        } catch (Exception e) {
            mRecordTimeHelper.stopCalcTime();
            e.getMessage();
        }
    }

    /**
     * The seek bar maximum becomes the recorded length. A recording under 5 seconds is discarded
     * with recordInterrupt. Example: 3 seconds is interrupted and a toast is shown; 5 seconds is
     * kept and enables the complete button.
     */
    private void stopRecord() {
        try {
            mPlayStartTimeTv.setText(RecordTimeHelper.getTimeValue(null, 0));
            mTimeSb.setMax(mRecordSecond);
            mTimeSb.setProgress(0);
            if (mRecordSecond < 5) {
                LogX.e("AA","-------------------->>stopRecord=mRecordSecond="+mRecordSecond);
                BiuSdkManager.getInstance().recordInterrupt();
                mRecordSecond = 0;
                mRecordTimeHelper.stopCalcTime();
                mRecordGroupView.setInterruptRecordView();
                ToastUtil.showToast(mContext, "录制时长不能少于5秒钟", 0);
            } else {
                if (mRightComplete!=null){
                    mRightComplete.setAlpha(1.0f);
                    mRightComplete.setEnabled(true);
                }
                BiuSdkManager.getInstance().recordStop();
                mRecordTimeHelper.stopCalcTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While LOADING (recording), each tick stores the length and shows it as the total, and the
     * view is ended at 20 seconds. While END (playing), a tick past the recorded length stops the
     * timer and resets the display; any other tick shows the position. Example: for a 8-second
     * recording, tick 4 gives progress 4/8 and tick 9 resets.
     */
    private RecordTimeHelper.OnRecordTimeListener mOnRecordTimeListener = new RecordTimeHelper.OnRecordTimeListener() {
        @Override
        public void onTimeChange(int second, final String timeValue) {
            LogX.e("AA","-------------------->mRecordSecond="+second+
                    "timeValue="+timeValue+"===="+mRecordGroupView.getLoadState());
            if (mRecordGroupView.getLoadState() == RecordShowView.LoadState.LOADING) {
                mRecordSecond = second;
                LogX.e("AA","-------------------->>LOADING"+second);
                mPlayWholeTimeTv.setText(timeValue);
                if (second >= 20) {
                    mRecordGroupView.setEndRecordView();
                }
            } else if (mRecordGroupView.getLoadState() == RecordShowView.LoadState.END) {
                LogX.e(TAG, "RecordShowView.LoadState.END");
                LogX.e("AA","-------------------->>END mRecordSecond="+mRecordSecond+"second="+second);
                if (second>mRecordSecond) {
                    mRecordTimeHelper.stopCalcTime();
                    mPlayStartTimeTv.setText(RecordTimeHelper.getTimeValue(null, 0));
                    mTimeSb.setProgress(0);
                }else {
                    LogX.i("AA","设置最大秒数setProgress="+second+"::"+mRecordSecond+"=="+timeValue);
                    // The position update is posted through runOnUiThread because it touches
                    // views.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPlayStartTimeTv.setText(timeValue);
                            mTimeSb.setProgress(second);
                        }
                    });
                }
            }
        }
    };

    /**
     * 页面title的基本信息
     */
    private void initTitle() {
        // The complete button starts disabled at half opacity. stopRecord enables it once a
        // recording of at least five seconds is kept.
        mRightComplete = (TextView) findViewById(R.id.btn_right_tv);
        TextView tvLeftCancel = (TextView) findViewById(R.id.tvLeftCancel);
        if(mRightComplete!=null){
            mRightComplete.setAlpha(0.5f);
            mRightComplete.setEnabled(false);
        }
        tvLeftCancel.setVisibility(View.VISIBLE);
        tvLeftCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toQuitPage();
            }
        });
        setSubPageTitle(getString(R.string.wja_voice_message_add));
        initRightBtn(getString(R.string.wja_complete), R.color.color_ff4678ff, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickFinish();
            }
        });
    }

    /**
     * Only the END state counts as having a recording. The inputs are checked only after that.
     */
    private void clickFinish() {
        if (mRecordGroupView.getLoadState() == RecordShowView.LoadState.END) {
            if (checkInputValid()) {
                toSubmit();
            }
        } else {
            TipToast.shortTip("未录制留言");
        }
    }

    /**
     * mMacId stays null if the extra is missing.
     */
    private void initIntent() {
        if (getIntent() != null) {
            mMacId = (String) getIntent().getStringExtra("deviceMac");
            mIsFromRecord = getIntent().getBooleanExtra(FLAG_BUNDLE_FROM, false);
        }
    }

    private void initData() {
        mRecordTimeHelper = new RecordTimeHelper();
        mRecordTimeHelper.setOnRecordTimeListener(mOnRecordTimeListener);
    }

    /**
     * Passes the current name so the editor opens prefilled. The edited name returns under
     * "back_edit_name".
     */
    private void goToEditNameActivity() {
        Intent intent = new Intent(mContext, BiuCamreaEditNameActivity.class);
        intent.putExtra("title", getString(R.string.wja_voice_message_name));
        intent.putExtra("name", mSetNameTv.getText().toString());
        intent.putExtra("hint", getString(R.string.wja_voice_message_name_hint));
        startActivityForResult(intent, EDIT_NAME_REQUEST_CODE);
    }

    /**
     * Passes the current reminder text, or "00:00" if none has been chosen yet.
     */
    private void setRemindTime() {
        VoiceMessageTimeSetActivity.forward(this, REMIND_TIME_REQUEST_CODE, !TextUtils.isEmpty(mRemindTimeTv.getText()) ? mRemindTimeTv.getText().toString() : "00:00");
    }

    /**
     * Uses the same id-or-file choice as the camera preview. onAddRepeat reports a message that
     * clashes with an existing reminder time. Success closes the page through finshPage, which
     * also releases the recorder.
     */
    private void toSubmit() {
        mFilePath = BiuSdkManager.getInstance().recordGetFilePath();
        BiuCameraSettingVoiceMessageAddServices addServices = new BiuCameraSettingVoiceMessageAddServices();
        addServices.setMessageVoiceMainCallback(new BiuCameraSettingVoiceMessageAddServices.MessageVoiceMainCallback() {
            @Override
            public void onAddVoiceMessageMainSuccess(String fileId) {
                mFileId = fileId;
                hideProgressDialog();
                TipToast.shortTip("上传成功");
                finshPage();
            }

            @Override
            public void onMainServicesFail() {
                hideProgressDialog();

                TipToast.shortTip("上传失败，请稍后重试");
            }

            @Override
            public void onAddRepeat() {
                hideProgressDialog();
                TipToast.shortTip("请勿添加相同时间的语音留言");
            }
        });
        BiucameraVoiceMessageAddRequest request = new BiucameraVoiceMessageAddRequest();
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
        // The tag is "1" or "0", giving repeat 1 or 0.
        request.setRepeat(Integer.parseInt((String) mRepeatIv.getTag()));
        addServices.addVoiceMessage(request);
        displayProgressDialog("正在上传");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On API 30+, code 3 returns from the all-files settings screen. Its result code is not
        // used; isExternalStorageManager gives the outcome. This check sits before the data and
        // result guard, so it runs even when the screen returns no data.
        if(Build.VERSION.SDK_INT >= 30) {
            if(PERMISSION_REQUEST_CODE == requestCode){
                if (Environment.isExternalStorageManager()){
                    SnSPUtils.getInstance().savePreferencesBoolean("isAllowCameraMessageDialog",true);
                }else{
                    CommonDialog.showDialog(mContext, "相机/麦克风权限未开启", "您可以在系统设置中查看和修改", "",
                            "我知道了", new DialogInterface() {

                                @Override
                                public void invoke(Object... args) {

                                }
                            });
                }
            }
        }
        // A cancelled picker, or one that returns no data, leaves the current fields unchanged.
        if (data == null || RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case EDIT_NAME_REQUEST_CODE:
                String name = data.getStringExtra("back_edit_name");
                // A null name becomes "" so the trim cannot fail.
                if (TextUtils.isEmpty(name)) {
                    name = "";
                }
                mSetNameTv.setText(name.trim());
                break;
            case REMIND_TIME_REQUEST_CODE:
                String back_time = data.getStringExtra("time_result_intent");
                // An empty result clears the shown time, but mPlayHour and mPlayMinute keep their
                // earlier values.
                if (!TextUtils.isEmpty(back_time)) {
                    mPlayHour = parse2RequestTime(back_time, 0);
                    mPlayMinute = parse2RequestTime(back_time, 1);
                } else {
                    back_time = "";
                }
                mRemindTimeTv.setText(back_time);
                break;
            default:
                break;
        }
    }

    /**
     * Splits an "HH:mm" string: index 0 gives the hour and 1 the minute. A single leading zero is
     * stripped. Example: "08:05" gives 8 and 5. A missing part or a non-number gives 0.
     */
    private int parse2RequestTime(String back_time, int hourOrMinute) {
        int timeValue = 0;
        try {
            if (!TextUtils.isEmpty(back_time)) {
                String time = back_time.split(":")[hourOrMinute];
                if (time.length() == 2 && time.startsWith("0")) {
                    time = String.valueOf(time.charAt(1));
                }
                timeValue = Integer.parseInt(time);
            }
        } catch (Exception e) {
        }
        return timeValue;
    }

    @Override
    public void onBackPressed() {
        toQuitPage();
    }

    /**
     * In END or LOADING, a confirm dialog is shown before discarding. "Cancel" does nothing and
     * "discard" closes the page. In any other state the page closes at once.
     */
    private void toQuitPage() {
        if (mRecordGroupView.getLoadState() == RecordShowView.LoadState.END) {
            CommonDialog.showDialog(getActivity(), "尚未保存，确定放弃？", "", "", "取消", "放弃", new DialogInterface() {

                @Override
                public void invoke(Object... args) {

                }
            }, new DialogInterface() {
                @Override
                public void invoke(Object... args) {
                    finshPage();
                }
            });
        } else if (mRecordGroupView.getLoadState() == RecordShowView.LoadState.LOADING) {
            CommonDialog.showDialog(getActivity(), getResources().getString(R.string.wja_voice_message_quit_tips), "", "", "取消", "放弃", new DialogInterface() {

                @Override
                public void invoke(Object... args) {

                }
            }, new DialogInterface() {
                @Override
                public void invoke(Object... args) {
                    finshPage();
                }
            });
        } else {
            finshPage();
        }
    }

    /**
     * Releases the timer and recorder and marks them released so onDestroy skips them. If a
     * release call throws, finish is not reached and the page stays open.
     */
    public void finshPage() {
        try {
            if (mRecordTimeHelper!=null){
                mRecordTimeHelper.release();
            }
            BiuSdkManager.getInstance().recordRelease();
            mRecorderReleased = true;
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A tap on the repeat switch flips the tag and the switch image together.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mSetNameRl) {
            goToEditNameActivity();
        } else if (v == mRemindTimeRl) {
            setRemindTime();
        } else if (v == mRepeatIv) {
            if (TAG_REPEAT_CLOSE.equals((String) mRepeatIv.getTag())) {
                mRepeatIv.setTag(TAG_REPEAT_OPEN);
                mRepeatIv.setBackgroundResource(R.drawable.icon_switch_on);
            } else {
                mRepeatIv.setTag(TAG_REPEAT_CLOSE);
                mRepeatIv.setBackgroundResource(R.drawable.icon_switch_off);
            }
        }
    }

    //是否有录音和存储的权限
    @TargetApi(23)
    private boolean hasPermissions() {
        int version = Build.VERSION.SDK_INT;
        if (version < 23) {
            return true;
        }
        if (version >= 30){
            if (checkSelfPermission(mNeedPermissionArrays[1])== PackageManager.PERMISSION_GRANTED
            &&Environment.isExternalStorageManager()){
                return true;
            }
        }else{
            if (checkSelfPermission(mNeedPermissionArrays[0])== PackageManager.PERMISSION_GRANTED
                    &&checkSelfPermission(mNeedPermissionArrays[1])== PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        TipToast.shortTip("未获取到权限，请到系统设置里进行应用的权限添加");
        return false;
    }
    /**
     * Set to 1 after an audio refusal, which already showed a dialog. A storage refusal that
     * follows then skips its own dialog, and the flag resets to 0.
     */
    private int permissionRefused = 0;
    @Override
    public void permissinSucceed(int requestCode) {
        super.permissinSucceed(requestCode);
        switch (requestCode){
            case  PERMISSION_REQUEST_CODE :
                SnSPUtils.getInstance().savePreferencesBoolean("isAllowCameraMessageDialog",true);
                break;
            case PERMISSION_REUQEST_AUDIO:
                permissionRefused = 0;
                SnSPUtils.getInstance().savePreferencesBoolean("isAllowCameraMessageDialog",true);
                if (Build.VERSION.SDK_INT >= 30) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                    startActivityForResult(intent, PERMISSION_REQUEST_CODE);
                } else {
                    requestPermission(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                            , PERMISSION_REQUEST_CODE);
                }
                break;
        }
    }

    @Override
    public void permissionRefused(int requestCode) {
        super.permissionRefused(requestCode);
        switch (requestCode){
            case  PERMISSION_REQUEST_CODE :
                if (permissionRefused==0) {
                    CommonDialog.showDialog(mContext, "相机/麦克风权限未开启", "您可以在系统设置中查看和修改", "",
                            "我知道了", new DialogInterface() {
                                @Override
                                public void invoke(Object... args) {
                                }
                            });
                }
                permissionRefused = 0;
                break;
            case PERMISSION_REUQEST_AUDIO:
                permissionRefused = 1;
                if (Build.VERSION.SDK_INT >= 30) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                    startActivityForResult(intent, PERMISSION_REQUEST_CODE);
                } else {
                    requestPermission(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                            , PERMISSION_REQUEST_CODE);
                }
                CommonDialog.showDialog(mContext, "相机/麦克风权限未开启", "您可以在系统设置中查看和修改", "",
                        "我知道了", new DialogInterface() {
                            @Override
                            public void invoke(Object... args) {

                            }
                        });
                break;
        }
    }

    @Override
    public void permissionFailing(int requestCode) {
        super.permissionFailing(requestCode);
        switch (requestCode){
            case PERMISSION_REUQEST_AUDIO:
                if (Build.VERSION.SDK_INT >= 30) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                    startActivityForResult(intent, PERMISSION_REQUEST_CODE);
                } else {
                    requestPermission(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                            , PERMISSION_REQUEST_CODE);
                }
                break;
        }
    }
}
