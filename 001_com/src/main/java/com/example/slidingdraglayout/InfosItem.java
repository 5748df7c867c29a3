/*
 * Gathers device and app details into one object and turns them into a signed, Base64-encoded
 * string. The constructor fills the fields once. Each encodeInfo call stamps the current time and
 * joins the fields with '^' in a fixed order. It signs that text and returns the signature and
 * text together in encoded form.
 */
package com.example.slidingdraglayout;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

public class InfosItem {

	public String appCode;
	public String deviceId;
	public String spareOne;
	public String spareTwo;
	public String spareThree;
	public String flag;
	public String timestamp;
	public String networkType;
	public String osVersion;
	public String appVersion;
	/**
	 * Fields are set in order and any exception is swallowed, so if a Utils call throws, the
	 * fields after it stay null and appear as "null" in encodeInfo.
	 */
	public InfosItem(String appCode, Context context) {
		try {
			this.flag = "0";
			this.appCode = appCode;
			this.deviceId = Utils.getDeviceId(context);
			this.spareOne = "-";
			this.spareTwo = "-";
			this.spareThree = "-";
			this.networkType = Utils.getNetworkType(context);
			this.osVersion = android.os.Build.VERSION.RELEASE;
			this.appVersion = Utils.getAppVersion(context);
		} catch (Exception e) {
		}
	}

	public String encodeInfo() {
		String result = "";
		// Overwritten on every call, so two calls a millisecond apart give different output.
		timestamp = System.currentTimeMillis() + "";
		StringBuilder param = new StringBuilder();
		param.append(flag).append("^");
		param.append(appCode).append("^");
		param.append(deviceId).append("^");
		param.append(spareOne).append("^");
		param.append(spareTwo).append("^");
		// The timestamp sits sixth, between spareTwo and spareThree, not at the end; a reader
		// splitting on '^' depends on this position.
		param.append(timestamp).append("^");
		param.append(spareThree).append("^");
		param.append(networkType).append("^");
		param.append(osVersion).append("^");
		param.append(appVersion);

		// The suffix "slide" is added only to the signed input, not to the text placed after the
		// signature.
		String sign = Utils.getSign(param.toString() + "slide");
		sign += "_" + param.toString();
		// Base64.DEFAULT wraps long output and adds a trailing newline. getBytes() uses the
		// platform default charset.
		result = new String(Base64.encode(sign.getBytes(), Base64.DEFAULT));

		return result;
	}
}
