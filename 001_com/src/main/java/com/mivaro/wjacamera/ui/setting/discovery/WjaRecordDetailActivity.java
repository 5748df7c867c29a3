/*
 * Shows one recorded audio clip handed over by forward, and lets the user play or pause it on the
 * phone, have the camera play it, or delete it. initIntent reads the intent extras that forward
 * writes. initData creates the progress handler, the timer and a MediaPlayer that is prepared on a
 * worker thread. Each onResume schedules a fresh RecordTimeTask; its once-a-second ticks reach
 * RecordHandler, which copies the player position into the seek bar and the start-time text.
 * onDestroy clears queued ticks, stops the timer and releases the player.
 */
package com.mivaro.wjacamera.ui.setting.discovery;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivaro.smarthome.midea.CustomDialog;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.helper.RecordTimeHelper;
import com.mivaro.wjacamera.services.bean.WjaRecordQueryResponse;
import com.mivaro.wjacamera.services.bean.WjaVoiceMessageAddRequest;
import com.mivaro.wjacamera.services.setting.record.WjaRecordDeleteServices;
import com.mivaro.wjacamera.services.setting.record.WjaSettingRecordCameraListenServices;
import com.mivaro.wjacamera.ui.base.RootActivity;
import com.mivaro.wjacamera.util.toast.WjaToastUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description: 录音详情
 */
public class WjaRecordDetailActivity extends RootActivity {
    private final static String TAG = "WjaRecordDetailActivity";
    //标题
    private String mRecordName;
    //顶部
    private TextView mPlayStartTimeTv;//开始时间
    private SeekBar mTimeSb;//seek
    private TextView mPlayWholeTimeTv;//完整时长
    private RelativeLayout mPhoneListenRl;//手机试听
    private RelativeLayout mCameraListenRl;//摄像头试听
    //底部栏
    private RelativeLayout mRlBottomDelete;
    /**
     * Id of the recording currently selected elsewhere; showDeleteDialog refuses to delete when it
     * equals mFileId.
     */
    private String mSelectedId;

    // need some params when jump
    private String mMacId;
    private static final String TAG_BEAN_BUNDLE = "tag_bean_bundle";
    private static final String TAG_SELECTED_ID = "tag_selected_id";
    /**
     * Starts as the bean's file id and is sent with both the delete and the camera-listen
     * requests; a successful camera listen overwrites it with the id returned by the service.
     */
    private String mFileId;
    private String mPlayUrl;
    private MediaPlayer mMediaPlayer;
    /**
     * Shown as-is in the whole-time text; the seek bar's maximum comes from the player instead.
     */
    private String mDuration;
    private static final int TAG_PROGRESS = 0x01;
    private Handler mHandler;
    private Timer mTimer;
    private TimerTask mTimeTask;

    /**
     * 存储权限需求数组
     */
    private String[] mNeedPermissionArrays = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Shared by both permission paths, so onRequestPermissionsResult (below R) and
     * onActivityResult (R and above) each match on it.
     */
    private final static int PERMISSION_REQUEST_CODE = 3;

