/*
 * Holds shared constants for the BLE layer: broadcast actions, preference and extra keys,
 * thresholds and characteristic UUIDs. It also has helpers that build and check command frames. A
 * frame is a command id byte, a length byte equal to payload length plus one for the CRC, the
 * payload, then a CRC-8 over all bytes before it. compriseReadCmd and compriseWriteCmd build such
 * frames, validData checks them and reverseData pulls the payload out reversed. checkCrc checks a
 * different layout, where the CRC byte follows the END_FLAG marker.
 */
package com.wellarix.smartpregnancy.ble;

import com.wellarix.smartpregnancy.utils.ByteUtil;
import com.wellarix.smartpregnancy.utils.CRC;

public class BleCommUtil {

	public static final String PKG_NAME = "com.wellarix.smartpregnancy";

	public static final String ACTION_REFRESH_MYDEVICE_ACTIVITY = PKG_NAME
			+ ".ACTION_REFRESH_MYDEVICE_ACTIVITY";

	/**
	 * 最小的可检测的RSSI
	 */
	public static final int MIN_RSSI = -90;

	/**
	 * 同步数据第一次获取的historyData是否结束
	 */
	public static final String FIRST_TIME_SYNC_DATA_END = "first_time_sync_data_end";

	public static final String SYNC_DEVICE_SUCCEED = "sync_device_succeed";

	/**
	 * 第一次同步时记录的日期
	 */
	public static final String NOTIFY_SYNC_TIME = "notify_sync_time";

	/**
	 * 24 * 3600 * 1000 = 86,400,000, the number of milliseconds in one day.
	 */
	public static final long FIXED_SUM_TIME = 24 * 3600 * 1000;

	public static final String EXTRA_DATA = PKG_NAME + ".EXTRA_DATA";

	/**
	 * 定时同步数据广播
	 */
	public static final String ACTION_TIMER_SYNC = PKG_NAME
			+ ".broadcast.SYNC";
	
	public static final String ACTION_SYNC_DATA_START = PKG_NAME
            + ".ACTION_SYNC_DATA_START";
	
	public static final String ACTION_SYNC_DATA_END = PKG_NAME
            + ".ACTION_SYNC_DATA_END";
	
	public static final String ACTION_SYNC_DATA_ERROR = PKG_NAME
            + ".ACTION_SYNC_DATA_ERROR";
	
	public static final String ACTION_RTD_DEVICE_VERSION = PKG_NAME
            + ".ACTION_RTD_DEVICE_VERSION";
	
	public static final String ACTION_RTD_BATTERY_LEVEL_NORMAL = PKG_NAME
            + ".ACTION_RTD_BATTERY_LEVEL_NORMAL";
	
	public static final String ACTION_POWER_INTERRUPT = PKG_NAME
            + ".ACTION_POWER_INTERRUPT";
	
	public static final String ACTION_RTD_BATTERY_LEVEL1 = PKG_NAME
            + ".ACTION_RTD_BATTERY_LEVEL1";
	public static final String ACTION_RTD_BATTERY_LEVEL2 = PKG_NAME
            + ".ACTION_RTD_BATTERY_LEVEL2";
	public static final String ACTION_RTD_BATTERY_LEVEL3 = PKG_NAME
            + ".ACTION_RTD_BATTERY_LEVEL3";
	public static final String ACTION_RTD_BATTERY_LEVEL4 = PKG_NAME
            + ".ACTION_RTD_BATTERY_LEVEL4";
	
	/**
	 * The action string ends in "ACTION_RTD_T" without the "1", so receivers must match on this
	 * constant, not on the name.
	 */
	public static final String ACTION_RTD_T1 = PKG_NAME
			+ ".ACTION_RTD_T";
	
	public static final String DEVICE_T1_ADOPT_INTERVAL = "deviceT1AdoptInterval";
	
	public static final String DEVICE_SLEEP_ADOPT_INTERVAL = "deviceSleepAdoptInterval";
	
	/**
	 * 最后一条历史数据的时间
	 */
	public static final String LAST_HISTORY_DATA_TIME = "last_history_data_time";
	
	public static final String DEVICE_ADDRESS = "deviceAddress";
	
	public static final String HAS_INSTALLED = "has_installed";
	
