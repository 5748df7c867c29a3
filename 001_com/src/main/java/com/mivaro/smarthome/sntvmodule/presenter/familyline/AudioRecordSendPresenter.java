/*
 * Records a voice message, times it and sends it to a device as a family-line message. startRecord
 * starts RecordHelper in the app record directory and posts MSG_AUDIO_START; the handler then
 * starts a pool-thread loop that adds 0.1 s to mTime every 100 ms and posts MSG_AUDIO_TIME for the
 * view. Either stopRecord or reaching mMaxRecordTime posts MSG_AUDIO_STOP, which releases the
 * recorder, reports duration and mp3 path, and calls reset. sendAudio then uploads the file on a
 * pool thread and, once the server returns file data, submits the message request through
 * AudioRecordSendModel. initRecordHelper must run before the recording, listening and stop calls,
 * since they all use mRecordHelper.
 */
package com.mivaro.smarthome.sntvmodule.presenter.familyline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.lamelib.RecordHelper;
import com.mivaro.smarthome.commonlib.DBConstants;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.sntvmodule.model.bean.FamilyLineReqData;
import com.mivaro.smarthome.sntvmodule.model.bean.FileRespBean;
import com.mivaro.smarthome.sntvmodule.model.bean.FileRespDataBean;
import com.mivaro.smarthome.sntvmodule.model.mvpmodel.AudioRecordSendModel;
import com.mivaro.smarthome.sntvmodule.presenter.SnTVBasePresenter;
import com.mivaro.smarthome.sntvmodule.util.AudioFileUtils;
import com.mivaro.smarthome.sntvmodule.util.FileUploadUtil;
import com.mivaro.smarthome.urls.SmarthomeUrlsUpload;
import com.mivaro.shlinepush.utils.ThreadPoolProxyFactory;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 语音留言录制发送Presenter
 */
public class AudioRecordSendPresenter extends SnTVBasePresenter {

    /*语音正在录制*/
    private static final int MSG_AUDIO_START = 0x0010;

    /*语音录制计时*/
    private static final int MSG_AUDIO_TIME = 0x0011;

    /*语音录制结束*/
    private static final int MSG_AUDIO_STOP = 0x0009;

    /*录音工具类*/
    private RecordHelper mRecordHelper;

    /*录音时长循环模块,是否正在录音*/
    private volatile boolean isRecording = false;

    /*录音时间*/
    private volatile float mTime = 0;

    /*当前录音计时轮次*/
    private volatile int mRecordSession = 0;

    /*语音可录制的最大时长(单位：秒)*/
    private int mMaxRecordTime = 30;

    /*设备Id*/
    private String mDeviceId;

    /**
     * 发送数据的Model
     */
    private AudioRecordSendModel mAudioRecordSendModel = new AudioRecordSendModel();

    /**
     * Holds the latest upload task so that, when it finishes, it can remove itself from the pool;
     * each sendAudio call replaces it.
     */
    private Runnable mFileUploadRunnable;

    /**
     * Turns the current time, down to milliseconds, into a 17-digit string that serves as the
     * message id.
     */
    private SimpleDateFormat mMessageIdFormat;

