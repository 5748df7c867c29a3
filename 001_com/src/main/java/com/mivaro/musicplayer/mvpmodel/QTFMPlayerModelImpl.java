/*
 * Drives the SDK's shared QTPlayer for one QTPlayerConfig. initPlayer must run first: it stores
 * the config, fetches the player and registers a listener, after which play, pause and setProgress
 * act on the player and report through a CallBack. The config is the shared state. The listener
 * writes status, progress and duration into it, and play reads the channel and current program id
 * from it. Before initPlayer, config or player is null, so the methods fail or return a default.
 */
package com.mivaro.musicplayer.mvpmodel;

import com.mivaro.musicplayer.mvpmodel.config.PlayerConfig;
import com.mivaro.musicplayer.mvpmodel.config.QTPlayerConfig;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.utils.LogX;

import fm.qingting.qtsdk.QTSDK;
import fm.qingting.qtsdk.entity.ChannelProgram;
import fm.qingting.qtsdk.player.QTPlayer;

import java.util.List;
import java.util.Random;

public class QTFMPlayerModelImpl implements IBaseModel {

    public final String TAG = "QTFMPlayerModelImpl";

    QTPlayer player;

    QTPlayerConfig config;

    QTPlayer.StateChangeListener listener;

    /**
     * A non-QTPlayerConfig argument leaves any earlier config in place. The player is fetched
     * once, but every call adds a fresh listener and overwrites the field, so removeListener can
     * only detach the latest one.
     */
    public void initPlayer(PlayerConfig playerConfig) {
        if (playerConfig instanceof QTPlayerConfig) {
            config = (QTPlayerConfig) playerConfig;
        }
        if (player == null) {
            player = QTSDK.getPlayer();
        }
        listener = getListener();
        player.addListener(listener);

    }

    public void removeListener() {
        if (player != null && listener != null) {
            player.removeListener(listener);
        }
    }

    public QTPlayer getPlayer() {
        return player;
    }

    /**
     * Works without initPlayer by asking the SDK directly, and treats state 1 as playing, the same
     * value play handles as its playing case.
     */
    public static boolean isPlaying() {
        QTPlayer qtPlayer = QTSDK.getPlayer();
        if (qtPlayer == null) {
            return false;
        } else {
            return QTSDK.getPlayer().getState() == 1;
        }
    }

    public static QTPlayer getQTPlayer() {
        return QTSDK.getPlayer();
    }

    /**
     * When a config and its StateChangeListener both exist, each callback records the value in the
     * config before forwarding it; otherwise events are only logged.
     */
    private QTPlayer.StateChangeListener getListener() {
        return new QTPlayer.StateChangeListener() {
            @Override
            public void onPlayStateChange(int i) {
                LogX.d(TAG, "onPlayStateChange---" + i);
                if (config != null && config.mStateChangeListener != null) {
                    config.status = i;
                    config.mStateChangeListener.onPlayStateChange(i);
                }
            }

            @Override
            public void onPlayProgressChange(int i) {
                LogX.d(TAG, "onPlayProgressChange---" + i);
                if (config != null && config.mStateChangeListener != null) {
                    config.progress = i;
                    // Progress is always stored, but it is forwarded only once
                    // onPlayDurationChange has reported a duration above zero.
                    if (config.totalDuration > 0){
                        config.mStateChangeListener.onPlayProgressChange(i);
                    }
                }
            }

            @Override
            public void onPlayDurationChange(int i) {
                LogX.d(TAG, "onPlayDurationChange---" + i);
                if (config != null && config.mStateChangeListener != null) {
                    config.totalDuration = i;
                    config.mStateChangeListener.onPlayDurationChange(i);
                }
            }
        };
    }

    /**
     * reset forces a fresh prepare of the current program even when state is 1 or 2; without it a
     * playing player is left alone, and state 2 calls play() on the existing player.
     */
    public void play(boolean reset,CallBack callBack) {
        if (config == null) {
            callBack.fail("config is null");
            return;
        }

        int channelId = config.channelId;
        int programId = config.getPlayProgramId();
        // check also fails when player is null, which the switch below relies on; a missing or
        // empty program list yields -99992 and its no-data message.
        String res = check(programId);
        if (!res.equals("")) {
            callBack.fail(res);
            return;
        }

        switch (player.getState()) {
            case -1:
                player.prepare(channelId, programId);
                break;
            case 0:// 正在加载
                callBack.fail("正在加载");
                return;
            case 1:// 正在播放
                if (reset) {
                    player.prepare(channelId, programId);
                    callBack.success("操作成功");
                } else {
                    callBack.success("正在播放中");
                }
                return;
            case 2:
                if(reset){
                    player.prepare(channelId, programId);
                    callBack.success("操作成功");
                    return;
                }else {
                    player.play();
                }
                break;
            case 3:
                player.prepare(channelId, programId);
                break;
            case 4:
                player.prepare(channelId, programId);
                break;
            case 5:
                player.prepare(channelId, programId);
                break;
            default:
                player.prepare(channelId, programId);
                break;
        }
        callBack.success("操作成功！");
    }

    public void pause(CallBack callBack) {
        if (config == null) {
            callBack.fail("config is null");
            return;
        }
        if (player == null) {
            callBack.fail("player is null");
            return;
        }
        player.pause();
        callBack.success("操作成功！");
    }


    /**
     * Returns a program id, not an index: the neighbour's id, a config sentinel (-99990 at the
     * first, -99991 at the last, -99992 with no list), or -99993 when config or player is missing.
     */
    public int checkIndex(boolean previous) {

        if (config == null) {
            return -99993;
        }
        if (player == null) {
            return -99993;
        }

        if (previous) {
            return config.getPrePlayProgramId();
        } else {
            return config.getNextPlayProgramId();
        }
    }

    /**
     * An empty string means the id is usable; play treats any other result as the failure message.
     */
    private String check(int index) {
        if (config == null) {
            return "config is null";
        }
        if (player == null) {
            return "player is null";
        }
        switch (index) {
            case -99992: {
                return "没有数据";
            }
            case -99990: {
                return "已经是第一个节目";
            }
            case -99991: {
                return "已经是最后一个节目";
            }
            default: {
                return "";
            }
        }
    }

    public void setProgress(int progress, CallBack callBack) {
        if (config == null) {
            callBack.fail("config is null");
            return;
        }
        if (player == null) {
            callBack.fail("player is null");
            return;
        }
        player.seekTo(progress);
        callBack.success("操作成功！");
    }

    public ChannelProgram getPlayProgram(){
        if (config == null) {
            return null;
        }
        return  config.getPlayProgram();
    }

    public List<ChannelProgram> getPlayProgramList(){
        if (config == null) {
            return null;
        }
        return  config.getPlayProgramList();
    }

    public int getLastPlayProgramIndex(){
        if (config == null) {
            return -1;
        }
        return  config.getPlayProgramList().size()-1;
    }

    //随机
    public int getRandomPlayProgramIndex(){
        if (config == null) {
            return -1;
        }
         // Example: 5 programs give max 4, and nextInt(5) picks 0 to 4; an empty list returns -1
         // before nextInt, which would reject a bound of 0.
         int max = config.getPlayProgramList().size()-1;
        if (max < 0) {
            return -1;
        }
        return  new Random().nextInt(max + 1);
    }


}
