/*
 * Holds one order as plain values: freight, goods list, OMS order id, order time, goods count,
 * amount paid, and payment status. Every amount, count, and time is kept as a String, and nothing
 * here parses, checks, or defaults them, so readers must handle null and unparsable text. The
 * getters and setters only read and assign fields.
 */
package com.mivaro.simplepay.model;

import java.util.List;

/**
 * 闪付订单
 */
public class Order {
	/** 运费 */
	private String freightPrice;
	/** 商品列表 */
	private List<OrderGood> goodsList;
	/** OMS订单号 */
	private String omsOrderId;
	/** 下单时间 */
	private String orderDttm;
	/** 订单商品件数 */
	private String orderGoodsCount;
	/** 订单金额 */
	private String orderPayAmount;
	/** 订单支付状态 */
	private String payStatus;

	public String getFreightPrice() {
		return freightPrice;
	}

	public List<OrderGood> getGoodsList() {
		return goodsList;
	}

	public String getOmsOrderId() {
		return omsOrderId;
	}

	public String getOrderDttm() {
		return orderDttm;
	}

	public String getOrderGoodsCount() {
		return orderGoodsCount;
	}

	public String getOrderPayAmount() {
		return orderPayAmount;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public void setFreightPrice(String freightPrice) {
		this.freightPrice = freightPrice;
	}

	/**
	 * Stores the given list reference directly, so later changes by the caller show through
	 * getGoodsList.
	 */
	public void setGoodsList(List<OrderGood> goodsList) {
		this.goodsList = goodsList;
	}

	public void setOmsOrderId(String omsOrderId) {
		this.omsOrderId = omsOrderId;
	}

	public void setOrderDttm(String orderDttm) {
		this.orderDttm = orderDttm;
	}

	public void setOrderGoodsCount(String orderGoodsCount) {
		this.orderGoodsCount = orderGoodsCount;
	}

	public void setOrderPayAmount(String orderPayAmount) {
		this.orderPayAmount = orderPayAmount;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

}
