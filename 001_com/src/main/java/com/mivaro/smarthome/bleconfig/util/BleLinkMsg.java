/*
 * Builds framed byte messages sent to the device over BLE during network setup: two header bytes,
 * one length byte, one type byte, a JSON payload and two end bytes. The builders differ only in
 * payload and type. Type 0x01 is a fixed version query. Type 0x02 carries the SSID and password,
 * XXTEA-encrypted with BleLinkXXTea and Base64-encoded inside an outer JSON. Type 0x03 is a reply
 * carrying a result code.
 */
package com.mivaro.smarthome.bleconfig.util;

import java.nio.ByteBuffer;

/**
 * 描述 联盟直连蓝牙消息封装
 */
public class BleLinkMsg {
    private static final byte[] HEADER_BYTE = {0x09, 0x06};
    private static final byte[] END_BYTE = {0x0D, 0x0A};

    /**
     * 配网网络状态上报结果响应消息封装
     *
     * @param result 配网结果
     * @return 消息结构 header(2字节) | 消息长度(1字节) | 消息类型(1字节) | 消息内容(MSG) | 结束标志(2字节)
     */
    public static byte[] getReplyFinishReqMsg(String result){
        String data = "{\"F\":\"I\",\"code\":\""+result+"\"}";
        byte[] dataBytes = data.getBytes();

        int headerLen = HEADER_BYTE.length;
        int dataJsonLen = data.length();
        // With result "0" the payload {"F":"I","code":"0"} is 20 bytes, so the frame holds
        // 2+1+1+20+2 = 26 bytes.
        int totalLen = headerLen + 1 /* 消息长度(低位) */ + 1 /* 消息类型 */ + dataBytes.length + END_BYTE.length;

        //组装消息
        byte[] sendMsgStructByte = new byte[totalLen];
        ByteBuffer sendByteBuffer = ByteBuffer.wrap(sendMsgStructByte);
        sendByteBuffer.put(HEADER_BYTE);
        // Only the low 8 bits of the payload length fit in the frame, so a length of 300 is sent
        // as 0x2C.
        sendByteBuffer.put(new byte[]{(byte) (dataJsonLen & 0xFF)});
        sendByteBuffer.put(new byte[]{0x03});
        sendByteBuffer.put(dataBytes);
        sendByteBuffer.put(END_BYTE);
        return sendMsgStructByte;
    }

    /**
     * WiFi SSID & Password数据下发消息封装
     *
     * @param wifiSsid     路由器WiFi名称
     * @param wifiPassword 路由器WiFi密码
     * @return 消息结构 header(2字节) | 消息长度(1字节) | 消息类型(1字节) | 消息内容(MSG) | 结束标志(2字节)
     */
    public static byte[] getSsidPwdReqMsg(String wifiSsid, String wifiPassword) {
        //组装消息
        String SSI_PWD = "{\"SSID\":\"" + escapeJson(wifiSsid) + "\",\"PWD\":\"" + escapeJson(wifiPassword) + "\"}";
        // Escaping before encryption keeps a quote or backslash in the SSID or password from
        // ending the JSON string early.
        byte[] ssidPwdEncode = BleLinkXXTea.encrypt(SSI_PWD, BleLinkXXTea.XXTEA_KEY);
        String data = "{\"T\":\"router\",\"d\":\"" + com.mivaro.smarthome.utils.encrypt.Base64.encode(ssidPwdEncode) + "\"}";
        data = data.replace(" ", "");
        //数据封装
        int headerLen = HEADER_BYTE.length;
        int dataJsonLen = data.length();
        int totalLen = headerLen + 1 + 1 /* 消息类型 */ + dataJsonLen + END_BYTE.length;
        byte[] sendMsgStructByte = new byte[totalLen];
        ByteBuffer sendByteBuffer = ByteBuffer.wrap(sendMsgStructByte);
        sendByteBuffer.put(HEADER_BYTE);
        sendByteBuffer.put(new byte[]{(byte) (dataJsonLen & 0xFF)});
        sendByteBuffer.put(new byte[]{0x02});
        sendByteBuffer.put(data.getBytes());
        sendByteBuffer.put(END_BYTE);
        return sendMsgStructByte;
    }

    private static String escapeJson(String value) {
        // Backslashes are doubled before quotes are escaped. In the other order, the backslash
        // added before each quote would itself be doubled, turning a"b into a\\"b instead of a\"b.
        // A null value becomes the text "null".
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * 获取模块版本号消息封装
     *
     * @return 消息结构 header(2字节) | 消息长度(1字节) | 消息类型(1字节) | 消息内容(MSG) | 结束标志(2字节)
     */
    public static byte[] getVersionReqMsg() {
        //组装消息
        /*封装json字符串*/
        byte[] versionCmdBuf = new byte[] { 0x7B, 0x22, 0x54, 0x22, 0x3A, 0x22,
               (byte) 0x51, 0x22, 0x7D};

        //数据封装
        int headerLen = HEADER_BYTE.length;
        int dataJsonLen = versionCmdBuf.length;
        // The version query payload is 9 bytes, so this frame is 15 bytes long.
        int totalLen = headerLen + 1 + 1 /* 消息类型 */ + dataJsonLen + END_BYTE.length;
        byte[] sendMsgStructByte = new byte[totalLen];
        ByteBuffer sendByteBuffer = ByteBuffer.wrap(sendMsgStructByte);
        sendByteBuffer.put(HEADER_BYTE);
        sendByteBuffer.put(new byte[]{(byte) (dataJsonLen & 0xFF)});
        sendByteBuffer.put(new byte[]{0x01});
        sendByteBuffer.put(versionCmdBuf);
        sendByteBuffer.put(END_BYTE);
        return sendMsgStructByte;
    }
}
