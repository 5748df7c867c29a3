/*
 * Base of the server replies that extend it, such as HistoryList and ShareContentId. It holds ret,
 * msg and code, all as text with plain getters and setters and no checking.
 */
package com.mivaro.bluetooth.icomeonfatscale.bean;

import java.io.Serializable;

public class ResBaseCommon implements Serializable {
    private String ret;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
