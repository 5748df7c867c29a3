/*
 * Registry that maps each handler's getBizType code to that handler, held in a ConcurrentHashMap
 * so handlers can be added and looked up from different threads. Adding a second handler with the
 * same code replaces the first, and getBusiness returns null for an unknown code.
 */
package com.mivaro.shlinepush.service.biz;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 消息业务分发处理器：业务分发处理注册表，其中还需要每一个业务处理对象，该类就是承载该容器。
 */
public class MsgBizProvider {
    private Map<String, AbstractBusiness> businesses = null;

    public MsgBizProvider() {
        businesses = new ConcurrentHashMap<String, AbstractBusiness>();
    }

    /***
     * 向容器添加多个业务
     *
     * @param bizs
     */
    public MsgBizProvider(List<AbstractBusiness> bizs) {
        businesses = new ConcurrentHashMap<String, AbstractBusiness>();
        for (AbstractBusiness biz : bizs) {
            businesses.put(biz.getBizType(), biz);
        }
    }

    /***
     * 向容器添加一个业务
     *
     * @param biz
     */
    public void addBusiness(AbstractBusiness biz) {
        businesses.put(biz.getBizType(), biz);
    }

    /***
     * 根据业务类型获取业务实例对象
     *
     * @param bizType
     * @return
     */
    public IBusiness getBusiness(String bizType) {
        return businesses.get(bizType);
    }
}
