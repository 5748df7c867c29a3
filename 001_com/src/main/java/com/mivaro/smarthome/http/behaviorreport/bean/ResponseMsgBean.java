package com.mivaro.smarthome.http.behaviorreport.bean;

import lombok.Data;

/** A report's answer: responseCode "0" when the server took the records. */
@Data
public class ResponseMsgBean {
    private String responseCode;
    private String responseMsg;
}