	/**
	 * 向iSarah写配置失败
	 */
	public static final String ISARAH_WRITE_ERROR = "isarahWriteError";
	/**
	 * 向iSarah写配置成功
	 */
	public static final String ISARAH_SET_SUCCEED = "isarahSetSucceed";
	/**
	 * sleep同步数据时,间隔，起始结束字节
	 */
	public static final String START_SLEEP_FRAME = "start_sleep_frame";
	public static final String PART_SLEEP_FRAME = "part_sleep_frame";
	public static final String END_SLEEP_FRAME = "end_sleep_frame";
	public static final String ERROR_SLEEP_FRAME = "error_sleep_frame";
	public static final String ERROR_PART_SLEEP = "error_part_sleep";
	
	/**
	 * t1同步数据时,间隔，起始结束字节
	 */
	public static final String START_T1_FRAME = "start_t1_frame";
	public static final String PART_T1_FRAME = "part_t1_frame";
	public static final String END_T1_FRAME = "end_t1_frame";
	public static final String ERROR_T1_FRAME = "error_t1_frame";
	public static final String ERROR_PART_T1 = "error_part_t1";
	
	public static final String DEVICE_NAME = "deviceName";
	
	public static final String RTD_VALUE = "rtd_value";
	
	public static final String RTD_TIME = "rtd_time";
	
	public static final String PROCESS_T1_FRAME = "process_t1_frame";
	
	public static final String PROCESS_SLEEP_FRAME = "process_sleep_frame";
	
	/**
	 *  是否开始了定时同步
	 */
	public static final String ENABLE_SYNC_DATA_REGULARLY = "enable_sync_data_regularly";
	
	/**
	 * 是否启用同步数据通知
	 */
	public static final String ENABLE_SYNC_DATA_NOTIFY = "enable_sync_data_notify";
	
	public static final String PARSE_RESULT = "parseResult";
	
	public static final String CRC_ERROR = "crc_error";
	
	/**
	 * Four descending levels, 30 down to 5, paired by name with the RTD_BL*_SYNC_BL_RSSI_TIMES
	 * counts, which fall from 40 to 10 (50 for the normal level).
	 */
	public static final int BL1 = 30;
	public static final int BL2 = 20;
	public static final int BL3 = 10;
	public static final int BL4 = 5;
	
	public static final int RTD_NORMAL_SYNC_BL_RSSI_TIMES = 50;
	public static final int RTD_BL1_SYNC_BL_RSSI_TIMES = 40;
	public static final int RTD_BL2_SYNC_BL_RSSI_TIMES = 30;
	public static final int RTD_BL3_SYNC_BL_RSSI_TIMES = 20;
	public static final int RTD_BL4_SYNC_BL_RSSI_TIMES = 10;
	
	/**
	 * 扫描周期
	 */
	public static final int SCAN_PERIOD = 15000*3+3000;

	/**
	 * isarah读写特征及描述符的UUID
	 */
	public static final String WRITE_CHARA = "000034e1-0000-1000-8000-00805f9b34fb";
	public static final String READ_CHARA = "000034e2-0000-1000-8000-00805f9b34fb";
	public static final String WRITE_DESCRIPTOR = "00002902-0000-1000-8000-00805f9b34fb";

	/**
	 * Ten above MIN_RSSI, so OTA needs a stronger signal than ordinary detection.
	 */
	public static final int OTA_MIN_RSSI = -80;
	
	/**
	 * 取消绑定
	 */
	public static final String SET_CANCEL_BOUND = "cancelBound";
	
	/**
	 * 发给isarah的数据
	 */
	public static final String SEND_DATA = "sendData";
	
	/**
	 * 向iSarah写配置失败
	 */
	public static final String ISARAH_SET_FAILED = "isarahSetFailed";
	
	public static final int HISTORY_DATA_NUMBER_MATCH = 30;
	
	/**
	 * 固定时间8:00
	 */
	public static final int FIXED_HOUR = 8;
	public static final int FIXED_MINUTE = 0;
	
	/**
	 * EXCEL每个sheet页数据个数
	 */
	public static final int EXCEL_DATA_PER_SHEET = 1500;
	
