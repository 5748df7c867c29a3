/*
 * Splits outgoing data into small frames and rebuilds incoming multi-frame packets. Each frame
 * carries a count and an index in its first byte and a length in its second. onDataReceived parses
 * each frame and starts a new batch at index 0, classifying the batch by that first frame. It
 * stores frames by index, and once all have arrived it joins their hex data, checks the trailing
 * CRC32 and hands a copy to the callback chosen by packageType. encodeData is the sending side and
 * produces the same frame layout, with a CRC appended.
 */
package com.calrovia.ble.protocol.handler;

import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.protocol.packet.DevicePacket;
import com.calrovia.ble.util.ByteUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 数据拼包用 发送拼包 接收拆包
 */
public class PacketAssembler extends BaseProtocolHandler {

    public String deviceId;
    /**
     * First frame of the batch being collected. It carries the command and frame count, and it
     * receives the joined data.
     */
    public DevicePacket lastPacket;
    /**
     * Frames of the current batch, keyed by index; the map is created by the first index-0 frame.
     */
    public Map packets;//数据包集合
    public DataListener listener;
    /**
     * Kind of the current batch, set from its first frame and read by dispatchPacket.
     */
    public PackageType packageType;

    public PacketAssembler(String deviceId, DataListener listener) {
        this.deviceId = deviceId;
        this.listener = listener;
    }

    @Override
    public void onNotify(UUID serviceUuid, byte[] data, String address) {

    }

    //接收响应数据，拆包及数据解析
    public void onDataReceived(UUID char_uuid, byte[] data) {//for A6
        if (data != null) {
            DevicePacket packet = parsePacket(data);
            //是否是第一个包
            if (isFirstPacket(packet)) {
                if (packets != null && packets.size() > 0) {
                    listener.onBatchComplete(deviceId, packets.values());
                }
                lastPacket = packet;
                packets = new HashMap();
                // The first matching check wins. The login, init and setting tests look at the
                // leading command bytes of the data; ack means frame count 0.
                if (isLoginRequest(packet)) {//登录认证
                    packageType = PackageType.LOGIN_REQUEST_PACKAGE;
                } else if (isInitRequest(lastPacket)) { //初始化请求
                    packageType = PackageType.INIT_REQUEST_PACKAGE;
                } else if (isAck(packet)) {//回执
                    packageType = PackageType.ACK_DATA_PACKAGE;
                } else if (isSettingCallback(packet)) {//设置指令返回
                    packageType = PackageType.SETTING_RESPONSE_DATA_PACKAGE;
                } else if (isUserInfoPacket(packet)) {//同步用户信息指令返回
                    packageType = PackageType.USER_INFO_DATA_PACKAGE;
                } else {
                    packageType = PackageType.MEASURE_DATA_PACKAGE;//数据包
                }
            }
            // A repeated index overwrites the earlier frame instead of adding a new one.
            packets.put(packet.getFrameSerialNumber(), packet);
            // Example: a batch with count 3 completes when indexes 0, 1 and 2 are all stored; an
            // ack completes with its single frame.
            if (isComplete(packet)) {
                String completeData = joinPackets(packets);
                lastPacket.setData(completeData);

                dispatchPacket(lastPacket);
                // Only the map is emptied; lastPacket and packageType stay until the next first
                // frame.
                packets.clear();
            }

        }
    }

