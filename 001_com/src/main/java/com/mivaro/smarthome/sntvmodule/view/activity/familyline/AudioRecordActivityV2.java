/*
 * Records a voice message, lets the user play it back or discard it, and sends it through
 * AudioRecordSendPresenter. Taps on the single record button move through idle, recording,
 * recorded, then play and stop playback. The presenter reports back through showView: code 2 when
 * recording starts, code 3 with the duration and file once it ends, and codes 0 and 1 for send
 * success and failure. One Handler runnable drives both the progress ring and the time label. It
 * runs during recording and again during playback, with isShowPercentage choosing the mode.
 * Leaving while something is recorded or recording asks for confirmation first.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.familyline;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.manager.AudioPlayManager;
import com.mivaro.smarthome.sntvmodule.presenter.familyline.AudioRecordSendPresenter;
import com.mivaro.smarthome.sntvmodule.view.activity.SnTVBaseActivity;
import com.mivaro.smarthome.sntvmodule.view.widget.CirclePercentView;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;

import java.util.HashMap;

/**
 * 语音录制V2
 */
public class AudioRecordActivityV2 extends SnTVBaseActivity<IBaseView, AudioRecordSendPresenter> {
    /**
     * True while recording, so each tick moves the ring and records the elapsed time; false during
     * playback, so the ring stays still and the label is capped at the recorded length.
     */
    private boolean isShowPercentage = true;
    /**
     * Each tick adds 1.5 degrees, so the ring is full after 360 / 1.5 = 240 ticks, which at 125 ms
     * per tick is 30 000 ms of label time.
     */
    private static final float DEGREE_STEP = 1.5f;
    private static final int TIME_STEP = 125;
    private float mRecordDegree = 0f;
    private long mRecordTime = 0L;
    /**
     * Elapsed time at the last recording tick; playback uses it as the cap for the label and as
     * the total shown.
     */
    private long mFinalRecordTime = 0L;

    /**
     * Set only when the presenter reports code 2, not when the button is tapped; only recordAgain
     * clears it, and isRecorded is checked first wherever both are tested.
     */
    private boolean isRecording = false;
    private boolean isRecorded = false;

    /**
     * Starts at -1 so that sending is refused until code 3 supplies a real duration.
     */
    private int mTotalSeconds = -1;
    private String mFilePath = "";

    private CirclePercentView mCirclePercentView;
    private RelativeLayout mRecordAgainView;
    private TextView mTimeView;
    private ImageView mPointView;
    private TextView mDescView;
    private ImageView mRecordView;
    private TextView mTotalTimeView;

