/*
 * Holds vibration and sound alert settings for one user number and builds the 12-byte 0x54 packet
 * that sends them to the device.
 */
package com.calrovia.ble.bean;

/**
 * 振动和声音设置
 * <li>振动和声音可以分别开启，由isEnableVibration / isEnableSound决定</li>
 *
 */
public class VibrationVoice {

    public String macAddress;
    public String deviceId;


    /**
     * 用户编号
     */
    public int productUserNumber;



    /**
     * 震动强度
     */
    public int vibrationIntensity;

    /**
     * 震动次数
     */
    public int vibrationTimes;

    /**
     * 连续震动时长
     */
    public float continuousVibrationTime;

    /**
     * 震动间隔时长
     */
    public float pauseVibrationTime;

    /**
     * 声音选择
     */
    public int soundSelect;

    /**
     * 音量设置，默认100
     */
    public int volumeSetting = 100;

    /**
     * 播放次数
     */
    public int soundTimes;

    /**
     * 连续播放时长
     */
    public float continuousSoundTime;

    /**
     * 播放间隔时长
     */
    public float pauseSoundTime;

    public boolean isEnableVibration;
    public boolean isEnableSound;

    public byte[] buildVibrationPacket() {
        // Byte 1 is the sum of 0x01 for vibration and 0x02 for sound, and byte 2 is the user
        // number. Vibration fields fill bytes 3 to 6. Sound fields follow from byte 7 when
        // vibration is on, or from byte 3 when it is off. For example, with both enabled the flag
        // is 0x03 and sound occupies bytes 7 to 11.
        byte[] data = new byte[12];
        data[0] = 0x54;
        int index = 3;
        if (isEnableVibration) {
            data[1] += 0x01;
            data[3] = (byte) this.vibrationIntensity;
            index += 4;
            data[4] = (byte) this.vibrationTimes;
            // The float durations are cast to byte, so any fraction is dropped and 1.9 is sent as
            // 1.
            data[5] = (byte) this.continuousVibrationTime;
            data[6] = (byte) this.pauseVibrationTime;
        }

        if (isEnableSound) {
            data[1] += 0x02;
            data[index] = (byte) this.soundSelect;
            index++;
            data[index] = (byte) this.soundTimes;
            index++;
            data[index] = (byte) this.volumeSetting;
            index++;
            data[index] = (byte) this.continuousSoundTime;
            index++;
            data[index] = (byte) this.pauseSoundTime;
        }

        // Written after both blocks; neither block touches byte 2, so this step can come at any
        // point.
        data[2] = (byte) this.productUserNumber;
        return data;
    }

    @Override
    public String toString() {
        return "VibrationVoice [macAddress=" + macAddress + ", deviceId=" + deviceId + ", productUserNumber=" + productUserNumber + ", vibrationIntensity=" + vibrationIntensity + ", vibrationTimes=" + vibrationTimes + ", continuousVibrationTime=" + continuousVibrationTime + ", pauseVibrationTime=" + pauseVibrationTime + ", soundSelect=" + soundSelect + ", soundTimes=" + soundTimes + ", volumeSetting=" + volumeSetting + ", continuousSoundTime=" + continuousSoundTime + ", pauseSoundTime=" + pauseSoundTime + ", isEnableVibration=" + isEnableVibration + ", isEnableSound=" + isEnableSound + "]";
    }

}
