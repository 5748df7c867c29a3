/*
 * Abstract base for requests aimed at one device. It holds the device id, serialized as devId,
 * which subclasses read through getDevId when building their request text and in toString.
 */
package com.galdarix.uhome.device.request;

import android.text.TextUtils;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.protocol.message.QueueItemTask;

/**
 * 设备基本操作的基类
 */
public abstract class BasicDeviceReq extends QueueItemTask {

    /**
     * 设备id
     */
    @JsonField(name = "devId")
    private String devId;

    //构造函数
    public BasicDeviceReq() {
        super();
    }

    //构造函数
    public BasicDeviceReq(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        // Null or empty ids throw, so an id set here is non-empty. The one-argument constructor
        // assigns directly and skips this check.
        if (TextUtils.isEmpty(devId)) {
            throw new IllegalArgumentException("BasicDeviceReq devId is empty");
        }
        this.devId = devId;
    }
}
