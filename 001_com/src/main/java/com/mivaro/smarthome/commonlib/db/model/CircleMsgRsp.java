package com.mivaro.smarthome.commonlib.db.model;

import java.util.List;

/** The circle messages answer: code "0", the new messages and the server time to sync from next. */
public class CircleMsgRsp {

    private String code;
    private List<CircleMessage> data;
    private String time;

    public String getCode() {
        return code;
    }

    public List<CircleMessage> getData() {
        return data;
    }

    public String getTime() {
        return time;
    }
}
