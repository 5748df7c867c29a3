/*
 * The rank and hot filters are string codes that are compared as text.
 */
package com.mivaro.smarthome.topicmodule.utils;

public class ScreenType {
    /**
     * 排行
     */
    public static final String RANK = "2";
    /**
     * 热门
     */
    public static final String HOT = "4";
}
