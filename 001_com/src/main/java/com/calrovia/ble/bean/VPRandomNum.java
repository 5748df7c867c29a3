/*
 * Carries a random-number string used to verify the phone, and a flag that tells whether the check
 * was cancelled.
 */
package com.calrovia.ble.bean;

/**
 * 手机随机数校验
 */
public class VPRandomNum {

	/**
	 * 随机数
	 */
	public String randomNum;

	public boolean isCancel;

	public String getRandomNum() {
		return randomNum;
	}

	public boolean isCancel() {
		return isCancel;
	}

	@Override
	public String toString() {
		return "VPRandomNum [isCancel=" + isCancel + ", randomNum=" + randomNum + "]";
	}

}
