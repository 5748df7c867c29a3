/*
 * Holds one serial frame: a 0xAA header, a length, device fields, the message and a trailing check
 * code. Call initialAttr after setting the fields and before toBytes, because toBytes sizes the
 * frame from messageLength.
 */
package com.branoro.msmart.data.net;

public class UartDataFormat {

    public static final int MIN_DATA_LENGTH = 12;

    public byte header = (byte) 0xAA;
    public byte messageLength;
    public byte deviceType;
    public byte[] reverse = new byte[3];
    public byte messageFlag;
    public byte applianceProtocolVersion;
    public byte deviceProtocolVersion;
    public byte messageTypeCode;
    public byte[] message;
    public byte messageCheckCode;

    public UartDataFormat() {

    }

    public void initialAttr() {
        // The length goes first because the checksum includes it.
        updateMessageLength();
        computeCheckCode();
    }

    private void updateMessageLength() {
        if (message == null)
            message = new byte[1];
        // A null message becomes one zero byte, so the shortest length is 11.
        messageLength = (byte) (10 + message.length);
    }

    private void computeCheckCode() {
        int sum = 0;
        sum += deviceType + messageLength;
        if (reverse != null) {
            for (int i = 0; i < reverse.length; i++) {
                sum += reverse[i];
            }
        }

        sum += messageFlag + applianceProtocolVersion + deviceProtocolVersion + messageTypeCode;
        if (message != null) {
            for (int i = 0; i < message.length; i++) {
                sum += message[i];
            }
        }

        // Negating the sum makes bytes 2 onward plus the check code total 0 modulo 256, with the
        // header excluded. For example, deviceType 1, length 11 and all else zero give a sum of 12
        // and a code of 0xF4.
        sum = ~sum;
        sum += 1;
        messageCheckCode = (byte) sum;
    }

    public byte[] toBytes() {
        byte[] sendData = new byte[(messageLength & 0xFF) + 1];
        sendData[0] = header;
        sendData[1] = messageLength;
        sendData[2] = deviceType;
        // reverse must be non-null here, unlike in DataUtil.enCodeUartData.
        System.arraycopy(reverse, 0, sendData, 3, 3);
        sendData[6] = messageFlag;
        sendData[7] = applianceProtocolVersion;
        sendData[8] = deviceProtocolVersion;
        sendData[9] = messageTypeCode;
        if (message != null) {
            System.arraycopy(message, 0, sendData, 10, message.length);
        }
        sendData[sendData.length - 1] = messageCheckCode;
        return sendData;
    }

}
