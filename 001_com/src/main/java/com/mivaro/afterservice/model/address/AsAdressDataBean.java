/*
 * Holds a province's code and name as strings, together with its list of AsCityBean cities.
 */
package com.mivaro.afterservice.model.address;

import java.io.Serializable;
import java.util.List;

/**
 * A province: its code, name and cities.
 */
public class AsAdressDataBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String code;
    private String name;
    private List<AsCityBean> cityList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<AsCityBean> getCityList() {
        return cityList;
    }

    /**
     * Keeps the list given, not a copy, so later changes to that list show through getCityList. It
     * is null until set.
     */
    public void setCityList(List<AsCityBean> cityList) {
        this.cityList = cityList;
    }
}
