/*
 * Holds one shared Gson instance that callers can reuse.
 */
package com.mivaro.smarthome.bean;

import com.google.gson.Gson;

/**
 * 常用固定值容器
 */
public class BeanConstant {

    public static final Gson mGson = new Gson();

}
