package com.calrovia.ble.protocol.handler;

import com.calrovia.ble.protocol.packet.DevicePacket;

import java.util.Collection;

/**
 * Callback target for parsed BLE data. Every method has an empty default body, so subclasses
 * override only the events they need. DeviceDataHandler reports through onResult. PacketAssembler
 * reports through onBatchComplete, onLoginRequest, onInitRequest, onAck, onSettingResponse,
 * onUserInfo and onMeasureData.
 */
public abstract class DataListener {


    public void onMeasureData(String deviceId, DevicePacket packet) {

    }


    public void onResult(String deviceId, Object result) {

    }

    public void onMessage(String deviceId, String message) {

    }

    public void onBatchComplete(String deviceId, Collection packets) {

    }

    public void onLoginRequest(String deviceId, DevicePacket packet) {

    }

    public void onAck(String deviceId, DevicePacket packet) {

    }

    public void onSettingResponse(String deviceId, DevicePacket packet) {

    }

    public void onUserInfo(String deviceId, DevicePacket packet) {

    }

    public void onInitRequest(String deviceId, DevicePacket packet) {

    }

    public void onOther(String deviceId, DevicePacket packet) {

    }

}
