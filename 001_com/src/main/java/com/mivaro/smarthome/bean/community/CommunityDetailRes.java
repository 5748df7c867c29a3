package com.mivaro.smarthome.bean.community;

/**
 * The answer to a topic's detail query: code "0" and the counts.
 */
public class CommunityDetailRes {

    private String code;
    private CommunityDetail data;

    public String getCode() {
        return code;
    }

    public CommunityDetail getData() {
        return data;
    }
}
