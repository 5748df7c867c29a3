package com.mivaro.smarthome.topicmodule.bean;

import java.util.List;

/**
 * A community user as the user lists and the user detail give it: name, head picture, counts and
 * the follow status (1 can follow, 2 followed, 3 following each other).
 */
public class UserBean {
    private String userId;
    private String userName;
    private String headUrl;
    private int status;
    /** The status before a follow change, to restore it when the change fails. */
    private int oldStatus;
    private boolean attentionFlag;
    private int fansCount;
    private int attentionCount;
    private int topicCount;
    private int praiseCount;
    private List<TopicItemBean> topicList;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOldStatus() {
        return oldStatus;
    }

    public void setOldStatus(int oldStatus) {
        this.oldStatus = oldStatus;
    }

    public boolean isAttentionFlag() {
        return attentionFlag;
    }

    public void setAttentionFlag(boolean attentionFlag) {
        this.attentionFlag = attentionFlag;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getAttentionCount() {
        return attentionCount;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public List<TopicItemBean> getTopicList() {
        return topicList;
    }
}
