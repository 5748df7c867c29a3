/*
 * A write-only holder: it declares setters but no getters, so its values can be read only from the
 * fields themselves. Renaming a field may therefore change the JSON that the bind request sends.
 * Each setter stores its argument as given, with no check or conversion.
 */
package com.mivaro.deviceconfignetwork.configuremode.uhomehaier;

/**
 * A device found by the Haier smart link, as the bind request carries it: its fields are sent
 * as JSON in the request's extraInfo. The setters are all the bind screens use.
 */
public class UHomeSdkDevice {

    /**
     * Every String field stays null until its setter runs.
     */
    private String eProtocolVer;
    private String id;
    private String ip;
    /**
     * False unless setIsSubscribe is called.
     */
    private boolean isSubscribe;
    private String mac;
    /**
     * 0 unless setMiddle_type is called.
     */
    private int middle_type;
    private String netType;
    private String roomname;
    private String smartLinkDevfileVersion;
    private String smartLinkHardwareVersion;
    private String smartLinkPlatform;
    private String smartLinkSoftwareVersion;
    private String special_id;
    private String status;
    private String type;
    private String typeIdentifier;

    public void setEProtocolVer(String eProtocolVer) {
        this.eProtocolVer = eProtocolVer;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIsSubscribe(boolean isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMiddle_type(int middle_type) {
        this.middle_type = middle_type;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    public void setSmartLinkDevfileVersion(String smartLinkDevfileVersion) {
        this.smartLinkDevfileVersion = smartLinkDevfileVersion;
    }

    public void setSmartLinkHardwareVersion(String smartLinkHardwareVersion) {
        this.smartLinkHardwareVersion = smartLinkHardwareVersion;
    }

    public void setSmartLinkPlatform(String smartLinkPlatform) {
        this.smartLinkPlatform = smartLinkPlatform;
    }

    public void setSmartLinkSoftwareVersion(String smartLinkSoftwareVersion) {
        this.smartLinkSoftwareVersion = smartLinkSoftwareVersion;
    }

    public void setSpecial_id(String special_id) {
        this.special_id = special_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeIdentifier(String typeIdentifier) {
        this.typeIdentifier = typeIdentifier;
    }
}
