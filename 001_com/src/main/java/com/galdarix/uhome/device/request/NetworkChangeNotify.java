/*
 * Notification that the network changed, carrying the network type and the current Wi-Fi SSID,
 * sent as JSON under the key network_change_notify.
 */
package com.galdarix.uhome.device.request;

import android.text.TextUtils;

import com.galdarix.library.json.JsonObject;
import com.galdarix.library.json.JsonUtils;
import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.protocol.message.QueueItemTask;
import com.galdarix.uhome.device.core.protocol.message.RequestPatterns;

/**
 * 网络变化通知
 */
public class NetworkChangeNotify extends QueueItemTask {
    /**
     * 网络类型
     */
    @JsonField(name = "netType")
    private String netType;
    /**
     * 当前wifi的ssid
     */
    @JsonField(name = "apSsid")
    private String apSsid;

    public String getApSsid() {
        return apSsid;
    }

    public void setApSsid(String apSsid) {
        // No check: null or empty SSIDs are stored as given.
        this.apSsid = apSsid;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        // The type is upper-cased before matching and stored upper-cased, so an input like wifi is
        // checked and kept as WIFI. Null or empty input throws before toUpperCase runs.
        if (TextUtils.isEmpty(netType) || netType.toUpperCase().matches(RequestPatterns.NET_TYPE_REGEX) == false) {
            throw new IllegalArgumentException("invalid netType:" + netType);
        }
        this.netType = netType.toUpperCase();
    }


    @Override
    public String buildRequest() {
        JsonObject eventJson = new JsonObject();
        eventJson.put("network_change_notify", JsonUtils.toJson(this));
        return eventJson.toJsonString();
    }

    @Override
    public String toString() {
        return "NetworkChangeNotify{" +
                "sn=" + getSn() +
                ", netType=" + netType +
                ", apSsid=" + apSsid +
                "}";
    }

}
