package com.mivaro.smarthome.bean.request;

/**
 * 通用请求接口
 */
public interface RequestInterface
{
}
