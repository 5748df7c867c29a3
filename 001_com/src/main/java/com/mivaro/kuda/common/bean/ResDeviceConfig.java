/*
 * Holds one code string, with a getter but no setter.
 */
package com.mivaro.kuda.common.bean;

import java.io.Serializable;
import java.util.List;

public class ResDeviceConfig implements Serializable {
    private String code;

    public String getCode() {
        return code;
    }
}
