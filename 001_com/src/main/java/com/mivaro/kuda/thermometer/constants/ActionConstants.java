/*
 * Request paths for bluetooth measure records and history status, plus static fields for the
 * current user, model, device, MAC and title.
 */
package com.mivaro.kuda.thermometer.constants;

public class ActionConstants {

	public static final String QUERY_USER = "bluetooth/queryUserBluetoothMeasureRecord";
	public static final String CREATE_USER = "bluetooth/createBluetoothRecord";
	public static final String UPDATE_USER = "bluetooth/updateBluetoothRecord";
	public static final String DELETE_USER = "bluetooth/deleteBluetoothRecord";

	public static final String QUERY_HISTORY = "hisStatus/getStatus.htm";
	public static final String CREATE_HISTORY = "hisStatus/addStatus.htm";
	public static final String DELETE_HISTORY = "hisStatus/deleteStatus.htm";

	/**
	 * These fields are mutable and start as null, so any reader that runs before they are assigned
	 * gets null.
	 */
	public static String USER_ID = null;
	public static String MODEL_ID = null;
	public static String DEVICE_ID = null;
	public static String MAC_ID = null;
	public static String TITLE = null;

	public static String FINISH_SENSSUNMAINACTIVITY = "com.mivaro.bluetooth.senssunfatscale.DrarebexMainActivity.finish.action";
}
