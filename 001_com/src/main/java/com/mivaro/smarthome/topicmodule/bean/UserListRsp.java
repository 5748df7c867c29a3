package com.mivaro.smarthome.topicmodule.bean;

import java.util.List;

/** A page of users (fans or followed users) and how many there are in all. */
public class UserListRsp extends CommonRsp {
    private List<UserBean> data;
    private int totalCount;

    public List<UserBean> getData() {
        return data;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
