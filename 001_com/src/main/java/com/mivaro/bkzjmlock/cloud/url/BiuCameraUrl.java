/*
 * Builds the cloud camera platform endpoint addresses: it picks one base address from the build
 * environment reported by DebugOrRelease, and each public constant appends a fixed request path to
 * that base. Every constant is computed once, when the class is initialized, so changing the
 * environment afterwards does not change addresses already built.
 */
package com.mivaro.bkzjmlock.cloud.url;

import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.SmartHomeConfig;

public class BiuCameraUrl {


	private static final String BASE_CAMPLAT_SIT = "https://camplatsit.vendor.example/camplat-web/";
	private static final String BASE_CAMPLAT_PRE = "https://camplatpre.vendor-cn.example/camplat-web/";
	private static final String BASE_CAMPLAT_XZPRE = "https://camplatpre.vendor-cn.example/camplat-web/";
	private static final String BASE_CAMPLAT_PRD = "https://camplat.vendor.example/camplat-web/";


	/**
	 * Compares the current environment with XZPRE, PRE and SIT in that order and falls back to the
	 * production base for any other value. The BASE fields are compile-time constants, so they
	 * already hold their values when the static initializers below call this method during class
	 * loading.
	 */
	private static String getCamplatPrefix() {
		if (SmartHomeConfig.Env.XZPRE.equals(DebugOrRelease.getDebugOrRelease())) {
			return BASE_CAMPLAT_XZPRE;
		}
		if (SmartHomeConfig.Env.PRE.equals(DebugOrRelease.getDebugOrRelease())) {
			return BASE_CAMPLAT_PRE;
		}
		if (SmartHomeConfig.Env.SIT.equals(DebugOrRelease.getDebugOrRelease())) {
			return BASE_CAMPLAT_SIT;
		}
		return BASE_CAMPLAT_PRD;
	}


	public static final String POST_TRYCLOUDSERVICE = getCamplatPrefix() + "app/shop/tryCloudService.do";
	//回放 http请求（POST/GET）
	/**
	 * 回放视频 地址
	 */
	public static final String GET_CLOUD_BACK_FILE_PLAY = getCamplatPrefix() + "app/play.do?";
	/**
	 * 有记录的日期
	 */
	public static final String POST_CLOUND_BACK_DATE_QUERY = getCamplatPrefix() + "app/getExistFileDate.do";

	/**
	 * 删除文件 地址
	 */
	public static final String POST_CLOUND_DELCLOUDPLAYBYDATELIST = getCamplatPrefix() + "app/delCloudPlayByDateList.do";


	//======================云视频V5相关接口====================================
	//vip 合同列表（已购列表）
	public static final String POST_VIP_HAD_BUY_LIST_V5 = getCamplatPrefix() + "cloudshop/contractInfo.do";
	//根据一体机序列号获取订单列表
	public static final String POST_QUERY_ORDER_V5 = getCamplatPrefix() + "cloudshop/getOrderList.do";
	//创建订单并请求支付
	public static final String POST_REQUEST_PAY_V5 = getCamplatPrefix() + "cloudshop/createOrderAndRequestPay.do";
	//解约
	public static final String POST_CANCELLING_PAY_AGREEMENT_V5 = getCamplatPrefix() + "cloudshop/cancelPayAgreement.do";
	//申请开发票
	public static final String POST_ASK_INVOICE = getCamplatPrefix() + "cloudshop/openInvoice.do";

}
