package com.branoro.iot.sdk.internal;

import com.branoro.iot.sdk.GatewayService;

/**
 * 网关服务代理实现
 */
public class GatewayServiceProxy implements GatewayService {


    /**
     * 构造方法
     */
    public GatewayServiceProxy() { }



    /**
     * 网关服务实现
     */
    public final GatewayService gatewayService = new GatewayInfoFetcher();

}
