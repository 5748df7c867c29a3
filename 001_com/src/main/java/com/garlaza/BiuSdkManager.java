/*
 * Keeps a single camera session behind a process-wide instance: connect replaces any earlier
 * session and follows the connection state through the SDK's callbacks, and each camera command
 * checks for a session before passing its arguments on and returning the SDK's code. Cloud, event,
 * voice, push and upgrade calls build a new task per call, return nothing and answer only through
 * their callback. The cloud player keeps its own state under the instance lock. A session counter
 * lets stop, uninit or a newer start discard the result of an earlier start's background check.
 * Played time is summed across pauses from wall-clock stamps, and status changes are posted to the
 * main looper.
 */
package com.garlaza;

import android.app.Application;
import android.content.Context;
import android.widget.ImageView;

import com.Player.Source.Date_Time;
import com.Player.Source.TDateTime;
import com.Player.Source.TVideoFile;
import com.Player.web.websocket.ClientCore;
import com.garlaza.facade.SnCameraSdk;
import com.garlaza.facade.SnCameraSdkImpl;
import com.garlaza.facade.SnCameraSdkListener;
import com.garlaza.httpwrapper.httpinterface.ICallBack;
import com.garlaza.order.ResultCallBack;
import com.garlaza.order.cameraparam.CameraParamCallBack;
import com.garlaza.order.human.HumanDetectionCallBack;
import com.garlaza.order.light.IndicatorLightCallBack;
import com.garlaza.order.mask.OneKeyMaskCallBack;
import com.garlaza.order.motion.MotionDetectCallBack;
import com.garlaza.order.preset.AutoTourConfigCallBack;
import com.garlaza.order.preset.PresetPtzTourCallBack;
import com.garlaza.order.record.RecordCalendarCallBack;
import com.garlaza.order.record.RecordEventCallBack;
import com.garlaza.order.storage.StorageInfoCallBack;
import com.garlaza.order.storage.StroageFileCallBack;
import com.garlaza.order.track.DetectTrackCallBack;
import com.garlaza.play.GetStreamCallBack;
import com.garlaza.play.PlayLayout;
import com.garlaza.play.SnapCallBack;
import com.garlaza.play.StartRecordVideoCallBack;
import com.garlaza.play.StopRecordVideoCallBack;
import com.garlaza.playback.PlaybackListener;
import com.garlaza.tasks.CloudMallTask;
import com.garlaza.tasks.CloudPlayBackTask;
import com.garlaza.tasks.EventTasks;
import com.garlaza.tasks.IGetPwdCallBack;
import com.garlaza.tasks.MessagePushTasks;
import com.garlaza.tasks.RequestPwdTask;
import com.garlaza.tasks.UpgradeTask;
import com.garlaza.tasks.VoiceMessageTask;
import com.garlaza.callback.IGetCloudPlayerStatusCallBack;
import com.garlaza.constants.BiuCameraConstants;
import com.garlaza.utils.aacrecorder.RecordHelper;
import com.Player.Source.SetSnapListener;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.graphics.Canvas;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

import java.io.File;
import java.util.ArrayList;

/**
 * The app's entry to the Biu camera SDK. At start it sets up the SDK's client core once per
 * process, as the SDK's own application class does (com.privario.GarlazaApplication). connect() opens the
 * one camera of the live screen (SnCameraSdk); the camera's commands go to it, and answer -1 while no camera
 * is connected. The cloud calls (cloud mall, cloud playback, events, voice messages, upgrade) go to the SDK's
 * tasks for the configured device (BiuSdkConfig). The camera's key and its alarm-push switch are entries of the
 * device's custom config, asked for under the Biu camera's model id. Voice messages are recorded and played by
 * the SDK's RecordHelper. The cloud player opens a cloud video's URL and reports its states (5 loading, 1 playing,
 * 6 paused, 2 stopped, 3 failed, -65535 not opened) on the main thread; it decodes no picture.
 */
public class BiuSdkManager {

    /**
     * Created eagerly; all state below belongs to this one instance, so every screen shares the
     * same camera session and cloud player.
     */
    private static final BiuSdkManager INSTANCE = new BiuSdkManager();
    /**
     * Returned by each camera command while no SDK object exists; the command is then not sent and
     * its callback is never called, so callers must check the return value.
     */
    private static final int NOT_CONNECTED = -1;

