/*
 * JSON-mapped device record whose setters validate and normalize their input: networkType must
 * match a RegexConstants pattern and is stored with a "NET_" prefix, and protocol is matched and
 * stored upper-cased. Device id and uplusId must be non-empty, while ip and baseInfo are stored as
 * given. The four-argument constructor goes through the same setters, so bad input makes it throw
 * rather than build a partial object.
 */
package com.galdarix.uhome.net.model;

import android.text.TextUtils;

import com.galdarix.library.json.annotation.JsonName;
import com.galdarix.uhome.net.core.protocol.message.RegexConstants;

import java.util.HashMap;

public class Device2 {
    @JsonName(name = "devId")
    private String devId;

    @JsonName(name = "protocol")
    private String protocol;

    @JsonName(name = "ip")
    private String ip;

    @JsonName(name = "uplusId")
    private String uplusId;

    @JsonName(name = "networkType")
    private String networkType;

    @JsonName(name = "baseInfo")
    private HashMap<String, String> baseInfo;

    /**
     * Returns the upper-cased value stored by setProtocol.
     */
    public String getAppProtocol() {
        return protocol;
    }
    
    /**
     * Returns the stored map itself, so changes made by a caller are seen by this object.
     */
    public HashMap<String, String> getBaseInfo(){
    	return baseInfo;
    }

    public String getDevId() {
        return devId;
    }

    public String getIp() {
        return ip;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getUplusId() {
        return uplusId;
    }

    /**
     * Stores the reference unchecked; null is accepted.
     */
    public void setBaseInfo(HashMap<String,String> baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setDevId(String devId) {
        if (TextUtils.isEmpty(devId)) {
            throw new IllegalArgumentException("devId should not be null");
        }
        this.devId = devId;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setNetworkType(String networkType) {
        // Rejects null, empty or non-matching values; an accepted value v is stored as "NET_" + v,
        // so getNetworkType returns the prefixed form.
        if (TextUtils.isEmpty(networkType) || !networkType.matches(RegexConstants.NETWORK_TYPE_PATTERN)) {
            throw new IllegalArgumentException("Invalid networkType:" + networkType);
        }
        this.networkType = "NET_" + networkType;
    }

    public void setProtocol(String protocol) {
        // The upper-cased input is both matched and stored, so "abc" and "ABC" behave the same way
        // and end up stored as "ABC".
        if (TextUtils.isEmpty(protocol) || !protocol.toUpperCase().matches(RegexConstants.APP_PROTOCOL_PATTERN)) {
            throw new IllegalArgumentException("Invalid appProtocol:" + protocol);
        }
        this.protocol = protocol.toUpperCase();
    }

    public void setUplusId(String uplusId) {
        if (TextUtils.isEmpty(uplusId)) {
            throw new IllegalArgumentException("uplusId should not be null");
        }
        this.uplusId = uplusId;
    }

    @Override
    public String toString() {
        return "Device{" +
            "devId=" + devId +
            ", appProtocol=" + protocol +
            ", ip=" + ip +
            ", networkType=" + networkType +
            ", uplusId=" + uplusId +
            "baseInfo" + baseInfo +
            '}';
    }

    public Device2() {
    }

    /**
     * Runs the setters in the order devId, protocol, ip, uplusId, and the first invalid argument
     * throws; networkType and baseInfo stay null.
     */
    public Device2(String devId, String appProtocol, String ip, String uplusId) {
        setDevId(devId);
        setProtocol(appProtocol);
        setIp(ip);
        setUplusId(uplusId);
    }
}
