// Stand-in for the vendor player SDK (com.Player.*), which no registry serves: only the members the app calls.
// A camera is a device: the player links to the device stand-in (Source.DeviceLink) and reports its state;
// it carries no decoder of its own.
package com.Player.Core;

import android.content.Context;
import android.widget.ImageView;

import com.Player.Source.DeviceLink;
import com.Player.Source.SetRecodeVideoListener;
import com.Player.Source.TDateTime;
import com.Player.Source.TDevNodeInfor;
import com.Player.Source.TVideoFile;
import com.Player.web.request.ConnectInfo;

import java.io.IOException;
import java.net.Socket;

public class PlayerCore {
    /** States as the callers read them: 1 connecting, 2 playing, 4 failed, 10 buffering, 0 stopped. */
    public static final int STATE_STOP = 0, STATE_CONNECTING = 1, STATE_PLAYING = 2, STATE_FAILED = 4;

    public String DeviceNo = "";
    public int DisplayMode, FMT_RGB;
    public boolean IsPausing, ThreadisTrue, bCleanLastView = true, isHaveVideodata, isQueryDevInfo, isWriteMp4Data;
    public SetRecodeVideoListener setRecodeVideoListener;
    public TDevNodeInfor tDevNodeInfor = new TDevNodeInfor();

    private final Context context;
    private volatile int state = STATE_STOP;
    private volatile Socket link;
    private int port;
    private boolean openLog, ppt, pptMode, voicePause = true, snapPicture, snapVideo, audio;
    private int playModel, streamType;
    private String albumPath, albumName, videoPath, videoName, preSnapPath;
    private int dataCount;

    public PlayerCore(Context context) { this.context = context; }

    public void InitParam(String connParams, int channel, ImageView view) {
        ConnectInfo info = ConnectInfo.changetoConnectInfo(connParams);
        DeviceNo = connParams == null ? "" : connParams;
        port = info == null ? 0 : info.DevPort;
        if (info != null) {
            tDevNodeInfor.pDevId = info.DevId;
            tDevNodeInfor.pDevUser = info.DevUserName;
            tDevNodeInfor.pDevPwd = info.DevUserPwd;
            tDevNodeInfor.iChNo = info.DevChNo;
            tDevNodeInfor.streamtype = info.DevStreamNo;
            tDevNodeInfor.dwVendorId = info.VendorId;
        }
    }

    public synchronized boolean Play() {
        if (state == STATE_CONNECTING || state == STATE_PLAYING) return true;
        state = STATE_CONNECTING;
        ThreadisTrue = true;
        new Thread(() -> {
            Socket s = DeviceLink.open(port, 3000);
            synchronized (PlayerCore.this) {
                if (!ThreadisTrue) { close(s); return; }
                link = s;
                state = s == null ? STATE_FAILED : STATE_PLAYING;
            }
        }, "PlayerCore").start();
        return true;
    }

    /** Plays a device reached by its id through the relay: the device stand-in, like Play(). */
    public boolean PlayP2P(String umid, String user, String pwd, int channel, int stream) {
        DeviceNo = umid == null ? "" : umid;
        tDevNodeInfor.pDevId = umid;
        tDevNodeInfor.pDevUser = user;
        tDevNodeInfor.pDevPwd = pwd;
        tDevNodeInfor.iChNo = channel;
        tDevNodeInfor.streamtype = stream;
        port = 0;
        return Play();
    }

    public int Play(TVideoFile file) { Play(); return 1; }

    public int PlayTimeFile(TDateTime start, TDateTime end, int type) { Play(); return 1; }

    public synchronized void Stop() {
        ThreadisTrue = false;
        close(link);
        link = null;
        state = STATE_STOP;
        snapVideo = false;
    }

    private static void close(Socket s) {
        if (s != null) try { s.close(); } catch (IOException ignored) {}
    }

    public int GetPlayerState() { return state; }

    public int PlayCoreGetCameraPlayerState() { return state; }

    public void Pause() { IsPausing = true; }

    public void Resume() { IsPausing = false; }

    public boolean SeekFilePos(int pos, int type) { return state == STATE_PLAYING; }

    public int GetConnectedType() { return state == STATE_PLAYING ? 1 : 0; }

    public int GetCurrentPlayTime_Int() { return 0; }

    public String GetCurrentPlayTime() { return com.Player.Source.Utility.FormateTime(0); }

    public int GetCurrentTime_Int() { return 0; }

    public String GetFileAllTime() { return com.Player.Source.Utility.FormateTime(0); }

    public int GetFileAllTime_Int() { return 0; }

    public int GetFrameBitRate() { return 0; }

    public int GetPlayFrameRate() { return 0; }

    public int getDataCount() { return dataCount; }

    public int CameraSwitchChannel(int channel) { tDevNodeInfor.iChNo = channel; return state == STATE_PLAYING ? 1 : -107; }

    public void SetPtz(int cmd, int speed) {}

    public void OpenAudio() { audio = true; voicePause = false; }

    public void CloseAudio() { audio = false; voicePause = true; }

    public boolean GetIsVoicePause() { return voicePause; }

    public boolean GetIsPPT() { return ppt; }

    public void StartPPTAudio() { ppt = state == STATE_PLAYING; }

    public void StopPPTAudio() { ppt = false; }

    public void SetPPtMode(boolean on) { pptMode = on; }

    /** A snapshot needs a decoded frame; the stand-in has none, so the request ends at once. */
    public void SetSnapPicture(boolean on) { snapPicture = false; }

    public boolean GetIsSnapPicture() { return snapPicture; }

    public void SetSnapVideo(boolean on) {
        snapVideo = on && state == STATE_PLAYING;
        if (setRecodeVideoListener != null && !snapVideo) setRecodeVideoListener.finish(false, videoName);
    }

    public boolean GetIsSnapVideo() { return snapVideo; }

    /** Where the first picture of a stream is saved as the device's thumbnail. */
    public void setPreSnap(String path) { preSnapPath = path; }

    public void SetAlbumPath(String path) { albumPath = path; }

    public void SetAlbumPath(String path, String name) { albumPath = path; albumName = name; }

    public void SetVideoPath(String path) { videoPath = path; }

    public void SetVideoPath(String path, String name) { videoPath = path; videoName = name; }

    public void SetOpenLog(boolean on) { openLog = on; }

    public void SetPlayModel(int model) { playModel = model; }

    public void SetbCleanLastView(boolean clean) { bCleanLastView = clean; }

    public void setMediaStreamType(int type) { streamType = type; }

    public void setRecodeVideoListener(SetRecodeVideoListener l) { setRecodeVideoListener = l; }
}
