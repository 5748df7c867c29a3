package com.mivaro.smarthome.topicmodule.bean;

/** A community user's page: the user, their counts and a page of their topics. */
public class UserDetailRsp extends CommonRsp {

    private UserBean data;

    public UserBean getData() {
        return data;
    }
}
