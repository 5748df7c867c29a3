/*
 * Holds one code string. WeCareSafeListActivity reads it from reply JSON and treats "0" as
 * success.
 */
package com.mivaro.kuda.common.bean;

import java.io.Serializable;
import java.util.List;

public class ResDeviceCommonResult implements Serializable {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
