/*
 * Decodes a blood pressure measurement record into a BloodPressureData bean. The first byte is a
 * set of flags that says which optional fields follow. The parser adds up the byte length those
 * flags demand, rejects shorter input, then reads the fields in a fixed order using a running
 * offset. onNotify does nothing here, so the class is used through its static method.
 */
package com.calrovia.ble.protocol.handler;

import com.calrovia.ble.bean.BPMeasurementStatus;
import com.calrovia.ble.bean.BloodPressureData;
import com.calrovia.ble.bean.CurrentTime;
import com.calrovia.ble.util.ByteUtils;

import java.util.UUID;

/**
 * 血压计通用处理类
 */
public class BloodPressureParser extends BaseProtocolHandler {

    /**
     * 解析血压测量数据
     */
    public static BloodPressureData parseBloodPressure(byte values[]) {
        if (values != null && values.length != 0) {
            BloodPressureData bloodPressureData = new BloodPressureData();
            // The flags byte is masked to 0..255. Bits 0 to 4 select kPa units, timestamp, pulse
            // rate, user id and status; higher bits are ignored.
            int i = 0x000000FF & ((int) values[0]);
            boolean measurementUnitPresent = (i & 0x01) == 0x01;
            boolean timestampPresnet = (i & 0x02) == 0x02;
            boolean pulseRatePresent = (i & 0x04) == 0x04;
            boolean userIdPresent = (i & 0x08) == 0x08;
            boolean statusPresent = (i & 0x10) == 0x10;
            // The base length is the flags byte plus three 2-byte pressure values. Example: flags
            // 0x06 (timestamp and pulse rate) need 7 + 7 + 2 = 16 bytes.
            int required = 7;
            if (timestampPresnet) {
                required += 7;
            }
            if (pulseRatePresent) {
                required += 2;
            }
            if (userIdPresent) {
                required += 1;
            }
            if (statusPresent) {
                required += 2;
            }
            // Input too short for the declared fields returns null, the same as null or empty
            // input, so every later arraycopy stays in bounds.
            if (values.length < required) {
                return null;
            }
            // d is the read offset. Each present field advances it, so the reads must follow the
            // same order as the flag checks above.
            int d = 1;
            byte[] temp = new byte[2];
            System.arraycopy(values, d, temp, 0, 2);
            bloodPressureData.setSystolic(ByteUtils.toMeasurementValue(temp));
            d += 2;
            temp = new byte[2];
            System.arraycopy(values, d, temp, 0, 2);
            bloodPressureData.setDiastolic(ByteUtils.toMeasurementValue(temp));
            d += 2;
            temp = new byte[2];
            System.arraycopy(values, d, temp, 0, 2);
            bloodPressureData.setMeanArterialPressure(ByteUtils.toMeasurementValue(temp));//平均血压
            d += 2;
            // A clear unit flag means mmHg and a set flag means kPa; the values already read are
            // not converted.
            bloodPressureData.setUnit("mmHg");
            if (measurementUnitPresent) {
                bloodPressureData.setUnit("kPa");
            }
            if (timestampPresnet) {
                temp = new byte[7];
                System.arraycopy(values, d, temp, 0, 7);
                // The 7 timestamp bytes go to CurrentTime, which supplies both the date and the
                // UTC value.
                CurrentTime currentTime = new CurrentTime(temp);
                bloodPressureData.setDate(currentTime.getDate());
                bloodPressureData.setUtc(currentTime.getUtc());
                d += 7;
            }
            if (pulseRatePresent) {
                temp = new byte[2];
                System.arraycopy(values, d, temp, 0, 2);
                bloodPressureData.setPulseRate(ByteUtils.toMeasurementValue(temp));
                d += 2;
            }
            if (userIdPresent) {
                // The user id is one unsigned byte, 0..255.
                int id = ByteUtils.toUnsignedInt(values[d]);
                bloodPressureData.setUserId(id);
                d++;
            }
            if (statusPresent) {
                // Status is the last field, so the offset is not advanced after it.
                temp = new byte[2];
                System.arraycopy(values, d, temp, 0, 2);
                bloodPressureData.setStatus(new BPMeasurementStatus(temp));
            }
            return bloodPressureData;
        }
        return null;
    }

    @Override
    public void onNotify(UUID serviceUuid, byte[] data, String address) {

    }
}
