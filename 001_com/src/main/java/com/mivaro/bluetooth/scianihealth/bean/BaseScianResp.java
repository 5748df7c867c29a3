/*
 * Holds only a response's code string; it stays null until setCode is called.
 */
package com.mivaro.bluetooth.scianihealth.bean;

import java.io.Serializable;
import java.util.List;

public class BaseScianResp implements Serializable {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