	/**
	 * 蓝牙状态码
	 */
    public static final int STATE_NO_DATA_BACK = 1001;
    public static final int STATE_LOW_RSSI = 1002;
	
	/**
	 * 绑定状态
	 */
	public static final int CANCEL_BOUND = 3;
	public static final int BOUNDED = 2;
	public static final int NOT_BOUND = 1;
	
	/**
	 * 重新向Device发送数据次数
	 */
	public static final int RESEND_CMD_TIME = 3;
	
	public static final int PART_FRAME_NUM = 25;

    /**
     * A read command has no payload, so the length byte is 1 (the CRC alone); the result is
     * [cmd_id, 1, CRC of those two bytes].
     */
    public static byte[] compriseReadCmd(byte cmd_id) {
        byte[] data = new byte[3];
        data[0] = cmd_id;
        data[1] = 1;
        data[2] = CRC.calcCrc8(data, 0, data.length - 1);
        return data;
    }

    /**
     * With a 2-byte payload: length 5, data[1] = 3, payload at 2..3 and CRC at 4 over bytes 0..3.
     * Only the low 8 bits of the length are kept.
     */
    public static byte[] compriseWriteCmd(byte cmd_id, byte[] content) {
        byte[] data = new byte[3 + content.length];
        data[0] = cmd_id;
        data[1] = (byte) ((content.length + 1) & 0xff);
        for (int i = 0; i < content.length; i++) {
        	data[2+i] = content[i];
        }
        data[data.length - 1] = CRC.calcCrc8(data, 0, data.length - 1);
        return data;
    }

    /**
     * 按长度字节取出数据内容并倒序
     */
    public static byte[] reverseData(byte[] data) {
        // The length byte counts the CRC, so the payload length is one less. The payload sits at
        // indexes 2..size+1 and is copied last-to-first. For [cmd, 3, a, b, crc], size is 2 and
        // the result is [b, a].
        int size = data[1] - 1;
        byte[] value = new byte[size];
        for (int i = 0; i < size; i++) {
        	value[i] = data[size + 1 - i];
        }
        return value;
    }
    
    public static boolean validData(byte[] data) {
        if (null == data) {
            return false;
        }
        if (data.length < 2) {
            return false;
        }
        // The length byte covers payload plus CRC, so a complete frame needs size + 2 bytes. The
        // CRC is taken over bytes 0..size and must equal data[size + 1].
        int size = data[1];
        if (data.length < size + 2) {
            return false;
        }
        
        byte crc8 = CRC.calcCrc8(data, 0, size + 1);

        // Besides a CRC mismatch, any frame whose first byte has the 0x80 bit set is rejected;
        // that bit matches NO_ANSWER.
        if ((crc8 != data[size + 1]) || ((data[0] & 0x80) != 0)) {
            return false;
        }

        return true;
    }
    public static boolean checkCrc(byte[] data) {
    	if (null == data) {
    		return false;
    	}
    	if (data.length == 0) {
    		return false;
    	}
    	String hex = ByteUtil.bytes2HexString(data);
    	int index = hex.indexOf(END_FLAG);
    	// Only even hex offsets line up with byte boundaries, so a match that straddles two bytes
    	// is skipped and the search resumes one character later.
    	while (index > 0 && index % 2 != 0) {
    		index = hex.indexOf(END_FLAG, index + 1);
    	}
    	if (index < 0) {
    		return false;
    	}
    	// Converts the hex offset to a byte count that includes the two marker bytes. For data
    	// [01, 02, 5A, A5, crc], the match is at offset 4, size is 4 and the CRC over those 4
    	// bytes must equal data[4].
    	int size = index/2+2;
    	byte[] value = new byte[size];
    	for (int i = 0; i < value.length; i++) {
    		value[i] = data[i];
    	}
    	byte crc = CRC.calcCrc8(value, 0, value.length);
		// There must be at least one byte after the marker to hold the CRC.
		if ((data.length <= value.length || crc != data[value.length])) {
			return false;
		}
    	
    	return true;
    }
    
    /**
     * 帧结束的标志
     */
    public static final String END_FLAG = "5AA5";
    
    /**
     * 回答符
     */
    public static final byte ANSWER = (byte)0x00;
    /**
     * 不回答
     */
    public static final char NO_ANSWER = (char)0X80;

}
