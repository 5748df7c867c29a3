/*
 * Holds one city as a name, a b2cCode string and the list of its districts, with plain getters and
 * setters and no checks on any value.
 */
package com.mivaro.afterservice.model.address;

import java.io.Serializable;
import java.util.List;

/**
 * 地址信息的bean
 *
 */
public class AsCityBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
    private String cityName;
    
    private String b2cCode;
    
    /**
     * The setter keeps the caller's list, not a copy, so later changes to that list show through
     * here.
     */
    private List<DistrictBean> districtList;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getB2cCode() {
		return b2cCode;
	}

	public void setB2cCode(String b2cCode) {
		this.b2cCode = b2cCode;
	}

	public List<DistrictBean> getDistrictList() {
		return districtList;
	}

	public void setDistrictList(List<DistrictBean> districtList) {
		this.districtList = districtList;
	}
	
}
