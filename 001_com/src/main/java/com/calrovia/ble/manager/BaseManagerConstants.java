/*
 * Holds fixed values that subclasses read through an instance: a 10000 ms response timeout, a
 * retry limit of 3, type name strings, Bundle keys and message codes.
 */
package com.calrovia.ble.manager;

import com.calrovia.ble.core.BaseCoreManager;

public abstract class BaseManagerConstants extends BaseCoreManager{

	public final long responseTimeoutMillis = 10000;
	public final int maxRetryCount = 3;
			
	public final String pedometerUserInfoType = "PEDOMETER_USER_INFO";
	public final String pedometerAlarmClockType = "PEDOMETER_ALARM_CLOCK";
	public final String weightUserInfoType = "WEIGHT_USER_INFO";
	public final String vibrationVoiceType = "VIBRATION_VOICE";
	
	/**
	 * These keys are the same strings that PushMessageHandler writes into its Bundles as literals.
	 */
	public final String macKey = "mac";
	public final String dataKey = "data";
	public final String cmdVersionKey = "cmdVersion";
	public final String pushCmdKey = "pushCmd";
	public final int messageCodeOne = 1;
	/**
	 * Each code is one more than the one before, so the seven codes run from 1 to 7.
	 */
	public final int messageCodeTwo = messageCodeOne + 1;
	public final int messageCodeThree = messageCodeTwo + 1;
	public final int messageCodeFour = messageCodeThree + 1;
	public final int messageCodeFive = messageCodeFour + 1;
	public final int messageCodeSix = messageCodeFive + 1;
	public final int messageCodeSeven = messageCodeSix + 1;
	
	public final String errorCodeKey = "errorCode";

}