    private Handler mHandler = new Handler();
    /**
     * Ticks every 125 ms: it advances the ring angle and elapsed time, then updates the label.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mRecordDegree = mRecordDegree + DEGREE_STEP;
            if (isShowPercentage) {
                mCirclePercentView.setPercentage(mRecordDegree);
            }

            mRecordTime = mRecordTime + TIME_STEP;
            if (isShowPercentage) {
                mFinalRecordTime = mRecordTime;
            } else {
                // During playback the label counts up from zero but never passes the recorded
                // length.
                if (mRecordTime > mFinalRecordTime) {
                    mRecordTime = mFinalRecordTime;
                }
            }
            mTimeView.setText(CommonUtils.formatLongDate(mRecordTime, "mm:ss:SS"));

            // Sums of 1.5 are exact in float, so the angle lands on exactly 360 and the loop stops
            // reposting after 240 ticks.
            if (mRecordDegree == 360f) {
                return;
            }
            mHandler.postDelayed(this, TIME_STEP);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.sntvmodule_activity_audio_record_v2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        initData();
        initView();
    }

    private void initData() {
        String deviceId = "";
        Intent intent = getIntent();
        if (intent != null) {
            deviceId = intent.getStringExtra("deviceId");
        }
        // deviceId stays empty if there is no intent, and may be null if the extra is absent; the
        // recorder helper is set up before any button can start recording.
        getPresenter().initData(mContext, deviceId);
        getPresenter().initRecordHelper();
    }

    private void initView() {
        TextView tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitView();
            }
        });
        TextView tvSend = findViewById(R.id.tv_send);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending needs a finished recording with a duration and file path from code 3;
                // otherwise the toast says why.
                if (isRecorded) {
                    if (mTotalSeconds >= 0 && !TextUtils.isEmpty(mFilePath)) {
                        displayProgressDialog("正在处理...");
                        getPresenter().sendAudio(mContext, mTotalSeconds, mFilePath);
                    } else {
                        Toast.makeText(mContext, "留言内容不可为空", Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (isRecording) {
                        displayToast("录音结束才能发表");
                    } else {
                        displayToast("留言内容不可为空");
                    }
                }
            }
        });
        mCirclePercentView = findViewById(R.id.circle_percent_progress);
        mTotalTimeView = findViewById(R.id.total_time_view);
        mTotalTimeView.setVisibility(View.GONE);
        mTimeView = findViewById(R.id.time_view);
        mTimeView.setText("00:00:00");
        mPointView = findViewById(R.id.point_view);
        mPointView.setVisibility(View.GONE);
        mDescView = findViewById(R.id.desc_view);
        mDescView.setText("点击下方按钮\n" + "开始录音");
        mRecordView = findViewById(R.id.record_view);
        mRecordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Taps within 1000 ms of the previous one are ignored, so a double tap cannot
                // start and stop in one go.
                if (ClickUtils.isFastClick(1000)) {
                    return;
                }

                // Once a recording exists, the button toggles playback instead of recording again;
                // only the record-again view returns to recording.
                if (isRecorded) {
                    if (AudioPlayManager.isPlaying()) {
                        stopAudio();
                    } else {
                        playAudio();
                    }
                } else {
                    if (isRecording) {
                        stopRecord();
                    } else {
                        startRecord();
                    }
                }
            }
        });
        mRecordAgainView = findViewById(R.id.record_again_view);
        mRecordAgainView.setVisibility(View.GONE);
        mRecordAgainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recordAgain();
            }
        });
    }

    /**
     * Shared view switch for all states; it also sets the hint text colour back to dark grey,
     * which recordAgain had lightened.
     */
    private void changeViewState(int pointResId, String descText, int recordResId, boolean recordAgainVisible, boolean isPlayVisible) {
        mPointView.setVisibility(View.VISIBLE);
        mPointView.setBackgroundResource(pointResId);
        mDescView.setText(descText);
        mDescView.setTextColor(mContext.getResources().getColor(R.color.color_666666));
        mRecordView.setBackgroundResource(recordResId);
        mRecordAgainView.setVisibility(recordAgainVisible ? View.VISIBLE : View.GONE);
        mTotalTimeView.setVisibility(isPlayVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Stops playback by hand: it puts the full recorded length back in the label and stops the
     * ticking runnable.
     */
    private void stopAudio() {
        mTimeView.setText(CommonUtils.formatLongDate(mFinalRecordTime, "mm:ss:SS"));
        changeViewState(R.drawable.sntvmodule_red_dot_shape, "录音结束", R.drawable.sntvmodule_icon_voice_play_start, true, false);
        AudioPlayManager.release();
        mHandler.removeCallbacksAndMessages(null);
    }

    private void playAudio() {
        mTotalTimeView.setText(CommonUtils.formatLongDate(mFinalRecordTime, "mm:ss:SS"));
        // Switches the runnable to playback mode and restarts its counters, so the label counts up
        // from 00:00 as the audio plays.
        isShowPercentage = false;
        mRecordDegree = 0f;
        mRecordTime = 0l;
        mHandler.postDelayed(mRunnable, 0);
        changeViewState(R.drawable.sntvmodule_blue_dot_shape, "正在播放", R.drawable.sntvmodule_icon_voice_play_stop, true, true);
        AudioPlayManager.playSound(mFilePath, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                AudioPlayManager.release();
                mHandler.removeCallbacksAndMessages(null);
                changeViewState(R.drawable.sntvmodule_red_dot_shape, "录音结束", R.drawable.sntvmodule_icon_voice_play_start, true, false);
                // The ticks may lag behind the real playback, so on completion the label is set to
                // the full length if it did not reach it.
                if (mRecordTime != mFinalRecordTime) {
                    mTimeView.setText(CommonUtils.formatLongDate(mFinalRecordTime, "mm:ss:SS"));
                }
            }
        });
    }

