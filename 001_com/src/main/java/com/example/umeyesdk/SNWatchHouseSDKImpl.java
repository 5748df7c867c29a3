/*
 * Implements the camera SDK on top of the PlayerCore and ClientCore player library. initSDK checks
 * its input, picks a server host from env and calls connectServer, which asks ClientCore for the
 * best server. Only when that reply succeeds are the PlayerClient and PlayerCore created, running
 * set true, and the state, P2P-connection and optional log threads started. Until then the audio,
 * snap, play and stop calls return -1, and they return -2 without a PlayerCore. The volatile
 * running flag is the stop signal for the state, connection and log loops, and uninitSDK clears
 * it.
 */
package com.example.umeyesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.Player.Core.PlayerClient;
import com.Player.Core.PlayerCore;
import com.Player.web.response.ResponseServer;
import com.Player.web.websocket.ClientCore;
import com.example.umeyesdk.utils.Constants;
import com.example.umeyesdk.utils.Utility;

/**
 * SDK功能实现
 */

public class SNWatchHouseSDKImpl implements SNWatchHouseSDK {
    /**
     * This is created only in connectServer's success callback through createPlayerCore, and it
     * stays null before that; that null case is what the -2 returns report.
     */
    private PlayerCore playerCore = null;
    /**
     * This is created in the same success callback when context is non-null, and uninitSDK
     * destroys it.
     */
    private PlayerClient playerClient;
    private SNWatchHouseSDKListener listener;

    private Context context = null;//上下文
    private ClientCore clientCore = null;
    private boolean initialized = false; //是否调用了初始化
    /**
     * It is volatile because SDK calls and the server callback write it while StateThread,
     * CheckP2pServerConnectStatus and WriteCLTLogThread read it, and clearing it ends their loops.
     */
    private volatile boolean running = false; //线程是否启动
    private String umid = null;

    private ImageView imageView;

    /**
     * This selects the server host in initSDK: 1, 2 or 3 are accepted and any other value makes
     * initSDK return -3.
     */
    private int env = 3;
    /**
     * When true, the server success callback enables LogUtils and starts WriteCLTLogThread.
     */
    private boolean isEnableWriteCLTLog = false;
    /**
     * This prevents a second WriteCLTLogThread from starting, and clearing it tells the running
     * thread to stop.
     */
    private boolean isRunCLTLog = false;

    /**
     * CheckP2pServerConnectStatus reports success only after this is true and
     * QueryP2pServerConnState returns 2.
     */
    private boolean isReadyServer = false;

    public SNWatchHouseSDKImpl(){

    }

    /**
     * This lets the caller choose env and CLT log writing; the no-argument constructor keeps env 3
     * with log writing off.
     */
    public SNWatchHouseSDKImpl(int env, boolean isEnableWriteCLTLog) {
        this.env = env;
        this.isEnableWriteCLTLog = isEnableWriteCLTLog;
    }

    @Override
    public int  initSDK(Context context, String umid, ImageView img, SNWatchHouseSDKListener listear){
        LogUtils.info("WatchHome", "initSDK start...");
        if (context == null) {
            LogUtils.error("WatchHome", "initSDK error:context is null");
            return -1;
        }

        // A null or empty umid returns -2 before env is examined, so -3 is reported only for a
        // usable umid.
        if (umid == null || umid.isEmpty() || umid.length() == 0) {
            LogUtils.error("WatchHome", "initSDK error:umid is error");
            return -2;
        }
        // Env 1 and 2 set the same host and 3 sets another. Other values return -3 before any
        // field is stored.
        switch (env) {
            case 1:
                Constants.serverHost = "203.0.113.10";
                break;
            case 2:
                Constants.serverHost = "203.0.113.10";
                break;
            case 3:
                Constants.serverHost = "video-host.example";
                break;
            default:
                LogUtils.error("WatchHome", "set ENV Error!");
                return -3;
        }

        // On re-initialisation, clearing running makes the previous session's loops exit. The 100
        // ms pause gives them time to notice, since StateThread checks every 10 ms and the
        // connection check every 50 ms.
        if (running) {
            running = false;
            try {
                Thread.sleep(100);//wait loop
            } catch (Exception e) {

            }
        }

        // These are stored before connectServer because its callback reads context, imageView and
        // listener.
        this.context = context;
        this.umid = umid;
        this.imageView = img;
        this.listener = listear;

        clientCore = ClientCore.getInstance();
        ClientCore.isKeDaDev = true;
        // initSDK returns 0 once the request is issued, and the outcome arrives later through
        // onConnectSuccess or onConnectFail.
        connectServer(clientCore);
        return 0;
    }

