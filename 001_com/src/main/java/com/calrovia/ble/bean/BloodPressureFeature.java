package com.calrovia.ble.bean;

import com.calrovia.ble.util.ByteUtils;

import java.nio.ByteOrder;

/**
 * 血压测量使用的属性
 *
 */
public class BloodPressureFeature {
	
	// BODY MOVEMENT
	/* 0:No body movement detection support
	 *  1:Body movement detection support
	 */
	public boolean supportBodyMovement;
	
	//CUFF FIT
	/* 0:No cuff fit detection support
	 *  1:Cuff fit detection support
	 */
	public boolean supportCuffFit;
	
	//IRREGULAR PULSE
	/* 0:No irregular pulse detection support
	 *  1:Irregular pulse detection support
	 */
	public boolean supportIrregularPulse;
	
	//PULSE RATE RANGE
	/* 0:Pulse rate range detection not support
	 *  1:Pulse rate range detection support
	 */
	public boolean supportPulseRateRange;
	
	//MEASUREMENT POSITION
	/* 0:No measurement position detection support
	 *  1:Measurement position detection support
	 */
	public boolean supportMeasurementPosition;
	
	//MULTIPLE BOND
	/* 0:No Multiple Bond support
	 *  1:Multiple Bond support
	 */
	public boolean supportMultipleBond;
	
	
	/**
	 * Bits 0 to 5 of the little-endian 16-bit value each map to one flag; higher bits are ignored.
	 * Example: bytes {0x21, 0x00} give 0x0021, which sets supportBodyMovement and
	 * supportMultipleBond and leaves the other four false. Masking only low bits means the sign of
	 * the short has no effect.
	 */
	public BloodPressureFeature(byte[] featureValue) {
		short value = ByteUtils.toShort(featureValue, ByteOrder.LITTLE_ENDIAN);
		supportBodyMovement = (value & 0x01) == 0x01;
		supportCuffFit = (value & 0x02) == 0x02;
		supportIrregularPulse = (value & 0x04) == 0x04;
		supportPulseRateRange = (value & 0x08) == 0x08;
		supportMeasurementPosition = (value & 0x10) == 0x10;
		supportMultipleBond = (value & 0x20) == 0x20;
	}

	public String toString() {
		return "BloodPressureFeature [isSupportBodyMovement=" + supportBodyMovement
				+ ", isSupportCuffFit=" + supportCuffFit
				+ ", isSupportIrregularPulse=" + supportIrregularPulse
				+ ", isSupportPulseRateRange=" + supportPulseRateRange
				+ ", isSupportMeasurementPosition=" + supportMeasurementPosition
				+ ", isSupportMultipleBond=" + supportMultipleBond + "]";
	}
	
}
