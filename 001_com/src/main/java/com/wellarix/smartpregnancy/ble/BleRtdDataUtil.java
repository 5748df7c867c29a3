/*
 * Builds command frames for a BLE temperature device and turns its reply frames into strings. Each
 * read code constant has a builder that hands it to BleCommUtil.compriseReadCmd. The time,
 * interval and calibration write codes have builders that pass the code and caller parameters to
 * BleCommUtil.compriseWriteCmd. Replies go through doWithRcvData, which switches on the first byte
 * and calls one private parser per code; most parsers pass the reply through
 * BleCommUtil.reverseData and render it as hex. Write replies share doWithWrite, whose static
 * counter carries failure counts across calls, so the outcome of one write reply depends on the
 * replies before it.
 */
package com.wellarix.smartpregnancy.ble;

import com.wellarix.smartpregnancy.utils.ByteUtil;

import java.text.DecimalFormat;

/**
 * isarah 设备命令的组装与应答的解析，命令分为读和写
 */
public class BleRtdDataUtil {
   
    /**
     * Read function codes; a reply whose first byte equals one of these goes to the matching read
     * parser in doWithRcvData, and 0x0A has no constant, so a reply starting with it yields null.
     */
    public static final byte FUN_SN = (byte) 0x00;
    
    public static final byte FUN_DEVICE_VERSION = (byte) 0x01;
    
    public static final byte FUN_HARDWARE_VERSION = (byte) 0x02;

    public static final byte FUN_MANUFACTURE_DATE = (byte) 0x03;

    public static final byte FUN_DEVICE_STATUS = (byte) 0x04;
    
    public static final byte FUN_DEVICE_TIME = (byte) 0x05;
    
    public static final byte FUN_T1_ADOPT_INTERVAL = (byte) 0x06;
    
    public static final byte FUN_T2_ADOPT_INTERVAL= (byte) 0x0C;
    
    public static final byte FUN_SLEEP_ADOPT_INTERVAL= (byte) 0x0D;
    
    public static final byte FUN_STEP_ADOPT_INTERVAL= (byte) 0x0E;
    
    public static final byte FUN_CALIBRATE_TEMPERATURE1 = (byte) 0x07;

    public static final byte FUN_CALIBRATE_TEMPERATURE2 = (byte) 0x08;
    
    public static final byte FUN_RT_TEMPERATURE1 = (byte) 0x09;
    
    public static final byte FUN_BATTERY_LEVEL = (byte) 0x0B;

    /**
     * Write function codes; each is its read counterpart plus 0x40 (0x05 becomes 0x45, 0x0C
     * becomes 0x4C), which keeps them from colliding with read codes in the doWithRcvData switch.
     */
    public static final byte W_DEVICE_TIME = (byte) 0x45;
    
    public static final byte W_T1_ADOPT_INTERVAL = (byte) 0x46;
    
    public static final byte W_T2_ADOPT_INTERVAL = (byte) 0x4C;
    
    public static final byte W_SLEEP_ADOPT_INTERVAL = (byte) 0x4D;
    
    public static final byte W_STEP_ADOPT_INTERVAL = (byte) 0x4E;
    
    public static final byte W_CALIBRATE_TEMPERATURE1 = (byte) 0x47;
    
    public static final byte W_CALIBRATE_TEMPERATURE2 = (byte) 0x48;
    
    public static final byte W_BASE_INFO = (byte) 0x40;

    /**
     * Write builders pass params through as given; nothing here checks their length or content, so
     * the layout must be what compriseWriteCmd and the device expect.
     */
    public static byte[] wTimeCmd(byte[] params){
        byte[] cmd = BleCommUtil.compriseWriteCmd(W_DEVICE_TIME,params);
        return cmd;
    }
    
    public static byte[] wT1AdoptIntervalCmd(byte[] params){
        byte[] cmd = BleCommUtil.compriseWriteCmd(W_T1_ADOPT_INTERVAL,params);
        return cmd;
    }
    
    public static byte[] wT2AdoptIntervalCmd(byte[] params){
        byte[] cmd = BleCommUtil.compriseWriteCmd(W_T2_ADOPT_INTERVAL,params);
        return cmd;
    }
    
