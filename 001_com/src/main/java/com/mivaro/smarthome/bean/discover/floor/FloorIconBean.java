/*
 * Serializable holder for one icon within a floor. It has two image sizes, each with a URL and a
 * resource id, plus an order, a link URL and link type, a category name and a price. Every field
 * is a String, and each getter and setter stores or returns the value as it is, with no checks or
 * conversion. The floor beans keep lists of these objects.
 */
package com.mivaro.smarthome.bean.discover.floor;

import java.io.Serializable;

/**
 * 人气/特价/智能生活楼层icon对应的bean
 */
public class FloorIconBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String bigUrl;
	private String bigResuceId;
	private String smormalUrl;
	private String smormalResuceId;
	/**
	 * The order is stored as text; nothing here parses it as a number.
	 */
	private String speacailOrder;
	private String linkUrl;
	private String categrageName;
	/**
	 * The price is also kept as text, so any formatting or parsing is left to the code that reads
	 * it.
	 */
	private String price;
	private String linkType;

	public String getBigResuceId() {
		return bigResuceId;
	}

	public void setBigResuceId(String bigResuceId) {
		this.bigResuceId = bigResuceId;
	}

	public String getBigUrl() {
		return bigUrl;
	}

	public void setBigUrl(String bigUrl) {
		this.bigUrl = bigUrl;
	}

	public String getCategrageName() {
		return categrageName;
	}

	public void setCategrageName(String categrageName) {
		this.categrageName = categrageName;
	}

	public String getLinkType() {
		return linkType;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSmormalResuceId() {
		return smormalResuceId;
	}

	public void setSmormalResuceId(String smormalResuceId) {
		this.smormalResuceId = smormalResuceId;
	}

	public String getSmormalUrl() {
		return smormalUrl;
	}

	public void setSmormalUrl(String smormalUrl) {
		this.smormalUrl = smormalUrl;
	}

	public String getSpeacailOrder() {
		return speacailOrder;
	}

	public void setSpeacailOrder(String speacailOrder) {
		this.speacailOrder = speacailOrder;
	}

}
