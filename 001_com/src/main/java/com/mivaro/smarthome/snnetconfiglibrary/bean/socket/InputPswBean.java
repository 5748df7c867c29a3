package com.mivaro.smarthome.snnetconfiglibrary.bean.socket;

import java.io.Serializable;

/** The device's JSON answer on its configuration socket (port 6221): code "0" is success, data the InputPswData. */
public class InputPswBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String code;
    private InputPswData data;

    public String getCode() {
        return code;
    }

    public InputPswData getData() {
        return data;
    }
}
