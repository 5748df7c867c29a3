/*
 * Plain holder for an area id and a person number, set and read through getters and setters
 * without checks or defaults.
 */
package com.mivaro.smarthome.userpromotion.bean;

/**
 * 创建二维码请求Bean
 */

public class CreateQrCodeBean {
    private String areaId;
    private String personNo;

    public String getAreaId() {
        return areaId;
    }

    public String getPersonNo() {
        return personNo;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setPersonNo(String personNo) {
        this.personNo = personNo;
    }
}
