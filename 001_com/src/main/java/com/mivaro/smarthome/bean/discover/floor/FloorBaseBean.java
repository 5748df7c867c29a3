/*
 * Serializable base for the recommendation floors, holding the fields they share: floor type,
 * group name and action URL. The popularity, special-price and wisdom-live beans extend it and
 * each add their own icon list.
 */
package com.mivaro.smarthome.bean.discover.floor;

import java.io.Serializable;

/**
 * 推荐商品的父类。
 */
public class FloorBaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String floorType;
	private String floorGroupName;
	private String actionUrl;

	public String getActionUrl() {
		return actionUrl;
	}

	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}

	public String getFloorType() {
		return floorType;
	}

	public void setFloorType(String floorType) {
		this.floorType = floorType;
	}

	public String getFloorGroupName() {
		return floorGroupName;
	}

	public void setFloorGroupName(String floorGroupName) {
		this.floorGroupName = floorGroupName;
	}

}
