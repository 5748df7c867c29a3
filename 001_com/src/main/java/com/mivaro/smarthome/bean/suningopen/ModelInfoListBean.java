/*
 * Pairs a model id with a SKU number, both plain strings behind getters and setters, and is not
 * Serializable.
 */
package com.mivaro.smarthome.bean.suningopen;

public class ModelInfoListBean {
	private String modelId;;
	private String skuNum;
	public String getModelId() {
		return modelId;
	}
	public String getSkuNum() {
		return skuNum;
	}
	public void setModelId(String modelId) {
		this.modelId = modelId;
	}
	public void setSkuNum(String skuNum) {
		this.skuNum = skuNum;
	};
}
