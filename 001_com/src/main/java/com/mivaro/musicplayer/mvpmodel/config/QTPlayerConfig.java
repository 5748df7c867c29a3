/*
 * Adds a QingTing channel id and its program list to the base config. It resolves the current,
 * next and previous program ids around curIndex, and returns negative sentinels instead of ids
 * when no such program exists.
 */
package com.mivaro.musicplayer.mvpmodel.config;

import fm.qingting.qtsdk.entity.ChannelProgram;

import java.util.List;

public class QTPlayerConfig extends PlayerConfig {

    public static final int PAGE_SIZE = 30;

    public List<ChannelProgram> programIds;

    public int channelId;

    public QTPlayerConfig(int id,int index){
        playerType = PLAYER_TYPES_CODE.QTFM;
        curIndex = index;
        channelId = id;
    }

    // -99992: 没有数据
    public int getPlayProgramId() {
        if (programIds == null) {
            return -99992;
        } else if (programIds.size() == 0) {
            return -99992;
        }
        return programIds.get(curIndex).getId();
    }

    // -99991: 当前播放的是最后一个id
    public int getNextPlayProgramId() {
        if (programIds == null) {
            return -99992;
        } else if (programIds.size() == 0) {
            return -99992;
        } else if (curIndex >= programIds.size() - 1) {
            return -99991;
        }
        return programIds.get(curIndex + 1).getId();
    }

    // -99990: 当前播放的是第一个id
    public int getPrePlayProgramId() {
        if (programIds == null) {
            return -99992;
        } else if (programIds.size() == 0) {
            return -99992;
        } else if (curIndex == 0) {
            return -99990;
        }
        return programIds.get(curIndex - 1).getId();
    }

    public ChannelProgram getPlayProgram() {
        if (programIds == null) {
            return null;
        } else if (programIds.size() == 0) {
            return  null;
        }
        return  programIds.get(curIndex);
    }

    public List<ChannelProgram> getPlayProgramList() {
        return  programIds;
    }

}
