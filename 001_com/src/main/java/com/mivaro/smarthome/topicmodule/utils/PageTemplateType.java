/*
 * Page template kinds are compared as the strings "0", "1" and "2", not as integers.
 */
package com.mivaro.smarthome.topicmodule.utils;

public class PageTemplateType {
    //推荐类
    public static final String RECOMMEND = "0";
    //广告类
    public static final String AD = "1";
    //普通列表
    public static final String NORMAL_LIST = "2";
}