    /**
     * Created anew by each connect and set to null by unInitSdk; its null test is what every
     * command checks.
     */
    private SnCameraSdk mSdk;
    private PlayLayout mPlayLayout;
    /**
     * Written from the SDK's connect callbacks, which may arrive on another thread; volatile so
     * that isConnected sees the latest write.
     */
    private volatile boolean mConnected;

    public static BiuSdkManager getInstance() {
        return INSTANCE;
    }

    /**
     * Must run before connect; it only hands the application to the client core.
     */
    public void initBiuCameraSdk(Application application) {
        ClientCore.getInstance().init(application);
    }

    /** Opens the configured camera into the play layout: connectMode 1 P2P, 0 the camera's own AP. */
    public int connect(Context context, PlayLayout playLayout, int connectMode, int streamType, final SnCameraSdkListener listener) {
        // Releases any earlier camera first, so at most one SDK object is open; this also clears
        // mConnected until the new connection succeeds.
        unInitSdk();
        mSdk = new SnCameraSdkImpl();
        mPlayLayout = playLayout;
        // Device and user id are read from BiuSdkConfig now, so they must be set before
        // connecting. The SDK's code is returned as is and 0 is treated as success; the connection
        // itself is reported later through onConnectSuccess or onConnectFail.
        int result = mSdk.initSDK(context, BiuSdkConfig.getCameraDeviceId(), BiuSdkConfig.getUserId(), "", connectMode, playLayout,
                new SnCameraSdkListener() {
                    @Override
                    public void onConnectSuccess() {
                        // The flag is updated before the caller's listener runs, so a listener
                        // that calls isConnected already sees the new state; the listener must not
                        // be null.
                        mConnected = true;
                        listener.onConnectSuccess();
                    }

                    @Override
                    public void onConnectFail(String error) {
                        mConnected = false;
                        listener.onConnectFail(error);
                    }

                    // The remaining callbacks are passed through unchanged.
                    @Override
                    public void onSnapSuccess() {
                        listener.onSnapSuccess();
                    }

                    @Override
                    public void onSnapFail() {
                        listener.onSnapFail();
                    }

                    @Override
                    public void onRecordVideoSuccess(String snapPath, long currentRecordTime) {
                        listener.onRecordVideoSuccess(snapPath, currentRecordTime);
                    }

                    @Override
                    public void onRecordVideoFail() {
                        listener.onRecordVideoFail();
                    }

                    @Override
                    public void stateChange(int index, int state, String rate, String name, int pageCount) {
                        listener.stateChange(index, state, rate, name, pageCount);
                    }

                    @Override
                    public void isTalk(int index, boolean isTalk) {
                        listener.isTalk(index, isTalk);
                    }

                    @Override
                    public void isPlaying(int index, boolean isPlaying) {
                        listener.isPlaying(index, isPlaying);
                    }

                    @Override
                    public void isRecord(int index, boolean isRecord) {
                        listener.isRecord(index, isRecord);
                    }

                    @Override
                    public void isAudio(int index, boolean isAudio) {
                        listener.isAudio(index, isAudio);
                    }

                    @Override
                    public void isMainStream(int index, int stream) {
                        listener.isMainStream(index, stream);
                    }

                    @Override
                    public void showControlBtn(int index, boolean isShown) {
                        listener.showControlBtn(index, isShown);
                    }

                    @Override
                    public void pageChange() {
                        listener.pageChange();
                    }
                });
        if (result == 0) {
            // The stream type is applied only after a successful init, with no callback; its own
            // result is dropped, so connect returns initSDK's code alone.
            mSdk.setStreamType(streamType, null);
        }
        return result;
    }

    public boolean isConnected() {
        // False before the first onConnectSuccess, after onConnectFail and after unInitSdk.
        return mSdk != null && mConnected;
    }

    /** True while the live picture is playing. */
    public boolean isLiving() {
        // Also needs the play layout to report playing, so a connected camera whose picture is not
        // started or is paused gives false.
        return isConnected() && mPlayLayout != null && mPlayLayout.isPlayed();
    }

