/*
 * Wraps a PlayerCore to play back one recorded video file from a device, and reports its state and
 * progress to a PlaybackListener. init must run first: it works out the file length, builds the
 * player, binds it to an ImageView, sets isRun and starts a ShowStateInfoThread. That thread polls
 * the player every 200 ms. It turns state changes into onState calls, and through
 * trackPlayProgress it turns progress and end of file into onPlayProgress and onPlayOver. The
 * control methods return a negative code when isRun is false or no player exists. uninit stops
 * playback and clears isRun, which ends the polling loop.
 */
package com.garlaza.playback;

import android.content.Context;
import android.widget.ImageView;

import com.Player.Core.PlayerCore;
import com.Player.Source.TDateTime;
import com.Player.Source.TVideoFile;
import com.garlaza.play.SnapCallBack;
import com.garlaza.utils.LogUtils;

public class PlaybackLayout {

    // region private
    private static final String TAG = "PlaybackLayout";
    private final int SHOW_STATE = 0;
    private final int GO_FORWARD = 1;
    private final int GO_BACKWARD = 0;
    private final int GO_OFFSET = 30;
    /**
     * Set by init and cleared by uninit; it is read both by the public methods and by the polling
     * thread, whose loop exits once it turns false.
     */
    private boolean isRun = false;
    private Context mContext;
    private PlayerCore player;
    private String deviceId;
    private TVideoFile videoFile;
    /**
     * May be null; every callback site checks it before calling.
     */
    private PlaybackListener playbackListener;
    private int videoLen;
    /**
     * Last whole second reported through onPlayProgress, so progress fires at most once per second
     * of playback.
     */
    private int oldCurrentTimeSecond = 0;
    /**
     * Volatile so a running thread sees the reassignment made by a later init and leaves its loop
     * when it is no longer the current thread.
     */
    private volatile ShowStateInfoThread stateThread;
    // endregion private

    public PlaybackLayout() {

    }

    /**
     * Converts the file's start and end stamps to seconds and returns the difference in
     * milliseconds. Example: start day 1 10:00:00 and end day 1 10:05:30 give 330 s, so 330000 ms.
     * The month is not used, so only day, hour, minute and second count.
     */
    private int getVideoLen(TVideoFile p_File) {
        int startTime = p_File.sday * 24 * 3600 + p_File.shour * 3600 + p_File.sminute * 60 + p_File.ssecond;
        int endTime = p_File.eday * 24 * 3600 + p_File.ehour * 3600 + p_File.eminute * 60 + p_File.esecond;
        return (endTime - startTime) * 1000;
    }

    /**
     * Seeks by millSecond / 1000 whole seconds in the backward direction. It only runs while the
     * player reports state 1 (playing), and negative input is clamped to 0.
     */
    public int backward(int millSecond) {
        LogUtils.i(TAG, "PlaybackLayout " + "backward" + " execute...");

        // 检查参数
        if (!isRun) {
            LogUtils.e(TAG, "error:no init");
            return -1;
        }
        if (player == null) {
            LogUtils.e(TAG, "player = null");
            return -2;
        }
        if (player.GetPlayerState() != 1) {
            LogUtils.e(TAG, "player is not " + "Statue_PLAYING");
            return -3;
        }

        int seek = millSecond / 1000;
        if (seek < 0) {
            seek = 0;
        }
        // The second argument selects the direction; GO_BACKWARD and GO_FORWARD are the two flag
        // values passed here.
        player.SeekFilePos(seek, GO_BACKWARD);
        LogUtils.i(TAG, "-------------后退-----------------:" + seek);
        return 0;
    }

    /**
     * Forward counterpart of backward: same guards and return codes, but the seek is capped at the
     * file length instead of floored at zero. Example: 90000 ms on a 60000 ms file seeks 60 s.
     */
    public int forward(int millSecond) {
        LogUtils.i(TAG, "PlaybackLayout " + "forward" + " execute...");

        // 检查参数
        if (!isRun) {
            LogUtils.e(TAG, "error:no init");
            return -1;
        }
        if (player == null) {
            LogUtils.e(TAG, "player = null");
            return -2;
        }
        if (player.GetPlayerState() != 1) {
            LogUtils.e(TAG, "player is not " + "Statue_PLAYING");
            return -3;
        }

        // 执行
        int seek = millSecond / 1000;
        // The seek is capped at the file length, which GetFileAllTime_Int reports in milliseconds.
        if (seek > player.GetFileAllTime_Int() / 1000) {
            seek = player.GetFileAllTime_Int() / 1000;
        }
        player.SeekFilePos(seek, GO_FORWARD);
        LogUtils.i(TAG, "-------------前进-----------------:" + seek);
        return 0;
    }

