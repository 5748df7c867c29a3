/*
 * Encodes commands for a body-fat scale and decodes the byte frames it sends back. Incoming frames
 * enter parseDataType, which switches on b[6] and then on b[2] or b[3] into helpers that each
 * return a HashMap keyed by the string constants below. Status results map a constant to itself,
 * live readings map a key to a number, and history records map to an AicareWei or BodyFatData
 * object. History frames take a separate path through getHistroyData, getDataPackNumber and
 * isHistoryData, which keep the previous frame in the static preByte, so those frames must be
 * passed in arrival order. initByteArray builds 8-byte outgoing frames whose last byte comes from
 * getByte7, and checkData checks the same sum on received frames.
 */
package com.mivaro.bluetooth.icomeonfatscale.utils;

import com.mivaro.bluetooth.commonfatscale.bean.UserInfo;
import com.mivaro.bluetooth.icomeonfatscale.bean.AicareWei;
import com.mivaro.bluetooth.icomeonfatscale.bean.BodyFatData;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.LogX;

import java.util.HashMap;

public class AicareBleConfig {

    public static final byte HISTORY_CMD = (byte) 0xFF;
    public static final byte FLAG = (byte) 0xAC;
    public static final byte SETTING = (byte) 0xCC;
    public static final byte DATA = (byte) 0xCB;
    public static final byte WEI_CHANGE = (byte) 0xCE;
    public static final byte WEI_STA = (byte) 0xCA;
    public static final byte GET_HISTORY_DATA = (byte) 0xCF;

    /**
     * Several byte constants share a value: SYNC_DATE and ADC are both 0xFD, and SYNC_TIME and
     * RECEIVE_OVER are both 0xFC. A switch on either name therefore matches the other as well.
     */
    public static final byte SYNC_TIME = (byte) 0xFC;
    public static final byte SYNC_DATE = (byte) 0xFD;
    public static final byte FAT_DATA_OR_SETTING = (byte) 0xFE;
    public static final byte ADC = (byte) 0xFD;
    public static final byte RECEIVE_OVER = (byte) 0xFC;
    public static final byte DEVICE_WEI = (byte) 0x00;
    public static final byte DEVICE_WEI_TMP = (byte) 0x01;
    public static final byte DEVICE_FAT = (byte) 0x02;
    public static final byte DEVICE_FAT_TMP = (byte) 0x03;
    public static final byte DEVICE_UNKNOW = (byte) 0xFF;
    public static final byte SYNC_USER_INFO = (byte) 0xFB;
    public static final byte SYNC_USER_ID = (byte) 0xFA;

    /**
     * The string constants below serve as map keys. The status constants are also stored as their
     * own values, so callers can test for a state with containsKey or with get.
     */
    public static final String mcu_time = "mcu_time";
    public static final String user_id = "user_id";

    public static final String mcu_date = "mcu_date";
    public static final String adc = "adc";

    public static final String weighing_ok = "weighing_ok";
    public static final String low_power = "low_power";
    public static final String low_voltage = "low_voltage";
    public static final String weighing_error = "weighing_error";
    public static final String weighing_timeout = "weighing_timeout";
    public static final String weighing_unstabale = "weighing_unstabale";
    public static final String change_unit_success = "change_unit_success";
    public static final String change_unit_failed = "change_unit_failed";
    public static final String set_time_success = "set_time_success";
    public static final String set_time_failed = "set_time_failed";
    public static final String set_user_success = "set_user_success";
    public static final String set_user_failed = "set_user_failed";

    public static final String data_measured_ing = "data_measured_ing";
    public static final String data_error = "data_error";
    public static final String data_start_send = "data_start_send";
    public static final String adc_measured_ing = "adc_measured_ing";
    public static final String adc_error = "adc_error";

    /**
     * Keys for the single readings that getBodyFatData picks from the metric code in b[3].
     */
    public static final String wei = "wei";
    public static final String bmi = "bmi";
    public static final String bfr = "bfr";
    public static final String sfr = "sfr";
    public static final String uvi = "uvi";
    public static final String rom = "rom";
    public static final String bmr = "bmr";
    public static final String bm = "bm";
    public static final String vwc = "vwc";
    public static final String age = "age";
    public static final String pp = "pp";


