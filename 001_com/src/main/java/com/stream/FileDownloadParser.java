/*
 * Downloads a media file over HTTP and pushes its bytes into a native parser, which hands each
 * decoded frame back through decodeFrameSuccess. Those frames go into synchronized video and audio
 * lists that decode threads drain, with video drawn into an ImageView. Play opens and starts a
 * parser handle and launches a DLFileThread, Pause and Resume call ParseCtrlMedia and stop or
 * restart that thread from the saved position, and Stop closes the handle. InitParam must run
 * before Play, because it creates the frame lists. frameLock keeps ParseClose apart from
 * ParseInput, and each state change is reported through OnGetPlayStateCallBack.
 */
package com.stream;

import android.util.Log;
import android.widget.ImageView;

import com.Player.Source.FileStartCallback;
import com.video.h264.DLAudioDecodeThread;
import com.video.h264.DLVideoDecodeThread;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class FileDownloadParser {
    public static interface OnGetPlayStateCallBack {
        void OnGetPlayState(STATE state);
    }

    public static enum STATE {
        REFRESH,
        PLAY,
        PAUSE,
        STOP
    };

    /**
     * Each run makes one request to read the content length, then a second asking for the range
     * from position to the end, and feeds every chunk to ParseInput while holding frameLock. The
     * STATE it gets decides whether position restarts at 0 (STOP) or carries on (PAUSE).
     */
    public class DLFileThread extends Thread {
        public STATE state;
        public IOException ioError;// 网络故障出现的异常
        /**
         * Set by stopFileThread, and checked before the attempt and after each chunk.
         */
        public boolean exit;
        /**
         * Stays -1 until Stop stores ParseClose's result or decodeFrameFail sets it to 0; a value
         * of 0 stops both the read loop and any retry.
         */
        public int closeResult;
        private int retries;
        public DLFileThread(STATE state) {
            super();
            closeResult = -1;
            // A single instance is thrown for a bad content length, so the catch sets ioFailed and
            // a retry can follow.
            ioError = new IOException();
            this.state = state;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            InputStream is = null;
            // only a network error leads to a new attempt
            boolean ioFailed = false;
            try {
                // lockInterruptibly lets the interrupt from stopFileThread end a wait for the
                // lock, which goes to the InterruptedException branch with no retry.
                frameLock.lockInterruptibly();
                // The body runs once, and each break leaves the attempt early.
                do {
                    if (exit || closeResult == 0) {
                        break;
                    }

                    if (state == STATE.STOP) {
                        position = 0;
                    }

                    URL url = new URL(FileDownloadParser.this.url);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    // The first connection is used only to read Content-Length, which is -1 when
                    // the server sends none, and that case is treated as a network error.
                    fileLength = connection.getContentLength();
                    if (fileLength < 0) {
                        Log.e(logTag, "download fileLength error, fileLength: " + fileLength);
                        throw ioError;
                    } else if (position > fileLength) {
                        Log.e(logTag, "download fileLength error, pos: " + position + ", fileLength: " + fileLength);
                        position = 0;
                        throw ioError;
                    } else if (fileLength == position) {
                        Log.e(logTag, "download had finished");
                        break;
                    }

                    connection.disconnect();
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestProperty("Content-Type", "application/octet-stream");
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    connection.setReadTimeout(20 * 1000);
                    connection.setConnectTimeout(20 * 1000);
                    // For example, position 2048 of a 10000-byte file sends bytes=2048-10000.
                    connection.setRequestProperty("Range", "bytes=" + position + "-" + fileLength);
                    String range = position + "--" + fileLength;
                    byte[] buffer = new byte[1024];
                    int length = -1;
                    is = connection.getInputStream();
                    // Reads at most 1024 bytes at a time, and a read of 0 or -1 ends the loop.
                    while ((length = is.read(buffer)) > 0) {
                        if (closeResult == 0) {
                            Log.e(logTag, "ParseInput error, closeResult: " + closeResult);
                            break;
                        }
                        int ret = ParseInput(handle, buffer, length);
                        if (ret != 0) {
                            Log.e(logTag, "ParseInput error, ret= " + ret);
                            break;
                        }
                        // position moves forward only after ParseInput accepts a chunk, so a retry
                        // or Resume asks again from the first byte not yet parsed.
                        position += length;
                        if (exit) {
                            Log.e(logTag, "download thread iExit=true");
                            break;
                        }
                    }
                    break;
                } while (true);
            } catch (IOException e) {
                e.printStackTrace();
                // Only an IOException, which includes socket timeouts, sets ioFailed.
                ioFailed = true;
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
                // Retries after a network error, at most 3 times, by calling run() again on the
                // same thread with PAUSE, so position is kept. The stream and connection are
                // already closed above. Each retry adds a stack frame and takes frameLock again;
                // the lock is reentrant, and each level releases its own hold below.
                if (ioFailed && position != fileLength && closeResult != 0 && !exit && retries++ < 3) {
                    FileDownloadParser.this.state = STATE.REFRESH;
                    state = STATE.PAUSE;
                    run();
                }
                // This is false when lockInterruptibly was interrupted before it got the lock, so
                // nothing is unlocked in that case.
                if (frameLock.isHeldByCurrentThread()) {
                    frameLock.unlock();
                }
            }
        }
    }

    static {
        System.loadLibrary("NewAllStreamParser");
    }

    private OnGetPlayStateCallBack callBack;
    private DLFileThread fileThread;
    private DLVideoDecodeThread videoThread;
    private DLAudioDecodeThread audioThread;
    private STATE state = STATE.STOP;
    private ImageView view;
    /**
     * Stays -1 until the download thread reads the first response.
     */
    private volatile int fileLength = -1;
    /**
     * Counts the bytes already passed to ParseInput, and it carries over to the next file thread,
     * so Resume goes on from here.
     */
    private volatile int position;
    private String url;
    private final String logTag = "testDebugUsage";
    /**
     * Fair lock taken by Pause, decodeFrameSuccess and the decode-exit listeners around state
     * changes; Play, Resume and Stop change state without taking it.
     */
    private ReentrantLock controlLock = new ReentrantLock(true);
    private long handle;
    /**
     * Held by the download thread while it feeds the parser, and by Play and Stop around
     * ParseClose, so a close waits until feeding stops.
     */
    private ReentrantLock frameLock = new ReentrantLock(true);
    /**
     * Filled by decodeFrameSuccess and read by the decode threads; InitParam creates both lists.
     */
    private List<FileStartCallback> videoFrames;
    private List<FileStartCallback> audioFrames;

    /**
     * The native parser entry points; every call takes the handle returned by ParseOpen.
     */
    private native int ParseClose(long handle);

    private native int ParseCtrlMedia(long handle, int ctrlType);

    private native int ParseInput(long handle, byte[] in_pStreamData, int in_dwDataLen);

    private native long ParseOpen(String in_pUrl);

    private native int ParseStart(long handle, int bLive);

    public FileDownloadParser() {
    }

    public STATE GetPlayState() {
        return state;
    }

    public void InitParam(String url, ImageView view) {
        this.url = url;
        this.view = view;
        videoFrames = Collections.synchronizedList(new ArrayList<FileStartCallback>());
        audioFrames = Collections.synchronizedList(new ArrayList<FileStartCallback>());
    }

    /**
     * Acts only in PLAY, and a failed ParseCtrlMedia changes nothing. Otherwise it reports PAUSE,
     * stops the download thread while keeping position, and flags each running decode thread as
     * paused.
     */
    public void Pause() {
        controlLock.lock();
        do {
            if (state != STATE.PLAY) {
                break;
            }
            if (ParseCtrlMedia(handle, 0) != 0) {
                Log.e(logTag, "ParsePause error");
                break;
            }

            state = STATE.PAUSE;
            if (callBack != null) {
                callBack.OnGetPlayState(state);
            }

            stopFileThread();
            if (isVideoRunning()) {
                videoThread.isPause = true;
            }
            if (isAudioRunning()) {
                audioThread.isPause = true;
            }
        } while (false);
        controlLock.unlock();
    }

    /**
     * Acts only in STOP. A handle still open, for example after Stop found closeResult already 0,
     * is closed first, waiting on frameLock until the download thread lets go. State then stays
     * REFRESH until the first decoded frame turns it into PLAY.
     */
    public void Play() {
        do {
            if (state != STATE.STOP) {
                break;
            }
            if (handle != 0) {
                stopFileThread();
                frameLock.lock();
                ParseClose(handle);
                frameLock.unlock();
            }
            handle = ParseOpen(null);
            // On failure state stays STOP and no download thread starts.
            if (ParseStart(handle, 1) != 0) {
                Log.e(logTag, "ParseStart error");
                break;
            }

            state = STATE.REFRESH;
            if (callBack != null) {
                callBack.OnGetPlayState(state);
            }

            videoFrames.clear();
            audioFrames.clear();
            if (isVideoRunning()) {
                videoThread.isPause = false;
            }
            if (isAudioRunning()) {
                audioThread.isPause = false;
            }
            // Stopping first marks any old thread inactive, so startFileThread creates a new one,
            // whose STOP state resets position to 0.
            stopFileThread();
            startFileThread(STATE.STOP);
        } while (false);
    }

    /**
     * Stop always leaves state at STOP, which is the only state Play acts in.
     */
    public void Replay() {
        Stop();
        Play();
    }

    /**
     * Acts only in PAUSE. startFileThread(PAUSE) makes the new download thread continue from the
     * kept position rather than from 0, and state stays REFRESH until decodeFrameSuccess reports
     * PLAY.
     */
    public void Resume() {
        do {
            if (state != STATE.PAUSE) {
                break;
            }

            if (ParseCtrlMedia(handle, 1) != 0) {
                Log.e(logTag, "ParseCtrlMedia error");
                break;
            }

            if (isVideoRunning()) {
                videoThread.isPause = false;
            }
            if (isAudioRunning()) {
                audioThread.isPause = false;
            }

            state = STATE.REFRESH;
            if (callBack != null) {
                callBack.OnGetPlayState(state);
            }

            stopFileThread();
            startFileThread(STATE.PAUSE);
        } while (false);
    }

    public void SetGetPlayStateCallBack(OnGetPlayStateCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Reports STOP first, then halts the download and decode threads, then closes the handle under
     * frameLock, waiting for the download thread to release it. handle goes back to 0 only when
     * ParseClose returns 0, so after a failed close the handle stays set for the next Play to
     * close.
     */
    public void Stop() {
        do {
            if (state == STATE.STOP) {
                break;
            }

            state = STATE.STOP;
            if (callBack != null) {
                callBack.OnGetPlayState(state);
            }

            stopFileThread();
            if (isVideoRunning()) {
                videoThread.shutDownNow();
            }
            stopDecodeThreads();
            if (fileThread == null) {
                break;
            }
            // closeResult 0 is set by a successful ParseClose or by decodeFrameFail; in both cases
            // Stop does not call ParseClose again, and the next Play closes a handle still open.
            if (fileThread.closeResult == 0) {
                break;
            }

            frameLock.lock();
            fileThread.closeResult = ParseClose(handle);
            frameLock.unlock();
            if (fileThread.closeResult != 0) {
                Log.e(logTag, "Stop: ParseClose error");
                break;
            }
            handle = 0;
        } while (false);
    }

    /**
     * Only errCode 0xff is acted on, and any other code is only logged. It ends the download
     * thread and unpauses each running decode thread with onlyFramesDecodeExit set.
     */
    public void decodeFrameFail(int errCode) {
        Log.e(logTag, "decodeFrameFail invoke: errCode= " + errCode);
        if (errCode == 0xff) {
            if (isFileThreadActive()) {
                fileThread.closeResult = 0; // for control fileThread quit
            }
            stopFileThread();
            if (isVideoRunning()) {
                videoThread.onlyFramesDecodeExit = true;
                videoThread.isPause = false;
            }
            if (isAudioRunning()) {
                audioThread.onlyFramesDecodeExit = true;
                audioThread.isPause = false;
            }
        }
    }

    public void decodeFrameSuccess(int in_iMediaType, int in_dwBufLen, byte[] in_pBuffer, int iVideoCodecId, int iAudioSampleRate, int iAudioChNum) {
        // Runs for every frame: each call reports PLAY again unless paused, and starts any decode
        // thread that is not running.
        controlLock.lock();
        if (state != STATE.PAUSE) {
            state = STATE.PLAY;
            if (callBack != null) {
                callBack.OnGetPlayState(state);
            }
        }
        controlLock.unlock();
        // After Stop clears isRunning, the next frame creates new decode threads that read the
        // same lists.
        startDecodeThreads();
        FileStartCallback param = new FileStartCallback();
        param.in_iMediaType = in_iMediaType;
        param.in_dwBufLen = in_dwBufLen;
        param.in_pBuffer = in_pBuffer;
        // media type 0 is video, anything else is audio
        if (in_iMediaType == 0) {
            param.iVideoCodecId = iVideoCodecId;
            videoFrames.add(param);
        } else {
            param.iAudioCodecId = iVideoCodecId;
            param.iAudioSampleRate = iAudioSampleRate;
            param.iAudioChNum = iAudioChNum;
            audioFrames.add(param);
        }
    }

    private boolean isVideoRunning() {
        return videoThread != null && videoThread.isRunning;
    }

    private boolean isAudioRunning() {
        return audioThread != null && audioThread.isRunning;
    }

    /**
     * A thread with exit set counts as inactive even while it is still running and holding
     * frameLock.
     */
    private boolean isFileThreadActive() {
        return fileThread != null && !fileThread.exit;
    }

    /**
     * Does not wait for the thread to finish, so the old thread may still be inside ParseInput
     * when this returns.
     */
    public void stopFileThread() {
        if (isFileThreadActive()) {
            fileThread.exit = true;
            fileThread.interrupt();
        }
    }

    public void stopDecodeThreads() {
        if (isVideoRunning()) {
            videoThread.isRunning = false;
            videoThread.interrupt();
        }

        if (isAudioRunning()) {
            audioThread.isRunning = false;
            audioThread.interrupt();
        }
    }

    public void startDecodeThreads() {
        if (!isVideoRunning()) {
            videoThread = new DLVideoDecodeThread(videoFrames, view, new DLVideoDecodeThread.OnlyFrameDecodeExitListener() {
                @Override
                public void onFrameLoadFinished() {
                    // STOP is reported only once the other decode thread has finished too, so
                    // whichever thread finishes second makes the report.
                    if (!audioThread.isRunning) {
                        controlLock.lock();
                        state = STATE.STOP;
                        if (callBack != null) {
                            callBack.OnGetPlayState(state);
                        }
                        controlLock.unlock();
                    }
                }
            });
            videoThread.start();// 启动解码视频线程
        }
        if (!isAudioRunning()) {
            audioThread = new DLAudioDecodeThread(audioFrames, new DLAudioDecodeThread.OnlyFrameDecodeExitListener() {
                @Override
                public void onFrameLoadFinished() {
                    if (!videoThread.isRunning) {
                        controlLock.lock();
                        state = STATE.STOP;
                        if (callBack != null) {
                            callBack.OnGetPlayState(state);
                        }
                        controlLock.unlock();
                    }
                }
            });
            audioThread.start();// 启动解码音频线程
        }
    }

    /**
     * Does nothing while a thread is active, so callers stop the old thread first to get a new
     * one.
     */
    public void startFileThread(STATE state) {
        if (!isFileThreadActive()) {
            fileThread = new DLFileThread(state);// 文件读取线程
            fileThread.start();
        }
    }
}
