/*
 * A mutable holder for one packet or frame of device data: header fields such as command version,
 * serial numbers, lengths and frame counts, the payload and CRC as strings, a verification flag
 * and the raw bytes. Its fields are public and are also exposed through getters and setters, which
 * do no checking or conversion.
 */
package com.calrovia.ble.protocol.packet;

public class DevicePacket {

    public String commandVersion;
    // 包序列号
    public String serialNumber;
    // 包总长度
    public int totalLength;
    // 帧序列号
    public int frameSerialNumber;

    public int frameLength;

    public String data;

    /**
     * The CRC-32 value is kept as a string, like the payload. Nothing in this class computes or
     * compares it, so verified holds only what a caller set.
     */
    public String crc32;

    public String command;
    // 是否校验通过
    public boolean verified;

    public int frameCount;

    public int dataType;

    /**
     * setBytes stores the caller's array reference, so later changes to that array show up here,
     * and getBytes hands out the same array.
     */
    public byte[] bytes;

    public String getCommand() {
        return command;
    }

    public void setTotalLength(int totalLength) {
        this.totalLength = totalLength;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    // 包序列号
    public String getSerialNumber() {
        return serialNumber;
    }

    public void setFrameSerialNumber(int frameSerialNumber) {
        this.frameSerialNumber = frameSerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getTotalLength() {
        return totalLength;
    }

    public void setFrameLength(int frameLength) {
        this.frameLength = frameLength;
    }

    public void setData(String data) {
        this.data = data;
    }

    // 帧序列号
    public int getFrameSerialNumber() {
        return frameSerialNumber;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public void setCrc32(String crc32) {
        this.crc32 = crc32;
    }

    public int getFrameLength() {
        return frameLength;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setCommandVersion(String commandVersion) {
        this.commandVersion = commandVersion;
    }

    public String getData() {
        return data;
    }

    public String getCrc32() {
        return crc32;
    }

    public boolean isVerified() {
        return verified;
    }

    /**
     * The text leaves out the raw bytes and labels several fields with other names; for example,
     * serialNumber appears as packetSerialNumber and crc32 as crc32Value.
     */
    @Override
    public String toString() {
        return "DeviceDataPackage [commandVersion=" + commandVersion + ", packetSerialNumber=" + serialNumber
                + ", totalPacketLength=" + totalLength + ", frameSerialNumber=" + frameSerialNumber + ", frameLength="
                + frameLength + ", data=" + data + ", crc32Value=" + crc32 + ", packetCommand=" + command
                + ", isVerified=" + verified + ", frameCount=" + frameCount
                + ", dataType=" + dataType + "]";
    }

    public int getFrameCount() {
        return frameCount;
    }

    public String getCommandVersion() {
        return commandVersion;
    }

    public int getDataType() {
        return dataType;
    }

    public byte[] getBytes() {
        return bytes;
    }

}
