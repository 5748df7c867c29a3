package com.mivaro.smarthome.bean.community;

/**
 * A topic's counts for this user: whether they praised it, how many praises and comments.
 */
public class CommunityDetail {

    private boolean praise;
    private String praiseCount;
    private String commentCount;

    public boolean isPraise() {
        return praise;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public String getCommentCount() {
        return commentCount;
    }
}
