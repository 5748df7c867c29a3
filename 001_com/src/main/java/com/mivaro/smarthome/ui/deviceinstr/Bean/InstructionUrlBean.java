/*
 * Holds the instruction document URL returned for one SKU. When it is empty, the adapter opens a
 * web page instead.
 */
package com.mivaro.smarthome.ui.deviceinstr.Bean;

/**
 * Description :设备说明书的URL的对象类
 */

public class InstructionUrlBean {
    private String instructionUrl;

    public String getInstructionUrl() {
        return instructionUrl;
    }

    public void setInstructionUrl(String instructionUrl) {
        this.instructionUrl = instructionUrl;
    }


}