    public static byte[] wSleepAdoptIntervalCmd(byte[] params){
        byte[] cmd = BleCommUtil.compriseWriteCmd(W_SLEEP_ADOPT_INTERVAL,params);
        return cmd;
    }
    
    public static byte[] wStepAdoptIntervalCmd(byte[] params){
        byte[] cmd = BleCommUtil.compriseWriteCmd(W_STEP_ADOPT_INTERVAL,params);
        return cmd;
    }
    
    public static byte[] wCalibrateT1Cmd(byte[] params){
        byte[] cmd = BleCommUtil.compriseWriteCmd(W_CALIBRATE_TEMPERATURE1,params);
        return cmd;
    }
    
    public static byte[] wCalibrateT2Cmd(byte[] params){
        byte[] cmd = BleCommUtil.compriseWriteCmd(W_CALIBRATE_TEMPERATURE2,params);
        return cmd;
    }

    
  
    
    /**
     * Read builders take no parameters; compriseReadCmd forms the frame from the function code
     * alone.
     */
    public static byte[] rSnCmd(){
        byte[] cmd = BleCommUtil.compriseReadCmd(FUN_SN);
        return cmd;
    }
    
    public static byte[] rDeviceVersionCmd(){
        byte[] cmd = BleCommUtil.compriseReadCmd(FUN_DEVICE_VERSION);
        return cmd;
    }
    
    public static byte[] rHardwareVersionCmd(){
        byte[] cmd = BleCommUtil.compriseReadCmd(FUN_HARDWARE_VERSION);
        return cmd;
    }
    
    public static byte[] rManufatureDateCmd(){
        byte[] cmd = BleCommUtil.compriseReadCmd(FUN_MANUFACTURE_DATE);
        return cmd;
    }
    
    public static byte[] rDeviceStatusCmd(){
        byte[] cmd = BleCommUtil.compriseReadCmd(FUN_DEVICE_STATUS);
        return cmd;
    }

    public static byte[] rDeviceTimeCmd(){
        byte[] cmd = BleCommUtil.compriseReadCmd(FUN_DEVICE_TIME);
        return cmd;
    }
    
    public static byte[] rT1AdoptIntervalCmd(){
        byte[] cmd = BleCommUtil.compriseReadCmd(FUN_T1_ADOPT_INTERVAL);
        return cmd;
    }
    
    public static byte[] rT2AdoptIntervalCmd(){
        byte[] cmd = BleCommUtil.compriseReadCmd(FUN_T2_ADOPT_INTERVAL);
        return cmd;
    }

    public static byte[] rSleepAdoptIntervalCmd(){
        byte[] cmd = BleCommUtil.compriseReadCmd(FUN_SLEEP_ADOPT_INTERVAL);
        return cmd;
    }
    
    public static byte[] rStepAdoptIntervalCmd(){
        byte[] cmd = BleCommUtil.compriseReadCmd(FUN_STEP_ADOPT_INTERVAL);
        return cmd;
    }

    public static byte[] rCalibrateT1Cmd(){
        byte[] cmd = BleCommUtil.compriseReadCmd(FUN_CALIBRATE_TEMPERATURE1);
        return cmd;
    }
    
    public static byte[] rCalibrateT2Cmd(){
        byte[] cmd = BleCommUtil.compriseReadCmd(FUN_CALIBRATE_TEMPERATURE2);
        return cmd;
    }
    
    public static byte[] rRtTemperature1Cmd(){
        byte[] cmd = BleCommUtil.compriseReadCmd(FUN_RT_TEMPERATURE1);
        return cmd;
    }
    

    public static byte[] rBatteryLevelCmd(){
        byte[] cmd = BleCommUtil.compriseReadCmd(FUN_BATTERY_LEVEL);
        return cmd;
    }
    
    
    
