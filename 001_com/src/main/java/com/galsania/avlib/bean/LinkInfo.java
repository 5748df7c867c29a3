/*
 * Tracks one connection attempt to an address: its time, a result code, a state and the callback
 * that reports it. A new instance always starts in LINKING with code -1, and keeps those values
 * until setCode and setState record the outcome.
 */
package com.galsania.avlib.bean;

import com.galsania.avlib.listener.ValueCallBack;

public class LinkInfo {

    public long time = 0;

    public int code = -1;

    public String address;

    public LinkType state;

    public ValueCallBack<LinkInfo> callback;

    public LinkInfo(String linkAddress, long linkTime, ValueCallBack<LinkInfo> linkCallback) {
        address = linkAddress;
        time = linkTime;
        state = LinkType.LINKING;
        callback = linkCallback;
    }

    public int getCode() {
        return code;
    }

    public long getTime() {
        return time;
    }

    public LinkType getState() {
        return state;
    }

    public ValueCallBack<LinkInfo> getCallback() {
        return callback;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setState(LinkType state) {
        this.state = state;
    }

    public void setCallback(ValueCallBack<LinkInfo> callback) {
        this.callback = callback;
    }

    public enum LinkType {

        SUCCESS("Success"),

        LINKING("Connecting");

        private String msg;

        LinkType(String text) {
            msg = text;
        }

        public String getMsg() {
            return msg;
        }

        /**
         * Each enum constant is a single shared instance, so changing the message here changes
         * what getMsg returns for every use of that constant, not just this link. It returns the
         * constant so calls can be chained.
         */
        public LinkType setMsg(String text) {
            msg = text;
            return this;
        }
    }
}
