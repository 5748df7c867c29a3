/*
 * Carries one comment of a topic. Only the like count and the like flag have setters, so those two
 * are the only fields that can change after creation. It is Serializable, so it can be stored or
 * passed in a Bundle.
 */
package com.mivaro.smarthome.topicmodule.bean;

import java.io.Serializable;
import java.util.List;

/** A comment on a topic, with its author, likes and the replies under it. */
public class CommentBean implements Serializable {

    private String commentId;
    private String userId;
    private String userName;
    private String headUrl;
    private String content;
    private String showTime;
    private int praiseCount;
    private boolean praise;
    /**
     * Not initialised here, so it is null when no replies were filled in; callers must check it
     * before iterating.
     */
    private List<ReplyCommentBean> replyCommentList;

    public String getCommentId() {
        return commentId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getContent() {
        return content;
    }

    public String getShowTime() {
        return showTime;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public boolean isPraise() {
        return praise;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }

    public List<ReplyCommentBean> getReplyCommentList() {
        return replyCommentList;
    }
}
