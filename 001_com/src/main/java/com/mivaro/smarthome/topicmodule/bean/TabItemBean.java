/*
 * Holds one tab's data for the topic list: a numeric id, a display name, the channel list shown
 * under the tab, and a flag for whether that tab's data has been requested. Each field is reached
 * only through its own getter and setter. Every setter stores the given reference directly.
 */
package com.mivaro.smarthome.topicmodule.bean;

import com.mivaro.musicplayer.model.SuningChannel;

import java.io.Serializable;
import java.util.List;

/**
 * 装载tabs数据(标签id,标签名字，标签对应的List)
 */
public class TabItemBean implements Serializable{
    /**
     * The fragment fills this by parsing the category id string with Integer.parseInt, so "12"
     * becomes 12.
     */
    private int mTabId;
    private String mTabName;
    /**
     * The fragment does not set this when it builds tabs, so it stays null until a caller assigns
     * a list.
     */
    private List<SuningChannel> mChannelList;
    /**
     * A boxed Boolean, so it is null until set rather than false; the fragment sets it to false
     * for every new tab.
     */
    private Boolean mIsRequested;

    /**
     * getter——>getmTabId()
     *
     * @return mTabId
     */
    public int getmTabId() {
        return mTabId;
    }

    /**
     * setter——>setmTabId()
     *
     * @param mTabId 标签Id
     */
    public void setmTabId(int mTabId) {
        this.mTabId = mTabId;
    }

    /**
     * getter——>getmTabName()
     *
     * @return mTabName
     */
    public String getmTabName() {
        return mTabName;
    }

    /**
     * setter——>setmTabName()
     *
     * @param mTabName 标签name
     */
    public void setmTabName(String mTabName) {
        this.mTabName = mTabName;
    }

    /**
     * getter——>getmChannelList()
     *
     * @return mChannelList
     */
    public List<SuningChannel> getmChannelList() {
        return mChannelList;
    }

    /**
     * setter——>setmChannelList()
     *
     * @param mChannelList tab对应的List
     */
    public void setmChannelList(List<SuningChannel> mChannelList) {
        this.mChannelList = mChannelList;
    }

    /**
     * 获取 当前标签是否请求过数据
     *
     * @return mIsRequested
     */
    public Boolean getmIsRequested() {
        return mIsRequested;
    }

    /**
     * setter——>setmIsRequested()
     *
     * @param mIsRequested 当前标签是否请求过数据
     */
    public void setmIsRequested(Boolean mIsRequested) {
        this.mIsRequested = mIsRequested;
    }
}
