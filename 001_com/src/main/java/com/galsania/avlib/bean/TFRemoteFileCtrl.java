/*
 * Holds one playback control command with a value and two extra integers. The factories fix the
 * command number (1 for play, 2 for pause, 3 for resume, 7 for ofValue) and set every unused field
 * to zero.
 */
package com.galsania.avlib.bean;

public class TFRemoteFileCtrl {

	public int command;
	public int value;
	public int extra1;
	public int extra2;

	public TFRemoteFileCtrl(int command, int value, int extra1, int extra2) {
		this.command = command;
		this.value = value;
		this.extra1 = extra1;
		this.extra2 = extra2;
	}

	/**
	 * Only this factory carries a caller-supplied value; both extras stay 0.
	 */
	public static TFRemoteFileCtrl ofValue(int value){
		return new TFRemoteFileCtrl(7, value, 0, 0);
	}
	
	public static TFRemoteFileCtrl ofPause() {

		return new TFRemoteFileCtrl(2,0,0,0);
	}
	
	public static TFRemoteFileCtrl ofPlay() {
		
		return new TFRemoteFileCtrl(1,0,0,0);
	}
	
	public static TFRemoteFileCtrl ofResume() {
		
		return new TFRemoteFileCtrl(3,0,0,0);
	}

	public int getCommand() {
		return command;
	}

	public int getValue() {
		return value;
	}

	public int getExtra2() {
		return extra2;
	}

	public int getExtra1() {
		return extra1;
	}
}
