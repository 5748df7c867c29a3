/*
 * Holds one server packet and lays it out as a 40-byte header, the body and a 16-byte digest.
 * toBytes writes the fixed offsets that DataUtil.deCodeNetData reads back. It fills in a random
 * message flag and the current timestamp only when those fields are zero, and stores them, so a
 * repeat call reuses them.
 */
package com.branoro.msmart.data.net;

import com.branoro.msmart.util.Util;

public class NetDataFormat implements INetDataFormat {

    // 最小数据包大小
    public static final int MIN_DATA_LENGTH = 57;

    public short m_sProtocolHead;
    public byte m_bProtocolVersion;
    public byte m_iEncryptFlagAndSignFlag;
    public short m_sMessageLength;
    public short m_sMessageTypeFlag;
    public int m_iMessageFlag;
    public long m_bTimespan;
    /**
     * These arrays are copied at fixed sizes, so replacing one with a shorter array makes toBytes
     * throw.
     */
    public byte[] m_bAppliancesID = new byte[6];
    public short m_uResponseTimeout;
    public byte[] m_RFChannel = new byte[6];
    public short m_uMessageCheck;
    public byte m_flagAssembly;
    public byte[] m_bReserve = new byte[3];
    public byte[] m_messageBody;
    public byte[] m_bDigtial = new byte[16];

    public byte[] GetMessageBody(byte[] addrMessage) {
        byte[] messageBody = null;
        if (addrMessage.length > 56) {//包头40字节+数字签名16 字节
            // A 60-byte packet yields a 4-byte body; 56 bytes or fewer returns null.
            messageBody = new byte[addrMessage.length - 40 - 16];
            System.arraycopy(addrMessage, 40, messageBody, 0, addrMessage.length - 40 - 16);
        }
        return messageBody;
    }

    public short GetMessageLength(byte[] messageBoady, byte[] digitalSign) {
        short messageLength = (short) messageBoady.length;

        // The sum is a short, so bodies beyond 32727 bytes wrap negative.
        messageLength += 40;
        if (digitalSign != null) {
            messageLength += 16;
        }
        return messageLength;
    }

    public byte[] toBytes() {
        // A null body counts as one zero byte, so the smallest packet is 57 bytes.
        short messageBodyLength = 1;
        if (m_messageBody != null) {
            messageBodyLength = (short) m_messageBody.length;
        }
        // Bodies beyond 32711 bytes wrap this length negative and the allocation throws.
        m_sMessageLength = (short) (56 + messageBodyLength);
        byte[] buffer = new byte[m_sMessageLength];

        buffer[0] = (byte) 0x5A;
        buffer[1] = (byte) 0x5A;
        m_bProtocolVersion = CURRENT_PROTOCOL_VERSION;
        buffer[2] = m_bProtocolVersion;
        // Version and flags are overwritten here, so caller-set values never reach the packet;
        // byte 3 becomes 0x11.
        m_iEncryptFlagAndSignFlag = (byte) (CURRENT_ENCRYPT_FLAG | CURRENT_DIGITAL_SIGN_FLAG);
        buffer[3] = m_iEncryptFlagAndSignFlag;
        byte[] tempByte = Util.shortToByte(m_sMessageLength);
        System.arraycopy(tempByte, 0, buffer, 4, 2);

        tempByte = Util.shortToByte(m_sMessageTypeFlag);
        System.arraycopy(tempByte, 0, buffer, 6, 2);

        if (m_iMessageFlag == 0)
            m_iMessageFlag = Util.getRandomIntNumber();
        tempByte = Util.intToByte(m_iMessageFlag);
        System.arraycopy(tempByte, 0, buffer, 8, 4);

        if (m_bTimespan == 0)
            m_bTimespan = Util.GetTimespan();
        tempByte = Util.longToBytes(m_bTimespan);
        System.arraycopy(tempByte, 0, buffer, 12, 8);

        System.arraycopy(m_bAppliancesID, 0, buffer, 20, 6);

        tempByte = Util.shortToByte(m_uResponseTimeout);
        System.arraycopy(tempByte, 0, buffer, 26, 2);

        System.arraycopy(m_RFChannel, 0, buffer, 28, 6);

        tempByte = Util.shortToByte(m_uMessageCheck);
        System.arraycopy(tempByte, 0, buffer, 34, 2);

        buffer[36] = m_flagAssembly;
        System.arraycopy(m_bReserve, 0, buffer, 37, 3);

        if (m_messageBody == null) {
            buffer[40] = 0;
        } else {
            System.arraycopy(m_messageBody, 0, buffer, 40, messageBodyLength);
        }

        // The digest slot gets m_bDigtial as is; DataUtil.addDigitalSign overwrites it afterwards.
        System.arraycopy(m_bDigtial, 0, buffer, 40 + messageBodyLength, 16);
        return buffer;
    }
}
