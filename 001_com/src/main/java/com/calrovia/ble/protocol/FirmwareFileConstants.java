/*
 * Two constant string tables: supported model codes and accepted firmware file extensions.
 */
package com.calrovia.ble.protocol;

public interface FirmwareFileConstants {

	public final static String[] supportedModelCodes = {"415", "417", "418", "422", "428"};
	public final static String[] fileExtensions = {".HEX", ".LSF", ".BIN" };

}
