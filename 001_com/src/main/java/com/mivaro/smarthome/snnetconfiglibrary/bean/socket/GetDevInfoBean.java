package com.mivaro.smarthome.snnetconfiglibrary.bean.socket;

import java.io.Serializable;

/** The device's JSON answer on its configuration socket (port 6221): code "0" is success, data the GetDevInfoData. */
public class GetDevInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String code;
    private GetDevInfoData data;

    public String getCode() {
        return code;
    }

    public GetDevInfoData getData() {
        return data;
    }
}