    public int unInitSdk() {
        // Cleared first, so even when uninitSDK fails the manager reports not connected.
        mConnected = false;
        if (mSdk == null) {
            return NOT_CONNECTED;
        }
        // The SDK object and layout are dropped whatever uninitSDK returns; its code is only
        // passed back.
        int result = mSdk.uninitSDK();
        mSdk = null;
        mPlayLayout = null;
        return result;
    }

    public int startPlay() {
        // Like every camera command below: -1 without a session, otherwise the SDK's own return
        // code unchanged.
        return mSdk == null ? NOT_CONNECTED : mSdk.startPlay();
    }

    public int restartPlay() {
        return mSdk == null ? NOT_CONNECTED : mSdk.restartPlay();
    }

    public int pausePlay() {
        return mSdk == null ? NOT_CONNECTED : mSdk.pausePlay();
    }

    public int getStreamType() {
        return mSdk == null ? NOT_CONNECTED : mSdk.getStreamType();
    }

    public int setStreamType(int streamType, GetStreamCallBack callBack) {
        // Passes the caller's callback through, unlike connect, which passes null.
        return mSdk == null ? NOT_CONNECTED : mSdk.setStreamType(streamType, callBack);
    }

    public int snap(String path, String prefix, SnapCallBack callBack) {
        return mSdk == null ? NOT_CONNECTED : mSdk.snap(path, prefix, callBack);
    }

    public int startRecordVideo(String path, String fileName, StartRecordVideoCallBack callBack) {
        return mSdk == null ? NOT_CONNECTED : mSdk.startRecordVideo(path, fileName, callBack);
    }

    public int stopRecordVideo(StopRecordVideoCallBack callBack) {
        return mSdk == null ? NOT_CONNECTED : mSdk.stopRecordVideo(callBack);
    }

    /** Sound on or off: the SDK toggles it, so it is toggled only when it differs. */
    public int setAudioEnabled(boolean enabled) {
        if (mSdk == null) {
            return NOT_CONNECTED;
        }
        // getAudio() == 1 counts as on. Example: with enabled true and getAudio() 1 it returns 0
        // without a call; with enabled true and getAudio() 0 it calls setAudio(), which flips the
        // sound, and returns that call's code.
        return (mSdk.getAudio() == 1) == enabled ? 0 : mSdk.setAudio();
    }

    public int intercomStart() {
        // Talk on is sent as 1; intercomStop sends 0.
        return mSdk == null ? NOT_CONNECTED : mSdk.setTalk(1);
    }

    public int intercomStop() {
        return mSdk == null ? NOT_CONNECTED : mSdk.setTalk(0);
    }

    public int ptzStart(byte action) {
        return mSdk == null ? NOT_CONNECTED : mSdk.startPTZ(action);
    }

    public int ptzStop() {
        return mSdk == null ? NOT_CONNECTED : mSdk.stopPTZ();
    }

    public int tourSetManualTour(int isStart, ResultCallBack callBack) {
        return mSdk == null ? NOT_CONNECTED : mSdk.setManualTour(isStart, callBack);
    }

    public int tourSetAutoTour(int isStart, ResultCallBack callBack) {
        return mSdk == null ? NOT_CONNECTED : mSdk.setAutoTour(isStart, callBack);
    }

    public int tourAddAutoTourTime(int gId, int index, ResultCallBack callBack) {
        return mSdk == null ? NOT_CONNECTED : mSdk.addAutoTourTime(gId, index, callBack);
    }

    public int tourDeleteAutoTourTime(int gId, int index, ResultCallBack callBack) {
        return mSdk == null ? NOT_CONNECTED : mSdk.deleteAutoTourTime(gId, index, callBack);
    }

    public int tourGetAutoTourConfig(AutoTourConfigCallBack callBack) {
        return mSdk == null ? NOT_CONNECTED : mSdk.getAutoTourConfig(callBack);
    }

    public int tourGetAutoTourConfigAscendingOrder(AutoTourConfigCallBack callBack) {
        return mSdk == null ? NOT_CONNECTED : mSdk.getAutoTourConfigAscendingOrder(callBack);
    }

