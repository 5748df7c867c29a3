/*
 * Holds a pedometer user's profile, unit preferences, weekly targets and heart-rate detection
 * window, and turns parts of it into command packets for the device. Each build method allocates a
 * fixed-size array, writes the command byte first and a presence flag second, and then appends
 * only the fields that pass its checks, so later fields move forward when earlier ones are
 * skipped. Several is/has methods apply the same checks, which lets callers decide which packets
 * are worth sending. The two detection-time strings are read and written under the instance lock,
 * while the other fields are plain.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.HourSystem;
import com.calrovia.ble.bean.constant.LengthUnit;
import com.calrovia.ble.bean.constant.PedometerTargetState;
import com.calrovia.ble.bean.constant.SexType;
import com.calrovia.ble.util.ByteUtils;
import com.calrovia.ble.util.DataParser;

public class PedometerUserInfo {
    /**
     * 计步器设备Id
     */
    public String deviceId;

    public String broadcastId;
    /**
     * 产品自定义用户信息
     */
    @Deprecated
    public String memberId;

    /**
     * 计步器上用户编号
     */
    public byte productUserNumber = 0x01;
    /**
     * 步长
     */
    public float stride;
    /**
     * 身高
     */
    public float height;
    /**
     * 体重
     */
    public float weight;
    /**
     * 周开始时间
     */
    public int weekStart;
    /**
     * 周目标步数
     */
    public int weekTargetSteps;
    /**
     * 周目标卡路里
     */
    public float weekTargetCalories;
    /**
     * 周目标距离
     */
    public float weekTargetDistance;
    /**
     * 周目标活动时长
     */
    public float weekTargetExerciseAmount;
    /**
     * kg或者lb
     */
    public String weightUnit;

    @Deprecated
    public byte unit;

    /**
     * 距离单位
     */
    public LengthUnit lengthUnit;

    /**
     * 12小时制，或者24小时制
     */
    public HourSystem hourSystem;

    public int age;

    /**
     * 性别
     */
    public SexType userGender;
    /**
     * 运动员等级
     */
    public int athleteActivityLevel;
    /**
     * 是否运动员
     */
    public boolean isAthlete;

    /**
     * 设备蓝牙地址
     */
    public String macAddress;// 设备地址

    /**
     * 步数目标状态
     */
    public PedometerTargetState targetState;

    /**
     * 是否清除设备上的步数
     */
    @Deprecated
    public boolean isClearData;


    /**
     * 从设备加载的步数数据
     */
    @Deprecated
    public int previousDeviceSteps;

    /**
     * 禁止心率检测的开始时间
     */
    public String disableDetectStartTime;

    /**
     * 禁止心率检测的结束时间
     */
    public String disableDetectEndTime;

    /**
     * 是否开启心率检测
     */
    public boolean enableHeartRateDetect;


    public void setPreviousDeviceSteps(int previousDeviceSteps) {
        this.previousDeviceSteps = previousDeviceSteps;
    }

    public void setTargetState(PedometerTargetState targetState) {
        this.targetState = targetState;
    }

    public void setWeekTargetCalories(float weekTargetCalories) {
        this.weekTargetCalories = weekTargetCalories;
    }

    public void setWeekTargetDistance(float weekTargetDistance) {
        this.weekTargetDistance = weekTargetDistance;
    }

    public void setWeekTargetExerciseAmount(float weekTargetExerciseAmount) {
        this.weekTargetExerciseAmount = weekTargetExerciseAmount;
    }

    public void setWeekTargetSteps(int weekTargetSteps) {
        this.weekTargetSteps = weekTargetSteps;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    /**
     * 0x05:单位设置--包括体重、身高、年龄
     */
    public byte[] buildSettingsPacket() {
        // Builds the 0x05 settings packet. Byte 1 is a presence flag starting at 0x01, byte 2
        // holds the unit bits and byte 3 the user number. After that come weight as 4 bytes,
        // height as 2 bytes and age as 1 byte, each written only when positive and packed in that
        // order. For example, weight 70, height 0 and age 30 give flag 0x43, with weight in bytes
        // 4 to 7 and age in byte 8. With all three set the flag is 0x4B and age lands in byte 10,
        // and the trailing bytes stay zero.
        byte[] data = new byte[18];
        data[0] = 0x05;
        byte flag = 0x01;
        byte target_unit = (byte) 0x00;
        // A 12-hour display sets bit 0x08 and miles set bit 0x04, so 12-hour with miles gives
        // 0x0C. Any other value, including null, leaves the bit clear.
        if (hourSystem == HourSystem.HOUR_12) {
            target_unit |= (byte) 0x08;
        }
        if (lengthUnit == LengthUnit.MILE) {
            target_unit |= (byte) 0x04;
        }
        data[2] = (byte) target_unit;
        data[3] = productUserNumber;
        int index = 4;
        if (this.weight > 0) {
            byte[] weightByte = ByteUtils.floatToBytes(this.weight);
            System.arraycopy(weightByte, 0, data, index, 4);
            index += 4;
            flag |= 0x02;
        }
        if (this.height > 0) {
            byte[] heightByte = ByteUtils.floatToShortBytes(this.height);
            System.arraycopy(heightByte, 0, data, index, 2);
            index += 2;
            flag |= 0x08;
        }
        if (this.age > 0) {
            flag |= 0x40;
            // Only the low 8 bits of age are sent, and index is not advanced because age is the
            // last field.
            data[index] = (byte) this.age;
        }

        // The flag is written last because it is known only after every optional field has been
        // checked.
        data[1] = flag;
        return data;
    }

    /*
     *  设备Id
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * 获取禁止心率检测的结束时间
     *
     * @return "HH:mm"格式的时间
     */
    public String getDisableDetectEndTime() {
        // Reads under the same instance lock that the matching setter uses.
        synchronized (this) {
            return disableDetectEndTime;
        }
    }

    /**
     * 获取禁止心率检测的开始时间
     *
     * @return "HH:mm"格式的时间
     */
    public String getDisableDetectStartTime() {
        synchronized (this) {
            return disableDetectStartTime;
        }
    }

    public float getHeight() {
        return height;
    }


    public final int getUserGenderCode(SexType gender, boolean isAthlete) {
        // Maps gender and athlete status to a device code: male gives 1, or 3 for an athlete;
        // female gives 2, or 4 for an athlete; anything else, including null, falls back to 1. It
        // works from its arguments rather than the fields, so it can encode any pair.
        if (gender == SexType.MALE) {
            return isAthlete ? 0x03 : 0x01;
        } else if (gender == SexType.FEMALE) {
            return isAthlete ? 0x04 : 0x02;
        }
        return 0x01;
    }

    public PedometerTargetState getTargetState() {
        return targetState;
    }

    /**
     * 0x05：单位
     */
    public byte[] buildUnitPacket() {
        // Builds a 3-byte 0x05 packet that carries only the unit bits, computed as in
        // buildSettingsPacket. Byte 1 stays zero, so no presence flag is set.
        byte[] data = new byte[3];
        data[0] = 0x05;
        byte target_unit = (byte) 0x00;
        if (hourSystem == HourSystem.HOUR_12) {
            target_unit |= (byte) 0x08;
        }
        if (lengthUnit == LengthUnit.MILE) {
            target_unit |= (byte) 0x04;
        }
        data[2] = (byte) target_unit;
        return data;
    }


    /**
     * 0x04:用户身体信息
     * 该数据用于设置设备上用户数据
     */
    public byte[] buildUserPacket() {
        // Builds the 0x04 user packet. Byte 2 is fixed at 0x64 and byte 3 holds the user number.
        // From byte 4 it packs gender, activity level (1 to 5) and week start (1 or 2), each only
        // when valid, adding 0x02, 0x04 and 0x10 to the flag. For example, a female athlete with
        // level 3 and week start 1 gives flag 0x17 and bytes 4 to 6 of 0x04, 0x03 and 0x01. With
        // no gender, the level moves up to byte 4.
        byte[] data = new byte[11];
        data[0] = 0x04;
        data[2] = 0x64;
        data[3] = productUserNumber;
        byte flag = 0x01;
        int index = 4;
        // Gender is sent only for MALE or FEMALE, so this call never produces the fallback code.
        if (this.userGender == SexType.MALE || this.userGender == SexType.FEMALE) {
            flag |= 0x02;
            data[index] = (byte) getUserGenderCode(userGender, isAthlete);
            index++;
        }

        if (this.athleteActivityLevel >= 0x01 && this.athleteActivityLevel <= 0x05) {
            flag |= 0x04;
            data[index] = (byte) this.athleteActivityLevel;
            index++;
        }
        if (this.weekStart ==1|| this.weekStart==2) {
            flag |= 0x10;
            data[index] = (byte) this.weekStart;
        }

        data[1] = flag;
        return data;
    }

    /**
     * 0x08:目标
     * 该数据用于设置设备上用户数据
     * <li>判断以周目标步数来判断</li>
     */
    public byte[] buildWeightPacket() {
        // Builds the 0x08 target packet, with the user number in byte 2. When the weekly step
        // target is positive, bytes 3 to 6 hold it as produced by DataParser.intToBytes and the
        // flag gains 0x02. Otherwise the flag stays 0x01 and the rest stays zero. The calorie,
        // distance and exercise targets are not written.
        byte[] data = new byte[19];
        data[0] = 0x08;
        byte flag = 0x01;
        data[2] = productUserNumber;
        int index = 3;
        if (this.weekTargetSteps > 0) {
            byte[] weightByte = DataParser.intToBytes(this.weekTargetSteps);
            System.arraycopy(weightByte, 0, data, index, 4);
            flag |= 0x02;
        }
        data[1] = flag;
        return data;
    }

    public float getWeekTargetCalories() {
        return weekTargetCalories;
    }


    public float getWeekTargetDistance() {
        return weekTargetDistance;
    }

    public float getWeekTargetExerciseAmount() {
        return weekTargetExerciseAmount;
    }

    public int getWeekTargetSteps() {
        return weekTargetSteps;
    }


    public float getWeight() {
        return weight;
    }

    public boolean isClearData() {
        return isClearData;
    }

    /**
     * 用户身体信息是否完整，身高+年龄+体重
     */
    public boolean isProfileComplete() {
        // Requires all three values that buildSettingsPacket sends to be positive; a zero or
        // negative value in any one makes the profile incomplete.
        return this.weight > 0 && this.height > 0 && this.age > 0;
    }

    public boolean isEnableHeartRateDetect() {
        return enableHeartRateDetect;
    }

    public boolean isUnitsValid() {
        // True when either the hour system or the length unit holds one of the listed values, so
        // only both missing gives false.
        if (hourSystem == HourSystem.HOUR_12 || hourSystem == HourSystem.HOUR_24
                || lengthUnit == LengthUnit.KILOMETER || lengthUnit == LengthUnit.MILE) {
            return true;
        }
        return false;
    }

    public boolean isWeekStartValid() {
        // Uses the same 1-or-2 test that buildUserPacket applies before it sends the week start.
        return this.weekStart == 1 || this.weekStart == 2;
    }

    public boolean hasWeekTargetSteps() {
        return this.weekTargetSteps > 0;
    }

    public void setClearData(boolean isClearData) {
        this.isClearData = isClearData;
    }

    /**
     * 设置禁止心率检测的结束时间，格式："HH:mm"
     *
     * @param disableDetectEndTime 禁止心率检测的结束时间
     */
    public void setDisableDetectEndTime(String disableDetectEndTime) {
        synchronized (this) {
            this.disableDetectEndTime = disableDetectEndTime;
        }
    }

    /**
     * 设置禁止心率检测的开始时间，格式："HH:mm"
     *
     * @param disableDetectStartTime 禁止心率检测的开始时间
     */
    public void setDisableDetectStartTime(String disableDetectStartTime) {
        synchronized (this) {
            this.disableDetectStartTime = disableDetectStartTime;
        }
    }

    /**
     * 是否开启心率检测，默认不开启
     *
     * @param enableHeartRateDetect 是否开启
     */
    public void setEnableHeartRateDetect(boolean enableHeartRateDetect) {
        this.enableHeartRateDetect = enableHeartRateDetect;
    }


    public void setHeight(float height) {
        this.height = height;
    }

    @Override
    public String toString() {
        return "PedometerUserInfo [deviceId=" + deviceId + ", broadcastId=" + broadcastId + ", memberId=" + memberId + ", productUserNumber=" + productUserNumber + ", stride=" + stride + ", height=" + height + ", weight=" + weight +
                ", weekStart=" + weekStart + ", weekTargetSteps=" + weekTargetSteps + ", weekTargetCalories=" + weekTargetCalories + ", weekTargetDistance=" + weekTargetDistance + ", weekTargetExerciseAmount=" + weekTargetExerciseAmount +
                ", weightUnit=" + weightUnit + ", unit=" + unit + ", lengthUnit=" + lengthUnit + ", hourSystem=" + hourSystem + ", age=" + age + ", userGender=" + userGender + ", athleteActivityLevel=" + athleteActivityLevel +
                ", isAthlete=" + isAthlete + ", macAddress=" + macAddress + ", targetState=" + targetState + ", previousDeviceSteps=" + previousDeviceSteps + ", isClearData=" + isClearData + ", enableHeartRateDetect=" + enableHeartRateDetect +
                ", disableDetectStartTime=" + disableDetectStartTime + ", disableDetectEndTime=" + disableDetectEndTime + "]";
    }

}
