/*
 * One device log entry: a UTC time, its formatted date, an error code, two length fields and the
 * error text. date is derived inside setUtc, so it is only correct when the time is set through
 * that setter.
 */
package com.calrovia.ble.bean;

import java.text.SimpleDateFormat;

public class DeviceLogObject {

    public long utc;

    public String date;

    public int errorCode;

    public int len;

    public int invertLen;

    public String errorContent;

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorContent(String errorContent) {
        this.errorContent = errorContent;
    }

    public void setInvertLen(int invertLen) {
        this.invertLen = invertLen;
    }

    public void setLen(int len) {
        this.len = len;
    }

    /**
     * Assigning utc directly skips this step and leaves date stale.
     */
    public void setUtc(long utc) {
        this.utc = utc;
        // A new formatter on each call. No time zone is set, so the JVM default zone is used.
        SimpleDateFormat tmpS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // utc is in seconds, and format takes milliseconds; the long multiply avoids overflow.
        // With utc 60 and a UTC default zone, this gives 60000 ms and "1970-01-01 00:01:00".
        this.date = tmpS.format(utc * 1000);
    }


    @Override
    public String toString() {
        return "DeviceLogObject [utc=" + utc + ", date=" + date
                + ", errorCode=" + errorCode + ", len=" + len + ", invertLen="
                + invertLen + ", errorContent=" + errorContent + "]";
    }


}