    /**
     * 返回0 就绪 返回1 播放中…… 返回2 停止 返回3 连接失败 返回4 连接中…… 返回5 连接成功 返回6 暂停 返回7 缓冲中……
     */
    public String getDescription(int state) {

        // Codes without a case, such as -1, fall back to this numbered error text.
        String ret = "错误代码:" + state;

        switch (state) {
            case 0: {
                ret = "就绪";
            }
            break;

            case 1: {
                ret = "播放中……";
            }
            break;

            case 2: {
                ret = "停止";
            }
            break;

            case 3: {
                ret = "连接失败";
            }
            break;

            case 4: {
                ret = "连接中……";
            }
            break;

            case 5: {
                ret = "连接成功";
            }
            break;

            case 6: {
                ret = "暂停";
            }
            break;

            case 7: {
                ret = "缓冲中……";
            }
            break;

            // -10 and -7 share the same unknown-error text.
            case -10:
            case -7: {
                ret = "未知错误";
            }
            break;

            case -9: {
                ret = "网络错误";
            }
            break;

            case -8: {
                ret = "协议错误";
            }
            break;

            case -11: {
                ret = "异常情况";
            }
            break;

            case -12: {
                ret = "不支持设备";
            }
            break;

            case -13: {
                ret = "超过最大通道数";
            }
            break;
        }
        return ret;
    }

    /**
     * Uses -10001 and -10002 for its own guard failures, so they stay apart from the codes the
     * player itself returns.
     */
    public int getPlayerState() {
        LogUtils.i(TAG, "PlaybackLayout getPlayerState execute...");
        // 检查参数
        if (!isRun) {
            LogUtils.e(TAG, "error:no init");
            return -10001;
        }
        if (player == null) {
            LogUtils.e(TAG, "player = null");
            return -10002;
        }
        return player.GetPlayerState();
    }

