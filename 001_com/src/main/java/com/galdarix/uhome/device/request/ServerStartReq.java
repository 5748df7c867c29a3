/*
 * Request to start the service, describing the client: network type, Wi-Fi SSID, MAC address, SDK
 * and protocol versions, platform and model. The setters for network type, both versions, platform
 * and model throw IllegalArgumentException on null or empty input, while SSID and MAC are accepted
 * as given, including null. buildRequest wraps the JSON form of this object under the key
 * server_start_req, and toString logs all seven fields after the sn.
 */
package com.galdarix.uhome.device.request;

import android.text.TextUtils;

import com.galdarix.library.json.JsonObject;
import com.galdarix.library.json.JsonUtils;
import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.protocol.message.QueueItemTask;

/**
 * 启动服务请求
 */
public class ServerStartReq extends QueueItemTask {
    @JsonField(name = "netType")
    private String netType;
    @JsonField(name = "apSsid")
    private String apSsid;
    @JsonField(name = "clientMac")
    private String clientMac;
    @JsonField(name = "clientSdkVersion")
    private String clientSdkVersion;
    @JsonField(name = "clientProtocolVersion")
    private String clientProtocolVersion;
    @JsonField(name = "clientPlatform")
    private String clientPlatform;
    @JsonField(name = "clientModel")
    private String clientModel;

    public String getApSsid() {
        return apSsid;
    }

    public String getClientMac() {
        return clientMac;
    }

    public String getClientModel() {
        return clientModel;
    }

    public String getClientPlatform() {
        return clientPlatform;
    }

    public String getClientProtocolVersion() {
        return clientProtocolVersion;
    }

    public String getClientSdkVersion() {
        return clientSdkVersion;
    }

    public String getNetType() {
        return netType;
    }

    public void setApSsid(String apSsid) {
        // No check, so a null or empty SSID is stored as given. The same holds for setClientMac.
        this.apSsid = apSsid;
    }

    public void setClientMac(String clientMac) {
        this.clientMac = clientMac;
    }

    public void setClientModel(String clientModel) {
        // Null or empty models throw. The platform and both version setters below follow the same
        // rule.
        if (TextUtils.isEmpty(clientModel)) {
            throw new IllegalArgumentException("clientModel should not be null");
        }
        this.clientModel = clientModel;
    }

    public void setClientPlatform(String clientPlatform) {
        if (TextUtils.isEmpty(clientPlatform)) {
            throw new IllegalArgumentException("clientPlatform should not be null");
        }
        this.clientPlatform = clientPlatform;
    }

    public void setClientProtocolVersion(String clientProtocolVersion) {
        if (TextUtils.isEmpty(clientProtocolVersion)) {
            throw new IllegalArgumentException("clientProtocolVersion should not be null");
        }
        this.clientProtocolVersion = clientProtocolVersion;
    }

    public void setClientSdkVersion(String clientSdkVersion) {
        if (TextUtils.isEmpty(clientSdkVersion)) {
            throw new IllegalArgumentException("clientSdkVersion should not be null");
        }
        this.clientSdkVersion = clientSdkVersion;
    }

    public void setNetType(String netType) {
        // Only emptiness is checked here, unlike NetworkChangeNotify, which also matches the type
        // against RequestPatterns.NET_TYPE_REGEX and upper-cases it. A value like wifi is stored
        // unchanged.
        if (TextUtils.isEmpty(netType)) {
            throw new IllegalArgumentException("netType should not be null");
        }
        this.netType = netType;
    }

    /**
     * Nothing here checks that the required fields were set. A field whose setter was never called
     * stays null when the JSON is built.
     */
    @Override
    public String buildRequest() {
        JsonObject eventJson = new JsonObject();
        eventJson.put("server_start_req", JsonUtils.toJson(this));
        return eventJson.toJsonString();
    }

    @Override
    public String toString() {
        return "ServerStartReq{" +
                "sn=" + getSn() +
                ", netType=" + netType +
                ", apSsid=" + apSsid +
                ", clientMac=" + clientMac +
                ", clientSdkVersion=" + clientSdkVersion +
                ", clientProtocolVersion=" + clientProtocolVersion +
                ", clientPlatform=" + clientPlatform +
                ", clientModel=" + clientModel +
                '}';
    }

}
