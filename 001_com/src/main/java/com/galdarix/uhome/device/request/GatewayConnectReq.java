/*
 * Request to connect to a gateway, carrying a token, client id, server domain and port, and the
 * list of DeviceStatus entries to report. Each setter validates its input and throws
 * IllegalArgumentException on a missing value, so a field is either unset or valid. buildRequest
 * wraps the JSON form of this object under the key gateway_connect_req. toString logs every field
 * except clientId.
 */
package com.galdarix.uhome.device.request;

import android.text.TextUtils;

import com.galdarix.library.json.JsonObject;
import com.galdarix.library.json.JsonUtils;
import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.protocol.message.QueueItemTask;
import com.galdarix.uhome.net.model.DeviceStatus;

import java.util.List;

/**
 * 网关连接请求
 */
public class GatewayConnectReq extends QueueItemTask {

    @JsonField(name = "token")
    private String token;

    @JsonField(name = "clientId")
    private String clientId;

    @JsonField(name = "domain")
    private String domain;

    @JsonField(name = "port")
    private int port;

    @JsonField(name = "devices")
    private List<DeviceStatus> devices;

    public String getClientId() {
        return clientId;
    }

    public List<DeviceStatus> getDevices() {
        return devices;
    }

    public String getDomain() {
        return domain;
    }

    public int getPort() {
        return port;
    }

    public String getToken() {
        return token;
    }

    public void setClientId(String clientId) {
        if (TextUtils.isEmpty(clientId)) {
            throw new IllegalArgumentException("clientId should not be null");
        }
        this.clientId = clientId;
    }

    public void setDevices(List<DeviceStatus> devices) {
        // Only null is rejected. An empty list is stored, and the list is kept by reference rather
        // than copied.
        if (devices == null) {
            throw new IllegalArgumentException("devices should not be null");
        }
        this.devices = devices;
    }

    public void setDomain(String domain) {
        if (TextUtils.isEmpty(domain)) {
            throw new IllegalArgumentException("domain should not be null");
        }
        this.domain = domain;
    }

    public void setPort(int port) {
        // Only negatives throw: 0 and any positive int pass, so 8080 is stored and so is 70000,
        // while -1 throws and leaves the previous port in place.
        if (port < 0) {
            throw new IllegalArgumentException("invalid port:" + port);
        }
        this.port = port;
    }

    public void setToken(String token) {
        if (TextUtils.isEmpty(token)) {
            throw new IllegalArgumentException("token should not be null");
        }
        this.token = token;
    }

    @Override
    public String buildRequest() {
        JsonObject eventJson = new JsonObject();
        eventJson.put("gateway_connect_req", JsonUtils.toJson(this));
        return eventJson.toJsonString();
    }

    @Override
    public String toString() {
        // An unset device list prints as [] rather than null.
        return "GatewayConnectReq{" +
                "sn=" + getSn() +
                ", token=" + token +
                ", domain=" + domain +
                ", port=" + port +
                ", devices=" + (devices == null ? "[]" : devices.toString()) +
                '}';
    }

}