    /**
     * Looks frames up by index 0..size-1, so indexes must be contiguous from 0. Their hex data is
     * concatenated and any spaces are removed.
     */
    public final String joinPackets(Map packets) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < packets.size(); i++) {
            DevicePacket packet = (DevicePacket) packets.get(i);
            buffer.append(packet.getData());
        }
        return buffer.toString().replace(" ", "");
    }

    public final boolean isComplete(DevicePacket packet) {
        return packet != null && (packet.getFrameCount() == packets.keySet().size() || isAck(packet));
    }

    /**
     * Ack reply of three bytes: 00 01 followed by result 01 when bInvalid is true, otherwise 02.
     */
    public byte[] buildAckFrame(boolean bInvalid) {//MT:0010 0001 数据宽度1 结果代码
        byte[] ackData = new byte[3];
        ackData[0] = 0x00;
        ackData[1] = 0x01;
        if (bInvalid)
            ackData[2] = 0x01;
        else
            ackData[2] = 0x02;
        return ackData;
    }

    //编码数据发送：拆包：
    public byte[] encodeData(byte[] data) {
        // Works on the hex string, two characters per byte.
        StringBuffer data_sb = new StringBuffer(ByteUtils.bytesToHexString(data));
        String crc32 = ByteUtils.crc32(data_sb.toString());
        // The CRC32 of the hex data is appended only when the data exceeds 36 hex characters (18
        // bytes), which is more than one frame holds.
        if (data_sb.length() > 36) {
            data_sb.append(crc32);
        }
        // Frames hold up to 36 hex characters, so the count is rounded up. Example: 20 bytes give
        // 40 hex characters plus 8 for the CRC, 48 in all, which makes 2 frames.
        int packets_num = data_sb.length() / 36 + (data_sb.length() % 36 > 0 ? 1 : 0);//总结包
        for (int i = 0; i < packets_num; i++) {
            byte[] type_length = new byte[2];
            // Header byte 0 holds the frame count in the high nibble and the index in the low
            // nibble; byte 1 is the payload length in bytes.
            type_length[0] = (byte) ((packets_num << 4 & 0xff) | i & 0xff);//半位字节：总结包+半位字节：分包序列号
            type_length[1] = (byte) (Math.min((data_sb.length() - i * 40), 36) / 2);
            // Each earlier frame now spans 4 header characters plus 36 data characters, so frame i
            // starts at i*40, and the length minus i*40 is what remains. Example with 48: frame 0
            // gets header 0x20 0x12 and 18 bytes, and frame 1 gets 0x21 0x06 and 6 bytes.
            data_sb.insert(i * 40, ByteUtils.bytesToHexString(type_length));
        }
        return ByteUtils.hexToBytes(data_sb.toString().toCharArray());
    }

    /**
     * Input of 2 bytes or fewer gives null. Longer input always gives a packet, though its data
     * and command stay empty when the declared length does not fit the frame.
     */
    public final DevicePacket parsePacket(byte[] bytes) {
        DevicePacket packet = null;
        //最小长度验证
        if (bytes.length > 2) {
            //1、分包总数
            int frameCount = (bytes[0] >> 4) & 0x0f;
            //2、分包序号
            int frameSerialNumber = bytes[0] & 0x0f;
            //3、分包数据长度
            int dataLength = (bytes[1]) & 0xff;
            String data = "";
            String commandCode = "";
            //数据长度校验
            if (2 + dataLength <= bytes.length) {
                // Only the first frame of a multi-frame batch has its first two payload bytes read
                // as the command. Those bytes also stay at the start of the data, which the
                // command prefix tests rely on.
                if (frameSerialNumber == 0 && frameCount != 0) {//第一包 数据前2 byte为 协议指令
                    //4、指令协议
                    byte[] commandBytes = new byte[2];
                    System.arraycopy(bytes, 2, commandBytes, 0, 2);
                    commandCode = ByteUtils.bytesToHexString(commandBytes);
                }

                //5、数据包
                byte[] dataBytes = new byte[dataLength];
                System.arraycopy(bytes, 2, dataBytes, 0, dataLength);
                data = ByteUtils.bytesToHexString(dataBytes);
            }
            packet = new DevicePacket();
            packet.setFrameCount(frameCount);
            packet.setFrameSerialNumber(frameSerialNumber);
            packet.setFrameLength(dataLength);
            packet.setData(data);
            packet.setCommand(commandCode);
        }
        return packet;
    }


    public final void dispatchPacket(DevicePacket packet) {
        if (listener != null) {

            // The listener receives a fresh copy rather than lastPacket itself.
            DevicePacket copy = new DevicePacket();
            copy.setData(packet.getData());
            copy.setCrc32(packet.getCrc32());
            copy.setFrameLength(packet.getFrameLength());
            copy.setFrameSerialNumber(packet.getFrameSerialNumber());
            copy.setCommand(packet.getCommand());
            copy.setSerialNumber(packet.getSerialNumber());
            copy.setTotalLength(packet.getTotalLength());
            copy.setFrameCount(packet.getFrameCount());
            copy.setCommandVersion(packet.getCommandVersion());

            boolean crc32Verified = true;
            int count = copy.getFrameCount();
            // Multi-frame data ends with an 8-character hex CRC32 of the hex data before it. The
            // CRC is split off and recomputed for comparison. Single-frame packets count as
            // verified.
            if (count > 1) {//多个包需要校验CRC32
                String data = copy.getData();
                String crc32 = data.substring(data.length() - 8);
                data = data.substring(0, data.length() - 8);

                copy.setCrc32(crc32);
                copy.setData(data);

                crc32Verified = ByteUtils.compareHex(crc32, ByteUtils.crc32(copy.getData()));
            }
            copy.setVerified(crc32Verified);

            // Falls back to onMeasureData for MEASURE_DATA_PACKAGE or any other value.
            if (packageType == PackageType.LOGIN_REQUEST_PACKAGE) {//登录认证
                listener.onLoginRequest(deviceId, copy);
            } else if (packageType == PackageType.INIT_REQUEST_PACKAGE) {
                listener.onInitRequest(deviceId, copy);
            } else if (packageType == PackageType.ACK_DATA_PACKAGE) {//回执
                listener.onAck(deviceId, copy);
            } else if (packageType == PackageType.SETTING_RESPONSE_DATA_PACKAGE) {//设置指令返回
                listener.onSettingResponse(deviceId, copy);
            } else if (packageType == PackageType.USER_INFO_DATA_PACKAGE) {//同步用户信息指令返回
                listener.onUserInfo(deviceId, copy);
            } else {//数据包
                listener.onMeasureData(deviceId, copy);
            }
        }
    }

    public final boolean isUserInfoPacket(DevicePacket packet) {
        // Parses the hex command; values strictly between 8192 (0x2000) and 12287 (0x2FFF) count
        // as user info. It is reached only after the ack test, for a first frame whose command was
        // read.
        int commandCode = Integer.parseInt(packet.getCommand(), 16);
        if (commandCode > 8192 && commandCode < 12287) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isSettingCallback(DevicePacket packet) {
        // The setting callback command value is written as two bytes in hex and matched against
        // the start of the frame data, which begins with the command bytes.
        byte[] commandBytes = ByteUtils.shortToBytes((short) PacketProfile.DEVICE_A6_SETTING_CALLBACK.getCommndValue());
        String commandCode = ByteUtils.bytesToHexString(commandBytes);
        return packet.getData().startsWith(commandCode);
    }

    public final boolean isFirstPacket(DevicePacket packet) {
        // Index 0 marks the first frame of a batch.
        return packet.getFrameSerialNumber() == 0 ? true : false;
    }

    public final boolean isAck(DevicePacket packet) {
        // An ack is a single frame with count 0 and index 0, so it also passes isFirstPacket.
        return (packet.getFrameCount() == 0 && packet.getFrameSerialNumber() == 0) ? true : false;
    }

    public final boolean isLoginRequest(DevicePacket packet) {
        // Same prefix test as isSettingCallback, using the authentication command value.
        byte[] commandBytes = ByteUtils.shortToBytes((short) PacketProfile.DEVICE_A6_RECEIVER_AUTH.getCommndValue());
        String commandCode = ByteUtils.bytesToHexString(commandBytes);
        return packet.getData().startsWith(commandCode);
    }

    public final boolean isInitRequest(DevicePacket packet) {
        // Same prefix test, using the initialisation command value.
        byte[] commandBytes = ByteUtils.shortToBytes((short) PacketProfile.DEVICE_A6_RECEIVER_INIT.getCommndValue());
        String commandCode = ByteUtils.bytesToHexString(commandBytes);
        return packet.getData().startsWith(commandCode);
    }
}