    public int tourGetPresetPosition(PresetPtzTourCallBack callBack) {
        return mSdk == null ? NOT_CONNECTED : mSdk.getPresetPosition(callBack);
    }

    public int tourSetPresetPosition(int prType, int number, String label, ResultCallBack callBack) {
        return mSdk == null ? NOT_CONNECTED : mSdk.setPresetPosition(prType, number, label, callBack);
    }

    public int tourClearPresetPosition(int prType, int number, ResultCallBack callBack) {
        return mSdk == null ? NOT_CONNECTED : mSdk.clearPresetPosition(prType, number, callBack);
    }

    public int detectionGetMotionDetect(MotionDetectCallBack callBack) {
        return mSdk == null ? NOT_CONNECTED : mSdk.getMotionDetect(callBack);
    }

    public int detectionSetMotionDetect(boolean open, ResultCallBack callBack) {
        // The boolean is sent as 1 for open and 0 for closed; the human-detection and tracking
        // setters below take the SDK's int as given.
        return mSdk == null ? NOT_CONNECTED : mSdk.setMotionDetect(open ? 1 : 0, callBack);
    }

    public int detectionGetHumanDetection(HumanDetectionCallBack callBack) {
        return mSdk == null ? NOT_CONNECTED : mSdk.getHumanDetection(callBack);
    }

    public int detectionSetHumanDetection(int isAlarm, ResultCallBack callBack) {
        return mSdk == null ? NOT_CONNECTED : mSdk.setHumanDetection(isAlarm, callBack);
    }

    public int detectionGetHumanTracking(DetectTrackCallBack callBack) {
        return mSdk == null ? NOT_CONNECTED : mSdk.getDetectTrack(callBack);
    }

    public int detectionSetHumanTracking(int followType, ResultCallBack callBack) {
        return mSdk == null ? NOT_CONNECTED : mSdk.setDetectTrack(followType, callBack);
    }

    public int coverGetOneClickMask(OneKeyMaskCallBack callBack) {
        return mSdk == null ? NOT_CONNECTED : mSdk.getOneKeyMaskVideo(callBack);
    }

    public int coverSetOneClickMask(int maskType, ResultCallBack callBack) {
        return mSdk == null ? NOT_CONNECTED : mSdk.setOneKeyMaskVideo(maskType, callBack);
    }

    public int getIndicatorLightStatus(IndicatorLightCallBack callBack) {
        return mSdk == null ? NOT_CONNECTED : mSdk.getIndicatorLightStatus(callBack);
    }

    public int setIndicatorLightStatus(int open, ResultCallBack callBack) {
        return mSdk == null ? NOT_CONNECTED : mSdk.setIndicatorLightStatus(open, callBack);
    }

    public int getPictureOverturn(CameraParamCallBack callBack) {
        return mSdk == null ? NOT_CONNECTED : mSdk.getPictureOverturn(callBack);
    }

    public int setPictureOverturn(int channelId, int capDirection, ResultCallBack callBack) {
        return mSdk == null ? NOT_CONNECTED : mSdk.setPictureOverturn(channelId, capDirection, callBack);
    }

    public int storageGetStorageCapacity(StorageInfoCallBack callBack) {
        return mSdk == null ? NOT_CONNECTED : mSdk.getStorageCapacity(callBack);
    }

    public int storageGetStorageFile(int storageLocation, Date_Time startTime, Date_Time endTime, StroageFileCallBack callBack) {
        return mSdk == null ? NOT_CONNECTED : mSdk.getStorageFile(storageLocation, startTime, endTime, callBack);
    }

    public int storageGetRecordEvent(RecordEventCallBack callBack) {
        return mSdk == null ? NOT_CONNECTED : mSdk.getRecordEvent(callBack);
    }

    public int storageSetRecordEvent(String recordEvent, ResultCallBack callBack) {
        return mSdk == null ? NOT_CONNECTED : mSdk.setRecordEvent(recordEvent, callBack);
    }

