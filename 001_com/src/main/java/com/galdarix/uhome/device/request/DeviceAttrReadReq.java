/*
 * Request to read one named attribute of a device, with a timeout, built on the device id held by
 * BasicDeviceReq. Callers set the attribute name and timeout, then buildRequest wraps the JSON
 * form of this object under the key device_attr_read_req.
 */
package com.galdarix.uhome.device.request;

import android.text.TextUtils;

import com.galdarix.library.json.JsonObject;
import com.galdarix.library.json.JsonUtils;
import com.galdarix.library.json.annotation.JsonField;

/**
 * 设备属性读取动作
 */
public class DeviceAttrReadReq extends BasicDeviceReq {

    /**
     * 属性名称
     */
    @JsonField(name = "attrName")
    private String attrName;
    /**
     * 超时设置
     */
    @JsonField(name = "timeout")
    private int timeout;

    //构造函数
    public DeviceAttrReadReq() {
        super();
    }

    public String getAttrName() {
        return attrName;
    }

    public void setAttrName(String attrName) {
        // Null or empty names throw, so attrName is either unset (null) or non-empty.
        if (TextUtils.isEmpty(attrName)) {
            throw new IllegalArgumentException("attrName should not be null");
        }
        this.attrName = attrName;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * No range check: zero, the default when never set, and negative values are stored as given.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public String buildRequest() {
        JsonObject eventJson = new JsonObject();
        eventJson.put("device_attr_read_req", JsonUtils.toJson(this));
        return eventJson.toJsonString();
    }

    @Override
    public String toString() {
        return "DeviceAttrReadReq{" +
                "sn=" + getSn() +
                ", devId=" + getDevId() +
                ", attrName='" + attrName +
                ", timeout='" + timeout +
                "}";
    }
}
