/*
 * Serializable request bean combining a list of Numbers entries with phone_platform, device_id and
 * sms_sos_content strings. The list is typed as ArrayList rather than List, so callers must pass
 * an ArrayList, and the setter keeps the reference it receives. No field is initialized, so
 * anything not set stays null.
 */
package com.mivaro.kuda.common.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FamilyAddReqData implements Serializable {
    private ArrayList<Numbers> numbers;

    public ArrayList<Numbers> getNumbers() {
        return numbers;
    }

    public void setNumbers(ArrayList<Numbers> numbers) {
        this.numbers = numbers;
    }

    private String phone_platform;

    public String getPhone_platform() {
        return phone_platform;
    }

    public void setPhone_platform(String phone_platform) {
        this.phone_platform = phone_platform;
    }

    private String device_id;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    private String sms_sos_content;

    public String getSms_sos_content() {
        return sms_sos_content;
    }

    public void setSms_sos_content(String sms_sos_content) {
        this.sms_sos_content = sms_sos_content;
    }

}
