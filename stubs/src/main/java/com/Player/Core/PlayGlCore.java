// Stand-in for the vendor player SDK (com.Player.*), which no registry serves: only the members the app calls.
package com.Player.Core;

import android.content.Context;

import com.Player.Source.TSourceFrame;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

/** The GL player core: queues the device's frames (video and audio) for whoever takes them (GetNextVideoFrame, GetNextAudioFrame); it decodes and draws none. */
public class PlayGlCore {
    public Context mContext;
    public String ALBUM_PATH = "", VIDEO_PATH = "", FilenamePrefix = "", PictureName = "", TempVideoName = "";
    public int FrameRate = 25, PlayerSamplingRate = 8000, RecordSamplingRate = 8000, RecordVocSize = 320;
    public int audiotype, audioppttype, glYuvDisplayMode, Videorecordtime, DeviceVersionNo, PowerLeft;
    public boolean IsPPTaudio, IsPausing, DoublePPT, PtzControling, isHaveVideodata, isWriteMp4Data, bcycle, voicePause;

    private final ConcurrentLinkedQueue<TSourceFrame> video = new ConcurrentLinkedQueue<>();
    private final ConcurrentLinkedQueue<TSourceFrame> audioQ = new ConcurrentLinkedQueue<>();
    private volatile int state;
    private boolean openLog, snapPicture, snapVideo;
    private int playModel;

    public PlayGlCore(Context context) { mContext = context; }

    /** Queues one frame received from the device (Framekind 0 video, else audio). */
    public void PutFrame(TSourceFrame f) {
        (f.Framekind == 0 ? video : audioQ).add(f);
        state = PlayerCore.STATE_PLAYING;
    }

    public TSourceFrame GetNextVideoFrame() { return video.poll(); }

    public TSourceFrame GetNextAudioFrame() { return audioQ.poll(); }

    public int GetVideoFrameLeft() { return video.size(); }

    public int GetAudioFrameLeft() { return audioQ.size(); }

    public int GetPlayerState() { return state; }

    public int GetPlayModel() { return playModel; }

    public boolean GetOpenLog() { return openLog; }

    public int GetFileAllTime_Int() { return 0; }

    public boolean GetIsSnapPicture() { return snapPicture; }

    public void SetSnapPicture(boolean on) { snapPicture = on; }

    public boolean GetIsSnapVideo() { return snapVideo; }

    public void SetSnapVideo(boolean on) { snapVideo = on; }

    public int SendPPTAudio(ByteBuffer data, int len, int type) { return IsPPTaudio ? len : -1; }

    public void Stop() { video.clear(); audioQ.clear(); state = PlayerCore.STATE_STOP; }
}
