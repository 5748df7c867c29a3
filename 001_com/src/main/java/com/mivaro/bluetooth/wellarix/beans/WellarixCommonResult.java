/*
 * Same code and message envelope, but return_data is an untyped Object list.
 */
package com.mivaro.bluetooth.wellarix.beans;

import java.util.ArrayList;

public class WellarixCommonResult {
	/** 状态码 */
	public String return_code;
	/** 描述信息 */
	public String return_message;
	/** 返回的数据 */
	public ArrayList<Object> return_data;
}
