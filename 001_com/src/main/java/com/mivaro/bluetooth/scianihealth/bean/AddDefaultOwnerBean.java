/*
 * Request holder with one text field, nickName, with a plain getter and setter.
 */
package com.mivaro.bluetooth.scianihealth.bean;

import java.io.Serializable;
import java.util.List;

public class AddDefaultOwnerBean implements Serializable {
    private String nickName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

}
