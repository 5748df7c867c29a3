/*
 * Builds service URLs by picking a base address for the current environment from
 * DebugOrRelease.getDebugOrRelease(). Each prefix method checks XZPRE, then PRE, then SIT, and
 * falls back to production for any other value. There are three service families, camplat,
 * cloudshop and shreport, each with four base addresses. Endpoint constants join a prefix to a
 * relative path.
 */
package com.mivaro.biucamera.main.constant;

import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.SmartHomeConfig;

public class BiuCameraUrl {

    // 查询语音任务列表
    public static final String POST_VOICE_MESSAGE_QUERY = getCamplatPrefix() + "app/voice/getVoiceTaskList.do";

    private static final String BASE_CLOUDSHOP_SIT = "https://shopsit.vendor-test.example/itsfs-web/cloudshop/";
    private static final String BASE_CLOUDSHOP_XZPRE= "https://shoppre.vendor-test.example/itsfs-web/cloudshop/";
    private static final String BASE_CLOUDSHOP_PRE = "https://shopprexg.vendor-test.example/itsfs-web/cloudshop/";
    private static final String BASE_CLOUDSHOP_PRD = "https://shop.vendor.example/itsfs-web/cloudshop/";

    private static final String BASE_SHREPORT_SIT = "https://reportsit.vendor.example/shreport-web/shvoice/";
    private static final String BASE_SHREPORT_XZPRE = "https://reportpre2.vendor-test.example/shreport-web/shvoice/";
    private static final String BASE_SHREPORT_PRE = "https://reportpre.vendor-test.example/shreport-web/shvoice/";
    private static final String BASE_SHREPORT_PRD = "https://report.vendor.example/shreport-web/shvoice/";

    private static final String BASE_CAMPLAT_SIT = "https://camsit.vendor.example/camplat-web/";
    private static final String BASE_CAMPLAT_XZPRE = "https://campre.vendor-test.example/camplat-web/";
    /**
     * The XZPRE and PRE camplat bases are the same string, so both environments reach the same
     * host.
     */
    private static final String BASE_CAMPLAT_PRE = "https://campre.vendor-test.example/camplat-web/";
    private static final String BASE_CAMPLAT_PRD = "https://cam.vendor.example/camplat-web/";

    private static String getCamplatPrefix(){
        // equals is called on the Env constant, so a null environment value matches no case and
        // ends in production.
        if(SmartHomeConfig.Env.XZPRE.equals(DebugOrRelease.getDebugOrRelease())){
            return BASE_CAMPLAT_XZPRE;
        }
        if(SmartHomeConfig.Env.PRE.equals(DebugOrRelease.getDebugOrRelease())){
            return BASE_CAMPLAT_PRE;
        }
        if(SmartHomeConfig.Env.SIT.equals(DebugOrRelease.getDebugOrRelease())){
            return BASE_CAMPLAT_SIT;
        }
        // Every environment that is not listed, including an unknown one, uses the production
        // base.
        return BASE_CAMPLAT_PRD;
    }

    /**
     * Same check order and fallback as getCamplatPrefix, using the cloudshop bases.
     */
    private static String getCloudshopPrefix(){
        if(SmartHomeConfig.Env.XZPRE.equals(DebugOrRelease.getDebugOrRelease())){
            return BASE_CLOUDSHOP_XZPRE;
        }
        if(SmartHomeConfig.Env.PRE.equals(DebugOrRelease.getDebugOrRelease())){
            return BASE_CLOUDSHOP_PRE;
        }
        if(SmartHomeConfig.Env.SIT.equals(DebugOrRelease.getDebugOrRelease())){
            return BASE_CLOUDSHOP_SIT;
        }
        return BASE_CLOUDSHOP_PRD;
    }

    /**
     * Same check order and fallback as getCamplatPrefix, using the shreport bases.
     */
    private static String getShreportPrefix(){
        if(SmartHomeConfig.Env.XZPRE.equals(DebugOrRelease.getDebugOrRelease())){
            return BASE_SHREPORT_XZPRE;
        }
        if(SmartHomeConfig.Env.PRE.equals(DebugOrRelease.getDebugOrRelease())){
            return BASE_SHREPORT_PRE;
        }
        if(SmartHomeConfig.Env.SIT.equals(DebugOrRelease.getDebugOrRelease())){
            return BASE_SHREPORT_SIT;
        }
        return BASE_SHREPORT_PRD;
    }

}
