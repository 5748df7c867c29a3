package com.mivaro.shlinepush.service.biz;

import com.mivaro.shlinepush.socket.core.Packet;

import java.util.Map;

/**
 * 消息业务处理接口：其所有实现类必须提供实现该方法的具体实现，提供业务代码隔离。
 */
public interface IBusiness {
    /***
     * 业务请求/响应处理方法（异步）
     *
     * @param packet
     */
    public void doBusiness(Packet<Map<String, ?>> packet);

    /***
     * 获取业务(交易码)
     *
     * @return
     */
    public String getBizType();
}
