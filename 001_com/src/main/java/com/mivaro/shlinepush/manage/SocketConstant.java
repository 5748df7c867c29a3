/*
 * Holds a fixed configuration app code as an interface constant.
 */
package com.mivaro.shlinepush.manage;

public interface SocketConstant {

    /**
     * 固定值【配置】
     */
    String CONFIG_APP_CODE = "snzn";

}
