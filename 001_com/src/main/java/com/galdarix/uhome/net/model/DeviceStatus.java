/*
 * JSON-mapped device status made of device id, uplusId and state; each setter rejects null or
 * empty input, and the state must also match DEVICE_STATE_PATTERN.
 */
package com.galdarix.uhome.net.model;

import android.text.TextUtils;

import com.galdarix.library.json.annotation.JsonName;
import com.galdarix.uhome.net.core.protocol.message.RegexConstants;

public class DeviceStatus {

    @JsonName(name = "devId")
    private String devId;

    @JsonName(name = "uplusId")
    private String uplusId;

    @JsonName(name = "state")
    private String state;


    public String getDevId() {
        return devId;
    }

    public String getState() {
        return state;
    }

    public String getUplusId() {
        return uplusId;
    }


    public void setDevId(String devId) {
        if (TextUtils.isEmpty(devId)) {
            throw new IllegalArgumentException("devId is nut null");
        }
        this.devId = devId;
    }


    /**
     * Unlike the prefixed values elsewhere, an accepted state is stored exactly as received.
     */
    public void setState(String state) {
        if (TextUtils.isEmpty(state) || !state.matches(RegexConstants.DEVICE_STATE_PATTERN)) {
            throw new IllegalArgumentException("Invalid device state:" + state);
        }
        this.state = state;
    }

    /**
     * Null or empty input throws IllegalArgumentException and the previous value is kept.
     */
    public void setUplusId(String uplusId) {
        if (TextUtils.isEmpty(uplusId)) {
            throw new IllegalArgumentException("uplusid should not be null");
        }
        this.uplusId = uplusId;
    }

    @Override
    public String toString() {
        return  "Device{" +
                "devId=" + devId +
                ", uplusId=" + uplusId +
                ", state=" + state +
                '}';
    }

    public DeviceStatus() {

    }

    /**
     * Validates in the order devId, uplusId, state, so the first bad argument decides which
     * exception message is thrown.
     */
    public DeviceStatus(String devId, String uplusId, String state) {
        setDevId(devId);
        setUplusId(uplusId);
        setState(state);
    }
}
