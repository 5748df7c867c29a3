/*
 * A serializable holder of desc, lastValidDate and code strings. It has no logic or parsing:
 * lastValidDate is kept as a plain string, and every field stays null until set.
 */
package com.mivaro.kuda.thermometer.bean;

import java.io.Serializable;
import java.util.List;

public class HisStatusResQueryValidateDate implements Serializable {
    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    private String lastValidDate;

    public String getLastValidDate() {
        return lastValidDate;
    }

    public void setLastValidDate(String lastValidDate) {
        this.lastValidDate = lastValidDate;
    }

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