    public int storageGetRecordEventDateMask(String did, int year, int month, RecordCalendarCallBack callBack) {
        // Passes the caller's did rather than the configured device id used by connect.
        return mSdk == null ? NOT_CONNECTED : mSdk.getRecordEventDateMask(did, year, month, callBack);
    }

    public int storageFormatStorage(ResultCallBack callBack) {
        return mSdk == null ? NOT_CONNECTED : mSdk.formatStorage(callBack);
    }

    /** The memory card's recordings: one file played into the image view. */
    public int cardPlayBackInit(Context context, ImageView imageView, TVideoFile video, PlaybackListener listener) {
        // Needs the SDK object from connect; after unInitSdk this and every cardPlayBack call
        // below return -1.
        return mSdk == null ? NOT_CONNECTED : mSdk.initPlaybackSDK(context, imageView, video, listener);
    }

    public int cardPlayBackStart() {
        return mSdk == null ? NOT_CONNECTED : mSdk.startPlayback();
    }

    /** Plays the file from its start time to its end time. */
    public int cardPlayBackStart2(TVideoFile video) {
        // Checked before video is read, so without a session even a null video returns -1 instead
        // of throwing.
        if (mSdk == null) {
            return NOT_CONNECTED;
        }
        // Copies the s-prefixed fields into the start and the e-prefixed fields into the end, one
        // by one; other TDateTime fields keep their defaults, and video must not be null here.
        TDateTime start = new TDateTime();
        start.iYear = video.syear;
        start.iMonth = video.smonth;
        start.iDay = video.sday;
        start.iHour = video.shour;
        start.iMinute = video.sminute;
        start.iSecond = video.ssecond;
        TDateTime end = new TDateTime();
        end.iYear = video.eyear;
        end.iMonth = video.emonth;
        end.iDay = video.eday;
        end.iHour = video.ehour;
        end.iMinute = video.eminute;
        end.iSecond = video.esecond;
        // Unlike cardPlayBackStart, the time range is passed explicitly.
        return mSdk.startPlayback2(start, end);
    }

    public int cardPlayBackForward(int speedId) {
        return mSdk == null ? NOT_CONNECTED : mSdk.forwardPlayback(speedId);
    }

    public int cardPlayBackPause() {
        return mSdk == null ? NOT_CONNECTED : mSdk.pausePlayback();
    }

    public int cardPlayBackStop() {
        return mSdk == null ? NOT_CONNECTED : mSdk.stopPlayback();
    }

    public int cardPlayBackUnInit() {
        return mSdk == null ? NOT_CONNECTED : mSdk.uninitPlaybackSDK();
    }

    public int cardPlayBackSnap(String path, String prefix, SnapCallBack callBack) {
        return mSdk == null ? NOT_CONNECTED : mSdk.snapPlayback(path, prefix, callBack);
    }

    public void cloudMallQueryGoodsList(int goodsCategory, int goodsSubCategory, String applt, int userType, String source,
                                        String goodsType, ICallBack callBack) {
        // Each cloud call builds a new task object and returns nothing; no state is kept between
        // calls, the result comes only through the callback, and none of them checks for a
        // connected camera.
        new CloudMallTask().cloudMallQueryGoodsList(goodsCategory, goodsSubCategory, applt, userType, source, goodsType, callBack);
    }

    public void cloudMallSubmitPay(String userType, String goodsNo, String goodsNum, String applt, String phoneId, String payWay,
                                   String source, String goodsType, ICallBack callBack) {
        new CloudMallTask().cloudMallSubmitPay(userType, goodsNo, goodsNum, applt, phoneId, payWay, source, goodsType, callBack);
    }

    public void cloudMallCancelSign(int userType, String payChannel, String goodsNo, String source, String goodsType, ICallBack callBack) {
        new CloudMallTask().cloudMallCancelSign(userType, payChannel, goodsNo, source, goodsType, callBack);
    }

    public void cloudMallQueryOrderList(String userType, String status, String timeFlag, String pageNum, String pageSize,
                                        String source, String goodsType, ICallBack callBack) {
        new CloudMallTask().cloudMallQueryOrderList(userType, status, timeFlag, pageNum, pageSize, source, goodsType, callBack);
    }

