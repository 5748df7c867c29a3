// Stand-in for the vendor player SDK (com.Player.*), which no registry serves: only the members the app calls.
// A camera is a device: the player links to the device stand-in (Source.DeviceLink) and reports its state;
// it carries no decoder of its own. Over its link it sends PTZ commands and takes the camera's pictures (JPEG):
// a snapshot is one, a recording those of its run, written as an MP4 file (one Motion-JPEG track). Played back, it
// asks the camera for its recordings of the period and plays from the first one's start; a recording on the camera's
// card plays for its length, paused and resumed, from where it is sought.
package com.Player.Core;

import android.content.Context;
import android.widget.ImageView;

import com.Player.Source.DeviceLink;
import com.Player.Source.SetRecodeVideoListener;
import com.Player.Source.TDateTime;
import com.Player.Source.TDevNodeInfor;
import com.Player.Source.TVideoFile;
import com.Player.web.request.ConnectInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PlayerCore {
    /** States as the callers read them: 1 connecting, 2 playing, 4 failed, 10 buffering, 0 stopped. */
    public static final int STATE_STOP = 0, STATE_CONNECTING = 1, STATE_PLAYING = 2, STATE_FAILED = 4;
    static final int FUNC_PTZ = 0x1005, FUNC_PICTURE = 0x1006, RECORD_FPS = 5;
    /** How long (ms) after the link the stream's first picture comes: until then the SDK reports its connection made (5). */
    static final long FIRST_PICTURE_MS = 1500;

    public String DeviceNo = "";
    public int DisplayMode, FMT_RGB;
    public boolean IsPausing, ThreadisTrue, bCleanLastView = true, isHaveVideodata, isQueryDevInfo, isWriteMp4Data;
    public SetRecodeVideoListener setRecodeVideoListener;
    public TDevNodeInfor tDevNodeInfor = new TDevNodeInfor();

    private final Context context;
    private volatile int state = STATE_STOP;
    private volatile Socket link;
    private int port;
    private boolean openLog, ppt, pptMode, voicePause = true, audio;
    private volatile boolean snapPicture, snapVideo;
    private int playModel, streamType;
    private String albumPath, albumName, videoPath, videoName, preSnapPath;
    private int dataCount;
    private volatile List<byte[]> recorded;
    /** When (ms, monotonic) the recording's first picture was taken: its RECORD_FPS clock starts there. */
    private volatile long recordedFrom;
    private volatile long backFrom, backAt, linkedAt;
    /** The length (ms) of the card recording played, 0 for none; when it was paused, 0 while it runs. */
    private volatile long fileLength, pausedAt;
    private boolean everPlayed;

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

    public synchronized boolean Play() { return play(null); }

    /** Links to the camera; for a period ("channel,start,end,stream") it plays back from where its first recording in it begins. */
    private synchronized boolean play(String period) {
        if (state == STATE_CONNECTING || state == STATE_PLAYING) return true;
        state = STATE_CONNECTING;
        ThreadisTrue = true;
        everPlayed = true;
        new Thread(() -> {
            Socket s = DeviceLink.open(port, 3000);
            synchronized (PlayerCore.this) {
                if (!ThreadisTrue) { close(s); return; }
                link = s;
                backFrom = s == null || period == null ? 0 : playedFrom(period, ask(PlayerSearchCore.FUNC_SEARCH, period));
                backAt = linkedAt = System.currentTimeMillis();
                pausedAt = 0;
                state = s == null || period != null && backFrom == 0 ? STATE_FAILED : STATE_PLAYING;
            }
        }, "PlayerCore").start();
        return true;
    }

    /** Where playback begins (seconds since the epoch): the later of the period's start and its first recording's; 0 for none. */
    private static long playedFrom(String period, byte[] recordings) {
        String first = recordings == null ? "" : new String(recordings, StandardCharsets.UTF_8).split("\n")[0];
        if (first.split(",").length < 5) return 0;
        java.text.SimpleDateFormat time = new java.text.SimpleDateFormat("yyyyMMddHHmmss");
        try {
            return Math.max(time.parse(period.split(",")[1]).getTime(), time.parse(first.split(",")[1]).getTime()) / 1000;
        } catch (java.text.ParseException e) {
            return 0;
        }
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

    /** Plays a recording on the camera's card, once the camera lists it, from its start for its length. */
    public int Play(TVideoFile f) {
        java.time.LocalDateTime from = java.time.LocalDateTime.of(f.syear, f.smonth, f.sday, f.shour, f.sminute, f.ssecond);
        java.time.LocalDateTime to = java.time.LocalDateTime.of(f.eyear, f.emonth, f.eday, f.ehour, f.eminute, f.esecond);
        fileLength = java.time.Duration.between(from, to).toMillis();
        String at = "%1$tY%1$tm%1$td%1$tH%1$tM%1$tS";
        play(tDevNodeInfor.iChNo + "," + String.format(at, from) + "," + String.format(at, to) + "," + f.nFileType);
        return 1;
    }

    public int PlayTimeFile(TDateTime start, TDateTime end, int type) {
        fileLength = 0;
        play(tDevNodeInfor.iChNo + "," + t(start) + "," + t(end) + "," + tDevNodeInfor.streamtype);
        return 1;
    }

    private static String t(TDateTime d) {
        return String.format(java.util.Locale.US, "%04d%02d%02d%02d%02d%02d", d.iYear, d.iMonth, d.iDay, d.iHour, d.iMinute, d.iSecond);
    }

    public synchronized void Stop() {
        if (snapVideo) SetSnapVideo(false);
        ThreadisTrue = false;
        close(link);
        link = null;
        state = STATE_STOP;
        snapVideo = false;
    }

    private static void close(Socket s) {
        if (s != null) try { s.close(); } catch (IOException ignored) {}
    }

    /** The state as the SDK's players read it: 0 ready, 1 playing, 2 stopped, 3 failed, 4 connecting, 5 connected (no picture yet), 6 paused (the camera's own: PlayCoreGetCameraPlayerState). */
    public int GetPlayerState() {
        int s = state;
        return s == STATE_PLAYING ? (IsPausing ? 6 : System.currentTimeMillis() - linkedAt < FIRST_PICTURE_MS ? 5 : 1) : s == STATE_CONNECTING ? 4 : s == STATE_FAILED ? 3 : everPlayed ? 2 : 0;
    }

    public int PlayCoreGetCameraPlayerState() { return state; }

    public synchronized void Pause() {
        IsPausing = true;
        if (pausedAt == 0) pausedAt = System.currentTimeMillis();
    }

    public synchronized void Resume() {
        if (pausedAt > 0) backAt += System.currentTimeMillis() - pausedAt;
        pausedAt = 0;
        IsPausing = false;
    }

    /** How long it has played (ms), less its pauses; a card recording up to its length. */
    private long played() {
        long ran = state != STATE_PLAYING ? 0 : (pausedAt > 0 ? pausedAt : System.currentTimeMillis()) - backAt;
        return fileLength > 0 ? Math.min(fileLength, ran) : ran;
    }

    /** A card recording goes to the second asked (from its start), unless it is in that second already. */
    public synchronized boolean SeekFilePos(int pos, int type) {
        long at = Math.min(fileLength, pos * 1000L);
        if (fileLength > 0 && played() / 1000 != pos) backAt = (pausedAt > 0 ? pausedAt : System.currentTimeMillis()) - at;
        return state == STATE_PLAYING;
    }

    public int GetConnectedType() { return state == STATE_PLAYING ? 1 : 0; }

    public int GetCurrentPlayTime_Int() { return fileLength > 0 ? (int) played() : 0; }

    public String GetCurrentPlayTime() { return com.Player.Source.Utility.FormateTime(GetCurrentPlayTime_Int()); }

    /** The time of the recording being played back (seconds since the epoch), 0 when none is. */
    public int GetCurrentTime_Int() { return state == STATE_PLAYING && backFrom > 0 ? (int) (backFrom + played() / 1000) : 0; }

    public String GetFileAllTime() { return com.Player.Source.Utility.FormateTime(GetFileAllTime_Int()); }

    public int GetFileAllTime_Int() { return (int) fileLength; }

    public int GetFrameBitRate() { return 0; }

    public int GetPlayFrameRate() { return 0; }

    public int getDataCount() { return dataCount; }

    public int CameraSwitchChannel(int stream) { tDevNodeInfor.streamtype = stream; return state == STATE_PLAYING ? 1 : -107; }

    /** One request over the player's link (function id, length, payload; reply length, payload), or null without a link or answer. */
    private byte[] ask(int func, String data) {
        Socket s = link;
        if (s == null) return null;
        synchronized (s) {
            try {
                s.setSoTimeout(5000);
                byte[] payload = data.getBytes(StandardCharsets.UTF_8);
                DataOutputStream out = new DataOutputStream(s.getOutputStream());
                out.writeInt(func);
                out.writeInt(payload.length);
                out.write(payload);
                out.flush();
                DataInputStream in = new DataInputStream(s.getInputStream());
                byte[] reply = new byte[in.readInt()];
                in.readFully(reply);
                dataCount += reply.length;
                return reply;
            } catch (IOException e) {
                return null;
            }
        }
    }

    /** Sends a PTZ command (a direction, 0 to stop, zoom, focus, iris) with its speed or step to the camera. */
    public void SetPtz(int cmd, int speed) { ask(FUNC_PTZ, cmd + "\n" + speed); }

    public void OpenAudio() { audio = true; voicePause = false; }

    public void CloseAudio() { audio = false; voicePause = true; }

    public boolean GetIsVoicePause() { return voicePause; }

    public boolean GetIsPPT() { return ppt; }

    public void StartPPTAudio() { ppt = state == STATE_PLAYING; }

    public void StopPPTAudio() { ppt = false; }

    public void SetPPtMode(boolean on) { pptMode = on; }

    /** Takes the camera's picture and saves it in the album path (under the album name, else the time), off the caller's thread. */
    public void SetSnapPicture(boolean on) {
        snapPicture = on && state == STATE_PLAYING;
        if (!snapPicture) return;
        String dir = albumPath, name = albumName != null && !albumName.isEmpty() ? albumName : now() + ".jpg";
        new Thread(() -> {
            byte[] picture = ask(FUNC_PICTURE, "");
            if (picture != null && dir != null) save(new File(dir, name), picture);
            snapPicture = false;
        }, "PlayerCore-snap").start();
    }

    public boolean GetIsSnapPicture() { return snapPicture; }

    /** Starts a recording (the camera's pictures, RECORD_FPS a second on a steady clock from the first; that one told to the record listener) or ends it in an MP4 file in the video path. */
    public void SetSnapVideo(boolean on) {
        List<byte[]> taken = recorded;
        snapVideo = on && state == STATE_PLAYING;
        if (snapVideo) {
            if (taken != null) return;
            List<byte[]> frames = recorded = new ArrayList<>();
            new Thread(() -> {
                while (snapVideo && recorded == frames) {
                    byte[] picture = ask(FUNC_PICTURE, "");
                    long next = keep(frames, picture);
                    SetRecodeVideoListener told = setRecodeVideoListener;
                    if (picture != null && frames.size() == 1 && told != null) { // the first picture: recording began, told on the display's (main) thread
                        android.graphics.Bitmap first = android.graphics.BitmapFactory.decodeByteArray(picture, 0, picture.length);
                        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> told.record(true, first));
                    }
                    try { Thread.sleep(next); } catch (InterruptedException e) { return; }
                }
            }, "PlayerCore-record").start();
            return;
        }
        recorded = null;
        String name = videoName != null && !videoName.isEmpty() ? videoName : now() + ".mp4";
        List<byte[]> frames = new ArrayList<>();
        if (taken != null) synchronized (taken) { keep(taken, null); frames.addAll(taken); }
        boolean written = isWriteMp4Data = !frames.isEmpty() && videoPath != null && save(new File(videoPath, name), mp4(frames));
        SetRecodeVideoListener told = setRecodeVideoListener;
        if (told != null) new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> told.finish(written, name)); // the file written: told on the display's (main) thread, as record is
    }

    /** Keeps the picture (none: the last one kept) for each RECORD_FPS tick since the recording's first picture; answers the ms to the next tick. */
    private long keep(List<byte[]> frames, byte[] picture) {
        synchronized (frames) {
            if (frames.isEmpty()) { if (picture == null) return 1000 / RECORD_FPS; recordedFrom = System.nanoTime() / 1000000; }
            long ms = System.nanoTime() / 1000000 - recordedFrom;
            while (frames.size() <= ms * RECORD_FPS / 1000) frames.add(picture != null ? picture : frames.get(frames.size() - 1));
            return frames.size() * 1000L / RECORD_FPS - ms;
        }
    }

    private static String now() { return new java.text.SimpleDateFormat("yyyyMMddHHmmssSSS", java.util.Locale.US).format(new java.util.Date()); }

    private static boolean save(File file, byte[] data) {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** An MP4 file of JPEG pictures, RECORD_FPS a second: ftyp, mdat (the pictures), moov (one video track, 'jpeg' samples). */
    public static byte[] mp4(List<byte[]> frames) {
        android.graphics.BitmapFactory.Options size = new android.graphics.BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeByteArray(frames.get(0), 0, frames.get(0).length, size);
        int w = Math.max(size.outWidth, 0), h = Math.max(size.outHeight, 0), n = frames.size(), ms = n * 1000 / RECORD_FPS;
        byte[] ftyp = box("ftyp", ascii("isom"), ints(512), ascii("isommp41"));
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] sizes = new byte[4 * n];
        for (int i = 0; i < n; i++) {
            data.write(frames.get(i), 0, frames.get(i).length);
            System.arraycopy(ints(frames.get(i).length), 0, sizes, 4 * i, 4);
        }
        byte[] matrix = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
        byte[] sample = concat(new byte[6], shorts(1, 0, 0), new byte[12], shorts(w, h), ints(0x480000, 0x480000, 0), shorts(1), new byte[32], shorts(24, -1));
        byte[] stbl = box("stbl", box("stsd", ints(0, 1), box("jpeg", sample)), box("stts", ints(0, 1, n, 1)), box("stsc", ints(0, 1, 1, n, 1)),
                box("stsz", ints(0, 0, n), sizes), box("stco", ints(0, 1, ftyp.length + 8)));
        byte[] minf = box("minf", box("vmhd", ints(1), shorts(0, 0, 0, 0)), box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))), stbl);
        byte[] mdia = box("mdia", box("mdhd", ints(0, 0, 0, RECORD_FPS, n), shorts(0x55c4, 0)),
                box("hdlr", ints(0, 0), ascii("vide"), ints(0, 0, 0), ascii("VideoHandler\0")), minf);
        byte[] trak = box("trak", box("tkhd", ints(3, 0, 0, 1, 0, ms, 0, 0), shorts(0, 0, 0, 0), matrix, ints(w << 16, h << 16)), mdia);
        byte[] moov = box("moov", box("mvhd", ints(0, 0, 0, 1000, ms, 0x10000), shorts(0x100, 0), new byte[8], matrix, new byte[24], ints(2)), trak);
        return concat(ftyp, box("mdat", data.toByteArray()), moov);
    }

    private static byte[] box(String type, byte[]... parts) {
        byte[] body = concat(parts);
        return concat(ints(body.length + 8), ascii(type), body);
    }

    private static byte[] ascii(String s) { return s.getBytes(StandardCharsets.ISO_8859_1); }

    private static byte[] ints(int... v) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(4 * v.length);
        for (int i : v) b.putInt(i);
        return b.array();
    }

    private static byte[] shorts(int... v) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(2 * v.length);
        for (int i : v) b.putShort((short) i);
        return b.array();
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }

    public boolean GetIsSnapVideo() { return snapVideo; }

    /** Where the first picture of a stream is saved as the device's thumbnail. */
    public void setPreSnap(String path) { preSnapPath = path; }

    public void SetAlbumPath(String path) { albumPath = path; albumName = null; }

    public void SetAlbumPath(String path, String name) { albumPath = path; albumName = name; }

    public void SetVideoPath(String path) { videoPath = path; }

    public void SetVideoPath(String path, String name) { videoPath = path; videoName = name; }

    public void SetOpenLog(boolean on) { openLog = on; }

    public void SetPlayModel(int model) { playModel = model; }

    public void SetbCleanLastView(boolean clean) { bCleanLastView = clean; }

    public void setMediaStreamType(int type) { streamType = type; }

    public void setRecodeVideoListener(SetRecodeVideoListener l) { setRecodeVideoListener = l; }
}
