package com.mivaro.smarthome.bean.community;

import java.util.List;

/**
 * A page of a topic's comments: as the comment list answers it (data and the total count), or inside a
 * topic's detail answer (comments).
 */
public class CommentList {

    private String totalCount;
    private List<Comment> data;
    private List<Comment> comments;

    public String getTotalCount() {
        return totalCount;
    }

    public List<Comment> getData() {
        return data;
    }

    public List<Comment> getComments() {
        return comments;
    }
}