    public void cloudMallInvoicing(String payAmount, String packageName, String createTime, String rightsCategory,
                                   String clientName, String orderNo, String goodsNo, ICallBack callBack) {
        new CloudMallTask().cloudMallInvoicing(payAmount, packageName, createTime, rightsCategory, clientName, orderNo, goodsNo, callBack);
    }

    public void cloudMallQuerySet(String userType, String payChannel, String source, String goodsType, ICallBack callBack) {
        new CloudMallTask().cloudMallQuerySet(userType, payChannel, source, goodsType, callBack);
    }

    public void cloudPlayBackGetDate(String month, ICallBack callBack) {
        new CloudPlayBackTask().cloudPlayBackGetDate(month, callBack);
    }

    public void cloudPlayBackGetList(String videoDate, ICallBack callBack) {
        new CloudPlayBackTask().cloudPlayBackGetList(videoDate, callBack);
    }

    public void cloudPlayBackDeleteByDate(ArrayList<String> dateList, ICallBack callBack) {
        new CloudPlayBackTask().cloudPlayBackDeleteByDate(dateList, callBack);
    }

    public void eventGetList(int count, int type, String rowKey, ICallBack callBack) {
        new EventTasks().eventGetList(count, type, rowKey, callBack);
    }

    public void eventDelete(String[] eventIdList, String[] rowKeyList, ICallBack callBack) {
        new EventTasks().eventDelete(eventIdList, rowKeyList, callBack);
    }

    public void eventDeleteAll(ICallBack callBack) {
        new EventTasks().eventDeleteAll(callBack);
    }

    public void voiceMessageAdd(String fileId, String fileName, String hour, String minute, String repeat, ICallBack callBack) {
        new VoiceMessageTask().voiceMessageAdd(fileId, fileName, hour, minute, repeat, callBack);
    }

    public void voiceMessageAddUpload(File file, String fileName, String hour, String minute, String repeat, ICallBack callBack) {
        new VoiceMessageTask().voiceMessageAddUpload(file, fileName, hour, minute, repeat, callBack);
    }

    public void voiceMessageAudition(String fileId, ICallBack callBack) {
        new VoiceMessageTask().voiceMessageAudition(fileId, callBack);
    }

    public void voiceMessageAuditionUpload(File file, ICallBack callBack) {
        new VoiceMessageTask().voiceMessageAuditionUpload(file, callBack);
    }

    public void voiceMessageDelete(String fileId, ICallBack callBack) {
        new VoiceMessageTask().voiceMessageDelete(fileId, callBack);
    }

    public void voiceMessageGetList(ICallBack callBack) {
        new VoiceMessageTask().voiceMessageGetList(callBack);
    }

    public void upgradeGetOta(ICallBack callBack) {
        new UpgradeTask().upgradeGetOta(callBack);
    }

    public void upgradeDoOper(ICallBack callBack) {
        new UpgradeTask().upgradeDoOper(callBack);
    }

    /** The config code of the camera's custom config entries: not given by any caller, so all entries are asked for. */
    private static final String CONFIG_CODE = "";
    /**
     * CLOUD_NOT_OPENED is the state before the first cloudPlayerStartPlay and again after
     * cloudPlayerInit or cloudPlayerUnInit; a stop leaves CLOUD_STOPPED instead.
     */
    public static final int CLOUD_NOT_OPENED = -65535, CLOUD_PLAYING = 1, CLOUD_STOPPED = 2, CLOUD_FAILED = 3,
            CLOUD_LOADING = 5, CLOUD_PAUSED = 6;

    /**
     * One recorder for the manager's life, so every record call acts on the same recording.
     */
    private final RecordHelper mRecordHelper = new RecordHelper();
    /**
     * Read without the lock by cloudPlayerGetCurrentPlayerStatus; volatile lets that read see the
     * latest write.
     */
    private volatile int mCloudStatus = CLOUD_NOT_OPENED;
    /**
     * Cleared by cloudPlayerUnInit, so status changes after it are not posted.
     */
    private IGetCloudPlayerStatusCallBack mCloudCallBack;
    private ImageView mCloudView;
    /**
     * mCloudPlayedMs sums the play time up to the last pause; mCloudResumedAt is the wall-clock
     * time at which the current playing stretch began; both are in ms.
     */
    private long mCloudPlayedMs, mCloudResumedAt;
    /**
     * Bumped by each start, stop and uninit; a start's background check applies its result only if
     * the number is still the one it took.
     */
    private int mCloudSession;