    /**
     * Static, holding the activity only weakly, so queued tick messages do not keep a finished
     * activity reachable. It is built with the no-argument Handler constructor on the UI thread in
     * initData, so handleMessage runs on that thread and may touch views.
     */
    public static class RecordHandler extends Handler {
        private WeakReference<WjaRecordDetailActivity> weakReference;
        public RecordHandler(WjaRecordDetailActivity activity){
            weakReference = new WeakReference<WjaRecordDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ticks can arrive before the background prepare finishes, until onDestroy cancels
            // the timer. The catch below absorbs the state errors that getCurrentPosition throws
            // then.
            if(msg.what == TAG_PROGRESS){
                // The reference is empty once the activity has been collected; the tick is then
                // dropped.
                final WjaRecordDetailActivity activity = weakReference.get();
                if (null == activity) {
                    return;
                }
                try {
                    //更新progress
                    int pos = activity.mMediaPlayer.getCurrentPosition();
                    activity.mTimeSb.setProgress(pos);
                    activity.mPlayStartTimeTv.setText(formatTime(pos));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * format time given in milliseconds
         */
        private String formatTime(int time) {
            // Integer division drops the milliseconds, e.g. 65400 ms becomes 65 whole seconds
            // before formatting.
            return RecordTimeHelper.getTimeValue(null,time/1000);
        }
    }

    /**
     * 跳转
     *
     * @param activity
     * @param macId
     */
    public static void forward(RootActivity activity, String macId, WjaRecordQueryResponse.DataBean.PlayListBean bean, String selectedId) {
        // With a null caller nothing is started and no error is raised.
        if (activity != null) {
            Intent intent = new Intent(activity, WjaRecordDetailActivity.class);
            intent.putExtra("deviceMac", macId);
            // Passed as a Serializable extra because initIntent reads it back with
            // getSerializableExtra.
            intent.putExtra(TAG_BEAN_BUNDLE,bean);
            intent.putExtra(TAG_SELECTED_ID,selectedId);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wja_record_detail);
        //init
        initIntent();
        initView();
        initData();

        // Runtime requests exist only from API 23; below that nothing is asked here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestRecordPermission();
        }
    }

    /**
     * request permissions for android M
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestRecordPermission() {
        // From R on, the system all-files-access settings screen is opened and its outcome is
        // checked in onActivityResult; older versions request WRITE_EXTERNAL_STORAGE directly.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
            Intent intent = new Intent();
            intent.setAction("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
            startActivityForResult(intent,PERMISSION_REQUEST_CODE);
        }else {
            requestPermissions(mNeedPermissionArrays, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PERMISSION_REQUEST_CODE == requestCode) {
            // Exactly one permission was requested, so an interrupted request with empty results
            // fails this check and gets the same denial toast as a refusal.
            if (grantResults.length == mNeedPermissionArrays.length) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogX.d(TAG, "onRequestPermissionsResult | request permissions success");
                } else {
                    WjaToastUtil.showToastShort("未获得权限，语音留言功能将无法使用");
                }
            } else {
                WjaToastUtil.showToastShort("未获得权限，语音留言功能将无法使用");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored; the real state is read from Environment.isExternalStorageManager.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R&&PERMISSION_REQUEST_CODE ==requestCode){
            if(Environment.isExternalStorageManager()){
                LogX.d(TAG, "onRequestPermissionsResult | request permissions success");
            }else{
                WjaToastUtil.showToastShort("未获得权限，语音留言功能将无法使用");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mTimer exists from onCreate onward, so every resume reschedules. A cancelled TimerTask
        // cannot be scheduled again, hence a new instance each time, and cancelling the old one
        // first keeps only one task ticking, starting at once and repeating every 1000 ms. Nothing
        // stops the task on pause, so ticks continue in the background until the next resume or
        // onDestroy.
        if(mTimer!=null){
            if(mTimeTask!=null){
                mTimeTask.cancel();
            }
            mTimeTask = new RecordTimeTask();
            mTimer.schedule(mTimeTask,0,1000);
        }
    }

    /**
     * 初始化
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mMacId = getIntent().getStringExtra("deviceMac");
            mSelectedId = getIntent().getStringExtra(TAG_SELECTED_ID);
            WjaRecordQueryResponse.DataBean.PlayListBean playListBean = (WjaRecordQueryResponse
                    .DataBean.PlayListBean) intent.getSerializableExtra(TAG_BEAN_BUNDLE);
            // Without a bean, all four fields stay null: the title falls back to the default
            // string and the whole-time text is set to null.
            if(playListBean!=null){
                mRecordName = playListBean.getFileName();
                mFileId = playListBean.getFileId();
                mPlayUrl = playListBean.getPlayUrl();
                mDuration = playListBean.getDuration();
            }
        }
    }

    private void initView() {
        //标题
        initTitle();
        //试听
        mPhoneListenRl = findViewById(R.id.rlPhoneListen);
        mCameraListenRl = findViewById(R.id.rlCameraListen);
        //播放进度
        mPlayStartTimeTv = findViewById(R.id.tvTimeStart);
        mTimeSb = findViewById(R.id.sbPlayTime);
        mPlayWholeTimeTv = findViewById(R.id.tvTimeWhole);
        mPlayWholeTimeTv.setText(mDuration);
        //底部栏
        mRlBottomDelete = findViewById(R.id.rlBottomDelete);
        // onClick below compares the clicked view against the three views registered on the next
        // line.
        mRlBottomDelete.setVisibility(View.VISIBLE);
        //点击事件
        setOnClickListeners(mPhoneListenRl, mCameraListenRl, mRlBottomDelete);
    }

    private void initTitle() {
        displayBackBtn(this);
        if (TextUtils.isEmpty(mRecordName)) {
            setSubPageTitle(getString(R.string.wja_record_title_default));
        } else {
            setSubPageTitle(mRecordName);
        }
    }

    /**
     * init data
     */
    private void initData(){
        // Created before the timer and the player so ticks always have a handler to post to.
        mHandler = new RecordHandler(this);
        initTimer();
        // The player is created here, but setDataSource and the blocking prepare run on a worker
        // thread. Until prepare finishes, playback and position calls can throw, which
        // startPhoneListen and RecordHandler catch.
        mMediaPlayer = new MediaPlayer();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //加载资源
                    mMediaPlayer.setDataSource(WjaRecordDetailActivity.this,Uri.parse(mPlayUrl));
                    mMediaPlayer.prepare();
                } catch (Exception e) {
                    LogX.e(TAG,"initData | source load fail. e:"+e.getMessage());
                    LogX.e(TAG,"initData | source load fail. mPlayUrl:"+mPlayUrl);
                    //提示
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WjaToastUtil.showToastShort("资源加载失败，请退出重试");
                        }
                    });
                }catch (Error error){
                    LogX.e(TAG,"initData | source load fail. error:"+error.getMessage());
                }
            }
        }).start();
    }
    /**
     * 初始化计时器
     */
    private void initTimer() {
        // Creates the timer only once, so repeated calls keep the same instance.
        if(mTimer == null){
            mTimer = new Timer();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mPhoneListenRl) {
            //手机试听
            startPhoneListen();
        } else if (v == mCameraListenRl) {
            //摄像头试听
            startCameraListen();
        } else if (v == mRlBottomDelete) {
            showDeleteDialog();
        }
    }

    /**
     * show dialog
     */
    private void showDeleteDialog() {
        // An empty selected id skips the check; a matching id blocks deletion with a toast and no
        // dialog.
        if(!TextUtils.isEmpty(mSelectedId)){
            if(mSelectedId.equals(mFileId)){
                WjaToastUtil.showToastShort("当前录音已选中，请取消后删除");
                return;
            }
        }

        new CustomDialog.Builder(this)
                .setTitleVisible(false)
                .setMessage(getString(R.string.wja_record_delete))
                .setPositiveButton(getString(R.string.wja_determine), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteRecord();
                    }
                }).setNegativeButton(R.string.wja_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create().show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every queued tick. Cancelling the task and the timer afterwards
        // stops new ones, and the player is released last.
        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mTimeTask != null) {
            mTimeTask.cancel();
        }
        if(mTimer!=null){
            mTimer.cancel();
        }
        if(mMediaPlayer!=null){
            try {
                mMediaPlayer.release();
            } catch (Exception e) {
                LogX.e(TAG,"onDestroy | e:"+e.getMessage());
            }
        }
    }

    /**
     * run executes on the Timer's own thread, so it only posts TAG_PROGRESS and leaves all view
     * updates to RecordHandler on the UI thread.
     */
    public class RecordTimeTask extends TimerTask{
        private RecordTimeTask() {
        }

        @Override
        public void run() {
            if(mHandler!=null){
                mHandler.sendEmptyMessage(TAG_PROGRESS);
            }
        }
    }

    //region=============================================删除

    /**
     * delete record
     */
    private void deleteRecord() {
        // A new service per delete. Success hides the progress dialog and finishes the activity;
        // failure hides it and keeps the screen open.
        WjaRecordDeleteServices deleteServices = new WjaRecordDeleteServices();
        deleteServices.addCallBack(new WjaRecordDeleteServices.RecordDeleteMainCallback() {
            @Override
            public void onDeleteRecordMainSuccess() {
                hideProgressDialog();
                WjaToastUtil.showToastShort("删除成功");
                finish();
            }

            @Override
            public void onMainServicesFail() {
                hideProgressDialog();
                WjaToastUtil.showToastShort("删除失败,请稍后重试");
            }
        });
        deleteServices.deleteRecord(mFileId);
        showProgressDialog();
    }

    //endregion

    //region======================================= 试听

    /**
     * 手机试听
     */
    private void startPhoneListen() {
        try {
            // Sets the maximum from getDuration on every tap so the millisecond progress from
            // RecordHandler fits the bar. The tap then toggles the player: it pauses if playing,
            // otherwise it starts or resumes from the paused position. If preparation has not
            // finished, the thrown exception is only printed.
            mTimeSb.setMax(mMediaPlayer.getDuration());
            if(mMediaPlayer.isPlaying()){
                mMediaPlayer.pause();
            }else{
                mMediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 摄像头试听
     */
    private void startCameraListen() {
        WjaSettingRecordCameraListenServices services = new WjaSettingRecordCameraListenServices();
        services.setCameraListenMainCallback(new WjaSettingRecordCameraListenServices.CameraListenMainCallback() {
            @Override
            public void onCameraListenMainSuccess(String fileId) {
                // Storing the returned id makes later deletes and camera listens use it instead of
                // the bean's id.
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
        // The request carries the user id, the device id from the intent and the current mFileId.
        WjaVoiceMessageAddRequest addRequest = new WjaVoiceMessageAddRequest();
        addRequest.setUserId(getUserId_2());
        addRequest.setMcId(mMacId);
        addRequest.setFileId(mFileId);
        services.listenByCamera(addRequest);
        // The wait dialog opens after the request is sent; both callbacks hide it.
        displayProgressDialog("请稍候");
    }

    //endregion
}
