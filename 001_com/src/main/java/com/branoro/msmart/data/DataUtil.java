/*
 * Converts between byte arrays and two packet objects: UartDataFormat frames for the device serial
 * link, and NetDataFormat packets for the server. getNetSendByte builds an outgoing server packet
 * in three steps: it optionally AES-encrypts the body, lays the packet out with
 * NetDataFormat.toBytes, then signs it in place with addDigitalSign, so signing must follow the
 * final layout. The decoders parse fields at fixed offsets and return null for a short or wrongly
 * headed buffer. They neither decrypt the body nor check the digest or check code.
 */
package com.branoro.msmart.data;

import com.branoro.msmart.data.net.AES128Coder;
import com.branoro.msmart.data.net.MD5Encoder;
import com.branoro.msmart.data.net.NetDataFormat;
import com.branoro.msmart.data.net.UartDataFormat;
import com.branoro.msmart.util.Util;

public class DataUtil {

    /**
     * 功能：根据 UartDataFormat 对象，按照串口协议的规定，转换成字节数组，以便与设备串口通讯。
     */
    public static byte[] enCodeUartData(UartDataFormat uartDataFormat) {
        if (uartDataFormat == null)
            return null;
        // Size is the unsigned length byte plus one for the trailing check code: a 3-byte message
        // gives length 13 and a 14-byte frame. messageLength must already match message.length
        // (UartDataFormat.initialAttr sets it), and message must be non-null.
        byte[] dataBytes = new byte[(uartDataFormat.messageLength & 0xFF) + 1];
        dataBytes[0] = uartDataFormat.header;
        dataBytes[1] = uartDataFormat.messageLength;
        dataBytes[2] = uartDataFormat.deviceType;
        // With no reserve array, bytes 3 to 5 stay zero.
        if (uartDataFormat.reverse != null)
            System.arraycopy(uartDataFormat.reverse, 0, dataBytes, 3, 3);
        dataBytes[6] = uartDataFormat.messageFlag;
        dataBytes[7] = uartDataFormat.applianceProtocolVersion;
        dataBytes[8] = uartDataFormat.deviceProtocolVersion;
        dataBytes[9] = uartDataFormat.messageTypeCode;

        System.arraycopy(uartDataFormat.message, 0, dataBytes, 10, uartDataFormat.message.length);

        dataBytes[dataBytes.length - 1] = uartDataFormat.messageCheckCode;
        return dataBytes;
    }

    /**
     * 功能：解析针对设备串口通讯的数据，返回数据对象。
     */
    public static UartDataFormat deCodeUartData(byte[] buffer) {
        if (buffer == null || buffer.length < UartDataFormat.MIN_DATA_LENGTH) {
            return null;
        }
        UartDataFormat format = new UartDataFormat();
        format.header = buffer[0];
        format.messageLength = buffer[1];
        // messageLength is a signed byte, so any length above 127 reads as negative and is
        // rejected, along with anything under 11 or longer than the buffer.
        if (format.header != (byte) 0xAA || format.messageLength < UartDataFormat.MIN_DATA_LENGTH - 1
                || buffer.length < format.messageLength) {
            return null;
        }

        format.deviceType = buffer[2];
        if (format.reverse == null)
            format.reverse = new byte[3];
        System.arraycopy(buffer, 3, format.reverse, 0, 3);
        format.messageFlag = buffer[6];
        format.applianceProtocolVersion = buffer[7];
        format.deviceProtocolVersion = buffer[8];
        format.messageTypeCode = buffer[9];
        // The message spans messageLength - 10 bytes from offset 10; a 12-byte buffer with length
        // 11 yields a 1-byte message at index 10.
        format.message = new byte[format.messageLength - 10];
        System.arraycopy(buffer, 10, format.message, 0, format.messageLength - 10);
        return format;
    }