    /** Asks the server for the camera's P2P key (decrypted), for the configured device. */
    public void getCameraPwd(IGetPwdCallBack callBack) {
        // Device and user id are read from BiuSdkConfig at call time, so they must be set first;
        // the model id is the Biu camera constant.
        new RequestPwdTask().requestPwd(BiuSdkConfig.getCameraDeviceId(), BiuCameraConstants.PID_BIU_CAMERA, CONFIG_CODE,
                BiuSdkConfig.getUserId(), callBack);
    }

    /** Reads the alarm-push switch ("1" on, "0" off). */
    public void messsagePushGet(ICallBack callBack) {
        new MessagePushTasks().requestMessagePush(BiuSdkConfig.getCameraDeviceId(), BiuCameraConstants.PID_BIU_CAMERA,
                CONFIG_CODE, BiuSdkConfig.getUserId(), callBack);
    }

    public void messsagePushSet(String status, ICallBack callBack) {
        // status is sent as given; the values messsagePushGet reports are the ones to pass.
        new MessagePushTasks().setMessagePush(BiuSdkConfig.getCameraDeviceId(), BiuCameraConstants.PID_BIU_CAMERA,
                CONFIG_CODE, BiuSdkConfig.getUserId(), status, callBack);
    }

    public void recordStart() throws Exception {
        // Any exception from RecordHelper.startRecord reaches the caller.
        mRecordHelper.startRecord();
    }

    public void recordStop() {
        mRecordHelper.stopRecord();
    }

    public void recordInterrupt() {
        mRecordHelper.interrupt();
    }

    public void recordRelease() {
        mRecordHelper.release();
    }

    public String recordGetFilePath() {
        return mRecordHelper.getFilePath();
    }

    public boolean recordIsPhoneListening() {
        return mRecordHelper.isPhoneListening();
    }

    public void recordStartPhoneListen() {
        mRecordHelper.startPhoneListen();
    }

    public void recordStopPhoneListen() {
        mRecordHelper.stopPhoneListen();
    }

    public void cloudPlayerInit(Context context) {
        // Resets state directly without telling the callback; session, callback and view are left
        // as they were.
        mCloudStatus = CLOUD_NOT_OPENED;
        mCloudPlayedMs = 0;
    }

    /** Opens the video's URL off the main thread; only loopback hosts are opened. */
    public synchronized void cloudPlayerStartPlay(final String url, ImageView view, IGetCloudPlayerStatusCallBack callBack) {
        // Synchronized, so view, callback, reset time and the new session number are set as one
        // step with respect to stop, pause and the worker's check.
        mCloudView = view;
        mCloudCallBack = callBack;
        mCloudPlayedMs = 0;
        // Example: with mCloudSession at 4 this start takes 5; a stop before the check finishes
        // makes it 6, so the worker sees 5 != 6 and drops its result.
        final int session = ++mCloudSession;
        // Reported at once, before the check runs, so the screen sees LOADING and then PLAYING or
        // FAILED.
        setCloudStatus(CLOUD_LOADING);
        new Thread(() -> {
            boolean ok = false;
            try {
                URL u = new URL(url);
                // The host is resolved first; a host that does not resolve throws, and any
                // non-loopback address leaves ok false, so both end in CLOUD_FAILED.
                if (InetAddress.getByName(u.getHost()).isLoopbackAddress()) {
                    HttpURLConnection conn = (HttpURLConnection) u.openConnection();
                    // Only the connect wait is bounded, to 5 s; no read timeout is set, so
                    // HttpURLConnection's default applies to reading the status line.
                    conn.setConnectTimeout(5000);
                    // Any 2xx code counts: 200 / 100 = 2 and 206 / 100 = 2 pass, while 304 / 100 =
                    // 3 fails.
                    ok = conn.getResponseCode() / 100 == 2;
                    conn.disconnect();
                }
            } catch (Exception e) {
                // Bad URLs, failed lookups and I/O errors all count as a failed open.
                ok = false;
            }
            synchronized (BiuSdkManager.this) {
                // A stop, uninit or newer start ran meanwhile; this result belongs to a closed
                // session and is dropped without any status.
                if (session != mCloudSession) {
                    return;
                }
                // Played time counts from the end of the check, not from the start call.
                mCloudResumedAt = System.currentTimeMillis();
            }
            // Called outside the lock; setCloudStatus takes it again itself.
            setCloudStatus(ok ? CLOUD_PLAYING : CLOUD_FAILED);
        }).start();
    }

