/*
 * Request to write one attribute value, held as an Attr2, to a device with a timeout, built on the
 * device id from BasicDeviceReq. buildRequest wraps the JSON form of this object under the key
 * device_attr_write_req, and toString prints the attribute through its own toString.
 */
package com.galdarix.uhome.device.request;

import com.galdarix.library.json.JsonObject;
import com.galdarix.library.json.JsonUtils;
import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.net.model.Attr2;

/**
 * 设备属性写入动作
 */
public class DeviceAttrWriteReq extends BasicDeviceReq {

    /**
     * 需要写入的属性参数
     */
    @JsonField(name = "attr")
    private Attr2 attr;

    /**
     * 超时设置
     */
    @JsonField(name = "timeout")
    private int timeout;

    //构造函数
    public DeviceAttrWriteReq() {
        super();
    }

    public Attr2 getAttr() {
        return attr;
    }

    public void setAttr(Attr2 attr) {
        // A null attribute throws, so once set, attr is never null. toString still guards null for
        // the case where this setter was never called.
        if (attr == null) {
            throw new IllegalArgumentException("attr should not be null");
        }
        this.attr = attr;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * Any int is stored, including zero (the default) and negatives.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public String buildRequest() {
        JsonObject eventJson = new JsonObject();
        eventJson.put("device_attr_write_req", JsonUtils.toJson(this));
        return eventJson.toJsonString();
    }

    @Override
    public String toString() {
        return "DeviceAttrWriteReq{" +
                "sn=" + getSn() +
                ", devId=" + getDevId() +
                ", timeout=" + timeout +
                ", attr=" + (attr == null ? "null" : attr.toString()) +
                '}';
    }

}
