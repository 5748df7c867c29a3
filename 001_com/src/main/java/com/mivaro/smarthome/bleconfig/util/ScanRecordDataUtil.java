/*
 * Walks a BLE advertisement as a chain of length-type-data structures and copies the fields of the
 * manufacturer specific structure (type 0xFF) into a ScanRecordData, skipping every other type.
 * Inside that structure the reads follow a fixed order: a 2-byte manufacturer id, a version byte,
 * a setup flag byte, a flag byte whose lowest bit sets the reset flag, an 8-byte model id and a
 * 6-byte MAC.
 */
package com.mivaro.smarthome.bleconfig.util;

import com.mivaro.smarthome.bleconfig.bean.ScanRecordData;

import java.nio.ByteBuffer;

/**
 * 描述 解析蓝牙广播信息报文
 */
public class ScanRecordDataUtil {
    private static String byteToBitString(byte b) {
        // Each bit is masked to 0 or 1 from the highest down, so 0x05 gives "00000101".
        return "" + (byte) ((b >> 7) & 0x1) + (byte) ((b >> 6) & 0x1)
                + (byte) ((b >> 5) & 0x1) + (byte) ((b >> 4) & 0x1)
                + (byte) ((b >> 3) & 0x1) + (byte) ((b >> 2) & 0x1)
                + (byte) ((b >> 1) & 0x1) + (byte) ((b >> 0) & 0x1);
    }

    public static byte[] getBooleanArray(byte b) {
        byte[] array = new byte[8];
        for (int i = 7; i >= 0; i--) {
            // Index 7 holds the lowest bit and index 0 the highest. Only bit 0 is kept on each
            // step, so shift sign extension has no effect.
            array[i] = (byte) (b & 1);
            b = (byte) (b >> 1);
        }
        return array;
    }

    /**
     * 解析 字节数组
     */
    public static ScanRecordData parseScanRecordData(byte[] data) {
        ScanRecordData recordData = new ScanRecordData();

        ByteBuffer container = ByteBuffer.wrap(data);

        while (container.remaining() > 2) {
            // The length byte counts the type byte plus the data and is signed, so values of 0x80
            // and above are negative.
            byte length = container.get();
            // Length is the entire advData piece size plus one.
            if (length == 0) {
                break;
            }
            byte type = container.get();
            length -= 1;
            switch (type) {
                case (byte) 0xFF:
                    int limit = container.limit();
                    try {
                        // The limit is narrowed to this structure's end, so a structure shorter
                        // than the expected 19 data bytes throws instead of reading into the next
                        // one. The finally block restores the limit.
                        container.limit(Math.min(container.position() + Math.max(length, 0), limit));
                        // Manufacturer Specific Data.
                        short manufacturerId = container.getShort();
                        length -= 2;
                        recordData.setManufacturer(Integer.toHexString(manufacturerId));
                        //版本号
                        recordData.setVersion(String.valueOf(container.get()));
                        length -= 1;
                        //配网标记
                        recordData.setConfigFlag(String.valueOf(container.get()));
                        length -= 1;

                        byte getByte = container.get();
                        recordData.setRemainData(String.valueOf(getByte));

                        if ((getByte & 1) == 1) {
                            //已经重置过
                            recordData.setResetFlag("1");
                        } else {
                            recordData.setResetFlag("");
                        }
                        length -= 1;
                        //产品型号id
                        recordData.setModelId(String.format("%016x", container.getLong()));
                        length -= 8;
                        byte[] deviceMacBytes = new byte[6];
                        container.get(deviceMacBytes, 0, deviceMacBytes.length);
                        length -= deviceMacBytes.length;
                        StringBuilder builder = new StringBuilder();
                        for (byte b : deviceMacBytes) {
                            builder.append(String.format("%02x", b));
                        }
                        recordData.setDeviceMac(builder.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        container.limit(limit);
                    }
                    break;
            }
            // Advance
            if (length > 0) {
                try {
                    container.position(container.position() + length);
                } catch (Exception e) {
                    e.printStackTrace();
                    // This length is specified by the remote device which sent us a malformed advertisement.
                }
            }
        }
        return recordData;
    }
}
