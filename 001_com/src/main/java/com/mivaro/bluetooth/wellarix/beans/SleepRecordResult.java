/*
 * Response envelope carrying a return code, a message and a list of SleepRecordInfo records.
 */
package com.mivaro.bluetooth.wellarix.beans;

import java.util.ArrayList;

public class SleepRecordResult {
	/** 状态码 */
	public String return_code;
	/** 描述信息 */
	public String return_message;
	/** 返回的数据 */
	public ArrayList<SleepRecordInfo> return_data;
}