    /**
     * Returns -1 when deviceId, context, imageView or videoFile is null; playbackListener is
     * allowed to be null. Returns 0 once the polling thread has started.
     */
    public int init(Context context, final String deviceId, final ImageView imageView,
                    final TVideoFile videoFile, PlaybackListener playbackListener) {

        LogUtils.i(TAG, "PlaybackLayout init execute...");
        // 检查参数
        if (deviceId == null || context == null || imageView == null || videoFile == null) {
            LogUtils.e(TAG, "deviceId = null || context = null || imageView = null || videoFile = null");
            return -1;
        }

        LogUtils.i(TAG, "deviceId:" + deviceId);

        if (isRun) {
            LogUtils.e(TAG, "isRun is true.go to uninit");
            // Runs while isRun is still true, because uninit returns early when it is false.
            uninit();
            isRun = false;
            try {
                // The previous polling thread sleeps 200 ms between checks, so this pause gives it
                // time to see isRun false before a new thread is started.
                Thread.sleep(300);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mContext = context;     //上下文
        this.deviceId = deviceId;   //设备序列号
        this.videoFile = videoFile;  //录像文件信息
        this.playbackListener = playbackListener;

        // onVideoLen gets the length from the file's own timestamps, before the player has opened
        // anything.
        videoLen = getVideoLen(this.videoFile);
        if (playbackListener != null) {
            playbackListener.onVideoLen(videoLen);
        }

        // 初始化播放器核心对象
        player = new PlayerCore(context);               //上下文

        // 设置播放参数
        {
            // -1 is passed as the playback channel.
            player.InitParam(this.deviceId,     //设备序列号
                    -1,                  //播放通道
                    imageView);         //图像显示控件
        }

        // 标记程序正在运行
        isRun = true;

        // One polling thread is started per init. It ends once isRun turns false or a later init
        // starts another.
        stateThread = new ShowStateInfoThread();
        stateThread.start();
        return 0;
    }

    /**
     * Pauses only from an active state: it returns -3 when already paused (6) and -4 when stopped
     * (2).
     */
    public int pause() {
        LogUtils.i(TAG, "PlaybackLayout " + "pause" + " execute...");

        if (!isRun) {
            LogUtils.e(TAG, "error:no init");
            return -1;
        }
        if (player == null) {
            LogUtils.e(TAG, "player = null");
            return -2;
        }

        if (player.GetPlayerState() == 6) {
            LogUtils.e(TAG, "plaer is " + "Statue_Pause");
            return -3;
        }
        if (player.GetPlayerState() == 2) {
            LogUtils.e(TAG, "plaer is " + "Statue_STOP");
            return -4;
        }

        player.Pause();

        return 0;
    }

    /**
     * Chooses an action from the player state. Playing (1) or buffering (7) returns -3. Paused (6)
     * resumes. Ready (0), stopped (2), connect failure (3) and -10 start videoFile from the
     * beginning. Any other state does nothing and still returns 0.
     */
    public int play() {
        LogUtils.i(TAG, "PlaybackLayout " + "play" + " execute...");
        if (!isRun) {
            LogUtils.e(TAG, "error:no init");
            return -1;
        }
        if (player == null) {
            LogUtils.e(TAG, "player = null");
            return -2;
        }

        if (player.GetPlayerState() == 1
                || player.GetPlayerState() == 7) {
            LogUtils.e(TAG, "player = " + "Statue_PLAYING," + "quit!");
            return -3;
        } else if (player.GetPlayerState() == 6) {
            LogUtils.i(TAG, "player = " + "Statue_Pause,go to Resume!");
            player.Resume();
        } else if (player.GetPlayerState() == 2) {
            // The Play return code is only logged; the method still returns 0.
            int ret = player.Play(videoFile);
            LogUtils.i(TAG, "-------------播放-----------------ret:" + ret);
        } else if (player.GetPlayerState() == 0) {
            int ret = player.Play(videoFile);
            LogUtils.i(TAG, "-------------播放-----------------ret:" + ret);
        } else if (player.GetPlayerState() == 3) {
            int ret = player.Play(videoFile);
            LogUtils.i(TAG, "-------------播放-----------------ret:" + ret);
        } else if (player.GetPlayerState() == -10) {
            int ret = player.Play(videoFile);
            LogUtils.i(TAG, "-------------播放-----------------ret:" + ret);
        }
        return 0;
    }

    /**
     * Same state handling as play, but a fresh start plays the time range st to et through
     * PlayTimeFile instead of the stored file.
     */
    public int play2(TDateTime st, TDateTime et) {
        LogUtils.i(TAG, "PlaybackLayout " + "play" + " execute...");
        if (!isRun) {
            LogUtils.e(TAG, "error:no init");
            return -1;
        }
        if (player == null) {
            LogUtils.e(TAG, "player = null");
            return -2;
        }

        if (player.GetPlayerState() == 1
                || player.GetPlayerState() == 7) {
            LogUtils.e(TAG, "player = " + "Statue_PLAYING," + "quit!");
            return -3;
        } else if (player.GetPlayerState() == 6) {
            LogUtils.i(TAG, "player = " + "Statue_Pause,go to Resume!");
            player.Resume();
        } else if (player.GetPlayerState() == 2) {
            int ret = player.PlayTimeFile(st, et, 0);
            LogUtils.i(TAG, "-------------播放-----------------ret:" + ret);
        } else if (player.GetPlayerState() == 0) {
            int ret = player.PlayTimeFile(st, et, 0);
            LogUtils.i(TAG, "-------------播放-----------------ret:" + ret);
        } else if (player.GetPlayerState() == 3) {
            int ret = player.PlayTimeFile(st, et, 0);
            LogUtils.i(TAG, "-------------播放-----------------ret:" + ret);
        } else if (player.GetPlayerState() == -10) {
            int ret = player.PlayTimeFile(st, et, 0);
            LogUtils.i(TAG, "-------------播放-----------------ret:" + ret);
        }
        return 0;
    }

    /**
     * Every failed guard calls onSnapFail before returning its code. The path is set only when
     * albumPath is given; a null fileName becomes an empty name. On success the callback gets
     * albumPath + fileName as soon as the snap flag is set.
     */
    public int snapPlayback(String albumPath, String fileName, SnapCallBack callBack) {
        LogUtils.i(TAG, "PlaybackLayout->snapPlayback execute...path=" + albumPath);
        // 检查参数
        if (!isRun) {
            LogUtils.e(TAG, "error:no init");
            if (callBack != null) {
                callBack.onSnapFail();
            }

            return -1;
        }
        if (player == null) {
            LogUtils.e(TAG, "player = null");
            if (callBack != null) {
                callBack.onSnapFail();
            }

            return -2;
        }

        if (player.GetPlayerState() != 1) {
            LogUtils.e(TAG, "player is not " + "Statue_PLAYING");
            if (callBack != null) {
                callBack.onSnapFail();
            }

            return -3;
        }

        if (albumPath != null && fileName == null) {
            // 设置保存图片路径参数为外部路径
            player.SetAlbumPath(albumPath, "");
        } else if (albumPath != null && fileName != null) {
            // 设置保存图片路径参数为外部路径
            player.SetAlbumPath(albumPath, fileName);
        }

        // 抓图
        player.SetSnapPicture(true);
        if (callBack != null) {

            callBack.onSnapSuccess(albumPath + fileName);
        }
        return 0;
    }

    /**
     * 停止播放
     *
     * @return int                  0=成功 其它=失败
     */
    public int stop() {
        LogUtils.i(TAG, "PlaybackLayout stop execute...");

        // 检查参数
        if (!isRun) {
            LogUtils.e(TAG, "error:no init");
            return -1;
        }
        if (player == null) {
            LogUtils.e(TAG, "player = null");
            return -2;
        }

        player.Stop();

        // Clears the player's pause flag so a later play does not treat it as paused.
        player.IsPausing = false;

        LogUtils.i(TAG, "-------------停止-----------------");
        return 0;
    }

    /**
     * Called by the polling thread on each pass. It reads current and total time in milliseconds
     * and reports progress when the whole second changes. When the current time is positive and
     * within 1000 ms below the total, it stops playback and calls onPlayOver. Example: total
     * 60000, current 59200 ends playback.
     */
    public void trackPlayProgress() {
        String stringCurrentPTime = player.GetCurrentPlayTime(); // 当前播放时间
        String stringAllPlayTime = player.GetFileAllTime(); // 播放文件总时间
        int currentPTimeInt = player.GetCurrentPlayTime_Int();
        int allPlayTimeInt = player.GetFileAllTime_Int();

        int curSecond = currentPTimeInt / 1000;

        if (oldCurrentTimeSecond != curSecond) {
            oldCurrentTimeSecond = curSecond;
            if (playbackListener != null) {
                playbackListener.onPlayProgress(currentPTimeInt,
                        stringCurrentPTime, allPlayTimeInt,
                        stringAllPlayTime);
            }
        }

        // 播放结束
        if (currentPTimeInt > 0 && currentPTimeInt <= allPlayTimeInt) {
            if (currentPTimeInt == 0 || allPlayTimeInt == 0) {
            }
            // 播放停止时间偏差在1秒内
            else if (currentPTimeInt >= allPlayTimeInt - 1000
                    && currentPTimeInt <= allPlayTimeInt + 1000) {
                LogUtils.i(TAG, "-------------播放结束-----------------:");
                // The stop changes the player state away from playing, so on the next passes the
                // state thread reports that new state.
                stop();

                if (playbackListener != null) {
                    playbackListener.onPlayOver();
                }

            }
        }
    }

    /**
     * Returns -1 if not initialised. Otherwise it stops the player, then clears isRun so the
     * polling thread leaves its loop.
     */
    public int uninit() {
        LogUtils.i(TAG, "PlaybackLayout uninit execute...");

        // 检查参数
        if (!isRun) {
            LogUtils.e(TAG, "error:no init");
            return -1;
        }

        // Must come before clearing isRun, because stop returns early when isRun is false.
        stop();

        // 标记程序停止运行
        isRun = false;
        return 0;
    }

    /**
     * 显示当前状态信息的线程
     */
    public class ShowStateInfoThread extends Thread {

        /**
         * Waits 1 s before the first poll. Then, while this is still the current thread and isRun
         * holds, it reports each state change once, checks progress and sleeps 200 ms.
         */
        @Override
        public void run() {
            // state and lastState start at the same placeholder, so the first real state is
            // reported unless the player returns exactly that value.
            int state = -99999999;
            int lastState = -99999999;
            String info = "";

            try {
                // 休眠1000毫秒
                Thread.sleep(1000);
            } catch (InterruptedException exception) {

                exception.printStackTrace();
            }

            while (isRun && stateThread == this) {
                // 检查播放器是否存在
                if (player != null) {
                    state = player.GetPlayerState();
                    if (lastState == state) {
                    } else {
                        info = getDescription(state);
                        LogUtils.i(TAG, "player current state:" + state + " des:"
                                + info);

                        if (playbackListener != null) {
                            playbackListener.onState(state, info);
                        }

                        lastState = state;
                    }
                    trackPlayProgress(); // 检查播放进度
                }
                // 是否正在运行
                if (isRun) {
                    try {
                        // 休眠200毫秒
                        Thread.sleep(200);
                    } catch (InterruptedException exception) {

                        exception.printStackTrace();
                    }
                }
            }
        }
    }


}
