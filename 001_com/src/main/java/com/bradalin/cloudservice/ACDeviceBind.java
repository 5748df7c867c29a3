/*
 * Holds a discovered device's domain ids and physical id. It also holds a validateKey, computed on
 * construction as the lowercase hex SHA-1 of the decimal domain id followed by the physical id.
 */
package com.bradalin.cloudservice;

import java.security.MessageDigest;

public class ACDeviceBind {

	private long domainId;
	private long subDomainId;
	private String physicalDeviceId;
	private String validateKey;

	public ACDeviceBind(long domainId, long subDomainId, String physicalDeviceId) {
		this.domainId = domainId;
		this.subDomainId = subDomainId;
		this.physicalDeviceId = physicalDeviceId;

		// The domain id is written in decimal: id 258 with device "AB" hashes "258AB".
		String rawKey = domainId + physicalDeviceId;
		validateKey = genSignature(rawKey);
	}

	private String genSignature(String key) {
		String signature = "";
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			md.update(key.getBytes("UTF-8"));
			byte[] bytes = md.digest();

			StringBuffer stringBuffer = new StringBuffer();
			// Each byte becomes two lowercase hex digits, padded with a leading 0 when it is 0xF
			// or less, so 0x0A gives "0a" and 20 bytes give 40 characters. On any exception the
			// result stays "".
			for (byte byt : bytes) {
				int i = byt & 0xFF;
				if (i <= 0xF)
					stringBuffer.append(0);
				stringBuffer.append(Integer.toHexString(i));
			}
			signature = stringBuffer.toString();
		} catch (Exception e) {
		}
		return signature;
	}

	public long getDomainId() {
		return domainId;
	}

	public String getPhysicalDeviceId() {
		return physicalDeviceId;
	}

	public long getSubDomainId() {
		return subDomainId;
	}

	public String getValidateKey() {
		return validateKey;
	}

	@Override
	public String toString() {
		return "ACDeviceBind{" +
				", physicalDeviceId='" + physicalDeviceId + '\'' +
				", validateKey='" + validateKey + '\'' +
				'}';
	}
}
