/*
 * Plain holder that pairs a message string with a Bundle. Both fields start null and are set and
 * read through accessors.
 */
package com.mivaro.smarthome.reactnativelibrary.event;

import android.os.Bundle;

public class DevicesStatusPushEvent {
    private String msg;
    private Bundle mBundle;

    public Bundle getBundle() {
        return mBundle;
    }

    public String getMsg() {
        return msg;
    }

    public void setBundle(Bundle mBundle) {
        this.mBundle = mBundle;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
