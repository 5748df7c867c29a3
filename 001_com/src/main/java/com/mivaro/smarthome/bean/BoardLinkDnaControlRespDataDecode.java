/*
 * Holds a single BoardLinkSuningPlatformBean in the field suning_platform, with a plain getter and
 * setter.
 */
package com.mivaro.smarthome.bean;

public class BoardLinkDnaControlRespDataDecode {

	private BoardLinkSuningPlatformBean suning_platform;

	public BoardLinkSuningPlatformBean getSuning_platform() {
		return suning_platform;
	}

	public void setSuning_platform(BoardLinkSuningPlatformBean suning_platform) {
		this.suning_platform = suning_platform;
	}

}
