/*
 * A mutable description of data to be written to a device: the target service and write
 * characteristic UUIDs, the payload as a string and as bytes, its command code, its response type
 * and its write mode. Setting the response data also derives the length and the byte array.
 */
package com.calrovia.ble.protocol.packet;

import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.util.ByteUtils;
import com.calrovia.ble.util.DeviceUtils2;

import java.util.UUID;

public class ResponsePacket {
    public UUID serviceUuid;

    public UUID writeCharacter;

    public String responseData;

    public int length;

    /**
     * 请求命令码
     */
    public PacketProfile cmdCode;

    // 数据类型
    public ResponseType responseType;

    public int writeMode;

    public byte[] bytes;

    public ResponseType getResponseType() {
        return responseType;
    }

    public void setWriteMode(int writeMode) {
        this.writeMode = writeMode;
    }

    public void setResponseType(ResponseType responseType) {
        this.responseType = responseType;
    }

    public void setCmdCode(PacketProfile cmdCode) {
        this.cmdCode = cmdCode;
    }

    /**
     * length is the string's character count, and bytes is its conversion through
     * ByteUtils.charsToBytes. A null argument leaves both at their earlier values, and an empty
     * string sets length to 0 but keeps the earlier bytes.
     */
    public void setResponseData(String responseData) {
        synchronized (this) {
            this.responseData = responseData;
            if (responseData != null) {
                length = responseData.length();
            }
            if (responseData != null && responseData.length() > 0) {
                this.bytes = ByteUtils.charsToBytes(responseData.toCharArray());
            }
        }
    }

    /**
     * Unlike the write characteristic, the service UUID is set without taking the lock.
     */
    public void setServiceUuid(final UUID s) {
        serviceUuid = s;
    }

    public int getWriteMode() {
        return writeMode;
    }

    public void setWriteCharacter(final UUID w) {
        synchronized (this) {
            writeCharacter = w;
        }
    }

    public PacketProfile getCmdCode() {
        return cmdCode;
    }

    public UUID getWriteCharacter() {
        synchronized (this) {
            return writeCharacter;
        }
    }

    public String getResponseData() {
        synchronized (this) {
            return responseData;
        }
    }

    /**
     * Returns the stored array itself, read without the lock that setResponseData holds while
     * writing it.
     */
    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public String toString() {
        return "ResponsePacket [serviceUUID=" + DeviceUtils2.formatUuid(serviceUuid) + ", writeCharacter="
                + DeviceUtils2.formatUuid(writeCharacter) + ", responseData=" + responseData + ", length=" + length + ", cmdCode="
                + cmdCode + ", responseType=" + responseType + ", writeMode=" + writeMode + "]";
    }

}
