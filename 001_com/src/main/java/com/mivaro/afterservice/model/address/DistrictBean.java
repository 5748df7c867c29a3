/*
 * Holds one district as two strings, its number and its name, with plain accessors and no
 * checking. The class is Serializable.
 */
package com.mivaro.afterservice.model.address;

import java.io.Serializable;

/**
 * A district (county) of a city: its code and name.
 */
public class DistrictBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String distNo;
    private String distName;

    public String getDistNo() {
        return distNo;
    }

    public void setDistNo(String distNo) {
        this.distNo = distNo;
    }

    public String getDistName() {
        return distName;
    }

    public void setDistName(String distName) {
        this.distName = distName;
    }
}
