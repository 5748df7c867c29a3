/*
 * Holds a response's code, message and data as private strings.
 */
package com.mivaro.servicemodule.bean;

public class ServiceTransListBean {

    private String responseCode;
    private String responseMsg;
    private String responseData;

    public static class DataBean {
    }
}
