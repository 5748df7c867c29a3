/*
 * Groups one shop's goods with its supplier code and shop name. A shop name together with its
 * goods list has the same shape as one group and its children in OrderDetailAdapter.
 */
package com.mivaro.simplepay.model;

import java.util.List;

/**
 * 闪付订单：店铺及其商品
 */
public class OrderDataCGood {
	/** 供应商编码 */
	private String supplierCode;
	/** 店铺商品列表 */
	private List<OrderDataGood> cShopGoodsList;
	/** 店铺名称 */
	private String cShopName;
	
	public String getSupplierCode() {
		return supplierCode;
	}
	
	public List<OrderDataGood> getcShopGoodsList() {
		return cShopGoodsList;
	}
	
	public String getcShopName() {
		return cShopName;
	}
	
	public void setSupplierCode(String supplierCode) {
		this.supplierCode = supplierCode;
	}
	
	/**
	 * Keeps the caller's list reference as given, and null is stored unchanged.
	 */
	public void setcShopGoodsList(List<OrderDataGood> cShopGoodsList) {
		this.cShopGoodsList = cShopGoodsList;
	}
	
	public void setcShopName(String cShopName) {
		this.cShopName = cShopName;
	}

}
