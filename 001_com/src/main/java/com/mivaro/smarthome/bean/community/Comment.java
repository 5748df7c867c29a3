package com.mivaro.smarthome.bean.community;

/**
 * A comment on a topic: who wrote it (name, head picture), what and when (ms).
 */
public class Comment {

    private String userName;
    private String headUrl;
    private String content;
    private long createTime;

    public String getUserName() {
        return userName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }
}
