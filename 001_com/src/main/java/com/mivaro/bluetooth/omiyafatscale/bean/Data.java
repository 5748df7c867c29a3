/*
 * One entry of UserList's data: a record text plus userId, serialId and serialNum. The last three
 * share their names and types with DrarebexUser fields.
 */
package com.mivaro.bluetooth.omiyafatscale.bean;

import java.io.Serializable;
import java.util.List;

public class Data implements Serializable {
    private String record;

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private String serialId;

    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    private int serialNum;

    public int getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(int serialNum) {
        this.serialNum = serialNum;
    }

}
