/*
 * Request to run a named operation on a device with a list of OperArgs arguments and a timeout,
 * built on the device id from BasicDeviceReq. The setters reject a missing op or args list.
 * buildRequest wraps the JSON form of this object under the key device_oper_req.
 */
package com.galdarix.uhome.device.request;

import android.text.TextUtils;

import com.galdarix.library.json.JsonObject;
import com.galdarix.library.json.JsonUtils;
import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.net.model.OperArgs;

import java.util.List;

/**
 * 设备操作动作
 */
public class DeviceOperReq extends BasicDeviceReq {

    /**
     * 操作指令名称
     */
    @JsonField(name = "op")
    private String op;

    /**
     * 指令参数，数组
     */
    @JsonField(name = "args")
    private List<OperArgs> args;

    /**
     * 超时设置
     */
    @JsonField(name = "timeout")
    private int timeout;

    //构造函数
    public DeviceOperReq() {
        super();
    }

    public String getOp() {
        return op;
    }

    public void setOp(String op) {
        // Null or empty operation names throw, so op is either unset or non-empty.
        if (TextUtils.isEmpty(op)) {
            throw new IllegalArgumentException("op should not be null");
        }
        this.op = op;
    }

    public List<OperArgs> getArgs() {
        return args;
    }

    public void setArgs(List<OperArgs> args) {
        // Only null is rejected. An empty list is accepted and stored by reference, not copied, so
        // later changes to the caller's list show in the built request.
        if (args == null) {
            throw new IllegalArgumentException("args should not be null");
        }
        this.args = args;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public String buildRequest() {
        JsonObject eventJson = new JsonObject();
        eventJson.put("device_oper_req", JsonUtils.toJson(this));
        return eventJson.toJsonString();
    }

    @Override
    public String toString() {
        return "DeviceOperReq{" +
                "sn=" + getSn() +
                ", devId=" + getDevId() +
                ", op=" + op +
                ", args=" + (args == null ? "null" : args.toString()) +
                '}';
    }

}
