package com.mivaro.smarthome.voicemodule.bean;

/**
 * The server's answer to a voice command: data holds the ids of the matching categories.
 */
public class QueryPidByContextRes {
    private String data;

    public String getData() {
        return data;
    }
}