    /**
     * The whole reply, function byte included, goes to reverseData and the resulting bytes become
     * a hex string; most read parsers below follow this same pattern.
     */
    private static String  parseSn(byte[] value){
        return ByteUtil.bytes2HexString(BleCommUtil.reverseData(value));
    }
    
    
    /**
     * Treats value[1] minus one as the payload length and copies that many bytes from index 2,
     * capped by the bytes actually present. Example: {0x01, 0x04, 0x11, 0x22, 0x33} gives min(3,
     * 3) = 3 and the hex of 11 22 33; {0x01, 0x09, 0x11} gives min(8, 1) = 1. A one-byte reply, a
     * length byte of 0 or a negative byte all end in an empty array and an empty hex string.
     */
    private static String  parseDeviceV(byte[] value){
        int len = value.length < 2 ? 0 : Math.min(value[1] - 1, value.length - 2);
        byte[] dst = new byte[Math.max(len, 0)]; 
        for(int i=0;i<dst.length;i++) 
            dst[i] = value[i+2]; 
        return  ByteUtil.bytes2HexString(dst);
    }
    
    private static String  parseHardwareV(byte[] value){
        return  ByteUtil.bytes2HexString(BleCommUtil.reverseData(value));
    }
    
    private static String  parseManufactureDate(byte[] value){
        return ByteUtil.bytes2HexString(BleCommUtil.reverseData(value));
    }
    

    private static String  parseDeviceStatus(byte[] value){
        return ByteUtil.bytes2HexString(BleCommUtil.reverseData(value));
    }
    
    private static String  parseRDeviceTime(byte[] value){
        return ByteUtil.bytes2HexString(BleCommUtil.reverseData(value));
    }
    
    private static String  parseRT1AdoptInterval(byte[] value){
       return ByteUtil.bytes2HexString(BleCommUtil.reverseData(value));
    }
    
    private static String  parseRT2AdoptInterval(byte[] value){
        return ByteUtil.bytes2HexString(BleCommUtil.reverseData(value));
     }
    
    private static String  parseRSleepAdoptInterval(byte[] value){
        return ByteUtil.bytes2HexString(BleCommUtil.reverseData(value));
    }
    
    private static String  parseRStepAdoptInterval(byte[] value){
        return ByteUtil.bytes2HexString(BleCommUtil.reverseData(value));
    }
    
    private static String  parseRCalibrateT1(byte[] value){
        return ByteUtil.bytes2HexString(BleCommUtil.reverseData(value));
    }
    
    private static String  parseRCalibrateT2(byte[] value){
        return ByteUtil.bytes2HexString(BleCommUtil.reverseData(value));
    }
    
    /**
     * The hex text is parsed as a base-16 integer, divided by 100 and formatted with at least one
     * integer digit and exactly two decimals: hex "0E74" gives 3700 and then "37.00".
     * Integer.parseInt throws NumberFormatException on an empty string or on a value above
     * Integer.MAX_VALUE (more than eight hex digits, or eight starting with 8 to F), and the
     * exception leaves doWithRcvData.
     */
    private static String  parseRRtTemperature1(byte[] value){
        DecimalFormat df  = new DecimalFormat("######0.00");
        return String.valueOf(df.format(Integer.parseInt(ByteUtil.bytes2HexString(BleCommUtil.reverseData(value)),16) / 100.0));
    }
    

    private static String  parseRBatteryLevel(byte[] value){
        return ByteUtil.bytes2HexString(BleCommUtil.reverseData(value));
    }
    
    /**
     * Count of consecutive write failures, shared by every write reply type, so failures of
     * different write commands add up together; it returns to 0 on any success and after the
     * fourth failure.
     */
    private static int mIsarahSetTimes = 0;
    /**
     * A reply counts as failed only when it has at least three bytes, byte 1 is 0x02 and byte 2 is
     * 0; anything else, short replies included, is success. Four failures in a row: counts 1, 2
     * and 3 return "isarahSetFailed", count 4 returns "isarahWriteError" and resets, so a fifth
     * failure starts again at 1.
     */
    private static String doWithWrite(byte[] value){
        String result = "isarahSetSucceed";
        // 如果写命令失败则最多重新设定3次isarah体温枪的参数
        if(value.length > 2 && value[1] == (byte)0x02 && value[2] == 0){
            mIsarahSetTimes++;
            if(mIsarahSetTimes < 4){
                result = "isarahSetFailed";
            }else{
                mIsarahSetTimes = 0;
                result = "isarahWriteError";
            }
        }else{
            mIsarahSetTimes = 0;
            result = "isarahSetSucceed";
        }
        return  result;
    }
    
