package com.mivaro.smarthome.bean.request;

/**
 * 请求接口类
 */
@Deprecated
public abstract class Request implements RequestInterface
{

}