    public static final String over = "over";

    public static final String change = "change";

    public static final String stable = "stable";

    public static final String temp = "temp";

    /**
     * Markers that getHistoryStatus returns when a history transfer has nothing to send, starts,
     * or ends.
     */
    public static final String no_aicare_datas = "no_aicare_datas";
    public static final String no_aicare_wei_and_adc = "no_aicare_wei_and_adc";
    public static final String no_aicare_fat_data = "no_aicare_fat_data";
    public static final String history_data_send_over = "history_data_send_over";
    public static final String history_data_start_send = "history_data_start_send";
    public static final String aicare_wei = "aicare_wei";
    public static final String aicare_fat = "aicare_fat";

    /**
     * The last frame that isHistoryData accepted as a long history frame. It is shared by every
     * caller of the class, and each check either replaces it or clears it.
     */
    private static byte[] preByte = null;

    /**
     * 判断是否为历史数据
     *
     * @param b
     * @return
     */
    public static boolean isHistoryData(byte[] b) {
        LogX.i(AicareBleConfig.class, "isHistoryData");
        // There are two ways to match. A frame longer than 8 bytes matches when it starts with
        // FLAG and has HISTORY_CMD at index 2, or when it starts with DEVICE_WEI_TMP. A match is
        // stored so that the next frame can be tested against it.
        if (((b[0] == FLAG && b[2] == HISTORY_CMD) || (b[0] == DEVICE_WEI_TMP)) && b.length > 8) {
            preByte = b;
            return true;
        } else {
            if (null != preByte) {
                // A shorter follow-up frame is accepted once, only when it starts with
                // DEVICE_WEI_TMP and the stored frame was a FLAG/HISTORY_CMD frame with b[3] equal
                // to 0. Accepting it clears the stored frame, so checking the same short frame a
                // second time returns false.
                if (preByte[0] == FLAG && preByte[2] == HISTORY_CMD && preByte[3] == 0
                        && b[0] == DEVICE_WEI_TMP) {
                    preByte = null;
                    return true;
                }
            }
            preByte = null;
        }
        return false;
    }

    /**
     * 获取文件传输数据包数
     *
     * @param b
     * @return
     */
    public static int getDataPackNumber(byte[] b) {
        LogX.i(AicareBleConfig.class, "getDataPackNumber");
        int result = -1;
        // This call changes preByte as a side effect. The same frame must not be checked here and
        // also checked directly beforehand, or a short follow-up frame is consumed by the first
        // check.
        if (isHistoryData(b)) {
            // b[4] selects the record kind: 1 for weight, 2 for body fat. Any other value, or a
            // frame that is not history, gives -1.
            if (b[4] == 1) {
                result = 1;
            } else if (b[4] == 2) {
                result = 2;
            }

        }
        return result;
    }

    /**
     * 获取历史数据类型
     *
     * @param b
     * @return
     */
    public static HashMap<String, Object> getHistroyData(byte[] b) {
        LogX.i(AicareBleConfig.class, "getHistroyData");
        HashMap<String, Object> map = new HashMap<String, Object>();
        int number = getDataPackNumber(b);

        // A result of -1, or any unmatched case, returns the empty map created above.
        switch (number) {
            case 1:
                if (b[4] == 1) {
                    map = getHistoryWeiData(b);
                }
                break;
            case 2:
                map = getHistoryFatData(b);
                break;
        }

        return map;
    }

    /**
     * 解析message获取的命令类型
     *
     * @param b
     * @return
     */
    public static HashMap<String, Object> parseDataType(byte[] b) {
        LogX.i(AicareBleConfig.class, "parseDataType");
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Byte 6 holds the command class. An unrecognised value returns an empty map. WEI_CHANGE
        // and WEI_STA frames pass bytes 2 and 3 to ParseData.getData and store the result under
        // change or stable.
        switch (b[6]) {
            case SETTING:
                LogX.i(AicareBleConfig.class, "SETTING");
                map = getDeviceStatus(b);
                break;
            case DATA:
                LogX.i(AicareBleConfig.class, "DATA");
                map = getData(b);
                break;
            case WEI_CHANGE:
                LogX.i(AicareBleConfig.class, "WEI_CHANGE");
                map.put(change, ParseData.getData(2, 3, b));
                break;
            case WEI_STA:
                LogX.i(AicareBleConfig.class, "WEI_STA");
                map.put(stable, ParseData.getData(2, 3, b));
                break;
            case GET_HISTORY_DATA:
                LogX.i(AicareBleConfig.class, "GET_HISTORY_DATA");
                // History status is decoded only when b[2] is FAT_DATA_OR_SETTING. Any other
                // GET_HISTORY_DATA frame gives an empty map.
                if (b[2] == FAT_DATA_OR_SETTING)
                    map = getHistoryStatus(b);
                break;
        }

        return map;
    }

