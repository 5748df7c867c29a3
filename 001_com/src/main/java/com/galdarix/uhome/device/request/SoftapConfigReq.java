/*
 * Request that configures a device over its soft AP. It carries a type id, DHCP type, IP, mask,
 * gateway and DNS addresses, room name, password, the router SSID and password to join, and main
 * and assistant server domains and ports. Only three setters enforce anything: setApSid rejects
 * empty SSIDs, setDhcpType requires a match against RequestPatterns.DHCP_TYPE_REGEX, and
 * setApPassword turns null into an empty string. All others store input as given. buildRequest
 * wraps the JSON form of this object under the key softap_config_req.
 */
package com.galdarix.uhome.device.request;

import android.text.TextUtils;

import com.galdarix.library.json.JsonObject;
import com.galdarix.library.json.JsonUtils;
import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.protocol.message.QueueItemTask;
import com.galdarix.uhome.device.core.protocol.message.RequestPatterns;

public class SoftapConfigReq extends QueueItemTask {
    @JsonField(name = "typeId")
    private String typeId;
    /**
     * dhcp类型
     */
    @JsonField(name = "dhcpType")
    private String dhcpType;
    /**
     * 设备IP
     */
    @JsonField(name = "ip")
    private String ip;
    /**
     * 子网掩码
     */
    @JsonField(name = "mask")
    private String mask;
    /**
     * 网关地址
     */
    @JsonField(name = "gateway")
    private String gateway;
    /**
     * DNS地址
     */
    @JsonField(name = "dns")
    private String dns;
    /**
     * 所在房间名称
     */
    @JsonField(name = "roomName")
    private String roomName;
    /**
     * 密码
     */
    @JsonField(name = "password")
    private String password;

    @JsonField(name = "apPassword")
    private String apPassword;
    /**
     * 需要连接的路由器SSID
     */
    @JsonField(name = "apSsid")
    private String apSsid;
    /**
     * 主服务器地址
     */
    @JsonField(name = "mainDomain")
    private String mainDomain;
    /**
     * 主服务器端口
     */
    @JsonField(name = "mainDomainPort")
    private int mainDomainPort;
    /**
     * 辅服务器地址
     */
    @JsonField(name = "assistantDomain")
    private String assistantDomain;
    /**
     * 辅服务器端口
     */
    @JsonField(name = "assistantDomainPort")
    private int assistantDomainPort;

    /**
     * Leaves all fields unset: strings null and both ports 0.
     */
    public SoftapConfigReq() {
    }

    public String getApPassword() {
        return apPassword;
    }

    public String getApSsid() {
        return apSsid;
    }

    public String getAssistantDomain() {
        return assistantDomain;
    }

    public int getAssistantDomainPort() {
        return assistantDomainPort;
    }

    public String getDhcpType() {
        return dhcpType;
    }

    public String getDns() {
        return dns;
    }

    public String getGateway() {
        return gateway;
    }

    public String getIp() {
        return ip;
    }

    public String getMainDomain() {
        return mainDomain;
    }

    public int getMainDomainPort() {
        return mainDomainPort;
    }

    public String getMask() {
        return mask;
    }

    public String getPassword() {
        return password;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setApPassword(String apPassword) {
        // Null becomes an empty string, so once this setter runs apPassword is never null. An
        // empty string passed in is kept as is.
        if (apPassword == null) {
            this.apPassword = "";
            return;
        }
        this.apPassword = apPassword;
    }

    public void setApSid(String apSsid) {
        // Validating setter for apSsid. setApSsid below writes the same field without any check,
        // so the setter the caller picks decides whether a null or empty SSID is allowed.
        if (TextUtils.isEmpty(apSsid)) {
            throw new IllegalArgumentException("apSid should not be null");
        }
        this.apSsid = apSsid;
    }

    public void setApSsid(String apSsid) {
        this.apSsid = apSsid;
    }

    public void setAssistantDomain(String assistantDomain) {
        this.assistantDomain = assistantDomain;
    }

    public void setAssistantDomainPort(int assistantDomainPort) {
        // Ports are not range-checked here, unlike GatewayConnectReq.setPort, which rejects
        // negatives. 0, the default, is sent when never set.
        this.assistantDomainPort = assistantDomainPort;
    }

    public void setDhcpType(String dhcpType) {
        // Null, empty or non-matching values throw. String.matches requires the whole string to
        // match RequestPatterns.DHCP_TYPE_REGEX, not just a part of it.
        if (TextUtils.isEmpty(dhcpType) || dhcpType.matches(RequestPatterns.DHCP_TYPE_REGEX) == false) {
            throw new IllegalArgumentException("dhcpType should not be null");
        }
        this.dhcpType = dhcpType;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    /**
     * IP, gateway, mask and DNS are stored as given with no format check, whatever the DHCP type.
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMainDomain(String mainDomain) {
        this.mainDomain = mainDomain;
    }

    /**
     * Same as the assistant port: any int is stored.
     */
    public void setMainDomainPort(int mainDomainPort) {
        this.mainDomainPort = mainDomainPort;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    @Override
    public String buildRequest() {
        JsonObject eventJson = new JsonObject();
        eventJson.put("softap_config_req", JsonUtils.toJson(this));
        return eventJson.toJsonString();
    }

    /**
     * Logs the type, network target and server fields but leaves out ip, mask, gateway, dns and
     * password.
     */
    @Override
    public String toString() {
        return "SoftapConfigReq{" +
                "sn=" + getSn() +
                ", typeId=" + typeId +
                ", dhcpType=" + dhcpType +
                ", roomName=" + roomName +
                ", apSsid=" + apSsid +
                ", apPassword=" + apPassword +
                ", mainDomain=" + mainDomain +
                ", mainDomainPort=" + mainDomainPort +
                ", assistantDomain=" + assistantDomain +
                ", assistantDomainPort=" + assistantDomainPort +
                "} ";
    }

}
