package com.mivaro.afterservice.model;

import java.io.Serializable;

/**
 * An after-sale service answer: ret "0" is success, msg says why not.
 */
public class AsBaseDataBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String ret;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }
}
