package com.mivaro.behaviorutil.upload;

/**
 * 域名
 */

public class Domain {

    /**
     * itapi——  预发
     */
    public static final String ITAPI_PRE = "https://report-pre.example/";

    /**
     * itapi——  小规模预发
     */
    public static final String ITAPI_XGPRE = "https://report-pre.example/";

    /**
     * itapi——  测试
     */
    public static final String ITAPI_SIT ="https://report-sit.example/";

    /**
     * itapi——  正式
     */
    public static final String ITAPI_PRD = "https://report-prd.example/";

}
