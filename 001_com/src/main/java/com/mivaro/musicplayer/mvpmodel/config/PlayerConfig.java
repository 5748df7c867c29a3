/*
 * Holds the playback state shared between a player model and its listeners, and decides through
 * isNew whether a requested item differs from the config the presenter currently holds.
 */
package com.mivaro.musicplayer.mvpmodel.config;

import com.mivaro.musicplayer.mvpmodel.inter.StateChangeListener;
import com.mivaro.musicplayer.presenter.PlayerPresenter;

public abstract class PlayerConfig {

    public interface PLAYER_TYPES_CODE {
        int NORMAL = 0;
        int QTFM = 1;
    }

    //匹配条件-用是否匹配更换数据
    public String playId = "";

    public int playerType = PLAYER_TYPES_CODE.NORMAL;

    //播放状态
    public int status = -1;

    //播放节目所在列表中的Index
    public int curIndex = 0;


    public int firstPage = 0;

    public int clickPage = 0;

    public int offset = 0;

    //当前播放进度
    public int progress;

    //当前播放时长
    public int totalDuration = 0;

    //状态改变监听
    public StateChangeListener mStateChangeListener;

    /**
     * Compares against PlayerPresenter's static config rather than this object: NORMAL always
     * counts as new, while QTFM is new only if channel or playId differs, e.g. a stored channel 5
     * with playId "a" checked against 5 and "a" returns false.
     */
    public boolean isNew(int playerType,int channelId, String playId) {
        if (PlayerPresenter.mPlayerConfig == null) {
            return true;
        }
        if (PlayerPresenter.mPlayerConfig.playId == null) {
            return true;
        }

        switch (playerType) {
            case PLAYER_TYPES_CODE.NORMAL:
                return true;
            case PLAYER_TYPES_CODE.QTFM:
                //青听节目
                QTPlayerConfig config = (QTPlayerConfig) PlayerPresenter.mPlayerConfig;
                if (config.channelId != channelId  || !config.playId.equals(playId)) {
                    return true;
                }
                break;
            default:
                return true;
        }
        return false;
    }
}