    /**
     * 获取温度，高4位为符号位（15表示负数）
     *
     * @param highIndex
     * @param lowIndex
     * @param b
     * @return
     */
    public static double getTemp(int highIndex, int lowIndex, byte[] b) {
        LogX.i(AicareBleConfig.class, "getTemp");
        StringBuffer sBuffer = new StringBuffer();
        // The high nibble of b[highIndex] is only a sign flag: 15 makes the result negative and any other
        // value leaves it positive. The low nibble becomes the high byte of the magnitude, and
        // b[lowIndex] is the low byte.
        String str = ParseData.byteToBit(b[highIndex]);
        byte sign = ParseData.bitToByte(str.substring(0, 4));
        byte[] magnitude = new byte[2];
        magnitude[0] = ParseData.bitToByte(str.substring(4, 8));
        magnitude[1] = b[lowIndex];
        // The two magnitude bytes go to ParseData.getData as a two-byte array. For example, 0xF1
        // then 0x02 gives sign 15 and magnitude bytes {1, 2}, so the result is negative.
        double result = ParseData.getData(0, 1, magnitude);
        LogX.i(AicareBleConfig.class, "temp unit = " + sign);
        LogX.i(AicareBleConfig.class, "temp high = " + magnitude[0]);
        // The sign is applied by putting "-" in front of the decimal text and parsing it back to a
        // double.
        if (sign == 15) {
            sBuffer.append("-");
        }
        sBuffer.append(result);
        return Double.parseDouble(sBuffer.toString());
    }

    /**
     * 获得历史记录体重数据
     *
     * @param b
     * @return
     */
    public static HashMap<String, Object> getHistoryWeiData(byte[] b) {
        LogX.i(AicareBleConfig.class, "getHistoryWeiData");
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Weight-history layout: bytes 7 to 12 hold the sequence id, 13 and 14 the weight, 15 and
        // 16 the signed temperature, 17 and 18 the ADC reading, and byte 19 a count. The frame
        // must be at least 20 bytes long.
        String sequenceId = ParseData.getSequenceId(7, 13, b);
        double wei = ParseData.getData(13, 14, b);
        double temp = getTemp(15, 16, b);
        double adc = ParseData.getData(17, 18, b);
        int number = ParseData.binaryToDecimal(b[19]);
        AicareWei w = new AicareWei(sequenceId, wei, temp, adc, number);
        map.put(aicare_wei, w);
        LogX.i(AicareBleConfig.class, w.toString());
        return map;
    }

