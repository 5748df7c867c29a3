/*
 * One owner as a serializable pair of strings, ownerId and nickName, and the element type of
 * BatchAddDefaultOwnerResp's data list; both start null.
 */
package com.mivaro.bluetooth.scianihealth.bean;

import java.io.Serializable;
import java.util.List;

public class ScianOwnerBean implements Serializable {
    private String ownerId;

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    private String nickName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

}
