package com.mivaro.behaviorutil.utils;

/**
 * 统计常量类
 */
public interface StaticConstants {
    // tv埋点
    interface SNBiuTV {
        //主页
        String SNTV_MAINACTIVITY = "019001001";
    }

    interface PageNum {
        /*此处为服务端进行pv的页面*/
        String homepage_shop = "001";//商家主页
        /*测试用页面*/
        String test_shop = "002";//测试
    }

}