    public synchronized void cloudPlayerStopPlay() {
        // Invalidates a start whose check is still running.
        mCloudSession++;
        // A player that was never opened gets no STOPPED report.
        if (mCloudStatus != CLOUD_NOT_OPENED) {
            setCloudStatus(CLOUD_STOPPED);
        }
    }

    public synchronized void cloudPlayerPausePlay() {
        if (mCloudStatus == CLOUD_PLAYING) {
            // The position is taken before the status changes, because the running stretch is only
            // counted while the status is PLAYING. Example: played 0, resumed at 1000 ms and
            // paused at 4000 ms saves 3000.
            mCloudPlayedMs = cloudPlayerGetPlayPosition();
            setCloudStatus(CLOUD_PAUSED);
        }
    }

    public synchronized void cloudPlayerResumePlay() {
        // Resumes only from a pause; a stopped or failed player needs a new start.
        if (mCloudStatus == CLOUD_PAUSED) {
            // The stamp is reset so the paused time is not counted: resumed at 10000 ms with 3000
            // saved, the position at 12000 ms is 5000.
            mCloudResumedAt = System.currentTimeMillis();
            setCloudStatus(CLOUD_PLAYING);
        }
    }

    public int cloudPlayerGetCurrentPlayerStatus() {
        // Unsynchronized read of the volatile state.
        return mCloudStatus;
    }

    /** The position played, in ms. */
    public synchronized long cloudPlayerGetPlayPosition() {
        // Synchronized, so status and both times are read as one consistent set.
        return mCloudStatus == CLOUD_PLAYING ? mCloudPlayedMs + System.currentTimeMillis() - mCloudResumedAt : mCloudPlayedMs;
    }

    /** Saves the player view's picture as path + name (JPEG). */
    public void cloudPlayerSnap(String path, String name, SetSnapListener listener) {
        // Runs on the calling thread and draws whatever the view shows at that moment; nothing
        // here posts to the main thread.
        boolean ok = false;
        Bitmap bitmap = null;
        // Plain concatenation, so path needs its trailing separator; mkdirs below gets path alone.
        String file = path + name;
        ImageView view = mCloudView;
        // A missing view, or one not yet laid out with zero width or height, skips saving; the
        // listener then gets false and a null bitmap.
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            // The result of mkdirs is not checked; a directory that cannot be made shows up as an
            // exception from the stream, and so as false.
            new File(path).mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The bitmap goes to the listener even when writing it fails.
                ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (Exception e) {
                ok = false;
            }
        }
        if (listener != null) {
            // The file name is reported whether or not the file was written.
            listener.finish(ok, file, bitmap);
        }
    }

    public synchronized void cloudPlayerUnInit() {
        // Any running check is dropped, and with the callback cleared no later status change is
        // posted; the state itself is set directly, with no report.
        mCloudSession++;
        mCloudStatus = CLOUD_NOT_OPENED;
        mCloudCallBack = null;
        mCloudView = null;
    }

    /** Keeps the state and tells the screen on the main thread. */
    private void setCloudStatus(final int status) {
        final IGetCloudPlayerStatusCallBack callBack;
        // State and callback are taken together under the lock, so the post goes to the callback
        // current at this change.
        synchronized (this) {
            mCloudStatus = status;
            callBack = mCloudCallBack;
        }
        if (callBack != null) {
            // The callback runs later on the main thread, outside the lock, so it must not assume
            // mCloudStatus still equals status.
            new Handler(Looper.getMainLooper()).post(() -> callBack.onGetCloudPlayerStatus(status));
        }
    }
}