    @Override
    public int openAudio() {
        LogUtils.info("WatchHome", "openAudio start...");
        if (!running) {
            LogUtils.error("WatchHome", "openAudio error:isRun is false");
            return -1;
        }
        if (playerCore == null) {
            LogUtils.error("WatchHome", "openAudio error:pc == null");
            return -2;
        }
        // The log text treats player state 1 as playing, and audio can be toggled only in that
        // state.
        if (playerCore.GetPlayerState() != 1) {
            LogUtils.error("WatchHome", "openAudio error:sdk is not playing!");
            return -4;
        }

        // GetIsVoicePause returning false means audio is already on, so this gives -5; closeAudio
        // uses the opposite test.
        if (!playerCore.GetIsVoicePause()) {
            LogUtils.error("WatchHome", "openAudio error:sdk is audio!");
            return -5;
        }

        playerCore.OpenAudio();

        return 0;
    }

    public void stopPlayback() {
        stopPlayerAsync(null);
    }

    /**
     * Push-to-talk and snap video are stopped before the stream. With a null playerCore it returns
     * at once and the callback is never sent.
     */
    public void stopPlayerAsync(final Handler callback) {
        if ( playerCore == null )
            return;

        if ( playerCore.GetIsPPT() )
            playerCore.StopPPTAudio();

        if ( playerCore.GetIsSnapVideo() )
            playerCore.SetSnapVideo(false);
        // Stop runs on its own thread so the caller returns immediately. After Stop returns,
        // message 0 goes to the callback Handler's Looper.
        Thread lStopTask = new Thread() {
            @Override
            public void run() {
                playerCore.Stop();
                if (callback != null)
                    callback.sendEmptyMessage(0);
            }
        };
        lStopTask.start();
    }
    @Override
    public int closeAudio() {
        LogUtils.info("WatchHome", "closeAudio start...");
        if (!running) {
            LogUtils.error("WatchHome", "closeAudio error:isRun is false");
            return -1;
        }
        if (playerCore == null) {
            LogUtils.error("WatchHome", "closeAudio error:pc == null");
            return -2;
        }
        if (playerCore.GetPlayerState() != 1) {
            LogUtils.error("WatchHome", "closeAudio error:sdk is not playing!");
            return -4;
        }

        if (playerCore.GetIsVoicePause()) {
            LogUtils.error("WatchHome", "closeAudio error:sdk is Pause!");
            return -5;
        }

        playerCore.CloseAudio();

        return 0;
    }

    @Override
    public int snap(String filePath) {
        LogUtils.info("WatchHome", "snap start...");
        if (!running) {
            LogUtils.error("WatchHome", "snap error:isRun is false");
            return -1;
        }

        if (playerCore == null) {
            LogUtils.error("WatchHome", "snap error:pc == null");
            return -2;
        }

        // A snap still in progress returns -3 instead of starting another.
        if (playerCore.GetIsSnapPicture()) {
            LogUtils.error("WatchHome", "snap error:sdk is snaping");
            return -3;
        }

        // Only a non-empty path replaces the album path; otherwise the path already held by
        // PlayerCore stays in use.
        if (filePath != null && !filePath.isEmpty() && filePath.length() != 0) {
            playerCore.SetAlbumPath(filePath);

        }

        // Setting the flag requests the picture, and SnapCheckThread waits for PlayerCore to clear
        // it.
        playerCore.SetSnapPicture(true);

        new SnapCheckThread().start();

        return 0;
    }

    @Override
    public int startPlay() {
        LogUtils.info("WatchHome", "startPlay start...");
        if (!running) {
            LogUtils.error("WatchHome", "startPlay error:isRun is false");
            return -1;
        }

        if (playerCore == null) {
            LogUtils.error("WatchHome", "startPlay error:pc == null");
            return -2;
        }

        // The current stream is stopped first, and PlayP2P for umid with the Constants credentials
        // runs in this Handler only after Stop has returned. The no-argument Handler binds to the
        // calling thread's Looper, so startPlay needs a thread that has one.
        stopPlayerAsync(new Handler() {
            public void handleMessage(android.os.Message msg) {
                playerCore.PlayP2P(umid, Constants.p2pUser, Constants.p2pPassword, Constants.p2pChannel, Constants.p2pStream);
                super.handleMessage(msg);
            }
        });

        return 0;
    }

