/*
 * Implements the SnCameraSdk facade for one camera. initSDK records the device, builds its
 * connection string and asks ClientCore for a server; the reply reaches mHandler, which calls
 * initPlayData to load the device into the PlayLayout, probe a connection and report to the
 * listener. Live-view calls (play, snap, record, talk, audio, PTZ, stream type) go to the
 * PlayLayout, and playback calls go to a PlaybackLayout that is created on first use. Device
 * settings are read and written by building a RequestSetOrder, turning it into JSON and running an
 * OrderSettingsTask with the shared connectParament and PlayerClient; the task's callback is then
 * translated into the caller's callback type. Most public methods return a status code at once,
 * with -1 meaning initSDK has not completed, and the real result arrives later through a callback.
 * mSdkSetFlag is the shared gate: most methods, the server-reply handler and the background log
 * thread all read it.
 */
package com.garlaza.facade;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.Player.Core.PlayerClient;
import com.Player.Core.PlayerSearchCore;
import com.Player.Source.Date_Time;
import com.Player.Source.TDateTime;
import com.Player.Source.TVideoFile;
import com.Player.web.response.DevItemInfo;
import com.Player.web.response.ResponseServer;
import com.Player.web.websocket.ClientCore;
import com.garlaza.constants.CommonData;
import com.garlaza.order.OrderCallback;
import com.garlaza.order.OrderSettingsTask;
import com.garlaza.order.RequestSetOrder;
import com.garlaza.order.ResponseGetOrder;
import com.garlaza.order.ResultCallBack;
import com.garlaza.order.cameraparam.CameraParam;
import com.garlaza.order.cameraparam.CameraParamCallBack;
import com.garlaza.order.human.HumanDetection;
import com.garlaza.order.human.HumanDetectionCallBack;
import com.garlaza.order.light.FbExtraStateCtrl;
import com.garlaza.order.light.IndicatorLightCallBack;
import com.garlaza.order.mask.OneKeyMaskCallBack;
import com.garlaza.order.mask.OneKeyMaskVideo;
import com.garlaza.order.motion.MotionDetect;
import com.garlaza.order.motion.MotionDetectCallBack;
import com.garlaza.order.preset.AutoTourConfig;
import com.garlaza.order.preset.AutoTourConfigCallBack;
import com.garlaza.order.preset.CuriseTime;
import com.garlaza.order.preset.OPPTZControl;
import com.garlaza.order.preset.Parameter;
import com.garlaza.order.preset.PresetPtzTourCallBack;
import com.garlaza.order.preset.TourParm;
import com.garlaza.order.preset.UartPtzTour;
import com.garlaza.order.record.RecordCalendar;
import com.garlaza.order.record.RecordCalendarCallBack;
import com.garlaza.order.record.RecordEvent;
import com.garlaza.order.record.RecordEventCallBack;
import com.garlaza.order.storage.OPStorageManager;
import com.garlaza.order.storage.StorageInfoCallBack;
import com.garlaza.order.storage.StroageFileCallBack;
import com.garlaza.order.track.DetectTrack;
import com.garlaza.order.track.DetectTrackCallBack;
import com.garlaza.play.GetStreamCallBack;
import com.garlaza.play.MediaCreateSucceedListener;
import com.garlaza.play.PlayLayout;
import com.garlaza.play.PlayNode;
import com.garlaza.play.RecordVideoCallBack;
import com.garlaza.play.SnapCallBack;
import com.garlaza.play.StartRecordVideoCallBack;
import com.garlaza.play.StateChangeListener;
import com.garlaza.play.StopLisenter;
import com.garlaza.play.StopRecordVideoCallBack;
import com.garlaza.play.VideoCanvas;
import com.garlaza.playback.PlaybackLayout;
import com.garlaza.playback.PlaybackListener;
import com.garlaza.utils.AppUtil;
import com.garlaza.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SnCameraSdkImpl implements SnCameraSdk {

    private static final String TAG = "SNCameraSDKImpl";

    /**
     * Set true only at the end of a successful initSDK and cleared by uninitSDK. It is volatile
     * because WriteCLTLogThread tests it in its loop from another thread.
     */
    private volatile boolean mSdkSetFlag = false;

    /**
     * Read only by initSDK, which passes it to setWriteCLTLog, so a change made through openLog
     * takes effect at the next initSDK.
     */
    private boolean openLogFlag = false;

    /**
     * True while a WriteCLTLogThread is meant to run. setWriteCLTLog sets it under the instance
     * lock, and it is cleared either by setWriteCLTLog(false) or by the thread itself as it exits.
     */
    private volatile boolean writeCLTLogThreadOpenFlag = false;

    /**
     * 0 selects the AP path (fixed local address, ClientCore.isAPLanMode true) and 1 the P2P path
     * keyed by umid; initSDK rejects any other value before storing it.
     */
    private int mConnectType;

    private PlayLayout mPlayLayout;

    /**
     * Device description built by createPlayNode. getStorageFile reads the umid, credentials,
     * channel and stream from it.
     */
    private PlayNode mPlayNode;

    /**
     * Connection string produced by createPlayNode. Every device order, the playback layout and
     * the connection probe in initPlayData share it, and it stays null until the first initSDK
     * reaches createPlayNode.
     */
    private String connectParament;

    private Context mContext;

    /**
     * Created fresh on each initSDK and handed to every OrderSettingsTask; the connection probe in
     * initPlayData uses a separate client.
     */
    private PlayerClient playerClient;

    /**
     * Cleared by uninitSDK, so snap, connect and other callbacks that fire afterwards find it null
     * and report nothing.
     */
    private SnCameraSdkListener mSnCameraSdkListener;

    /**
     * Created by the first initPlaybackSDK and kept afterwards; uninitPlaybackSDK does not null
     * it.
     */
    private PlaybackLayout mPlaybackLayout;

    /**
     * Leaves logging off and setENV at its default of 2.
     */
    public SnCameraSdkImpl() {
    }

    /**
     * Only sets the log flag; setENV keeps its default of 2.
     */
    public SnCameraSdkImpl(boolean openLogFlag) {
        this.openLogFlag = openLogFlag;
    }

    /**
     * Accepts 1, 2 or 3; any other value is ignored and the field keeps its default of 2. The
     * field is declared further down, but Java runs field initialisers before the constructor
     * body, so this assignment is not overwritten.
     */
    public SnCameraSdkImpl(int setENV) {
        if (setENV == 1 || setENV == 2 || setENV == 3) {
            this.setENV = setENV;
        }
    }

    /**
     * Same environment check as the single-int constructor, plus the log flag.
     */
    public SnCameraSdkImpl(int setENV, boolean openLogFlag) {
        if (setENV == 1 || setENV == 2 || setENV == 3) {
            this.setENV = setENV;
        }

        this.openLogFlag = openLogFlag;
    }


    @Override
    public String getSdkVersion() {
        return "SNCamera_Android_App_V1.0.0";
    }

    /**
     * Shortcut for the full initSDK with channel 0 and stream 1.
     */
    @Override
    public int initSDK(Context context, String umid, String dev_passaword, String dev_user, int connectType, PlayLayout playLayout, SnCameraSdkListener snCameraSdkListener) {
        return initSDK(context, umid, dev_passaword, dev_user, 0, 1, connectType, playLayout, snCameraSdkListener);

    }

    /**
     * Returns -1 for a connect type other than 0 or 1, and -2 for a null context or layout or for
     * P2P (type 1) without a umid; otherwise it returns 0. A 0 only means setup has started: the
     * server lookup finishes later in mHandler, which then calls initPlayData and the listener's
     * onConnectSuccess or onConnectFail.
     */
    @Override
    public int initSDK(Context context, String umid, String dev_passaword, String dev_user, int dev_ch_no, int dev_stream_no, int connectType, PlayLayout playLayout, SnCameraSdkListener snCameraSdkListener) {
        LogUtils.i(TAG, "SNCameraSDK->initSDK execute...");

        // mConnectType must be stored before createPlayNode runs, because createPlayNode picks the
        // P2P or AP connection string from it.
        if (connectType != 0 && connectType != 1) {
            LogUtils.e(TAG, "connectType set error!");

            return -1;
        } else {
            mConnectType = connectType;
        }

        // AP mode (0) accepts a null or empty umid, because createPlayNode then builds a
        // connection string that uses the fixed local address instead of the umid.
        if(context == null || (connectType == 1 && (umid == null || umid.isEmpty() || umid.length() == 0)) || playLayout == null){
            LogUtils.e(TAG, "initSDK-> para error!");

            return -2;
        }

        // A repeated initSDK first tears down the previous session and waits 200 ms before
        // replacing the fields; an interrupted sleep is ignored.
        if (mSdkSetFlag == true) {
            //已经初始化完毕，重新设置

            uninitSDK();

            try {
                Thread.sleep(200);
            } catch (Exception e) {

            }

            mSdkSetFlag = false;
        }

        mContext = context;

        mPlayLayout = playLayout;

        mSnCameraSdkListener = snCameraSdkListener;

        // Besides returning the node, this sets connectParament, which later order commands and
        // playback rely on.
        mPlayNode = createPlayNode(umid, dev_passaword, dev_user, dev_ch_no, dev_stream_no);
        // A new client for each initialisation; OrderSettingsTask instances created earlier still
        // hold the reference they were given.
        playerClient = new PlayerClient();

        // The SDK listener is also registered as the PlayLayout's StateChangeListener, so it
        // receives the layout's state changes directly.
        initPlayLayoutListener(mSnCameraSdkListener);

        // isAPLanMode is reached through the ClientCore class, so this choice applies to every
        // ClientCore user in the process, not only to this instance.
        if (mConnectType == 1) {
            ClientCore.isAPLanMode = false;
        } else {
            ClientCore.isAPLanMode = true;
        }

        // Starts the asynchronous server lookup whose reply arrives in mHandler; initSDK does not
        // wait for it.
        getBestServer();

        // mHandler drops replies while this flag is false. Because the handler is bound to the
        // looper of the thread that built this object, a reply cannot be handled before this line
        // when initSDK runs on that same thread.
        mSdkSetFlag = true;

        // Starts the log thread if logging was enabled by a constructor or openLog, and clears the
        // thread's flag otherwise.
        setWriteCLTLog(openLogFlag);

        return 0;
    }

    /**
     * Returns -1 when not initialised. Otherwise it stops the live view, drops the listener and
     * clears mSdkSetFlag, which makes a running WriteCLTLogThread leave its loop and makes
     * mHandler ignore a late server reply. The playback layout, play node and connection string
     * are left as they are.
     */
    @Override
    public int uninitSDK() {
        LogUtils.i(TAG, "SNCameraSDK->uninitSDK execute...");

        if (mSdkSetFlag == false) {
            LogUtils.i(TAG, "initSDK not init");
            return -1;
        }

        if (mPlayLayout != null) {
            mPlayLayout.stopDelayed(true, 0);
        }

        mSnCameraSdkListener = null;

        mSdkSetFlag = false;

        return 0;
    }

    /**
     * Starts state polling and then playback of window 0, and returns 0. It does not check whether
     * the view is already playing.
     */
    @Override
    public int startPlay() {
        LogUtils.i(TAG, "SNCameraSDK->startPlay execute...");

        if (mSdkSetFlag == false) {
            LogUtils.i(TAG, "initSDK not init");
            return -1;
        }

        if (mPlayLayout != null) {
            mPlayLayout.startGetState();
            mPlayLayout.play(0);
        }

        return 0;
    }

    /**
     * Returns -2 when nothing is playing. Otherwise it stops state polling before stopping window
     * 0, the reverse of startPlay's order.
     */
    @Override
    public int stopPlay() {
        LogUtils.i(TAG, "SNCameraSDK->stopPlay execute...");

        if (mSdkSetFlag == false) {
            LogUtils.i(TAG, "initSDK not init");
            return -1;
        }

        if (mPlayLayout.isPlayed() == false) {
            LogUtils.i(TAG, "sdk is not playing!");
            return -2;
        }

        if (mPlayLayout != null) {
            mPlayLayout.stopGetState();
            mPlayLayout.stop(0);
        }

        return 0;
    }

    /**
     * Uses the same stopDelayed(true, 0) call as uninitSDK but leaves the SDK initialised, so
     * restartPlay can continue from here.
     */
    @Override
    public int pausePlay() {
        LogUtils.i(TAG, "SNCameraSDK->pausePlay execute...");

        if (mSdkSetFlag == false) {
            LogUtils.i(TAG, "initSDK not init");
            return -1;
        }

        if (mPlayLayout != null) {
            mPlayLayout.stopDelayed(true, 0);
        }

        return 0;
    }

    /**
     * Counterpart of pausePlay: stopDelayed(false, 0), then state polling is restarted and the
     * layout resumed. Unlike stopPlay, this method has no isPlayed check.
     */
    @Override
    public int restartPlay() {
        LogUtils.i(TAG, "SNCameraSDK->restartPlay execute...");

        if (mSdkSetFlag == false) {
            LogUtils.i(TAG, "initSDK not init");
            return -1;
        }

        if (mPlayLayout != null) {
            mPlayLayout.stopDelayed(false, 0);
            mPlayLayout.startGetState();
            mPlayLayout.resume();
        }

        return 0;
    }


    /**
     * Returns -1 before init and -2 when not playing; otherwise it returns 0 whatever the capture
     * result. The outcome goes to the SDK listener: onSnapSuccess from the layout's success
     * callback, or onSnapFail if snap throws synchronously.
     */
    @Override
    public int snap(String albumPath) {
        LogUtils.i(TAG, "SNCameraSDK->snap execute...path:" + albumPath);

        if (mSdkSetFlag == false) {
            LogUtils.i(TAG, "initSDK not init");
            return -1;
        }

        if (mPlayLayout.isPlayed() == false) {
            LogUtils.i(TAG, "sdk is not playing!");
            return -2;
        }

        // A null path keeps whatever album path the layout already has, so a path set by an
        // earlier call stays in effect.
        if (albumPath != null) {
            mPlayLayout.setAlbumPath(albumPath);
        }

        try {
            // Only the success event is forwarded from here; the listener version drops the file
            // path and date the layout supplies.
            mPlayLayout.snap(new MediaCreateSucceedListener() {
                @Override
                public void onSucceed(String filePath, long date) {
                    if (mSnCameraSdkListener != null) {
                        mSnCameraSdkListener.onSnapSuccess();
                    }
                }
            });
        } catch (Exception e) {
            // Only a synchronous exception becomes onSnapFail, and the return value stays 0 in
            // that case too.
            e.printStackTrace();

            if (mSnCameraSdkListener != null) {
                mSnCameraSdkListener.onSnapFail();
            }
        }

        return 0;
    }

    /**
     * Passes a null file name, which the three-argument version turns into an empty name.
     */
    @Override
    public int snap(String albumPath, SnapCallBack snapCallBack) {
        return snap(albumPath, null, snapCallBack);
    }

    /**
     * Like the listener version, but reports to snapCallBack and passes it the saved file path on
     * success. A null snapCallBack is allowed; the capture still happens and its result is simply
     * not reported.
     */
    @Override
    public int snap(String albumPath, String fileName, SnapCallBack snapCallBack) {
        LogUtils.i(TAG, "SNCameraSDK->snap execute...");

        if (mSdkSetFlag == false) {
            LogUtils.i(TAG, "initSDK not init");
            return -1;
        }

        if (mPlayLayout.isPlayed() == false) {
            LogUtils.i(TAG, "sdk is not playing!");
            return -2;
        }

        // With a null albumPath the layout's paths are left untouched whatever fileName is; a null
        // fileName with a path is sent as an empty string.
        if (albumPath != null && fileName == null) {
            mPlayLayout.setAlbumPath(albumPath, "");
        } else if (albumPath != null && fileName != null) {
            mPlayLayout.setAlbumPath(albumPath, fileName);
        }

        try {
            mPlayLayout.snap(new MediaCreateSucceedListener() {
                @Override
                public void onSucceed(String filePath, long date) {
                    if (snapCallBack != null) {
                        snapCallBack.onSnapSuccess(filePath);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

            if (snapCallBack != null) {
                snapCallBack.onSnapFail();
            }
        }

        return 0;
    }

    /**
     * Every failure path calls onRecordVideoFail before returning: -1 not initialised, -2 not
     * playing, -3 when getRecordVideo reports an error, -4 when a recording is already running.
     * Starting and stopping both go through PlayLayout.record, and the state read from
     * getRecordVideo decides which of the two this class allows.
     */
    @Override
    public int startRecordVideo(String path, String videoName, StartRecordVideoCallBack startRecordVideoCallBack) {

        LogUtils.i(TAG, "SNCameraSDK->startRecordVideo execute..." + "path:" + path + " videoName:" + videoName);

        if (mSdkSetFlag == false) {
            LogUtils.i(TAG, "initSDK not init");

            if(startRecordVideoCallBack != null){
                startRecordVideoCallBack.onRecordVideoFail();
            }

            return -1;
        }

        if (mPlayLayout.isPlayed() == false) {
            LogUtils.i(TAG, "sdk is not playing!");

            if(startRecordVideoCallBack != null){
                startRecordVideoCallBack.onRecordVideoFail();
            }

            return -2;
        }

        // Same path rules as snap: a null path leaves the layout's video path unchanged, and a
        // null name becomes empty.
        if (path != null && videoName == null) {
            mPlayLayout.setVideoPath(path, "");
        } else if (path != null && videoName != null) {
            mPlayLayout.setVideoPath(path, videoName);
        }

        // 1 means recording and 0 idle; a negative value comes from getRecordVideo's own init or
        // playing check.
        int state = getRecordVideo();

        LogUtils.i(TAG, "current recordVideo state:" + state);

        if (state < 0) {
            LogUtils.e(TAG, "getRecordVideo error:" + state);

            if(startRecordVideoCallBack != null){
                startRecordVideoCallBack.onRecordVideoFail();
            }

            return -3;
        }

        // This refusal keeps a second record call from being made while recording, since the same
        // record call is what stopRecordVideo uses.
        if (state == 1) {
            LogUtils.e(TAG, "recordVideo is recording");

            if(startRecordVideoCallBack != null){
                startRecordVideoCallBack.onRecordVideoFail();
            }

            return -4;
        }

        try {
            // This callback forwards only the start and failure events. The saved-file event
            // belongs to the stop call, so onRecordVideoSuccess is left empty here.
            mPlayLayout.record(new RecordVideoCallBack() {
                @Override
                public void onRecordVideoFail() {
                    if(startRecordVideoCallBack != null){
                        startRecordVideoCallBack.onRecordVideoFail();
                    }
                }

                @Override
                public void onRecordVideoSuccess(String filepath, long date)   {

                }

                @Override
                public void onRecordStart() {
                    if(startRecordVideoCallBack != null){
                        startRecordVideoCallBack.onRecordStart();
                    }
                }
            });
        } catch (Exception e) {
            // A synchronous exception from record is reported as a failure, yet the method still
            // returns 0.
            e.printStackTrace();

            if(startRecordVideoCallBack != null){
                startRecordVideoCallBack.onRecordVideoFail();
            }
        }

        return 0;
    }

    /**
     * Mirror of startRecordVideo: it refuses with -4 when nothing is recording, and otherwise
     * calls the same record method that startRecordVideo uses; only the current state tells the
     * two apart. The file path and date reach the caller through onRecordVideoSuccess.
     */
    @Override
    public int stopRecordVideo(StopRecordVideoCallBack stopRecordVideoCallBack) {
        LogUtils.i(TAG, "SNCameraSDK->stopRecordVideo execute...");

        if (mSdkSetFlag == false) {
            LogUtils.i(TAG, "initSDK not init");

            if(stopRecordVideoCallBack != null){
                stopRecordVideoCallBack.onRecordVideoFail();
            }

            return -1;
        }

        if (mPlayLayout.isPlayed() == false) {
            LogUtils.i(TAG, "sdk is not playing!");
            if(stopRecordVideoCallBack != null){
                stopRecordVideoCallBack.onRecordVideoFail();
            }

            return -2;
        }

        // Read again here rather than trusted from an earlier start, so a recording stopped by
        // other means is caught as -4.
        int state = getRecordVideo();

        LogUtils.i(TAG, "current recordVideo state:" + state);

        if (state < 0) {
            LogUtils.e(TAG, "getRecordVideo error:" + state);

            if(stopRecordVideoCallBack != null){
                stopRecordVideoCallBack.onRecordVideoFail();
            }

            return -3;
        }

        if (state == 0) {
            LogUtils.e(TAG, "recordVideo is not recording");

            if(stopRecordVideoCallBack != null){
                stopRecordVideoCallBack.onRecordVideoFail();
            }

            return -4;
        }

        try {
            // For a stop only the success and failure events are forwarded; onRecordStart is
            // ignored.
            mPlayLayout.record(new RecordVideoCallBack() {
                @Override
                public void onRecordVideoFail() {
                    if(stopRecordVideoCallBack != null){
                        stopRecordVideoCallBack.onRecordVideoFail();
                    }
                }

                @Override
                public void onRecordVideoSuccess(String filepath, long date)   {
                    if(stopRecordVideoCallBack != null){
                        stopRecordVideoCallBack.onRecordVideoSuccess(filepath, date);
                    }
                }

                @Override
                public void onRecordStart() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

            if(stopRecordVideoCallBack != null){
                stopRecordVideoCallBack.onRecordVideoFail();
            }
        }

        return 0;
    }

    /**
     * Returns 1 while the layout reports isSnapVideo and 0 otherwise, or -1 and -2 for not
     * initialised and not playing. The record methods use it to decide whether a start or a stop
     * is allowed.
     */
    @Override
    public int getRecordVideo() {
        LogUtils.i(TAG, "SNCameraSDK->getRecordVideo execute...");

        if (mSdkSetFlag == false) {
            LogUtils.i(TAG, "initSDK not init");
            return -1;
        }

        if (mPlayLayout.isPlayed() == false) {
            LogUtils.i(TAG, "sdk is not playing!");
            return -2;
        }

        return mPlayLayout.isSnapVideo() == true ? 1 : 0;
    }

    /**
     * Maps 0 to setPPT(false) and 1 to setPPT(true); any other value returns -3 without touching
     * the layout.
     */
    @Override
    public int setTalk(int enable) {
        LogUtils.i(TAG, "SNCameraSDK->setTalk execute...enable:" + enable);

        if (mSdkSetFlag == false) {
            LogUtils.i(TAG, "initSDK not init");
            return -1;
        }

        if (mPlayLayout.isPlayed() == false) {
            LogUtils.i(TAG, "sdk is not playing!");
            return -2;
        }

        // The value is checked only after the init and playing checks, so an invalid value sent
        // while stopped returns -2, not -3.
        if (enable != 0 && enable != 1) {
            LogUtils.e(TAG, "para error! enable=" + enable);
            return -3;
        }

        if (enable == 0) {
            mPlayLayout.setPPT(false);
        } else {
            mPlayLayout.setPPT(true);
        }

        return 0;
    }

    /**
     * Flips PPT by reading isPPT first. This form takes no value, so there is no -3 case.
     */
    @Override
    public int setTalk() {
        LogUtils.i(TAG, "SNCameraSDK->setTalk execute...");

        if (mSdkSetFlag == false) {
            LogUtils.i(TAG, "initSDK not init");
            return -1;
        }

        if (mPlayLayout.isPlayed() == false) {
            LogUtils.i(TAG, "sdk is not playing!");
            return -2;
        }

        if (!mPlayLayout.isPPT()) {
            mPlayLayout.setPPT(true);
        } else {
            mPlayLayout.setPPT(false);
        }

        return 0;
    }

    /**
     * Returns 1 when PPT is on and 0 when it is off; a negative value means not initialised or not
     * playing.
     */
    @Override
    public int getTalk() {
        LogUtils.i(TAG, "SNCameraSDK->getTalk execute...");

        if (mSdkSetFlag == false) {
            LogUtils.i(TAG, "initSDK not init");
            return -1;
        }

        if (mPlayLayout.isPlayed() == false) {
            LogUtils.i(TAG, "sdk is not playing!");
            return -2;
        }

        return mPlayLayout.isPPT() == true ? 1 : 0;
    }

    /**
     * Same 0/1 contract and error codes as setTalk(int), applied through setIsAudio.
     */
    @Override
    public int setAudio(int enable) {
        LogUtils.i(TAG, "SNCameraSDK->setAudio execute...enable:" + enable);

        if (mSdkSetFlag == false) {
            LogUtils.i(TAG, "initSDK not init");
            return -1;
        }

        if (mPlayLayout.isPlayed() == false) {
            LogUtils.i(TAG, "sdk is not playing!");
            return -2;
        }

        if (enable != 0 && enable != 1) {
            LogUtils.e(TAG, "para error! enable=" + enable);
            return -3;
        }

        if (enable == 1) {
            mPlayLayout.setIsAudio(true);
        } else {
            mPlayLayout.setIsAudio(false);
        }

        return 0;
    }

    /**
     * Calls the layout's no-argument setAudio and returns 0; the resulting state can be read back
     * with getAudio.
     */
    @Override
    public int setAudio() {
        LogUtils.i(TAG, "SNCameraSDK->setAudio execute...");

        if (mSdkSetFlag == false) {
            LogUtils.i(TAG, "initSDK not init");
            return -1;
        }

        if (mPlayLayout.isPlayed() == false) {
            LogUtils.i(TAG, "sdk is not playing!");
            return -2;
        }

        mPlayLayout.setAudio();

        return 0;
    }

    /**
     * Returns 1 when the layout's IsAudio is true and 0 when it is false, with -1 and -2 as for
     * the other live-view getters.
     */
    @Override
    public int getAudio() {
        LogUtils.i(TAG, "SNCameraSDK->getAudio execute...");

        if (mSdkSetFlag == false) {
            LogUtils.i(TAG, "initSDK not init");
            return -1;
        }

        if (mPlayLayout.isPlayed() == false) {
            LogUtils.i(TAG, "sdk is not playing!");
            return -2;
        }

        return mPlayLayout.IsAudio() == true ? 1 : 0;
    }

    /**
     * Passes the command byte unchanged to sendPTZCommand, with no range check here; stopPTZ uses
     * the same call with 0.
     */
    @Override
    public int startPTZ(byte type) {
        LogUtils.i(TAG, "SNCameraSDK->startPTZ execute...command:" + type);

        if (mSdkSetFlag == false) {
            LogUtils.i(TAG, "initSDK not init");
            return -1;
        }

        if (mPlayLayout.isPlayed() == false) {
            LogUtils.i(TAG, "sdk is not playing!");
            return -2;
        }

        mPlayLayout.sendPTZCommand(type);

        return 0;
    }

    @Override
    public int stopPTZ() {
        LogUtils.i(TAG, "SNCameraSDK->stopPTZ execute...");

        if (mSdkSetFlag == false) {
            LogUtils.i(TAG, "initSDK not init");
            return -1;
        }

        if (mPlayLayout.isPlayed() == false) {
            LogUtils.i(TAG, "sdk is not playing!");
            return -2;
        }

        mPlayLayout.sendPTZCommand((byte) 0);

        return 0;
    }

    /**
     * Goes through the layout's setPTZ, a different entry point from the sendPTZCommand used by
     * startPTZ and stopPTZ.
     */
    @Override
    public int setPTZ(byte type) {
        LogUtils.i(TAG, "SNCameraSDK->startTalk execute...");

        if (mSdkSetFlag == false) {
            LogUtils.i(TAG, "initSDK not init");
            return -1;
        }

        if (mPlayLayout.isPlayed() == false) {
            LogUtils.i(TAG, "sdk is not playing!");
            return -2;
        }

        mPlayLayout.setPTZ(type);

        return 0;
    }

    /**
     * Returns the layout's current stream type, or -1 and -2 for not initialised and not playing.
     * This is the value the polling thread in setStreamType compares against.
     */
    @Override
    public int getStreamType() {
        if (mSdkSetFlag == false) {
            LogUtils.i(TAG, "initSDK not init");
            return -1;
        }

        if (mPlayLayout.isPlayed() == false) {
            LogUtils.i(TAG, "sdk is not playing!");
            return -2;
        }

        return mPlayLayout.getStreamType();
    }

    /**
     * Only 0 and 1 are accepted; an invalid value returns -2, the same code as not playing. After
     * requesting the change, a background thread polls getStreamType every 10 ms and calls
     * onSuccess once it matches, or onFail after 201 polls (about two seconds). The method returns
     * 0 at once, and the callback runs on that polling thread.
     */
    @Override
    public int setStreamType(int streamType, GetStreamCallBack getStreamCallBack) {
        LogUtils.i(TAG, "SNCameraSDK->setStreamType execute...stream:" + streamType);

        // A local copy that the anonymous thread captures and compares with the layout's reported
        // type.
        int stream = streamType;

        if (mSdkSetFlag == false) {
            LogUtils.i(TAG, "initSDK not init");
            return -1;
        }

        if (mPlayLayout.isPlayed() == false) {
            LogUtils.i(TAG, "sdk is not playing!");
            return -2;
        }

        if (stream != 0 && stream != 1) {
            LogUtils.e(TAG, "para error! stream=" + stream);
            return -2;
        }

        if (stream == 1) {
            mPlayLayout.setMediaStreamType(1);
        } else {
            mPlayLayout.setMediaStreamType(0);
        }

        // A thread is started for every call, so two quick calls leave two pollers running, each
        // waiting for its own target.
        new Thread() {
            public int cnt = 0;
            @Override
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // cnt counts polls: cnt > 200 first holds on the 201st pass, after about 201 ×
                    // 10 ms ≈ 2 s of sleeping.
                    cnt++;

                    // The comparison follows the sleep, so even an immediate change is confirmed
                    // no sooner than about 10 ms later.
                    if (stream == mPlayLayout.getStreamType()) {
                        //设置成功
                        if (getStreamCallBack != null) {
                            getStreamCallBack.onSuccess();
                        }

                        break;
                    }

                    if (cnt > 200) {
                        //超时
                        if (getStreamCallBack != null) {
                            getStreamCallBack.onFail();
                        }
                        break;
                    }
                }
            }
        }.start();

        return 0;
    }

    /**
     * Switches between 0 and 1 without waiting for confirmation; any current type other than 0 is
     * switched to 0.
     */
    @Override
    public int setStreamType() {
        LogUtils.i(TAG, "SNCameraSDK->setStreamType execute...");

        if (mSdkSetFlag == false) {
            LogUtils.i(TAG, "initSDK not init");
            return -1;
        }

        if (mPlayLayout.isPlayed() == false) {
            LogUtils.i(TAG, "sdk is not playing!");
            return -2;
        }

        if (mPlayLayout.getStreamType() == 0) {
            mPlayLayout.setMediaStreamType(1);
        } else {
            mPlayLayout.setMediaStreamType(0);
        }

        return 0;
    }


    /**
     * Only stores the flag. initSDK passes it to setWriteCLTLog, so the log thread changes at the
     * next initSDK; setWriteCLTLog can be called directly to apply it at once.
     */
    @Override
    public int openLog(boolean openFlag) {

        openLogFlag = openFlag;

        return 0;
    }

    /**
     * Returns -1 before init, -2 when initPlaybackSDK has never been called, and otherwise
     * whatever the playback layout returns for the step.
     */
    @Override
    public int backwardPlayback(int step) {
        LogUtils.i(TAG, "SNCameraSDK->backwardPlayback execute...");

        if (!mSdkSetFlag) {
            LogUtils.i(TAG, "initSDK not init");
            return -1;
        }

        if (mPlaybackLayout == null) {
            LogUtils.i(TAG, "mPlaybackLayout == null");
            return -2;
        }

        return mPlaybackLayout.backward(step);
    }

    /**
     * Same checks as backwardPlayback, stepping the other way through the layout's forward.
     */
    @Override
    public int forwardPlayback(int step) {
        LogUtils.i(TAG, "SNCameraSDK->forwardPlayback execute...");

        if (!mSdkSetFlag) {
            LogUtils.i(TAG, "initSDK not init");
            return -1;
        }

        if (mPlaybackLayout == null) {
            LogUtils.i(TAG, "mPlaybackLayout == null");
            return -2;
        }

        return mPlaybackLayout.forward(step);
    }

    /**
     * Both failure cases return -100001 instead of the -1/-2 pair the other playback methods use,
     * so a caller cannot tell them apart.
     */
    @Override
    public int getPlaybackState() {
        LogUtils.i(TAG, "SNCameraSDK->getPlaybackState execute...");

        if (!mSdkSetFlag) {
            LogUtils.i(TAG, "initSDK not init");
            return -100001;
        }

        if (mPlaybackLayout == null) {
            LogUtils.i(TAG, "mPlaybackLayout == null");
            return -100001;
        }

        return mPlaybackLayout.getPlayerState();
    }

    /**
     * Needs initSDK first because it reuses connectParament from createPlayNode. The layout object
     * is created once, so a later call initialises the same PlaybackLayout again with the new
     * view, file and listener.
     */
    @Override
    public int initPlaybackSDK(Context context, ImageView view, TVideoFile tVideoFile, PlaybackListener playbackListener) {
        LogUtils.i(TAG, "SNCameraSDK->initPlaybackSDK execute...");

        if (mSdkSetFlag == false) {
            LogUtils.i(TAG, "initSDK not init");
            return -1;
        }

        if (mPlaybackLayout == null) {
            mPlaybackLayout = new PlaybackLayout();
        }

        // Returns the layout's own init result unchanged, so codes other than -1 come from
        // PlaybackLayout.
        return mPlaybackLayout.init(context, connectParament, view, tVideoFile, playbackListener);
    }

    /**
     * Calls the layout's uninit but keeps the object, so the -2 check in the other playback
     * methods still passes afterwards.
     */
    @Override
    public int uninitPlaybackSDK() {
        LogUtils.i(TAG, "SNCameraSDK->uninitPlaybackSDK execute...");

        if (!mSdkSetFlag) {
            LogUtils.i(TAG, "initSDK not init");
            return -1;
        }

        if (mPlaybackLayout == null) {
            LogUtils.i(TAG, "mPlaybackLayout == null");
            return -2;
        }

        return mPlaybackLayout.uninit();
    }

    /**
     * Passes through the layout's pause result after the usual -1/-2 guards.
     */
    @Override
    public int pausePlayback() {
        LogUtils.i(TAG, "SNCameraSDK->pausePlayback execute...");

        if (!mSdkSetFlag) {
            LogUtils.i(TAG, "initSDK not init");
            return -1;
        }

        if (mPlaybackLayout == null) {
            LogUtils.i(TAG, "mPlaybackLayout == null");
            return -2;
        }

        return mPlaybackLayout.pause();
    }

    /**
     * Plays the file given to initPlaybackSDK; startPlayback2 plays a time range instead.
     */
    @Override
    public int startPlayback() {
        LogUtils.i(TAG, "SNCameraSDK->startPlayback execute...");

        if (!mSdkSetFlag) {
            LogUtils.i(TAG, "initSDK not init");
            return -1;
        }

        if (mPlaybackLayout == null) {
            LogUtils.i(TAG, "mPlaybackLayout == null");
            return -2;
        }

        return mPlaybackLayout.play();
    }

    /**
     * Passes the start and end times to play2 unchecked; null or reversed times are left to the
     * layout.
     */
    @Override
    public int startPlayback2(TDateTime startTime, TDateTime endTime) {
        LogUtils.i(TAG, "SNCameraSDK->startPlayback execute...");

        if (!mSdkSetFlag) {
            LogUtils.i(TAG, "initSDK not init");
            return -1;
        }

        if (mPlaybackLayout == null) {
            LogUtils.i(TAG, "mPlaybackLayout == null");
            return -2;
        }

        return mPlaybackLayout.play2(startTime, endTime);
    }

    /**
     * Stops through the layout but keeps it initialised, so startPlayback can be called again
     * without a new initPlaybackSDK.
     */
    @Override
    public int stopPlayback() {
        LogUtils.i(TAG, "SNCameraSDK->stopPlayback execute...");

        if (!mSdkSetFlag) {
            LogUtils.i(TAG, "initSDK not init");
            return -1;
        }

        if (mPlaybackLayout == null) {
            LogUtils.i(TAG, "mPlaybackLayout == null");
            return -2;
        }

        return mPlaybackLayout.stop();
    }

    /**
     * Returns -100001 before delegation, as getPlaybackState does; otherwise the layout's return
     * value and its own call to snapCallBack decide the outcome.
     */
    @Override
    public int snapPlayback(String albumPath, String fileName, SnapCallBack snapCallBack) {
        LogUtils.i(TAG, "SNCameraSDK->snapPlayback execute...");

        if (!mSdkSetFlag) {
            LogUtils.i(TAG, "initSDK not init");
            return -100001;
        }

        if (mPlaybackLayout == null) {
            LogUtils.i(TAG, "mPlaybackLayout == null");
            return -100001;
        }

        return mPlaybackLayout.snapPlayback(albumPath, fileName, snapCallBack);
    }

    /**
     * Passes a null file name; unlike the live snap path, this class does not turn it into an
     * empty string, and the layout's snapPlayback handles it.
     */
    @Override
    public int snapPlayback(String albumPath, SnapCallBack snapCallBack) {
        return snapPlayback(albumPath, null, snapCallBack);
    }

    /**
     * Asks the device for a calendar of recording days for the given event, year and month through
     * function id 1446. Returns -1 before init, -2 for a null or empty event, and 0 otherwise.
     * onDateMask(true, mask) reports the result, and each failure path, including a ret other than
     * 100, reports (false, 0). Year and month are sent without range checks.
     */
    @Override
    public int getRecordEventDateMask(String event, int year, int month, RecordCalendarCallBack recordVideoCallBack) {
        LogUtils.i(TAG, "SNCameraSDK->getRecordEventDate execute...event:" + event + " year:" + year + " month:" + month);

        if (mSdkSetFlag == false) {
            LogUtils.e(TAG, "initSDK not init");
            return -1;
        }

        if (event == null || event.isEmpty() || event.length() == 0) {
            LogUtils.e(TAG, "para error! event=" + event);
            return -2;
        }

        // A local copy of the reference, so a later initSDK that replaces connectParament does not
        // change this request.
        String conn_params = connectParament;

        RequestSetOrder requestSetOrder = new RequestSetOrder(
                "OPSCalendar",
                "0x000000007c");

        requestSetOrder.setRecordCalendar(
                new RecordCalendar(event, year, month));

        // function_id is used only in the log. The int literal passed to OrderSettingsTask below
        // is what the task receives, so both must be changed together.
        String function_id = String.valueOf(1446);
        String reqJson = requestSetOrder.toJsonString();

        LogUtils.i(TAG, "connParams:" + conn_params);
        LogUtils.i(TAG, "functionId:" + function_id);
        LogUtils.i(TAG, "reqJson:" + reqJson);

        // The task gets the context, client, connection string, function id and JSON, and reports
        // through OrderCallback. It does nothing until execute at the end of the method, and the
        // method does not wait for it.
        OrderSettingsTask mOrderSettingsTask = new OrderSettingsTask(
                mContext,
                playerClient,
                conn_params,
                1446,
                reqJson,
                new OrderCallback<ResponseGetOrder>() {
                    @Override
                    public void onPostExecuteSuccess(ResponseGetOrder responseGetOrder) {
                        LogUtils.i(TAG, "onPostExecuteSuccess");

                        // A null response is reported exactly like a failed request.
                        if (responseGetOrder == null) {
                            LogUtils.e(TAG, "responseGetOrder = null");

                            if (recordVideoCallBack != null) {
                                recordVideoCallBack.onDateMask(false, 0);
                            }

                            return;
                        }

                        LogUtils.i(TAG, responseGetOrder.toJsonString());

                        // Unlike the other getters in this class, this one requires ret 100 before
                        // it uses the payload.
                        if (responseGetOrder.getRet() != 100) {
                            LogUtils.e(TAG, "ret != 100");

                            if (recordVideoCallBack != null) {
                                recordVideoCallBack.onDateMask(false, 0);
                            }

                            return;
                        }

                        RecordCalendar recordCalendar = responseGetOrder.getRecordCalendar();

                        if (recordCalendar == null) {
                            LogUtils.e(TAG, "recordCalendar = null");

                            if (recordVideoCallBack != null) {
                                recordVideoCallBack.onDateMask(false, 0);
                            }

                            return;
                        }

                        // The mask is passed as the device returned it; this class does not decode
                        // its bits.
                        if (recordVideoCallBack != null) {
                            recordVideoCallBack.onDateMask(true, recordCalendar.getMask());
                        }

                    }

                    @Override
                    public void onPostExecuteFail() {
                        LogUtils.e(TAG, "onPostExecuteFail");

                        if (recordVideoCallBack != null) {
                            recordVideoCallBack.onDateMask(false, 0);
                        }
                    }
                });

        mOrderSettingsTask.execute();

        return 0;
    }

    /**
     * Reads the recording configuration (Record.[0], function id 1042) and passes its record mask
     * to onEvent. null is passed for a failed request, a null response or a missing RecordEvent.
     * ret is not checked, so a reply with a non-100 ret that still contains a RecordEvent reports
     * its mask.
     */
    @Override
    public int getRecordEvent(RecordEventCallBack recordEventCallBack) {
        LogUtils.i(TAG, "SNCameraSDK->getRecordEvent execute...");

        if (mSdkSetFlag == false) {
            LogUtils.e(TAG, "initSDK not init");
            return -1;
        }

        String conn_params = connectParament;

        RequestSetOrder requestSetOrder = new RequestSetOrder(
                "Record.[0]",
                "0x00000001");

        String function_id = String.valueOf(1042);
        String reqJson = requestSetOrder.toJsonString();

        LogUtils.i(TAG, "connParams:" + conn_params);
        LogUtils.i(TAG, "functionId:" + function_id);
        LogUtils.i(TAG, "reqJson:" + reqJson);

        OrderSettingsTask mOrderSettingsTask = new OrderSettingsTask(
                mContext,
                playerClient,
                conn_params,
                1042,
                reqJson,
                new OrderCallback<ResponseGetOrder>() {
                    @Override
                    public void onPostExecuteSuccess(ResponseGetOrder responseGetOrder) {
                        LogUtils.i(TAG, "onPostExecuteSuccess");

                        if (responseGetOrder == null) {
                            LogUtils.e(TAG, "responseGetOrder = null");

                            if (recordEventCallBack != null) {
                                recordEventCallBack.onEvent(null);
                            }

                            return;
                        }

                        LogUtils.i(TAG, responseGetOrder.toJsonString());

                        RecordEvent recordEvent = responseGetOrder.getRecordEvent();

                        if (recordEvent == null) {
                            LogUtils.e(TAG, "recordEvent = null");

                            if (recordEventCallBack != null) {
                                recordEventCallBack.onEvent(null);
                            }

                            return;
                        }

                        if (recordEventCallBack != null) {
                            recordEventCallBack.onEvent(recordEvent.getRecordMask());
                        }

                    }

                    @Override
                    public void onPostExecuteFail() {
                        LogUtils.e(TAG, "onPostExecuteFail");

                        if (recordEventCallBack != null) {
                            recordEventCallBack.onEvent(null);
                        }
                    }
                });

        mOrderSettingsTask.execute();

        return 0;
    }

    /**
     * Write without a callback: only argument and init errors are visible, through the return
     * code.
     */
    @Override
    public int setRecordEvent(String event) {
        return setRecordEvent(event, null);
    }

    /**
     * Writes one of four accepted event strings to Record.[0] with function id 1040. Returns -1
     * before init, -2 for null or empty, -3 for any other string, and 0 otherwise; success is
     * reported only when the device answers ret 100.
     */
    @Override
    public int setRecordEvent(String event, ResultCallBack resultCallBack) {
        LogUtils.i(TAG, "SNCameraSDK->setRecordEvent execute...event:" + event);

        if (mSdkSetFlag == false) {
            LogUtils.e(TAG, "initSDK not init");
            return -1;
        }

        if (event == null || event.isEmpty() || event.length() == 0) {
            LogUtils.e(TAG, "para error! event=" + event);
            return -2;
        }

        // The comparison is exact, so different case or a different number of digits is rejected
        // with -3.
        if (!"0x00000001".equals(event) &&
                !"0x00000006".equals(event) &&
                !"0x00000007".equals(event) &&
                !"0x00000000".equals(event)) {

            LogUtils.e(TAG, "para error! event=" + event);
            return -3;
        }

        String conn_params = connectParament;

        // Same name and second string as the read in getRecordEvent; only the RecordEvent payload
        // and the function id differ.
        RequestSetOrder requestSetOrder = new RequestSetOrder(
                "Record.[0]",
                "0x00000001");

        requestSetOrder.setRecordEvent(
                new RecordEvent(event));

        String function_id = String.valueOf(1040);
        String reqJson = requestSetOrder.toJsonString();

        LogUtils.i(TAG, "connParams:" + conn_params);
        LogUtils.i(TAG, "functionId:" + function_id);
        LogUtils.i(TAG, "reqJson:" + reqJson);

        OrderSettingsTask mOrderSettingsTask = new OrderSettingsTask(
                mContext,
                playerClient,
                conn_params,
                1040,
                reqJson,
                new OrderCallback<ResponseGetOrder>() {
                    @Override
                    public void onPostExecuteSuccess(ResponseGetOrder responseGetOrder) {
                        LogUtils.i(TAG, "onPostExecuteSuccess");

                        if (responseGetOrder == null) {
                            LogUtils.e(TAG, "responseGetOrder = null");

                            if (resultCallBack != null) {
                                resultCallBack.onFail();
                            }

                            return;
                        }

                        LogUtils.i(TAG, responseGetOrder.toJsonString());

                        // Every write in this class treats ret 100 as the only success value.
                        if (responseGetOrder.getRet() == 100) {
                            if (resultCallBack != null) {
                                resultCallBack.onSuccess();
                            }
                        } else {
                            if (resultCallBack != null) {
                                resultCallBack.onFail();
                            }
                        }
                    }

                    @Override
                    public void onPostExecuteFail() {
                        LogUtils.e(TAG, "onPostExecuteFail");

                        if (resultCallBack != null) {
                            resultCallBack.onFail();
                        }
                    }
                });

        mOrderSettingsTask.execute();

        return 0;
    }

    /**
     * Reads FbExtraStateCtrl through function id 1042 and reports getIson() through onStatus; -1
     * marks a failed request, a null response or a missing FbExtraStateCtrl. The value is passed
     * on without checking ret.
     */
    @Override
    public int getIndicatorLightStatus(IndicatorLightCallBack indicatorLightCallBack) {
        LogUtils.i(TAG, "SNCameraSDK->getIndicatorLightStatus execute...");

        if (mSdkSetFlag == false) {
            LogUtils.e(TAG, "initSDK not init");
            return -1;
        }

        String conn_params = connectParament;

        RequestSetOrder requestSetOrder = new RequestSetOrder(
                "FbExtraStateCtrl",
                "0x000000000b");

        String function_id = String.valueOf(1042);
        String reqJson = requestSetOrder.toJsonString();

        LogUtils.i(TAG, "connParams:" + conn_params);
        LogUtils.i(TAG, "functionId:" + function_id);
        LogUtils.i(TAG, "reqJson:" + reqJson);

        OrderSettingsTask mOrderSettingsTask = new OrderSettingsTask(
                mContext,
                playerClient,
                conn_params,
                1042,
                reqJson,
                new OrderCallback<ResponseGetOrder>() {
                    @Override
                    public void onPostExecuteSuccess(ResponseGetOrder responseGetOrder) {
                        LogUtils.i(TAG, "onPostExecuteSuccess");

                        if (responseGetOrder == null) {
                            LogUtils.e(TAG, "responseGetOrder = null");

                            if (indicatorLightCallBack != null) {
                                indicatorLightCallBack.onStatus(-1);
                            }

                            return;
                        }

                        LogUtils.i(TAG, responseGetOrder.toJsonString());

                        FbExtraStateCtrl fbExtraStateCtrl = responseGetOrder.getFbExtraStateCtrl();

                        if (fbExtraStateCtrl == null) {
                            LogUtils.e(TAG, "fbExtraStateCtrl = null");

                            if (indicatorLightCallBack != null) {
                                indicatorLightCallBack.onStatus(-1);
                            }

                            return;
                        }

                        if (indicatorLightCallBack != null) {
                            indicatorLightCallBack.onStatus(fbExtraStateCtrl.getIson());
                        }

                    }

                    @Override
                    public void onPostExecuteFail() {
                        LogUtils.e(TAG, "onPostExecuteFail");

                        if (indicatorLightCallBack != null) {
                            indicatorLightCallBack.onStatus(-1);
                        }
                    }
                });

        mOrderSettingsTask.execute();

        return 0;
    }

    /**
     * Fire-and-forget form: argument errors still come back as -1 or -2, but the device's answer
     * is discarded.
     */
    @Override
    public int setIndicatorLightStatus(int status) {
        return setIndicatorLightStatus(status, null);
    }

    /**
     * Accepts 0 or 1 (-2 otherwise) and sends it as the second FbExtraStateCtrl field, with the
     * first fixed at 1, through function id 1040.
     */
    @Override
    public int setIndicatorLightStatus(int status, ResultCallBack resultCallBack) {
        LogUtils.i(TAG, "SNCameraSDK->setIndicatorLightStatus execute...enable:" + status);

        if (mSdkSetFlag == false) {
            LogUtils.e(TAG, "initSDK not init");
            return -1;
        }

        if (status != 0 && status != 1) {
            LogUtils.e(TAG, "para error! enable=" + status);
            return -2;
        }

        String conn_params = connectParament;

        RequestSetOrder requestSetOrder = new RequestSetOrder(
                "FbExtraStateCtrl",
                "0x000000000b");

        requestSetOrder.setFbExtraStateCtrl(new FbExtraStateCtrl(1, status));

        String function_id = String.valueOf(1040);
        String reqJson = requestSetOrder.toJsonString();

        LogUtils.i(TAG, "connParams:" + conn_params);
        LogUtils.i(TAG, "functionId:" + function_id);
        LogUtils.i(TAG, "reqJson:" + reqJson);

        OrderSettingsTask mOrderSettingsTask = new OrderSettingsTask(
                mContext,
                playerClient,
                conn_params,
                1040,
                reqJson,
                new OrderCallback<ResponseGetOrder>() {
                    @Override
                    public void onPostExecuteSuccess(ResponseGetOrder responseGetOrder) {
                        LogUtils.i(TAG, "onPostExecuteSuccess");

                        if (responseGetOrder == null) {
                            LogUtils.e(TAG, "responseGetOrder = null");

                            if (resultCallBack != null) {
                                resultCallBack.onFail();
                            }

                            return;
                        }

                        LogUtils.i(TAG, responseGetOrder.toJsonString());

                        if (responseGetOrder.getRet() == 100) {
                            if (resultCallBack != null) {
                                resultCallBack.onSuccess();
                            }
                        } else {
                            if (resultCallBack != null) {
                                resultCallBack.onFail();
                            }
                        }
                    }

                    @Override
                    public void onPostExecuteFail() {
                        LogUtils.e(TAG, "onPostExecuteFail");

                        if (resultCallBack != null) {
                            resultCallBack.onFail();
                        }
                    }
                });

        mOrderSettingsTask.execute();

        return 0;
    }

    /**
     * Reads Detect.HumanDetection.[0] and turns its boolean enable into 1 or 0 for onStatus, with
     * -1 for any failure; ret is not checked.
     */
    @Override
    public int getHumanDetection(HumanDetectionCallBack humanDetectionCallBack) {
        LogUtils.i(TAG, "SNCameraSDK->getHumanDetection execute...");

        if (mSdkSetFlag == false) {
            LogUtils.e(TAG, "initSDK not init");
            return -1;
        }

        String conn_params = connectParament;

        RequestSetOrder requestSetOrder = new RequestSetOrder(
                "Detect.HumanDetection.[0]",
                "0x000000001c");

        String function_id = String.valueOf(1042);
        String reqJson = requestSetOrder.toJsonString();

        LogUtils.i(TAG, "connParams:" + conn_params);
        LogUtils.i(TAG, "functionId:" + function_id);
        LogUtils.i(TAG, "reqJson:" + reqJson);

        OrderSettingsTask mOrderSettingsTask = new OrderSettingsTask(
                mContext,
                playerClient,
                conn_params,
                1042,
                reqJson,
                new OrderCallback<ResponseGetOrder>() {
                    @Override
                    public void onPostExecuteSuccess(ResponseGetOrder responseGetOrder) {
                        LogUtils.i(TAG, "onPostExecuteSuccess");

                        if (responseGetOrder == null) {
                            LogUtils.e(TAG, "responseGetOrder = null");

                            if (humanDetectionCallBack != null) {
                                humanDetectionCallBack.onStatus(-1);
                            }

                            return;
                        }

                        LogUtils.i(TAG, responseGetOrder.toJsonString());

                        HumanDetection humanDetection = responseGetOrder.getHumanDetection();

                        if (humanDetection == null) {
                            LogUtils.e(TAG, "humanDetection = null");

                            if (humanDetectionCallBack != null) {
                                humanDetectionCallBack.onStatus(-1);
                            }

                            return;
                        }

                        if (humanDetectionCallBack != null) {
                            humanDetectionCallBack.onStatus(humanDetection.getEnable() ? 1 : 0);
                        }

                    }

                    @Override
                    public void onPostExecuteFail() {
                        LogUtils.e(TAG, "onPostExecuteFail");

                        if (humanDetectionCallBack != null) {
                            humanDetectionCallBack.onStatus(-1);
                        }
                    }
                });

        mOrderSettingsTask.execute();

        return 0;
    }

    /**
     * Same write without a callback.
     */
    @Override
    public int setHumanDetection(int status) {
        return setHumanDetection(status, null);
    }

    /**
     * Converts status 1 to true and 0 to false for HumanDetection; other values return -2. The
     * second RequestSetOrder argument differs from the one getHumanDetection sends for the same
     * name.
     */
    @Override
    public int setHumanDetection(int status, ResultCallBack resultCallBack) {
        LogUtils.i(TAG, "SNCameraSDK->setHumanDetection execute...enable:" + status);

        if (mSdkSetFlag == false) {
            LogUtils.e(TAG, "initSDK not init");
            return -1;
        }

        if (status != 0 && status != 1) {
            LogUtils.e(TAG, "para error! enable=" + status);
            return -2;
        }

        String conn_params = connectParament;

        RequestSetOrder requestSetOrder = new RequestSetOrder(
                "Detect.HumanDetection.[0]",
                "0x000000001f");

        requestSetOrder.setHumanDetection(new HumanDetection(status == 1 ? true : false));

        String function_id = String.valueOf(1040);
        String reqJson = requestSetOrder.toJsonString();

        LogUtils.i(TAG, "connParams:" + conn_params);
        LogUtils.i(TAG, "functionId:" + function_id);
        LogUtils.i(TAG, "reqJson:" + reqJson);

        OrderSettingsTask mOrderSettingsTask = new OrderSettingsTask(
                mContext,
                playerClient,
                conn_params,
                1040,
                reqJson,
                new OrderCallback<ResponseGetOrder>() {
                    @Override
                    public void onPostExecuteSuccess(ResponseGetOrder responseGetOrder) {
                        LogUtils.i(TAG, "onPostExecuteSuccess");

                        if (responseGetOrder == null) {
                            LogUtils.e(TAG, "responseGetOrder = null");

                            if (resultCallBack != null) {
                                resultCallBack.onFail();
                            }

                            return;
                        }

                        LogUtils.i(TAG, responseGetOrder.toJsonString());

                        if (responseGetOrder.getRet() == 100) {
                            if (resultCallBack != null) {
                                resultCallBack.onSuccess();
                            }
                        } else {
                            if (resultCallBack != null) {
                                resultCallBack.onFail();
                            }
                        }
                    }

                    @Override
                    public void onPostExecuteFail() {
                        LogUtils.e(TAG, "onPostExecuteFail");

                        if (resultCallBack != null) {
                            resultCallBack.onFail();
                        }
                    }
                });

        mOrderSettingsTask.execute();

        return 0;
    }

    /**
     * Unlike the boolean getters, getEnable() here already returns an int, which is passed to
     * onStatus as is; -1 still marks failure.
     */
    @Override
    public int getDetectTrack(DetectTrackCallBack detectTrackCallBack) {
        LogUtils.i(TAG, "SNCameraSDK->getDetectTrack execute...");

        if (mSdkSetFlag == false) {
            LogUtils.e(TAG, "initSDK not init");
            return -1;
        }

        String conn_params = connectParament;

        RequestSetOrder requestSetOrder = new RequestSetOrder(
                "Detect.DetectTrack",
                "0x000000002a");

        String function_id = String.valueOf(1042);
        String reqJson = requestSetOrder.toJsonString();

        LogUtils.i(TAG, "connParams:" + conn_params);
        LogUtils.i(TAG, "functionId:" + function_id);
        LogUtils.i(TAG, "reqJson:" + reqJson);

        OrderSettingsTask mOrderSettingsTask = new OrderSettingsTask(
                mContext,
                playerClient,
                conn_params,
                1042,
                reqJson,
                new OrderCallback<ResponseGetOrder>() {
                    @Override
                    public void onPostExecuteSuccess(ResponseGetOrder responseGetOrder) {
                        LogUtils.i(TAG, "onPostExecuteSuccess");

                        if (responseGetOrder == null) {
                            LogUtils.e(TAG, "responseGetOrder = null");

                            if (detectTrackCallBack != null) {
                                detectTrackCallBack.onStatus(-1);
                            }

                            return;
                        }

                        LogUtils.i(TAG, responseGetOrder.toJsonString());

                        DetectTrack detectTrack = responseGetOrder.getDetectTrack();

                        if (detectTrack == null) {
                            LogUtils.e(TAG, "detectTrack = null");

                            if (detectTrackCallBack != null) {
                                detectTrackCallBack.onStatus(-1);
                            }

                            return;
                        }

                        if (detectTrackCallBack != null) {
                            detectTrackCallBack.onStatus(detectTrack.getEnable());
                        }

                    }

                    @Override
                    public void onPostExecuteFail() {
                        LogUtils.e(TAG, "onPostExecuteFail");

                        if (detectTrackCallBack != null) {
                            detectTrackCallBack.onStatus(-1);
                        }
                    }
                });

        mOrderSettingsTask.execute();

        return 0;
    }

    @Override
    public int setDetectTrack(int status) {
        return setDetectTrack(status, null);
    }

    /**
     * Sends DetectTrack(status, 2, 0): only the first field comes from the caller and the other
     * two are fixed. A status other than 0 or 1 returns -2.
     */
    @Override
    public int setDetectTrack(int status, ResultCallBack resultCallBack) {
        LogUtils.i(TAG, "SNCameraSDK->setDetectTrack execute...enable:" + status);

        if (mSdkSetFlag == false) {
            LogUtils.e(TAG, "initSDK not init");
            return -1;
        }

        if (status != 0 && status != 1) {
            LogUtils.e(TAG, "para error! enable=" + status);
            return -2;
        }

        String conn_params = connectParament;

        RequestSetOrder requestSetOrder = new RequestSetOrder(
                "Detect.DetectTrack",
                "0x0000000001");

        requestSetOrder.setDetectTrack(new DetectTrack(status, 2, 0));

        String function_id = String.valueOf(1040);
        String reqJson = requestSetOrder.toJsonString();

        LogUtils.i(TAG, "connParams:" + conn_params);
        LogUtils.i(TAG, "functionId:" + function_id);
        LogUtils.i(TAG, "reqJson:" + reqJson);

        OrderSettingsTask mOrderSettingsTask = new OrderSettingsTask(
                mContext,
                playerClient,
                conn_params,
                1040,
                reqJson,
                new OrderCallback<ResponseGetOrder>() {
                    @Override
                    public void onPostExecuteSuccess(ResponseGetOrder responseGetOrder) {
                        LogUtils.i(TAG, "onPostExecuteSuccess");

                        if (responseGetOrder == null) {
                            LogUtils.e(TAG, "responseGetOrder = null");

                            if (resultCallBack != null) {
                                resultCallBack.onFail();
                            }

                            return;
                        }

                        LogUtils.i(TAG, responseGetOrder.toJsonString());

                        if (responseGetOrder.getRet() == 100) {
                            if (resultCallBack != null) {
                                resultCallBack.onSuccess();
                            }
                        } else {
                            if (resultCallBack != null) {
                                resultCallBack.onFail();
                            }
                        }
                    }

                    @Override
                    public void onPostExecuteFail() {
                        LogUtils.e(TAG, "onPostExecuteFail");

                        if (resultCallBack != null) {
                            resultCallBack.onFail();
                        }
                    }
                });

        mOrderSettingsTask.execute();

        return 0;
    }

    /**
     * Reads Detect.MotionDetect.[0] through function id 1042; the boolean enable becomes 1 or 0,
     * and any failure becomes -1.
     */
    @Override
    public int getMotionDetect(MotionDetectCallBack motionDetectCallBack) {
        LogUtils.i(TAG, "SNCameraSDK->getMotionDetect execute...");

        if (mSdkSetFlag == false) {
            LogUtils.e(TAG, "initSDK not init");
            return -1;
        }

        String conn_params = connectParament;

        RequestSetOrder requestSetOrder = new RequestSetOrder(
                "Detect.MotionDetect.[0]",
                "0x0000000001");

        String function_id = String.valueOf(1042);
        String reqJson = requestSetOrder.toJsonString();

        LogUtils.i(TAG, "connParams:" + conn_params);
        LogUtils.i(TAG, "functionId:" + function_id);
        LogUtils.i(TAG, "reqJson:" + reqJson);

        OrderSettingsTask mOrderSettingsTask = new OrderSettingsTask(
                mContext,
                playerClient,
                conn_params,
                1042,
                reqJson,
                new OrderCallback<ResponseGetOrder>() {
                    @Override
                    public void onPostExecuteSuccess(ResponseGetOrder responseGetOrder) {
                        LogUtils.i(TAG, "onPostExecuteSuccess");

                        if (responseGetOrder == null) {
                            LogUtils.e(TAG, "responseGetOrder = null");

                            if (motionDetectCallBack != null) {
                                motionDetectCallBack.onStatus(-1);
                            }

                            return;
                        }

                        LogUtils.i(TAG, responseGetOrder.toJsonString());

                        MotionDetect motionDetect = responseGetOrder.getMotionDetect();

                        if (motionDetect == null) {
                            LogUtils.e(TAG, "motionDetect = null");

                            if (motionDetectCallBack != null) {
                                motionDetectCallBack.onStatus(-1);
                            }

                            return;
                        }

                        if (motionDetectCallBack != null) {
                            motionDetectCallBack.onStatus(motionDetect.getEnable() ? 1 : 0);
                        }

                    }

                    @Override
                    public void onPostExecuteFail() {
                        LogUtils.e(TAG, "onPostExecuteFail");

                        if (motionDetectCallBack != null) {
                            motionDetectCallBack.onStatus(-1);
                        }
                    }
                });

        mOrderSettingsTask.execute();

        return 0;
    }

    /**
     * Callback-less form of setMotionDetect.
     */
    @Override
    public int setMotionDetect(int status) {
        return setMotionDetect(status, null);
    }

    /**
     * Writes MotionDetect with enable true for 1 and false for 0; a status outside 0..1 returns -2
     * before any request is built.
     */
    @Override
    public int setMotionDetect(int status, ResultCallBack resultCallBack) {
        LogUtils.i(TAG, "SNCameraSDK->setMotionDetect execute...enable:" + status);

        if (mSdkSetFlag == false) {
            LogUtils.e(TAG, "initSDK not init");
            return -1;
        }

        if (status != 0 && status != 1) {
            LogUtils.e(TAG, "para error! enable=" + status);
            return -2;
        }

        String conn_params = connectParament;

        RequestSetOrder requestSetOrder = new RequestSetOrder(
                "Detect.MotionDetect.[0]",
                "0x0000000005");

        requestSetOrder.setMotionDetect(new MotionDetect(status == 1 ? true : false));

        String function_id = String.valueOf(1040);
        String reqJson = requestSetOrder.toJsonString();

        LogUtils.i(TAG, "connParams:" + conn_params);
        LogUtils.i(TAG, "functionId:" + function_id);
        LogUtils.i(TAG, "reqJson:" + reqJson);

        OrderSettingsTask mOrderSettingsTask = new OrderSettingsTask(
                mContext,
                playerClient,
                conn_params,
                1040,
                reqJson,
                new OrderCallback<ResponseGetOrder>() {
                    @Override
                    public void onPostExecuteSuccess(ResponseGetOrder responseGetOrder) {
                        LogUtils.i(TAG, "onPostExecuteSuccess");

                        if (responseGetOrder == null) {
                            LogUtils.e(TAG, "responseGetOrder = null");

                            if (resultCallBack != null) {
                                resultCallBack.onFail();
                            }

                            return;
                        }

                        LogUtils.i(TAG, responseGetOrder.toJsonString());

                        if (responseGetOrder.getRet() == 100) {
                            if (resultCallBack != null) {
                                resultCallBack.onSuccess();
                            }
                        } else {
                            if (resultCallBack != null) {
                                resultCallBack.onFail();
                            }
                        }
                    }

                    @Override
                    public void onPostExecuteFail() {
                        LogUtils.e(TAG, "onPostExecuteFail");

                        if (resultCallBack != null) {
                            resultCallBack.onFail();
                        }
                    }
                });

        mOrderSettingsTask.execute();

        return 0;
    }

    /**
     * Reads General.OneKeyMaskVideo.[0] and maps enable to 1 or 0, or -1 on failure.
     * setOneKeyMaskVideo uses the same name and second string.
     */
    @Override
    public int getOneKeyMaskVideo(OneKeyMaskCallBack oneKeyMaskCallBack) {
        LogUtils.i(TAG, "SNCameraSDK->getOneKeyMaskVideo execute...");

        if (mSdkSetFlag == false) {
            LogUtils.e(TAG, "initSDK not init");
            return -1;
        }

        String conn_params = connectParament;

        RequestSetOrder requestSetOrder = new RequestSetOrder(
                "General.OneKeyMaskVideo.[0]",
                "0x0000000027");

        String function_id = String.valueOf(1042);
        String reqJson = requestSetOrder.toJsonString();

        LogUtils.i(TAG, "connParams:" + conn_params);
        LogUtils.i(TAG, "functionId:" + function_id);
        LogUtils.i(TAG, "reqJson:" + reqJson);

        OrderSettingsTask mOrderSettingsTask = new OrderSettingsTask(
                mContext,
                playerClient,
                conn_params,
                1042,
                reqJson,
                new OrderCallback<ResponseGetOrder>() {
                    @Override
                    public void onPostExecuteSuccess(ResponseGetOrder responseGetOrder) {
                        LogUtils.i(TAG, "onPostExecuteSuccess");

                        if (responseGetOrder == null) {
                            LogUtils.e(TAG, "responseGetOrder = null");

                            if (oneKeyMaskCallBack != null) {
                                oneKeyMaskCallBack.onStatus(-1);
                            }

                            return;
                        }

                        LogUtils.i(TAG, responseGetOrder.toJsonString());

                        OneKeyMaskVideo oneKeyMaskVideo = responseGetOrder.getOneKeyMaskVideo();

                        if (oneKeyMaskVideo == null) {
                            LogUtils.e(TAG, "oneKeyMaskVideo = null");

                            if (oneKeyMaskCallBack != null) {
                                oneKeyMaskCallBack.onStatus(-1);
                            }

                            return;
                        }

                        if (oneKeyMaskCallBack != null) {
                            oneKeyMaskCallBack.onStatus(oneKeyMaskVideo.getEnable() ? 1 : 0);
                        }

                    }

                    @Override
                    public void onPostExecuteFail() {
                        LogUtils.e(TAG, "onPostExecuteFail");

                        if (oneKeyMaskCallBack != null) {
                            oneKeyMaskCallBack.onStatus(-1);
                        }
                    }
                });

        mOrderSettingsTask.execute();

        return 0;
    }

    @Override
    public int setOneKeyMaskVideo(int status) {
        return setOneKeyMaskVideo(status, null);
    }

    /**
     * Writes OneKeyMaskVideo with enable true for 1 and false for 0 through function id 1040;
     * other values return -2.
     */
    @Override
    public int setOneKeyMaskVideo(int status, ResultCallBack resultCallBack) {
        LogUtils.i(TAG, "SNCameraSDK->setOneKeyMaskVideo execute...enable:" + status);

        if (mSdkSetFlag == false) {
            LogUtils.e(TAG, "initSDK not init");
            return -1;
        }

        if (status != 0 && status != 1) {
            LogUtils.e(TAG, "para error! enable=" + status);
            return -2;
        }

        String conn_params = connectParament;

        RequestSetOrder requestSetOrder = new RequestSetOrder(
                "General.OneKeyMaskVideo.[0]",
                "0x0000000027");

        requestSetOrder.setOneKeyMaskVideo(new OneKeyMaskVideo(status == 1 ? true : false));

        String function_id = String.valueOf(1040);
        String reqJson = requestSetOrder.toJsonString();

        LogUtils.i(TAG, "connParams:" + conn_params);
        LogUtils.i(TAG, "functionId:" + function_id);
        LogUtils.i(TAG, "reqJson:" + reqJson);

        OrderSettingsTask mOrderSettingsTask = new OrderSettingsTask(
                mContext,
                playerClient,
                conn_params,
                1040,
                reqJson,
                new OrderCallback<ResponseGetOrder>() {
                    @Override
                    public void onPostExecuteSuccess(ResponseGetOrder responseGetOrder) {
                        LogUtils.i(TAG, "onPostExecuteSuccess");

                        if (responseGetOrder == null) {
                            LogUtils.e(TAG, "responseGetOrder = null");

                            if (resultCallBack != null) {
                                resultCallBack.onFail();
                            }

                            return;
                        }

                        LogUtils.i(TAG, responseGetOrder.toJsonString());

                        if (responseGetOrder.getRet() == 100) {
                            if (resultCallBack != null) {
                                resultCallBack.onSuccess();
                            }
                        } else {
                            if (resultCallBack != null) {
                                resultCallBack.onFail();
                            }
                        }
                    }

                    @Override
                    public void onPostExecuteFail() {
                        LogUtils.e(TAG, "onPostExecuteFail");

                        if (resultCallBack != null) {
                            resultCallBack.onFail();
                        }
                    }
                });

        mOrderSettingsTask.execute();

        return 0;
    }

    /**
     * Reads Camera.Param, whose reply carries an array. Only the first element's flip and mirror
     * values are reported, and (-1, -1) covers a failed request, a null response or an empty
     * array.
     */
    @Override
    public int getPictureOverturn(CameraParamCallBack cameraParamCallBack) {
        LogUtils.i(TAG, "SNCameraSDK->getPictureOverturn execute...");

        if (mSdkSetFlag == false) {
            LogUtils.e(TAG, "initSDK not init");
            return -1;
        }

        String conn_params = connectParament;

        RequestSetOrder requestSetOrder = new RequestSetOrder(
                "Camera.Param",
                "0x0000000018");

        String function_id = String.valueOf(1042);
        String reqJson = requestSetOrder.toJsonString();

        LogUtils.i(TAG, "connParams:" + conn_params);
        LogUtils.i(TAG, "functionId:" + function_id);
        LogUtils.i(TAG, "reqJson:" + reqJson);

        OrderSettingsTask mOrderSettingsTask = new OrderSettingsTask(
                mContext,
                playerClient,
                conn_params,
                1042,
                reqJson,
                new OrderCallback<ResponseGetOrder>() {
                    @Override
                    public void onPostExecuteSuccess(ResponseGetOrder responseGetOrder) {
                        LogUtils.i(TAG, "onPostExecuteSuccess");

                        if (responseGetOrder == null) {
                            LogUtils.e(TAG, "responseGetOrder = null");

                            if (cameraParamCallBack != null) {
                                cameraParamCallBack.onParamInfo(-1, -1);
                            }

                            return;
                        }

                        LogUtils.i(TAG, responseGetOrder.toJsonString());

                        CameraParam[] cameraParams = responseGetOrder.getCameraParam();

                        // The length check guards the [0] access below.
                        if (cameraParams == null || cameraParams.length == 0) {
                            LogUtils.e(TAG, "cameraParams = null");

                            if (cameraParamCallBack != null) {
                                cameraParamCallBack.onParamInfo(-1, -1);
                            }

                            return;
                        }

                        if (cameraParamCallBack != null) {
                            cameraParamCallBack
                                    .onParamInfo(cameraParams[0].getPictureFlip(), cameraParams[0].getPictureMirror());
                        }

                    }

                    @Override
                    public void onPostExecuteFail() {
                        LogUtils.e(TAG, "onPostExecuteFail");

                        if (cameraParamCallBack != null) {
                            cameraParamCallBack.onParamInfo(-1, -1);
                        }
                    }
                });

        mOrderSettingsTask.execute();

        return 0;
    }

    @Override
    public int setPictureOverturn(int pictureFlip, int pictureMirror) {
        return setPictureOverturn(pictureFlip, pictureMirror, null);
    }

    /**
     * Both values must be 0 or 1. The flip is checked first and a bad one returns -2; a bad mirror
     * returns -3. The write targets Camera.Param.[0], the element getPictureOverturn reports.
     */
    @Override
    public int setPictureOverturn(int pictureFlip, int pictureMirror, ResultCallBack resultCallBack) {
        LogUtils.i(TAG, "SNCameraSDK->setPictureOverturn execute...pictureFlip:" + pictureFlip + " pictureMirror:" + pictureMirror);

        if (mSdkSetFlag == false) {
            LogUtils.e(TAG, "initSDK not init");
            return -1;
        }

        if (pictureFlip != 0 && pictureFlip != 1) {
            LogUtils.e(TAG, "para error! pictureFlip=" + pictureFlip);
            return -2;
        }

        if (pictureMirror != 0 && pictureMirror != 1) {
            LogUtils.e(TAG, "para error! pictureMirror=" + pictureMirror);
            return -3;
        }

        String conn_params = connectParament;

        RequestSetOrder requestSetOrder = new RequestSetOrder(
                "Camera.Param.[0]",
                "0x0000000010");

        requestSetOrder.setCameraParam(new CameraParam(pictureFlip, pictureMirror));

        String function_id = String.valueOf(1040);
        String reqJson = requestSetOrder.toJsonString();

        LogUtils.i(TAG, "connParams:" + conn_params);
        LogUtils.i(TAG, "functionId:" + function_id);
        LogUtils.i(TAG, "reqJson:" + reqJson);

        OrderSettingsTask mOrderSettingsTask = new OrderSettingsTask(
                mContext,
                playerClient,
                conn_params,
                1040,
                reqJson,
                new OrderCallback<ResponseGetOrder>() {
                    @Override
                    public void onPostExecuteSuccess(ResponseGetOrder responseGetOrder) {
                        LogUtils.i(TAG, "onPostExecuteSuccess");

                        if (responseGetOrder == null) {
                            LogUtils.e(TAG, "responseGetOrder = null");

                            if (resultCallBack != null) {
                                resultCallBack.onFail();
                            }

                            return;
                        }

                        LogUtils.i(TAG, responseGetOrder.toJsonString());

                        if (responseGetOrder.getRet() == 100) {
                            if (resultCallBack != null) {
                                resultCallBack.onSuccess();
                            }
                        } else {
                            if (resultCallBack != null) {
                                resultCallBack.onFail();
                            }
                        }
                    }

                    @Override
                    public void onPostExecuteFail() {
                        LogUtils.e(TAG, "onPostExecuteFail");

                        if (resultCallBack != null) {
                            resultCallBack.onFail();
                        }
                    }
                });

        mOrderSettingsTask.execute();

        return 0;
    }

    /**
     * Uses function id 1020. The StorageInfo is forwarded as is, so onStorageInfo can also receive
     * null when the response lacks it; ret is not checked.
     */
    @Override
    public int getStorageCapacity(StorageInfoCallBack storageInfoCallBack) {
        LogUtils.i(TAG, "SNCameraSDK->getStorageCapacity execute...");

        if (mSdkSetFlag == false) {
            LogUtils.e(TAG, "initSDK not init");
            return -1;
        }

        String conn_params = connectParament;

        RequestSetOrder requestSetOrder = new RequestSetOrder(
                "StorageInfo",
                "0x0000000001");

        String function_id = String.valueOf(1020);
        String reqJson = requestSetOrder.toJsonString();

        LogUtils.i(TAG, "connParams:" + conn_params);
        LogUtils.i(TAG, "functionId:" + function_id);
        LogUtils.i(TAG, "reqJson:" + reqJson);

        OrderSettingsTask mOrderSettingsTask = new OrderSettingsTask(
                mContext,
                playerClient,
                conn_params,
                1020,
                reqJson,
                new OrderCallback<ResponseGetOrder>() {
                    @Override
                    public void onPostExecuteSuccess(ResponseGetOrder responseGetOrder) {
                        LogUtils.i(TAG, "onPostExecuteSuccess");

                        if (responseGetOrder == null) {
                            LogUtils.e(TAG, "responseGetOrder = null");

                            if (storageInfoCallBack != null) {
                                storageInfoCallBack.onStorageInfo(null);
                            }

                            return;
                        }

                        LogUtils.i(TAG, responseGetOrder.toJsonString());

                        if (storageInfoCallBack != null) {
                            storageInfoCallBack.onStorageInfo(responseGetOrder.getStorageInfo());
                        }

                    }

                    @Override
                    public void onPostExecuteFail() {
                        LogUtils.e(TAG, "onPostExecuteFail");

                        if (storageInfoCallBack != null) {
                            storageInfoCallBack.onStorageInfo(null);
                        }
                    }
                });

        mOrderSettingsTask.execute();

        return 0;
    }

    /**
     * Without a callback the two-step sequence still runs, but neither step's result is reported.
     */
    @Override
    public int setPresetPosition(int preset, int presetIndex, String blurb) {
        return setPresetPosition(preset, presetIndex, blurb, null);
    }

    /**
     * Runs two device commands in order, both through function id 1400: SetPreset stores the
     * preset with its name, and only a ret of 100 leads to AddTour with preset and presetIndex.
     * The callback fires once for the whole sequence, so onSuccess means both steps succeeded; a
     * failure at either step calls onFail, and a failed SetPreset skips AddTour. Neither number is
     * range-checked here.
     */
    @Override
    public int setPresetPosition(int preset, int presetIndex, String blurb, ResultCallBack resultCallBack) {
        LogUtils.i(TAG, "SNCameraSDK->setPresetPosition execute..." + "preset:" + preset + " presetIndex:" + presetIndex + " presetName:" + blurb);

        if (mSdkSetFlag == false) {
            LogUtils.e(TAG, "initSDK not init");
            return -1;
        }

        String conn_params = connectParament;

        RequestSetOrder requestSetOrder = new RequestSetOrder(
                "OPPTZControl",
                "0x0000000001");

        // The first Parameter argument is fixed at 0, the caller's preset goes second and the name
        // third.
        Parameter parameter = new Parameter(0, preset, blurb);

        requestSetOrder.setOpptzControl(
                new OPPTZControl("SetPreset", parameter));

        String function_id = String.valueOf(1400);
        String reqJson = requestSetOrder.toJsonString();

        LogUtils.i(TAG, "connParams:" + conn_params);
        LogUtils.i(TAG, "functionId:" + function_id);
        LogUtils.i(TAG, "reqJson:" + reqJson);

        LogUtils.i(TAG, "send setPreset command");
        OrderSettingsTask mOrderSettingsTask = new OrderSettingsTask(
                mContext,
                playerClient,
                conn_params,
                1400,
                reqJson,
                new OrderCallback<ResponseGetOrder>() {
                    @Override
                    public void onPostExecuteSuccess(ResponseGetOrder responseGetOrder) {
                        LogUtils.i(TAG, "onPostExecuteSuccess");

                        if (responseGetOrder == null) {
                            LogUtils.e(TAG, "responseGetOrder = null");

                            if (resultCallBack != null) {
                                resultCallBack.onFail();
                            }

                            return;
                        }

                        LogUtils.i(TAG, responseGetOrder.toJsonString());

                        if (responseGetOrder.getRet() == 100) {

                            LogUtils.i(TAG, "setPresetPosition go to next step:AddTour");

                            // AddTour is built and started from a new thread, not inside the
                            // SetPreset callback. conn_params, preset, presetIndex and
                            // resultCallBack are captured from the enclosing method, so a later
                            // initSDK does not redirect it.
                            new Thread() {
                                @Override
                                public void run() {
                                    RequestSetOrder requestSetOrder = new RequestSetOrder(
                                            "OPPTZControl",
                                            "0x0000000001");

                                    // preset and presetIndex come from the caller; 3, 0 and 1 are
                                    // fixed and are the same trailing values that setManualTour
                                    // and the DeleteTour step use.
                                    Parameter parameter = new Parameter(preset, presetIndex, 3, 0, 1);

                                    requestSetOrder.setOpptzControl(
                                            new OPPTZControl("AddTour", parameter));

                                    String function_id = String.valueOf(1400);
                                    String reqJson = requestSetOrder.toJsonString();

                                    LogUtils.i(TAG, "connParams:" + conn_params);
                                    LogUtils.i(TAG, "functionId:" + function_id);
                                    LogUtils.i(TAG, "reqJson:" + reqJson);

                                    LogUtils.i(TAG, "send AddTour command");
                                    OrderSettingsTask mOrderSettingsTask = new OrderSettingsTask(
                                            mContext,
                                            playerClient,
                                            conn_params,
                                            1400,
                                            reqJson,
                                            new OrderCallback<ResponseGetOrder>() {
                                                @Override
                                                public void onPostExecuteSuccess(ResponseGetOrder responseGetOrder) {
                                                    LogUtils.i(TAG, "onPostExecuteSuccess");

                                                    if (responseGetOrder == null) {
                                                        LogUtils.e(TAG, "responseGetOrder = null");

                                                        if (resultCallBack != null) {
                                                            resultCallBack.onFail();
                                                        }

                                                        return;
                                                    }

                                                    LogUtils.i(TAG, responseGetOrder.toJsonString());

                                                    // This inner check decides the final result; the
                                                    // outer ret 100 only allowed this step to run.
                                                    if (responseGetOrder.getRet() == 100) {
                                                        if (resultCallBack != null) {
                                                            resultCallBack.onSuccess();
                                                        }
                                                    } else {
                                                        if (resultCallBack != null) {
                                                            resultCallBack.onFail();
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onPostExecuteFail() {
                                                    LogUtils.e(TAG, "onPostExecuteFail");

                                                    if (resultCallBack != null) {
                                                        resultCallBack.onFail();
                                                    }
                                                }
                                            });

                                    mOrderSettingsTask.execute();
                                }
                            }.start();
                        } else {
                            if (resultCallBack != null) {
                                resultCallBack.onFail();
                            }
                        }
                    }

                    @Override
                    public void onPostExecuteFail() {
                        LogUtils.e(TAG, "onPostExecuteFail");

                        if (resultCallBack != null) {
                            resultCallBack.onFail();
                        }
                    }
                });

        mOrderSettingsTask.execute();

        return 0;
    }

    /**
     * Callback-less form; both steps still run.
     */
    @Override
    public int clearPresetPosition(int preset, int presetIndex) {
        return clearPresetPosition(preset, presetIndex, null);
    }

    /**
     * Reverse of setPresetPosition: ClearPreset removes the preset, then DeleteTour removes the
     * tour entry for preset and presetIndex. DeleteTour runs only after a ret of 100, and the
     * callback reports the outcome of the last step reached.
     */
    @Override
    public int clearPresetPosition(int preset, int presetIndex, ResultCallBack resultCallBack) {
        LogUtils.i(TAG, "SNCameraSDK->clearPresetPosition execute..." + "preset:" + preset + " presetIndex:" + presetIndex);

        if (mSdkSetFlag == false) {
            LogUtils.e(TAG, "initSDK not init");
            return -1;
        }

        String conn_params = connectParament;

        RequestSetOrder requestSetOrder = new RequestSetOrder(
                "OPPTZControl",
                "0x0000000001");

        // Two-argument Parameter: no name is sent when clearing.
        Parameter parameter = new Parameter(0, preset);

        requestSetOrder.setOpptzControl(
                new OPPTZControl("ClearPreset", parameter));

        String function_id = String.valueOf(1400);
        String reqJson = requestSetOrder.toJsonString();

        LogUtils.i(TAG, "connParams:" + conn_params);
        LogUtils.i(TAG, "functionId:" + function_id);
        LogUtils.i(TAG, "reqJson:" + reqJson);

        LogUtils.i(TAG, "send ClearPreset command");
        OrderSettingsTask mOrderSettingsTask = new OrderSettingsTask(
                mContext,
                playerClient,
                conn_params,
                1400,
                reqJson,
                new OrderCallback<ResponseGetOrder>() {
                    @Override
                    public void onPostExecuteSuccess(ResponseGetOrder responseGetOrder) {
                        LogUtils.i(TAG, "onPostExecuteSuccess");

                        if (responseGetOrder == null) {
                            LogUtils.e(TAG, "responseGetOrder = null");

                            if (resultCallBack != null) {
                                resultCallBack.onFail();
                            }

                            return;
                        }

                        LogUtils.i(TAG, responseGetOrder.toJsonString());

                        if (responseGetOrder.getRet() == 100) {

                            LogUtils.i(TAG, "clearPresetPosition go to next step:DeleteTour");

                            // Same hand-off to a new thread as in setPresetPosition.
                            new Thread() {
                                @Override
                                public void run() {
                                    RequestSetOrder requestSetOrder = new RequestSetOrder(
                                            "OPPTZControl",
                                            "0x0000000001");

                                    // The same Parameter shape AddTour used, so DeleteTour is
                                    // given the preset and presetIndex pair that setPresetPosition
                                    // added.
                                    Parameter parameter = new Parameter(preset, presetIndex, 3, 0, 1);

                                    requestSetOrder.setOpptzControl(
                                            new OPPTZControl("DeleteTour", parameter));

                                    String function_id = String.valueOf(1400);
                                    String reqJson = requestSetOrder.toJsonString();

                                    LogUtils.i(TAG, "connParams:" + conn_params);
                                    LogUtils.i(TAG, "functionId:" + function_id);
                                    LogUtils.i(TAG, "reqJson:" + reqJson);

                                    LogUtils.i(TAG, "send DeleteTour command");
                                    OrderSettingsTask mOrderSettingsTask = new OrderSettingsTask(
                                            mContext,
                                            playerClient,
                                            conn_params,
                                            1400,
                                            reqJson,
                                            new OrderCallback<ResponseGetOrder>() {
                                                @Override
                                                public void onPostExecuteSuccess(ResponseGetOrder responseGetOrder) {
                                                    LogUtils.i(TAG, "onPostExecuteSuccess");

                                                    if (responseGetOrder == null) {
                                                        LogUtils.e(TAG, "responseGetOrder = null");

                                                        if (resultCallBack != null) {
                                                            resultCallBack.onFail();
                                                        }

                                                        return;
                                                    }

                                                    LogUtils.i(TAG, responseGetOrder.toJsonString());

                                                    if (responseGetOrder.getRet() == 100) {
                                                        if (resultCallBack != null) {
                                                            resultCallBack.onSuccess();
                                                        }
                                                    } else {
                                                        if (resultCallBack != null) {
                                                            resultCallBack.onFail();
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onPostExecuteFail() {
                                                    LogUtils.e(TAG, "onPostExecuteFail");

                                                    if (resultCallBack != null) {
                                                        resultCallBack.onFail();
                                                    }
                                                }
                                            });

                                    mOrderSettingsTask.execute();
                                }
                            }.start();
                        } else {
                            if (resultCallBack != null) {
                                resultCallBack.onFail();
                            }
                        }
                    }

                    @Override
                    public void onPostExecuteFail() {
                        LogUtils.e(TAG, "onPostExecuteFail");

                        if (resultCallBack != null) {
                            resultCallBack.onFail();
                        }
                    }
                });

        mOrderSettingsTask.execute();

        return 0;
    }

    /**
     * Reads Uart.PTZTour.[0] and passes the tour of the first array element to onPresetPtzTour, or
     * null for a failed request, a null response or a null array.
     */
    @Override
    public int getPresetPosition(PresetPtzTourCallBack presetPtzTourCallBack) {
        LogUtils.i(TAG, "SNCameraSDK->getPresetPosition execute...");

        if (mSdkSetFlag == false) {
            LogUtils.e(TAG, "initSDK not init");
            return -1;
        }

        String conn_params = connectParament;

        RequestSetOrder requestSetOrder = new RequestSetOrder(
                "Uart.PTZTour.[0]",
                "0x0000000001");

        String function_id = String.valueOf(1042);
        String reqJson = requestSetOrder.toJsonString();

        LogUtils.i(TAG, "connParams:" + conn_params);
        LogUtils.i(TAG, "functionId:" + function_id);
        LogUtils.i(TAG, "reqJson:" + reqJson);

        OrderSettingsTask mOrderSettingsTask = new OrderSettingsTask(
                mContext,
                playerClient,
                conn_params,
                1042,
                reqJson,
                new OrderCallback<ResponseGetOrder>() {
                    @Override
                    public void onPostExecuteSuccess(ResponseGetOrder responseGetOrder) {
                        LogUtils.i(TAG, "onPostExecuteSuccess");

                        if (responseGetOrder == null) {
                            LogUtils.e(TAG, "responseGetOrder = null");

                            if (presetPtzTourCallBack != null) {
                                presetPtzTourCallBack.onPresetPtzTour(null);
                            }

                            return;
                        }

                        LogUtils.i(TAG, responseGetOrder.toJsonString());

                        UartPtzTour[] uartPtzTours = responseGetOrder.getUartPtzTour();

                        if (uartPtzTours == null) {
                            LogUtils.e(TAG, "uartPtzTour = null");

                            if (presetPtzTourCallBack != null) {
                                presetPtzTourCallBack.onPresetPtzTour(null);
                            }

                            return;
                        }

                        if (presetPtzTourCallBack != null) {
                            presetPtzTourCallBack.onPresetPtzTour(uartPtzTours[0].getTour());
                        }

                    }

                    @Override
                    public void onPostExecuteFail() {
                        LogUtils.e(TAG, "onPostExecuteFail");

                        if (presetPtzTourCallBack != null) {
                            presetPtzTourCallBack.onPresetPtzTour(null);
                        }
                    }
                });

        mOrderSettingsTask.execute();

        return 0;
    }

    @Override
    public int setManualTour(int status) {
        return setManualTour(status, null);
    }

    /**
     * 1 sends StartTour and 0 sends StopTour with the same fixed Parameter; other values return
     * -2. The second RequestSetOrder string differs from the one the preset commands use with
     * OPPTZControl.
     */
    @Override
    public int setManualTour(int status, ResultCallBack resultCallBack) {
        LogUtils.i(TAG, "SNCameraSDK->setTour execute...enable:" + status);

        if (mSdkSetFlag == false) {
            LogUtils.e(TAG, "initSDK not init");
            return -1;
        }

        if (status != 0 && status != 1) {
            LogUtils.e(TAG, "para error! enable=" + status);
            return -2;
        }

        String conn_params = connectParament;

        RequestSetOrder requestSetOrder = new RequestSetOrder(
                "OPPTZControl",
                "0x000000001c");

        Parameter parameter = new Parameter(0, 0, 3, 0, 1);

        String command = status == 1 ? "StartTour" : "StopTour";

        requestSetOrder.setOpptzControl(
                new OPPTZControl(command, parameter));

        String function_id = String.valueOf(1400);
        String reqJson = requestSetOrder.toJsonString();

        LogUtils.i(TAG, "connParams:" + conn_params);
        LogUtils.i(TAG, "functionId:" + function_id);
        LogUtils.i(TAG, "reqJson:" + reqJson);

        OrderSettingsTask mOrderSettingsTask = new OrderSettingsTask(
                mContext,
                playerClient,
                conn_params,
                1400,
                reqJson,
                new OrderCallback<ResponseGetOrder>() {
                    @Override
                    public void onPostExecuteSuccess(ResponseGetOrder responseGetOrder) {
                        LogUtils.i(TAG, "onPostExecuteSuccess");

                        if (responseGetOrder == null) {
                            LogUtils.e(TAG, "responseGetOrder = null");

                            if (resultCallBack != null) {
                                resultCallBack.onFail();
                            }

                            return;
                        }

                        LogUtils.i(TAG, responseGetOrder.toJsonString());

                        if (responseGetOrder.getRet() == 100) {
                            if (resultCallBack != null) {
                                resultCallBack.onSuccess();
                            }
                        } else {
                            if (resultCallBack != null) {
                                resultCallBack.onFail();
                            }
                        }
                    }

                    @Override
                    public void onPostExecuteFail() {
                        LogUtils.e(TAG, "onPostExecuteFail");

                        if (resultCallBack != null) {
                            resultCallBack.onFail();
                        }
                    }
                });

        mOrderSettingsTask.execute();

        return 0;
    }

    /**
     * Searches the device for recorded files of fileType between startTime and endTime on a new
     * thread and returns 0 at once; -1, -2 and -3 mean not initialised, no play node and a missing
     * time. onFile receives the list on that background thread, or null when the search call
     * returns 0 or less.
     */
    @Override
    public int getStorageFile(int fileType, Date_Time startTime, Date_Time endTime, StroageFileCallBack stroageFileCallBack) {
        LogUtils.i(TAG, "SNCameraSDK->getStorageFile execute...");

        if (mSdkSetFlag == false) {
            LogUtils.e(TAG, "initSDK not init");
            return -1;
        }

        if (mPlayNode == null) {
            LogUtils.e(TAG, "mPlayNode = null");
            return -2;
        }

        if (startTime == null || endTime == null) {
            LogUtils.e(TAG, "startTime = null || endTime = null");
            return -3;
        }

        // Final copies that the anonymous thread captures.
        final int query_type = fileType;

        final Date_Time start_time = startTime;
        final Date_Time end_time = endTime;

        // One PlayerSearchCore per query, released at the end of the thread after either outcome.
        final PlayerSearchCore SearchCore = new PlayerSearchCore(mContext);

        LogUtils.i(TAG, "query type:" + fileType);
        LogUtils.i(TAG, startTime.toString());
        LogUtils.i(TAG, endTime.toString());
        LogUtils.i(TAG, "umid:" + mPlayNode.getUmid() + " "
                + "user:" + mPlayNode.getDev_user() + " "
                + "pwd:" + mPlayNode.getDev_passaword() + " "
                + "ch:" + mPlayNode.getDev_ch_no());

        Thread t = new Thread() {
            @Override
            public void run() {
                List<TVideoFile> mTVideoFileList = new ArrayList<>();

                int query_result = 0;

                // mConnectType is read when the thread runs, not when the method was called, so an
                // initSDK in between changes the path taken.
                if (mConnectType == 1) {
                    LogUtils.i(TAG, "SearchRecFileEx P2P connect...");

                    // The P2P search identifies the device by umid and passes channel but no
                    // stream number.
                    query_result = SearchCore.SearchRecFileEx(
                            mPlayNode.getUmid(),
                            mPlayNode.getDev_user(),
                            mPlayNode.getDev_passaword(),
                            mPlayNode.getDev_ch_no(),
                            start_time,
                            end_time,
                            query_type);
                } else {
                    LogUtils.i(TAG, "SearchRecFileEx AP connect...");

                    // AP mode addresses the device with the same 2060 value, address and port that
                    // createPlayNode puts into the AP connection string, and also passes the
                    // stream number.
                    query_result = SearchCore.SearchRecFileEx(
                            2060,
                            "192.168.10.1",
                            34567,
                            mPlayNode.getDev_user(),
                            mPlayNode.getDev_passaword(),
                            mPlayNode.getDev_ch_no(),
                            mPlayNode.getDev_stream_no(),
                            start_time,
                            end_time,
                            query_type);
                }

                // A positive result means the search started; files are then pulled one at a time
                // until GetNextRecFile returns null. If the first call already returns null,
                // onFile gets an empty list rather than null.
                if (query_result > 0) {
                    int query_file_num = 0;

                    while (true) {

                        TVideoFile tVideoFile = SearchCore.GetNextRecFile();

                        if (tVideoFile != null) {
                            ++query_file_num;

                            // The list stores the new object from copyTVideoFile, not the one
                            // GetNextRecFile returned.
                            mTVideoFileList.add(copyTVideoFile(tVideoFile));
                        } else {
                            LogUtils.i(TAG, "query file over! fileNum:" + query_file_num);

                            if (stroageFileCallBack != null) {
                                stroageFileCallBack.onFile(mTVideoFileList);
                            }

                            break;
                        }
                    }
                } else {
                    LogUtils.e(TAG, "SearchCore.SearchRecFileEx run fail! ret:" + query_result);

                    if (stroageFileCallBack != null) {
                        stroageFileCallBack.onFile(null);
                    }
                }

                SearchCore.Release();
            }
        };

        t.start();

        return 0;
    }

    @Override
    public int formatStorage() {
        return formatStorage(null);
    }

    /**
     * Sends OPStorageManager with action Clear, two zero values and target Data through function
     * id 1460. Nothing here asks for confirmation; the command is sent whenever initSDK has
     * completed.
     */
    @Override
    public int formatStorage(ResultCallBack resultCallBack) {
        LogUtils.i(TAG, "SNCameraSDK->formatStorage execute...");

        if (mSdkSetFlag == false) {
            LogUtils.e(TAG, "initSDK not init");
            return -1;
        }

        String conn_params = connectParament;

        RequestSetOrder requestSetOrder = new RequestSetOrder(
                "OPStorageManager",
                "0x0000000001");

        requestSetOrder.setOPStorageManager(new OPStorageManager("Clear", 0, 0, "Data"));

        String function_id = String.valueOf(1460);
        String reqJson = requestSetOrder.toJsonString();

        LogUtils.i(TAG, "connParams:" + conn_params);
        LogUtils.i(TAG, "functionId:" + function_id);
        LogUtils.i(TAG, "reqJson:" + reqJson);

        OrderSettingsTask mOrderSettingsTask = new OrderSettingsTask(
                mContext,
                playerClient,
                conn_params,
                1460,
                reqJson,
                new OrderCallback<ResponseGetOrder>() {
                    @Override
                    public void onPostExecuteSuccess(ResponseGetOrder responseGetOrder) {
                        LogUtils.i(TAG, "onPostExecuteSuccess");

                        if (responseGetOrder == null) {
                            LogUtils.e(TAG, "responseGetOrder = null");

                            if (resultCallBack != null) {
                                resultCallBack.onFail();
                            }

                            return;
                        }

                        LogUtils.i(TAG, responseGetOrder.toJsonString());

                        if (responseGetOrder.getRet() == 100) {
                            if (resultCallBack != null) {
                                resultCallBack.onSuccess();
                            }
                        } else {
                            if (resultCallBack != null) {
                                resultCallBack.onFail();
                            }
                        }
                    }

                    @Override
                    public void onPostExecuteFail() {
                        LogUtils.e(TAG, "onPostExecuteFail");

                        if (resultCallBack != null) {
                            resultCallBack.onFail();
                        }
                    }
                });

        mOrderSettingsTask.execute();

        return 0;
    }

    /**
     * Built with the no-argument RequestSetOrder plus the GetAutoCuriseCfg name, through function
     * id 3604. The task is typed with AutoTourConfig, so the callback receives that class rather
     * than ResponseGetOrder. It reports (1 or 0, times) on success and (-1, null) on failure,
     * without checking ret.
     */
    @Override
    public int getAutoTourConfig(AutoTourConfigCallBack autoTourConfigCallBack) {
        LogUtils.i(TAG, "SNCameraSDK->getAutoTourConfig execute...");

        if (mSdkSetFlag == false) {
            LogUtils.e(TAG, "initSDK not init");
            return -1;
        }

        String conn_params = connectParament;

        RequestSetOrder requestSetOrder = new RequestSetOrder();

        requestSetOrder.setAutoTourParm("GetAutoCuriseCfg");

        String function_id = String.valueOf(3604);
        String reqJson = requestSetOrder.toJsonString();

        LogUtils.i(TAG, "connParams:" + conn_params);
        LogUtils.i(TAG, "functionId:" + function_id);
        LogUtils.i(TAG, "reqJson:" + reqJson);

        OrderSettingsTask mOrderSettingsTask = new OrderSettingsTask(
                mContext,
                playerClient,
                conn_params,
                3604,
                reqJson,
                new OrderCallback<AutoTourConfig>() {
                    @Override
                    public void onPostExecuteSuccess(AutoTourConfig autoTourConfig) {
                        LogUtils.i(TAG, "onPostExecuteSuccess");

                        if (autoTourConfig == null) {
                            LogUtils.e(TAG, "autoTourConfig = null");

                            if (autoTourConfigCallBack != null) {
                                autoTourConfigCallBack.onConfig(-1, null);
                            }

                            return;
                        }

                        LogUtils.i(TAG, autoTourConfig.toJsonString());

                        // A present config whose time list is null or empty is still reported with
                        // its enable status.
                        if (autoTourConfigCallBack != null) {
                            autoTourConfigCallBack.onConfig(autoTourConfig.getCuriseEnable() ? 1 : 0, autoTourConfig.getCuriseTimeList());
                        }

                    }

                    @Override
                    public void onPostExecuteFail() {
                        LogUtils.e(TAG, "onPostExecuteFail");

                        if (autoTourConfigCallBack != null) {
                            autoTourConfigCallBack.onConfig(-1, null);
                        }
                    }
                });

        mOrderSettingsTask.execute();

        return 0;
    }

    /**
     * Callback-less form.
     */
    @Override
    public int deleteAutoTourTime(int hour, int minute) {
        return deleteAutoTourTime(hour, minute, null);
    }

    /**
     * Removes the scheduled tour time hour:minute with DeleteCuriseTime through function id 3604;
     * hour and minute are sent without range checks.
     */
    @Override
    public int deleteAutoTourTime(int hour, int minute, ResultCallBack resultCallBack) {
        LogUtils.i(TAG, "SNCameraSDK->deleteAutoTourTime execute...hour:" + hour + " minute:"+minute);

        if (mSdkSetFlag == false) {
            LogUtils.e(TAG, "initSDK not init");
            return -1;
        }

        String conn_params = connectParament;

        TourParm tourParm = new TourParm(hour, minute);

        RequestSetOrder requestSetOrder = new RequestSetOrder("DeleteCuriseTime", tourParm);

        String function_id = String.valueOf(3604);
        String reqJson = requestSetOrder.toJsonString();

        LogUtils.i(TAG, "connParams:" + conn_params);
        LogUtils.i(TAG, "functionId:" + function_id);
        LogUtils.i(TAG, "reqJson:" + reqJson);

        OrderSettingsTask mOrderSettingsTask = new OrderSettingsTask(
                mContext,
                playerClient,
                conn_params,
                3604,
                reqJson,
                new OrderCallback<ResponseGetOrder>() {
                    @Override
                    public void onPostExecuteSuccess(ResponseGetOrder responseGetOrder) {
                        LogUtils.i(TAG, "onPostExecuteSuccess");

                        if (responseGetOrder == null) {
                            LogUtils.e(TAG, "responseGetOrder = null");

                            if (resultCallBack != null) {
                                resultCallBack.onFail();
                            }

                            return;
                        }

                        LogUtils.i(TAG, responseGetOrder.toJsonString());

                        if (responseGetOrder.getRet() == 100) {
                            if (resultCallBack != null) {
                                resultCallBack.onSuccess();
                            }
                        } else {
                            if (resultCallBack != null) {
                                resultCallBack.onFail();
                            }
                        }
                    }

                    @Override
                    public void onPostExecuteFail() {
                        LogUtils.e(TAG, "onPostExecuteFail");

                        if (resultCallBack != null) {
                            resultCallBack.onFail();
                        }
                    }
                });

        mOrderSettingsTask.execute();

        return 0;
    }

    /**
     * Callback-less form.
     */
    @Override
    public int addAutoTourTime(int hour, int minute) {
        return addAutoTourTime(hour, minute, null);
    }

    /**
     * Counterpart of deleteAutoTourTime using AddCuriseTime; duplicate times are not filtered
     * here.
     */
    @Override
    public int addAutoTourTime(int hour, int minute, ResultCallBack resultCallBack) {
        LogUtils.i(TAG, "SNCameraSDK->addAutoTourTime execute...hour:" + hour + " minute:"+minute);

        if (mSdkSetFlag == false) {
            LogUtils.e(TAG, "initSDK not init");
            return -1;
        }

        String conn_params = connectParament;

        TourParm tourParm = new TourParm(hour, minute);

        RequestSetOrder requestSetOrder = new RequestSetOrder("AddCuriseTime", tourParm);

        String function_id = String.valueOf(3604);
        String reqJson = requestSetOrder.toJsonString();

        LogUtils.i(TAG, "connParams:" + conn_params);
        LogUtils.i(TAG, "functionId:" + function_id);
        LogUtils.i(TAG, "reqJson:" + reqJson);

        OrderSettingsTask mOrderSettingsTask = new OrderSettingsTask(
                mContext,
                playerClient,
                conn_params,
                3604,
                reqJson,
                new OrderCallback<ResponseGetOrder>() {
                    @Override
                    public void onPostExecuteSuccess(ResponseGetOrder responseGetOrder) {
                        LogUtils.i(TAG, "onPostExecuteSuccess");

                        if (responseGetOrder == null) {
                            LogUtils.e(TAG, "responseGetOrder = null");

                            if (resultCallBack != null) {
                                resultCallBack.onFail();
                            }

                            return;
                        }

                        LogUtils.i(TAG, responseGetOrder.toJsonString());

                        if (responseGetOrder.getRet() == 100) {
                            if (resultCallBack != null) {
                                resultCallBack.onSuccess();
                            }
                        } else {
                            if (resultCallBack != null) {
                                resultCallBack.onFail();
                            }
                        }
                    }

                    @Override
                    public void onPostExecuteFail() {
                        LogUtils.e(TAG, "onPostExecuteFail");

                        if (resultCallBack != null) {
                            resultCallBack.onFail();
                        }
                    }
                });

        mOrderSettingsTask.execute();

        return 0;
    }

    /**
     * Callback-less form.
     */
    @Override
    public int setAutoTour(int status) {
        return setAutoTour(status, null);
    }

    /**
     * Turns the automatic schedule on or off with SetAutoCuriseEnable. TourParm gets a boolean
     * here rather than the hour and minute used by add and delete; a status other than 0 or 1
     * returns -2.
     */
    @Override
    public int setAutoTour(int status, ResultCallBack resultCallBack) {
        LogUtils.i(TAG, "SNCameraSDK->setAutoTour execute...enable:" + status);

        if (mSdkSetFlag == false) {
            LogUtils.e(TAG, "initSDK not init");
            return -1;
        }

        if (status != 0 && status != 1) {
            LogUtils.e(TAG, "para error! enable=" + status);
            return -2;
        }

        String conn_params = connectParament;

        TourParm tourParm = new TourParm(status == 1 ? true : false);

        RequestSetOrder requestSetOrder = new RequestSetOrder(
                "SetAutoCuriseEnable", tourParm);

        String function_id = String.valueOf(3604);
        String reqJson = requestSetOrder.toJsonString();

        LogUtils.i(TAG, "connParams:" + conn_params);
        LogUtils.i(TAG, "functionId:" + function_id);
        LogUtils.i(TAG, "reqJson:" + reqJson);

        OrderSettingsTask mOrderSettingsTask = new OrderSettingsTask(
                mContext,
                playerClient,
                conn_params,
                3604,
                reqJson,
                new OrderCallback<ResponseGetOrder>() {
                    @Override
                    public void onPostExecuteSuccess(ResponseGetOrder responseGetOrder) {
                        LogUtils.i(TAG, "onPostExecuteSuccess");

                        if (responseGetOrder == null) {
                            LogUtils.e(TAG, "responseGetOrder = null");

                            if (resultCallBack != null) {
                                resultCallBack.onFail();
                            }

                            return;
                        }

                        LogUtils.i(TAG, responseGetOrder.toJsonString());

                        if (responseGetOrder.getRet() == 100) {
                            if (resultCallBack != null) {
                                resultCallBack.onSuccess();
                            }
                        } else {
                            if (resultCallBack != null) {
                                resultCallBack.onFail();
                            }
                        }
                    }

                    @Override
                    public void onPostExecuteFail() {
                        LogUtils.e(TAG, "onPostExecuteFail");

                        if (resultCallBack != null) {
                            resultCallBack.onFail();
                        }
                    }
                });

        mOrderSettingsTask.execute();

        return 0;
    }

    /**
     * Returns getAutoTourConfig's status code and wraps its callback so the times arrive sorted
     * from earliest to latest in the day. A null or empty array, which includes the (-1, null)
     * failure, is passed through unchanged.
     */
    @Override
    public int getAutoTourConfigAscendingOrder(AutoTourConfigCallBack autoTourConfigCallBack) {
        LogUtils.i(TAG, "SNCameraSDK->getAutoTourConfigAscendingOrder execute...");

        return getAutoTourConfig(
                new AutoTourConfigCallBack() {
                    @Override
                    public void onConfig(int status, CuriseTime[] curiseTimes) {
                        if(curiseTimes == null || curiseTimes.length == 0){
                            if (autoTourConfigCallBack != null) {
                                LogUtils.i(TAG, "getAutoTourConfigAscendingOrder:curiseTimes = null || curiseTimes.length = 0 " );
                                autoTourConfigCallBack.onConfig(status, curiseTimes);
                            }
                        }else{
                            //升序排序
                            LogUtils.i(TAG, "getAutoTourConfigAscendingOrder start ascendingOrder");

                            // Bubble sort done in place on the array received from the reply; the
                            // status value is passed through untouched.
                            int length = curiseTimes.length;

                            for(int i = 0; i < length - 1; ++i){
                                for(int j = 0; j < length - i - 1; ++j){

                                    // Times are compared as minutes since midnight: 8:45 is 525
                                    // and 9:30 is 570, so [9:30, 8:45] is swapped into [8:45,
                                    // 9:30].
                                    int pass_first_total = curiseTimes[j].getHour() * 60 + curiseTimes[j].getMinute();

                                    int pass_second_total = curiseTimes[j + 1].getHour() * 60 + curiseTimes[j + 1].getMinute();

                                    // The strict comparison leaves entries with equal times in
                                    // their original order.
                                    if(pass_first_total > pass_second_total){
                                        CuriseTime temp = curiseTimes[j];

                                        curiseTimes[j] = curiseTimes[j + 1];

                                        curiseTimes[j + 1] = temp;
                                    }

                                }
                            }

                            if (autoTourConfigCallBack != null) {
                                autoTourConfigCallBack.onConfig(status, curiseTimes);
                            }

                        }
                    }
                }
        );
    }

    /**
     * Enabling starts a WriteCLTLogThread only when the flag is not already set. The check and the
     * set happen under the instance lock, which the thread also takes before it exits. Disabling
     * only clears the flag; the thread notices at its next loop test and stops without being
     * joined.
     */
    public void setWriteCLTLog(boolean enable) {

        if(enable){
            LogUtils.i(TAG, "setWriteCLTLog open");

            synchronized (this) {
                if(!writeCLTLogThreadOpenFlag){
                    writeCLTLogThreadOpenFlag = true;

                    new WriteCLTLogThread().start();
                }
            }
        }else{
            LogUtils.i(TAG, "setWriteCLTLog close");

            writeCLTLogThreadOpenFlag = false;
        }

    }

    /**
     * Builds a new TVideoFile and assigns the channel, start and end date-time fields, file name,
     * size, type and both parameters from the source. A null argument throws NullPointerException;
     * getStorageFile passes only non-null files.
     */
    public TVideoFile copyTVideoFile(TVideoFile tVideoFile) {

        TVideoFile new_tVideoFile = new TVideoFile();

        new_tVideoFile.Channel = tVideoFile.Channel;
        new_tVideoFile.eday = tVideoFile.eday;
        new_tVideoFile.ehour = tVideoFile.ehour;
        new_tVideoFile.eminute = tVideoFile.eminute;
        new_tVideoFile.emonth = tVideoFile.emonth;
        new_tVideoFile.eminute = tVideoFile.eminute;
        new_tVideoFile.esecond = tVideoFile.esecond;
        new_tVideoFile.eyear = tVideoFile.eyear;
        new_tVideoFile.FileName = tVideoFile.FileName;
        new_tVideoFile.nFileSize = tVideoFile.nFileSize;
        new_tVideoFile.nFileType = tVideoFile.nFileType;
        new_tVideoFile.nParam1 = tVideoFile.nParam1;
        new_tVideoFile.nParam2 = tVideoFile.nParam2;
        new_tVideoFile.sday = tVideoFile.sday;
        new_tVideoFile.shour = tVideoFile.shour;
        new_tVideoFile.sminute = tVideoFile.sminute;
        new_tVideoFile.smonth = tVideoFile.smonth;
        new_tVideoFile.ssecond = tVideoFile.ssecond;
        new_tVideoFile.syear = tVideoFile.syear;

        return new_tVideoFile;
    }


    /**
     * Names for the two stream type values, 0 and 1, that setStreamType accepts.
     */
    private static final int STREAM_TYPE_MAIN = 0;
    private static final int STREAM_TYPE_SUB = 1;


    /**
     * Fills a DevItemInfo with node type 2 and the device's credentials, channel and stream, then
     * builds its connection string according to mConnectType. P2P passes the umid with an empty
     * address, and AP passes an empty umid with the fixed local address and port. The string is
     * also stored in connectParament, and the DevItemInfo is turned into the PlayNode that the
     * layout plays.
     */
    private PlayNode createPlayNode(String umid, String dev_passaword, String dev_user, int dev_ch_no, int dev_stream_no) {
        DevItemInfo devItemInfo = new DevItemInfo();

        devItemInfo.node_type = 2;

        devItemInfo.umid = umid;

        devItemInfo.dev_passaword = dev_passaword;

        devItemInfo.dev_user = dev_user;

        devItemInfo.dev_ch_no = dev_ch_no;

        devItemInfo.dev_stream_no = dev_stream_no;

        if (mConnectType == 1) {
            devItemInfo.conn_params = DevItemInfo.toConnectParams(2060, umid, "", 0, dev_user, dev_passaword, 0, dev_ch_no, dev_stream_no);
        } else {
            devItemInfo.conn_params = DevItemInfo.toConnectParams(2060, "", "192.168.10.1", 34567, dev_user, dev_passaword, 0, dev_ch_no, dev_stream_no);
        }


        // The one place connectParament is written.
        connectParament = devItemInfo.conn_params;

        LogUtils.i(TAG, connectParament);

        return PlayNode.ChangeData(devItemInfo);
    }

    /**
     * Configures ClientCore's host and asks it for the best server, with the answer posted to
     * mHandler. setENV 2, the default, selects WebAddress_PRE; 1, 3 and any other value select
     * WebAddress_PRD. The language argument is 2 when AppUtil.isZh is true and 1 otherwise.
     */
    private void getBestServer() {
        ClientCore core = ClientCore.getInstance();

        String webAddress = null;

        if (setENV == 2) {
            webAddress = CommonData.WebAddress_PRE;

        } else {
            webAddress = CommonData.WebAddress_PRD;
        }

        LogUtils.i(TAG, "go to setupHost...webAddress:" + webAddress);
        core.setupHost(webAddress, 0, AppUtil.getImsi(mContext), AppUtil.isZh(mContext) ? 2 : 1, CommonData.CustomName, AppUtil.getVersionName(mContext), "", "");

        LogUtils.i(TAG, "go to getCurrentBestServer...");
        core.getCurrentBestServer(mHandler);
    }

    /**
     * Declared here but initialised before any constructor body runs; constructors replace it only
     * with 1, 2 or 3.
     */
    private int setENV = 2;

    /**
     * Called from mHandler once the server lookup succeeds, or in AP mode when it returns 200 with
     * no entity. It loads the single play node into the layout. When the layout's StopLisenter
     * fires, it sets one window per page and tests the device with a separate PlayerClient that
     * connects with connectParament and disconnects at once.
     */
    private void initPlayData() {
        //play data
        ArrayList<PlayNode> list = new ArrayList<>();

        list.add(mPlayNode);

        mPlayLayout.initeData(mContext, list, false, true, new StopLisenter() {
            @Override
            public void complete(VideoCanvas videoCanvas) {

                mPlayLayout.setOnePageNum(1);

                // A short-lived client, separate from the playerClient field used by the order
                // tasks.
                PlayerClient mPlayClient = new PlayerClient();

                int result = mPlayClient.CameraConnect(connectParament);

                mPlayClient.CameraDisconnect();

                // Only a result of 1 counts as success; any other value, including 0 or a negative
                // one, goes to onConnectFail with the result in the message.
                if(result == 1){
                    LogUtils.i(TAG, "mPlayClient.CameraConnect onConnectSuccess. result:" + result);

                    if(mSnCameraSdkListener != null){
                        mSnCameraSdkListener.onConnectSuccess();
                    }
                }else{
                    LogUtils.i(TAG, "mPlayClient.CameraConnect onConnectFail. result:" + result);

                    if(mSnCameraSdkListener != null){
                        mSnCameraSdkListener.onConnectFail("mPlayClient.CameraConnect onConnectFail. result:" + result);
                    }
                }

            }
        });
    }

    @SuppressLint("HandlerLeak")
    public android.os.Handler mHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj may be null; the AP branch below handles that case.
            ResponseServer entity = (ResponseServer) msg.obj;

            int hash = msg.what;

            LogUtils.i(TAG, "msg:" + hash);

            // Replies that arrive after uninitSDK, or while initSDK has not yet set the flag, are
            // ignored.
            if (!mSdkSetFlag) {
                return;
            }

            if (entity != null && entity.h != null) {
                // e == 200 in the response header is the only success code; any other code is
                // reported with that code in the message.
                if (entity.h.e == 200) {
                    //success
                    LogUtils.i(TAG, "initPlayData...");
                    initPlayData();
                } else {
                    //failure
                    LogUtils.i(TAG, "获取服务器失败! code=" + entity.h.e);

                    if (mSnCameraSdkListener != null) {
                        mSnCameraSdkListener.onConnectFail("获取服务器失败! code=" + entity.h.e);
                    }
                }
            }else if(msg.what == 200 && entity == null && mConnectType == 0){
                LogUtils.i(TAG, "AP模式" );
                //success
                LogUtils.i(TAG, "initPlayData...");
                initPlayData();
            }else {
                //failure
                LogUtils.i(TAG, "获取服务器失败! error=" + msg.what);

                if (mSnCameraSdkListener != null) {
                    mSnCameraSdkListener.onConnectFail("获取服务器失败! error=" + msg.what);
                }
            }
        }
    };


    /**
     * Public, so a caller can replace the layout's listener after initSDK; it dereferences
     * mPlayLayout, which initSDK sets before calling it.
     */
    public void initPlayLayoutListener(StateChangeListener stateChangeListener) {

        mPlayLayout.setStateChangeListener(stateChangeListener);
    }

    /**
     * Repeatedly calls ClientCore.CLTLogData(100) while both the SDK flag and the log flag are on,
     * and logs each non-empty chunk at debug level. When either flag drops it takes the instance
     * lock and checks both flags again. If they are back on it resumes; otherwise it clears the
     * log flag and ends, which lets setWriteCLTLog start a fresh thread later.
     */
    public class WriteCLTLogThread extends Thread {
        @Override
        public void run() {

            ClientCore mCore = ClientCore.getInstance();

            while (true) {
            // There is no sleep in this loop, so how often it runs depends only on how long
            // CLTLogData(100) takes to return.
            while (mSdkSetFlag && writeCLTLogThreadOpenFlag) {
                String CLTLog = mCore.CLTLogData(100);

                if(!TextUtils.isEmpty(CLTLog)){
                    LogUtils.d(TAG, "WriteCLTLogThread:" + CLTLog);
                }

            }

            synchronized (SnCameraSdkImpl.this) {
                if (mSdkSetFlag && writeCLTLogThreadOpenFlag) {
                    // Restarts the outer loop and so re-enters the polling loop.
                    continue;
                }
                writeCLTLogThreadOpenFlag = false;
                break;
            }
            }
        }
    }

}