    public AudioRecordSendPresenter() {
        mMessageIdFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);
    }

    /**
     * Codes passed as the first argument of showView: AUDIO_RECORDING carries whole seconds,
     * AUDIO_RECORDED a map with totalSeconds and filePath, and the send codes carry a message id
     * or an error.
     */
    public interface UICode {
        /**
         * 指令发送成功
         */
        int AUDIO_SEND_SUCCESS = 0;

        /**
         * 指令发送失败
         */
        int AUDIO_SEND_FAIL = 1;

        /**
         * 录音中
         */
        int AUDIO_RECORDING = 2;

        /**
         * 录音完成
         */
        int AUDIO_RECORDED = 3;
    }

    /**
     * Only the device id is kept; submitMessageRequest puts it into each request as the target
     * device.
     */
    public void initData(Context context, String devId) {
        mDeviceId = devId;
    }

    /**
     * Must be called before startRecord, stopRecord and the phone-listening methods, which all
     * call mRecordHelper directly.
     */
    public void initRecordHelper() {
        mRecordHelper = new RecordHelper();
    }

    /**
     * 录音计时逻辑，达到最大时长时结束录音
     */
    private Runnable mGetVoiceLevelRunnable = new Runnable() {
        @Override
        public void run() {
            // reset increments mRecordSession, so a loop left over from an earlier recording sees
            // a different value and exits, even if a new recording has set isRecording back to
            // true.
            int session = mRecordSession;
            while (isRecording && session == mRecordSession) {
                try {
                    // The limit is checked before each sleep: with the 30-second maximum and 0.1
                    // steps, the loop posts STOP after roughly 300 ticks and ends.
                    if (mTime >= mMaxRecordTime) {
                        mHandler.sendEmptyMessage(MSG_AUDIO_STOP);
                        return;
                    }
                    Thread.sleep(100);
                    // Checking again after the sleep stops a stale tick from adding 0.1 to the
                    // zeroed counter of the next recording when reset ran during the sleep.
                    if (session != mRecordSession) {
                        return;
                    }
                    mTime += 0.1F;
                    // One message per tick; because the handler truncates mTime, the view gets the
                    // same whole second about ten times in a row.
                    mHandler.sendEmptyMessage(MSG_AUDIO_TIME);
                } catch (Exception e) {
                    // An interrupted sleep lands here, and the loop keeps running as long as
                    // recording and session still match.
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 录音状态Handler
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Runs on the handler's thread. The flag must be set before the loop starts,
                // because the loop exits at once while isRecording is false.
                case MSG_AUDIO_START:
                    isRecording = true;
                    ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(mGetVoiceLevelRunnable);
                    break;
                case MSG_AUDIO_TIME:
                    // Truncates to whole seconds, e.g. 12.7 becomes 12.
                    int time = (int) mTime;
                    showView(UICode.AUDIO_RECORDING, time);
                    break;
                case MSG_AUDIO_STOP:
                    // Both the time limit and stopRecord can post STOP. The first one handled
                    // clears isRecording through reset, so any later STOP is ignored.
                    if (!isRecording) {
                        break;
                    }
                    mRecordHelper.release();
                    // Read before reset zeroes mTime, so the final duration is still present.
                    int totalSeconds = (int) mTime;
                    String mp3FilePath = mRecordHelper.getMp3FilePath();
                    Map<String, Object> resultMap = new HashMap<>();
                    resultMap.put("totalSeconds", totalSeconds);
                    resultMap.put("filePath", mp3FilePath);
                    showView(UICode.AUDIO_RECORDED, resultMap);
                    reset();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Exceptions thrown while starting phone listening are only printed.
     */
    public void startPhoneListening() {
        try {
            mRecordHelper.startPhoneListen();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopPhoneListening() {
        mRecordHelper.stopPhoneListen();
    }

    /**
     * If finding the directory or starting the recorder throws, START is never posted, so no timer
     * runs and isRecording stays false.
     */
    public void startRecord() {
        try {
            String appRecordDir = AudioFileUtils.getAppRecordDir(getContext()).toString();
            mRecordHelper.startRecord(appRecordDir);
            mHandler.sendEmptyMessage(MSG_AUDIO_START);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes through the handler so that a manual stop and a time-limit stop are handled on one
     * thread and de-duplicated by the isRecording check.
     */
    public void stopRecord() {
        mHandler.sendEmptyMessage(MSG_AUDIO_STOP);
    }

    /**
     * Clearing the flag and bumping the session ends a running timer loop at its next check;
     * remove only drops the runnable if it is still queued in the pool.
     */
    private void reset() {
        isRecording = false;
        mRecordSession++;
        mTime = 0;
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().remove(mGetVoiceLevelRunnable);
    }

    /**
     * Durations are truncated and then raised to at least one second, e.g. 0.4 becomes 0 and then
     * 1, and 5.9 becomes 5.
     */
    public void sendAudio(Context context, float time, String path) {
        String messageId = mMessageIdFormat.format(new Date());
        File file = new File(path);
        int duration = (int) time;
        if (duration <= 0) {
            duration = 1;
        }
        uploadFile(messageId, file, duration);
    }

    private void uploadFile(String messageId, File file, int duration) {
        mFileUploadRunnable = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                // The form parameter type=4 and the upload URL are fixed; the upload blocks this
                // pool thread until FileUploadUtil returns.
                params.put("type", "4");
                String url = SmarthomeUrlsUpload.getBiuTVUploadUrl();
                FileRespBean fileRespBean = FileUploadUtil.uploadFile(url, params, file);
                // A null response and a response without data both report AUDIO_SEND_FAIL with an
                // empty string. Only data from the server leads to the message request.
                if (null == fileRespBean) {
                    showView(UICode.AUDIO_SEND_FAIL, "");
                } else {
                    FileRespDataBean data = fileRespBean.getData();
                    if (null != data) {
                        // Sends an empty leave word, the duration as a string of seconds, file
                        // type "3", and the server's file object id and size.
                        submitMessageRequest(messageId, "", String.valueOf(duration), data.getFileObjectId(), "3", data.getFileSize());
                    } else {
                        showView(UICode.AUDIO_SEND_FAIL, "");
                    }
                }
                if (null != mFileUploadRunnable) {
                    ThreadPoolProxyFactory.getNormalThreadPoolProxy().remove(mFileUploadRunnable);
                }
            }
        };
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(mFileUploadRunnable);
    }

    /**
     * Fills the request with the user id from DBConstants and the stored mDeviceId. The file URL
     * is left empty, so the file is referenced only by fileObjectId.
     */
    private void submitMessageRequest(String messageId, String leaveWord, String duration, String fileObjectId, String fileType, long size) {
        FamilyLineReqData familyLineReqData = new FamilyLineReqData();
        familyLineReqData.setUserId(DBConstants.userId);
        familyLineReqData.setBiuDeviceId(mDeviceId);
        familyLineReqData.setFileType(fileType);
        familyLineReqData.setLeaveWord(leaveWord);
        familyLineReqData.setDuration(duration);
        familyLineReqData.setFileObjectId(fileObjectId);
        familyLineReqData.setFileUrl("");
        familyLineReqData.setFileSize(String.valueOf(size));

        // The callback's messageId parameter hides the outer one, so success reports whatever id
        // the model returns.
        mAudioRecordSendModel.sendDataToTvRequest(messageId, familyLineReqData, new IBaseModel.CallBack<String>() {
            @Override
            public void success(String messageId) {
                showView(UICode.AUDIO_SEND_SUCCESS, messageId);
            }

            @Override
            public void fail(Object error) {
                showView(UICode.AUDIO_SEND_FAIL, error);
            }
        });
    }
}
