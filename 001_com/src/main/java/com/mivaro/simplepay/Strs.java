/*
 * Shared string constants for the pay module: request parameter keys, the digits "0" to "10" as
 * strings, carrier and payment channel display names in Chinese, three environment tags, a wap tag
 * and a charset name. As interface fields they are implicitly public, static and final, and any
 * class that implements Strs can use them unqualified.
 */
package com.mivaro.simplepay;

public interface Strs {

    public static final String APP_NAME = "appName";
    public static final String MODEL_ID = "modelId";
    public static final String DEVICE_ID = "deviceId";

    public static final String CUST_NUM = "custNum";

    /**
     * Digits are kept as strings, so compare them against other strings with equals rather than
     * ==.
     */
    public static final String ONE = "1";
    public static final String TWO = "2";
    public static final String THREE = "3";
    public static final String FOUR = "4";
    public static final String FIVE = "5";
    public static final String SIX = "6";
    public static final String SEVEN = "7";
    public static final String EIGHT = "8";
    public static final String NINE = "9";
    public static final String TEN = "10";
    public static final String ZERO = "0";

    public static final String CHINA_MOBILE = "移动";
    public static final String CHINA_UNICOM = "联通";
    public static final String CHINA_TELECOM = "电信";
    public static final String EPA = "易付宝钱包";
    public static final String EPP = "易付宝";
    public static final String SUNING = "苏宁";
    public static final String SNTV = "苏宁TV";
    public static final String SNHL = "苏宁互联";
    public static final String SNEG = "苏宁易购";
    public static final String SNSL = "苏宁商旅";

    public static final String PRD = "prd";
    public static final String PRE = "pre";
    public static final String SIT = "sit";
    public static final String HTTP_WAP = "wap";
    /**
     * The standard charset name that String.getBytes and URLEncoder accept.
     */
    public static final String UTF_8 = "UTF-8";
}
