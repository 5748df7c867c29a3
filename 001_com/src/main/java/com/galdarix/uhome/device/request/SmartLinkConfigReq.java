/*
 * Request to start SmartLink configuration, carrying the Wi-Fi SSID and password to send, a device
 * id and a timeout. No setter validates its input, so nulls, empty strings and any timeout are
 * stored as given. buildRequest wraps the JSON form of this object under the key
 * smartlink_config_req.
 */
package com.galdarix.uhome.device.request;

import com.galdarix.library.json.JsonObject;
import com.galdarix.library.json.JsonUtils;
import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.protocol.message.QueueItemTask;

public class SmartLinkConfigReq extends QueueItemTask {
    /**
     * wifi的ssid
     */
    @JsonField(name = "apSsid")
    private String apSsid;
    /**
     * wifi密码
     */
    @JsonField(name = "apPassword")
    private String apPassword;

    @JsonField(name = "devId")
    private String devId;

    @JsonField(name = "timeout")
    private int timeout;

    /**
     * Leaves every field unset: strings null, timeout 0.
     */
    public SmartLinkConfigReq() {
    }

    public String getApPassword() {
        return apPassword;
    }

    public String getApSsid() {
        return apSsid;
    }

    public String getDevId() {
        return devId;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setApPassword(String apPassword) {
        this.apPassword = apPassword;
    }

    /**
     * Sets apSsid, the field serialized as apSsid, despite the method's spelling.
     */
    public void setApSid(String apSsid) {
        this.apSsid = apSsid;
    }

    /**
     * Unlike BasicDeviceReq.setDevId, a null or empty id is accepted here.
     */
    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public String buildRequest() {
        JsonObject eventJson = new JsonObject();
        eventJson.put("smartlink_config_req", JsonUtils.toJson(this));
        return eventJson.toJsonString();
    }

    @Override
    public String toString() {
        return "SmartLinkConfigReq{" +
                "sn=" + getSn() +
                ", apSsid=" + apSsid +
                ", apPassword=" + apPassword +
                ", devId=" + devId +
                ", timeout=" + timeout +
                "}";
    }

}
