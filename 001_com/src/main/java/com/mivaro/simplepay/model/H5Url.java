/*
 * Pairs a product model id with the URL for fetching that product's goods. The fields are plain
 * values with no checks.
 */
package com.mivaro.simplepay.model;

public class H5Url {
	/** 产品编号 */
	private String modelId;
	/** 获取商品url */
	private String purchaseUrl;
	
	public String getModelId() {
		return modelId;
	}

	public String getPurchaseUrl() {
		return purchaseUrl;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public void setPurchaseUrl(String purchaseUrl) {
		this.purchaseUrl = purchaseUrl;
	}

}
