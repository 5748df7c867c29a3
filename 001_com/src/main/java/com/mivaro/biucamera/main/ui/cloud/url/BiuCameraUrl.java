/*
 * Builds the cloud-platform endpoint URLs for the app's current server environment. Each public
 * constant joins a base address, chosen by getCamplatPrefix, with a fixed path. That happens once,
 * when the class is first loaded, so changing the environment later does not change these URLs.
 */
package com.mivaro.biucamera.main.ui.cloud.url;

import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.SmartHomeConfig;

/**
 * desc   : 在云平台重上线接口地址的在此 处统一
 */
public class BiuCameraUrl {

    /**
     * The XZPRE and PRE base strings are identical, so both environments reach the same server.
     */
    private static final String BASE_CAMPLAT_XZPRE = "https://camplatpre.example/camplat-web/";
    private static final String BASE_CAMPLAT_SIT = "https://camplatsit.example/camplat-web/";
    private static final String BASE_CAMPLAT_PRE = "https://camplatpre.example/camplat-web/";
    private static final String BASE_CAMPLAT_PRD = "https://camplat.example/camplat-web/";

    /**
     * These are computed during static initialisation. The base strings above are compile-time
     * constants, so they are already set when getCamplatPrefix runs here.
     */
    public static final String POST_TRYCLOUDSERVICE = getCamplatPrefix() + "app/shop/tryCloudService.do";
    public static final String GET_CLOUD_BACK_FILE_PLAY = getCamplatPrefix() + "app/play.do?";
    public static final String POST_CLOUND_BACK_DATE_QUERY = getCamplatPrefix() + "app/getExistFileDate.do";
    public static final String POST_CLOUND_DELCLOUDPLAYBYDATELIST = getCamplatPrefix() + "app/delCloudPlayByDateList.do";

    //已购列表
    public static final String POST_VIP_HAD_BUY_LIST_V5 = getCamplatPrefix() + "cloudshop/contractInfo.do";
    //订单查询列表
    public static final String POST_QUERY_ORDER_V5 = getCamplatPrefix() + "cloudshop/getOrderList.do";
    //请求支付
    public static final String POST_REQUEST_PAY_V5 = getCamplatPrefix() + "cloudshop/createOrderAndRequestPay.do";
    //取消支付协议
    public static final String POST_CANCELLING_PAY_AGREEMENT_V5 = getCamplatPrefix() + "cloudshop/cancelPayAgreement.do";

    /**
     * 申请云平台发票接口
     */
    public static final String POST_ASK_INVOICE = getCamplatPrefix() + "cloudshop/openInvoice.do";

    private static String getCamplatPrefix() {
        // Checks are made in the order XZPRE, PRE, SIT; any other value, including null, falls to
        // production. For example, SIT gives the SIT base plus "app/play.do?", and callers append
        // the query parameters.
        if (SmartHomeConfig.Env.XZPRE.equals(DebugOrRelease.getDebugOrRelease())) {
            return BASE_CAMPLAT_XZPRE;
        } else if (SmartHomeConfig.Env.PRE.equals(DebugOrRelease.getDebugOrRelease())) {
            return BASE_CAMPLAT_PRE;
        } else if (SmartHomeConfig.Env.SIT.equals(DebugOrRelease.getDebugOrRelease())) {
            return BASE_CAMPLAT_SIT;
        } else {
            return BASE_CAMPLAT_PRD;
        }
    }
}