    /**
     * 获得历史记录脂肪数据
     *
     * @param b
     * @return
     */
    public static HashMap<String, Object> getHistoryFatData(byte[] b) {
        LogX.i(AicareBleConfig.class, "getHistoryFatData");
        int size = b.length;
        LogX.i(AicareBleConfig.class, "b.length = " + size);
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Fat-history offsets start one byte earlier than the weight record. The sequence id is at
        // 6 to 11 and weight, height, water and bm are at 12 to 19.
        String sequenceId = ParseData.getSequenceId(6, 12, b);
        double wei = ParseData.getData(12, 13, b);
        double height = ParseData.getData(14, 15, b);
        double wc = ParseData.getPercent(ParseData.getData(16, 17, b));
        double bm = ParseData.getData(18, 19, b);
        // A frame of 20 bytes or fewer carries only these five fields, and every later BodyFatData
        // argument is set to 0.
        if (b.length <= 20) {
            BodyFatData m = new BodyFatData(sequenceId, wei, height, wc, bm, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
            map.put(aicare_fat, m);
            return map;
        }
        // Byte 20 is skipped. The extended fields run up to index 39, so this path needs at least
        // 40 bytes. Three of the pairs are multiplied by 10, and three go through
        // ParseData.getPercent.
        double ffmWei = ParseData.getData(21, 22, b) * 10;
        double ffmFat = ParseData.getPercent(ParseData.getData(23, 24, b));
        double weiWater = ParseData.getData(25, 26, b) * 10;
        double fatWater = ParseData.getData(27, 28, b);
        double ffmWater = ParseData.getPercent(ParseData.getData(29, 30, b));
        int age = ParseData.binaryToDecimal(b[31]);
        double bmr = ParseData.getData(32, 33, b);
        int im = ParseData.binaryToDecimal(b[34]);
        int number = ParseData.binaryToDecimal(b[35]);
        float am = ParseData.binaryToDecimal(b[36]);
        float waistHipRatio = ParseData.binaryToDecimal(b[37]);
        double whrPecent = ParseData.getData(38, 39, b) * 10;
        BodyFatData f = new BodyFatData(sequenceId, wei, height, wc, bm, ffmWei, ffmFat, weiWater,
                fatWater, ffmWater, age, bmr, im, number, am, waistHipRatio, whrPecent);
        map.put(aicare_fat, f);
        return map;
    }

    /**
     * 获得历史数据状态
     *
     * @param b
     * @return
     */
    public static HashMap<String, Object> getHistoryStatus(byte[] b) {
        LogX.i(AicareBleConfig.class, "getHistoryStatus");
        HashMap<String, Object> map = new HashMap<String, Object>();
        // b[3] codes 0 to 4 each map to one marker. Any other code returns an empty map.
        switch (b[3]) {
            case 0:
                map.put(no_aicare_wei_and_adc, no_aicare_wei_and_adc);
                break;
            case 1:
                map.put(no_aicare_fat_data, no_aicare_fat_data);
                break;
            case 2:
                map.put(no_aicare_datas, no_aicare_datas);
                break;
            case 3:
                map.put(history_data_start_send, history_data_start_send);
                break;
            case 4:
                map.put(history_data_send_over, history_data_send_over);
                break;
        }
        return map;
    }


    /**
     * 获取设备的状态
     *
     * @param b
     * @return
     */
    public static HashMap<String, Object> getDeviceStatus(byte[] b) {
        LogX.i(AicareBleConfig.class, "-----------------getDeviceStatus");
        HashMap<String, Object> map = new HashMap<String, Object>();
        // b[3] codes 0 to 10 map to device states. Code 6 replaces the map with the result of the
        // unit-change check on b[4]. Unlisted codes give an empty map.
        switch (b[3]) {
            case 0:
                map.put(weighing_ok, weighing_ok);
                break;
            case 1:
                map.put(low_power, low_power);
                break;
            case 2:
                map.put(low_voltage, low_voltage);
                break;
            case 3:
                map.put(weighing_error, weighing_error);
                break;
            case 4:
                map.put(weighing_timeout, weighing_timeout);
                break;
            case 5:
                map.put(weighing_unstabale, weighing_unstabale);
                break;
            case 6:
                map = getChangeUnitStatus(b);
                break;
            case 7:
                map.put(set_time_success, set_time_success);
                break;
            case 8:
                map.put(set_time_failed, set_time_failed);
                break;
            case 9:
                map.put(set_user_success, set_user_success);
                break;
            case 10:
                map.put(set_user_failed, set_user_failed);
                break;

        }
        return map;
    }

    /**
     * 获取单位参数设置反馈的反馈
     *
     * @param b
     * @return
     */
    public static HashMap<String, Object> getChangeUnitStatus(byte[] b) {
        LogX.i(AicareBleConfig.class, "-----------------getChangeUnitStatus");
        HashMap<String, Object> map = new HashMap<String, Object>();
        // 0xFE in b[4] reports success and 0xFF reports failure. Any other value leaves the map
        // empty.
        switch (b[4]) {
            case (byte) 0xFE:
                map.put(change_unit_success, change_unit_success);
                break;
            case (byte) 0xFF:
                map.put(change_unit_failed, change_unit_failed);
                break;
        }
        return map;
    }

    /**
     * 获取各种值
     * 根据b[2]判断不同数据类型
     *
     * @param b
     * @return
     */
    public static HashMap<String, Object> getData(byte[] b) {
        LogX.i(AicareBleConfig.class, "3----------------getData");
        HashMap<String, Object> map = new HashMap<String, Object>();
        // SYNC_USER_ID frames are decoded as the device time and SYNC_USER_INFO frames as the
        // device date. Because ADC and RECEIVE_OVER share values with SYNC_DATE and SYNC_TIME,
        // those frames go to getADC and getUserId.
        switch (b[2]) {
            case SYNC_USER_ID:
                map = getDateOrTime(1, mcu_time, b);
                break;
            case SYNC_USER_INFO:
                map = getDateOrTime(0, mcu_date, b);
                break;
            case FAT_DATA_OR_SETTING:
                map = getBodyFatData(b);
                break;
            case ADC:
                map = getADC(b);
                break;
            case RECEIVE_OVER:
                map = getUserId(b);
                break;
        }

        return map;
    }

    /**
     * 获取ADC数据，值为(b4b5)* 10
     *
     * @param b
     * @return
     */
    public static HashMap<String, Object> getADC(byte[] b) {
        LogX.i(AicareBleConfig.class, "-----------------getADC");
        HashMap<String, Object> map = new HashMap<String, Object>();
        // b[3] gives the state: 0 means still measuring, 1 means bytes 4 and 5 hold a value that
        // is multiplied by 10, and 0xFF means error. Other values give an empty map.
        switch (b[3]) {
            case (byte) 0x00:
                map.put(adc_measured_ing, adc_measured_ing);
                break;
            case (byte) 0x01:
                double adcResult = ParseData.getData(4, 5, b) * 10;
                map.put(adc, adcResult);
                break;
            case (byte) 0xFF:
                map.put(adc_error, adc_error);
                break;
        }
        return map;
    }

    /**
     * 获取体脂数据，b[3]为数据类型，b[4]b[5]为数值
     *
     * @param b
     * @return
     */
    public static HashMap<String, Object> getBodyFatData(byte[] b) {
        LogX.i(AicareBleConfig.class, "4-----------------getBodyFatData:" + b[3]);
        HashMap<String, Object> map = new HashMap<String, Object>();

        // Codes 0xFC to 0xFF are progress and error markers. Codes 0 to 10 select which reading
        // bytes 4 and 5 hold, and the value is stored under that reading's key. Any other code
        // gives an empty map.
        switch (b[3]) {
            case (byte) 0xFF:
                map.put(data_error, data_error);
                break;
            case (byte) 0xFE:
                map.put(data_measured_ing, data_measured_ing);
                break;
            case (byte) 0xFD:
                map.put(data_start_send, data_start_send);
                break;
            case (byte) 0xFC:
                map.put(over, over);
                break;
            case 0:
                map.put(wei, ParseData.getData(4, 5, b));
                break;
            case 1:
                map.put(bmi, ParseData.getData(4, 5, b));
                break;
            case 2:
                map.put(bfr, ParseData.getData(4, 5, b));
                break;
            case 3:
                map.put(sfr, ParseData.getData(4, 5, b));
                break;
            case 4:
                map.put(uvi, ParseData.getData(4, 5, b));
                break;
            case 5:
                map.put(rom, ParseData.getData(4, 5, b));
                break;
            case 6:
                map.put(bmr, ParseData.getData(4, 5, b));
                break;
            case 7:
                map.put(bm, ParseData.getData(4, 5, b));
                break;
            case 8:
                map.put(vwc, ParseData.getData(4, 5, b));
                break;
            case 9:
                map.put(age, ParseData.getData(4, 5, b));
                break;
            case 10:
                map.put(pp, ParseData.getData(4, 5, b));
                break;
        }
        return map;
    }

    /**
     * 获取下位机的日期（index为0）或时间（index为1）
     *
     * @param index
     * @param key
     * @param b
     * @return
     */
    public static HashMap<String, Object> getDateOrTime(int index, String key, byte[] b) {
        LogX.i(AicareBleConfig.class, "getDateOrTime");
        HashMap<String, Object> map = new HashMap<String, Object>();
        StringBuffer sBuffer = new StringBuffer();
        // Bytes 3, 4 and 5 are read as three numbers. Each is padded by ParseData.addZero before
        // it is joined.
        String year = String.valueOf(ParseData.binaryToDecimal(b[3]));
        String month = String.valueOf(ParseData.binaryToDecimal(b[4]));
        String day = String.valueOf(ParseData.binaryToDecimal(b[5]));
        switch (index) {
            case 0:
                // Index 0 joins the three parts with "-" and index 1 uses ":" then a space. The
                // stored value is the key, a space, then that text. Any other index gives an empty
                // map.
                sBuffer.append(ParseData.addZero(year)).append("-")
                        .append(ParseData.addZero(month)).append("-")
                        .append(ParseData.addZero(day));
                LogX.i(AicareBleConfig.class, "sBuffer.toString() = " + sBuffer.toString());
                map.put(mcu_date, mcu_date + " " + sBuffer.toString());
                break;
            case 1:
                sBuffer.append(ParseData.addZero(year)).append(":")
                        .append(ParseData.addZero(month)).append(" ")
                        .append(ParseData.addZero(day));
                LogX.i(AicareBleConfig.class, "sBuffer.toString() = " + sBuffer.toString());
                map.put(mcu_time, mcu_time + " " + sBuffer.toString());
                break;
        }
        return map;
    }

    /**
     * 获取用户编号，b[3]为127表示没有匹配的用户
     *
     * @param b
     * @return
     */
    public static HashMap<String, Object> getUserId(byte[] b) {
        LogX.i(AicareBleConfig.class, "getUserId");
        HashMap<String, Object> map = new HashMap<String, Object>();
        // 127 is the sentinel for no matching user. Any other value is stored as "user_id "
        // followed by the number.
        if (b[3] == 127) {
            map.put(user_id, "no matching user");
        } else {
            map.put(user_id, user_id + " " + String.valueOf(ParseData.binaryToDecimal(b[3])));
        }
        return map;
    }

    /**
     * 获取校验位
     *
     * @param b
     * @return
     */
    public static byte getByte7(byte[] b) {
        LogX.i(AicareBleConfig.class, "getByte7");
        byte result = -1;
        // The checksum is the sum of the signed bytes 2 to 6, truncated to 8 bits, which equals
        // their unsigned sum modulo 256. For example, 0xFA, 1, 0, 0, 0xCC sums to -57, giving
        // 0xC7. A frame that does not start with FLAG gives -1.
        if (b[0] == FLAG) {
            int temp = 0;
            for (int i = 2; i < 7; i++) {
                temp = temp + b[i];
            }
            result = (byte) (temp & 0xFF);
        }
        return result;
    }

    /**
     * 生成发送给设备的命令
     *
     * @param command
     * @param users
     * @param unit
     * @param deviceType
     * @return
     */
    public static byte[] initByteArray(int command, UserInfo users, int unit, byte deviceType) {
        LogX.i(AicareBleConfig.class, "initByteArray");
        if (null != users) {
            String str = users.toString();
            LogX.i(AicareBleConfig.class, "users = " + str);
        }
        int age = 0;
        // The frame layout is b[0] FLAG, b[1] the caller's deviceType, b[2] command, b[3..5] payload, b[6]
        // SETTING or GET_HISTORY_DATA, and b[7] checksum.
        byte[] b = new byte[8];
        b[0] = FLAG;
        b[1] = deviceType;
        String time = ParseData.getTime();
        String date = ParseData.getDate();

        switch (command) {
            case 0: //Sync user
                b[2] = SYNC_USER_ID;
                if (null != users) {
                    // The device index is sent 1-based. With a null user, b[3] stays 0 and the
                    // frame is still sent.
                    b[3] = (byte) (users.getTempIndex() + 1);
                } else {
                    LogX.e("initByteArray", "user is null");
                }
                b[6] = SETTING;
                break;
            case 1://Sync user info
                // With a null user this case breaks before b[2] is set. The frame then carries
                // only FLAG, deviceType and a checksum of zeros.
                if (null != users) {
                    age = DateUtil.getMyAge(users
                            .getBirthday());
                } else {
                    LogX.e("initByteArray", "user is null");
                    break;
                }
                b[2] = SYNC_USER_INFO;
                b[3] = (byte) (users
                        .getGender() + 1);
                // Age and height are turned into hex text, and only the first byte of
                // ParseData.hexStringToBytes is kept.
                String ageHexStr = Integer
                        .toHexString(age);
                b[4] = ParseData
                        .hexStringToBytes(ageHexStr)[0];
                int height = users
                        .getHeight();
                String heightHexStr = Integer
                        .toHexString(height);
                b[5] = ParseData
                        .hexStringToBytes(heightHexStr)[0];
                b[6] = SETTING;
                break;
            case 2://Sync date
                b[2] = SYNC_DATE;
                // The first six characters of the date string are read as three two-digit numbers,
                // one per field. Non-digit text there makes Integer.valueOf throw
                // NumberFormatException. The time case below works the same way.
                b[3] = Integer.valueOf(
                        date.substring(0, 2)).byteValue();
                b[4] = Integer.valueOf(
                        date.substring(2, 4)).byteValue();
                b[5] = Integer.valueOf(
                        date.substring(4, 6)).byteValue();
                b[6] = SETTING;
                break;
            case 3://Sync time
                b[2] = SYNC_TIME;
                b[3] = Integer.valueOf(
                        time.substring(0, 2)).byteValue();
                b[4] = Integer.valueOf(
                        time.substring(2, 4)).byteValue();
                b[5] = Integer.valueOf(
                        time.substring(4, 6)).byteValue();
                b[6] = SETTING;
                break;
            case 4://change unit
                b[2] = FAT_DATA_OR_SETTING;
                b[3] = (byte) 0x06;
                byte changeByte = changeUnitCmd(unit);
                // An unsupported unit gives -1 from changeUnitCmd, and b[4] is then left at 0.
                if (changeByte != -1) {
                    b[4] = changeByte;
                }
                b[6] = SETTING;
                break;
            case 5://get history data
                b[2] = HISTORY_CMD;
                b[6] = GET_HISTORY_DATA;
                break;
            case 6:
                b[2] = ADC;
                b[3] = 2;
                b[4] = 0;
                b[5] = 0;
                b[6] = GET_HISTORY_DATA;
                break;
            case 7:
                b[2] = ADC;
                b[6] = GET_HISTORY_DATA;
                break;
            case 8:
                b[2] = ADC;
                b[3] = 3;
                b[6] = GET_HISTORY_DATA;
                break;
            default:
                break;
        }
        // The checksum is written last so that it covers whatever the chosen case put into bytes 2
        // to 6.
        b[7] = getByte7(b);
        for (int i = 0; i < b.length; i++) {
            String str = ParseData.binaryToHex(b[i]);
            LogX.i(AicareBleConfig.class, "b[" + i + "] = " + str);
        }
        return b;
    }

    /**
     * Unit codes 0 to 3 pass through unchanged. Any other code returns -1, which is 0xFF as a
     * byte.
     */
    public static byte changeUnitCmd(int type) {
        LogX.i(AicareBleConfig.class, "changeUnitCmd");
        int result = -1;
        switch (type) {
            case 0:
                result = 0;
                break;
            case 1:
                result = 1;
                break;
            case 2:
                result = 2;
                break;
            case 3:
                result = 3;
                break;
        }

        return (byte) result;
    }

    /**
     * 验证校验和是否正确
     *
     * @param b
     * @return
     */
    public static boolean checkData(byte[] b) {
        LogX.i(AicareBleConfig.class, "2------------checkData");
        // The sum is built as in getByte7 and masked to 0..255, then compared with
        // ParseData.binaryToDecimal of b[7]. A frame that does not start with FLAG is always
        // rejected.
        if (b[0] == FLAG) {
            int result = 0;
            for (int i = 2; i < 7; i++) {
                result += b[i];
            }
            result &= 0xff;
            LogX.i(AicareBleConfig.class, "result = " + result);
            int compare = ParseData.binaryToDecimal(b[7]);
            LogX.i(AicareBleConfig.class, "b[7] = " + compare);
            if (result == ParseData.binaryToDecimal(b[7])) {
                return true;
            }
        }
        return false;
    }
}
