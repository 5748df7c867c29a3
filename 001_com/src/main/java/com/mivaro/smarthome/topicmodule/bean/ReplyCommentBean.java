package com.mivaro.smarthome.topicmodule.bean;

import java.io.Serializable;

/** A reply under a comment: who wrote it, to whom (none for a reply to the comment itself), and the text. */
public class ReplyCommentBean implements Serializable {

    private String id;
    private String fromUserId;
    private String fromUserName;
    private String toUserId;
    private String toUserName;
    private String commentContent;

    public String getId() {
        return id;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public String getToUserId() {
        return toUserId;
    }

    public String getToUserName() {
        return toUserName;
    }

    public String getCommentContent() {
        return commentContent;
    }
}
