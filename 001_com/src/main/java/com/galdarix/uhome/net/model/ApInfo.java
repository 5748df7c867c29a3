/*
 * JSON-mapped access point description with SSID, power and encryption type, each bound by its
 * JsonName key; only the SSID is checked when set.
 */
package com.galdarix.uhome.net.model;

import android.text.TextUtils;

import com.galdarix.library.json.annotation.JsonName;

public class ApInfo {
    @JsonName(name = "ssid")
    private String ssid;

    /**
     * Plain int with no range check; it is 0 until set.
     */
    @JsonName(name = "power")
    private int power;

    @JsonName(name = "encryptionType")
    private int encryptionType;

    public int getEncryptionType() {
        return encryptionType;
    }

    public int getPower() {
        return power;
    }

    public String getSsid() {
        return ssid;
    }

    public void setEncryptionType(int encryptionType) {
        this.encryptionType = encryptionType;
    }

    public void setPower(int power) {
        this.power = power;
    }

    /**
     * Null or empty SSIDs throw IllegalArgumentException and leave the previous value in place,
     * whereas power and encryption type accept any int.
     */
    public void setSsid(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            throw new IllegalArgumentException("ssid should not be null");
        }
        this.ssid = ssid;
    }

    @Override
    public String toString() {
        return "ApInfo{" +
            "ssid=" + ssid +
            ", power=" + power +
            ", encryptionType=" + encryptionType +
            '}';
    }
}
