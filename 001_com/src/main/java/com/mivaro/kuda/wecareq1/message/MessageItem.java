/*
 * Holds one reminder message: its text and its send time in epoch milliseconds, which Gson writes
 * to and reads from the per-device JSON file.
 */
package com.mivaro.kuda.wecareq1.message;

public class MessageItem {
    private long createTime;
    private String warn;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getWarn() {
        return warn;
    }

    public void setWarn(String warn) {
        this.warn = warn;
    }
}