    /**
     * Discards the recording and the playback state and returns every view to its first idle look.
     * mTotalSeconds goes to 0, but sending stays blocked because isRecorded is false.
     */
    private void recordAgain() {
        AudioPlayManager.release();
        isShowPercentage = true;
        mRecordDegree = 0f;
        mRecordTime = 0l;

        isRecording = false;
        isRecorded = false;
        mTotalSeconds = 0;
        mFilePath = "";

        // Removes any pending tick so an earlier recording or playback cannot keep moving the ring
        // after the reset.
        mHandler.removeCallbacksAndMessages(null);

        mCirclePercentView.setPercentage(mRecordDegree);
        mTimeView.setText("00:00:00");
        mPointView.setVisibility(View.GONE);
        mPointView.setBackgroundResource(R.drawable.sntvmodule_red_dot_shape);
        mDescView.setText("点击下方按钮\n" + "开始录音");
        mDescView.setTextColor(mContext.getResources().getColor(R.color.color_BBBBBB));
        mRecordView.setBackgroundResource(R.drawable.sntvmodule_icon_voice_record_start);
        mRecordAgainView.setVisibility(View.GONE);
        mTotalTimeView.setVisibility(View.GONE);
    }

    /**
     * Freezes the ring and label at once; isRecorded and the file path change only when the
     * presenter later sends code 3.
     */
    private void stopRecord() {
        changeViewState(R.drawable.sntvmodule_red_dot_shape, "录音结束", R.drawable.sntvmodule_icon_voice_play_start, true, false);
        getPresenter().stopRecord();
        mHandler.removeCallbacksAndMessages(null);
    }

    private void startRecord() {
        changeViewState(R.drawable.sntvmodule_red_dot_shape, "正在录音", R.drawable.sntvmodule_icon_voice_record_stop, false, false);
        // The runnable is posted right after the presenter starts, so the ring and label begin
        // from the current zeroed counters.
        getPresenter().startRecord();
        mHandler.postDelayed(mRunnable, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops playback and pending ticks so that neither touches views after the activity is
        // gone.
        AudioPlayManager.release();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        showExitView();
    }


    @Override
    public IBaseView createView() {
        return this;
    }

    @Override
    public AudioRecordSendPresenter createPresenter() {
        return new AudioRecordSendPresenter();
    }

    @Override
    public void showView(final int code, final Object info) {
        // Presenter callbacks may come from any thread, so the handling is moved onto the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (code) {
                    case 0:
                        hideProgressDialog();
                        displayToast("发表成功");
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        // RESULT_OK tells the caller that the message was sent.
                        finish();
                        break;
                    case 1:
                        hideProgressDialog();
                        displayToast("发表失败");
                        break;
                    case 2:
                        isRecording = true;
                        break;
                    case 3:
                        isRecorded = true;
                        // Code 3 carries a map with an Integer under "totalSeconds" and a String
                        // under "filePath"; the unboxing cast fails if the duration is missing.
                        HashMap<String, Object> map = (HashMap<String, Object>) info;
                        mTotalSeconds = (Integer) map.get("totalSeconds");
                        mFilePath = (String) map.get("filePath");
                        changeViewState(R.drawable.sntvmodule_red_dot_shape, "录音结束", R.drawable.sntvmodule_icon_voice_play_start, true, false);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * A confirmation dialog is shown only when there is audio to lose; the wording depends on
     * whether the recording is finished or still running.
     */
    private void showExitView() {
        if (isRecorded) {
            showDialog("要放弃已录制的语音吗？");
        } else if (isRecording) {
            showDialog("要放弃正在录制的语音吗？");
        } else {
            finish();
        }
    }

    private void showDialog(String title) {
        // The first callback does nothing and keeps the user on the screen; the second closes the
        // activity without sending.
        CommonDialog.showDialog(getActivity(), title, "", "", "取消", "确定", new DialogInterface() {
            @Override
            public void invoke(Object... objects) {

            }
        }, new DialogInterface() {
            @Override
            public void invoke(Object... objects) {
                finish();
            }
        });
    }
}
