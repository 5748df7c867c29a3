/*
 * Holds a single channel name string, read and written through its getter and setter.
 */
package com.mivaro.communicatemodule.bean;

/**
 * 频道
 */
public class Channel {

    private String channel_name;

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }
}