    /**
     * Every write parser delegates to doWithWrite, so the function code only marks a reply as a
     * write acknowledgement and does not change how it is judged.
     */
    private static String  parseWDeviceTime(byte[] value){
       return doWithWrite(value);
    }
    
    private static String  parseWT1AdoptInterval(byte[] value){
        return doWithWrite(value);
     }
    
    private static String  parseWT2AdoptInterval(byte[] value){
        return doWithWrite(value);
     }
    
    private static String  parseWSleepAdoptInterval(byte[] value){
        return doWithWrite(value);
     }
    
    private static String  parseWStepAdoptInterval(byte[] value){
        return doWithWrite(value);
     }
   
    private static String  parseWCalibrateT1(byte[] value){
        return doWithWrite(value);
    }
    
    private static String  parseWCalibrateT2(byte[] value){
        return doWithWrite(value);
    }

    /**
     * 按首字节的功能码解析设备应答数据
     *  
     * @param rcvdata 设备应答数据
     * @return 解析结果，数据为空或功能码未知时返回 null
     */
    public static String doWithRcvData(byte[] rcvdata) {
        // A null array throws NullPointerException at the length check; each parser receives the
        // full array with the function byte still at index 0.
        String result = null;
        byte function = 0x00;
        if (rcvdata.length != 0) {
            function = rcvdata[0];
            // All case constants lie between 0x00 and 0x4E, so the signed byte matches them
            // directly; a first byte of 0x80 or above matches nothing and yields null.
            switch (function) {
                // 读取的结果
                case FUN_SN:
                    result = parseSn(rcvdata);
                    break;
                case FUN_DEVICE_VERSION:
                    result = parseDeviceV(rcvdata);
                    break;
                case FUN_HARDWARE_VERSION:
                    result = parseHardwareV(rcvdata);
                    break;
                case FUN_MANUFACTURE_DATE:
                    result = parseManufactureDate(rcvdata);
                    break;
                case FUN_DEVICE_STATUS:
                   result = parseDeviceStatus(rcvdata);
                    break;
                // Device time replies get the same reverse-and-hex rendering as the serial number.
                case FUN_DEVICE_TIME:
                    result = parseSn(rcvdata);
                    break;
                case FUN_T1_ADOPT_INTERVAL:
                    result = parseRT1AdoptInterval(rcvdata);
                    break;    
                case FUN_T2_ADOPT_INTERVAL:
                    result = parseRT2AdoptInterval(rcvdata);
                    break;  
                case FUN_SLEEP_ADOPT_INTERVAL:
                    result = parseRSleepAdoptInterval(rcvdata);
                    break;  
                case FUN_STEP_ADOPT_INTERVAL:
                    result = parseRStepAdoptInterval(rcvdata);
                    break;  
                case FUN_CALIBRATE_TEMPERATURE1:
                    result = parseRCalibrateT1(rcvdata);
                    break;
                case FUN_CALIBRATE_TEMPERATURE2:
                    result = parseRCalibrateT2(rcvdata);
                    break;
                case FUN_RT_TEMPERATURE1:
                    result = parseRRtTemperature1(rcvdata);
                    break;  
                case FUN_BATTERY_LEVEL:
                    result = parseRBatteryLevel(rcvdata);
                    break;  
                
                // 写入的结果
                case W_DEVICE_TIME:
                    result = parseWDeviceTime(rcvdata);
                    break;
                case W_T1_ADOPT_INTERVAL:
                    result = parseWT1AdoptInterval(rcvdata);
                    break;    
                case W_T2_ADOPT_INTERVAL:
                    result = parseWT2AdoptInterval(rcvdata);
                    break;  
                case W_SLEEP_ADOPT_INTERVAL:
                    result = parseWSleepAdoptInterval(rcvdata);
                    break;  
                case W_STEP_ADOPT_INTERVAL:
                    result = parseWStepAdoptInterval(rcvdata);
                    break;  
                case W_CALIBRATE_TEMPERATURE1:
                    result = parseWCalibrateT1(rcvdata);
                    break;
                case W_CALIBRATE_TEMPERATURE2:
                    result = parseWCalibrateT2(rcvdata);
                    break;
                
                default:
            }
        }
        return result;
    }
    
    
}
