package com.mivaro.smarthome.bean.community;

/**
 * The answer to a topic's comment query: code "0" and the comments.
 */
public class CommentListRes {

    private String code;
    private CommentList data;

    public String getCode() {
        return code;
    }

    public CommentList getData() {
        return data;
    }
}