    /**
     * 功能：解析针对服务端数据通讯的数据，返回数据对象。
     */
    public static NetDataFormat deCodeNetData(byte[] buffer) {
        if (buffer == null)
            return null;
        if (buffer.length < NetDataFormat.MIN_DATA_LENGTH)
            return null;
        if (buffer[0] != 0x5A || buffer[1] != 0x5A)
            return null;

        NetDataFormat format = new NetDataFormat();
        byte[] shortByte = new byte[2];
        System.arraycopy(buffer, 0, shortByte, 0, 2);
        format.m_sProtocolHead = Util.byteToShort(shortByte);

        format.m_bProtocolVersion = buffer[2];
        format.m_iEncryptFlagAndSignFlag = buffer[3];

        System.arraycopy(buffer, 4, shortByte, 0, 2);
        format.m_sMessageLength = Util.byteToShort(shortByte);

        System.arraycopy(buffer, 6, shortByte, 0, 2);
        format.m_sMessageTypeFlag = Util.byteToShort(shortByte);

        byte[] intByte = new byte[4];
        System.arraycopy(buffer, 8, intByte, 0, 4);
        format.m_iMessageFlag = Util.bytesToInt(intByte);

        byte[] longByte = new byte[8];
        System.arraycopy(buffer, 12, longByte, 0, 8);
        format.m_bTimespan = Util.bytesToLong(longByte);

        System.arraycopy(buffer, 20, format.m_bAppliancesID, 0, 6);

        System.arraycopy(buffer, 26, shortByte, 0, 2);
        format.m_uResponseTimeout = Util.byteToShort(shortByte);

        System.arraycopy(buffer, 28, format.m_RFChannel, 0, 6);

        System.arraycopy(buffer, 34, shortByte, 0, 2);
        format.m_uMessageCheck = Util.byteToShort(shortByte);
        format.m_flagAssembly = buffer[36];

        System.arraycopy(buffer, 37, format.m_bReserve, 0, 3);

        // Body length comes from the buffer size, not m_sMessageLength: a 60-byte buffer gives a
        // 4-byte body at 40 to 43 and the digest at 44 to 59.
        format.m_messageBody = new byte[buffer.length - 40 - 16];
        System.arraycopy(buffer, 40, format.m_messageBody, 0, format.m_messageBody.length);

        System.arraycopy(buffer, buffer.length - 16, format.m_bDigtial, 0, 16);
        return format;
    }

    /**
     * 功能：给经过协议封装之后的个数添加数字签名（MD5）。
     *
     * @param buffer 经过协议封装之后的字节数据。
     */
    public static void addDigitalSign(byte[] buffer) {
        if (buffer == null)
            return;
        // Below 56 bytes there is no room for the 40-byte header plus 16-byte digest, so the
        // buffer is left unchanged.
        if (buffer.length < 56)
            return;
        byte[] signByte = AES128Coder.SIGN_STR.getBytes();
        // The digest covers all but the last 16 bytes, followed by the SIGN_STR bytes; for a
        // 60-byte packet that is bytes 0 to 43 plus that text. The digest slot itself is excluded,
        // so its prior contents do not matter.
        byte[] digitalSrc = new byte[buffer.length - 16 + signByte.length];

        System.arraycopy(buffer, 0, digitalSrc, 0, buffer.length - 16);
        System.arraycopy(signByte, 0, digitalSrc, buffer.length - 16, signByte.length);

        byte[] digitalByte = MD5Encoder.encode32(digitalSrc);
        // If hashing fails or yields anything but 16 bytes, the packet keeps its previous trailing
        // bytes.
        if (digitalByte == null)
            return;
        if (digitalByte.length != 16)
            return;

        System.arraycopy(digitalByte, 0, buffer, buffer.length - 16, digitalByte.length);
    }

    /**
     * 功能：组装用户需要发送的数据，使其符合服务器协议数据格式（二进制字节数组）的要求。
     *
     * @param messageBody     正文数据
     * @param appliancesID    设备 ID byte[6]
     * @param messageTypeFlag 功能码，short 类型，不能为 0
     * @param encryptFlag     是否采用加密发送 0 不加密、非 0 加密
     * @param signFlag        是否对正文签名 0 不签名、非 0 签名
     * @return 经过协议格式要求的字节数组。
     */
    public static byte[] getNetSendByte(byte[] appliancesID, short messageTypeFlag, byte[] messageBody, byte encryptFlag, byte signFlag) {
        if (appliancesID == null || messageBody == null || messageTypeFlag == 0) {
            return null;
        }
        NetDataFormat dataFormat = new NetDataFormat();
        dataFormat.m_sMessageTypeFlag = messageTypeFlag;
        dataFormat.m_bAppliancesID = appliancesID;
        // If AES fails it returns null, and toBytes then writes a single zero body byte.
        if (encryptFlag != NetDataFormat.NO_ENCRYPT_FLAG) {
            dataFormat.m_messageBody = AES128Coder.encode(messageBody, AES128Coder.ENC_KEY);
        } else {
            dataFormat.m_messageBody = messageBody;
        }
        // toBytes fills in a random message flag and a timestamp, and writes byte 3 as 0x11
        // whatever encryptFlag and signFlag are.
        byte[] sendByte = dataFormat.toBytes();
        // Without signing, the digest slot holds m_bDigtial as copied, zeros by default.
        if (signFlag != NetDataFormat.NO_DIGITAL_FLAG) {
            addDigitalSign(sendByte);
        }
        return sendByte;
    }

    /**
     * 功能：根据数据格式和传输需要，构建缓存区。
     *
     * @param dataSize 缓存区大小。N 字节。
     * @return 默认的缓存区。字节数组。
     */
    public static byte[] getNetSendByte(int dataSize) {
        // Returns a zero-filled array; a negative size throws NegativeArraySizeException.
        return new byte[dataSize];
    }

}