    @Override
    public int stopPlay() {
        LogUtils.info("WatchHome", "stopPlay start...");
        if (!running) {
            LogUtils.error("WatchHome", "stopPlay error:isRun is false");
            return -1;
        }

        if (playerCore == null) {
            LogUtils.error("WatchHome", "stopPlay error:pc == null");
            return -2;
        }

        // This returns 0 once the stop is started, not when it finishes.
        stopPlayback();

        return 0;
    }

    @Override
    public String getSdkVersion() {
        return "SNWatchHouse_Android_App_V1.0.2";
    }

    /**
     * Builds a new player that draws decoded frames into aPlayerView. It is called from
     * connectServer's success callback and replaces any earlier PlayerCore.
     */
    public void createPlayerCore(Context context, ImageView aPlayerView) {
        playerCore = new PlayerCore(context);

        playerCore.InitParam("", -1, aPlayerView);//初始化播放库 aPlayerView 为视频解码之后的图像显示控件

        playerCore.SetPPtMode(false);
        playerCore.isQueryDevInfo = true;
    }


    /**
     * Polls about every 500 ms, as 50 sleeps of 10 ms, checking running after each sleep so
     * shutdown is seen within about 10 ms. It calls onShowState only when the state, snap-video or
     * PPT flag differs from the last values reported. The -1000000 start value makes the first
     * poll report unless the core returns that exact value. Any exception, including an
     * interrupted sleep, ends polling silently.
     */
    public class StateThread extends Thread {
        public void run() {
            int state = -1000000;
            boolean isPlaySnapVideo = false;
            boolean isPPTing = false;
            try {
                while (running) {
                    int n = 0;
                    while (n++ < 50) {
                        sleep(10);
                        if (!running) {
                            break;
                        }
                    }
                    if (!running) {
                        break;
                    }

                    int currentState;
                    boolean currentIsPPTing;
                    boolean currentIsPlaySnapVideo;
                    if (playerCore != null) {
                        currentState = playerCore.PlayCoreGetCameraPlayerState();
                        currentIsPPTing = playerCore.GetIsPPT();
                        currentIsPlaySnapVideo = playerCore.GetIsSnapVideo();
                    }else {
                        // A missing player skips the round without updating the remembered values.
                        continue;
                    }
                    // 状态未变化时不回调
                    if (currentState == state && currentIsPlaySnapVideo == isPlaySnapVideo && currentIsPPTing == isPPTing) {
                        continue;
                    }
                    LogUtils.info("WatchHome", "state: " + currentState + "," +
                            "pc.GetIsPPT():" + currentIsPPTing + "," +
                            "pc.GetIsSnapVideo():" + currentIsPlaySnapVideo);

                    if (listener != null ) {
                        listener.onShowState(currentState, currentIsPlaySnapVideo, currentIsPPTing);
                    }
                    state = currentState;
                    isPPTing = currentIsPPTing;
                    isPlaySnapVideo = currentIsPlaySnapVideo;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Polls every 50 ms and calls onConnectSuccess once when both conditions hold, then exits. If
     * running is cleared first it exits with no callback, and there is no other timeout.
     */
    public class CheckP2pServerConnectStatus extends Thread {
        public void run() {
            //等待是否连上
            while (true && running) {
                if (isReadyServer && clientCore.QueryP2pServerConnState() == 2) {
                    if (listener != null)
                        listener.onConnectSuccess();
                    break;
                }
                try {
                    sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Loops on GetIsSnapPicture until it turns false, then calls onSnapFinsh with 0, the only
     * result it ever passes.
     */
    public class SnapCheckThread extends Thread {
        @Override
        public void run() {
            if (playerCore != null) {
                while (true) {
                    if (!playerCore.GetIsSnapPicture()) {
                        LogUtils.info("WatchHome", "SnapCheckThread:snap finish...");
                        if (listener != null)
                            listener.onSnapFinsh(0);

                        break;
                    }
                }
            }
        }
    }

    /**
     * Drains ClientCore's CLT log while both running and isRunCLTLog are true, passing non-empty
     * chunks to LogUtils.debug.
     */
    public class WriteCLTLogThread extends Thread {
        @Override

        public void run() {
            while (running && isRunCLTLog) {
                String ss = clientCore.CLTLogData(100);
                if (!TextUtils.isEmpty(ss)) {
                    LogUtils.debug("WatchHome", "WriteCLTLogThread:" + ss);
                }
            }
            // Clearing the flag on exit lets setWriteCltLog start a new thread later.
            isRunCLTLog = false;
        }
    }

    @Override
    public int uninitSDK(){
        LogUtils.info("WatchHome", "uninitSDK start...");
        // Clearing running first ends the worker loops and makes the audio, snap, play and stop
        // calls return -1.
        running = false;
        stopPlayback();

        // The pause gives the loops time to see running cleared before the client is destroyed.
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Client destruction and onSDKDestroyFinsih run on a new thread, so uninitSDK returns 0
        // before they finish; playerCore and the other fields keep their values.
        new Thread(new Runnable() {
            public void run() {
                if (playerClient != null) {
                    playerClient.PlayerClient_RTS_DestroyClient();
                }
                if (listener != null)
                    listener.onSDKDestroyFinsih();
            }
        }).start();

        return 0;
    }

    /**
     * Wi-Fi is reported to setupHost as network type 2 and any other network as 1.
     */
    public void connectServer(ClientCore clientCore) {
        boolean isWifiNet = Utility.isWifi(context);
        int netType = 0;
        if (isWifiNet) {
            netType = 2;//wifi

        } else {
            netType = 1;

        }
        LogUtils.info("WatchHome", "Server:" + Constants.serverHost);

        int longNumber = 0;
        // Host, device id, network type and app version are registered before the best-server
        // query is issued.
        clientCore.setupHost(Constants.serverHost, longNumber, Utility.getDeviceId(context), netType,  "YOUR_CUSTOM_ID", String.valueOf(Utility.getAppVersion(context)), "", "");

        // This Handler binds to the Looper of the thread that called initSDK, so the callback,
        // including its 1000 ms sleep, runs on that thread.
        clientCore.getCurrentBestServer(new Handler() {
            public void handleMessage(Message msg) {
                ResponseServer aResponse = (ResponseServer) msg.obj;
                if (aResponse != null && aResponse.h != null) {
                    int rs = aResponse.h.e;
                    // Only header code 200 counts as success. Any other code, or a reply with no
                    // response or header, calls onConnectFail.
                    if (rs == 200) {
                        LogUtils.info("WatchHome", "获取服务器:" + aResponse.b.toJsonString());
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (context != null) {
                            playerClient = new PlayerClient();
                        }

                        // Order matters here. The player exists before running is true, so the
                        // polling threads find it. Log writing starts after running is set,
                        // because its loop needs running. isReadyServer is set last, so the
                        // connection check waits until setup is complete.
                        createPlayerCore(context, imageView);
                        running = true;
                        setWriteCltLog(isEnableWriteCLTLog);
                        new StateThread().start();

                        new CheckP2pServerConnectStatus().start();
                        isReadyServer = true;

                    } else {
                        LogUtils.error("WatchHome", "获取服务器失败! code=" + aResponse.h.e);
                        if (listener != null)
                            listener.onConnectFail();
                    }
                } else {
                    LogUtils.error("WatchHome", "获取服务器失败! error=" + msg.what);
                    if (listener != null)
                        listener.onConnectFail();

                }
                super.handleMessage(msg);
            }
        });
    }

    /**
     * Enabling turns on LogUtils globally and starts one log thread if none is running. Disabling
     * logs the close message first, while logging may still be on, then turns LogUtils off and
     * clears isRunCLTLog so the log thread stops at its next check.
     */
    public void setWriteCltLog(boolean isWirteCLTLog) {
        if (isWirteCLTLog) {
            LogUtils.setEnabled(true);
            LogUtils.info("WatchHome", "setWriteCLTLog open");

            if (!isRunCLTLog) {
                isRunCLTLog = true;
                new WriteCLTLogThread().start();
            }
        } else {
            LogUtils.info("WatchHome", "setWriteCLTLog close");
            LogUtils.setEnabled(false);
            isRunCLTLog = false;
        }
    }

}
